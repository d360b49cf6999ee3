/*
 * Loads the model-library category tree from the server and shows its top-level categories in a
 * three-column grid, with loading and error views in between. getModelDir sends the GET request.
 * Its callback posts message 1 carrying the body, or message 2 on failure, to baseHandler, and
 * handleResult parses the JSON into ModelLibDir objects in modelLibDirs. updateModelDir then shows
 * the grid if that list holds entries and the error view otherwise, whose reload button repeats
 * initUi and getModelDir. The first load starts in onActivityCreated and reads the widgets that
 * initWedgit found.
 */
package com.quavetor.bricks.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavetor.bricks.R;
import com.quavetor.bricks.activities.MainActivity;
import com.quavetor.bricks.adapters.MainLibAdapter;
import com.quavetor.bricks.base.BaseFragment;
import com.quavetor.bricks.base.BaseHandler;
import com.quavetor.bricks.common.JsonKey;
import com.quavetor.bricks.models.ModelLibDir;
import com.quavetor.bricks.network.RelativeURL;
import com.quavetor.bricks.network.RestClient;
import com.quavetor.bricks.utils.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面模型库界面，装载模型库目录，分类使用gridLayout显示
 */
public class LibaryFragment extends BaseFragment implements BaseHandler.OnHandleMessage, View.OnClickListener {

    private final String TAG = LibaryFragment.class.getSimpleName();
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView rcvMainLib;
    private LinearLayout llLoading, llErr;
    private AppCompatButton btnReload;
    private GridLayoutManager layoutManager;
    private MainLibAdapter mainLibAdapter;
    private View view;
    /**
     * Filled in place by handleResult, and cleared rather than replaced before each refill; it is
     * also the list given to MainLibAdapter.
     */
    private List<ModelLibDir> modelLibDirs;
    /**
     * Receives messages 1 and 2 from the request callback and passes them to handleResult.
     */
    private BaseHandler baseHandler;

    /**
     * The parameters go into the arguments Bundle, so they are still there when the framework
     * re-creates the fragment.
     */
    public static LibaryFragment newInstance(String param1, String param2) {
        LibaryFragment fragment = new LibaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LibaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        // Arguments are null when the fragment is built with the constructor instead of
        // newInstance.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The first fetch runs here, once per activity creation, not on every resume.
        super.onActivityCreated(savedInstanceState);
        initUi();
        getModelDir();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach: ");
        // A host that does not implement the listener makes attaching fail at once with a
        // RuntimeException.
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
        mListener = null;
    }

    @Override
    public View setBaseView(LayoutInflater inflater, ViewGroup container) {
        // Kept in the view field because initWedgit looks up every widget from it.
        view = inflater.inflate(R.layout.fragment_libary, container, false);
        return view;
    }

    @Override
    public void initWedgit() {
        rcvMainLib = view.findViewById(R.id.rcv_main_lib);
        llLoading = view.findViewById(R.id.ll_loading);
        llErr = view.findViewById(R.id.ll_error);
        btnReload = view.findViewById(R.id.btn_reload);
    }

    @Override
    public void initData() {
        // The list exists before the adapter, so the adapter starts out with an empty list.
        modelLibDirs = new ArrayList<>();
        mainLibAdapter = new MainLibAdapter(getActivity(), modelLibDirs);
        // Three categories per row.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        rcvMainLib.setLayoutManager(layoutManager);
        rcvMainLib.setAdapter(mainLibAdapter);
        // The cast requires MainActivity as the host; any other activity throws ClassCastException
        // here.
        baseHandler = new BaseHandler((MainActivity) getActivity(), this);
    }

    @Override
    public void initWedgitListener() {
        // The reload button is the only view with a listener, which is why onClick does not check
        // the view id.
        btnReload.setOnClickListener(this);
    }

