package com.zj.tools.Game;

import android.content.Context;

public class GameUtils {
    /**
     * The app's short name: the last part of its package name, K57 for com.zjmhsg.K57.
     */
    public static String getAppAbbName(Context context) {
        String packageName = context.getPackageName();
        // A name with no dot gives lastIndexOf -1, so the whole name is returned.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
