package com.zj.tools.Game;

import org.json.JSONObject;

/**
 * Results of the game SDK, as GameSDKUtils reports them to the shell.
 */
public interface GameListener {
    void onReceiveLogin(boolean isSuccess, JSONObject data);

    void onReceiveExit(boolean isSuccess, JSONObject data);

    void onReceivePay(boolean isSuccess, JSONObject data);

    void onReceiveRoleCreate(boolean isSuccess, JSONObject data);

    void onReceiveRoleUpdate(boolean isSuccess, JSONObject data);

    /**
     * Spelled onReceiverInit, unlike its siblings; an implementation must use this exact name to
     * implement it.
     */
    void onReceiverInit(boolean isSuccess, JSONObject data);
}
