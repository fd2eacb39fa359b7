/*
 * Runs one admin screen that talks to a line-based TCP server: one button sends an account plus a
 * positive whole number, another fetches a colon-separated list and builds one row per entry, and
 * three more open other activities. Both network buttons follow the same path: check input on the
 * UI thread, disable the button, then on a background thread open a socket with a 5 s connect and
 * 10 s read timeout, write one UTF-8 line, read one line back, and post the result and the
 * button's re-enabling to the UI thread. The server address and port are fetched from
 * gongjulei_fuwuqi_ip on every click, and nothing is kept between clicks.
 */
package com.example.baijialeguanli;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge is turned on before the layout is set, so content draws behind the system
        // bars and needs the padding applied below.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);


        // Needs a view with id main in activity_main; padding it by the system bar insets keeps
        // the buttons from sitting under the status and navigation bars, and returning the insets
        // lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        //id选取
        //系统那边svip缴费
        Button btnZengjiayue=findViewById(R.id.btn_zengjiayue);

        //两栏收集器
        EditText etZengjiayueZhanghao=findViewById(R.id.et_zengjiayue_zhanghao);
        // Both fields are read only inside the click handler, so whatever they hold at the moment
        // of the click is what gets sent.
        EditText etZengjiayueShuliang=findViewById(R.id.et_zengjiayue_shuliang);



        //系统那边获取svip缴费内容
        btnZengjiayue.setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty and keeps surrounding spaces out
            // of the message sent to the server.
            String zhanghao = etZengjiayueZhanghao.getText().toString().trim();
            String shuliangStr = etZengjiayueShuliang.getText().toString().trim();

            if (zhanghao.isEmpty()) {
                Toast.makeText(MainActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (shuliangStr.isEmpty()) {
                Toast.makeText(MainActivity.this, "请输入增加数量", Toast.LENGTH_SHORT).show();
                return;
            }

            // parseInt rejects decimals and out-of-range values, for example "3000000000" throws
            // and shows the integers-only toast; "0" and "-5" parse but fail the positive check,
            // while "+5" passes and is later sent as "+5" because the raw text is what goes out.
            int shuliang;
            try {
                shuliang = Integer.parseInt(shuliangStr);
                if (shuliang <= 0) {
                    Toast.makeText(MainActivity.this, "增加数量必须是正整数", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(MainActivity.this, "增加数量只能输入整数", Toast.LENGTH_SHORT).show();
                return;
            }

            // 禁用按钮防重复点击
            btnZengjiayue.setEnabled(false);
            btnZengjiayue.setClickable(false);

            // Socket work has to leave the main thread, since Android forbids network calls there;
            // the button stays disabled until the finally block re-enables it, so this button has
            // at most one request in flight.
            new Thread(() -> {
                // Declared outside the try so the finally block can close it even when connect
                // throws.
                Socket socket = null;
                try {
                    // 先用局部变量保存服务器信息
                    gongjulei_fuwuqi_ip util = new gongjulei_fuwuqi_ip();
                    String serverIp = util.gongjulei_huoqu_fuwuqi_ip();   // 服务器IP
                    int port = util.gongjulei_huoqu_duankehao_2020(); // 服务器端口

                    // An unconnected Socket followed by connect with a timeout is what lets the 5
                    // s limit apply to connecting.
                    socket = new Socket();
                    // 连接超时设为5秒
                    socket.connect(new InetSocketAddress(serverIp, port), 5000);
                    // 读取超时设为10秒
                    socket.setSoTimeout(10000);

                    // Auto-flush makes println push the line out at once; otherwise the request
                    // could stay buffered while readLine waits until the read timeout.
                    PrintWriter out = new PrintWriter(
                            new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));

                    // 数量按输入原文发送
                    String sendMsg = "zhegshigehduanguanlizhuanyongde" + zhanghao + ":" + shuliangStr;
                    // Account "abc" with quantity "5" goes out as the fixed prefix followed by
                    // "abc:5" and a line break.
                    out.println(sendMsg);

                    // Blocks for one newline-terminated line; null means the server closed without
                    // replying, and 10 s of silence throws SocketTimeoutException into the catch
                    // below.
                    String serverReply = in.readLine();  // 可能为null

                    System.out.println(serverReply);
                    System.out.println(serverReply);
                    System.out.println(serverReply);
                    System.out.println(serverReply);
                    System.out.println(serverReply);




                    // Toasts must be shown on the UI thread; serverReply is never reassigned, so
                    // the lambda can capture it.
                    runOnUiThread(() -> {
                        String showMsg = (serverReply == null) ? "服务器无返回" : serverReply;
                        Toast.makeText(MainActivity.this, showMsg, Toast.LENGTH_SHORT).show();
                    });

                } catch (Exception e) {
                    // 捕获所有异常（IOException、SocketTimeoutException等）
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "发送失败：" + e.getMessage(), Toast.LENGTH_SHORT).show());
                } finally {
                    // 关闭Socket资源
                    if (socket != null) {
                        // Errors while closing are dropped because the outcome has already been
                        // reported to the user.
                        try { socket.close(); } catch (Exception ignore) {}
                    }
                    // 恢复按钮（即使发生异常也执行）
                    runOnUiThread(new Runnable() {
                        // Posted from finally so the button comes back after a reply, a null reply
                        // or any exception.
                        @Override
                        public void run() {
                            btnZengjiayue.setEnabled(true);
                            btnZengjiayue.setClickable(true);
                        }
                    });
                }
            }).start();
        });


        //会员数据获取

        //id选取

        Button btnHyrefresh = findViewById(R.id.btn_daohang_tixian1);
        // Holds only the rows built by the latest refresh; its child count is reported as the
        // member total.
        LinearLayout container1 = findViewById(R.id.tixianjilu1);

        //系统那边获取vip信息
        btnHyrefresh.setOnClickListener(v -> {


            // 禁用按钮防重复点击
            btnHyrefresh.setEnabled(false);
            btnHyrefresh.setClickable(false);

            new Thread(() -> {

                Socket socket = null;
                try {
                    gongjulei_fuwuqi_ip util = new gongjulei_fuwuqi_ip();
                    String serverIp = util.gongjulei_huoqu_fuwuqi_ip();

                    // A null or empty address ends the request before any socket is opened.
                    if (serverIp == null || serverIp.isEmpty()) {
                        runOnUiThread(() -> {
                            Toast.makeText(MainActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                            // 恢复按钮
                            btnHyrefresh.setEnabled(true);
                            btnHyrefresh.setClickable(true);
                        });
                        // The finally block still runs after this return, so the button is also
                        // re-enabled there.
                        return;
                    }

                    int port = util.gongjulei_huoqu_duankehao_2020();
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(serverIp, port), 5000);
                    socket.setSoTimeout(10000);

                    PrintWriter out = new PrintWriter(
                            new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));

                    // Fixed command line for this server; everything after depends on the single
                    // line it sends back.
                    String sendMsg = "shuaxinhuiyuananniuzhegeshiguanli刷新";
                    out.println(sendMsg);

                    String serverReply = in.readLine();

                    // removeAllViews runs first so rows from an earlier refresh never pile up; it
                    // also runs when the reply is empty or "错误", which leaves the list blank.
                    runOnUiThread(() -> {
                        container1.removeAllViews();

                        if (serverReply == null || serverReply.trim().isEmpty()) {
                            Toast.makeText(MainActivity.this, "没有会员数据", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if ("错误".equals(serverReply)) {
                            Toast.makeText(MainActivity.this, "服务器获取会员失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 解析数据（示例：张三|1:李四|1）
                        String[] items = serverReply.split(":");
                        // 20 dp converted to pixels and truncated: density 2.0 gives 40 px,
                        // density 1.5 gives 30 px.
                        int itemHeight = (int) (20 * getResources().getDisplayMetrics().density);

                        for (String item : items) {
                            // Limit 2 splits only at the first bar, so "a|b|c" gives name "a" and
                            // info "b|c"; an entry with no bar yields one part and is skipped
                            // silently, so the reported count can be lower than the number of
                            // entries.
                            String[] parts = item.split("\\|", 2);
                            if (parts.length == 2) {
                                String vipName = parts[0];    // 会员姓名
                                String vipInfo = parts[1];    // 会员信息

                                // 创建横向布局容器
                                LinearLayout itemLayout = new LinearLayout(MainActivity.this);
                                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        itemHeight));
                                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                                itemLayout.setGravity(Gravity.CENTER_VERTICAL);

                                // 1. 会员姓名（第一个文本）
                                TextView tvVipName = new TextView(MainActivity.this);
                                // Width 0 with weight 1 makes each of the three columns take one
                                // third of the row regardless of text length.
                                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1);
                                tvVipName.setLayoutParams(nameParams);
                                tvVipName.setGravity(Gravity.CENTER_VERTICAL);
                                tvVipName.setText(vipName);
                                tvVipName.setTextColor(Color.BLACK);
                                // The int overload is read as sp, so the text scales with the
                                // user's font size setting.
                                tvVipName.setTextSize(10);

                                // 2. 固定"RMB"文本
                                TextView tvRmbLabel = new TextView(MainActivity.this);
                                LinearLayout.LayoutParams rmbParams = new LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1);
                                tvRmbLabel.setLayoutParams(rmbParams);
                                tvRmbLabel.setGravity(Gravity.CENTER);
                                tvRmbLabel.setText("RMB");
                                tvRmbLabel.setTextColor(Color.BLACK);
                                tvRmbLabel.setTextSize(10);

                                // 3. 会员信息（第三个文本）
                                TextView tvVipInfo = new TextView(MainActivity.this);
                                LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1);
                                tvVipInfo.setLayoutParams(infoParams);
                                tvVipInfo.setGravity(Gravity.CENTER);
                                tvVipInfo.setText(vipInfo);
                                tvVipInfo.setTextColor(Color.BLACK);
                                tvVipInfo.setTextSize(10);

                                // 将三个文本添加到横向布局
                                itemLayout.addView(tvVipName);
                                itemLayout.addView(tvRmbLabel);
                                itemLayout.addView(tvVipInfo);

                                // 将布局添加到主容器
                                container1.addView(itemLayout);
                            }
                        }

                        // Because the container was cleared at the start of this block, the child
                        // count equals the rows just added.
                        Toast.makeText(MainActivity.this, "会员刷新成功，共" + container1.getChildCount() + "个", Toast.LENGTH_SHORT).show();
                    });

                } catch (Exception e) {
                    // getMessage can be null, in which case the toast ends in "null".
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "发送失败：" + e.getMessage(), Toast.LENGTH_SHORT).show());
                } finally {
                    if (socket != null) {
                        try { socket.close(); } catch (Exception ignored) {}
                    }
                    // Same re-enabling as the other handler, so the refresh button is usable again
                    // whatever happened above.
                    runOnUiThread(() -> {
            btnHyrefresh.setEnabled(true);
            btnHyrefresh.setClickable(true);
        });
                }
            }).start();
        });
        //跳转第二个页面
        Button btnToMainActivity2 = findViewById(R.id.btn_daohang_tixian2);
        // Plain explicit intent; this activity stays on the back stack, and the two buttons below
        // work the same way for the other screens.
        btnToMainActivity2.setOnClickListener(v -> {
        // 创建Intent，从当前Activity跳转到MainActivity2
        Intent intent = new Intent(MainActivity.this, MainActivity2.class);
        startActivity(intent); // 启动MainActivity2
    });
        //跳转第三个页面
        Button btnToMainActivity3 = findViewById(R.id.btn_daohang_tixian3);
        btnToMainActivity3.setOnClickListener(v -> {
        // 创建Intent，从当前Activity跳转到MainActivity3
        Intent intent = new Intent(MainActivity.this, MainActivity3.class);
        startActivity(intent); // 启动MainActivity3
    });
    //跳转第四个页面
        Button btnToMainActivity4 = findViewById(R.id.btn_daohang_tixian4);
        btnToMainActivity4.setOnClickListener(v -> {
        // 创建Intent，从当前Activity跳转到MainActivity4
        Intent intent = new Intent(MainActivity.this, MainActivity4.class);
        startActivity(intent); // 启动MainActivity4
    });
    }
    }
