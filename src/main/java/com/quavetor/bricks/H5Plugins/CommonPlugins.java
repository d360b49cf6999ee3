/*
 * Exposes native helpers to the hosted web page through StandardFeature methods named plus*. Each
 * method takes the page's arguments as a JSONArray whose first element is itself an array holding
 * the real parameters. Getters return a JSON object wrapped by JSUtil.wrapJsVar. Static fields
 * hold state shared across the app: the current printer id and name, the two modeling flags, and
 * the model paths and file id. Native code writes these through the static setters and the page
 * reads them back, so the page only sees values set before it asks. Several methods cast the
 * webview's host activity to one specific Activity class and post to its baseHandler, so they work
 * only when called from a page hosted by that activity; any other host throws ClassCastException.
 */
package com.quavetor.bricks.H5Plugins;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.quavetor.bricks.activities.AddEquipmentActivity;
import com.quavetor.bricks.activities.FunsModelingActivity;
import com.quavetor.bricks.activities.ModelingActivity;
import com.quavetor.bricks.activities.PrinterHandleControlActivity;
import com.quavetor.bricks.ble.BleDatas;
import com.quavetor.bricks.ble.BleService;
import com.quavetor.bricks.utils.AccessUtils;
import com.quavetor.bricks.utils.FileUtils;
import com.quavetor.bricks.utils.LanguageUtils;
import com.quavetor.bricks.utils.UserUtils;
import com.quavetor.bricks.wedgits.NotifyTipsDialog;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存某些常用数据的操控方法类
 */
public class CommonPlugins extends StandardFeature{
    private final String TAG="commonPlugins";
    @Override
    public void onStart(Context context, Bundle bundle, String[] args) {

    }
    public static NotifyTipsDialog dialog;
    //模型路径相关参数
    private static String remoteModelPath="";
    private static String localModelPath="";
    private static String modelFileId="";

    /**
     * 获取用户id
     */
    private final String userId="00000000-0000-4000-8000-000000000001";
    /**
     * 获取正在使用的打印机ID
     */
    private static String printerId="00000000-0000-4000-8000-000000000002";
    /**
     * 获取正在使用的打印机Name
     */
    private static String printerName="";
    /**
     * 获取正在配置的网页是否为手动配置的板
     */
    private static boolean isHands; //正在配置的网页尾手动配置的板

