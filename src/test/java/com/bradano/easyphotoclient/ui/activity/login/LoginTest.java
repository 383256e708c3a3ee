/*
 * Robolectric tests of login, quick login, registration, the service agreement and password
 * recovery, run against the in-process StubServer. setUp clears state, empties the ShareUtil prefs
 * and finishes every open activity, so each test starts logged out with no screens open. Accounts
 * are created straight on the server by the private register helper. The screens are then driven
 * by typing into EditTexts and clicking views. Each test follows new screens with next or
 * nextIntent and checks toasts, the "Login" and "userid" prefs and the server's tables. SMS codes
 * come from StubServer's outbox and lastCode, and wrong builds a code that differs from a given
 * one.
 */
package com.bradano.easyphotoclient.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.bradano.easyphotoclient.ui.activity.mine.MyInfoActivity;
import com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterFragment;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.nextIntent;
import static com.bradano.easyphotoclient.TestSupport.open;
import static com.bradano.easyphotoclient.TestSupport.call;
import static com.bradano.easyphotoclient.TestSupport.settle;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * This number passes the screens' phone check. The same number with a 2 in place of the 3
     * fails it.
     */
    private static final String PHONE = "13800138000";
    private ShareUtil prefs;

    @Before
    public void setUp() throws Exception {
        fresh();
        // Prefs are rebuilt on the application context for every test, so assertions read the
        // values the screens wrote.
        prefs = new ShareUtil(RuntimeEnvironment.getApplication());
        prefs.ClearContent();
        // Activities left open by an earlier test are finished, so finishing checks and started
        // screens refer only to this test.
        ActivityManager.getInstance().finishAllActivity();
    }

    /** J5: log in with phone and password from the tab gate; prefs are set and Main opens. */
    @Test
    public void loginWithPassword() throws Exception {
        // The account exists on the server before any screen is opened. The returned id is later
        // compared with the "userid" pref.
        String userId = register(PHONE, "abc123");
        MainActivity main = open(MainActivity.class, null);
        // Tab 3 while logged out shows the login-required toast and starts LoginActivity instead
        // of opening the tab.
        main.ctl.performTabClick(3);
        assertEquals("请先登录", toast());
        LoginActivity login = next(main);
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.tv_login);
        // Login finishes itself after the server answers, so the test waits rather than asserting
        // at once.
        waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        // A successful login starts MainActivity, checked by the component of the intent the login
        // screen fired.
        assertEquals(MainActivity.class.getName(), nextIntent(login).getComponent().getClassName());
        assertTrue(prefs.GetStatus("Login"));
        assertEquals(userId, prefs.GetContent("userid"));
        assertTrue(StubServer.plain().isEmpty());
    }

    /** J5: the fields are checked before sending; a wrong password shows the server's message and stays. */
    @Test
    public void loginRefusals() throws Exception {
        register(PHONE, "abc123");
        LoginActivity login = open(LoginActivity.class, null);
        // The first three refusals are asserted with no wait, so these checks run on the client in
        // this order: empty phone, malformed phone, empty password.
        click(login, R.id.tv_login);
        assertEquals("请填写手机号码", toast());
        type(login, R.id.et_username, "12800138000");
        click(login, R.id.tv_login);
        assertEquals("请正确填写手机号码", toast());
        type(login, R.id.et_username, PHONE);
        click(login, R.id.tv_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_password, "abc124");
        click(login, R.id.tv_login);
        // Only the wrong password reaches the server, so its message arrives later and must be
        // awaited.
        waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // A refused login starts no screen and leaves the Login status false.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs.GetStatus("Login"));
    }

    /** J6: quick login with the SMS code sent for type 4; a wrong code is refused, then the same code's right digits log in. */
    @Test
    public void quickLogin() throws Exception {
        String userId = register(PHONE, "abc123");
        // MainActivity is opened first so the test can show it survives the quick login while the
        // login screen is finished.
        MainActivity main = open(MainActivity.class, null);
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_fast_login);
        FastLoginActivity fast = next(login);
        type(fast, R.id.et_phone_number, PHONE);
        click(fast, R.id.btn_get_verify_code);
        waitUntil(() -> "验证码已发送".equals(toast()));
        // The newest outbox entry is the message sent by this button. Its send_type 4 marks quick
        // login.
        Map<String, String> sms = last();
        assertEquals("4", sms.get("send_type"));
        type(fast, R.id.et_verify_code, wrong(sms.get("code")));
        click(fast, R.id.btn_confirm);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(fast.isFinishing());
        // The correct code is typed after the refusal. Its success shows the first attempt did not
        // use up the code.
        type(fast, R.id.et_verify_code, sms.get("code"));
        click(fast, R.id.btn_confirm);
        waitUntil(fast::isFinishing);
        assertEquals("登录成功", toast());
        // A quick login finishes both the fast-login screen and the login screen beneath it.
        assertTrue(login.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(userId, prefs.GetContent("userid"));
        assertTrue(prefs.GetStatus("Login"));
    }

    /** J7: register with code, matching passwords and the rules ticked; the success screen's buttons. */
    @Test
    public void registerAccount() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_to_register);
        RegisterActivity reg = next(login);
        fillRegister(reg);
        click(reg, R.id.tv_register);
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", toast());
        // Registration stores the account server-side. Its user_id becomes the "userid" pref, so
        // the app's login state follows the new account.
        Map<String, Object> user = StubServer.table("users").get(0);
        assertEquals(PHONE, user.get("phone"));
        assertEquals("abc123", user.get("password"));
        assertEquals(user.get("user_id"), prefs.GetContent("userid"));
        assertTrue(prefs.GetStatus("Login"));
        Intent done = nextIntent(reg);
        // The success screen is built by hand from the intent that registration fired, so its
        // buttons can be tested apart from the register screen.
        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, done).setup().get();
        click(success, R.id.tv_perfect_info);
        assertTrue(success.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(MyInfoActivity.class.getName(), nextIntent(success).getComponent().getClassName());
        // The first success instance finished itself, so a new one is built from the same intent
        // to test the second button.
        success = Robolectric.buildActivity(RegisterSuccessActivity.class, done).setup().get();
        click(success, R.id.tv_to_home);
        assertTrue(success.isFinishing());
        // Going home finishes the success screen but leaves the Main screen opened earlier alive.
        assertFalse(main.isFinishing());
        assertTrue(StubServer.plain().isEmpty());
    }

    /** J7: unticked rules, mismatched passwords and a wrong code are refused (the right one then registers); a used phone gets no code. */
    @Test
    public void registerRefusals() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, null);
        // The form is first filled with valid values, so each later step breaks only one rule.
        fillRegister(reg);
        ((CheckBox) reg.findViewById(R.id.cb_service_rules)).setChecked(false);
        click(reg, R.id.tv_register);
        // The unticked rules box is refused with no server call, since the toast is checked at
        // once.
        assertEquals("请先阅读并同意服务协议", toast());
        ((CheckBox) reg.findViewById(R.id.cb_service_rules)).setChecked(true);
        type(reg, R.id.et_confirm_pwd, "abc124");
        click(reg, R.id.tv_register);
        assertEquals("两次密码不一致", toast());
        type(reg, R.id.et_confirm_pwd, "abc123");
        // wrong keeps the phone and passwords valid, so only the code can cause the server's
        // refusal.
        type(reg, R.id.et_code_number, wrong(StubServer.lastCode(PHONE)));
        click(reg, R.id.tv_register);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(reg.isFinishing());
        // A refused code leaves the users table empty. The correct code then registers.
        assertTrue(StubServer.table("users").isEmpty());
        type(reg, R.id.et_code_number, StubServer.lastCode(PHONE));
        click(reg, R.id.tv_register);
        waitUntil(reg::isFinishing);

        register("13900139000", "abc123");
        // The outbox size is recorded, so the next check can show no message was sent for a phone
        // that is already registered.
        int sent = StubServer.outbox().size();
        RegisterActivity again = open(RegisterActivity.class, null);
        type(again, R.id.et_mobile_number, "13900139000");
        click(again, R.id.tv_send_code);
        waitUntil(() -> "该手机号已注册".equals(toast()));
        assertEquals(sent, StubServer.outbox().size());
    }

    /** J8: the service agreement shows the server's text in the web view. */
    @Test
    public void serviceAgreement() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, null);
        click(reg, R.id.tv_service_rules);
        ServiceRulesActivity rules = next(reg);
        // The SDK's web view is unwrapped to the platform WebView, so Robolectric's shadow can
        // report what was loaded.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) rules.findViewById(R.id.wv)).getView();
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The agreement is fetched straight from the server and compared with the data string the
        // page loaded.
        String agreement = new JsonParser().parse(call("Index/index", "act", "agreement")).getAsJsonObject().get("data").getAsString();
        assertEquals(agreement, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** J9: recover the password with the typed SMS code; the new password then logs in. */
    @Test
    public void recoverPassword() throws Exception {
        register(PHONE, "abc123");
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_forget_pwd);
        RetrievePasswordActivity retrieve = next(login);
        type(retrieve, R.id.et_phone_number, PHONE);
        click(retrieve, R.id.btn_get_verify_code);
        waitUntil(() -> "验证码已发送".equals(toast()));
        // Password recovery sends its code with send_type 2.
        assertEquals("2", last().get("send_type"));
        type(retrieve, R.id.et_verify_code, StubServer.lastCode(PHONE));
        click(retrieve, R.id.btn_confirm);
        // Confirming opens the reset screen with no wait, so the code is not checked on this step.
        ResetPwdActivity reset = next(retrieve);
        // The reset screen's fields with these ids take the new password and its repeat, so both
        // are given the same value.
        type(reset, R.id.et_phone_number, "xyz789");
        type(reset, R.id.et_verify_code, "xyz789");
        click(reset, R.id.btn_confirm);
        waitUntil(reset::isFinishing);
        assertEquals("密码重置成功，请重新登录", toast());
        // A successful reset starts a new LoginActivity, where the new password is tried.
        LoginActivity again = next(reset);
        type(again, R.id.et_username, PHONE);
        type(again, R.id.et_password, "xyz789");
        click(again, R.id.tv_login);
        waitUntil(again::isFinishing);
        assertTrue(prefs.GetStatus("Login"));
        assertTrue(StubServer.plain().isEmpty());
    }

    /** J9: a wrong typed code is refused by the server and the password stays. */
    @Test
    public void recoverWithWrongCode() throws Exception {
        register(PHONE, "abc123");
        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class, null);
        type(retrieve, R.id.et_phone_number, PHONE);
        click(retrieve, R.id.btn_get_verify_code);
        waitUntil(() -> "验证码已发送".equals(toast()));
        // The wrong code still leads to the reset screen. The server refuses it only when the
        // reset is confirmed, and the stored password stays unchanged.
        type(retrieve, R.id.et_verify_code, wrong(StubServer.lastCode(PHONE)));
        click(retrieve, R.id.btn_confirm);
        ResetPwdActivity reset = next(retrieve);
        type(reset, R.id.et_phone_number, "xyz789");
        type(reset, R.id.et_verify_code, "xyz789");
        click(reset, R.id.btn_confirm);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(reset.isFinishing());
        assertEquals("abc123", StubServer.table("users").get(0).get("password"));
    }

    /** J6, J7, J9: a code typed before one was asked for is refused by the server, not a crash. */
    @Test
    public void codeBeforeAsking() throws Exception {
        register(PHONE, "abc123");
        FastLoginActivity fast = open(FastLoginActivity.class, null);
        type(fast, R.id.et_phone_number, PHONE);
        // No code has been sent for this phone, so the server has no code to compare against.
        type(fast, R.id.et_verify_code, "123456");
        click(fast, R.id.btn_confirm);
        waitUntil(() -> "验证码错误".equals(toast()));
        RegisterActivity reg = open(RegisterActivity.class, null);
        type(reg, R.id.et_mobile_number, "13900139000");
        type(reg, R.id.et_code_number, "123456");
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_confirm_pwd, "abc123");
        ((CheckBox) reg.findViewById(R.id.cb_service_rules)).setChecked(true);
        // Old toasts are cleared, so the wait below cannot pass on the same message shown by the
        // previous screen.
        ShadowToast.reset();
        click(reg, R.id.tv_register);
        waitUntil(() -> "验证码错误".equals(toast()));
        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class, null);
        type(retrieve, R.id.et_phone_number, PHONE);
        type(retrieve, R.id.et_verify_code, "123456");
        click(retrieve, R.id.btn_confirm);
        ResetPwdActivity reset = next(retrieve);
        type(reset, R.id.et_phone_number, "xyz789");
        type(reset, R.id.et_verify_code, "xyz789");
        ShadowToast.reset();
        click(reset, R.id.btn_confirm);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertEquals("abc123", StubServer.table("users").get(0).get("password"));
    }

    /** J5: the after-login action set by the personal centre's settings runs once, for that login only. */
    @Test
    public void afterLoginActionRunsOnce() throws Exception {
        // The user id is stored while the Login status stays false from setUp.
        prefs.SetContent("userid", register(PHONE, "abc123"));
        MainActivity main = open(MainActivity.class, null);
        main.ctl.performTabClick(3);
        // The personal centre fragment is given time to attach and inflate before its views are
        // searched.
        settle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Clicking iv_extra in the personal centre while logged out leads to the login screen
            // and records the follow-up action.
            if (f instanceof PersonalCenterFragment) f.getView().findViewById(R.id.iv_extra).performClick();
        }
        LoginActivity login = next(main);
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.tv_login);
        waitUntil(login::isFinishing);
        // The first login starts MainActivity and also SettingActivity, the action set before it.
        assertEquals(Arrays.asList("MainActivity", "SettingActivity"), started());
        // started() has already emptied the started-intent queue, so the next check sees only
        // screens from this second login.
        LoginActivity later = open(LoginActivity.class, null);
        type(later, R.id.et_username, PHONE);
        type(later, R.id.et_password, "abc123");
        click(later, R.id.tv_login);
        waitUntil(later::isFinishing);
        assertEquals(Arrays.asList("MainActivity"), started());
    }

    private void fillRegister(RegisterActivity reg) {
        // Fills a valid register form with a real code sent for type 1. Clicking register is left
        // to the caller.
        type(reg, R.id.et_mobile_number, PHONE);
        click(reg, R.id.tv_send_code);
        waitUntil(() -> "验证码已发送".equals(toast()));
        assertEquals("1", last().get("send_type"));
        type(reg, R.id.et_code_number, StubServer.lastCode(PHONE));
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_confirm_pwd, "abc123");
        ((CheckBox) reg.findViewById(R.id.cb_service_rules)).setChecked(true);
    }

    /** Registers an account on the server (TestSupport.register sends no confirm_password). */
    private static String register(String phone, String password) {
        // The send_message answer supplies the code_id that register needs along with the code
        // from lastCode.
        String codeId = data(call("User/index", "act", "send_message", "mobile_phone", phone, "send_type", "1"), "code_id");
        return data(call("User/index", "act", "register", "mobile_phone", phone, "password", password, "confirm_password", password,
                "mobile_code", StubServer.lastCode(phone), "code_id", codeId), "user_id");
    }

    private static String data(String answer, String key) {
        // Reads data.key from the JSON answer as a string. The call throws if the answer has no
        // data object or no such key.
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data").get(key).getAsString();
    }

    /** The screens started since the last look, newest first. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // Started intents are popped until none is left, so the queue is empty afterwards.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // The regex strips everything up to the last dot, for example
            // ".ui.activity.MainActivity" becomes "MainActivity".
            names.add(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    private static Map<String, String> last() {
        // Returns the newest outbox message. It throws an index exception if nothing has been
        // sent.
        return StubServer.outbox().get(StubServer.outbox().size() - 1);
    }

    private static String wrong(String code) {
        // Always differs from code, for example "482913" gives "000000" and "000000" gives
        // "111111".
        return code.equals("000000") ? "111111" : "000000";
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }
}
