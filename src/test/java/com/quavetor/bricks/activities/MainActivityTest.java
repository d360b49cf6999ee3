package com.quavetor.bricks.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.quavetor.bricks.fragments.ModelingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourTabsModelingShowing() {
        try (ActivityController<MainActivity> controller =
                     Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            int tabs = 0;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                tabs++;
                assertTrue(fragment.isHidden() != fragment instanceof ModelingFragment);
            }
            assertTrue(tabs == 4);
            assertFalse(activity.isFinishing());
        }
    }
}