    /**
     * 获取建模中是否为编辑的模型
     */
    private static boolean isEditModeling; //正在建模中是否为编辑的模型
    /**
     * 获取用户id和printer id
     * @param webview
     * @param jsonArray
     */
    public String plusGetUserAndPrinterInfo(IWebview webview, JSONArray jsonArray){
        Log.i(TAG, "plusGetUserAndPrinterInfo: ");
        JSONObject userJson=null;
        try {
            userJson=new JSONObject();
            // The userId value comes from UserUtils for the host activity, not from the userId
            // field above. putOpt leaves out a key whose value is null.
            userJson.putOpt("userId", UserUtils.getUserUtilInstace().getUser(webview.getActivity()));
            userJson.putOpt("printerID",printerId);
            userJson.putOpt("printerName",printerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a putOpt call throws, the object filled up to that point is still returned.
        return JSUtil.wrapJsVar(userJson);
    }

    /**
     * 显示或关闭 建模提示的Dialog
     * @param web
     * @param array
     */
    public void plusShowPrintingPageInTips(IWebview web, JSONArray array){
        //按页面类型通知对应的Activity
        try {
            // Arguments arrive nested: a call with [[1]] reads 1 here from the first inner array.
            JSONArray jArray = array.getJSONArray(0);
            // The page type picks the host activity and message: 0 sends message 0 to
            // PrinterHandleControlActivity, 1 sends message 2 to ModelingActivity, and 2 sends
            // message 0 to FunsModelingActivity, which then finishes and opens the printing page.
            // Any other value is ignored. The cast must match the activity actually hosting the
            // webview.
            switch (jArray.getInt(0)){
                case 0:
                   ((PrinterHandleControlActivity)web.getActivity()).baseHandler.sendEmptyMessage(0);
                    break;
                case 1:
                    ((ModelingActivity)web.getActivity()).baseHandler.sendEmptyMessage(2);
                    break;
                case 2:
                    ((FunsModelingActivity)web.getActivity()).baseHandler.sendEmptyMessage(0);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开绑定打印机页面
     * @param web
     * @param array
     */
    public void plusStartActivityToBind(IWebview web, JSONArray array){
        // The page's arguments are ignored; this only opens the bind screen on top of the host
        // activity.
        Intent intent = new Intent(web.getActivity(), AddEquipmentActivity.class);
        web.getActivity().startActivity(intent);
    }
    /**
     * 设置是否为手动配置页
     * @param ishands
     */
    public static void setIsHands(boolean ishands){
        // Read back by the page through plusGetCurrentModelingState, where both flags report false
        // until set.
        isHands=ishands;
    }

    public static Boolean getIsHands(){
        return isHands;
    }
    public static Boolean getIsEditModeling(){
        return isEditModeling ;
    }
    public static void setIsEditModeling(boolean isEdit){
        isEditModeling=isEdit;
    }
    /**
     * 获取当前建模状态
     * @param web
     * @param array
     * @return
     */
    public String plusGetCurrentModelingState(IWebview web, JSONArray array){
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject();
            jsonObject.putOpt("isHands",isHands);
            jsonObject.putOpt("isEditModeling",isEditModeling);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSUtil.wrapJsVar(jsonObject);
    }
    /**
     * Writes the page's first inner string argument to a new .stl file in the modeling history
     * folder and returns its path as uploadPath. On any JSON or IO exception the returned object
     * has no uploadPath, so the page can detect failure by that key being absent.
     */
    public String plusSaveStlFile(IWebview web, JSONArray array){
        JSONObject jsonObject=null;
        String path="";
        try {
            jsonObject=new JSONObject();
            //获取文件夹路径，如果文件夹不存在则创建文件夹
             path= FileUtils.getModelingHisPath();
            File dir=new File(path);
            RandomAccessFile raf;
            if (!dir.exists()){
                dir.mkdirs();
            }

            // The file name is a 17-digit timestamp running from the year down to milliseconds, so
            // each save within a different millisecond gets its own file.
            SimpleDateFormat df=new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String fileName=df.format(new Date());
            raf = new RandomAccessFile(path+"/"+fileName+".stl", "rw");
            Log.i(TAG, "plusSaveStlFile: "+path+"/"+fileName+".stl");
            try {
                // getBytes() encodes the string with the platform default charset. The finally
                // block closes the file even when the JSON lookup throws.
                raf.write(array.getJSONArray(0).getString(0).getBytes());
            } finally {
                raf.close();
            }
            // Set only after the write and close have succeeded.
            jsonObject.putOpt("uploadPath",path+"/"+fileName+".stl");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return JSUtil.wrapJsVar(jsonObject);
    }

    public static void setLocalAndRemoteModelPath(String local,String remote){
        localModelPath=local;
        remoteModelPath=remote;
    }
    /**
     * 获取模型的本地地址和远程地址
     * @param web
     * @param array
     * @return
     */
    public String plusGetLocalAndRemoteModelPathAndID(IWebview web, JSONArray array){
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject();
            // modelFileId is set separately through setModelFileId, so it can differ in timing
            // from the two paths.
            jsonObject.putOpt("localModelPath",localModelPath);
            jsonObject.putOpt("remoteModelPath",remoteModelPath);
            jsonObject.putOpt("modelFileId",modelFileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSUtil.wrapJsVar(jsonObject);
    }

    /**
     * h5判断手机是否具备蓝牙功能
     * @param web
     * @param array
     * @return
     */
    public String plusGetHasBleFeature(IWebview web, JSONArray array) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // hasBle is true only when the device reports Bluetooth LE support and the host
            // ModelingActivity has a non-null adapter. The ModelingActivity cast is evaluated only
            // after the feature check passes.
            if (!web.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                jsonObject.putOpt("hasBle", false);

            } else {
                if (((ModelingActivity) web.getActivity()).getmBluetoothAdapter() == null) {
                    jsonObject.putOpt("hasBle", false);
                } else {
                    jsonObject.putOpt("hasBle", true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSUtil.wrapJsVar(jsonObject);

    }
    /**
     * 获取蓝牙模块对应的权限
     * @param web
     * @param array
     */
    public void plusAccessCoarseLocation(IWebview web, JSONArray array){
        // Starts the coarse-location permission request with request code 104 and returns nothing
        // to the page; the outcome is handled by AccessUtils and the host activity.
        AccessUtils.handleAccessFirstStep(web.getActivity(),AccessUtils.coarseLocationPerssions,104);
    }

    /**
     * 获取正在链接的蓝牙列表
     * @param web
     * @param array
     * @return
     */
    public String plusGetCurrentBleDeviceList(IWebview web, JSONArray array) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONArray jsonArray=new JSONArray();
            // Each entry's position in bleDevices equals its index in getBleModels(). For example,
            // two known models produce two objects, each with name, bondState and linkedState.
            for (int i=0;i<BleDatas.getDatas().getBleModels().size();i++){
                JSONObject json=new JSONObject();
                json.putOpt("name",BleDatas.getDatas().getBleModels().get(i).getName());
                json.putOpt("bondState",BleDatas.getDatas().getBleModels().get(i).getBondState());
                json.putOpt("linkedState",BleDatas.getDatas().getBleModels().get(i).isLink());
                jsonArray.put(json);
            }
            jsonObject.putOpt("bleDevices",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSUtil.wrapJsVar(jsonObject);

    }

    /**
     * 配对蓝牙
     * @param web
     * @param array
     */
    public void plusPairBleDevice(IWebview web, JSONArray array) {
        try {
            Log.i(TAG, "plusPairBleDevice: "+array.getJSONArray(0).getInt(0));
            // The first inner argument is an index into getBleDevices() and must lie within that
            // list. After starting the bond, the same arguments are passed to plusConnectBleDevice
            // so a connect request follows.
            BleDatas.getDatas().getBleDevices().get(array.getJSONArray(0).getInt(0)).createBond();
            plusConnectBleDevice(web,array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 链接蓝牙的方法
     * @param web
     * @param array
     */
    public void plusConnectBleDevice(IWebview web, JSONArray array){
        try {
            // The device index travels as arg1 of a what=0 message to ModelingActivity's handler,
            // which performs the connection.
            int index=array.getJSONArray(0).getInt(0);
            Message message=new Message();
            message.what=0;
            message.arg1=index;
            ((ModelingActivity)web.getActivity()).baseHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param id  设置modelFileId
     */
    public static void setModelFileId(String id){
        modelFileId=id;
    }
    /**
     * 获取Brick服务返回的数据
     * @param web
     * @param array
     * @return
     */
    public String plusGetBricksPositions(IWebview web, JSONArray array) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONArray jsonArray=new JSONArray();
            // Each array in BleService.getmList() becomes an inner JSON array in the same order.
            // For example, arrays [1,2] and [3] give {"mPosition":[[1,2],[3]]}.
            for (int i=0;i<BleService.getmList().size();i++){
                JSONArray positionArray=new JSONArray();
                for (int j=0;j<BleService.getmList().get(i).length;j++){
                    positionArray.put(BleService.getmList().get(i)[j]);
                }
                jsonArray.put(positionArray);
            }
            jsonObject.putOpt("mPosition",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "plusGetBricksPositions: "+JSUtil.wrapJsVar(jsonObject));
        return JSUtil.wrapJsVar(jsonObject);
    }

    /**
     * 设置当前打印机ID
     * @param id
     */
    public static void setPrinterId(String id){
        printerId =id;
    }
    public static void setPrinterName(String name){
        printerName =name;
    }

    /**
     * 设置打印机ID和name
     * @param web
     * @param array
     */
    public void plusSetPrinterIdAndName(IWebview web, JSONArray array) {
        try {
            // Expects [[id, name]]. The id is stored before the name is read, so a call missing
            // the name updates only the id.
            setPrinterId(array.getJSONArray(0).getString(0));
            setPrinterName(array.getJSONArray(0).getString(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String plusGetCurrentLan(IWebview web, JSONArray array) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The language reported by LanguageUtils is returned under the key "lan".
            jsonObject.putOpt("lan",LanguageUtils.getLanguageInstace().currentLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSUtil.wrapJsVar(jsonObject);
    }

    /**
     * 在网页中执行textcon脚本
     * @param web
     * @param array
     */
    public static void plusAccessCamera(IWebview web, JSONArray array) {
        // Runs the literal script text in the calling webview; the arguments are not used.
        web.executeScript("textcon");
    }
}
