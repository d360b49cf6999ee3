/*
 * Tests for the modeling history screen, which lists the files in the FileUtils modeling history
 * folder. save creates empty files there with fixed modification times. launch builds the activity
 * and idles the main looper for 100 ms so the list fills, and row finds a list child by its
 * displayed name. The tests cover listing with formatted dates, opening a file in edit mode
 * through CommonPlugins static state, the empty-folder view, and confirm-before-delete refreshing
 * the list.
 */
package com.quavetor.bricks.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavetor.bricks.H5Plugins.CommonPlugins;
import com.quavetor.bricks.R;
import com.quavetor.bricks.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModelingHistoryActivityTest {
    private File dir;
    private ModelingHistoryActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        dir = new File(FileUtils.getModelingHisPath());
        // mkdirs returns false when the folder already exists, so isDirectory accepts an existing
        // one.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        CommonPlugins.setIsEditModeling(false);
        // Non-empty old values let the tap test see both paths replaced.
        CommonPlugins.setLocalAndRemoteModelPath("old.stl", "http://old");
    }

    private File save(String name, long time) throws Exception {
        File file = new File(dir, name);
        // createNewFile fails if the name already exists, so each name can be saved only once per
        // test.
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(time));
        return file;
    }

    private void launch() {
        activity = Robolectric.buildActivity(ModelingHistoryActivity.class).setup().get();
        list = activity.findViewById(R.id.rcv_modeling_his);
        idle();
    }

    private static void idle() {
        // idleFor advances the clock 100 ms, running posted tasks due within that window as well
        // as those already queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Only rows currently laid out as children are searched.
     */
    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_his_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private boolean noResultShown() {
        // Requires the list to be GONE, not merely invisible, alongside the visible no-result
        // view.
        return activity.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE
                && list.getVisibility() == View.GONE;
    }

    @Test
    public void listsSavedFilesAndTapOpensModelingInEditMode() throws Exception {
        File a = save("a.stl", 1500000000000L);
        save("b.stl", 1600000000000L);
        launch();
        assertFalse(noResultShown());
        assertEquals(2, list.getChildCount());
        // Expected text uses this pattern in the default time zone; for example 1500000000000 ms
        // is 2017-07-14 02:40:00 in UTC.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(a.lastModified());
        assertEquals(date, ((TextView) row("a.stl").findViewById(R.id.tv_his_date)).getText().toString());

        row("a.stl").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModelingActivity.class.getName(), next.getComponent().getClassName());
        JSONObject paths = new JSONObject(new CommonPlugins().plusGetLocalAndRemoteModelPathAndID(null, null));
        assertEquals(a.getAbsolutePath(), paths.getString("localModelPath"));
        assertEquals("", paths.getString("remoteModelPath"));
        assertTrue(CommonPlugins.getIsEditModeling());
    }

    @Test
    public void emptyFolderShowsNoResult() {
        launch();
        assertTrue(noResultShown());
    }

    @Test
    public void deleteAsksThenDeletesAndRefreshes() throws Exception {
        File a = save("a.stl", 1500000000000L);
        File b = save("b.stl", 1600000000000L);
        launch();
        // Delete opens a dialog first; nothing is deleted or started until the positive button is
        // pressed.
        row("a.stl").findViewById(R.id.ll_his_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(a.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Confirming deletes the file; the idle lets the list refresh before the count is checked.
        dialog.findViewById(R.id.btn_positive).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("b.stl", ((TextView) list.getChildAt(0).findViewById(R.id.tv_his_name)).getText().toString());

        row("b.stl").findViewById(R.id.ll_his_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        idle();
        // Deleting the last file switches the screen to the no-result view.
        assertFalse(b.exists());
        assertTrue(noResultShown());
    }
}
