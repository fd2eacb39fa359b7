/*
 * Checks the home activity against a freshly started server. Navigation buttons must open the
 * other three activities, each with the views their tests use. Payments must build up per-account
 * totals that the member list shows, bad counts must be refused without sending, and requests must
 * fail cleanly when no server answers and fall back to the second address when the first refuses.
 */
package com.example.baijialeguanli;

import static com.example.baijialeguanli.Fuwuqi.dengdai;
import static com.example.baijialeguanli.Fuwuqi.dianji;
import static com.example.baijialeguanli.Fuwuqi.hang;
import static com.example.baijialeguanli.Fuwuqi.shuru;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public Fuwuqi fuwuqi = new Fuwuqi();

    // job 3: the home screen opens the other three, each with the views its code looks up; MainActivity2 goes back home
    @Test
    public void daohang() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // The three arrays go by the same index: button i must open page i, which must contain
        // every view in shitu[i].
        int[] anniu = {R.id.btn_daohang_tixian2, R.id.btn_daohang_tixian3, R.id.btn_daohang_tixian4};
        Class<?>[] yemian = {MainActivity2.class, MainActivity3.class, MainActivity4.class};
        int[][] shitu = {
                {R.id.ll_tixianjilu, R.id.tv_tixian_qianbaodizhi, R.id.et_tixian_yonghuming, R.id.et_tixian_shuliang},
                {R.id.et_diyi, R.id.et_dier, R.id.et_dieraa, R.id.et_dieraa22},
                {R.id.ll_tixianjilu}};
        for (int i = 0; i < 3; i++) {
            a.findViewById(anniu[i]).performClick();
            // The click only records the intent, so the page is then built from that same intent.
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(yemian[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<Activity>) yemian[i], intent).setup();
            for (int id : shitu[i]) {
                assertNotNull(c.get().findViewById(id));
            }
            // Only the first page is checked for the back button, which must start MainActivity
            // and finish its own activity.
            if (i == 0) {
                c.get().findViewById(R.id.btn_fanhui_shouye).performClick();
                assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
                assertTrue(c.get().isFinishing());
            }
            // Each page is torn down before the next is built.
            c.pause().stop().destroy();
        }
    }

    // jobs 1 and 2: two accounts pay, the member list shows both with their totals
    @Test
    public void jiaofei_huiyuan() throws Exception {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // A fresh server has no members yet.
        assertEquals("没有会员数据", dianji(a, R.id.btn_daohang_tixian1));
        // Each entry is account, amount and expected running total. The second payment to
        // zhanghao1 adds 20 to 30, giving 50.
        String[][] jiaofei = {{"zhanghao1", "30", "30"}, {"zhanghao2", "5", "5"}, {"zhanghao1", "20", "50"}};
        for (String[] j : jiaofei) {
            shuru(a, R.id.et_zengjiayue_zhanghao, j[0]);
            shuru(a, R.id.et_zengjiayue_shuliang, j[1]);
            assertEquals("缴费成功：" + j[0] + " 本次 " + j[1] + "，累计 " + j[2], dianji(a, R.id.btn_zengjiayue));
        }
        // The server keeps accounts in the order of their first payment, so zhanghao1 is row 0
        // even though it paid last.
        assertEquals("会员刷新成功，共2个", dianji(a, R.id.btn_daohang_tixian1));
        LinearLayout liebiao = a.findViewById(R.id.tixianjilu1);
        assertEquals(2, liebiao.getChildCount());
        assertEquals("zhanghao1 RMB 50", hang(liebiao, 0));
        assertEquals("zhanghao2 RMB 5", hang(liebiao, 1));
    }

    // job 1 refuses a count that is empty, not an integer or not positive, and sends nothing
    @Test
    public void jiaofei_jujue() throws Exception {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        shuru(a, R.id.et_zengjiayue_zhanghao, "zhanghao1");
        // Empty, a decimal and zero each get their own message, and none of these is the server's
        // wording, so all three are caught in the app.
        String[][] shuliang = {{"", "请输入增加数量"}, {"1.5", "增加数量只能输入整数"}, {"0", "增加数量必须是正整数"}};
        for (String[] s : shuliang) {
            shuru(a, R.id.et_zengjiayue_shuliang, s[0]);
            assertEquals(s[1], dianji(a, R.id.btn_zengjiayue));
            assertTrue(a.findViewById(R.id.btn_zengjiayue).isEnabled());
        }
        // The member list is still empty, which proves no refused payment reached the server.
        assertEquals("没有会员数据", dianji(a, R.id.btn_daohang_tixian1));
    }

    // job 2 with no server reachable
    @Test
    public void huiyuan_meiyou_fuwuqi() throws Exception {
        // Stopped before the activity exists, so every request finds nothing listening.
        fuwuqi.tingzhi();
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        assertEquals("服务器连接失败", dianji(a, R.id.btn_daohang_tixian1));
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.tixianjilu1)).getChildCount());
        // Polled rather than checked once, since the button may be re-enabled only after the
        // failure Toast.
        dengdai(() -> a.findViewById(R.id.btn_daohang_tixian1).isEnabled());
    }

    // server selection: the first address refuses, the second answers
    @Test
    public void fuwuqi_xuanze() throws Exception {
        System.setProperty("fuwuqi_ip_shuzu", "127.0.0.2,127.0.0.1");
        try {
            MainActivity a = Robolectric.setupActivity(MainActivity.class);
            // Getting the empty-member reply rather than a failure shows the second address was
            // used.
            assertEquals("没有会员数据", dianji(a, R.id.btn_daohang_tixian1));
        } finally {
            // Reset in finally so later tests start with two loopback addresses again.
            System.setProperty("fuwuqi_ip_shuzu", "127.0.0.1,127.0.0.1");
        }
    }
}
