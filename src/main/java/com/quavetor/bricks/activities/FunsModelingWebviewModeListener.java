/*
 * Hosts a DCloud webview that shows a bundled HTML modeling page inside the given root view,
 * hiding it behind a splash until it has loaded. The SDK calls this listener at stages of its
 * core's lifecycle. When the core is ready, the SDK and its features are set up. When
 * initialisation ends, the webview is created, and its state callback runs the display order:
 * attach it hidden and cover it with the splash, remove the splash once resources start loading,
 * then make the webview visible when the page finishes. The webview, splash and root view fields
 * are shared by these callbacks and the layout listener.
 */
package com.quavetor.bricks.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavetor.bricks.R;
import com.quavetor.bricks.utils.LanguageUtils;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

class FunsModelingWebviewModeListener implements ICore.ICoreStatusListener {
	LinearLayout btns = null;
	Activity activity = null;
	ViewGroup mRootView = null;
	IWebview webview = null;
	ProgressDialog pd = null;
	/**
	 * Null until ON_WEBVIEW_READY creates the splash, which ON_LOAD_RESOURCE then removes from the
	 * root view.
	 */
	View splashView = null;

	public FunsModelingWebviewModeListener(Activity activity, ViewGroup rootView) {
		this.activity = activity;
		this.mRootView = rootView;
		btns = new LinearLayout(activity);
		mRootView.setBackgroundColor(Color.WHITE);
		// Registered once for the listener's lifetime; layout passes before onCoreInitEnd has
		// assigned the webview are ignored by the null check.
		this.mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (webview != null) {
					webview.onRootViewGlobalLayout(mRootView);
				}
			}
		});
	}

	@Override
	public void onCoreReady(ICore coreHandler) {
		// Any exception from SDK setup is only printed, so the core carries on even if feature
		// registration failed.
		try {
			SDK.initSDK(coreHandler);
			SDK.requestAllFeature();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCoreStop() {
		return false;
	}

	@Override
	public void onCoreInitEnd(ICore coreHandler) {
		// The callback reads the field webview on ON_PAGE_FINISHED, so it relies on the page
		// finishing only after this assignment has returned.
		webview = SDK.createWebview(activity, "file:///android_asset/apps/funs_modeling_control/www/modules/funsModeling.html",
				"funsModeling", new IWebviewStateListener() {
					@Override
					public Object onCallBack(int pType, Object pArgs) {
						switch (pType) {
							case IWebviewStateListener.ON_PAGE_STARTED:
							case IWebviewStateListener.ON_PROGRESS_CHANGED:
								break;
							case IWebviewStateListener.ON_WEBVIEW_RENDERING:
								Log.d("TAG", "ON_WEBVIEW_RENDERING");
								break;
							case IWebviewStateListener.ON_PAGE_FINISHED:
								Log.d("TAG", "ON_PAGE_FINISHED");
								// The shown view is reached through the webview field, not pArgs,
								// so it depends on the assignment in onCoreInitEnd having
								// completed.
								webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
								break;
							case IWebviewStateListener.ON_LOAD_RESOURCE:
								Log.d("TAG", "ON_LOAD_RESOURCE");
								// Removes the splash that ON_WEBVIEW_READY laid over the webview,
								// so content becomes visible as resources load, before
								// ON_PAGE_FINISHED.
								mRootView.removeView(splashView);
								break;
							case IWebviewStateListener.ON_RECEIVED_ERROR:
								Log.d("TAG", "ON_RECEIVED_ERROR");
								break;
							case IWebviewStateListener.ON_RECEIVED_TITLE:
								Log.d("TAG", "ON_RECEIVED_TITLE");
								break;
							// A label's position in a Java switch does not affect matching, so
							// ON_WEBVIEW_READY below is still reached even though default comes
							// first.
							default:
								Log.d("TAG", "ON_LOAD_RESOURCE1111");
								break;
							case IWebviewStateListener.ON_WEBVIEW_READY:
								// webview 创建完成
								LanguageUtils.getLanguageInstace()
										.setLanguage(activity);
								// ON_WEBVIEW_READY carries the created webview in pArgs; it is hidden
								// before being attached so it never shows uncovered, and the
								// splash is added after attach so it sits above it in the root
								// view.
								IWebview createdWebview = (IWebview) pArgs;
								// 第一步，隐藏 webview
								createdWebview.obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
								// 第二步，通过SDK提过的attach方法,将界面的webview附加创建的webview中
								SDK.attach(mRootView, createdWebview);
								// 第三步，创建一个FrameLayout用于隐藏 Webview
								splashView = new FrameLayout(activity);
								// 第四步，设置足够大的背景图作为webview的隐藏层。
								splashView.setBackgroundResource(R.drawable.splash);
								// 第五步，将隐藏层添加到根布局上，盖住 webview。
								mRootView.addView(splashView);
								break;
						}
						// Every event, handled or not, returns null to the SDK.
						return null;
					}

				});
	}

}
