/*
 * Robolectric tests for the main screen, which holds four tab fragments in the support fragment
 * manager and shows one at a time. Other tests cover the back key with the settings sub-page and
 * modeling entries that check storage or camera permission before starting an activity. setUp
 * fully builds the activity and drains one started intent, so assertStarted sees only what a test
 * triggers. click idles the main looper after each tap so posted fragment transactions finish
 * before assertions. The history test also sets CommonPlugins static fields and checks that an
 * entry resets them.
 */
package com.quavetor.bricks.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.quavetor.bricks.H5Plugins.CommonPlugins;
import com.quavetor.bricks.Manifest;
import com.quavetor.bricks.R;
import com.quavetor.bricks.fragments.EquipmentFragment;
import com.quavetor.bricks.fragments.LibaryFragment;
import com.quavetor.bricks.fragments.ModelingFragment;
import com.quavetor.bricks.fragments.SettingFragment;
import com.quavetor.bricks.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Storage comes from the app's own Manifest class and camera from the platform one; both are
     * plain permission strings compared with what the activity requests.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = android.Manifest.permission.CAMERA;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
        // Discards whatever startup may have launched, so it cannot be mistaken for an entry's
        // start.
        shadow.getNextStartedActivity();
    }

    @After
    public void tearDown() {
        controller.close();
    }

    @Test
    public void startsWithFourTabsModelingShowing() {
        int tabs = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            tabs++;
            // Relational operators bind tighter than !=, so each fragment must be hidden exactly
            // when it is not the modeling tab.
            assertTrue(fragment.isHidden() != fragment instanceof ModelingFragment);
        }
        // Counts every fragment in the manager, so any extra fragment fails this even if hidden.
        assertTrue(tabs == 4);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tabLabelsShowOnlyTheirFragment() {
        click(activity.findViewById(R.id.rl_libary_label));
        assertOnlyShowing(LibaryFragment.class);
        click(activity.findViewById(R.id.rl_equipment_label));
        assertOnlyShowing(EquipmentFragment.class);
        click(activity.findViewById(R.id.iv_setting_label));
        assertOnlyShowing(SettingFragment.class);
        click(activity.findViewById(R.id.rl_modeling_label));
        assertOnlyShowing(ModelingFragment.class);
    }

    @Test
    public void backLeavesSettingsSubPageThenToastsExit() {
        click(activity.findViewById(R.id.iv_setting_label));
        SettingFragment setting = fragment(SettingFragment.class);
        ViewPager pager = (ViewPager) setting.getView().findViewById(R.id.nsvpSetting);
        click(setting.getView().findViewById(R.id.rl_about));
        // Tapping about moves the settings pager to page 1 and sets isInConfig.
        assertTrue(setting.isInConfig);
        assertEquals(1, pager.getCurrentItem());

        // The first back leaves the sub-page, returning to page 0 and clearing the flag, without a
        // toast.
        pressBack();
        assertFalse(setting.isInConfig);
        assertEquals(0, pager.getCurrentItem());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The next back, at top level, only toasts the exit hint; one press does not finish the
        // activity.
        pressBack();
        assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void modelingEntriesStartTheirActivitiesWhenGranted() {
        // Storage is granted up front, so the new-model and history entries start directly without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        File his = new File(FileUtils.getModelingHisPath());
        his.mkdirs();
        assertTrue(his.isDirectory());
        // Non-default static values that the new-model entry is expected to reset.
        CommonPlugins.setIsHands(true);
        CommonPlugins.setIsEditModeling(true);
        CommonPlugins.setLocalAndRemoteModelPath("/l.stl", "/r.stl");
        CommonPlugins.setModelFileId("7");

        clickEntry(R.id.rl_new_model);
        assertStarted(ModelingActivity.class);
        assertFalse(CommonPlugins.getIsHands());
        assertFalse(CommonPlugins.getIsEditModeling());
        // All three fields come back empty, so the entry cleared both paths and the file id.
        assertEquals("{\"localModelPath\":\"\",\"remoteModelPath\":\"\",\"modelFileId\":\"\"}",
                new CommonPlugins().plusGetLocalAndRemoteModelPathAndID(null, null));

        clickEntry(R.id.rl_modeling_his);
        assertStarted(ModelingHistoryActivity.class);

        clickEntry(R.id.rl_fun_modeling);
        // Camera was never granted, so this entry asks for permission 106 and starts nothing yet.
        assertNull(shadow.getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(106, request.requestCode);
        assertEquals(CAMERA, request.requestedPermissions[0]);
        // Answering the request with a grant is what starts the activity.
        activity.onRequestPermissionsResult(106, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertStarted(FunsModelingActivity.class);
    }

    @Test
    public void refusedStoragePermissionToasts() {
        // Storage is not granted in this test, so the entry asks with code 102 instead of
        // starting.
        clickEntry(R.id.rl_new_model);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);
        assertNull(shadow.getNextStartedActivity());
        activity.onRequestPermissionsResult(102, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.access_write_external_storage_onhand),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    private void click(View view) {
        view.performClick();
        // Runs work the click posted, such as fragment show and hide transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickEntry(int id) {
        click(fragment(ModelingFragment.class).getView().findViewById(id));
    }

    private void pressBack() {
        // Only a key-down is sent; the assertions show the activity reacts to that alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // A missing fragment fails the test with its class name.
        throw new AssertionError(type.getSimpleName());
    }

    private void assertOnlyShowing(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The message names the fragment; each fragment must be hidden exactly when it is not
            // of the given type.
            assertEquals(fragment.getClass().getSimpleName(), !type.isInstance(fragment),
                    fragment.isHidden());
        }
    }

    private void assertStarted(Class<?> type) {
        Intent intent = shadow.getNextStartedActivity();
        // When nothing was started the intent is null and this line throws, so a missing start
        // fails as well.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
