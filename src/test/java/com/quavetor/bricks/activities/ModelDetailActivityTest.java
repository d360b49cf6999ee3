/*
 * One Robolectric test opens the model detail screen for model id m7 against a mock server that
 * returns a fixed detail with two images and two files. It checks the filled fields, the image
 * pager and the file rows. Pressing print on the second file must write that file's remote path
 * and id into CommonPlugins static state, switch to edit mode and start the modeling screen. setUp
 * first primes CommonPlugins with marker values so the assertions show the button overwrote them.
 * Any path other than the detail endpoint, including the image URLs, gets 404.
 */
package com.quavetor.bricks.activities;

import static com.quavetor.bricks.AppTesting.startServer;
import static com.quavetor.bricks.AppTesting.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetor.bricks.H5Plugins.CommonPlugins;
import com.quavetor.bricks.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ModelDetailActivityTest {

    private MockWebServer server;
    /**
     * Written on the server thread and read by the test thread, hence volatile.
     */
    private volatile String detailPath;

    @Before
    public void setUp() throws Exception {
        CommonPlugins.setLocalAndRemoteModelPath("x", "x");
        CommonPlugins.setModelFileId("x");
        CommonPlugins.setIsEditModeling(false);
        CommonPlugins.setIsHands(true);
        server = startServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/mobile/listmodeldetails")) return new MockResponse().setResponseCode(404);
                detailPath = request.getPath();
                // Built per request because the image URLs need server.url, which points back at
                // this same server.
                return new MockResponse().setBody("{\"success\":true,\"rows\":{\"name\":\"Gear\",\"uploadTime\":\"2018-03-04\","
                        + "\"description\":\"A gear.\",\"modelImages\":[{\"bigPath\":\"" + server.url("/a.png") + "\"},{\"bigPath\":\""
                        + server.url("/b.png") + "\"}],\"modelFiles\":["
                        + "{\"fileExt\":\"stl\",\"fileName\":\"gear.stl\",\"fileSize\":\"12KB\",\"id\":\"f1\",\"path\":\"/files/gear.stl\"},"
                        + "{\"fileExt\":\"gcode\",\"fileName\":\"gear.gcode\",\"fileSize\":\"30KB\",\"id\":\"f2\",\"path\":\"/files/gear.gcode\"}]}}");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fillsDetailAndPrintOpensModelingInEditMode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelDetailActivity.class).putExtra("model_infos", "m7");
        ModelDetailActivity activity = Robolectric.buildActivity(ModelDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_model_name);
        RecyclerView files = activity.findViewById(R.id.rcv_model_file_list);
        assertTrue(idleUntil(() -> files.getChildCount() == 2));
        // The model id comes from the model_infos extra and is followed by a locale parameter.
        assertTrue(detailPath.startsWith("/mobile/listmodeldetails?modelId=m7&locale="));
        assertEquals("Gear", name.getText().toString());
        assertEquals("2018-03-04", text(activity.findViewById(R.id.tv_model_upload_time)));
        // The description is shown after two full-width spaces used as indentation.
        assertEquals("　　A gear.", text(activity.findViewById(R.id.tv_model_description)));
        // The carousel's first child is a ViewPager whose adapter count equals the two images in
        // the reply.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.cb_model_img)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("gear.stl", text(files.getChildAt(0).findViewById(R.id.tv_file_name)));
        assertEquals("30KB", text(files.getChildAt(1).findViewById(R.id.tv_file_size)));

        // Print on the second row, the gcode file.
        files.getChildAt(1).findViewById(R.id.btn_model_file_print).performClick();
        JSONObject paths = new JSONObject(new CommonPlugins().plusGetLocalAndRemoteModelPathAndID(null, null));
        assertEquals("/files/gear.gcode", paths.getString("remoteModelPath"));
        // The local path is cleared and the remote path and id are taken from the pressed file
        // (f2), not the first one.
        assertEquals("", paths.getString("localModelPath"));
        assertEquals("f2", paths.getString("modelFileId"));
        assertTrue(CommonPlugins.getIsEditModeling());
        // Flipped from the true set in setUp.
        assertFalse(CommonPlugins.getIsHands());
        assertEquals(ModelingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
