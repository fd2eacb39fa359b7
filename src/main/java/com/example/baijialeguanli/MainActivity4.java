/*
 * Keeps one long-lived TCP connection to the server on port 2020, registers on it, and turns each
 * four-field line it receives into a row in ll_tixianjilu. lianjie2020 opens the connection on a
 * worker thread and stores the socket and streams in fields shared with shuaxin2020 and
 * guanbi2020. chuli2020xiaoxi runs on the UI thread for every received line. shuaxin2020 checks
 * liveness by sending ping and reconnects if no pong arrives within 3 seconds, while guanbi2020
 * closes everything and nulls the fields.
 */
package com.example.baijialeguanli;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class MainActivity4 extends AppCompatActivity {

    private Button b_1, b_shuaxin;

    // Socket长连接占位变量
    private Socket socket;
    /**
     * br and pw belong to socket. They are replaced together on each connect and nulled together
     * by guanbi2020, so a null pw means there is no usable connection.
     */
    private BufferedReader br;
    private PrintWriter pw;
    // 线程控制
    private volatile boolean isRunning = true;
    // ping超时控制：true表示已发ping但未收到pong
    private volatile boolean ping等待中 = false;
    // 防止多个连接线程同时重连
    private boolean 正在连接 = false;

    // 主线程Handler，用于3秒超时关闭
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Container that receives one row per record; b_1 empties it.
     */
    private LinearLayout ll_tixianjilu;

    // 3个占位参数
    private String yonghuming = "1";
    /**
     * These three values go into the registration line in the order daili, fangjianhao,
     * yonghuming.
     */
    private String fangjianhao = "999999999999";
    private String daili = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main4);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        ll_tixianjilu = findViewById(R.id.ll_tixianjilu);
        b_1 = findViewById(R.id.b_1);
        b_shuaxin = findViewById(R.id.b_shuaxin);

        // b_1：清空ll_tixianjilu
        b_1.setOnClickListener(v -> ll_tixianjilu.removeAllViews());

        // b_shuaxin：ping测试服务器，3秒内没收到pong就重连
        b_shuaxin.setOnClickListener(v -> shuaxin2020());

        // 进入页面创建Socket长连接
        lianjie2020();
    }

    /**
     * 子线程连接server2020
     * 登记命令：changlianjielianjiefuwuqi|daili|fangjianhao|yonghuming
     */
    private synchronized void lianjie2020() {
        // Blocks a second connect while one is still in progress. The flag is cleared only once
        // the new socket is stored or the attempt ends.
        if (正在连接) return;

        // An open socket is kept as is; to get a fresh one, callers run guanbi2020 first, which
        // nulls it.
        if (socket != null && !socket.isClosed() && socket.isConnected()) {
            return;
        }

        正在连接 = true;
        // Set back to true because onDestroy may have cleared it, and the read loop exits as soon
        // as it is false.
        isRunning = true;

        new Thread(() -> {
            Socket s = null;
            PrintWriter localPw = null;

            try {
                gongjulei_fuwuqi_ip jiqi = new gongjulei_fuwuqi_ip();
                String fuwuqi_ip = jiqi.gongjulei_huoqu_fuwuqi_ip();

                // 没有正常服务器，不连接server2020
                if (fuwuqi_ip == null || fuwuqi_ip.isEmpty()) {
                    // Returning here still runs the finally block, so the connecting flag is
                    // cleared and the fields are reset.
                    return;
                }

                int sijiaoduankehao = jiqi.gongjulei_huoqu_duankehao_2020();

                // Connects with no explicit timeout, after the probe in gongjulei_huoqu_fuwuqi_ip
                // has found the address reachable on port 1010.
                s = new Socket(fuwuqi_ip, sijiaoduankehao);

                BufferedReader localBr = new BufferedReader(
                        new InputStreamReader(s.getInputStream())
                );

                localPw = new PrintWriter(s.getOutputStream(), true);

                // 保存成当前有效连接
                socket = s;
                // The streams are stored only after both are created, so shuaxin2020, which checks
                // pw, never uses this connection half-built.
                br = localBr;
                pw = localPw;
                // 已连上，不再算“正在连接”，b_shuaxin才能发ping
                正在连接 = false;

                // 发送登记命令
                String loginMsg = "changlianjielianjiefuwuqi"
                        + "|" + daili
                        + "|" + fangjianhao
                        + "|" + yonghuming;

                // Registration line: with the default fields it is
                // changlianjielianjiefuwuqi|1|999999999999|1.
                pw.println(loginMsg);
                pw.flush();

                // The loop stops when isRunning is false, when the socket field no longer holds
                // this thread's socket, or at end of stream. Closing the socket in guanbi2020
                // makes a blocked readLine throw, which also ends the loop.
                String shuju;

                // 如果Socket没有重新创建，就继续读取
                // 如果点了刷新创建了新Socket，这个旧线程会自动停止
                while (isRunning && s == socket && (shuju = localBr.readLine()) != null) {
                    // Copied into a final local so the lambda posted to the UI thread keeps this
                    // line's value.
                    String jieduanshuju2020 = shuju;

                    runOnUiThread(() -> chuli2020xiaoxi(jieduanshuju2020));
                }

            } catch (Exception e) {
                // 这里不弹窗，直接关闭连接

            } finally {
                // Runs on every exit path, including a failed connect, so the connecting flag is
                // never left set and a later refresh can reconnect.
                正在连接 = false;
                guanbi2020();
            }

        }).start();
    }

    /**
     * 拿到server2020数据
     * 规则：
     * pong → 表示收到ping返回，不插入页面
     * 其他正常数据 → 自动创建一行新的 LinearLayout
     * 再创建4个 TextView，每个TextView放一个数据
     * 最后把这个 LinearLayout 加进 LinearLayout 容器 ll_tixianjilu
     */
    private void chuli2020xiaoxi(String shuju) {

        // 收到pong，说明刚才的ping成功到达server2020并返回
        if (shuju.equals("pong")) {
            // Clearing this flag is what stops the 3-second check in shuaxin2020 from
            // reconnecting.
            ping等待中 = false;
            return;
        }

        // 不是四段格式的数据不插入
        String[] duans = shuju.split(":", -1);

        // The -1 limit keeps trailing empty fields, so "7:t:5:" yields four parts and is shown
        // with an empty last column. "7:t:5" gives three parts and is dropped, as is any line with
        // an extra colon.
        if (duans.length != 4) {
            return;
        }

        String bianhao = duans[0];
        String shijian = duans[1];
        String jine = duans[2];
        String yuan = duans[3];

        LinearLayout lineara = new LinearLayout(this);

        LinearLayout.LayoutParams hangparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        lineara.setLayoutParams(hangparam);
        lineara.setOrientation(LinearLayout.HORIZONTAL);
        lineara.setGravity(Gravity.CENTER_VERTICAL);

        TextView tv_bianhao = new TextView(this);
        tv_bianhao.setText(bianhao);
        tv_bianhao.setTextSize(14);
        // Width 0 with weight 1 on all four columns splits the row into equal quarters, whatever
        // the text length.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1
        );
        tv_bianhao.setLayoutParams(p1);

        TextView tv_shijian = new TextView(this);
        tv_shijian.setText(shijian);
        tv_shijian.setTextSize(14);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1
        );
        tv_shijian.setLayoutParams(p2);

        TextView tv_jine = new TextView(this);
        tv_jine.setText(jine);
        tv_jine.setTextSize(14);
        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1
        );
        tv_jine.setLayoutParams(p3);

        TextView tv_yuan = new TextView(this);
        tv_yuan.setText(yuan);
        // The fourth column uses a smaller text size than the other three.
        tv_yuan.setTextSize(10);
        LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1
        );
        tv_yuan.setLayoutParams(p4);

        lineara.addView(tv_bianhao);
        lineara.addView(tv_shijian);
        lineara.addView(tv_jine);
        lineara.addView(tv_yuan);

        // Rows are appended at the end, so the newest record appears last.
        ll_tixianjilu.addView(lineara);
    }

    /**
     * b_shuaxin：
     * 1、先判断Socket连接是否存在
     * 2、如果存在，发送 ping
     * 3、3秒内收到 pong：什么都不做
     * 4、3秒没收到 pong：关闭连接后重连
     */
    private void shuaxin2020() {
        // A connect in progress may not have stored pw yet, so the press is ignored rather than
        // starting a second connect.
        if (正在连接) {
            return;
        }

        // With no usable connection there is nothing to ping, so it closes and reconnects straight
        // away.
        if (socket == null || socket.isClosed() || !socket.isConnected() || pw == null) {
            guanbi2020();
            lianjie2020();
            return;
        }

        // Set before sending so the delayed check below sees it unless a pong has been handled in
        // the meantime.
        ping等待中 = true;

        // PrintWriter reports write errors through checkError instead of throwing IOException, so
        // this catch sees only runtime exceptions. A send that fails silently is handled by the
        // 3-second timeout instead.
        try {
            pw.println("ping");
            pw.flush();
        } catch (Exception e) {
            // ping发送失败，说明这根线有问题，直接重连
            ping等待中 = false;
            guanbi2020();
            lianjie2020();
            return;
        }

        // Runs on the main looper after 3000 ms. Each press posts its own check, and all checks
        // read the same shared flag.
        handler.postDelayed(() -> {
            // 3秒到了还没收到pong，认为这根线假死，关闭后重连
            if (ping等待中) {
                ping等待中 = false;
                guanbi2020();
                lianjie2020();
            }
        }, 3000);
    }

    /**
     * 关闭Socket长连接
     */
    private synchronized void guanbi2020() {
        // Cleared so a pending timeout does not start a reconnect for a connection that is already
        // being closed.
        ping等待中 = false;

        try {
            if (socket != null) {
                // Closing the socket first also unblocks any readLine on the reader thread, which
                // then leaves its loop.
                socket.close();
            }
        } catch (Exception ignored) {
        }

        try {
            if (br != null) {
                br.close();
            }
        } catch (Exception ignored) {
        }

        try {
            if (pw != null) {
                pw.close();
            }
        } catch (Exception ignored) {
        }

        // lianjie2020 and shuaxin2020 test these null fields to decide that a new connection is
        // needed.
        br = null;
        pw = null;
        socket = null;
    }

    @Override
    protected void onDestroy() {
        // The order matters: the read loop is told to stop, no delayed ping check can reconnect
        // after destruction, and only then is the connection closed.
        isRunning = false;
        handler.removeCallbacksAndMessages(null);
        guanbi2020();
        super.onDestroy();
    }
}
