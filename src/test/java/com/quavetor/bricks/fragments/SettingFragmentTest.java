/*
 * Tests the settings tab: the version and cache-size rows, clearing the picasso cache, the about
 * and language pages of its ViewPager, and the language switch that restarts MainActivity. The
 * server answers every request with success false and records only model-library paths, whose
 * locale query shows the language a screen started in. Every UI step is followed by idle, which
 * advances the main looper in 50 ms steps until a condition holds or ten seconds of wall-clock
 * time pass.
 */
package com.quavetor.bricks.fragments;

import static com.quavetor.bricks.AppTesting.startServer;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.activities.MainActivity;
import com.quavetor.bricks.utils.LanguageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private MockWebServer server;
    private final List<String> libRequests = new CopyOnWriteArrayList<>();
    private MainActivity activity;
    private SettingFragment fragment;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = startServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/mobile/listmodellibrary")) {
                    libRequests.add(request.getPath());
                }
                return new MockResponse().setBody("{\"success\":false}");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void launch(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.findViewById(R.id.iv_setting_label).performClick();
        // With a condition that is already true, the do-while runs a single 50 ms step, which is
        // enough for work posted by the click.
        idle(() -> true);
        fragment = (SettingFragment) activity.getSupportFragmentManager().findFragmentByTag("setting");
        pager = fragment.getView().findViewById(R.id.nsvpSetting);
    }

    private static void idle(BooleanSupplier done) {
        // The deadline uses wall-clock time, and the short sleep gives background threads time to
        // finish between looper steps.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
        idle(() -> true);
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static String libaryLabel(MainActivity main) {
        // The label's text is the first child of its layout.
        return ((TextView) ((ViewGroup) main.findViewById(R.id.rl_libary_label)).getChildAt(0)).getText().toString();
    }

    @Test
    public void listShowsVersionAndClearCacheEmptiesPicassoCache() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picasso-cache");
        // A 2048-byte file in picasso-cache must be shown as "2.0KB", and as "0B" once it is
        // cleared.
        assertTrue(cache.mkdirs());
        File cached = new File(cache, "img");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        launch(null);
        assertEquals("1.0.0", text(R.id.tv_versions));
        assertEquals("2.0KB", text(R.id.tv_cache));

        click(R.id.rl_clear_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opening the dialog alone must not delete anything; only the positive button clears the
        // cache.
        assertTrue(cached.exists());
        dialog.findViewById(R.id.btn_positive).performClick();
        idle(() -> true);
        assertFalse(dialog.isShowing());
        assertFalse(cached.exists());
        assertEquals("0B", text(R.id.tv_cache));
    }

    @Test
    public void aboutAndLanguageCancelReturnToList() {
        launch(null);
        click(R.id.rl_about);
        // Pager page 0 is the list, 1 is the about page and 2 is the language page, and isInConfig
        // is true while away from the list.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(fragment.isInConfig);
        click(R.id.iv_back);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(fragment.isInConfig);

        click(R.id.rl_language);
        assertEquals(2, pager.getCurrentItem());
        click(R.id.btn_nagetive);
        assertEquals(0, pager.getCurrentItem());
        // Cancelling the language page only returns to the list; it neither finishes the activity
        // nor starts one.
        assertFalse(activity.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void choosingEnglishRestartsInEnglish() {
        // Chinese is saved first so that choosing English is a real change.
        LanguageUtils.getLanguageInstace().saveLans(RuntimeEnvironment.getApplication(), "CN");
        MainActivity restarted = chooseLanguage(1);
        assertEquals("Library", libaryLabel(restarted));
        assertEquals("Press back again to exit", restarted.getResources().getString(R.string.exit_app));
        // The first request from the restarted screen must ask for en_US; the path is the failure
        // message.
        assertTrue(libRequests.get(0), libRequests.get(0).endsWith("?locale=en_US"));
    }

    @Test
    public void choosingChineseRestartsInChinese() {
        LanguageUtils.getLanguageInstace().saveLans(RuntimeEnvironment.getApplication(), "US");
        MainActivity restarted = chooseLanguage(0);
        assertEquals("模型库", libaryLabel(restarted));
        assertEquals("再按一次退出程序", restarted.getResources().getString(R.string.exit_app));
        assertTrue(libRequests.get(0), libRequests.get(0).endsWith("?locale=zh_CN"));
    }

    /** 下一个启动的界面（跳过权限请求） */
    private Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** 在语言页选第 row 行并确定，启动重启后的 MainActivity；返回前 libRequests 只剩新界面的请求 */
    private MainActivity chooseLanguage(int row) {
        launch(null);
        String before = libaryLabel(activity);
        // The first screen's own library request is waited for before the list is cleared, so a
        // late request from it cannot be mistaken for the restarted screen's.
        idle(() -> !libRequests.isEmpty());
        libRequests.clear();
        click(R.id.rl_language);
        RecyclerView list = fragment.getView().findViewById(R.id.rcv_language_list);
        // Row 0 is Chinese and row 1 is English, as the two language tests use them.
        idle(() -> list.getChildCount() == 2);
        list.getChildAt(row).performClick();
        click(R.id.btn_positive);
        // Confirming finishes the current screen; Robolectric does not launch the started
        // activity, so it is built here from the recorded intent.
        assertTrue(activity.isFinishing());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(() -> !libRequests.isEmpty());
        // The library label must change, which proves that the restarted screen uses the new
        // language.
        assertFalse(before.equals(libaryLabel(restarted)));
        return restarted;
    }
}
