/* Stand-in for the game SDK, a sign-in and billing service that is not rebuilt. */
package com.game.sdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