    @Override
    public void handleResult(Message msg) {
        String json;
        switch (msg.what) {
            // Message 1 carries the raw JSON body. Message 2 means the request failed or its reply
            // was unusable, and leads to the error view through an empty list.
            case 1://获取模型库目录列表

                json = msg.obj.toString();
                try {
                    JSONObject result = new JSONObject(json);
                    if (result.getBoolean(JsonKey.JSON_SUCCESS_KEY)) {
                        // The old entries are cleared only once "success" is true.
                        clearModelDir();
                        JSONObject object = result.getJSONObject(JsonKey.JSON_ROWS);
                        JSONArray array = object.getJSONArray(JsonKey.JSON_MODEL_TYPES);
                        List<ModelLibDir> childs;
                        JSONArray childArr;
                        JSONObject child, obj;
                        // Each top-level entry must have a "children" array; a missing key throws
                        // JSONException and leads to the error view.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                obj = array.getJSONObject(i);
                                childArr = obj.getJSONArray(JsonKey.JSON_CHILDREN);
                                childs = new ArrayList<ModelLibDir>();
                                if (childArr.length() > 0) {
                                    for (int j = 0; j < childArr.length(); j++) {
                                        child = childArr.getJSONObject(j);
                                        // Chinese locales take the "name" field and others take
                                        // "ename". Children get a null child list, so the tree is
                                        // two levels deep.
                                        ModelLibDir modelLibDir = DeviceUtils.isChinese(getActivity()) ? new ModelLibDir(child.getString(JsonKey.JSON_NAME), child.getString(JsonKey.JSON_ID), null) : new ModelLibDir(child.getString(JsonKey.JSON_ENAME), child.getString(JsonKey.JSON_ID), null);
                                        childs.add(modelLibDir);
                                    }
                                }
                                // The parent is built after its children so that it can take the
                                // finished child list.
                                ModelLibDir modelLibDir = DeviceUtils.isChinese(getActivity()) ? new ModelLibDir(obj.getString(JsonKey.JSON_NAME), obj.getString(JsonKey.JSON_ID), childs) : new ModelLibDir(obj.getString(JsonKey.JSON_ENAME), obj.getString(JsonKey.JSON_ID), childs);
                                modelLibDirs.add(modelLibDir);
                            }
                        }
                        // If "success" is true but the category array is empty, the list stays
                        // empty and updateModelDir shows the error view.
                        updateModelDir();
                    }else{
                        clearModelDir();
                        updateModelDir();
                    }
                } catch (JSONException e) {
                    // A body that is not the expected JSON shows the error view, as a failure does.
                    e.printStackTrace();
                    // A parse error can leave the list partly filled; message 2 clears it again
                    // before the error view is shown.
                    baseHandler.sendEmptyMessage(2);
                }

                break;
            case 2:
                // Clearing first makes updateModelDir take its empty branch, which shows the error
                // view.
                clearModelDir();
                updateModelDir();
                break;
        }

    }


    /**
     * 请求模型库目录数据
     */
    private void getModelDir() {
        // The request carries no parameters; the whole tree comes back in one reply.
        RestClient.okHttpGet(getActivity(), RelativeURL.LIST_MODEL_PARENT_CHILD, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                baseHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response to release its connection and is reported
                // like a network failure.
                if (!response.isSuccessful()) {
                    response.close();
                    baseHandler.sendEmptyMessage(2);
                    return;
                }
                String json;
                try {
                    // Reading the body can fail on its own; that failure is also reported as
                    // message 2.
                    json = response.body().string();
                } catch (IOException e) {
                    baseHandler.sendEmptyMessage(2);
                    return;
                }
                Message message = new Message();
                message.obj = json;
                message.what = 1;
                baseHandler.sendMessage(message);
            }
        });
    }

    /**
     * 更新模型目录数据
     */
    private void updateModelDir() {
        llLoading.setVisibility(View.GONE);
        // An empty list, from failure or an empty reply, ends in the error view instead of an
        // empty grid.
        if(modelLibDirs.size()>0){
            mainLibAdapter.setModelLibDirs(modelLibDirs);
            mainLibAdapter.notifyDataSetChanged();
            rcvMainLib.setVisibility(View.VISIBLE);
            llErr.setVisibility(View.GONE);
        }else{
            updateErrUi();
        }
    }

    /**
     * 清空原先的数据
     */
    private void clearModelDir(){
        if(modelLibDirs.size()>0){
            modelLibDirs.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // Shows the loading view again before a new request, so the error view disappears while it
        // runs.
        initUi();
        getModelDir();
    }


    /**
     * 初始化ui
     */
    private void initUi(){
        // Shows only the loading view while a request is in progress.
        llLoading.setVisibility(View.VISIBLE);
        llErr.setVisibility(View.GONE);
        rcvMainLib.setVisibility(View.GONE);
    }

    /**
     * 更新错误类型ui
     */
    public void updateErrUi(){
        // Shows the error view with its reload button and hides the loading view and the grid.
        llErr.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        rcvMainLib.setVisibility(View.GONE);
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
    private OnFragmentInteractionListener mListener;
}
