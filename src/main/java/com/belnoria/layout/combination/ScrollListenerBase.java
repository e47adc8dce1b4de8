/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.belnoria.layout.combination;

public abstract class ScrollListenerBase {
}
