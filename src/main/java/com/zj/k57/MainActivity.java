/*
 * Hosts the game's web page and bridges it to GameSDKUtils. initDate builds the page URL and
 * registers a GameListener. Calls from the page arrive in jsToApp and are passed by type to the
 * matching GameSDKUtils method. SDK results come back through the listener and are sent to the
 * page on the UI thread. Each lifecycle callback is passed on to GameSDKUtils after the superclass
 * handles it.
 */
package com.zj.k57;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.zj.tools.Game.GameListener;
import com.zj.tools.Game.GameUtils;
import com.zj.tools.Game.LogUtils;
import com.zj.tools.web.WebViewActivity;

import org.json.JSONObject;

public class MainActivity extends WebViewActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        GameSDKUtils.attachBaseContext(this);
    }

    @Override
    protected void initDate() {
        // The page URL ends with the app's short name from GameUtils.getAppAbbName, so each
        // packaged app loads its own game entry.
        url = "https://sdk.game-portal.example/sy57k/init/game/" + GameUtils.getAppAbbName(this);
        // Must run before any page request reaches jsToApp, because it is the call that starts the
        // SDK and stores the listener that the results come back through.
        GameSDKUtils.init(this, new GameListener() {

            //登录回掉
            @Override
            public void onReceiveLogin(boolean isSuccess, JSONObject data) {
                LogUtils.e("来到了这里");
                // Every listener method hands the JSON as a string to appToJsFun, together with
                // the call type that tells the page which request it answers.
                appToJsFun(CALLTYPE.LOGIN, isSuccess, data.toString());//普通登陆
            }


            @Override
            public void onReceiveExit(boolean isSuccess, JSONObject data) {
                appToJsFun(CALLTYPE.EXIT, isSuccess, data.toString());
            }

            @Override
            public void onReceivePay(boolean isSuccess, JSONObject data) {
                appToJsFun(CALLTYPE.PAY, isSuccess, data.toString());
            }

            @Override
            public void onReceiveRoleCreate(boolean isSuccess, JSONObject data) {
                appToJsFun(CALLTYPE.CREATEROLE, isSuccess, data.toString());
            }

            @Override
            public void onReceiveRoleUpdate(boolean isSuccess, JSONObject data) {
                appToJsFun(CALLTYPE.ROLEUPGRADE, isSuccess, data.toString());
            }


            @Override
            public void onReceiverInit(boolean isSuccess, JSONObject data) {
                appToJsFun(CALLTYPE.INIT, isSuccess, data.toString());
            }

        });
    }

    private void appToJsFun(final CALLTYPE calltype, final boolean isSuccess, final String data) {
        // SDK callbacks may arrive on other threads, and WebView calls must run on the UI thread.
        // runOnUiThread runs the call at once when already on that thread, and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appToJs(calltype, isSuccess, data);
            }
        });
    }


    /**
     * 处理网页发来的调用
     */
    @Override
    protected void jsToApp(RECEIVETYPE receivetype, JSONObject data) {
        // INIT and INDULGE are accepted but do nothing.
        LogUtils.e("jsToApp:"+data.toString()+"\n type: "+receivetype);
        // Role update, create role and enter game all end up sending role data. Pay and login open
        // SDK screens, and exit ends the process.
        switch (receivetype) {
            case ROLEUPGRADE:   //角色升级
                GameSDKUtils.roleUpdate(data);
                break;
            case LOGOUT:   // 注销
                GameSDKUtils.logout(data);
                break;
            case PAY:       //支付
                GameSDKUtils.toPay(data);
                break;
            case CREATEROLE:   //角色创建
                GameSDKUtils.roleCreate(data);
                break;
            case LOGIN:    //点击游戏登录BTN
                GameSDKUtils.login(data);
                break;
            case ENTERGAME:   //进入游戏
                GameSDKUtils.enterGame(data);
                break;
            case INIT:      // 网页打开
                break;
            case EXIT:   // 退出游戏
                GameSDKUtils.exit(data);
                break;
            case INDULGE:  // 长时间游戏回调
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSDKUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, and GameSDKUtils.onBackPressed has no body, so the back key does
        // not close the activity here.
        GameSDKUtils.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameSDKUtils.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSDKUtils.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass runs first, and its result is passed in so GameSDKUtils can keep it or
        // replace it.
        return GameSDKUtils.onKeyDown(keyCode, event, super.onKeyDown(keyCode, event));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSDKUtils.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSDKUtils.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to GameSDKUtils, where request code 8888 starts the SDK after the permission
        // prompt.
        GameSDKUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSDKUtils.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSDKUtils.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSDKUtils.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSDKUtils.onStop();
    }

    /**
     * Left empty, so any exit call from the base class does nothing here. Exiting goes through
     * GameSDKUtils.exit instead.
     */
    @Override
    public void exit() {

    }
}
