// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// the core behind EntryProxy, with the app's feature list and the pages it made.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

/**
 * One runtime: made by EntryProxy.init for an activity, set current by SDK.initSDK.
 */
public class SDKCore implements ICore {
    /** The app's feature list in its assets: {@code <feature name="..." value="class name"/>}. */
    public static final String FEATURE_LIST = "data/dcloud_properties.xml";

    private final Activity activity;
    /** feature name -> class name */
    private final Map<String, String> featureClasses = new HashMap<>();
    /** feature name -> its one instance */
    private final Map<String, StandardFeature> features = new HashMap<>();
    private final List<SDKWebview> webviews = new ArrayList<>();

    public SDKCore(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the feature list from the app's assets.
     */
    void readFeatures() throws IOException, XmlPullParserException {
        InputStream in = activity.getAssets().open(FEATURE_LIST);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                    featureClasses.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * The feature's one instance, made and started on first use.
     */
    private synchronized StandardFeature feature(String name) throws ReflectiveOperationException {
        StandardFeature feature = features.get(name);
        if (feature == null) {
            String className = featureClasses.get(name);
            if (className == null) {
                throw new ClassNotFoundException("no feature " + name + " in " + FEATURE_LIST);
            }
            feature = (StandardFeature) Class.forName(className).newInstance();
            feature.onStart(activity, null, null);
            features.put(name, feature);
        }
        return feature;
    }

    /**
     * Calls feature's public method action(IWebview, JSONArray) with argsJson parsed; returns its
     * result as text, or null.
     */
    String execSync(IWebview webview, String feature, String action, String argsJson) {
        try {
            StandardFeature plugin = feature(feature);
            JSONArray args = argsJson == null ? new JSONArray() : new JSONArray(argsJson);
            Object result = plugin.getClass().getMethod(action, IWebview.class, JSONArray.class)
                    .invoke(plugin, webview, args);
            return result == null ? null : String.valueOf(result);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(feature + "." + action, e.getCause());
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException(feature + "." + action, e);
        }
    }

    void addWebview(SDKWebview webview) {
        webviews.add(webview);
    }

    public void pauseWebviews() {
        for (SDKWebview webview : webviews) {
            webview.getWebView().onPause();
        }
    }

    public void resumeWebviews() {
        for (SDKWebview webview : webviews) {
            webview.getWebView().onResume();
        }
    }

    public void destroyWebviews() {
        for (SDKWebview webview : webviews) {
            webview.destroy();
        }
        webviews.clear();
    }
}
