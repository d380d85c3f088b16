/*
 * Holds icon-font characters and picks the expanded or collapsed one for a toggle; they show the
 * intended icons only when drawn with the typeface from ImageAssets.loadIconFont.
 */
package com.elneren.app.cache;

// 图标字体 (fontawesome) 中的字符
public class IconGlyphs {
    public static final String EXPANDED_ICON = "\uf0d8";
    public static final String COLLAPSED_ICON = "\uf0d7";

    public static final String FORWARD_ICON = "\uf176";
    public static final String BACK_ICON = "\uf175";

    public static String getToggleIcon(boolean expanded) {
        return expanded ? EXPANDED_ICON : COLLAPSED_ICON;
    }
}
