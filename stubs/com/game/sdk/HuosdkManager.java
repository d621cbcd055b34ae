/* Stand-in for the game SDK, a sign-in and billing service that is not rebuilt. */
package com.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Signs a guest in, takes role reports and refuses every payment. It answers later on the main
 * thread, as a server round trip would, and logs each call under the tag HuosdkManager.
 */
public class HuosdkManager {
    private static final String TAG = "HuosdkManager";
    /** The code of paymentError: this stand-in has no billing, so no order is ever paid. */
    private static final int UNPAID = -1;
    private static HuosdkManager instance;

    private final List<OnLoginListener> loginListeners = new ArrayList<>();
    private final List<OnLogoutListener> logoutListeners = new ArrayList<>();
    private final String memId = "guest" + UUID.randomUUID().toString().substring(0, 8);

    public static synchronized HuosdkManager getInstance() {
        if (instance == null) {
            instance = new HuosdkManager();
        }
        return instance;
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void setDirectLogin(boolean directLogin) {
        Log.i(TAG, "setDirectLogin " + directLogin);
    }

    public void setFloatInitXY(int x, int y) {
        Log.i(TAG, "setFloatInitXY " + x + "," + y);
    }

    public void initSdk(Context context, final OnInitSdkListener listener) {
        Log.i(TAG, "initSdk: initSuccess");
        later(new Runnable() {
            @Override
            public void run() {
                listener.initSuccess("0", "init success");
            }
        });
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListeners.add(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListeners.add(listener);
    }

    public void showLogin(boolean show) {
        final LogincallBack user = new LogincallBack();
        user.mem_id = memId;
        user.user_token = UUID.randomUUID().toString();
        user.isAuthenticated = false;
        user.birthday = "";
        Log.i(TAG, "showLogin " + show + ": guest " + user.mem_id + " signed in, token " + user.user_token);
        later(new Runnable() {
            @Override
            public void run() {
                for (OnLoginListener listener : loginListeners) {
                    listener.loginSuccess(user);
                }
            }
        });
    }

    public void showFloatView() {
        Log.i(TAG, "showFloatView: the float view shows");
    }

    public void logout() {
        Log.i(TAG, "logout: logoutSuccess type 1");
        later(new Runnable() {
            @Override
            public void run() {
                for (OnLogoutListener listener : logoutListeners) {
                    listener.logoutSuccess(1, "0", "logout success");
                }
            }
        });
    }

    public void setRoleInfo(final RoleInfo roleInfo, final SubmitRoleInfoCallBack callBack) {
        Log.i(TAG, "setRoleInfo " + roleInfo + ": " + (roleInfo == null ? "submitFail" : "submitSuccess"));
        later(new Runnable() {
            @Override
            public void run() {
                if (roleInfo == null) {
                    callBack.submitFail("no role info");
                } else {
                    callBack.submitSuccess();
                }
            }
        });
    }

    public void showPay(final CustomPayParam param, final OnPaymentListener listener) {
        Log.i(TAG, "showPay " + param + ": paymentError " + UNPAID + " unpaid");
        later(new Runnable() {
            @Override
            public void run() {
                listener.paymentError(new PaymentErrorMsg(UNPAID, param.getProduct_price(), "unpaid"));
            }
        });
    }

    public void recycle() {
        Log.i(TAG, "recycle: listeners dropped");
        loginListeners.clear();
        logoutListeners.clear();
    }
}
