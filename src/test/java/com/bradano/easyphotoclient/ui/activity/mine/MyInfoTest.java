package com.bradano.easyphotoclient.ui.activity.mine;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.dalmebex.nohttplibrary.RequestQueueHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterTest.find;
import static com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterTest.mine;
import static com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterTest.pc;
import static com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterTest.png;
import static com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterTest.tap;
import static com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
    private MainActivity main;
    private MyInfoActivity info;

    @Before
    public void setUp() throws Exception {
        fresh();
        main = mine();
        pc(main).findViewById(R.id.cl_info).performClick();
        info = next(main);
        assertEquals("用户8000", shown(info, R.id.tv_nickname));
    }

    private static String shown(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> user() {
        return StubServer.table("users").get(0);
    }

    private static void answered() {
        waitUntil(() -> RequestQueueHelper.getInstance().noHttpRequestQueue.unFinishSize() == 0);
    }

    /** J11: the avatar row uploads the gallery's image; the server keeps and serves it; it shows. */
    @Test
    public void changeAvatar() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File face = new File(pictures, "face.png");
        Files.write(face.toPath(), png());
        info.findViewById(R.id.cl_pc).performClick();
        waitUntil(() -> !"".equals(user().get("header_img")));
        answered();
        assertEquals("头像修改成功", toast());
        assertTrue(((ImageView) info.findViewById(R.id.iv_pc)).getDrawable() instanceof BitmapDrawable);
        URL served = new URL("http://photo-server.example/" + user().get("header_img"));
        try (java.io.InputStream in = served.openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(face.toPath()), in.readAllBytes()));
        }
        waitUntil(() -> ((ImageView) pc(main).findViewById(R.id.iv_user_pc)).getDrawable() != null);
    }

    /** J12: the nickname is required; a new one is stored and shows on MyInfo and Mine. */
    @Test
    public void changeNickname() throws Exception {
        info.findViewById(R.id.cl_nickname).performClick();
        ChangeNikeActivity nike = next(info);
        nike.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入昵称", toast());
        ((TextView) nike.findViewById(R.id.et_phone_number)).setText("小明");
        nike.findViewById(R.id.btn_confirm).performClick();
        waitUntil(nike::isFinishing);
        assertEquals("昵称修改成功", toast());
        assertEquals("小明", user().get("user_name"));
        waitUntil(() -> "小明".equals(shown(info, R.id.tv_nickname)) && "小明".equals(text(pc(main), R.id.tv_username)));
    }

    /** J13: the sex dialog stores 女 on the server and shows it. */
    @Test
    public void changeSex() {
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

    /** J14: the SMS code checks the current number; a wrong code is refused, the right one binds the new number. */
    @Test
    public void changeMobile() throws Exception {
        info.findViewById(R.id.cl_mobile).performClick();
        TestMobileActivity test = next(info);
        ((TextView) test.findViewById(R.id.et_phone_number)).setText("13800138000");
        test.findViewById(R.id.btn_get_verify_code).performClick();
        answered();
        String code = StubServer.lastCode("13800138000");
        assertEquals("3", StubServer.outbox().get(StubServer.outbox().size() - 1).get("send_type"));
        ((TextView) test.findViewById(R.id.et_verify_code)).setText("000000".equals(code) ? "111111" : "000000");
        test.findViewById(R.id.btn_confirm).performClick();
        ChangeMobileActivity wrong = next(test);
        ((TextView) wrong.findViewById(R.id.et_phone_number)).setText("13900139000");
        wrong.findViewById(R.id.btn_confirm).performClick();
        answered();
        assertFalse(wrong.isFinishing());
        assertEquals("13800138000", user().get("phone"));

        info.findViewById(R.id.cl_mobile).performClick();
        test = next(info);
        ((TextView) test.findViewById(R.id.et_phone_number)).setText("13800138000");
        test.findViewById(R.id.btn_get_verify_code).performClick();
        answered();
        ((TextView) test.findViewById(R.id.et_verify_code)).setText(StubServer.lastCode("13800138000"));
        test.findViewById(R.id.btn_confirm).performClick();
        ChangeMobileActivity change = next(test);
        ((TextView) change.findViewById(R.id.et_phone_number)).setText("13900139000");
        change.findViewById(R.id.btn_confirm).performClick();
        waitUntil(change::isFinishing);
        assertEquals("13900139000", user().get("phone"));
        waitUntil(() -> "13900139000".equals(shown(info, R.id.tv_mobile)) && "13900139000".equals(text(pc(main), R.id.tv_mobile_number)));
    }
}
