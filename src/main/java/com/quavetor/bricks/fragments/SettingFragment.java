/*
 * Builds a settings screen as a three-page pager: page 0 lists the clear-cache, about and language
 * entries, page 1 shows the about view, and page 2 lists languages with confirm and cancel
 * buttons. The root view from setBaseView must exist before initWedgit inflates the pages and
 * finds the pager, and initWedgit must run before initData and initWedgitListener, which use those
 * views. Tapping an entry switches pages and sets isInConfig, and returnContent goes back to page
 * 0 and clears it. Clearing the cache goes through a confirm dialog whose positive callback lands
 * in onPossitive. Picking a language saves it at once, while the confirm button restarts the host
 * activity.
 */
package com.quavetor.bricks.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.adapters.LanguageAdapter;
import com.quavetor.bricks.adapters.SettingAdapter;
import com.quavetor.bricks.base.BaseFragment;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;
import com.quavetor.bricks.models.AppInfo;
import com.quavetor.bricks.models.TipsObj;
import com.quavetor.bricks.utils.AppUtils;
import com.quavetor.bricks.utils.ImageUtils;
import com.quavetor.bricks.utils.LanguageUtils;
import com.quavetor.bricks.wedgits.NoScrollViewPager;
import com.quavetor.bricks.wedgits.NotifyTipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activities that contain this fragment must implement the
 * {@link SettingFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingFragment extends BaseFragment implements NotifyTipsDialog.OnPossitiveConfirm, View.OnClickListener,OnRecyclerViewOnClickListener{
    private final String TAG="SettingFragment";
    private NoScrollViewPager nsvpSetting;
    /**
     * Root layout returned by setBaseView; initWedgit looks up the pager inside it, so it must be
     * set first.
     */
    private View view;
    //ViewPager中的三个界面
    private View lyContent, lyAbout, lyLanguage;
    //ViewPager中的View列表
    private List<View> viewList;
    //ViewPager适配器
    private SettingAdapter settingAdapter;
    /**
     * Built in initLanguagesData with this fragment as its click listener, so language taps arrive
     * in onItemClick.
     */
    private LanguageAdapter languageAdapter;
    //设置主界面中的条目
    private RelativeLayout rlClearCache, rlAbout, rlLanguage;
    private ImageView ivBack;
    private RecyclerView rcvLanguages;
    //语言选择界面
    private AppCompatButton btnNegative, btnPossitive;
    //当前显示的界面
    private int currentPage;
    //提示对话框，用于清除缓存确认
    private NotifyTipsDialog dialog;
    //发布版本
    private TextView tvVersion;
    //缓存大小
    private TextView tvCache;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    //是否处于详细配置中
    public boolean isInConfig=false;
    /**
     * Host activity, set in onAttach and cleared in onDetach; it is null outside that span, which
     * is why onButtonPressed checks it.
     */
    private OnFragmentInteractionListener mListener;

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SettingFragment.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than into fields, so onCreate can read
        // them back even after the system recreates the fragment.
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        // Arguments are absent when the fragment was made with the bare constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        // Adds only a log line; building the view is left to the superclass.
        return super.onCreateView(inflater, container, savedInstanceState);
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

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach: ");
        // Throws a RuntimeException when the host does not implement
        // OnFragmentInteractionListener, so mListener is non-null whenever the fragment is
        // attached.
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
        // Dropping the reference keeps the fragment from holding the activity after detach.
        mListener = null;
    }

    @Override
    public View setBaseView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false because the caller adds the returned view to container.
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        return view;
    }

    @Override
    public void initWedgit() {
        // The three pages are inflated with no parent; they reach the pager only through viewList
        // and the adapter in initData.
        lyContent = View.inflate(getActivity(), R.layout.ly_setting_content, null);
        lyAbout = View.inflate(getActivity(), R.layout.ly_about, null);
        lyLanguage = View.inflate(getActivity(), R.layout.ly_language, null);
        // Looked up in the root view, so setBaseView must have run before this.
        nsvpSetting = view.findViewById(R.id.nsvpSetting);
        initContentUi();
        initAboutUi();
        initLanguagesUi();
    }

    @Override
    public void initData() {
        // The add order fixes the page indexes (0 content, 1 about, 2 language) that onClick and
        // returnContent pass to setCurrentItem.
        viewList = new ArrayList<>();
        viewList.add(lyContent);
        viewList.add(lyAbout);
        viewList.add(lyLanguage);
        settingAdapter = new SettingAdapter(getActivity(), viewList);
        nsvpSetting.setAdapter(settingAdapter);
        initContentData();
        initLanguagesData();
    }

    @Override
    public void initWedgitListener() {
        initContentListener();
        initAboutListener();
        initLanguagesListener();
    }

    /**
     * @desc 执行清除缓存的动作
     */
    @Override
    public void onPossitive(TipsObj obj) {
        // Dismisses first, then deletes the picasso-cache folder under the app cache directory and
        // re-runs calculateCacheSize so tvCache shows the size after deletion.
        dialog.dismiss();
        ImageUtils.clearCache(new File(getActivity().getCacheDir(),"picasso-cache"));
        Log.i(TAG, "onPossitive: "+getActivity().getCacheDir().getAbsolutePath()+"/picasso-cache");
        String cachaSize = AppUtils.calculateCacheSize(getActivity());
        tvCache.setText(cachaSize);
    }

    /**
     * The dialog's close and single-button events need no action here.
     */
    @Override
    public void onCloseBtnClick(TipsObj obj) {
    }

    @Override
    public void onSingleBtnPositive(TipsObj obj) {
    }

    @Override
    public void onClick(View v) {
        // One handler serves every view registered in the init listener methods, told apart by
        // view ID.
        switch (v.getId()) {
            // Cancel on the language page and back on the about page both return to page 0; cancel
            // does not undo a language already saved by onItemClick.
            case R.id.btn_nagetive:
            case R.id.iv_back:
                returnContent();
                break;

            case R.id.btn_positive://更改语言，重启当前Activity
                // Reuses the current intent so the new activity gets the same extras;
                // overridePendingTransition(0, 0) around finish plus FLAG_ACTIVITY_NO_ANIMATION
                // suppress the exit and enter animations, so the restart looks like an in-place
                // refresh.
                Intent intent = getActivity().getIntent();
                getActivity().overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                startActivity(intent);
                break;

            case R.id.rl_about:
                // Set before the page switch so the flag is true whenever page 1 or 2 is showing.
                isInConfig=true;
                nsvpSetting.setCurrentItem(1, true);
                break;

            case R.id.rl_clear_cache:
                // The dialog exists only once initContentData has run; the actual clearing waits
                // for onPossitive.
                dialog.show();
                break;

            case R.id.rl_language:
                // Same flag rule as the about entry, for page 2.
                isInConfig=true;
                nsvpSetting.setCurrentItem(2, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, String value, int position) {
        // Each tap saves the chosen value immediately; restarting the activity is a separate step
        // on the positive button.
        Log.i(TAG, "onItemClick: "+value);
        LanguageUtils.getLanguageInstace().saveLans(getActivity(),value);
    }

    private void initContentUi() {
        rlClearCache = lyContent.findViewById(R.id.rl_clear_cache);
        rlAbout = lyContent.findViewById(R.id.rl_about);
        rlLanguage = lyContent.findViewById(R.id.rl_language);
        tvVersion = lyContent.findViewById(R.id.tv_versions);
        tvCache = lyContent.findViewById(R.id.tv_cache);
    }

    private void initContentData() {
        // Version and cache size are filled once at setup; the size is refreshed again only in
        // onPossitive.
        AppInfo appInfo = AppUtils.getAppInfo(getActivity());
        tvVersion.setText(appInfo.getAppVersionName());
        String cacheSize = AppUtils.calculateCacheSize(getActivity());
        tvCache.setText(cacheSize);
        // The dialog gets this fragment as its OnPossitiveConfirm listener, which routes the
        // confirm tap to onPossitive.
        dialog = new NotifyTipsDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar, getString(R.string.clear_cache_tips), this, false);
    }

    private void initContentListener() {
        rlClearCache.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlLanguage.setOnClickListener(this);
    }

    private void initAboutUi() {
        ivBack = lyAbout.findViewById(R.id.iv_back);
    }

    private void initAboutListener() {
        ivBack.setOnClickListener(this);
    }

    private void initLanguagesUi() {
        rcvLanguages = lyLanguage.findViewById(R.id.rcv_language_list);
        btnNegative = lyLanguage.findViewById(R.id.btn_nagetive);
        btnPossitive = lyLanguage.findViewById(R.id.btn_positive);
    }

    private void initLanguagesData() {
        languageAdapter=new LanguageAdapter(getActivity(),this);
        // A RecyclerView shows no rows without a layout manager; LinearLayoutManager gives a
        // vertical list.
        rcvLanguages.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvLanguages.setAdapter(languageAdapter);
    }

    private void initLanguagesListener() {
        btnPossitive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
    }

    public void returnContent() {
        // Animates back to page 0, then clears isInConfig; it is public, so it can also be called
        // from outside the fragment.
        nsvpSetting.setCurrentItem(0, true);
        isInConfig=false;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed; the fragment only forwards it.
         */
        void onFragmentInteraction(Uri uri);
    }
}
