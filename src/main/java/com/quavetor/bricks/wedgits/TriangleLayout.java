/*
 * Plain RelativeLayout offering only the Context constructor, adding no behavior.
 */
package com.quavetor.bricks.wedgits;

import android.content.Context;
import android.widget.RelativeLayout;

public class TriangleLayout extends RelativeLayout {
    public TriangleLayout(Context context) {
        super(context);
    }
}
