/*
 * Shows the user's bound printers in a list, switching between loading, error, empty and list
 * views, and sends row taps either to an unbind confirmation or to a printer-state request. The
 * host activity must implement OnFragmentInteractionListener. The fragment asks it for a list
 * refresh or for adding a device through "getlist" and "adddevice" URIs, and the host pushes
 * results back through updateList or updateErrUi. Request callbacks do not touch views; they post
 * Messages to baseHandler, and handleResult updates the screen, dismisses dialogs and starts
 * activities. initWedgit reads widgets from the view that setBaseView stores, so it must run after
 * it.
 */
package com.quavetor.bricks.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavetor.bricks.H5Plugins.CommonPlugins;
import com.quavetor.bricks.R;
import com.quavetor.bricks.activities.AddEquipmentActivity;
import com.quavetor.bricks.activities.PrinterHandleControlActivity;
import com.quavetor.bricks.activities.PrinterPrintingActivity;
import com.quavetor.bricks.adapters.PrinterListAdapter;
import com.quavetor.bricks.base.BaseFragment;
import com.quavetor.bricks.base.BaseHandler;
import com.quavetor.bricks.common.JsonKey;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;
import com.quavetor.bricks.models.NetPrinterInfo;
import com.quavetor.bricks.models.PrinterInfo;
import com.quavetor.bricks.models.TipsObj;
import com.quavetor.bricks.network.RelativeURL;
import com.quavetor.bricks.network.RestClient;
import com.quavetor.bricks.utils.AccessUtils;
import com.quavetor.bricks.utils.UserUtils;
import com.quavetor.bricks.wedgits.NotifyTipsDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备界面
 */
public class EquipmentFragment extends BaseFragment implements View.OnClickListener, NotifyTipsDialog.OnPossitiveConfirm, OnRecyclerViewOnClickListener, BaseHandler.OnHandleMessage {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Confirmation dialog that gets EVENTCODE_BIND in initData; confirming it opens
     * AddEquipmentActivity, and getDialog hands it out.
     */
    private NotifyTipsDialog tipsBinddialog;
    /**
     * Asks before unbinding a printer; after confirmation it stays open until the unbind reply
     * reaches handleResult.
     */
    private NotifyTipsDialog tipsUnBinddialog;

    private final String TAG = EquipmentFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;

    private RecyclerView rcvPrinterList;
    private LinearLayout llAddEquipment, llLoading, llErr;
    private AppCompatButton btnReload;
    private ImageView ivBgAddEquip, ivAddPrinter;
    private TextView tvAddEquip;
    private PrinterListAdapter printerListAdapter;
    /**
     * Receives MSG_PRINTER_STATE, MSG_ERROR and MSG_UNBIND from the request callbacks and passes
     * them to handleResult.
     */
    private BaseHandler baseHandler;
    private View view;
    private final String userId = "c03f51f3-1ad6-4d97-9b61-f9c448ffca12";//本地测试用户id
    private final String printerId = "7801d172-af8c-418e-a377-808e7c92322c";//本地测试打印机id
    /**
     * Message codes must stay distinct from each other because handleResult switches on msg.what.
     */
    private final int MSG_PRINTER_STATE = 0;//获取到当前打印机状态
    private final int MSG_ERROR = 1;//请求失败
    private final int MSG_UNBIND = 2;//解绑打印机
    /**
     * Matched against TipsObj.eventCode in onPossitive; they share values with the message codes
     * but are read in a different switch, so they do not clash.
     */
    private final int EVENTCODE_BIND = 1;//点击没有打印机按钮，弹窗绑定打印机
    private final int EVENTCODE_UNBIND = 2;//解绑打印机
    private String IMEI;//设备唯一标识
    /**
     * Used as the scheme of Uri.fromParts(scheme, "", class name), which gives for example
     * getlist:#com.quavetor.bricks.fragments.EquipmentFragment.
     */
    public final String INTERACITON_GET_LIST = "getlist";//获取打印机列表
    public final String INTERACITON_ADD_DEVICE = "adddevice";//添加设备

