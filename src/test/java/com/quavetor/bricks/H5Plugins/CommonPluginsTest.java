/*
 * Robolectric tests that call CommonPlugins actions through the JS bridge of real screens and
 * check the JSON they return. setUp resets the static hands and edit-mode flags so that every test
 * starts from the same state. One test covers printer identity and opening the bind screen; the
 * other covers modeling state, model paths, language and saving an STL file.
 */
package com.quavetor.bricks.H5Plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quavetor.bricks.activities.AddEquipmentActivity;
import com.quavetor.bricks.activities.ModelingActivity;
import com.quavetor.bricks.activities.PrinterHandleControlActivity;
import com.quavetor.bricks.activities.WebScreensTest;
import com.quavetor.bricks.utils.FileUtils;
import com.quavetor.bricks.utils.LanguageUtils;
import com.quavetor.bricks.utils.UserUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CommonPluginsTest {

    @Before
    public void setUp() {
        CommonPlugins.setIsHands(false);
        CommonPlugins.setIsEditModeling(true);
    }

    /** 经页面的桥调用 CommonPlugins 的方法，返回其JSON（无返回值时为null） */
    private static JSONObject call(Activity page, String action, String args) throws Exception {
        // args is the JSON argument array for the bridge, for example "[]" when there are none.
        String result = WebScreensTest.bridge(page).execSync("CommonPlugins", action, args);
        return result == null ? null : new JSONObject(result);
    }

    @Test
    public void printerPageGetsUserAndPrinterAndOpensBinding() throws Exception {
        Activity page = Robolectric.buildActivity(PrinterHandleControlActivity.class).setup().get();
        // Saved through UserUtils, so the plugin must read the id from the same preferences.
        UserUtils.getUserUtilInstace().saveUser(page, "user-7");
        CommonPlugins.setPrinterId("printer-1");
        CommonPlugins.setPrinterName("Desk");
        JSONObject info = call(page, "plusGetUserAndPrinterInfo", "[]");
        assertEquals("user-7", info.getString("userId"));
        assertEquals("printer-1", info.getString("printerID"));
        assertEquals("Desk", info.getString("printerName"));

        // The arguments are nested: the outer array is the bridge's argument list, and its first
        // element is [id, name].
        call(page, "plusSetPrinterIdAndName", "[[\"printer-2\",\"Shelf\"]]");
        info = call(page, "plusGetUserAndPrinterInfo", "[]");
        assertEquals("printer-2", info.getString("printerID"));
        assertEquals("Shelf", info.getString("printerName"));

        call(page, "plusStartActivityToBind", "[]");
        // The intent recorded by the shadow shows that the bind action started
        // AddEquipmentActivity.
        assertEquals(AddEquipmentActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modelingPageGetsStatePathsLanguageAndSavesStl() throws Exception {
        Activity page = Robolectric.buildActivity(ModelingActivity.class).setup().get();
        // An empty local path is paired with a remote one, to check that the empty string comes
        // back as an empty string.
        CommonPlugins.setLocalAndRemoteModelPath("", "/files/castle.stl");
        CommonPlugins.setModelFileId("file-9");
        JSONObject state = call(page, "plusGetCurrentModelingState", "[]");
        assertFalse(state.getBoolean("isHands"));
        assertTrue(state.getBoolean("isEditModeling"));
        JSONObject paths = call(page, "plusGetLocalAndRemoteModelPathAndID", "[]");
        assertEquals("", paths.getString("localModelPath"));
        assertEquals("/files/castle.stl", paths.getString("remoteModelPath"));
        assertEquals("file-9", paths.getString("modelFileId"));

        // The language is switched between calls, so the plugin must read the preference on every
        // call.
        LanguageUtils.getLanguageInstace().saveLans(page, "CN");
        assertEquals("CN", call(page, "plusGetCurrentLan", "[]").getString("lan"));
        LanguageUtils.getLanguageInstace().saveLans(page, "US");
        assertEquals("US", call(page, "plusGetCurrentLan", "[]").getString("lan"));

        String stl = "solid bricks\nendsolid bricks\n";
        // The STL text is wrapped as [[stl]], matching the nested argument shape used above.
        String path = call(page, "plusSaveStlFile", new JSONArray().put(new JSONArray().put(stl)).toString())
                .getString("uploadPath");
        // Compared as File objects, which ignore a trailing slash; the file is then read back as
        // UTF-8 and must equal the input exactly.
        assertEquals(new File(FileUtils.getModelingHisPath()), new File(path).getParentFile());
        assertTrue(path.endsWith(".stl"));
        assertEquals(stl, new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
    }
}
