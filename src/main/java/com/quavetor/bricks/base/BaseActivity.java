/*
 * Base for activities: onCreate runs the subclass hooks in a fixed order, so each hook can rely on
 * the work of the ones before it.
 */
package com.quavetor.bricks.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavetor.bricks.common.AcitivityImpl;
import com.quavetor.bricks.utils.LanguageUtils;

/**
 * 所有Activity的基类：onCreate中先应用保存的语言，
 * 再依次调用 setBaseView、initWedgit、initData、initWedgitListener
 */
public abstract class BaseActivity extends AppCompatActivity implements AcitivityImpl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale must be applied before setBaseView, so that the inflated layout already picks
        // up strings in the chosen language.
        LanguageUtils.getLanguageInstace().setLanguage(this);
        setBaseView();
        initWedgit();
        initData();
        initWedgitListener();
    }

    /**
     * 设置界面布局
     */
    public abstract void setBaseView();
}
