/*
 * Holds Android permission names as string constants in a nested permission class, for code that
 * refers to them by constant.
 */
package com.quavetor.bricks;

public final class Manifest {

    public static final class permission {
        public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
        public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

        public permission() {
        }
    }

    public Manifest() {
    }
}
