package com.bradano.easyphotoclient.ui.fragment.person;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.TestSupport;
import com.bradano.easyphotoclient.bean.PersonBean;
import com.bradano.easyphotoclient.tools.BroadcastUtil;
import com.bradano.easyphotoclient.tools.LoginUtil;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.bradano.easyphotoclient.ui.activity.mine.AboutUsActivity;
import com.bradano.easyphotoclient.ui.activity.mine.TuCaoProductsActivity;
import com.bradano.easyphotoclient.ui.activity.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.nextIntent;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    private MainActivity main;
    private View pc;

    @Before
    public void setUp() throws Exception {
        fresh();
    }

    /** Logs in unless logged in, opens Main on its Mine tab and waits for the profile. */
    public static MainActivity mine() {
        if (!LoginUtil.isLogin(RuntimeEnvironment.getApplication())) {
            TestSupport.loggedIn();
        }
        MainActivity main = TestSupport.open(MainActivity.class, null);
        main.ctl.getTabAt(3).getCustomView().performClick();
        waitUntil(() -> "13800138000".equals(text(pc(main), R.id.tv_mobile_number)));
        return main;
    }

    public static View pc(MainActivity main) {
        return main.getFragmentStackHelper().getFragment(3).getView();
    }

    private void openMine() {
        main = mine();
        pc = pc(main);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows this text, or its nearest clickable parent. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** J10: Mine shows the server's phone, nickname and avatar, and reloads on UPDATA_PERSON. */
    @Test
    public void mineShowsProfile() throws Exception {
        String userId = TestSupport.loggedIn();
        Map<String, String> params = new HashMap<>();
        params.put("act", "update_header_img");
        params.put("user_id", userId);
        Map<String, byte[]> files = new HashMap<>();
        files.put("header_img", png());
        StubServer.call("User/index", params, files);
        openMine();
        assertEquals("用户8000", text(pc, R.id.tv_username));
        waitUntil(() -> ((ImageView) pc.findViewById(R.id.iv_user_pc)).getDrawable() != null);

        TestSupport.call("User/index", "act", "update_nickname", "user_id", userId, "nickname", "小红");
        BroadcastUtil.sendUPDATA_PERSON(main);
        waitUntil(() -> "小红".equals(text(pc, R.id.tv_username)));
    }

    /** J15: the gear opens Settings with the profile Mine loaded. */
    @Test
    public void settingsOpenWithProfile() throws Exception {
        openMine();
        pc.findViewById(R.id.iv_extra).performClick();
        Intent intent = nextIntent(main);
        assertEquals("13800138000", ((PersonBean) intent.getSerializableExtra("person")).getData().getPhone());
        SettingActivity setting = org.robolectric.Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("用户8000", text(setting.getWindow().getDecorView(), R.id.tv_username));
        assertEquals("13800138000", text(setting.getWindow().getDecorView(), R.id.tv_mobile_number));
        assertNotNull(find(setting.getWindow().getDecorView(), "清除缓存"));
    }

    /** J20: the grid's 我的订单 / 回执订单 switch to those tabs. */
    @Test
    public void gridSwitchesToOrderTabs() {
        openMine();
        tap(pc, "我的订单");
        assertEquals(1, main.ctl.getSelectedTabPosition());
        waitUntil(() -> main.getFragmentStackHelper().getFragment(1).isVisible());
        main.ctl.getTabAt(3).getCustomView().performClick();
        tap(pc, "回执订单");
        assertEquals(2, main.ctl.getSelectedTabPosition());
        waitUntil(() -> main.getFragmentStackHelper().getFragment(2).isVisible());
    }

    /** J21: without a store app the toast shows; with one the market page opens. */
    @Test
    public void rateOpensMarket() {
        openMine();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(pc, "给个好评");
        assertEquals("无法启动应用市场", toast());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bradano.easyphotoclient"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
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
        AboutUsActivity about = next(main);
        waitUntil(() -> "关于我们".equals(text(about.getWindow().getDecorView(), R.id.tv_title)));
        ShadowWebView web = shadowOf((android.webkit.WebView) find(about, android.webkit.WebView.class));
        assertTrue(web.getLastLoadData().data.contains("客服电话"));
    }

    private static View find(AboutUsActivity about, Class<?> type) {
        List<View> all = new java.util.ArrayList<>();
        all.add(about.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return all.get(i);
            }
            for (int j = 0; all.get(i) instanceof ViewGroup && j < ((ViewGroup) all.get(i)).getChildCount(); j++) {
                all.add(((ViewGroup) all.get(i)).getChildAt(j));
            }
        }
        return null;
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
        assertEquals("6/200", text(tucao.getWindow().getDecorView(), R.id.tv_text_number));
        commit.performClick();
        assertEquals("请填写手机号码", toast());
        mobile.setText("1380013");
        commit.performClick();
        assertEquals("请正确填写手机号码", toast());
        mobile.setText("13800138000");
        commit.performClick();
        waitUntil(() -> comment.getText().length() == 0);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertEquals("", mobile.getText().toString());
        List<Map<String, Object>> feedback = StubServer.table("feedback");
        assertEquals(1, feedback.size());
        assertEquals("照片颜色偏暗", feedback.get(0).get("content"));
        assertEquals("13800138000", feedback.get(0).get("phone"));
    }
}
