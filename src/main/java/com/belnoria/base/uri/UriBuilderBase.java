/*
 * Declares an empty abstract base class with no members of its own.
 */
package com.belnoria.base.uri;

public abstract class UriBuilderBase {

}
