/*
 * Lists the child categories of a model library directory passed in the launch intent, and shows
 * the models of the chosen category in a two-column grid, twelve per page. getModelList sends the
 * HTTP request and posts either the reply or a failure to baseHandler. handleResult then parses
 * the JSON, fills or appends modelInfosList, and picks which of four panels is visible: loading,
 * error, no result or the list. currentId, currentPage and isLoadingMore are shared by the click,
 * scroll, reload and reply paths. A category click or a reload restarts at page 1, while reaching
 * the bottom of the grid asks for the next page.
 */
package com.quavetor.bricks.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavetor.bricks.R;
import com.quavetor.bricks.adapters.ModelListAdapter;
import com.quavetor.bricks.adapters.SecLibAdapter;
import com.quavetor.bricks.base.BaseActivity;
import com.quavetor.bricks.base.BaseHandler;
import com.quavetor.bricks.common.JsonKey;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;
import com.quavetor.bricks.models.ModelInfos;
import com.quavetor.bricks.models.ModelLibDir;
import com.quavetor.bricks.network.RelativeURL;
import com.quavetor.bricks.network.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondaryActivity extends BaseActivity implements OnRecyclerViewOnClickListener, BaseHandler.OnHandleMessage {

    private RecyclerView rcvSecLib, rcvModelList;
    private SecLibAdapter secLibAdapter;
    private ModelListAdapter modelListAdapter;
    /**
     * Backing list shared with modelListAdapter; a fresh load clears it first, a next-page load
     * appends to it.
     */
    private List<ModelInfos> modelInfosList;
    private ImageView ivBack;
    private LinearLayout llLoading,llErr,llNoResult;
    private AppCompatButton btnReload;
    private BaseHandler baseHandler;
    private ModelLibDir secLibDir;
    /**
     * Category id sent with every request; set at start and replaced on each category click, so
     * reload and paging always follow the last choice.
     */
    private String currentId;
    /**
     * 当前请求的页码
     */
    private int currentPage = 1;
    /**
     * 下一页请求已发出、回复尚未处理
     */
    private boolean isLoadingMore = false;
    /**
     * 第一页
     */
    private final int REQUEST_FRESH = 1;
    /**
     * 下一页数据
     */
    private final int REQUEST_MORE = 2;
    /**
     * 当前请求没有结果
     */
    private final int RESULT_NONE = 100;
    /**
     * 当前请求有更多结果
     */
    private final int RESULT_MORE = 101;

    public static final String MODEL_DATA = "model_infos";

    @Override
    public void setBaseView() {
        setContentView(R.layout.activity_secondary);
    }


    @Override
    public void initWedgit() {
        rcvSecLib = findViewById(R.id.rcv_sec_lib);
        rcvModelList = findViewById(R.id.rcv_model_list);
        ivBack = findViewById(R.id.iv_back);
        llLoading = findViewById(R.id.ll_loading);
        llErr = findViewById(R.id.ll_error);
        btnReload = findViewById(R.id.btn_reload);
        llNoResult = findViewById(R.id.ll_no_result);
    }

    @Override
    public void initData() {

        // Routes message 1 (a reply body) and message 2 (any failure) to handleResult.
        baseHandler = new BaseHandler(this, this);

        modelInfosList = new ArrayList<>();

        secLibDir = (ModelLibDir) getIntent().getSerializableExtra(MainActivity.MAINLIB_DATA);

        if (secLibDir != null) {
            secLibAdapter = new SecLibAdapter(this, secLibDir.getChildList(), this);
        }

        rcvSecLib.setLayoutManager(new LinearLayoutManager(this));
        rcvSecLib.setAdapter(secLibAdapter);

        // The starting category is the parent directory id stored on the first child, not the id
        // of any child, so the first request uses it before any click.
        currentId = secLibDir.getChildList().get(0).getParentDirID();


        modelListAdapter = new ModelListAdapter(this, modelInfosList);

        // Two columns, so a full page of twelve fills six rows.
        rcvModelList.setLayoutManager(new GridLayoutManager(this, 2));
        rcvModelList.setAdapter(modelListAdapter);


    }

    @Override
    public void initWedgitListener() {
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload puts the screen back to the loading panel and restarts the current
                // category at page 1.
                initUi();
                getModelList(currentId, REQUEST_FRESH);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rcvModelList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.i("是否到底", isSlideToBottom(recyclerView) ? "yes" : "no");

                // onScrolled fires repeatedly while the list sits at the bottom, so the next page
                // is asked for only when no such request is still waiting for its reply.
                if (isSlideToBottom(recyclerView) && !isLoadingMore) {
                    isLoadingMore = true;
                    // getModelList increments currentPage itself; handleResult clears
                    // isLoadingMore when the reply or the failure arrives.
                    getModelList(currentId, REQUEST_MORE);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for the first page of currentId; REQUEST_FRESH makes getModelList reset currentPage
        // to 1.
        getModelList(currentId, REQUEST_FRESH);

    }

    @Override
    public void onItemClick(View view, String data, int position) {
        // data is the category id delivered by the adapter click; storing it makes later reloads
        // and next-page loads use this category.
        currentId = data;
        getModelList(data, REQUEST_FRESH);
    }

    @Override
    public void handleResult(Message msg) {
        // Every reply, success or failure, ends the waiting next-page request.
        isLoadingMore = false;
        switch (msg.what) {
            // Message 1 carries the response body in obj and the request type in arg1.
            case 1:
                String jsonData = msg.obj.toString();
                try {
                    JSONObject rootJson = new JSONObject(jsonData);
                    if (rootJson.getBoolean(JsonKey.JSON_SUCCESS_KEY)) {
                        // The page comes from the server's reply, so the next REQUEST_MORE
                        // increments the page the server reports.
                        currentPage = rootJson.getInt(JsonKey.JSON_PAGE);
                        JSONArray rows = rootJson.getJSONArray(JsonKey.JSON_ROWS);
                        if (msg.arg1 == REQUEST_FRESH) {
                            // A fresh load replaces the list; a next-page load keeps the old items
                            // and appends.
                            clearModelList();
                        }
                        // Index of the first appended item. For example, 12 existing items gives
                        // 12, and an empty list gives 0.
                        int startIndex = modelInfosList.size();
                        if (rows.length() > 0) {
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject currentJson = rows.getJSONObject(i);
                                // Each row needs all five string fields; a missing one makes
                                // getString throw, which lands in the catch below and shows the
                                // error panel.
                                ModelInfos modelInfos = new ModelInfos(currentJson.getString(JsonKey.JSON_ID), currentJson.getString(JsonKey.JSON_NAME), currentJson.getString(JsonKey.JSON_SMALL_IMAGE_PATH), currentJson.getString(JsonKey.JSON_DESCRIPTION), currentJson.getString(JsonKey.JSON_CREATE_TIME));
                                modelInfosList.add(modelInfos);
                            }
                            updateModelList(msg.arg1, RESULT_MORE, startIndex, true);
                        } else {
                            // An empty rows array still counts as a successful reply: a fresh load
                            // then shows the no-result panel, and a next-page load shows a toast.
                            updateModelList(msg.arg1, RESULT_NONE, startIndex, true);
                        }
                    } else {
                        // A reply whose success flag is false is treated like a network failure by
                        // posting message 2.
                        baseHandler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    baseHandler.sendEmptyMessage(2);
                }
                break;
            case 2:
                updateErrUi();
                break;
        }
    }

    /**
     * 拉取产品列表
     *
     * @param id          二级分类的id号
     * @param requestType 请求类型（刷新(1)/下一页(2)）
     */
    private void getModelList(String id, final int requestType) {

        if (requestType == REQUEST_MORE) {
            // Example: after page 1, a next-page request sends page=2, and any fresh request goes
            // back to page=1.
            currentPage++;
        } else {
            currentPage = 1;
        }

        // Asks for twelve rows of the given page in this category; the callback only posts
        // messages and leaves all view work to handleResult on the handler.
        RestClient.okHttpGet(SecondaryActivity.this, RelativeURL.LIST_MODEL_DETAIL_LIST + "?page=" + currentPage + "&rows=12&secondModelTypeId=" + id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                baseHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so only the failure branch
                    // closes the response explicitly.
                    String resData = response.body().string();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = resData;
                    // The request type travels in arg1 so handleResult can tell a fresh load from
                    // an appended page.
                    msg.arg1 = requestType;
                    baseHandler.sendMessage(msg);
                } else {
                    response.close();
                    baseHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * 清空列表数据
     */
    private void clearModelList() {
        if (modelInfosList.size() > 0) {
            modelInfosList.clear();
        }
    }

    /**
     * 更新所有更新数据后的列表
     *
     * @param requestType 当前请求类型
     * @param resultType  当前请求结果
     * @param startIndex  更新内容的起始索引
     */
    private void updateModelList(int requestType, int resultType, int startIndex, boolean success) {

        if (success) {
            // The list panel is shown first; the fresh, no-result case then switches to the
            // no-result panel instead.
            updateResultUi();
            switch (requestType) {
                case REQUEST_FRESH:
                    switch (resultType) {
                        case RESULT_NONE:
                            updateNoResultUi();
                            break;
                        case RESULT_MORE:
                            modelListAdapter.setModelInfosList(modelInfosList);
                            // A fresh load can replace every item, so the whole adapter is
                            // refreshed rather than a range.
                            modelListAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
                case REQUEST_MORE:
                    switch (resultType) {
                        case RESULT_NONE:
                            // With no further rows, the list stays as it is and only a short toast
                            // is shown.
                            Toast.makeText(this, getString(R.string.no_more_result), Toast.LENGTH_SHORT).show();
                            break;
                        case RESULT_MORE:
                            modelListAdapter.setModelInfosList(modelInfosList);
                            // Reports the appended items as inserted. For example, 12 old items
                            // plus 12 new gives start 12 and count 12.
                            modelListAdapter.notifyItemRangeInserted(startIndex, modelInfosList.size() - startIndex);
                            break;
                    }
                    break;
            }
        } else {
            updateErrUi();
        }

    }


    /**
     * 是否滑到底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // Example: an extent of 800 plus an offset of 1200 reaches a range of 2000, so the list is
        // at the bottom. A list shorter than the view has offset 0 and extent equal to range, so
        // it also counts as being at the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 重置ui
     */
    private void initUi() {
        // Each of the four panel methods shows exactly one of loading, error, list and no-result,
        // and hides the other three.
        llLoading.setVisibility(View.VISIBLE);
        llErr.setVisibility(View.GONE);
        rcvModelList.setVisibility(View.GONE);
        llNoResult.setVisibility(View.GONE);
    }

    /**
     * 加载失败ui
     */
    public void updateErrUi() {
        // Reached through message 2 for network failures, non-success replies and JSON errors, for
        // fresh and next-page loads alike.
        llErr.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        rcvModelList.setVisibility(View.GONE);
        llNoResult.setVisibility(View.GONE);
    }

    /**
     * 无查询结果ui
     */
    private void updateNoResultUi() {
        llErr.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        rcvModelList.setVisibility(View.GONE);
        llNoResult.setVisibility(View.VISIBLE);
    }

    /**
     * 模型列表ui
     */
    private void updateResultUi() {
        llErr.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        rcvModelList.setVisibility(View.VISIBLE);
        llNoResult.setVisibility(View.GONE);
    }
}
