/*
 * Holds only string constants naming network printer states, with no fields or methods.
 */
package com.quavetor.bricks.models;

import java.io.Serializable;

public class NetPrinterInfo implements Serializable {
    public static final String STATE_OPERATIONAL="Operational";
    //打印中
    public static final String STATE_PRINTING="Printing";
    //暂停打印中
    public static final String STATE_PAUSED="Paused";
}
