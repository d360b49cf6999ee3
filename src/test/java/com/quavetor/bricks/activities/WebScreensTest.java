/*
 * Builds each of the four H5 screens under Robolectric, finds the WebView directly under the root
 * of its content view, and checks the asset URL it loaded and what its JavaScript bridge does.
 * setUp sets two static CommonPlugins flags before any screen is built, so both tests start from
 * the same plugin state. The second test calls the bridge directly and idles the main looper so
 * that posted work runs before its assertions.
 */
package com.quavetor.bricks.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavetor.bricks.H5Plugins.CommonPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.dcloud.feature.internal.sdk.SDKWebview;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void setUp() {
        CommonPlugins.setIsHands(false);
        CommonPlugins.setIsEditModeling(true);
    }

    /** 页面所在的WebView：根视图（FrameLayout）下的子视图 */
    public static WebView webView(Activity activity) {
        // The first child of android.R.id.content is the layout root, and only its direct children
        // are searched, so a WebView nested one level deeper fails the lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) return (WebView) root.getChildAt(i);
        }
        throw new AssertionError("no WebView under the root view");
    }

    public static SDKWebview.Bridge bridge(Activity activity) {
        // The shadow keeps whatever the screen passed to addJavascriptInterface under BRIDGE_NAME,
        // so the page's bridge can be called without running any JavaScript.
        return (SDKWebview.Bridge) shadowOf(webView(activity)).getJavascriptInterface(SDKWebview.BRIDGE_NAME);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(Class<?> screen) {
        // setup() takes the activity through create, start and resume, so the page load has
        // already been requested when the controller is returned.
        return Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
    }

    @Test
    public void eachScreenLoadsItsPageInAWebViewUnderItsRoot() throws Exception {
        Object[][] screens = {
                {ModelingActivity.class, "modeling_control/www/modules/modeling.html"},
                {FunsModelingActivity.class, "funs_modeling_control/www/modules/funsModeling.html"},
                {PrinterHandleControlActivity.class, "printer_handle_control/www/modules/printHandleControl.html"},
                {PrinterPrintingActivity.class, "printing_control/www/modules/printingControl.html"}};
        for (Object[] s : screens) {
            try (ActivityController<? extends Activity> c = open((Class<?>) s[0])) {
                assertEquals("file:///android_asset/apps/" + s[1], shadowOf(webView(c.get())).getLastLoadedUrl());
                // Opening the asset throws if the file is not packaged, so a correct URL that
                // points at a missing page still fails.
                c.get().getAssets().open("apps/" + s[1]).close();
            }
        }
    }

    @Test
    public void printFromEachPageClosesItAndOpensPrinting() {
        Class<?>[] screens = {PrinterHandleControlActivity.class, ModelingActivity.class, FunsModelingActivity.class};
        for (int type = 0; type < screens.length; type++) {
            ActivityController<? extends Activity> c = open(screens[type]);
            Activity a = c.get();
            // The loop index doubles as the page type: 0 is sent from
            // PrinterHandleControlActivity, 1 from ModelingActivity and 2 from
            // FunsModelingActivity.
            bridge(a).execSync("CommonPlugins", "plusShowPrintingPageInTips", "[[" + type + "]]");
            shadowOf(getMainLooper()).idle();
            assertTrue(screens[type].getSimpleName(), a.isFinishing());
            // Each finished screen is torn down before the next one is built; its started intent
            // can still be read from the shadow afterwards.
            c.pause().stop().destroy();
            assertEquals(PrinterPrintingActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
