/*
 * Empty abstract class with no members and no behavior at all.
 */
package com.belnoria.base.net.response;

public abstract class RequestManagerMarker {

}
