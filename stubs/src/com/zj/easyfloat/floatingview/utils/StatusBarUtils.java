package com.zj.easyfloat.floatingview.utils;

// Stand-in for EasyFloat's StatusBarUtils, which no registry serves (its views are in the app's tree): the
// height of the system status bar.

import android.content.Context;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
