/*
 * Adds a printer by taking a name and a serial number, typed or scanned, verifying the serial
 * against the server and then binding it to the current user. Verification runs both when the
 * serial field loses focus and when confirm is tapped. Network callbacks never touch views; they
 * post messages to baseHandler, and handleResult updates the UI. isSNValid marks a verification
 * started by confirm, and only that path goes on to bindPrinter; a focus-loss verification only
 * shows its result. Scanning first requests camera permission with code 106 through AccessUtils,
 * then opens CaptureActivity and fills the serial field from its result.
 */
package com.quavetor.bricks.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavetor.bricks.R;
import com.quavetor.bricks.base.BaseActivity;
import com.quavetor.bricks.base.BaseHandler;
import com.quavetor.bricks.common.JsonKey;
import com.quavetor.bricks.network.RelativeURL;
import com.quavetor.bricks.network.RestClient;
import com.quavetor.bricks.scan.CaptureActivity;
import com.quavetor.bricks.utils.AccessUtils;
import com.quavetor.bricks.utils.UserUtils;
import com.quavetor.bricks.wedgits.WaitingDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描屏幕增加打印机
 */
public class AddEquipmentActivity extends BaseActivity implements View.OnClickListener ,BaseHandler.OnHandleMessage,View.OnFocusChangeListener, AccessUtils.OnAccessResult {
    /**
     * 页面控件
     */
    private ImageView ivBack,ivConfirm;
    private ImageView ivScan;
    private EditText etPrinterName,etPrinterSn;//打印机名字和打印机SN
    private TextView tvPrinterBrand,tvPrinterModel;//打印机品牌和型号
    private String printerName,printerSn;
    /**
     * 验证成功提示布局
     */
    private LinearLayout llVerifyCorrect,llVerifyError;
    /**
     * Matched in onActivityResult to recognise the scanner's result.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    private BaseHandler baseHandler;
    /**
     * 返回打印机信息
     */
    private final int MSG_VERIFY=1;
    private final int MSG_VERIFY_ERR =2;
    private final int MSG_BIND_PRINTER=3;
    private static boolean isCorrectSn =false;//标识是否认证成功

    /**
     * 等待dialog
     */
    private WaitingDialog waitingDialog;

