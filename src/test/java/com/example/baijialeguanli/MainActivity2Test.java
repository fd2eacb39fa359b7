/*
 * Drives MainActivity2 against a freshly started server, typing a user name and amount, clicking a
 * button and comparing the Toast the click produces. Because each test gets a new server process,
 * balances start from the seed data and the withdrawal record list starts empty.
 */
package com.example.baijialeguanli;

import static com.example.baijialeguanli.Fuwuqi.dianji;
import static com.example.baijialeguanli.Fuwuqi.hang;
import static com.example.baijialeguanli.Fuwuqi.shuru;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Rule
    public Fuwuqi fuwuqi = new Fuwuqi();

    /**
     * JUnit builds the test instance, and so runs this initializer, before the rule's before(), so
     * the activity is set up while no server is running.
     */
    private final MainActivity2 a = Robolectric.setupActivity(MainActivity2.class);

    /**
     * Fills both fields, then clicks the given button and returns its Toast.
     */
    private String tixian(int anniu, String yonghu, String shuliang) throws InterruptedException {
        shuru(a, R.id.et_tixian_yonghuming, yonghu);
        shuru(a, R.id.et_tixian_shuliang, shuliang);
        return dianji(a, anniu);
    }

    // job 4: the withdrawal records, a row each after confirmed withdrawals
    @Test
    public void tixianjilu() throws Exception {
        // A fresh server has no records, so this reply is the empty-list message.
        assertEquals("没有提现记录", dianji(a, R.id.btn_shuaxin_tixianjilu));
        // Each call waits for its Toast, so the second withdrawal is sent only after the first is
        // answered, which fixes the order of the rows.
        tixian(R.id.btn_queren_tixian, "zhangsan", "100");
        tixian(R.id.btn_queren_tixian, "wangwu", "20.5");
        assertEquals("提现记录刷新成功，共2条", dianji(a, R.id.btn_shuaxin_tixianjilu));
        LinearLayout liebiao = a.findViewById(R.id.ll_tixianjilu);
        assertEquals(2, liebiao.getChildCount());
        // The amount appears as typed: 20.5 stays 20.5, not rounded or padded.
        assertEquals("zhangsan 提现 100", hang(liebiao, 0));
        assertEquals("wangwu 提现 20.5", hang(liebiao, 1));
    }

    // job 5: a user's wallet address; an empty name is refused
    @Test
    public void qianbaodizhi() throws Exception {
        shuru(a, R.id.et_tixian_yonghuming, "lisi");
        // The address comes from the server's seed data and must show both in the Toast and in the
        // TextView.
        assertEquals("TR2bKc8Nq5Xw1Zp7Lm4Vd9Hs3Jf6Ga0Ue", dianji(a, R.id.btn_tixian_shuaxin));
        assertEquals("TR2bKc8Nq5Xw1Zp7Lm4Vd9Hs3Jf6Ga0Ue", ((TextView) a.findViewById(R.id.tv_tixian_qianbaodizhi)).getText().toString());
        // A name of one space is expected to be refused like an empty one, before anything is
        // sent.
        shuru(a, R.id.et_tixian_yonghuming, " ");
        assertEquals("请输入用户名", dianji(a, R.id.btn_tixian_shuaxin));
        // The refusal must leave the button clickable.
        assertTrue(a.findViewById(R.id.btn_tixian_shuaxin).isEnabled());
    }

    // job 6: copying the address
    @Test
    public void fuzhi() throws Exception {
        ((TextView) a.findViewById(R.id.tv_tixian_qianbaodizhi)).setText("TQ7mXa9Lp2Rk4Vd8Wn3Hs6Jc5Bf1Ge0Yt");
        // The TextView is filled directly, so copying needs no server round trip and copies
        // whatever the view shows.
        assertEquals("复制成功", dianji(a, R.id.btn_tixian_fuzhi));
        ClipboardManager jianqieban = a.getSystemService(ClipboardManager.class);
        assertEquals("TQ7mXa9Lp2Rk4Vd8Wn3Hs6Jc5Bf1Ge0Yt", jianqieban.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // jobs 7 and 8: check then confirm a withdrawal the balance covers, check one it does not; empty amount refused
    @Test
    public void jiance_queren() throws Exception {
        // The seed gives zhangsan 1000. The check leaves it at 1000, and the confirm then takes
        // 100, leaving 900.
        assertEquals("可以提现：zhangsan 余额 1000，提现 100", tixian(R.id.btn_jiance_tixian, "zhangsan", "100"));
        assertEquals("提现成功：zhangsan 提现 100，余额 900", tixian(R.id.btn_queren_tixian, "zhangsan", "100"));
        // lisi has 50 and asks for 80, so check and confirm give the same refusal, and the confirm
        // changes nothing.
        assertEquals("余额不足：lisi 余额 50，提现 80", tixian(R.id.btn_jiance_tixian, "lisi", "80"));
        assertEquals("余额不足：lisi 余额 50，提现 80", tixian(R.id.btn_queren_tixian, "lisi", "80"));
        for (int anniu : new int[]{R.id.btn_jiance_tixian, R.id.btn_queren_tixian}) {
            // An empty amount is refused by both buttons before sending, and each button stays
            // enabled.
            assertEquals("请输入提现数量", tixian(anniu, "zhangsan", ""));
            assertTrue(a.findViewById(anniu).isEnabled());
        }
    }
}
