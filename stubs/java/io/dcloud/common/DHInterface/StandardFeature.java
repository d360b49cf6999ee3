// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// only the members the app calls.
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

/**
 * Base class of a feature (plug-in) named in the app's feature list. The runtime makes one
 * instance per core, calls onStart once, then calls its public methods
 * action(IWebview, JSONArray) by name for the pages.
 */
public class StandardFeature {

    public void onStart(Context context, Bundle bundle, String[] args) {

    }
}
