/*
 * Drives the equipment tab of MainActivity against a local MockWebServer. The dispatcher records
 * each request as "path body" and answers from replies, keyed by the path without its query: an
 * unknown path gets 404, the value DROP closes the connection after the request is read, and any
 * other value is sent as the body. Tests change replies between steps to choose the next answer,
 * then poll with waitFor because HTTP calls finish on other threads. setUp gives the telephony
 * shadow a fixed IMEI, which login sends as its username.
 */
package com.quavetor.bricks.fragments;

import static com.quavetor.bricks.AppTesting.startServer;
import static com.quavetor.bricks.AppTesting.idleUntil;
import static com.quavetor.bricks.AppTesting.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.activities.AddEquipmentActivity;
import com.quavetor.bricks.activities.MainActivity;
import com.quavetor.bricks.activities.PrinterHandleControlActivity;
import com.quavetor.bricks.activities.PrinterPrintingActivity;
import com.quavetor.bricks.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class EquipmentFragmentTest {
    private static final String IMEI = "860000000000001";
    private static final String LOGIN = "/mobile/registerorlogin", LIST = "/mobile/listuserbindedprinters";
    private static final String STATUS = "/mobile/listprinterstatus", UNBIND = "/mobile/unbindprinter";
    private MockWebServer server;
    /**
     * Concurrent collections are used because the dispatcher writes from server threads while the
     * test thread reads and changes them.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View view;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        replies.put(LOGIN, "{\"success\":true,\"info\":{\"id\":\"u1\"}}");
        replies.put(LIST, "{\"success\":true,\"rows\":[{\"printerId\":\"p1\",\"manufacturerName\":\"M\","
                + "\"printerTypeName\":\"T\",\"printerAlias\":\"Desk\",\"printerTypeImage\":\"/p.png\","
                + "\"printerSerialNumber\":\"SN1\",\"status\":false}]}");
        server = startServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                requests.add(r.getPath() + " " + r.getBody().readUtf8());
                // The query string is stripped before lookup, so a STATUS entry answers
                // /mobile/listprinterstatus?userId=u1&printerId=p1&… as well.
                String body = replies.get(r.getPath().split("\\?")[0]);
                return body == null ? new MockResponse().setResponseCode(404) : body.equals("DROP")
                        ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                        : new MockResponse().setBody(body);
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(IMEI);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * When grant is false, READ_PHONE_STATE is missing and the screen has to request it, which is
     * what the last test checks.
     */
    private void launch(boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.rl_equipment_label).performClick();
        // The equipment fragment exists only after its label is clicked; its view and printer list
        // are cached for the helpers below.
        view = activity.getSupportFragmentManager().findFragmentByTag("equipment").getView();
        list = view.findViewById(R.id.rcv_printer_list);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails the test when idleUntil reports that the condition never became true.
        assertTrue(idleUntil(done));
    }

    private boolean shown(int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int count(String path) {
        int n = 0;
        for (String r : requests) {
            n += r.startsWith(path) ? 1 : 0;
        }
        return n;
    }

    private String last(String path) {
        String found = null;
        for (String r : requests) {
            // Keeps overwriting found, so it returns the most recent matching request, or null if
            // none matched; matching is by prefix of "path body".
            found = r.startsWith(path) ? r : found;
        }
        return found;
    }

    private String started() throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so successive calls return successive
        // starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginListsPrintersAndRowOpensByState() throws Exception {
        launch(true);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(last(LOGIN).contains("username=" + IMEI));
        assertEquals("u1", UserUtils.getUserUtilInstace().getUser(activity));
        // The list request must carry the id from the login reply ("u1") as its first query
        // parameter.
        assertTrue(last(LIST).startsWith(LIST + "?userId=u1&"));
        assertFalse(shown(R.id.ll_add_equip) || shown(R.id.ll_loading));
        assertEquals("Desk", ((TextView) list.getChildAt(0).findViewById(R.id.tv_printer_name)).getText().toString());

        // The status reply chooses the outcome: Operational opens handle control, Printing opens
        // the printing screen, success false toasts msg, and a dropped connection toasts
        // request_error and starts nothing.
        replies.put(STATUS, "{\"success\":true,\"rows\":{\"stateStr\":\"Operational\"}}");
        list.getChildAt(0).performClick();
        assertEquals(PrinterHandleControlActivity.class.getName(), started());
        assertTrue(last(STATUS).startsWith(STATUS + "?userId=u1&printerId=p1&"));
        replies.put(STATUS, "{\"success\":true,\"rows\":{\"stateStr\":\"Printing\"}}");
        list.getChildAt(0).performClick();
        assertEquals(PrinterPrintingActivity.class.getName(), started());
        replies.put(STATUS, "{\"success\":false,\"msg\":\"Printer offline\"}");
        list.getChildAt(0).performClick();
        toast("Printer offline");
        replies.put(STATUS, "DROP");
        list.getChildAt(0).performClick();
        toast(activity.getString(R.string.request_error));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unbindConfirmPostsSerialAndReloadsList() throws Exception {
        launch(true);
        waitFor(() -> list.getChildCount() == 1);
        replies.put(UNBIND, "{\"success\":false,\"msg\":\"Busy\"}");
        tapWord(list.getChildAt(0).findViewById(R.id.iv_printer_unbind), activity.getString(R.string.printers_unbind));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tapWord(dialog.findViewById(R.id.iv_close_dialog), activity.getString(R.string.printers_close));
        // Closing the confirm dialog with its close icon must send no unbind request at all.
        assertFalse(dialog.isShowing());
        assertNull(last(UNBIND));
        list.getChildAt(0).findViewById(R.id.iv_printer_unbind).performClick();
        dialog.findViewById(R.id.btn_positive).performClick();
        toast("Busy");
        // A failed unbind still closes the dialog, toasts the server's msg, and leaves the list
        // unreloaded (one LIST request).
        assertTrue(last(UNBIND).contains("userId=u1&printerSerialNumber=SN1&"));
        assertFalse(dialog.isShowing());
        assertEquals(1, count(LIST));

        replies.put(UNBIND, "{\"success\":true}");
        replies.put(LIST, "{\"success\":true,\"rows\":[]}");
        list.getChildAt(0).findViewById(R.id.iv_printer_unbind).performClick();
        dialog.findViewById(R.id.btn_positive).performClick();
        // A successful unbind reloads the list, and the empty reply switches the tab to the add
        // block.
        waitFor(() -> shown(R.id.ll_add_equip));
        assertEquals(activity.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(LIST));
    }

    @Test
    public void emptyListShowsAddBlockAndDialogOnce() throws Exception {
        replies.put(LIST, "{\"success\":true,\"rows\":[]}");
        launch(true);
        waitFor(() -> shown(R.id.ll_add_equip));
        assertFalse(shown(R.id.rcv_printer_list) || shown(R.id.tv_add_equip));
        Dialog dialog = ((EquipmentFragment) activity.getSupportFragmentManager().findFragmentByTag("equipment")).getDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_positive).performClick();
        // The dialog's positive button both opens AddEquipmentActivity and dismisses the dialog.
        assertEquals(AddEquipmentActivity.class.getName(), started());
        assertFalse(dialog.isShowing());
        view.findViewById(R.id.iv_add_equip).performClick();
        assertEquals(AddEquipmentActivity.class.getName(), started());

        // Pausing and resuming loads the list again (a second LIST request).
        controller.pause().resume();
        waitFor(() -> count(LIST) == 2);
        // The condition is never true, so this idles for the whole 500 limit; the empty-list
        // dialog still must not come back.
        idleUntil(500, () -> false);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedRequestShowsErrorViewAndReloadRetries() throws Exception {
        // 设备没有 IMEI：不登录，显示错误界面
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setImei(null);
        // With no IMEI, no login is sent and the error view is shown instead.
        launch(true);
        waitFor(() -> shown(R.id.ll_error));
        assertEquals(0, count(LOGIN));

        shadowOf(phone).setImei(IMEI);
        replies.put(LOGIN, "DROP");
        view.findViewById(R.id.btn_reload).performClick();
        waitFor(() -> count(LOGIN) > 0 && shown(R.id.ll_error));
        // A dropped login keeps the error view and stores no user id.
        assertNull(UserUtils.getUserUtilInstace().getUser(activity));
        replies.put(LOGIN, "{\"success\":true,\"info\":{\"id\":\"u2\"}}");
        view.findViewById(R.id.btn_reload).performClick();
        // Reload switches to the loading view at once, before any reply arrives.
        assertTrue(shown(R.id.ll_loading) && !shown(R.id.ll_error));
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(last(LIST).startsWith(LIST + "?userId=u2&"));
    }

    @Test
    public void reboundRowDropsThePreviousPrintersImage() throws Exception {
        // The image path is made absolute on the mock server so that its request is recorded. The
        // server has no reply for /p.png, so the image request itself gets 404.
        String offLink = replies.get(LIST).replace("\"/p.png\"", "\"" + server.url("/p.png") + "\"");
        // The only "false" in the list reply is the status field, so this first load shows the
        // printer with status true and the later reload shows it with false.
        replies.put(LIST, offLink.replace("false", "true"));
        launch(true);
        waitFor(() -> list.getChildCount() == 1 && count("/p.png") > 0);
        ImageView image = list.getChildAt(0).findViewById(R.id.rciv_printer);
        waitFor(() -> image.getDrawable() == null);

        replies.put(LIST, offLink);
        controller.pause().resume();
        waitFor(() -> count(LIST) == 2);
        // The reload must rebind the same row view, so the ImageView captured earlier is the one
        // that now gets a drawable.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.rciv_printer) == image);
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void refusedPermissionToastsAndShowsEmptyList() throws Exception {
        launch(false);
        // Without the permission, the activity requests it with code 100; the test then answers
        // that request as denied.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.access_phone_state_onhand), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.ll_add_equip) && !shown(R.id.ll_loading));
        // Extra idling checks that no login starts later after the denial.
        idleUntil(300, () -> false);
        assertEquals(0, count(LOGIN));
    }
}
