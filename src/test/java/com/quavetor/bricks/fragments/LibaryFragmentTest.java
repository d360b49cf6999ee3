/*
 * Tests the model-library tab of MainActivity against a MockWebServer that answers only paths
 * starting with /mobile/listmodellibrary. It records those paths in asked and sends reply if it is
 * set, or DIRS if it is not. reply is volatile because the server thread reads it while the test
 * thread swaps it between steps. launch saves a language code before building the activity, and
 * the requested locale and the displayed names follow that code.
 */
package com.quavetor.bricks.fragments;

import static com.quavetor.bricks.AppTesting.startServer;
import static com.quavetor.bricks.AppTesting.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.activities.MainActivity;
import com.quavetor.bricks.activities.SecondaryActivity;
import com.quavetor.bricks.models.ModelLibDir;
import com.quavetor.bricks.utils.LanguageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class LibaryFragmentTest {

    /**
     * Two top-level categories, the first with one child; each has a Chinese name and an English
     * enName.
     */
    private static final String DIRS = "{\"success\":true,\"rows\":{\"modelTypes\":["
            + "{\"id\":\"1\",\"name\":\"工具用具\",\"enName\":\"Tools\",\"children\":[{\"id\":\"11\",\"name\":\"齿轮传动\",\"enName\":\"Gear Drive\"}]},"
            + "{\"id\":\"2\",\"name\":\"3D打印\",\"enName\":\"3D printing\",\"children\":[]}]}}";

    private MockWebServer server;
    private volatile MockResponse reply;
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mobile/listmodellibrary")) return new MockResponse().setResponseCode(404);
                asked.add(request.getPath());
                // Reading the field once means a single request never mixes two replies, even if
                // the test swaps reply at the same moment.
                MockResponse r = reply;
                return r != null ? r : new MockResponse().setBody(DIRS);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsCategoriesPerLanguageAndTapOpensCategory() throws Exception {
        RecyclerView list = launch("CN");
        // Rows can appear before their icons load, so the wait also requires a nonzero icon in the
        // second row.
        assertTrue(idleUntil(() -> list.getChildCount() == 2 && icon(list, 1) != 0));
        assertEquals("工具用具", name(list, 0));
        assertEquals("3D打印", name(list, 1));
        // Icons are compared through the resource id that Robolectric records for the decoded
        // bitmap.
        assertEquals(R.mipmap.tools, icon(list, 0));
        assertEquals(R.mipmap.print, icon(list, 1));
        assertTrue(asked.get(0).endsWith("locale=zh_CN"));

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondaryActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped category travels whole as a serializable extra, and its children expose their
        // own id and name through the ParentDirID and ParentDirName getters.
        ModelLibDir dir = (ModelLibDir) intent.getSerializableExtra("mainLibData");
        assertEquals("工具用具", dir.getParentDirName());
        assertEquals("11", dir.getChildList().get(0).getParentDirID());
        assertEquals("齿轮传动", dir.getChildList().get(0).getParentDirName());

        RecyclerView us = launch("US");
        assertTrue(idleUntil(() -> us.getChildCount() == 2 && icon(us, 1) != 0));
        assertEquals("Tools", name(us, 0));
        assertEquals("3D printing", name(us, 1));
        assertEquals(R.mipmap.tools, icon(us, 0));
        assertEquals(R.mipmap.print, icon(us, 1));
        // The second activity makes the second request, which must ask for en_US and show the
        // enName values.
        assertTrue(asked.get(1).endsWith("locale=en_US"));
    }

    @Test
    public void failureOrSuccessFalseShowsErrorAndReloadAsksAgain() throws Exception {
        reply = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        RecyclerView list = launch("US");
        View root = (View) list.getParent();
        View error = root.findViewById(R.id.ll_error);
        // A dropped connection shows the error view and hides the list.
        assertTrue(idleUntil(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());

        int before = asked.size();
        reply = new MockResponse().setBody("{\"success\":false}");
        root.findViewById(R.id.btn_reload).performClick();
        // Reload hides the error view immediately, before the new reply comes back.
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(idleUntil(() -> asked.size() > before && error.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, root.findViewById(R.id.ll_loading).getVisibility());

        // A body that is not JSON must also end in the error view with loading hidden.
        reply = new MockResponse().setBody("<html>busy</html>");
        root.findViewById(R.id.btn_reload).performClick();
        assertTrue(idleUntil(() -> asked.size() > before + 1 && error.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, root.findViewById(R.id.ll_loading).getVisibility());

        reply = null;
        root.findViewById(R.id.btn_reload).performClick();
        assertTrue(idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2));
        assertEquals(View.GONE, error.getVisibility());
        // Each of the three reloads sent exactly one request.
        assertEquals(before + 3, asked.size());
    }

    private RecyclerView launch(String lan) {
        // The language is saved before the activity exists, so the activity reads it when it is
        // created.
        LanguageUtils.getLanguageInstace().saveLans(RuntimeEnvironment.getApplication(), lan);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rl_libary_label).performClick();
        return activity.getSupportFragmentManager().findFragmentByTag("libary").getView().findViewById(R.id.rcv_main_lib);
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_main_lib)).getText().toString();
    }

    private static int icon(RecyclerView list, int i) {
        ImageView iv = list.getChildAt(i).findViewById(R.id.iv_main_lib);
        // Returns 0 until the image holds a BitmapDrawable, which lets the wait above treat 0 as
        // not loaded yet.
        return iv.getDrawable() instanceof BitmapDrawable
                ? shadowOf(((BitmapDrawable) iv.getDrawable()).getBitmap()).getCreatedFromResId() : 0;
    }
}
