package com.lzy.okgo.model;

/**
 * Replacement for OkGo's Progress (not served): bytes done and in all (-1 when unknown).
 */
public class Progress {
    public long currentSize;
    public long totalSize;
}
