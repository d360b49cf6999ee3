/*
 * Lists the files in the modeling history folder and lets the user reopen or delete them. The
 * folder is read again on every resume, switching between the list and a no-result view. Tapping a
 * row stores its local path in CommonPlugins and opens ModelingActivity in edit mode. Tapping the
 * row's delete button shows a confirmation dialog instead, and confirming deletes the file and
 * reads the folder again.
 */
package com.quavetor.bricks.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavetor.bricks.H5Plugins.CommonPlugins;
import com.quavetor.bricks.R;
import com.quavetor.bricks.adapters.ModelingHisAdapter;
import com.quavetor.bricks.base.BaseActivity;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;
import com.quavetor.bricks.models.TipsObj;
import com.quavetor.bricks.utils.FileUtils;
import com.quavetor.bricks.wedgits.NotifyTipsDialog;

import java.io.File;

import static android.content.ContentValues.TAG;

public class ModelingHistoryActivity extends BaseActivity implements OnRecyclerViewOnClickListener, NotifyTipsDialog.OnPossitiveConfirm {

    private RecyclerView rcvModelingHis;
    private ImageView ivBack;
    private ModelingHisAdapter modelingHisAdapter;
    private File path;
    private File[] files;
    private LinearLayout llNoResult;
    private NotifyTipsDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getLocales exists only from API 24, so this logging runs only above Marshmallow.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
            Log.i(TAG, "getLanguage: "+getResources().getString(R.string.modeling_his));
            Log.i(TAG, "getLanguage: "+getResources().getConfiguration().getLocales().toLanguageTags());
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateModelingHis();
    }

    @Override
    public void setBaseView() {
        setContentView(R.layout.activity_modeling_history);
    }

    @Override
    public void initWedgit() {
        ivBack = findViewById(R.id.iv_back);
        rcvModelingHis = findViewById(R.id.rcv_modeling_his);
        llNoResult = findViewById(R.id.ll_no_result);
    }

    @Override
    public void initData() {

        path = new File(FileUtils.getModelingHisPath());
        // files is still null here; the adapter gets the real array from updateModelingHis on
        // resume.
        modelingHisAdapter = new ModelingHisAdapter(this, files, this);
        rcvModelingHis.setLayoutManager(new LinearLayoutManager(this));
        rcvModelingHis.setAdapter(modelingHisAdapter);
        // One dialog is built and reused; each delete request puts its file path into the dialog's
        // TipsObj before the dialog is shown.
        dialog = new NotifyTipsDialog(
                ModelingHistoryActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar,
                getString(R.string.note_delete_modeling_his),
                this,false);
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
    public void onItemClick(View v, String filePath, int position) {
        // The same callback serves whole-row taps and the delete button, which are told apart by
        // the clicked view's id.
        if (v.getId() != R.id.ll_his_delete) {
            CommonPlugins.setIsHands(false);
            CommonPlugins.setIsEditModeling(true);
            // Local path set, with remote path and file id empty, the reverse of a model opened
            // from ModelDetailActivity.
            CommonPlugins.setLocalAndRemoteModelPath(filePath, "");
            CommonPlugins.setModelFileId("");
            startActivity(new Intent(ModelingHistoryActivity.this,ModelingActivity.class));
        } else {
            TipsObj tipsObj = new TipsObj();
            tipsObj.eventObj = filePath;
            dialog.setTipsObj(tipsObj);
            dialog.show();
        }
    }

    private void updateModelingHis(){
        // listFiles returns null when the folder is missing or unreadable, and that is handled
        // like an empty folder; the adapter then keeps its previous array, but the list is hidden.
        files = path.listFiles();
        if (files != null && files.length > 0) {
            rcvModelingHis.setVisibility(View.VISIBLE);
            llNoResult.setVisibility(View.GONE);
            modelingHisAdapter.setFiles(files);
        } else {
            rcvModelingHis.setVisibility(View.GONE);
            llNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPossitive(TipsObj tipsObj) {
        // The result of delete is not checked; the refresh that follows shows whether the file is
        // gone.
        File hisFile = new File(tipsObj.eventObj.toString());
        if (hisFile.exists()) {
            hisFile.delete();
        }
        dialog.dismiss();
        updateModelingHis();
    }

    @Override
    public void onCloseBtnClick(TipsObj tipsObj) {

    }

    @Override
    public void onSingleBtnPositive(TipsObj tipsObj) {

    }
}
