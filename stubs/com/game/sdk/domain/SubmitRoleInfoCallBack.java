/* Stand-in for the game SDK, a sign-in and billing service that is not rebuilt. */
package com.game.sdk.domain;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
