/*
 * Runs a screen whose buttons either act on local views or talk to a server over a fresh TCP
 * connection. Four handlers share one pattern: disable the tapped button, then start a background
 * thread that gets host and port from gongjulei_fuwuqi_ip, connects, writes one UTF-8 line and
 * reads one reply line. Each thread then posts its results, and the button's re-enable, back to
 * the UI thread. The refresh handler turns the reply into rows of name, label and amount. The
 * lookup handler writes its reply into the address TextView, and the copy button later puts that
 * text on the clipboard. No state is kept between requests besides the views themselves.
 */
package com.example.baijialeguanli;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class MainActivity2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main2);
        // With edge-to-edge drawing on, the root would sit under the status and navigation bars.
        // Padding it by their insets keeps content clear, and returning the insets unconsumed lets
        // child views still see them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // 刷新提现记录按钮功能
        Button btn_shuaxin_tixianjilu = findViewById(R.id.btn_shuaxin_tixianjilu);
        // Refresh handler: it sends one fixed command, reads one reply line, and that line
        // replaces every row in ll_tixianjilu.
        btn_shuaxin_tixianjilu.setOnClickListener(v -> {
            // 禁用按钮，防止重复点击
            btn_shuaxin_tixianjilu.setEnabled(false);
            // Both flags are cleared so a second tap during the request can't start a parallel
            // thread. The finally block is the only place that sets them back.
            btn_shuaxin_tixianjilu.setClickable(false);
            // 开启子线程处理网络
            new Thread(() -> {
                // These are declared before try so finally can reach socket. Writer and reader
                // need no close of their own, because closing a socket also closes its streams.
                String ip = null;
                int port = 0;
                Socket socket = null;
                PrintWriter writer = null;
                BufferedReader reader = null;
                try {
                    // A new gongjulei_fuwuqi_ip is built on every tap, so host and port are
                    // fetched afresh for each request.
                    gongjulei_fuwuqi_ip fuwuqi_ip = new gongjulei_fuwuqi_ip();
                    ip = fuwuqi_ip.gongjulei_huoqu_fuwuqi_ip();
                    // An early return here still runs finally, so the button comes back on. Socket
                    // is still null at that point, so the close is skipped.
                    if (ip == null || ip.isEmpty()) {
                        runOnUiThread(() -> Toast.makeText(MainActivity2.this, "服务器连接失败", Toast.LENGTH_SHORT).show());
                        return;
                    }
                    // Here the port is read only after the host check passes. The other three
                    // handlers read it before the check.
                    port = fuwuqi_ip.gongjulei_huoqu_duankehao_2020();

                    // 创建Socket并连接
                    socket = new Socket();
                    // Connect waits at most 5000 ms, and reads then wait at most 10000 ms. A
                    // refused connection, unresolvable host or timeout throws and lands in the
                    // catch, which shows the exception message.
                    socket.connect(new InetSocketAddress(ip, port), 5000);
                    // 设置读取超时
                    socket.setSoTimeout(10000);

                    // 输出流：用于发送消息到服务器
                    writer = new PrintWriter(
                            new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8),
                            true // 自动刷新缓冲区
                    );
                    // 输入流：用于接收服务器返回的信息
                    reader = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)
                    );

                    // 发送消息到服务器
                    String message = "shuaxintixianjilu";
                    // PrintWriter with auto-flush sends the command plus a line separator
                    // immediately, so the bytes have left before readLine below blocks for the
                    // reply.
                    writer.println(message);
                    
                    // 接收服务器返回的信息
                    String receivedMessage = reader.readLine();
                    
                    // 在主线程中更新UI，显示从服务器接收到的信息
                    runOnUiThread(() -> {
                        // Old rows are removed before any parsing, so the list never mixes stale
                        // and new records. Because of that, the count in the success toast equals
                        // the rows added in this pass; it can read zero when no record held an
                        // underscore. A null reply (server closed without a line) or a blank one
                        // leaves the list empty and shows the no-records toast instead.
                        LinearLayout ll_tixianjilu = findViewById(R.id.ll_tixianjilu);
                        // 清空现有内容
                        ll_tixianjilu.removeAllViews();
                        
                        // 解析从服务端接收到的提现记录数据
                        if (receivedMessage != null && !receivedMessage.trim().isEmpty()) {
                            // 分割多个提现记录（使用冒号分割）
                            String[] records = receivedMessage.split(":");
                            
                            // 计算30dp对应的像素值（放在循环外面，避免重复计算）
                            float density = getResources().getDisplayMetrics().density;
                            // The cast truncates: at density 2.75, 30 × 2.75 = 82.5 gives a row
                            // height of 82 px.
                            int dp30 = (int) (30 * density);
                            
                            // 遍历每条提现记录
                            for (String record : records) {
                                // 分割用户名和数量（使用下划线分割）
                                String[] parts = record.split("_", 2);
                                // Each colon-separated record is split at its first underscore
                                // only. For the reply "alice_100:bob_5_0" the parts become
                                // ["alice","100"] and ["bob","5_0"]. A record with no underscore,
                                // such as the empty piece in "a_1::b_2", yields one part and is
                                // skipped. Trailing empty pieces are already dropped by split.
                                if (parts.length == 2) {
                                    String username = parts[0];  // 用户名
                                    String score = parts[1];    // 提现数量
                                    
                                    // 创建水平LinearLayout
                                    LinearLayout rowLayout = new LinearLayout(MainActivity2.this);
                                    // Each row spans the full width at a fixed 30 dp height, and
                                    // CENTER_VERTICAL centers its cells inside that height.
                                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            dp30
                                    );
                                    rowLayout.setLayoutParams(rowParams);
                                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    rowLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
                                    
                                    // 创建用户名TextView
                                    TextView usernameTextView = new TextView(MainActivity2.this);
                                    // Width 0 with weight 1.0 on all three cells splits the row
                                    // into equal thirds whatever the text lengths, so columns line
                                    // up across rows.
                                    LinearLayout.LayoutParams usernameParams = new LinearLayout.LayoutParams(
                                            0,
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            1.0f
                                    );
                                    usernameTextView.setLayoutParams(usernameParams);
                                    usernameTextView.setGravity(android.view.Gravity.CENTER_VERTICAL);
                                    usernameTextView.setText(username);
                                    usernameTextView.setTextColor(Color.BLACK);
                                    // setTextSize with a bare number is in sp, so the text scales
                                    // with the user's font-size setting.
                                    usernameTextView.setTextSize(10);
                                    
                                    // 创建"提现"文本TextView
                                    TextView shuliangTextView = new TextView(MainActivity2.this);
                                    LinearLayout.LayoutParams shuliangParams = new LinearLayout.LayoutParams(
                                            0,
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            1.0f
                                    );
                                    shuliangTextView.setLayoutParams(shuliangParams);
                                    shuliangTextView.setGravity(android.view.Gravity.CENTER);
                                    // The middle cell carries a fixed label that is the same on
                                    // every row; only the outer cells come from the reply.
                                    shuliangTextView.setText("提现");
                                    shuliangTextView.setTextColor(Color.BLACK);
                                    shuliangTextView.setTextSize(10);
                                    
                                    // 创建数量TextView
                                    TextView fenshuTextView = new TextView(MainActivity2.this);
                                    LinearLayout.LayoutParams fenshuParams = new LinearLayout.LayoutParams(
                                            0,
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            1.0f
                                    );
                                    fenshuTextView.setLayoutParams(fenshuParams);
                                    fenshuTextView.setGravity(android.view.Gravity.CENTER);
                                    // The amount is shown as the raw text after the first
                                    // underscore. It is never parsed as a number, so any
                                    // characters pass through.
                                    fenshuTextView.setText(score);
                                    fenshuTextView.setTextColor(Color.BLACK);
                                    fenshuTextView.setTextSize(10);
                                    
                                    // 将三个TextView添加到水平LinearLayout
                                    rowLayout.addView(usernameTextView);
                                    rowLayout.addView(shuliangTextView);
                                    // The order of addView calls is the left-to-right order on
                                    // screen: name, label, amount.
                                    rowLayout.addView(fenshuTextView);
                                    
                                    // 将水平LinearLayout添加到ll_tixianjilu
                                    ll_tixianjilu.addView(rowLayout);
                                }
                            }
                                                // 显示成功提示
                                                Toast.makeText(MainActivity2.this,
                                                        "提现记录刷新成功，共" + ll_tixianjilu.getChildCount() + "条",
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                // 如果没有数据，显示提示
                                                Toast.makeText(MainActivity2.this,
                                                        "没有提现记录",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                    });

                } catch (Exception e) {
                    // 错误时在主线程显示提示信息
                    runOnUiThread(() -> {
                        // Exceptions from connect, stream setup or readLine all end here. If
                        // getMessage returns null, the toast reads the prefix followed by "null".
                        Toast.makeText(MainActivity2.this, "发送失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                } finally {
                    // 关闭连接（确保资源释放）
                    try {
                        // Close failures are swallowed because the result has already been
                        // reported and the button must still be restored below.
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception ex) {
                        // 忽略关闭异常
                    }
                    // 接收完成，恢复按钮状态
                    runOnUiThread(() -> {
                        // Views may only be touched on the UI thread, so the re-enable is posted.
                        // It runs on every path, including the early return and the exception
                        // path.
                        btn_shuaxin_tixianjilu.setEnabled(true);
                        btn_shuaxin_tixianjilu.setClickable(true);
                    });
                }
            }).start(); // 启动子线程
        });

        // Opens MainActivity and finishes this one, so Back from there does not return to this
        // screen.
        Button btn_fanhui_shouye = findViewById(R.id.btn_fanhui_shouye);
        btn_fanhui_shouye.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity2.this, MainActivity.class);
            startActivity(intent);
            finish(); // 结束当前Activity
        });
        //存储地址栏地址
        TextView tv_tixian_qianbaodizhi = findViewById(R.id.tv_tixian_qianbaodizhi);

        Button btn_tixian_fuzhi = findViewById(R.id.btn_tixian_fuzhi);
        btn_tixian_fuzhi.setOnClickListener(v -> {
            // Copies whatever the address TextView shows right now: the layout's initial text
            // until a lookup has filled it.
            String address = tv_tixian_qianbaodizhi.getText().toString();
            android.content.ClipboardManager clipboard = 
                (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The label only describes the clip; the address text is what gets pasted.
            android.content.ClipData clip = android.content.ClipData.newPlainText("钱包地址", address);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(MainActivity2.this, "复制成功", Toast.LENGTH_SHORT).show();
        });

        // 查询钱包地址按钮功能
        Button btn_tixian_shuaxin = findViewById(R.id.btn_tixian_shuaxin);
        // This username field is shared by the lookup, confirm and check handlers; the later
        // findViewById calls with the same id return this same view.
        EditText et_tixian_yonghuming = findViewById(R.id.et_tixian_yonghuming);
        // Lookup handler: it sends the username, and the single reply line becomes the displayed
        // address.
        btn_tixian_shuaxin.setOnClickListener(v -> {
            // 获取用户名
            String username = et_tixian_yonghuming.getText().toString().trim();
            
            // 判空处理
            if (username.isEmpty()) {
                Toast.makeText(MainActivity2.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                // Blank input is caught on the UI thread before any thread starts, so the button
                // is never disabled for it.
                return;
            }
            
            // 禁用按钮，防止重复点击
            btn_tixian_shuaxin.setEnabled(false);
            btn_tixian_shuaxin.setClickable(false);
            
            // 开启子线程处理网络
            new Thread(() -> {
                String ip = null;
                int port = 0;
                Socket socket = null;
                PrintWriter writer = null;
                BufferedReader reader = null;
                try {
                    gongjulei_fuwuqi_ip fuwuqi_ip = new gongjulei_fuwuqi_ip();
                    ip = fuwuqi_ip.gongjulei_huoqu_fuwuqi_ip();
                    port = fuwuqi_ip.gongjulei_huoqu_duankehao_2020();
                    // Unlike the refresh handler, the port is read before the host check here.
                    // With no host, the early return still reaches finally and re-enables the
                    // button.
                    if (ip == null || ip.isEmpty()) {
                        runOnUiThread(() -> Toast.makeText(MainActivity2.this, "服务器连接失败", Toast.LENGTH_SHORT).show());
                        return;
                    }

                    // 创建Socket并连接
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(ip, port), 5000);
                    // 设置读取超时
                    socket.setSoTimeout(10000);

                    // 输出流：用于发送消息到服务器
                    writer = new PrintWriter(
                            new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8),
                            true // 自动刷新缓冲区
                    );
                    // 输入流：用于接收服务器返回的信息
                    reader = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)
                    );

                    // 发送消息到服务器，格式："你的密钥" + 用户名
                    String message = "你的密钥" + username;
                    // The request is a fixed prefix joined directly to the trimmed username, with
                    // no separator, and sent as one line.
                    writer.println(message);

                    // 接收服务器返回的信息
                    String receivedMessage = reader.readLine();
                    
                    // 在主线程中显示Toast
                    runOnUiThread(() -> {
                        // Any non-null reply line is both toasted and written into the address
                        // TextView, so the copy button then copies exactly that reply text.
                        if (receivedMessage != null) {
                            Toast.makeText(MainActivity2.this, receivedMessage, Toast.LENGTH_SHORT).show();
                            // 将服务端返回的钱包地址填充到 tv_tixian_qianbaodizhi
                            TextView tv_dizhi = findViewById(R.id.tv_tixian_qianbaodizhi);
                            tv_dizhi.setText(receivedMessage);
                
                        } else {
                            // readLine returns null when the server closes the connection without
                            // sending a line.
                            Toast.makeText(MainActivity2.this, "服务器无返回", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception e) {
                    // 错误时在主线程显示提示信息
                    runOnUiThread(() -> {
                        Toast.makeText(MainActivity2.this, "发送失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                } finally {
                    // 恢复按钮状态
                    runOnUiThread(() -> {
                        // Unlike the refresh handler, the re-enable is posted before the socket is
                        // closed; both still happen on every path.
                        btn_tixian_shuaxin.setEnabled(true);
                        btn_tixian_shuaxin.setClickable(true);
                    });
                    // 关闭连接（确保资源释放）
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception ex) {
                        // 忽略关闭异常
                    }
                }
            }).start(); // 启动子线程
        });

        // 确认提现按钮功能
        Button btn_queren_tixian = findViewById(R.id.btn_queren_tixian);
        // These are the same username and amount views used by the other handlers. Each handler
        // reads their current text only when tapped.
        EditText et_tixian_yonghuming_queren = findViewById(R.id.et_tixian_yonghuming);
        EditText et_tixian_shuliang_queren = findViewById(R.id.et_tixian_shuliang);
        // Confirm handler: both fields must be non-empty after trimming, and the amount is
        // otherwise sent exactly as typed.
        btn_queren_tixian.setOnClickListener(v -> {
            // 获取用户名和数量
            String username = et_tixian_yonghuming_queren.getText().toString().trim();
            String amount = et_tixian_shuliang_queren.getText().toString().trim();
            
            // 判空处理
            if (username.isEmpty()) {
                Toast.makeText(MainActivity2.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // The amount is checked only after the username, so when both are empty only the
            // username prompt shows.
            if (amount.isEmpty()) {
                Toast.makeText(MainActivity2.this, "请输入提现数量", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // 禁用按钮，防止重复点击
            btn_queren_tixian.setEnabled(false);
            btn_queren_tixian.setClickable(false);
            
            // 开启子线程处理网络
            new Thread(() -> {
                String ip = null;
                int port = 0;
                Socket socket = null;
                PrintWriter writer = null;
                BufferedReader reader = null;
                try {
                    gongjulei_fuwuqi_ip fuwuqi_ip = new gongjulei_fuwuqi_ip();
                    ip = fuwuqi_ip.gongjulei_huoqu_fuwuqi_ip();
                    port = fuwuqi_ip.gongjulei_huoqu_duankehao_2020();
                    if (ip == null || ip.isEmpty()) {
                        runOnUiThread(() -> Toast.makeText(MainActivity2.this, "服务器连接失败", Toast.LENGTH_SHORT).show());
                        return;
                    }

                    // 创建Socket并连接
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(ip, port), 5000);
                    // 设置读取超时
                    socket.setSoTimeout(10000);

                    // 输出流：用于发送消息到服务器
                    writer = new PrintWriter(
                            new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8),
                            true // 自动刷新缓冲区
                    );
                    // 输入流：用于接收服务器返回的信息
                    reader = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)
                    );

                    // 发送消息到服务器，格式："querentixianusdtgeiyonghu" + 用户名 + ":" + 提现数量
                    String message = "querentixianusdtgeiyonghu" + username + ":" + amount;
                    // The request is command, username, colon, amount. For user alice and amount
                    // 50, the line is the command immediately followed by "alice:50".
                    writer.println(message);

                    // 接收服务器返回的信息
                    String receivedMessage = reader.readLine();
                    
                    // 在主线程中显示Toast
                    runOnUiThread(() -> {
                        // The reply is only shown in a toast and nothing on screen changes, so the
                        // withdrawal list reflects it only after another refresh.
                        if (receivedMessage != null) {
                            Toast.makeText(MainActivity2.this, receivedMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity2.this, "服务器无返回", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception e) {
                    // 错误时在主线程显示提示信息
                    runOnUiThread(() -> {
                        Toast.makeText(MainActivity2.this, "发送失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                } finally {
                    // 恢复按钮状态
                    runOnUiThread(() -> {
                        btn_queren_tixian.setEnabled(true);
                        btn_queren_tixian.setClickable(true);
                    });
                    // 关闭连接（确保资源释放）
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception ex) {
                        // 忽略关闭异常
                    }
                }
            }).start(); // 启动子线程
        });

        // 检测提现按钮功能
        Button btn_jiance_tixian = findViewById(R.id.btn_jiance_tixian);
        EditText et_tixian_yonghuming_jiance = findViewById(R.id.et_tixian_yonghuming);
        EditText et_tixian_shuliang_jiance = findViewById(R.id.et_tixian_shuliang);
        // Check handler: it follows the same flow as the confirm handler, differing only in the
        // command prefix it sends.
        btn_jiance_tixian.setOnClickListener(v -> {
            // 获取用户名和数量
            String username = et_tixian_yonghuming_jiance.getText().toString().trim();
            String amount = et_tixian_shuliang_jiance.getText().toString().trim();
            
            // 判空处理
            if (username.isEmpty()) {
                Toast.makeText(MainActivity2.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            
            if (amount.isEmpty()) {
                Toast.makeText(MainActivity2.this, "请输入提现数量", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // 禁用按钮，防止重复点击
            btn_jiance_tixian.setEnabled(false);
            btn_jiance_tixian.setClickable(false);
            
            // 开启子线程处理网络
            new Thread(() -> {
                String ip = null;
                int port = 0;
                Socket socket = null;
                PrintWriter writer = null;
                BufferedReader reader = null;
                try {
                    gongjulei_fuwuqi_ip fuwuqi_ip = new gongjulei_fuwuqi_ip();
                    ip = fuwuqi_ip.gongjulei_huoqu_fuwuqi_ip();
                    port = fuwuqi_ip.gongjulei_huoqu_duankehao_2020();
                    if (ip == null || ip.isEmpty()) {
                        runOnUiThread(() -> Toast.makeText(MainActivity2.this, "服务器连接失败", Toast.LENGTH_SHORT).show());
                        return;
                    }

                    // 创建Socket并连接
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(ip, port), 5000);
                    // 设置读取超时
                    socket.setSoTimeout(10000);

                    // 输出流：用于发送消息到服务器
                    writer = new PrintWriter(
                            new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8),
                            true // 自动刷新缓冲区
                    );
                    // 输入流：用于接收服务器返回的信息
                    reader = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)
                    );

                    // 发送消息到服务器，格式："zhegeshijiancetixiandeanniu" + 用户名 + ":" + 提现数量
                    String message = "zhegeshijiancetixiandeanniu" + username + ":" + amount;
                    // Same username:amount layout as the confirm request, with its own command
                    // prefix in front.
                    writer.println(message);

                    // 接收服务器返回的信息
                    String receivedMessage = reader.readLine();
                    
                    // 在主线程中显示Toast
                    runOnUiThread(() -> {
                        if (receivedMessage != null) {
                            Toast.makeText(MainActivity2.this, receivedMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity2.this, "服务器无返回", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception e) {
                    // 错误时在主线程显示提示信息
                    runOnUiThread(() -> {
                        Toast.makeText(MainActivity2.this, "发送失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                } finally {
                    // 恢复按钮状态
                    runOnUiThread(() -> {
                        // Posted to the UI thread before the close below, on every path including
                        // errors.
                        btn_jiance_tixian.setEnabled(true);
                        btn_jiance_tixian.setClickable(true);
                    });
                    // 关闭连接（确保资源释放）
                    try {
                        // Socket is null if the host check returned early or an exception came
                        // before the Socket was created. Otherwise, closing it ends the connection
                        // and both of its streams.
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception ex) {
                        // 忽略关闭异常
                    }
                }
            }).start(); // 启动子线程
        });
    }
}
