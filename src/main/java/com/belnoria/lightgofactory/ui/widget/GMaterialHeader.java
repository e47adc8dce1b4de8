/*
 * Material-style refresh header that adds nothing to its parent, only exposing the constructors
 * used from code and from XML inflation.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoria.base.widget.refresh.header.XMaterialHeader;

/**
 * desc : 材料头部刷新控件<br>
 */
public class GMaterialHeader extends XMaterialHeader {

    /**
     * 实例化不带属性的 MaterialHeader
     */
    public GMaterialHeader(Context context) {
        super(context);
    }

    /**
     * 实例化一个带属性 MaterialHeader
     */
    public GMaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
