/*
 * Loads one model's details from the server and shows its name, upload time, description, image
 * carousel and file list. getModelDetailData sends a GET request for the model id taken from the
 * launching intent. Its callback touches no views; it only posts messages to baseHandler, and
 * handleResult parses the JSON and updates the views and the shared modelFileInfos list. The
 * adapter is built once around that same list, so refilling the list and notifying the adapter is
 * how new files appear. Tapping a file stores its remote path and id in CommonPlugins and opens
 * ModelingActivity.
 */
package com.quavetor.bricks.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.quavetor.bricks.H5Plugins.CommonPlugins;
import com.quavetor.bricks.R;
import com.quavetor.bricks.adapters.ModelFileListAdapter;
import com.quavetor.bricks.base.BaseActivity;
import com.quavetor.bricks.base.BaseHandler;
import com.quavetor.bricks.common.JsonKey;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;
import com.quavetor.bricks.models.ModelFileInfo;
import com.quavetor.bricks.network.RelativeURL;
import com.quavetor.bricks.network.RestClient;
import com.quavetor.bricks.utils.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelDetailActivity extends BaseActivity implements BaseHandler.OnHandleMessage, OnRecyclerViewOnClickListener {

    private ConvenientBanner cbModelImg;
    private ImageView ivBack;
    private TextView tvModelName;
    private TextView tvUploadTime;
    private TextView tvDescription;
    private RecyclerView rcvFileList;
    private BaseHandler baseHandler;
    private List<ModelFileInfo> modelFileInfos;
    private ModelFileListAdapter modelFileListAdapter;

    /**
     * Query prefix for the detail endpoint; for modelId "42" the request path becomes
     * RelativeURL.MODEL_DETAIL_DATA followed by "?modelId=42".
     */
    private final String MODEL_ID = "?modelId=";
    private String modelId;
    private final String TAG = "ModelDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Reads modelId, so modelId must already hold the intent extra here; a null modelId throws
        // at isEmpty.
        getModelDetailData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs position values of the back button and the file list; both views must already have
        // been looked up, or these calls throw.
        Log.i(TAG, "onResume: x"+ivBack.getX());
        Log.i(TAG, "onResume: trx"+ivBack.getTranslationX());
        Log.i(TAG, "onResume: left"+ivBack.getLeft());

        Log.i(TAG, "onResume: x"+rcvFileList.getX());
        Log.i(TAG, "onResume: trx"+rcvFileList.getTranslationX());
        Log.i(TAG, "onResume: left"+rcvFileList.getLeft());
    }

    @Override
    public void setBaseView() {
        setContentView(R.layout.activity_model_detail);
    }

    @Override
    public void initWedgit() {
        cbModelImg = findViewById(R.id.cb_model_img);
        tvModelName = findViewById(R.id.tv_model_name);
        tvUploadTime = findViewById(R.id.tv_model_upload_time);
        tvDescription = findViewById(R.id.tv_model_description);

        ivBack = findViewById(R.id.iv_back);
        rcvFileList = findViewById(R.id.rcv_model_file_list);
    }

    @Override
    public void initData() {
        // getStringExtra returns null when the launching intent has no extra under this key.
        modelId = getIntent().getStringExtra(SecondaryActivity.MODEL_DATA);
        modelFileInfos = new ArrayList<>();
        // The adapter is given modelFileInfos itself, so later clear and add calls on this list
        // change what it shows once it is notified.
        modelFileListAdapter = new ModelFileListAdapter(this,modelFileInfos);
        modelFileListAdapter.setOnItemClickListener(this);
        rcvFileList.setLayoutManager(new LinearLayoutManager(this));
        rcvFileList.setAdapter(modelFileListAdapter);
        baseHandler = new BaseHandler(this,this);

    }

    @Override
    public void initWedgitListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void handleResult(Message msg) {
        // Message 1 carries the response body in msg.obj; message 2 marks a failed or rejected
        // request.
        switch (msg.what) {
            case 1:
                String responseInfo = msg.obj.toString();
                Log.i(TAG, "handleResult:"+responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // A missing key or wrong type throws JSONException and stops parsing at that
                    // point; any text already set stays on screen.
                    boolean success = jsonObject.getBoolean(JsonKey.JSON_SUCCESS_KEY);
                    if (success) {
                        JSONObject rowJsonObject = jsonObject.getJSONObject(JsonKey.JSON_ROWS);
                        // An empty rows object leaves every view and the file list unchanged.
                        if (rowJsonObject.length() > 0) {
                            tvModelName.setText(rowJsonObject.getString(JsonKey.JSON_NAME));
                            tvUploadTime.setText(rowJsonObject.getString(JsonKey.JSON_UPLOAD_TIME));
                            // Two full-width spaces are prepended as a first-line indent.
                            tvDescription.setText("　　"+rowJsonObject.getString(JsonKey.JSON_DESCRIPTION));
                            JSONArray modelImgJsonArray = rowJsonObject.getJSONArray(JsonKey.JSON_MODEL_IMAGE);
                            // The carousel is only set up when there is at least one image; each
                            // entry contributes its big-path string, in array order.
                            if (modelImgJsonArray.length() > 0) {
                                List<String> modelImgs = new ArrayList<>();
                                for(int i=0;i<modelImgJsonArray.length();i++){
                                    modelImgs.add(modelImgJsonArray.getJSONObject(i).getString(JsonKey.JSON_BIG_PATH));
                                }
                                initModelImage(modelImgs);
                            }

                            JSONArray modelFileArray = rowJsonObject.getJSONArray(JsonKey.JSON_MODEL_FILES);
                            // Clearing before refilling keeps a repeated response from appending
                            // duplicates to the list the adapter shows.
                            clearModelFileList();
                            if(modelFileArray.length()>0){
                                for (int i=0;i<modelFileArray.length();i++){
                                    JSONObject modelFileJsonObject = modelFileArray.getJSONObject(i);
                                    // The JSON_FILE_EXE, name, size, id and path values are passed
                                    // by position, so their order must follow the ModelFileInfo
                                    // constructor.
                                    ModelFileInfo modelFileInfo = new ModelFileInfo(modelFileJsonObject.getString(JsonKey.JSON_FILE_EXE),
                                            modelFileJsonObject.getString(JsonKey.JSON_FILE_NAME),
                                            modelFileJsonObject.getString(JsonKey.JSON_FILE_SIZE),
                                            modelFileJsonObject.getString(JsonKey.JSON_ID),
                                            modelFileJsonObject.getString(JsonKey.JSON_PATH));
                                    modelFileInfos.add(modelFileInfo);
                                }
                            }

                            updateModelFileList(true);
                        }
                    } else {
                        // A response whose success flag is false takes the same message 2 route as
                        // a network failure.
                        baseHandler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                updateModelFileList(false);
                break;
        }
    }

    private void getModelDetailData() {
        String modelDetailUrl = "";
        // With an empty modelId the URL stays the empty string and is passed to okHttpGet as it
        // is.
        if(!modelId.isEmpty()){
            modelDetailUrl = MODEL_ID + modelId;
            modelDetailUrl = RelativeURL.MODEL_DETAIL_DATA+modelDetailUrl;
        }
        RestClient.okHttpGet(this, modelDetailUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                baseHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it, so this branch
                    // needs no explicit close.
                    String responseInfo = response.body().string();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = responseInfo;
                    baseHandler.sendMessage(msg);
                } else {
                    // Closing the unread response releases its connection before the failure
                    // message is sent.
                    response.close();
                    baseHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void initModelImage(List<String> modelImgs) {
        // Each page is a LocalImageHolderView showing one image URL; the two indicator drawables
        // are the normal and the focused dot.
        cbModelImg.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, modelImgs).setPageIndicator(new int[]{
                R.mipmap.ic_page_indicator,
                R.mipmap.ic_page_indicator_focused
        }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    private void clearModelFileList(){
        if(modelFileInfos.size()>0){
            modelFileInfos.clear();
        }
    }

    /**
     * When success is true and the list has entries, they are handed to the adapter and the view
     * is refreshed. When success is true and the list is empty, the list is only cleared and the
     * adapter is not notified.
     */
    private void updateModelFileList(boolean success) {
        if(success){
            if(modelFileInfos.size()>0)
            {
                modelFileListAdapter.setModelFileInfos(modelFileInfos);
                modelFileListAdapter.notifyDataSetChanged();
            }else{
                clearModelFileList();
            }
        }
    }


    private void updateUi(boolean isNet) {
    }

    @Override
    public void onItemClick(View v, String remoteFilePath, int position) {
        // ModelingActivity reads these static settings: hands mode off, edit mode on, an empty
        // local path with this row's remote path, and this row's file id.
        CommonPlugins.setIsHands(false);
        CommonPlugins.setIsEditModeling(true);
        CommonPlugins.setLocalAndRemoteModelPath("", remoteFilePath);
        // position indexes modelFileInfos, the list the adapter renders, so the id belongs to the
        // tapped row.
        CommonPlugins.setModelFileId(modelFileInfos.get(position).getId());
        startActivity(new Intent(ModelDetailActivity.this,ModelingActivity.class));
    }

    /**
     * Carousel page holder: createView builds the page view and keeps it, and UpdateUI then loads
     * each page's URL into that view.
     */
    class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String>{
        private RoundCornerImageView rciv;
        @Override
        public View createView(Context context) {
            // The cast requires the root of ricv_model_detail to be a RoundCornerImageView.
            rciv = (RoundCornerImageView) View.inflate(context,R.layout.ricv_model_detail,null);
            return rciv;
        }

        @Override
        public void UpdateUI(Context context, int position, String stringData) {
            ImageUtils.showImage(stringData,rciv);
        }
    }
}
