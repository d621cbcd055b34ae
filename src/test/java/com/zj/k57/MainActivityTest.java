/*
 * Drives MainActivity under Robolectric with StartExample's helpers, mostly from the state start()
 * reaches, where the dialog is confirmed and the permission granted. Page calls enter through the
 * WebView's JavaScript interface. Results are read back from the captured log, where appToJs
 * scripts appear under LogUtils and SDK calls under HuosdkManager, so the assertions match message
 * text. @Before clears GameSDKUtils' static isFirst, and @After destroys any activity still held,
 * so tests do not share state.
 */
package com.zj.k57;

import static com.zj.k57.StartExample.confirmAndGrant;
import static com.zj.k57.StartExample.dialog;
import static com.zj.k57.StartExample.idle;
import static com.zj.k57.StartExample.launch;
import static com.zj.k57.StartExample.page;
import static com.zj.k57.StartExample.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Process;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.DialogAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Role members without braces, so a test can wrap them alone or splice them into a pay object.
     * Every value is a JSON string, and the role test checks that the numeric ones arrive parsed.
     */
    private static final String ROLE = "\"role_type\":\"2\",\"party_name\":\"Dawn\",\"role_balence\":\"25.5\","
            + "\"role_id\":\"1001\",\"role_level\":\"12\",\"role_name\":\"Lin\",\"role_vip\":\"3\",\"server_id\":\"7\",\"server_name\":\"S7\"";

    private ActivityController<MainActivity> controller;

    @Before
    public void newProcess() throws Exception {
        // GameSDKUtils' static isFirst lives on from an earlier test in this sandbox; a new process starts without it.
        Field isFirst = GameSDKUtils.class.getDeclaredField("isFirst");
        // The field is private, so access must be opened first; the null receiver below works
        // because the field is static.
        isFirst.setAccessible(true);
        isFirst.setBoolean(null, false);
    }

    @After
    public void destroy() {
        // Skipped when nothing was launched or when a test already destroyed the activity itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() {
        controller = launch();
        confirmAndGrant(controller.get());
        return controller.get();
    }

    /** What appToJs sent to the page with this type, each as "isSuccess data". */
    private static List<String> sent(String type) throws JSONException {
        List<String> calls = new ArrayList<>();
        // A logged call reads appToJs:appToJs('PAY',false,"{\"code\":-1}"), with the data quoted
        // by JSONObject.quote.
        String prefix = "appToJs:appToJs('" + type + "',";
        for (String msg : logs("LogUtils", prefix)) {
            // Dropping the prefix and the final parenthesis leaves false,"{\"code\":-1}". In
            // brackets, that parses as a JSON array back to false and the unquoted {"code":-1}.
            JSONArray args = new JSONArray("[" + msg.substring(prefix.length(), msg.length() - 1) + "]");
            calls.add(args.getBoolean(0) + " " + args.getString(1));
        }
        return calls;
    }

    private static List<String> logs(String tag, String start) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    @Test
    public void opensTheGamePageAndAsksForThePermission() {
        controller = launch();
        assertEquals("https://sdk.game-portal.example/sy57k/init/game/K57",
                shadowOf(webView(controller.get())).getLastLoadedUrl());
        assertTrue(dialog().isShowing());
        assertTrue(ShadowLog.getLogsForTag("HuosdkManager").isEmpty());
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
    }

    @Test
    public void confirmingAndGrantingReportsInitThenLogin() throws Exception {
        MainActivity activity = start();
        // Only the confirm-and-grant path reports INIT, once, with an empty object.
        assertEquals("[true {}]", sent("INIT").toString());
        List<String> login = sent("LOGIN");
        assertEquals(1, login.size());
        // The stub's guest id and token are random per run, so only their shape is matched;
        // is_authenticated false and the empty birthday are fixed by the stub.
        assertTrue(login.get(0).matches("true \\{\"user_id\":\"\\w+\",\"token\":\"[\\w-]+\",\"is_authenticated\":false,\"birthday\":\"\"}"));
        assertTrue(shadowOf(webView(activity)).getLastEvaluatedJavascript().startsWith("appToJs('LOGIN',true,"));
    }

    @Test
    public void cancellingLogsInWithoutInit() throws Exception {
        controller = launch();
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertTrue(sent("INIT").isEmpty());
        assertEquals(1, sent("LOGIN").size());
    }

    @Test
    public void grantedPermissionShowsNoDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller = launch();
        assertNull(dialog());
        assertTrue(sent("INIT").isEmpty());
        assertEquals(1, sent("LOGIN").size());
    }

    @Test
    public void loginFromThePageLogsInAgain() throws Exception {
        MainActivity activity = start();
        page(activity, "LOGIN", "{}");
        List<String> login = sent("LOGIN");
        assertEquals(2, login.size());
        // The stub keeps one guest id per instance but makes a new token in each showLogin, so the
        // second login's payload differs from the first.
        assertFalse(login.get(0).equals(login.get(1)));
    }

    @Test
    public void roleReportsReachTheSdkParsed() {
        MainActivity activity = start();
        for (String type : new String[]{"ENTERGAME", "CREATEROLE", "ROLEUPGRADE"}) {
            page(activity, type, "{" + ROLE + "}");
        }
        List<String> roles = logs("HuosdkManager", "setRoleInfo RoleInfo{");
        assertEquals(3, roles.size());
        // Checks the third report with the string values parsed to numbers, such as 2 for
        // role_type and 25.5 for role_balence. find lets the pattern match from inside
        // rolelevel_ctime.
        Matcher role = Pattern.compile("ctime=(\\d+), rolelevel_mtime=\\d+, role_type=2, party_name=Dawn, role_balence=25.5, "
                + "role_id=1001, role_level=12, role_name=Lin, role_vip=3, server_id=7, server_name=S7}: submitSuccess").matcher(roles.get(2));
        assertTrue(roles.get(2), role.find());
        // The creation time is taken as seconds since the epoch, so it must lie within a minute of
        // the test's clock.
        assertTrue(Math.abs(Long.parseLong(role.group(1)) - System.currentTimeMillis() / 1000) < 60);

        page(activity, "ROLEUPGRADE", "{\"role_id\":\"1001\",\"role_level\":\"13\"}");
        // The stub's submitFail carries this text, and the stub sends it only for a null RoleInfo.
        assertEquals("no role info", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payReachesTheSdkFilledAndReportsUnpaid() throws Exception {
        MainActivity activity = start();
        page(activity, "PAY", "{\"orderid\":\"A-1\",\"money\":\"6.5\",\"product_count\":\"2\",\"product_id\":\"gem60\","
                + "\"product_name\":\"gems\",\"product_desc\":\"60 gems\",\"exchange_rate\":\"10\",\"currency_name\":\"gem\","
                + "\"ext1\":\"s7\"," + ROLE + "}");
        // The page's orderid, money and ext1 arrive as cp_order_id, product_price and ext, with
        // money, count and rate parsed to numbers.
        List<String> pay = logs("HuosdkManager", "showPay CustomPayParam{cp_order_id=A-1, product_price=6.5, product_count=2, "
                + "product_id=gem60, product_name=gems, product_desc=60 gems, exchange_rate=10, currency_name=gem, ext=s7, "
                + "roleinfo=RoleInfo{");
        assertEquals(1, pay.size());
        assertTrue(pay.get(0).contains("role_id=1001"));
        // The stub refuses every payment with code -1 and the product price as money, which
        // reaches the page as a failed PAY.
        assertEquals("[false {\"code\":-1,\"money\":6.5,\"msg\":\"unpaid\"}]", sent("PAY").toString());
    }

    @Test
    public void logoutFromThePageReachesTheSdk() {
        MainActivity activity = start();
        page(activity, "LOGOUT", "{}");
        assertEquals(1, logs("HuosdkManager", "logout").size());
        // The type 1 that the stub passes to logoutSuccess appears in the app's own log line.
        assertEquals(1, logs("LogUtils", "登出成功，类型type=1").size());
    }

    @Test
    public void exitFromThePageEndsTheProcess() {
        MainActivity activity = start();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        page(activity, "EXIT", "{}");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pageCallsOfUnknownTypeOrNoJsonObjectAreDropped() throws Exception {
        MainActivity activity = start();
        // The first call fails RECEIVETYPE.valueOf and the second cannot be parsed. The third is
        // JSON but an array, which JSONObject rejects. WebViewActivity logs and drops each one.
        page(activity, "NOSUCH", "{}");
        page(activity, "LOGIN", "not json");
        page(activity, "LOGIN", "[]");
        assertEquals(3, logs("LogUtils", "jsToApp dropped: ").size());
        assertTrue(logs("LogUtils", "jsToApp:").isEmpty());
        // Still only the login from start(), so the two dropped LOGIN calls started no new login.
        assertEquals(1, sent("LOGIN").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyKeepsTheActivityAndDestroyRecyclesTheSdk() {
        MainActivity activity = start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertTrue(logs("HuosdkManager", "recycle").isEmpty());
        controller.pause().stop().destroy();
        // Cleared so @After does not destroy the activity a second time.
        controller = null;
        assertEquals(1, logs("HuosdkManager", "recycle").size());
    }
}
