// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// only the members the app calls.
package io.dcloud.common.util;

import org.json.JSONObject;

public class JSUtil {

    /**
     * The object as JSON text, handed back to the page.
     */
    public static String wrapJsVar(JSONObject object) {
        return String.valueOf(object);
    }
}
