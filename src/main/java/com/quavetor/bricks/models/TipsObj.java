/*
 * Mutable holder of a public event object, code and two int arguments, handed to dialog callbacks;
 * the ints start at 0.
 */
package com.quavetor.bricks.models;

public class TipsObj {

    public Object eventObj;
    public int eventCode = 0;
    public int arg1 = 0;
    public int arg2 = 0;

    public TipsObj() {
    }
}