    private boolean isSNValid = false;//是否点击了确认扫描后 sn值才合法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setBaseView() {
        setContentView(R.layout.activity_add_equipment);
    }

    @Override
    public void initWedgit() {
        etPrinterName =findViewById(R.id.et_printer_name);
        etPrinterSn=findViewById(R.id.et_printer_sn);
        tvPrinterBrand=findViewById(R.id.tv_printer_brand);
        tvPrinterModel=findViewById(R.id.tv_printer_model);
        ivScan=findViewById(R.id.iv_scan);
        llVerifyCorrect=findViewById(R.id.ll_verify_ok);
        llVerifyError=findViewById(R.id.ll_verify_err);
        ivBack=findViewById(R.id.iv_back);
        ivConfirm=findViewById(R.id.iv_confirm);

    }

    @Override
    public void initData() {
        // The handler calls back into handleResult on this activity.
        baseHandler=new BaseHandler(this,this);
        waitingDialog = new WaitingDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        waitingDialog.setWaitText(getString(R.string.loading));
        // Registers this activity so that the camera permission outcome reaches onAccessed or
        // onUnAccessed below.
        AccessUtils.setOnAccessResult(this);
    }

    @Override
    public void initWedgitListener() {
        ivBack.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
        etPrinterSn.setOnFocusChangeListener(this);
        ivScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回按钮
                finish();
                break;
            case R.id.iv_confirm://安装按钮
                // The name is checked first. An empty name only shows a toast, and an empty serial
                // only shows the error layout; neither case sends a request.
                printerName = etPrinterName.getText().toString();
                printerSn = etPrinterSn.getText().toString();
                if (TextUtils.isEmpty(printerName)) {
                    Toast.makeText(this, getString(R.string.a_name_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(printerSn)) {
                    showVerifyResult(false);
                    return;
                }
                // The dialog is shown and isSNValid is set before the request, so the verify
                // response knows it must go on to bind.
                waitingDialog.show();
                isSNValid = true;
                verifySn();
                break;
            case R.id.iv_scan://扫描
                // The code 106 is matched again in onAccessed and onUnAccessed.
                AccessUtils.handleAccessFirstStep(this, AccessUtils.cameraPerssions, 106);

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AccessUtils.handleAccessSecondStep(this,grantResults,permissions,requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            // The scanner returns the serial number under the extra "SerialNo".
            if ((resultCode == RESULT_OK) && (data != null)) {
                String strText = data.getStringExtra("SerialNo");
                etPrinterSn.setText(strText);
            }
        }
    }

    /**
     * 验证打印机SN信息
     * @return
     */
    private boolean verifySn() {
        /**
         * SN合法验证
         */
        String url="?printerSerialNumber="+Uri.encode(printerSn);
        // The result arrives asynchronously through the callback. The returned true does not
        // reflect it and is not used by the callers.
        RestClient.okHttpGet(this, RelativeURL.LIST_PRINTER_BRAND_INFO+url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any transport failure is reported as MSG_VERIFY_ERR.
                baseHandler.sendEmptyMessage(MSG_VERIFY_ERR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback's thread, and only the raw text is handed to
                // the handler. Non-success HTTP statuses also arrive here and are judged in
                // handleResult by the JSON success flag.
                String data=response.body().string();
                Message message=new Message();
                message.obj=data;
                message.what=MSG_VERIFY;
                baseHandler.sendMessage(message);
            }
        });

        return true;
    }

    /**
     * 绑定打印机
     */
    private void bindPrinter(){
        // Sends the serial, the alias and the user id, taking printerSn and printerName as they
        // are when this runs.
        RestClient.okHttpPost(this,new FormBody.Builder().
                add("printerSerialNumber",printerSn).add("printerAlias",printerName)
                .add("userId",UserUtils.getUserUtilInstace().getUser(this)),
                RelativeURL.BIND_PRINTER, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A bind failure reuses MSG_VERIFY_ERR, so it gets the same reset, dialog
                // dismissal and toast.
                baseHandler.sendEmptyMessage(MSG_VERIFY_ERR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data=response.body().string();
                Message message=new Message();
                message.obj=data;
                message.what=MSG_BIND_PRINTER;
                baseHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void handleResult(Message msg) {
        switch (msg.what){
            case MSG_VERIFY:
                String answer=msg.obj.toString();
                try {
                    JSONObject answerJson=new JSONObject(answer);
                    // A missing "success", "rows" or name key throws JSONException, which is
                    // handled as a verify error.
                    if (answerJson.getBoolean(JsonKey.JSON_SUCCESS_KEY)){
                        JSONObject rows=answerJson.getJSONObject(JsonKey.JSON_ROWS);
                        // Brand and model labels are overwritten only when the server returns
                        // non-empty text; otherwise the earlier text stays.
                        if (!TextUtils.isEmpty(rows.getString(JsonKey.JSON_TYPE_NAME))){
                            tvPrinterBrand.setText(rows.getString(JsonKey.JSON_TYPE_NAME));
                        }
                        if ( !TextUtils.isEmpty(rows.getString(JsonKey.JSON_MANUFACTURERNAME))){
                            tvPrinterModel.setText(rows.getString(JsonKey.JSON_MANUFACTURERNAME));
                        }
                        showVerifyResult(true);
                        // The flag is cleared before binding, so a later successful verification
                        // from focus loss cannot bind a second time. The waiting dialog stays up
                        // until the bind response dismisses it.
                        if (isSNValid){
                            isSNValid = false;
                            bindPrinter();
                        }
                    } else {
                        isSNValid=false;
                        showVerifyResult(false);
                        waitingDialog.dismiss();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is turned into a fresh MSG_VERIFY_ERR, which is handled on a
                    // later pass through this method.
                    baseHandler.sendEmptyMessage(MSG_VERIFY_ERR);
                }
                break;
            case MSG_VERIFY_ERR:
                // A failed confirm must not let a later focus-loss verify bind the printer.
                isSNValid = false;
                waitingDialog.dismiss();
                Toast.makeText(AddEquipmentActivity.this,getString(R.string.request_error),Toast.LENGTH_SHORT).show();
                break;
            case MSG_BIND_PRINTER:
                String data=msg.obj.toString();
                try {
                    // Dismissed before parsing, so the dialog closes even if the response is not
                    // valid JSON.
                    waitingDialog.dismiss();
                    JSONObject jsonObject=new JSONObject(data);
                    // Only a successful bind closes the screen; a failure keeps the form open for
                    // another try.
                    if (jsonObject.getBoolean(JsonKey.JSON_SUCCESS_KEY)){
                        Toast.makeText(AddEquipmentActivity.this,getString(R.string.operation_success),Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(AddEquipmentActivity.this,getString(R.string.operation_failed),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the serial field verifies it at once. An empty value shows the error layout and
        // clears isSNValid without sending a request.
        if(!hasFocus){
            printerSn=etPrinterSn.getText().toString();
            if (TextUtils.isEmpty(printerSn)){
                isSNValid=false;
                showVerifyResult(false);
                return;
            }
            // isSNValid is not set here, so a successful response only updates the labels and the
            // result layout.
            verifySn();
        }
    }

    /**
     * 展示验证结果
     * @param correct
     */
    private void showVerifyResult(boolean correct){
        // Exactly one of the two result layouts is visible after each call.
        if (correct){
            llVerifyCorrect.setVisibility(View.VISIBLE);
            llVerifyError.setVisibility(View.GONE);
        }else{
            llVerifyCorrect.setVisibility(View.GONE);
            llVerifyError.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAccessed(int requestCodes) {
        if (requestCodes==106) {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("from_page",4);
            // The scanned serial comes back to onActivityResult under REQUEST_CODE_SCAN.
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    @Override
    public void onUnAccessed(int requestCodes) {
        if (requestCodes==106) {
            // A denied camera permission only shows a toast; the scanner is not opened.
            Toast.makeText(this, getString(R.string.access_camera_onhand), Toast.LENGTH_SHORT).show();
        }
    }
}
