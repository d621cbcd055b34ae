package com.zj.tools.Game;

import android.app.Activity;
import android.content.Context;

/**
 * Shared state of the SDK bridges: the context and listener that init stores.
 */
public class GameSDKBase {
    protected static Context mContext;
    protected static GameListener mGameListener;

    /**
     * The activity that init was given, for dialogs, the SDK and toasts.
     */
    public static Activity getActivity() {
        // Gives null before mContext is set, and throws ClassCastException if the stored Context
        // is not an Activity.
        return (Activity) mContext;
    }
}
