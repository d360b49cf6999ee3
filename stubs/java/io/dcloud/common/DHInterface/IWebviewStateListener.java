// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// only the members the app calls.
package io.dcloud.common.DHInterface;

/**
 * Receives a page's events from SDK.createWebview; pArgs is never null.
 */
public interface IWebviewStateListener {
    /** The web view is made, before its url loads; pArgs is the IWebview. */
    int ON_WEBVIEW_READY = -1;
    /** pArgs is the url. */
    int ON_PAGE_STARTED = 0;
    /** pArgs is the url. */
    int ON_PAGE_FINISHED = 1;
    /** pArgs is the resource's url. */
    int ON_LOAD_RESOURCE = 2;
    /** pArgs is the progress, an Integer 0..100. */
    int ON_PROGRESS_CHANGED = 3;
    /** pArgs is the title. */
    int ON_RECEIVED_TITLE = 4;
    /** pArgs is the error's description. */
    int ON_RECEIVED_ERROR = 5;
    /** The page's first frame is drawn; pArgs is the url. */
    int ON_WEBVIEW_RENDERING = 6;

    Object onCallBack(int pType, Object pArgs);
}
