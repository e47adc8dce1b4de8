package com.belnoria.smarttable.format;

/**
 * Turns a value (or a column title) into the text a {@code SmartTable} shows.
 */
public interface Format<T> {

    String format(T t);
}
