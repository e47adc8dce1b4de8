package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

/**
 * A group row of a two-level list, holding its child rows.
 */
public abstract class ParentNode<C extends ChildNode> {

    public abstract List<C> getChildNode();
}
