/*
 * Holds the UUID strings BleService parses for its service and characteristic lookups.
 */
package com.quavetor.bricks.ble;

public class GattAttributs {

    public static String BRICKS_MEASUREMENT_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static String BRICKS_MEASUREMENT_CHARACTERISTIC = "0000ffe1-0000-1000-8000-00805f9b34fb";

}
