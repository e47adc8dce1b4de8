/*
 * Contract for data objects that can report whether they hold nothing.
 */
package com.belnoria.lightgofactory.data.api.entity;

public interface NullData {
    /**
     * 如果数据为空，返回true, 否则返回false
     */
    boolean isEmpty();
}
