/*
 * Modeling tab offering three entries. A tap records which entry was chosen in modelState and then
 * requests external storage write permission under request code 102, so the choice is already
 * stored when the permission result comes back through AccessUtils. The hosting activity must
 * implement OnFragmentInteractionListener, or attaching fails.
 */
package com.quavetor.bricks.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavetor.bricks.R;
import com.quavetor.bricks.base.BaseFragment;
import com.quavetor.bricks.utils.AccessUtils;

/**
 * 主界面建模界面：新建模型、趣味建模、建模历史
 */
public class ModelingFragment extends BaseFragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View view;
    private RelativeLayout rlNewModel, rlFunModeling, rlModelingHis;

    /**
     * 点击的建模入口：0 新建模型，1 趣味建模，2 建模历史；MainActivity在存储权限(102)通过后读取
     */
    public int modelState;

    private OnFragmentInteractionListener mListener;

    public ModelingFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle, which the framework keeps when it recreates the
     * fragment; onCreate reads them back.
     */
    public static ModelingFragment newInstance(String param1, String param2) {
        ModelingFragment fragment = new ModelingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the empty constructor instead of
        // newInstance, and then both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attach throw, so the contract is
        // checked as soon as the fragment is added.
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
        // Cleared so the fragment no longer refers to the activity after detaching;
        // onButtonPressed then does nothing.
        mListener = null;
    }

    @Override
    public View setBaseView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_modeling, container, false);
        return view;
    }

    @Override
    public void initWedgit() {
        // view is already set here, because BaseFragment calls setBaseView before initWedgit.
        rlNewModel = view.findViewById(R.id.rl_new_model);
        rlFunModeling = view.findViewById(R.id.rl_fun_modeling);
        rlModelingHis = view.findViewById(R.id.rl_modeling_his);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWedgitListener() {
        rlNewModel.setOnClickListener(this);
        rlFunModeling.setOnClickListener(this);
        rlModelingHis.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_new_model:
                modelState = 0;
                break;
            case R.id.rl_fun_modeling:
                modelState = 1;
                break;
            case R.id.rl_modeling_his:
                modelState = 2;
                break;
            // A click from any other view returns here, leaving modelState unchanged and
            // requesting no permission.
            default:
                return;
        }
        // 三个入口都要先有存储权限，结果回到MainActivity.onAccessed/onUnAccessed(102)
        AccessUtils.handleAccessFirstStep(getActivity(), AccessUtils.writeExternalStoragePerssions, 102);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
