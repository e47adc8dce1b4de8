package com.belnoria.base.widget.refresh.api;

/**
 * Refresh header with the animation times of {@link RefreshComponent}.
 */
public interface RefreshHeader extends RefreshComponent, com.scwang.smart.refresh.layout.api.RefreshHeader {
}
