/*
 * Declares three setup hooks for Activities: data, widgets, widget listeners.
 */
package com.quavetor.bricks.common;

/**
 * AcitivityImpl : 实现Activity所需要的一般统一方法
 *
 */
public interface AcitivityImpl {
    void initData();
    void initWedgit();
    void initWedgitListener();
}
