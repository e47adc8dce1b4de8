package com.belnoria.lightgofactory.data.api.entity;

/**
 * A child row of a two-level list.
 */
public interface ChildNode {
}
