/*
 * Starts the server program (stubs/fuwuqi_tidai.java) as a child process before each test and
 * kills it after, so every test begins with the server's in-memory data freshly seeded. The static
 * helpers let a test drive Robolectric views. shuru types, dianji clicks and waits for the
 * resulting Toast, dengdai polls while running the main looper, and hang reads a list row back as
 * one string.
 */
package com.example.baijialeguanli;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Runs the server's stand-in (stubs/fuwuqi_tidai.java, started as the README says) on 127.0.0.1 for each test,
 * and lets a test click and wait as a person would while the app's threads talk to it.
 */
public class Fuwuqi extends ExternalResource {

    /**
     * Set by qidong and ended by tingzhi. Tests also call both mid-test to cut and restore the
     * server, and after() then destroys the same process again, which is harmless.
     */
    private Process jincheng;

    @Override
    protected void before() throws Exception {
        qidong();
    }

    @Override
    protected void after() {
        tingzhi();
    }

    void qidong() throws Exception {
        // Launches the running JVM's own java on the source file by a relative path, so tests must
        // run from the project folder. Output of every run is appended to one log in target, which
        // has to exist or start() fails.
        jincheng = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/fuwuqi_tidai.java")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/fuwuqi_tidai.log")))
                .start();
        // The server binds 1010 before 2020, so once 2020 accepts, both ports are up. Probes every
        // 100 ms and gives up after 302 failed tries (about 30 s), or at once if the process has
        // already exited, rethrowing the last connect error.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", 2020)) {
                return;
            } catch (IOException e) {
                if (i > 300 || !jincheng.isAlive()) throw e;
                Thread.sleep(100);
            }
        }
    }

    /**
     * Waiting for exit lets the ports be released before a following qidong binds them again.
     */
    void tingzhi() {
        jincheng.destroy();
        try {
            jincheng.waitFor();
        } catch (InterruptedException ignored) {
        }
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void dengdai(BooleanSupplier tiaojian) throws InterruptedException {
        // The condition is checked before each sleep, so a condition already true returns at once.
        // Otherwise, each round gives background threads 20 ms, then runs queued main-thread work
        // such as Toasts and view updates. The final assert turns a timeout into a test failure.
        for (int i = 0; i < 500 && !tiaojian.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(tiaojian.getAsBoolean());
    }

    static void shuru(Activity a, int id, String wenzi) {
        ((EditText) a.findViewById(id)).setText(wenzi);
    }

    /** Clicks the view and returns the Toast that follows. */
    static String dianji(Activity a, int id) throws InterruptedException {
        // Counting Toasts first means an earlier Toast with the same text cannot satisfy the wait.
        // If no new Toast comes within about 10 s, the test fails.
        int n = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        dengdai(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of row i of a list, joined by spaces. */
    static String hang(LinearLayout liebiao, int i) {
        // Each child of the list must be a LinearLayout of TextViews; a row of "zhanghao1", "RMB"
        // and "50" gives "zhanghao1 RMB 50".
        LinearLayout hang = (LinearLayout) liebiao.getChildAt(i);
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < hang.getChildCount(); j++) {
            sb.append(j == 0 ? "" : " ").append(((TextView) hang.getChildAt(j)).getText());
        }
        return sb.toString();
    }
}
