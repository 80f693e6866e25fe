/*
 * Static holders for the icon typeface, which Application loads, and a splash name.
 */
package com.zalravio.youhui.font;

import android.graphics.Typeface;

public class Theme {
    public static Typeface typeface;
    public static String splashName = "cash_splash";
}
