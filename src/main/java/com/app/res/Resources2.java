/*
 * Integer resource ids grouped by kind in nested holder classes: one drawable, one string and two
 * style constants.
 */
package com.app.res;

/**
 * Resource ids of the application.
 */
public final class Resources2 {
    public static final class DrawableRes {
        public static final int ic_launcher = 2130837963;
    }

    public static final class StringRes {
        public static final int app_name = 2131230859;
    }

    public static final class Style {
        public static final int AppBaseTheme = 2131361795;
        public static final int AppTheme = 2131361924;
    }
}
