/*
 * Empty abstract type with no fields or methods of its own.
 */
package com.belnoria.base.cache;

public abstract class BaseCache {
}
