/* Stand-in for the game SDK, a sign-in and billing service that is not rebuilt. */
package com.game.sdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String msg1, String msg2);

    void initError(String msg1, String msg2);
}
