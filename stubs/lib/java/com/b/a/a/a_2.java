// Stand-in for the styled toast library: gives a plain Toast with the text and duration.
package com.b.a.a;

import android.content.Context;
import android.widget.Toast;

public class a_2 {
    /** A toast type (the style is not drawn: every type gives a plain toast). */
    public static final int e = 4;

    public static Toast a(Context context, String text, int duration, int type, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