    /**
     * The parameters go into the arguments Bundle rather than fields, so they are still there when
     * the framework re-creates the fragment through the empty constructor.
     */
    public static EquipmentFragment newInstance(String param1, String param2) {
        EquipmentFragment fragment = new EquipmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public EquipmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        // Arguments are null when the fragment is built with the constructor instead of
        // newInstance; both parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private boolean isAccess = false;//是否有电话权限，第一次启动给出权限，之后每次进入直接获取最新的打印机列表

    /**
     * isAccess only records that the first onResume has run; it is set true whether or not the
     * permission is later granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // The first resume shows the loading view and starts the permission request but sends no
        // getlist itself; every later resume asks the host to refresh the list.
        if (!isAccess) {
            isAccess = true;
            initUi();
            handleImeiTips();
        } else {
            mListener.onFragmentInteraction(Uri.fromParts(INTERACITON_GET_LIST, "", getClass().getName()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: ");
    }

    /**
     * Forwards the uri only while attached, since onDetach sets mListener to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * A host that does not implement the listener makes attaching fail at once with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach: ");
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach: ");
        // Dropped so the fragment keeps no reference to the detached activity.
        mListener = null;
    }

    @Override
    public View setBaseView(LayoutInflater inflater, ViewGroup container) {
        // Kept in the view field because initWedgit looks up every widget from it.
        view = inflater.inflate(R.layout.fragment_equipment, container, false);
        return view;
    }

    @Override
    public void initWedgit() {
        rcvPrinterList = view.findViewById(R.id.rcv_printer_list);
        llAddEquipment = view.findViewById(R.id.ll_add_equip);
        ivAddPrinter = view.findViewById(R.id.iv_add_equip);
        ivBgAddEquip = view.findViewById(R.id.iv_bg_add_equip);
        tvAddEquip = view.findViewById(R.id.tv_add_equip);
        llLoading = view.findViewById(R.id.ll_loading);
        llErr = view.findViewById(R.id.ll_error);
        btnReload = view.findViewById(R.id.btn_reload);
        // Both dialogs report confirmations back to this fragment through onPossitive, since it is
        // passed as the OnPossitiveConfirm.
        tipsBinddialog = new NotifyTipsDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar, getString(R.string.note_no_binded_printer), this, false);
        tipsUnBinddialog = new NotifyTipsDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar, getString(R.string.is_unbind), this, false);
    }

    @Override
    public void initData() {
        rcvPrinterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        printerListAdapter = new PrinterListAdapter(getActivity());
        // Row taps come back through onItemClick with the tapped view, the row's id string and its
        // adapter position.
        printerListAdapter.setItemclickListen(this);
        rcvPrinterList.setAdapter(printerListAdapter);
        // Only the bind dialog gets a preset event code. The unbind dialog receives a fresh
        // TipsObj carrying the printer's serial number and position each time a row's unbind
        // icon is tapped.
        tipsBinddialog.setEmptyTips(EVENTCODE_BIND);
        // Bound to this fragment so that posted messages end up in handleResult.
        baseHandler = new BaseHandler(getActivity(), this);
    }

    @Override
    public void initWedgitListener() {
        ivAddPrinter.setOnClickListener(this);
        tvAddEquip.setOnClickListener(this);
        btnReload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reload repeats the first-resume path: loading view plus permission request. The add icon
        // and the add text both ask the host to start adding a device.
        switch (v.getId()) {
            case R.id.btn_reload:
                initUi();
                handleImeiTips();
                break;
            case R.id.iv_add_equip:
            case R.id.tv_add_equip:
                mListener.onFragmentInteraction(Uri.fromParts(INTERACITON_ADD_DEVICE, "", getClass().getName()));
                break;
        }
    }

    @Override
    public void onCloseBtnClick(TipsObj obj) {

    }

    @Override
    public void onPossitive(TipsObj obj) {
        // eventCode comes from setEmptyTips for the bind dialog or from onItemClick for the unbind
        // dialog.
        switch (obj.eventCode) {
            case EVENTCODE_BIND:
                startActivity(new Intent(getActivity(), AddEquipmentActivity.class));
                // The bind dialog is dismissed right after the activity is started, unlike the
                // unbind dialog, which waits for the server.
                tipsBinddialog.dismiss();
                break;
            case EVENTCODE_UNBIND:
                // eventObj holds the serial number and arg1 holds its adapter position, both set in
                // onItemClick. The unbind dialog is dismissed only when the server reply comes
                // back, in MSG_UNBIND.
                unBindPrinter(obj.eventObj.toString(), obj.arg1);
                break;
        }
    }

    @Override
    public void onSingleBtnPositive(TipsObj obj) {

    }

    /**
     * 适配android6.0以上获取手机硬件唯一标识imei
     */
    private void handleImeiTips() {
        // Request code 100 identifies this permission request when its result comes back.
        AccessUtils.handleAccessFirstStep(getActivity(), AccessUtils.readPhoneStatePerssions, 100);
    }

    @Override
    public void onItemClick(View v, String eventObj, int arg1) {
        switch (v.getId()) {
            // The unbind icon opens the confirmation; a tap on any other view of the row falls to
            // default and queries that printer's state.
            case R.id.iv_printer_unbind:

                // A new TipsObj is built on every tap, so the dialog always carries the row tapped
                // last.
                TipsObj tipsObj = new TipsObj();
                tipsObj.eventCode = EVENTCODE_UNBIND;
                tipsObj.eventObj = eventObj;
                tipsObj.arg1 = arg1;
                tipsUnBinddialog.setTipsObj(tipsObj);
                tipsUnBinddialog.show();
                break;
            default:
                // The query string is built by hand, for example PRINTER_STATE +
                // "?userId=u1&printerId=p1".
                String param1 = "?userId=" + UserUtils.getUserUtilInstace().getUser(getActivity());
                String param2 = "&printerId=" + eventObj;
                // The printer id and its alias are stored in CommonPlugins before the request is
                // sent, so they are set even if it fails. arg1 must be a valid position in the
                // adapter's data, or get throws IndexOutOfBoundsException.
                CommonPlugins.setPrinterId(eventObj);
                CommonPlugins.setPrinterName(printerListAdapter.getDatas().get(arg1).getPrinterAnotherName());
                RestClient.okHttpGet(getActivity(), RelativeURL.PRINTER_STATE + param1 + param2, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        baseHandler.sendEmptyMessage(MSG_ERROR);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The raw body is handed over as a string; all parsing happens in
                        // handleResult.
                        String json = response.body().string();
                        Message message = new Message();
                        message.what = MSG_PRINTER_STATE;
                        message.obj = json;
                        baseHandler.sendMessage(message);
                    }
                });
                break;

        }

    }

    @Override
    public void handleResult(Message msg) {
        // Runs on the handler for results posted by both request callbacks.
        switch (msg.what) {
            case MSG_PRINTER_STATE:
                String json = msg.obj.toString();
                try {
                    JSONObject result = new JSONObject(json);
                    Log.i(TAG, "handleResult: " + json);
                    Intent intent;
                    // When "success" is false, the server's message is shown as a toast and no
                    // screen is opened.
                    if (result.getBoolean(JsonKey.JSON_SUCCESS_KEY)) {
                        JSONObject object = result.getJSONObject(JsonKey.JSON_ROWS);
                        if (object != null) {
                            // An operational printer opens the control screen, and a paused or
                            // printing one opens the printing screen; any other state string opens
                            // nothing. No extras are put on either intent.
                            switch (object.getString(JsonKey.JSON_STATESTR)) {
                                case NetPrinterInfo.STATE_OPERATIONAL://在线
                                    intent = new Intent(getActivity(), PrinterHandleControlActivity.class);
                                    startActivity(intent);
                                    break;
                                case NetPrinterInfo.STATE_PAUSED://打印中
                                case NetPrinterInfo.STATE_PRINTING:
                                    intent = new Intent(getActivity(), PrinterPrintingActivity.class);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), result.getString(JsonKey.JSON_MSG), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case MSG_ERROR://联网失败
                // Shared by both requests, so a failed state query and a failed unbind show the
                // same toast.
                Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                break;
            case MSG_UNBIND://解绑成功
                // Reuses the json variable declared in the first case, since all cases of a switch
                // share one scope.
                json = msg.obj.toString();
                // Dismissed before parsing, so the dialog closes on any reply, even an unparsable
                // one. On a network failure only MSG_ERROR is sent and the dialog stays open.
                tipsUnBinddialog.dismiss();
                try {
                    JSONObject result = new JSONObject(json);
                    if (result.getBoolean(JsonKey.JSON_SUCCESS_KEY)) {
                        //成功
                        Toast.makeText(getActivity(), getString(R.string.operation_success), Toast.LENGTH_SHORT).show();
                        // After a successful unbind the row is not removed locally; the host is
                        // asked for a fresh list instead.
                        mListener.onFragmentInteraction(Uri.fromParts(INTERACITON_GET_LIST, "", getClass().getName()));
                    } else {
                        Toast.makeText(getActivity(), result.getString(JsonKey.JSON_MSG), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 获取弹窗
     */
    public NotifyTipsDialog getDialog() {
        // Only the bind dialog is exposed; the unbind dialog stays private.
        return tipsBinddialog;
    }

    /**
     * list must not be null, because size() is called on it. Visibility is set first, then the
     * adapter gets the data.
     */
    public void updateList(List<PrinterInfo> list) {
        Log.i(TAG, "updateList: " + list.size());
        updatePrintersUi(list);
        printerListAdapter.setDatas(list);
        printerListAdapter.notifyDataSetChanged();
    }


    /**
     * 更新新版打印机列表ui，分情况显示添加打印机按钮，加载失败界面
     */
    private void updatePrintersUi(List<PrinterInfo> list) {
        Log.i(TAG, "updatePrintersUi: ");
        llLoading.setVisibility(View.GONE);
        llErr.setVisibility(View.GONE);
        // With printers, the list and the small add icon and text are shown. With none, the large
        // add-equipment panel replaces them.
        if (list.size() > 0) {
            rcvPrinterList.setVisibility(View.VISIBLE);
            llAddEquipment.setVisibility(View.GONE);
            ivBgAddEquip.setVisibility(View.VISIBLE);
            tvAddEquip.setVisibility(View.VISIBLE);
        } else {
            rcvPrinterList.setVisibility(View.GONE);
            llAddEquipment.setVisibility(View.VISIBLE);
            ivBgAddEquip.setVisibility(View.GONE);
            tvAddEquip.setVisibility(View.GONE);
        }
    }

    /**
     * 解绑打印机
     *
     * @param printerSerialNum 打印机序列号
     * @param index     当前adapter位置
     */
    private void unBindPrinter(String printerSerialNum, int index) {
        String userId = UserUtils.getUserUtilInstace().getUser(getActivity());
        FormBody.Builder builder = new FormBody.Builder();
        // The user id is read again here rather than taken from a field, so the current logged-in
        // user is sent. The serial number goes out as "printerSerialNumber".
        builder.add("userId", userId);
        builder.add("printerSerialNumber", printerSerialNum);
        // Sent as a form POST with the two fields built above.
        RestClient.okHttpPost(getActivity(), builder, RelativeURL.UNBIND_PRINTER, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast; the unbind dialog stays open.
                baseHandler.sendEmptyMessage(MSG_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Message message = new Message();
                message.obj = json;
                message.what = MSG_UNBIND;
                // The row position travels with the reply in arg1.
                message.arg1 = index;
                baseHandler.sendMessage(message);
            }
        });
    }

    /**
     * 初始化ui
     */
    private void initUi() {
        // Leaves only the loading view visible, hiding the list, the add panel, the error view and
        // the small add controls.
        Log.i(TAG, "initUi: ");
        llLoading.setVisibility(View.VISIBLE);
        llAddEquipment.setVisibility(View.GONE);
        llErr.setVisibility(View.GONE);
        rcvPrinterList.setVisibility(View.GONE);
        ivBgAddEquip.setVisibility(View.GONE);
        tvAddEquip.setVisibility(View.GONE);
    }

    /**
     * 更新错误ui
     */
    public void updateErrUi() {
        // Public so the host can call it when fetching the list fails; it shows the error view
        // with its reload button and hides everything else.
        Log.i(TAG, "updateErrUi: ");
        llErr.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        llAddEquipment.setVisibility(View.GONE);
        rcvPrinterList.setVisibility(View.GONE);
        ivBgAddEquip.setVisibility(View.GONE);
        tvAddEquip.setVisibility(View.GONE);
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private EquipmentFragment.OnFragmentInteractionListener mListener;
}
