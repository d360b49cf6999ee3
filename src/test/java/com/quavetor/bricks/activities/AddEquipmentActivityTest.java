/*
 * Robolectric tests for the add-printer screen, run against a local MockWebServer, checking that
 * confirm validates the name and serial first, then looks up the brand, and only binds after a
 * successful lookup. The dispatcher records every request in a shared list and answers the
 * brand-lookup path with the mutable brandReply. Any other path gets a bare success. setUp saves
 * user "u1" before building the activity, which the bind body later carries. Because replies
 * arrive on other threads, tests poll with idleUntil before they assert.
 */
package com.quavetor.bricks.activities;

import static com.quavetor.bricks.AppTesting.startServer;
import static com.quavetor.bricks.AppTesting.idleUntil;
import static com.quavetor.bricks.AppTesting.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class AddEquipmentActivityTest {
    /**
     * Lookup reply that should put T300 in the brand field and Maker in the model field.
     */
    private static final String BRAND_OK = "{\"success\":true,\"rows\":{\"typeName\":\"T300\",\"manufacturerName\":\"Maker\"}}";
    private MockWebServer server;
    /**
     * Each entry is the path, a space, then the UTF-8 body, so a GET shows its query in the path
     * and a POST shows its form fields after the space. The list is copy-on-write because the
     * server thread adds while the test thread reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Written by the test thread and read by the server thread on each lookup, hence volatile.
     */
    private volatile String brandReply = BRAND_OK;
    private AddEquipmentActivity activity;
    private EditText name, sn;

    @Before
    public void setUp() throws Exception {
        server = startServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                requests.add(r.getPath() + " " + r.getBody().readUtf8());
                // Only the brand-lookup path uses brandReply; the bind path and any other path get
                // {"success":true}.
                String body = r.getPath().startsWith("/mobile/listprinterbrandinfo") ? brandReply : "{\"success\":true}";
                // DROP is a marker, not JSON: the server closes the connection after reading the
                // request, so the client sees a failed call instead of a reply.
                return body.equals("DROP") ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                        : new MockResponse().setBody(body);
            }
        });
        // Saved before the activity is built so the user id is in place; the bind body checked at
        // the end of the first test expects userId=u1.
        UserUtils.getUserUtilInstace().saveUser(RuntimeEnvironment.getApplication(), "u1");
        activity = Robolectric.buildActivity(AddEquipmentActivity.class).setup().get();
        name = activity.findViewById(R.id.et_printer_name);
        sn = activity.findViewById(R.id.et_printer_sn);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmChecksNameAndSnThenVerifiesAndBinds() throws Exception {
        // With both fields empty, confirm stops at the name check and toasts.
        tapWord(activity.findViewById(R.id.iv_confirm), activity.getString(R.string.printers_confirm));
        assertEquals(activity.getString(R.string.a_name_wrong), ShadowToast.getTextOfLatestToast());
        name.setText("Desk");
        // A name without a serial shows the error row and sends nothing to the server.
        activity.findViewById(R.id.iv_confirm).performClick();
        assertTrue(shown(R.id.ll_verify_err) && !shown(R.id.ll_verify_ok));
        assertTrue(requests.isEmpty());

        sn.setText("SN-7");
        // Focusing the serial field and then leaving it starts a lookup without confirm being
        // pressed.
        sn.requestFocus();
        name.requestFocus();
        assertTrue(idleUntil(() -> text(R.id.tv_printer_brand).equals("T300")));
        assertEquals("Maker", text(R.id.tv_printer_model));
        assertTrue(shown(R.id.ll_verify_ok) && !shown(R.id.ll_verify_err));
        assertTrue(requests.get(0).startsWith("/mobile/listprinterbrandinfo?printerSerialNumber=SN-7&"));
        // Waits 300 ms on a condition that never holds, giving any stray request time to arrive
        // before the count below.
        idleUntil(300, () -> false);
        // A lookup started by focus loss only shows its result: one request, no bind, activity
        // still open.
        assertEquals(1, requests.size());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_confirm).performClick();
        assertTrue(idleUntil(activity::isFinishing));
        assertEquals(activity.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        // The bind is the third recorded request, so confirm sends one more request after the
        // focus lookup, then posts serial, alias and the saved user id as form fields.
        assertTrue(requests.get(2).startsWith("/mobile/bindprinter printerSerialNumber=SN-7&printerAlias=Desk&userId=u1&"));
    }

    @Test
    public void rejectedOrFailedVerifyNeverBinds() throws Exception {
        // A reply with success false counts as a rejected serial.
        brandReply = "{\"success\":false}";
        name.setText("Desk");
        sn.setText("BAD");
        activity.findViewById(R.id.iv_confirm).performClick();
        assertTrue(idleUntil(() -> shown(R.id.ll_verify_err)));
        idleUntil(300, () -> false);
        assertEquals(1, requests.size());
        assertFalse(activity.isFinishing());

        // 确认后验证请求失败；之后改 SN、离开输入框时的验证只显示结果，不绑定
        brandReply = "DROP";
        activity.findViewById(R.id.iv_confirm).performClick();
        // A dropped connection shows up as the request-error toast.
        assertTrue(idleUntil(() -> activity.getString(R.string.request_error).equals(ShadowToast.getTextOfLatestToast())));
        brandReply = BRAND_OK;
        sn.setText("SN-8");
        sn.requestFocus();
        name.requestFocus();
        assertTrue(idleUntil(() -> shown(R.id.ll_verify_ok)));
        idleUntil(300, () -> false);
        // Even though confirm was pressed earlier and a later lookup succeeds, no bind request is
        // ever sent.
        assertFalse(requests.stream().anyMatch(r -> r.startsWith("/mobile/bindprinter")));
        assertFalse(activity.isFinishing());
        tapWord(activity.findViewById(R.id.iv_back), activity.getString(R.string.printers_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCameraToastsInsteadOfScanning() {
        tapWord(activity.findViewById(R.id.iv_scan), activity.getString(R.string.printers_scan));
        // 106 is the camera request code; the same code is fed back below to simulate the user's
        // answer.
        assertEquals(106, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(106, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.access_camera_onhand), ShadowToast.getTextOfLatestToast());
        // Drains every started intent; none may name an explicit component, so no scanner screen
        // was opened after the denial.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }
}
