package com.belnoria.lightgofactory.data.event;

/**
 * 刷新数据的事件
 */
public class RefreshDataEvent {
}
