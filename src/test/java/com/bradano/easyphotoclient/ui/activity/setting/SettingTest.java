package com.bradano.easyphotoclient.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.TestSupport;
import com.bradano.easyphotoclient.tools.LoginUtil;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.dalmebex.nohttplibrary.RequestQueueHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterTest.mine;
import static com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterTest.pc;
import static com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterTest.tap;
import static com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private MainActivity main;
    private SettingActivity setting;
    private View screen;

    @Before
    public void setUp() throws Exception {
        fresh();
        main = mine();
        pc(main).findViewById(R.id.iv_extra).performClick();
        setting = next(main);
        screen = setting.getWindow().getDecorView();
    }

    private static void answered() {
        waitUntil(() -> RequestQueueHelper.getInstance().noHttpRequestQueue.unFinishSize() == 0);
    }

    private static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** J16: with the SMS code and the old password the password changes; the user is logged out on Main. */
    @Test
    public void changePassword() throws Exception {
        tap(screen, "修改密码");
        ChangePwdTestMobileActivity mobile = next(setting);
        assertTrue(setting.isFinishing());
        mobile.findViewById(R.id.btn_confirm).performClick();
        assertEquals("手机号码不能为空", toast());
        type(mobile.getWindow().getDecorView(), R.id.et_phone_number, "13800138000");
        mobile.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先获取验证码", toast());
        mobile.findViewById(R.id.btn_get_verify_code).performClick();
        answered();
        assertEquals("5", StubServer.outbox().get(0).get("send_type"));
        type(mobile.getWindow().getDecorView(), R.id.et_verify_code, StubServer.lastCode("13800138000"));
        mobile.findViewById(R.id.btn_confirm).performClick();
        ChangePwdActivity pwd = next(mobile);
        View form = pwd.getWindow().getDecorView();
        type(form, R.id.et_old_pwd, "wrong1");
        type(form, R.id.et_new_pwd, "newpass1");
        type(form, R.id.et_confirm_pwd, "newpass2");
        pwd.findViewById(R.id.btn_confirm).performClick();
        assertEquals("两次密码不一致", toast());
        type(form, R.id.et_confirm_pwd, "newpass1");
        pwd.findViewById(R.id.btn_confirm).performClick();
        answered();
        assertEquals("原密码错误", toast());
        assertEquals("abc123", StubServer.table("users").get(0).get("password"));

        type(form, R.id.et_old_pwd, "abc123");
        pwd.findViewById(R.id.btn_confirm).performClick();
        answered();
        assertEquals("密码修改成功，请重新登录", toast());
        assertTrue(pwd.isFinishing() && mobile.isFinishing());
        assertFalse(main.isFinishing());
        assertFalse(LoginUtil.isLogin(main));
        assertEquals("", new ShareUtil(main).GetContent("userid"));
        waitUntil(() -> "登录/注册".equals(text(pc(main), R.id.tv_username)));
        assertTrue(TestSupport.call("User/index", "act", "login", "mobile_phone", "13800138000", "password", "newpass1").contains("\"status\":200"));
    }

    /** J17: clearing the cache empties the cache folder and says so. */
    @Test
    public void clearCache() throws Exception {
        File cached = new File(setting.getCacheDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        tap(screen, "清除缓存");
        assertEquals("清除成功", toast());
        assertFalse(cached.exists());
    }

    /** J18: the update check goes to Bugly, which cannot be reached here; the screen stays. */
    @Test
    public void checkForUpdate() {
        tap(screen, "版本更新");
        TestSupport.settle(500);
        assertFalse(setting.isFinishing());
    }

    /** J19: logging out clears the login, finishes every screen and opens a fresh Main, logged out. */
    @Test
    public void logOut() throws Exception {
        setting.findViewById(R.id.tv_exit).performClick();
        assertFalse(LoginUtil.isLogin(setting));
        assertEquals("", new ShareUtil(setting).GetContent("userid"));
        assertTrue(main.isFinishing() && setting.isFinishing());
        MainActivity fresh = next(setting);
        fresh.ctl.getTabAt(3).getCustomView().performClick();
        assertEquals("请先登录", toast());
    }
}
