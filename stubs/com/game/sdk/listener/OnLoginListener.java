/* Stand-in for the game SDK, a sign-in and billing service that is not rebuilt. */
package com.game.sdk.listener;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;

public interface OnLoginListener {
    void loginSuccess(LogincallBack user);

    void loginError(LoginErrorMsg error);
}
