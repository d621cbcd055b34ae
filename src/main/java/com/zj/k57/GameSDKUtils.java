/*
 * Connects a web game page to a native game SDK. Startup runs init, then a permission prompt, then
 * initGameSDK, which sets up the SDK and registers its init, login and logout callbacks. After
 * that, the page's login, logout, role and pay requests are turned into SDK calls, and their
 * results go back through the GameListener that init stored. The SDK manager and the isFirst flag
 * are static state shared by all of these methods, so any SDK call assumes initGameSDK has already
 * assigned sdkManager.
 */
package com.zj.k57;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.game.sdk.log.T;
import com.zj.tools.Game.GameListener;
import com.zj.tools.Game.GameSDKBase;
import com.zj.tools.Game.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKUtils extends GameSDKBase {
    protected static String TAG = GameSDKUtils.class.getSimpleName();
    /**
     * Set to true only when the user taps the prompt's positive button. Only on that path does
     * initGameSDK send onReceiverInit to the listener.
     */
    private static boolean isFirst;
    //初如化火力游戏sdk
    private static HuosdkManager sdkManager;


    /**
     * Stores the context and listener in the GameSDKBase fields before initSDK, because the prompt
     * and every callback read them.
     */
    public static void init(Context context, GameListener mGameListener) {
        GameSDKUtils.mContext = context;
        GameSDKUtils.mGameListener = mGameListener;
        initSDK();
    }

    /**
     * Does not start the SDK itself. The permission prompt decides when initGameSDK runs.
     */
    public static void initSDK() {
        showDialogTipUserRequestPermission(getActivity());
    }


    /**
     * Listeners are registered right after initSdk is started, so login and logout results are
     * caught from the first login screen onward.
     */
    private static void initGameSDK() {

        sdkManager = HuosdkManager.getInstance();

        // 是否开启直接登录，（true = 开启;  false = 关闭）
        sdkManager.setDirectLogin(false);
        // 设置登陆界面（浮动悬浮框）初始化位置
        sdkManager.setFloatInitXY(500, 200);
        // sdk 初始化
        sdkManager.initSdk(getActivity(), new OnInitSdkListener() {

            // A successful init opens the login screen right away, so the user needs no tap on the
            // page to log in.
            @Override
            public void initSuccess(String code, String msg) {
                LogUtils.e("initSdk=" + msg);
                // 提示登录
                sdkManager.showLogin(true);

            }

            // An init failure reaches neither the log nor the listener.
            @Override
            public void initError(String code, String msg) {
            }

        });

        //---------------------------------------------------监听回调------------------------------------------
        // 监听登入接口
        sdkManager.addLoginListener(new OnLoginListener() {

            @Override
            public void loginSuccess(LogincallBack user) {
                LogUtils.e("登陆成功"
                        + " memId=" + user.mem_id + "  isAuthenticated=" + user.isAuthenticated + "  birthday=" + user.birthday
                );
                // The login result goes to the listener as keys user_id, token, is_authenticated
                // and birthday. If a put throws, onReceiveLogin is skipped, but the float view
                // below is still shown.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", user.mem_id);
                    jsonObject.put("token", user.user_token);
                    jsonObject.put("is_authenticated", user.isAuthenticated);
                    jsonObject.put("birthday", user.birthday);
                    mGameListener.onReceiveLogin(true, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //登录成功后显示浮点数
                sdkManager.showFloatView();

            }

            @Override
            public void loginError(LoginErrorMsg error) {

                LogUtils.e(" code=" + error.code + "  msg=" + error.msg);

            }

        });

        // 监听登出接口
        sdkManager.addLogoutListener(new OnLogoutListener() {

            // Type 3 reopens the login screen. Type 1 is only logged, and any other type is only
            // covered by the log line above.
            @Override
            public void logoutSuccess(int type, String code, String msg) {

                LogUtils.e("登出成功，类型type=" + type + " code=" + code + " msg=" + msg);

                if (type == 1) {
                    LogUtils.e("登出成功1，类型type=" + type);
                }

                if (type == 3) {
                    sdkManager.showLogin(true);
                }
            }

            @Override
            public void logoutError(int type, String code, String msg) {
                LogUtils.e("登出失败，类型type=" + type + " code=" + code + " msg=" + msg);
            }

        });

        // isFirst is true only after the prompt's positive button, so when permission was already
        // granted, not needed or declined from the prompt, the page gets no INIT callback.
        if (isFirst) {
            mGameListener.onReceiverInit(true, new JSONObject());
        }
    }


    /**
     * The page's JSON is ignored. Login always opens the SDK login screen.
     */
    public static void login(JSONObject object) {
        sdkManager.showLogin(true);
    }

    public static void logout(JSONObject object) {
        sdkManager.logout();
    }

    //区服数据回传
    public static void enterGame(JSONObject object) {
        // Entering the game, creating a role and updating a role all send the same role fields
        // through sendRole.
        sendRole(object);
    }


    /**
     * 创建角色
     *
     * @param object
     */
    public static void roleCreate(JSONObject object) {
        sendRole(object);
    }

    public static void roleUpdate(JSONObject object) {
        sendRole(object);
    }

    /**
     * @param object
     */
    private static void sendRole(JSONObject object) {
        //角色数据设置
        RoleInfo roleInfo = initRoleInfo(object);
        // The submit result is not passed to the listener, so the page gets no role callback from
        // here.
        sdkManager.setRoleInfo(roleInfo, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {

            }

            @Override
            public void submitFail(String msg) {
                T.s(getActivity(), msg);

            }
        });
    }

    /**
     * Builds the payment from the page JSON and reports the payment result to the listener's
     * onReceivePay. A request that lacks a payment or role key starts no payment.
     */
    public static void toPay(JSONObject object) {
        // 创建支付需要的参数实体
        CustomPayParam param = new CustomPayParam();
        // 以下为支付相关的参数
        if (!initPayParam(param, object)) {
            // Missing payment keys stop the request before role data is read, and the page gets no
            // pay callback.
            return;
        }
        // 设置角色数据
        RoleInfo roleInfo = initRoleInfo(object);
        if (roleInfo == null) {
            // A null role means a role key was missing. The request stops without showing a
            // payment and without telling the page.
            return;
        }
        param.setRoleinfo(roleInfo);

        // 开始支付
        sdkManager.showPay(param, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                try {
                    // On success the page gets money and msg. On failure, below, it also gets
                    // code, so the page can tell the two JSON shapes apart.
                    mGameListener.onReceivePay(true, new JSONObject().put("money", callbackInfo.money).put("msg", callbackInfo.msg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
                try {
                    mGameListener.onReceivePay(false, new JSONObject().put("code", error.code).put("money", error.money).put("msg", error.msg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 初始化角色信息
     */
    private static RoleInfo initRoleInfo(JSONObject object) {
        try {
            RoleInfo role = new RoleInfo();

            // Both timestamps are seconds since the epoch, turned into a string. For example,
            // 12345678 ms becomes "12345".
            role.setRolelevel_ctime(System.currentTimeMillis() / 1000 + "");
            role.setRolelevel_mtime(System.currentTimeMillis() / 1000 + "");
            // Numeric fields are read with getString and then converted, so "3" gives role_type 3.
            // A missing key throws JSONException, which returns null.
            role.setRole_type(Integer.valueOf(object.getString("role_type")));
            role.setParty_name(object.getString("party_name"));
            role.setRole_balence(Float.valueOf(object.getString("role_balence")));
            role.setRole_id(object.getString("role_id"));
            role.setRole_level(Integer.valueOf(object.getString("role_level")));
            role.setRole_name(object.getString("role_name"));
            role.setRole_vip(Integer.valueOf(object.getString("role_vip")));
            role.setServer_id(object.getString("server_id"));
            role.setServer_name(object.getString("server_name"));
            return role;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads keys orderid, money, product_count, product_id, product_name, product_desc,
     * exchange_rate, currency_name and ext1. A JSONException stops filling at the
     * first missing key, leaves the rest of param unset and returns false.
     */
    private static boolean initPayParam(CustomPayParam param, JSONObject object) {
        // 以下为支付相关的参数
        try {
            param.setCp_order_id(object.getString("orderid")); // CP的订单Id
            // money is parsed as a float, so "6.00" gives a price of 6.0.
            param.setProduct_price(Float.parseFloat(object.getString("money"))); // 商品的价格
            param.setProduct_count(Integer.valueOf(object.getString("product_count"))); // 商品的数量
            param.setProduct_id(object.getString("product_id")); // 商品的ID
            param.setProduct_name(object.getString("product_name")); // 商品的名称
            param.setProduct_desc(object.getString("product_desc")); // 商品的描述
            param.setExchange_rate(Integer.valueOf(object.getString("exchange_rate"))); // 商品的汇率
            param.setCurrency_name(object.getString("currency_name")); // 商品货币的名字
            param.setExt(object.getString("ext1")); // 自定义数据
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Ends the app's own process at once. No lifecycle callbacks or SDK cleanup run first.
     */
    public static void exitGame() {
        Process.killProcess(Process.myPid());
    }

    public static void exit(JSONObject object) {
        exitGame();
    }

    public static void attachBaseContext(Context newBase) {

    }


    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    public static void onBackPressed() {

    }


    public static void onConfigurationChanged(Configuration newConfig) {

    }


    public static void onDestroy() {
        // Releases the SDK manager when the activity is destroyed. This relies on initGameSDK
        // having run.
        sdkManager.recycle();
    }


    public static boolean onKeyDown(int keyCode, KeyEvent event, boolean dealKeyEventReturn) {
        // Returns the superclass key handling result unchanged.
        return dealKeyEventReturn;
    }

    public static void onNewIntent(Intent intent) {

    }


    public static void onPause() {

    }


    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 8888 matches the code passed to requestPermissions. grantResults is not checked, so the
        // SDK starts whether permission was granted or denied.
        if (requestCode == 8888) {
            //动态权限设置成功或不想设置，进行后续操作
            initGameSDK();
        }
    }

    public static void onRestart() {

    }


    public static void onResume() {

    }


    public static void onStart() {

    }


    public static void onStop() {

    }


    public static void onTerminate() {

    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void showDialogTipUserRequestPermission(final Context context) {
        // 判断版本是否在6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The prompt appears only on Android 6.0 and up, and only while READ_PHONE_STATE is
            // not yet granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("游戏需要获取您的设备码权限")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The flag is set before the system request, so the init callback
                                // fires once onRequestPermissionsResult leads to initGameSDK.
                                isFirst = true;
                                // The context is cast to Activity because requestPermissions needs
                                // one. This is the activity passed to getActivity by the caller.
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        8888);
                            }
                        })
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Declining still starts the SDK, just without asking the system
                                // for the permission.
                                initGameSDK();
                            }
                        })
                        // Back or a tap outside would close the dialog with neither button, and the SDK would never start.
                        .cancelable(false)
                        .show();
            } else {
                // Permission is already held, so the SDK starts at once and no INIT callback is
                // sent.
                initGameSDK();
            }
        } else {
            // Below Android 6.0, permissions are granted at install time, so no runtime request is
            // needed.
            initGameSDK();
        }
    }

}
