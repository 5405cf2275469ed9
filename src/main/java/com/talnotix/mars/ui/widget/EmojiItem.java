/*
 * Immutable value object for one face entry; all three values are fixed in the constructor and
 * exposed only through getters.
 */
package com.talnotix.mars.ui.widget;

/**
 * One face: its small icon's drawable name, the large drawable shown in the panel, and the
 * bracketed token it stands for in text.
 */
public class EmojiItem {
    private final String iconName;
    /**
     * A drawable resource id, unlike iconName, which holds a name rather than an id.
     */
    private final int resId;
    private final String text;

    public EmojiItem(String iconName, int resId, String text) {
        this.iconName = iconName;
        this.resId = resId;
        this.text = text;
    }

    public String getIconName() {
        return iconName;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }
}
