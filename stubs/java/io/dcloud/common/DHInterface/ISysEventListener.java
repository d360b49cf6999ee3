// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// only the members the app calls.
package io.dcloud.common.DHInterface;

/**
 * Activity events the app passes to EntryProxy.onActivityExecute.
 */
public interface ISysEventListener {

    enum SysEventType {
        onCreateOptionMenu,
        onKeyUp,
        onKeyLongPress,
        onActivityResult
    }
}
