package com.bradano.easyphotoclient.ui.fragment.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.TestSupport;
import com.bradano.easyphotoclient.tools.LoginUtil;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.bradano.easyphotoclient.ui.activity.mine.*;
import com.bradano.easyphotoclient.ui.activity.setting.*;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.tencent.bugly.beta.Beta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.call;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.settle;
import static com.bradano.easyphotoclient.TestSupport.nextIntent;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre (Mine tab) and the screens it opens: profile, settings, sharing, rating, about us, feedback. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    private MainActivity main;
    private View pc;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /** Logs in unless logged in, opens Main on its Mine tab and waits for the profile. */
    private void openMine() {
        if (!LoginUtil.isLogin(RuntimeEnvironment.getApplication())) {
            TestSupport.loggedIn();
        }
        main = TestSupport.open(MainActivity.class, null);
        main.ctl.getTabAt(3).getCustomView().performClick();
        pc = main.getFragmentStackHelper().getFragment(3).getView();
        waitUntil(() -> "13800138000".equals(text(pc, R.id.tv_mobile_number)));
    }

    private MyInfoActivity myInfo() throws Exception {
        openMine();
        pc.findViewById(R.id.cl_info).performClick();
        MyInfoActivity info = next(main);
        assertEquals("用户8000", shown(info, R.id.tv_nickname));
        return info;
    }

    private SettingActivity settings() throws Exception {
        openMine();
        pc.findViewById(R.id.iv_extra).performClick();
        return next(main);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view that shows this text, or its nearest clickable parent. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The view showing this text (a String) or of this type (a Class), or null. */
    private static View find(View v, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(v) : v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
            return v;
        }
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), what);
        }
        return found;
    }

    private static Map<String, Object> user() {
        return StubServer.table("users").get(0);
    }

    private static void answered() {
        waitUntil(() -> RequestQueueHelper.getInstance().noHttpRequestQueue.unFinishSize() == 0);
    }

    /** J10: Mine shows the server's phone and nickname (the reloads on UPDATA_PERSON are seen in J11, J12, J14, J16). */
    @Test
    public void mineShowsProfile() {
        openMine();
        assertEquals("用户8000", text(pc, R.id.tv_username));
        assertEquals(View.VISIBLE, pc.findViewById(R.id.iv_mobile).getVisibility());
    }

    /** J15: the gear opens Settings with the profile Mine loaded. */
    @Test
    public void settingsOpenWithProfile() throws Exception {
        SettingActivity setting = settings();
        assertEquals("用户8000", shown(setting, R.id.tv_username));
        assertEquals("13800138000", shown(setting, R.id.tv_mobile_number));
        assertNotNull(find(setting.getWindow().getDecorView(), "清除缓存"));
        assertNotNull(find(setting.getWindow().getDecorView(), "版本号V1.0"));
    }

    /** J20: the grid's 我的订单 / 回执订单 switch to those tabs. */
    @Test
    public void gridSwitchesToOrderTabs() {
        openMine();
        tap(pc, "我的订单");
        waitUntil(() -> main.getFragmentStackHelper().getFragment(1).isVisible());
        assertEquals(1, main.ctl.getSelectedTabPosition());
        main.ctl.getTabAt(3).getCustomView().performClick();
        tap(pc, "回执订单");
        waitUntil(() -> main.getFragmentStackHelper().getFragment(2).isVisible());
        assertEquals(2, main.ctl.getSelectedTabPosition());
    }

    /** J21: without a store app the toast shows; with one the market page opens. */
    @Test
    public void rateOpensMarket() {
        openMine();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(pc, "给个好评");
        assertEquals("无法启动应用市场", toast());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bradano.easyphotoclient"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
        tap(pc, "给个好评");
        assertEquals(market.getData(), nextIntent(main).getData());
    }

    /** J52: no share platform is installed here, so the code's toast shows and no panel opens. */
    @Test
    public void recommendWithoutPlatform() {
        openMine();
        tap(pc, "推荐给好友");
        assertEquals("该设备未安装支持的分享平台", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** J22: About us shows the server's title and HTML. */
    @Test
    public void aboutUs() throws Exception {
        openMine();
        tap(pc, "关于我们");
        View about = ((AboutUsActivity) next(main)).getWindow().getDecorView();
        waitUntil(() -> "关于我们".equals(text(about, R.id.tv_title)));
        assertTrue(shadowOf((WebView) find(about, WebView.class)).getLastLoadDataWithBaseURL().data.contains("客服电话"));
    }

    /** J53: feedback needs a comment and a valid mobile; the server keeps it and the fields clear. */
    @Test
    public void feedback() throws Exception {
        openMine();
        tap(pc, "吐槽产品");
        TuCaoProductsActivity tucao = next(main);
        TextView comment = tucao.findViewById(R.id.et_comment);
        TextView mobile = tucao.findViewById(R.id.et_mobile_number);
        View commit = tucao.findViewById(R.id.tv_commit);
        commit.performClick();
        assertEquals("请输入验证码", toast());
        comment.setText("照片颜色偏暗");
        assertEquals("6/200", shown(tucao, R.id.tv_text_number));
        commit.performClick();
        assertEquals("请填写手机号码", toast());
        mobile.setText("1380013");
        commit.performClick();
        assertEquals("请正确填写手机号码", toast());
        assertTrue(StubServer.table("feedback").isEmpty());
        mobile.setText("13800138000");
        commit.performClick();
        waitUntil(() -> comment.getText().length() == 0);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertEquals("", mobile.getText().toString());
        Map<String, Object> stored = StubServer.table("feedback").get(0);
        assertEquals("照片颜色偏暗", stored.get("content"));
        assertEquals("13800138000", stored.get("phone"));
    }

    /** J11: the avatar row uploads the gallery's image; the server keeps and serves it; it shows. */
    @Test
    public void changeAvatar() throws Exception {
        MyInfoActivity info = myInfo();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File face = new File(pictures, "face.png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", face);
        info.findViewById(R.id.cl_pc).performClick();
        waitUntil(() -> !"".equals(user().get("header_img")));
        answered();
        assertEquals("头像修改成功", toast());
        assertTrue(((ImageView) info.findViewById(R.id.iv_pc)).getDrawable() instanceof BitmapDrawable);
        try (InputStream in = new URL("http://photo-server.example/" + user().get("header_img")).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(face.toPath()), in.readAllBytes()));
        }
        waitUntil(() -> ((ImageView) pc.findViewById(R.id.iv_user_pc)).getDrawable() != null);
    }

    /** J12: the nickname is required; a new one is stored and shows on MyInfo and Mine. */
    @Test
    public void changeNickname() throws Exception {
        MyInfoActivity info = myInfo();
        info.findViewById(R.id.cl_nickname).performClick();
        ChangeNikeActivity nike = next(info);
        nike.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入昵称", toast());
        type(nike, R.id.et_phone_number, "小明");
        nike.findViewById(R.id.btn_confirm).performClick();
        waitUntil(nike::isFinishing);
        assertEquals("昵称修改成功", toast());
        assertEquals("小明", user().get("user_name"));
        waitUntil(() -> "小明".equals(shown(info, R.id.tv_nickname)) && "小明".equals(text(pc, R.id.tv_username)));
    }

    /** J13: the sex dialog stores 女 on the server and shows it. */
    @Test
    public void changeSex() throws Exception {
        MyInfoActivity info = myInfo();
        assertEquals("保密", shown(info, R.id.tv_sex));
        info.findViewById(R.id.cl_sex).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> find(dialog.getWindow().getDecorView(), "女") != null);
        tap(dialog.getWindow().getDecorView(), "女");
        answered();
        assertEquals("2", user().get("sex"));
        assertEquals("女", shown(info, R.id.tv_sex));
        assertFalse(dialog.isShowing());
    }

    /** Verifies the current number with an SMS code (the right one or a wrong one), then asks for 13900139000. */
    private ChangeMobileActivity newNumber(MyInfoActivity info, boolean rightCode) throws Exception {
        info.findViewById(R.id.cl_mobile).performClick();
        TestMobileActivity test = next(info);
        type(test, R.id.et_phone_number, "13800138000");
        test.findViewById(R.id.btn_get_verify_code).performClick();
        answered();
        String code = StubServer.lastCode("13800138000");
        type(test, R.id.et_verify_code, rightCode ? code : code.equals("000000") ? "111111" : "000000");
        test.findViewById(R.id.btn_confirm).performClick();
        ChangeMobileActivity change = next(test);
        type(change, R.id.et_phone_number, "13900139000");
        change.findViewById(R.id.btn_confirm).performClick();
        answered();
        return change;
    }

    /** J14: the SMS code (type 3) checks the current number (another gets none, and may ask again); a wrong one is refused, the right one binds the new number. */
    @Test
    public void changeMobile() throws Exception {
        MyInfoActivity info = myInfo();
        info.findViewById(R.id.cl_mobile).performClick();
        TestMobileActivity other = next(info);
        type(other, R.id.et_phone_number, "13700137000");
        other.findViewById(R.id.btn_get_verify_code).performClick();
        answered();
        assertEquals("该手机号未注册", toast());
        settle(1500);
        assertEquals("获取验证码", shown(other, R.id.btn_get_verify_code));
        assertFalse(newNumber(info, false).isFinishing());
        assertEquals("3", StubServer.outbox().get(1).get("send_type"));
        assertEquals("13800138000", user().get("phone"));
        assertTrue(newNumber(info, true).isFinishing());
        assertEquals("13900139000", user().get("phone"));
        waitUntil(() -> "13900139000".equals(shown(info, R.id.tv_mobile)) && "13900139000".equals(text(pc, R.id.tv_mobile_number)));
        assertTrue(StubServer.plain().isEmpty());
    }

    /** J16: with the SMS code and the old password the password changes; the user is logged out on Main. */
    @Test
    public void changePassword() throws Exception {
        SettingActivity setting = settings();
        tap(setting.getWindow().getDecorView(), "修改密码");
        ChangePwdTestMobileActivity mobile = next(setting);
        assertTrue(setting.isFinishing());
        type(mobile, R.id.et_phone_number, "13800138000");
        mobile.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先获取验证码", toast());
        mobile.findViewById(R.id.btn_get_verify_code).performClick();
        answered();
        assertEquals("5", StubServer.outbox().get(1).get("send_type"));
        type(mobile, R.id.et_verify_code, StubServer.lastCode("13800138000"));
        mobile.findViewById(R.id.btn_confirm).performClick();
        ChangePwdActivity pwd = next(mobile);
        type(pwd, R.id.et_old_pwd, "wrong1");
        type(pwd, R.id.et_new_pwd, "newpass1");
        type(pwd, R.id.et_confirm_pwd, "newpass2");
        pwd.findViewById(R.id.btn_confirm).performClick();
        assertEquals("两次密码不一致", toast());
        type(pwd, R.id.et_confirm_pwd, "newpass1");
        pwd.findViewById(R.id.btn_confirm).performClick();
        answered();
        assertEquals("原密码错误", toast());
        assertEquals("abc123", user().get("password"));

        type(pwd, R.id.et_old_pwd, "abc123");
        pwd.findViewById(R.id.btn_confirm).performClick();
        answered();
        assertEquals("密码修改成功，请重新登录", toast());
        assertTrue(pwd.isFinishing() && mobile.isFinishing());
        assertFalse(main.isFinishing());
        assertFalse(LoginUtil.isLogin(main));
        assertEquals("", new ShareUtil(main).GetContent("userid"));
        waitUntil(() -> "登录/注册".equals(text(pc, R.id.tv_username)));
        assertTrue(call("User/index", "act", "login", "mobile_phone", "13800138000", "password", "newpass1").contains("\"status\":200"));
        assertTrue(StubServer.plain().isEmpty());
    }

    /** J17: clearing the cache empties the cache folder and says so. */
    @Test
    public void clearCache() throws Exception {
        SettingActivity setting = settings();
        File cached = new File(setting.getCacheDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        tap(setting.getWindow().getDecorView(), "清除缓存");
        assertEquals("清除成功", toast());
        assertFalse(cached.exists());
    }

    /** J18: the update check goes to Bugly, initialised at the start: it says it is checking; its service can't be reached here. */
    @Test
    public void checkForUpdate() throws Exception {
        SettingActivity setting = settings();
        tap(setting.getWindow().getDecorView(), "版本更新");
        waitUntil(() -> Beta.strToastCheckingUpgrade.equals(toast()));
        assertFalse(setting.isFinishing());
    }

    /** J19: logging out clears the login, finishes every screen and opens a fresh Main, logged out. */
    @Test
    public void logOut() throws Exception {
        SettingActivity setting = settings();
        setting.findViewById(R.id.tv_exit).performClick();
        assertFalse(LoginUtil.isLogin(setting));
        assertEquals("", new ShareUtil(setting).GetContent("userid"));
        assertTrue(main.isFinishing() && setting.isFinishing());
        MainActivity fresh = next(setting);
        fresh.ctl.getTabAt(3).getCustomView().performClick();
        assertEquals("请先登录", toast());
    }
}
