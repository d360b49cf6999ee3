// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// only the members the app calls.
package io.dcloud;

/**
 * Resources of the app that the runtime uses.
 */
public class RInformation {
    /** The app's drawable named splash. */
    public static int DRAWABLE_SPLASH = com.quavetor.bricks.R.drawable.splash;
}
