// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// only the members the app calls.
package io.dcloud.common.DHInterface;

/**
 * The runtime's core, handed to the app's status listener.
 */
public interface ICore {

    /**
     * The app's listener: EntryProxy.onCreate calls onCoreReady, then onCoreInitEnd;
     * EntryProxy.onStop calls onCoreStop.
     */
    interface ICoreStatusListener {
        void onCoreReady(ICore core);

        void onCoreInitEnd(ICore core);

        boolean onCoreStop();
    }
}
