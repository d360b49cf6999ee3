/*
 * Base for fragments: the view that setBaseView returns is handed back to the framework only after
 * the widget, data and listener hooks have all run on it.
 */
package com.quavetor.bricks.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavetor.bricks.common.AcitivityImpl;

/**
 * 所有Fragment的基类：onCreateView中由 setBaseView 生成界面，
 * 再依次调用 initWedgit、initData、initWedgitListener
 */
public abstract class BaseFragment extends Fragment implements AcitivityImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hooks after this one take no view parameter, so a subclass that needs the root view
        // must keep it in a field itself, as ModelingFragment does.
        View view = setBaseView(inflater, container);
        initWedgit();
        initData();
        initWedgitListener();
        return view;
    }

    /**
     * 生成界面布局
     */
    public abstract View setBaseView(LayoutInflater inflater, ViewGroup container);
}
