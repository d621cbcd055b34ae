package com.zj.tools.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zj.tools.Game.LogUtils;

import org.json.JSONObject;

/**
 * Shows the game's page in a WebView. The page calls app.call(type, data) with a RECEIVETYPE name
 * and a JSON object's text; the app answers through the page's function appToJs(type, isSuccess, data).
 */
public abstract class WebViewActivity extends Activity {
    public static final String JS_INTERFACE = "app";

    public enum CALLTYPE {INIT, LOGIN, EXIT, PAY, CREATEROLE, ROLEUPGRADE}

    public enum RECEIVETYPE {INIT, LOGIN, LOGOUT, PAY, CREATEROLE, ROLEUPGRADE, ENTERGAME, EXIT, INDULGE}

    protected String url;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Without JavaScript the page can neither call app.call nor run the appToJs answers.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Added before loadUrl so the page already has `app` when it first loads.
        webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setContentView(webView);
        // initDate must set url, because the next line reads it.
        initDate();
        webView.loadUrl(url);
    }

    /**
     * The object that the page calls. A real WebView calls it on a background thread.
     */
    public class JsInterface {
        @JavascriptInterface
        public void call(final String type, final String data) {
            // A real WebView makes this call off the UI thread, so jsToApp always runs on the UI
            // thread and may touch views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RECEIVETYPE receivetype;
                    JSONObject object;
                    try {
                        // An unknown type name, text that is not JSON, or a JSON array all throw
                        // here; the call is logged and dropped.
                        receivetype = RECEIVETYPE.valueOf(type);
                        object = new JSONObject(data);
                    } catch (Exception e) {
                        LogUtils.e("jsToApp dropped: " + type + " " + data + " (" + e + ")");
                        return;
                    }
                    jsToApp(receivetype, object);
                }
            });
        }
    }

    protected void appToJs(CALLTYPE calltype, boolean isSuccess, String data) {
        // quote turns data into a JS string literal, so quotes inside it are escaped. For example,
        // {"a":1} becomes appToJs('LOGIN',true,"{\"a\":1}").
        String js = "appToJs('" + calltype + "'," + isSuccess + "," + JSONObject.quote(data) + ")";
        LogUtils.e("appToJs:" + js);
        // Like every WebView call, this must run on the UI thread.
        webView.evaluateJavascript(js, null);
    }

    protected abstract void initDate();

    protected abstract void jsToApp(RECEIVETYPE receivetype, JSONObject data);

    public abstract void exit();
}
