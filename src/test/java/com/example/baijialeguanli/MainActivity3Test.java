/*
 * Drives MainActivity3's save forms: the two draw strings are sent to the main server port, and
 * the payout and pool form reaches port 1010. Each reply comes back as a Toast.
 */
package com.example.baijialeguanli;

import static com.example.baijialeguanli.Fuwuqi.dianji;
import static com.example.baijialeguanli.Fuwuqi.shuru;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    @Rule
    public Fuwuqi fuwuqi = new Fuwuqi();

    // jobs 9 and 10: the 3- and 6-minute draws; a run with another character is refused
    @Test
    public void caipiao() throws Exception {
        MainActivity3 a = Robolectric.setupActivity(MainActivity3.class);
        // The expected Toast shows the space removed before saving: three characters, three draws.
        shuru(a, R.id.et_diyi, "单 双单");
        assertEquals("3分彩已保存：单双单（共3期）", dianji(a, R.id.btn_diyi_queren));
        shuru(a, R.id.et_dier, "双双");
        assertEquals("6分彩已保存：双双（共2期）", dianji(a, R.id.btn_dier_queren));
        // This message differs from the server's own refusal text, so the mixed input must be
        // refused before sending.
        shuru(a, R.id.et_diyi, "单1");
        assertEquals("只能输入单和双", dianji(a, R.id.btn_diyi_queren));
        shuru(a, R.id.et_dier, "");
        assertEquals("请输入内容", dianji(a, R.id.btn_dier_queren));
    }

    // job 11: payout and pool reach port 1010 of the second server address; a pool that is not a number is refused
    @Test
    public void jiangchi() throws Exception {
        System.setProperty("fuwuqi_ip_shuzu", "127.0.0.2,127.0.0.1");
        try {
            MainActivity3 a = Robolectric.setupActivity(MainActivity3.class);
            shuru(a, R.id.et_dieraa, "12");
            shuru(a, R.id.et_dieraa22, "3.5");
            assertEquals("奖池已保存：历史返奖 12，USDT奖池 3.5", dianji(a, R.id.btn_dier_querenaa));
            // Again the app's message, not the server's format error, so the letter is caught
            // locally.
            shuru(a, R.id.et_dieraa22, "3.5u");
            assertEquals("USDT奖池只能输入数字", dianji(a, R.id.btn_dier_querenaa));
        } finally {
            // Reset in finally so later tests see two loopback addresses even when an assertion
            // fails.
            System.setProperty("fuwuqi_ip_shuzu", "127.0.0.1,127.0.0.1");
        }
    }
}
