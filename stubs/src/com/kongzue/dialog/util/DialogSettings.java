// Stand-in for kongzue DialogV3's DialogSettings (com.kongzue.dialog): a small working replacement, not the real library.
package com.kongzue.dialog.util;

public class DialogSettings {
    /** The dialogs here are plain light system dialogs; LIGHT is the one theme. */
    public enum THEME {
        LIGHT
    }

    public enum STYLE {
        STYLE_KONGZUE
    }
}
