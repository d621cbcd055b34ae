/* Stand-in for the game SDK, a sign-in and billing service that is not rebuilt. */
package com.game.sdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}
