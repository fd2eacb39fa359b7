/*
 * Checks MainActivity4's live connection. lianshang waits until the activity has connected and the
 * server has registered it. Payments from MainActivity and withdrawals from MainActivity2 must
 * then arrive as pushed rows in its list. Midway the server process is stopped and restarted, and
 * the activity must notice the drop and reconnect.
 */
package com.example.baijialeguanli;

import static com.example.baijialeguanli.Fuwuqi.dengdai;
import static com.example.baijialeguanli.Fuwuqi.dianji;
import static com.example.baijialeguanli.Fuwuqi.hang;
import static com.example.baijialeguanli.Fuwuqi.shuru;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivity4Test {

    @Rule
    public Fuwuqi fuwuqi = new Fuwuqi();

    /**
     * Reads a private field of the activity by reflection, so these tests depend on the exact
     * field names used below; a missing name fails as an AssertionError.
     */
    private static Object ziduan(MainActivity4 a, String ming) {
        try {
            Field f = MainActivity4.class.getDeclaredField(ming);
            f.setAccessible(true);
            return f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // Waits for the live connection, then pings it: the pong shows the server has it registered.
    private static void lianshang(MainActivity4 a) throws InterruptedException {
        // Connected means the socket is set and the connecting flag has been cleared.
        dengdai(() -> ziduan(a, "socket") != null && !(Boolean) ziduan(a, "正在连接"));
        a.findViewById(R.id.b_shuaxin).performClick();
        // The flag must be set during the click itself, before any reply arrives.
        assertTrue((Boolean) ziduan(a, "ping等待中"));
        // The server adds a connection to its push list before it reads pings, so a pong proves
        // that later pushes reach this connection.
        dengdai(() -> !(Boolean) ziduan(a, "ping等待中"));
    }

    // job 12: the live feed shows pushed payments and withdrawals, b_1 clears it, b_shuaxin reconnects
    @Test
    public void shishi() throws Exception {
        ActivityController<MainActivity4> c = Robolectric.buildActivity(MainActivity4.class).setup();
        MainActivity4 a = c.get();
        LinearLayout liebiao = a.findViewById(R.id.ll_tixianjilu);
        lianshang(a);

        MainActivity zhuye = Robolectric.setupActivity(MainActivity.class);
        shuru(zhuye, R.id.et_zengjiayue_zhanghao, "zhanghao1");
        shuru(zhuye, R.id.et_zengjiayue_shuliang, "7");
        dianji(zhuye, R.id.btn_zengjiayue);
        dengdai(() -> liebiao.getChildCount() == 1);
        // Row: push counter 1 (the first push since this server process started), a six-digit
        // time, the amount and the account. The time varies, so only its digits are checked.
        assertTrue(hang(liebiao, 0).matches("1 \\d{6} 7 zhanghao1"));
        a.findViewById(R.id.b_1).performClick();
        // Checked right after the click, so clearing must happen on the click itself.
        assertEquals(0, liebiao.getChildCount());

        // Killing the process drops the connection, and the activity must notice and null its
        // socket.
        fuwuqi.tingzhi();
        dengdai(() -> ziduan(a, "socket") == null);
        // The new process starts its push counter at 1 again.
        fuwuqi.qidong();
        a.findViewById(R.id.b_shuaxin).performClick();
        lianshang(a);

        MainActivity2 tixian = Robolectric.setupActivity(MainActivity2.class);
        shuru(tixian, R.id.et_tixian_yonghuming, "zhangsan");
        shuru(tixian, R.id.et_tixian_shuliang, "10");
        dianji(tixian, R.id.btn_queren_tixian);
        dengdai(() -> liebiao.getChildCount() == 1);
        // The counter restarted with the process, so this first push is numbered 1 again.
        assertTrue(hang(liebiao, 0).matches("1 \\d{6} 10 zhangsan"));

        // Tears the activity down while the server still runs; the rule kills the server
        // afterwards.
        c.pause().stop().destroy();
    }
}
