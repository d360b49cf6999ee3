// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// only the members the app calls.
package io.dcloud.common.DHInterface;

import android.view.View;

/**
 * The frame of a page; its main view is the android WebView.
 */
public interface IFrameView {
    View obtainMainView();
}
