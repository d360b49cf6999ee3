/*
 * Tests for the second-level model library screen. It receives a ModelLibDir with two
 * subcategories in its intent, requests pages of 12 models for the selected subcategory and
 * appends the next page when the list is scrolled to the end. The dispatcher answers from replies
 * keyed by subcategory id and page, and otherwise returns an empty page. Requests without a page
 * parameter, such as thumbnail fetches, get 404 and are not recorded, so asked holds only list
 * requests in arrival order. Tests cover paging, the no-result view, switching subcategory, and
 * error with reload.
 */
package com.quavetor.bricks.activities;

import static com.quavetor.bricks.AppTesting.startServer;
import static com.quavetor.bricks.AppTesting.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.models.ModelLibDir;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SecondaryActivityTest {

    private MockWebServer server;
    /** "类别id/页码" → 回复；没有的回空页 */
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    /**
     * Copy-on-write because the server thread appends while the test thread reads.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private SecondaryActivity activity;
    private RecyclerView models;

    @Before
    public void setUp() throws Exception {
        server = startServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String page = request.getRequestUrl().queryParameter("page");
                if (page == null) return new MockResponse().setResponseCode(404);
                asked.add(request.getPath());
                MockResponse r = replies.get(request.getRequestUrl().queryParameter("secondModelTypeId") + "/" + page);
                // Unmatched keys get a page with zero rows, which the screen treats as empty or
                // the end of the list.
                return r != null ? r : page(Integer.parseInt(page), 0, 0);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsFirstPageAppendsNextAndTapOpensDetail() throws Exception {
        // Page 1 holds M1 to M12 and page 2 holds M13 to M24; 12 matches rows=12, so both pages
        // are full.
        replies.put("11/1", page(1, 1, 12));
        replies.put("11/2", page(2, 13, 12));
        launch();
        // Without any tap, the screen loads page 1 of the first subcategory, id 11.
        assertTrue(asked.get(0).startsWith("/mobile/listmodels?page=1&rows=12&secondModelTypeId=11&"));
        assertTrue(idleUntil(() -> models.getChildCount() > 0));
        assertEquals(View.VISIBLE, models.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
        assertEquals("M1", name(0));
        assertEquals("2018-01-01", ((TextView) models.getChildAt(0).findViewById(R.id.tv_date_model_list)).getText().toString());

        models.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModelDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m1", intent.getStringExtra("model_infos"));

        // Records adapter notifications while page 2 loads, to check how the new rows are
        // announced.
        List<String> notified = new ArrayList<>();
        models.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                notified.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notified.add("changed " + start + "+" + count);
            }
        });
        // 第2页回来之前又滚到底：不再请求
        models.scrollBy(0, 100000);
        // Scrolling up and then to the end again triggers the end-of-list check a second time
        // while page 2 is still pending.
        models.scrollBy(0, -50);
        models.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> models.getAdapter().getItemCount() == 24));
        idleUntil(300, () -> false);
        assertEquals(2, asked.size());
        // Page 2 arrives as one insert of 12 items at position 12, with no change notifications
        // for the existing rows.
        assertEquals(Arrays.asList("inserted 12+12"), notified);
        assertTrue(asked.get(1).startsWith("/mobile/listmodels?page=2&rows=12&secondModelTypeId=11&"));
        // Page 3 has no entry, so the server returns an empty page and the screen toasts that
        // there are no more results.
        models.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_more_result), ShadowToast.getTextOfLatestToast());
        assertTrue(asked.get(2).startsWith("/mobile/listmodels?page=3&"));
        // The empty page adds nothing, so the last row is still M24.
        assertEquals("M24", name(models.getChildCount() - 1));
    }

    @Test
    public void emptyShowsNoResultAndSubCategoryTapAsksForIt() throws Exception {
        // Only subcategory 12 has models; 11, loaded at launch, gets an empty page and shows the
        // no-result view.
        replies.put("12/1", page(1, 1, 2));
        launch();
        View noResult = activity.findViewById(R.id.ll_no_result);
        assertTrue(idleUntil(() -> noResult.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, models.getVisibility());

        RecyclerView subs = activity.findViewById(R.id.rcv_sec_lib);
        // Child 1 is the second subcategory, whose label comes from the ModelLibDir built in
        // launch.
        assertEquals("Office Supplies", ((TextView) subs.getChildAt(1).findViewById(R.id.tv_sec_lib)).getText().toString());
        subs.getChildAt(1).performClick();
        assertTrue(idleUntil(() -> models.getChildCount() == 2));
        assertTrue(asked.get(1).startsWith("/mobile/listmodels?page=1&rows=12&secondModelTypeId=12&"));
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals("M2", name(1));
    }

    @Test
    public void failureShowsErrorAndReloadAsksAgain() throws Exception {
        // A 500 response shows the error view.
        replies.put("11/1", new MockResponse().setResponseCode(500));
        launch();
        View error = activity.findViewById(R.id.ll_error);
        assertTrue(idleUntil(() -> error.getVisibility() == View.VISIBLE));

        // A well-formed reply with success false is treated as a failure too.
        replies.put("11/1", new MockResponse().setBody("{\"success\":false}"));
        activity.findViewById(R.id.btn_reload).performClick();
        // Reload hides the error view at once, before any reply arrives.
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(idleUntil(() -> asked.size() == 2 && error.getVisibility() == View.VISIBLE));

        replies.put("11/1", page(1, 1, 3));
        activity.findViewById(R.id.btn_reload).performClick();
        assertTrue(idleUntil(() -> models.getChildCount() == 3));
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(asked.get(2).startsWith("/mobile/listmodels?page=1&rows=12&secondModelTypeId=11&"));
    }

    private void launch() throws InterruptedException {
        ModelLibDir dir = new ModelLibDir("Tools", "1", Arrays.asList(
                new ModelLibDir("Gear Drive", "11", null), new ModelLibDir("Office Supplies", "12", null)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondaryActivity.class).putExtra("mainLibData", dir);
        activity = Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
        models = activity.findViewById(R.id.rcv_model_list);
        // Waits for the first list request, so tests can index asked from 0.
        assertTrue(idleUntil(() -> !asked.isEmpty()));
    }

    private String name(int child) {
        return ((TextView) models.getChildAt(child).findViewById(R.id.tv_name_model_list)).getText().toString();
    }

    /** 第 page 页，名字 M{first} 起共 n 个模型 */
    private MockResponse page(int page, int first, int n) {
        // For example page(2, 13, 12) builds rows m13 to m24 named M13 to M24, each with a
        // thumbnail URL on this server, description d and createTime 2018-01-01.
        StringBuilder rows = new StringBuilder();
        for (int i = first; i < first + n; i++) {
            // Every row except the first gets a leading comma, keeping the JSON array valid.
            rows.append(i > first ? "," : "").append("{\"id\":\"m").append(i).append("\",\"name\":\"M").append(i)
                    .append("\",\"smallImagePath\":\"").append(server.url("/" + i + ".png"))
                    .append("\",\"description\":\"d\",\"createTime\":\"2018-01-01\"}");
        }
        return new MockResponse().setBody("{\"success\":true,\"page\":" + page + ",\"rows\":[" + rows + "]}");
    }
}
