/*
 * Validates three admin inputs and sends each as one line to a server over a short-lived TCP
 * socket, then shows the one-line reply in a Toast. The first two handlers strip all whitespace
 * and accept only 单 or 双 characters. They also disable their button while the request runs, and
 * they differ only in the command prefix. The third handler checks two numeric fields and sends
 * both values joined by a bar. All networking runs on a new thread, and every result or failure is
 * posted back with runOnUiThread, because Toasts and button state belong to the UI thread.
 */
package com.example.baijialeguanli;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class MainActivity3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main3);
        // Pads the root view by the system bar insets so content drawn edge-to-edge stays clear of
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });


        Button btn_diyi_queren = findViewById(R.id.btn_diyi_queren);
        EditText et_diyi = findViewById(R.id.et_diyi);


        btn_diyi_queren.setOnClickListener(v -> {
            // \\s+ removes every run of whitespace, not just the ends, so "单 双" becomes "单双"
            // before validation.
            String neirong = et_diyi.getText().toString().replaceAll("\\s+", "");

            // 空判断
            if (neirong.isEmpty()) {
                Toast.makeText(MainActivity3.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }

            // 只允许输入 单 或 双
            if (!neirong.matches("[单双]+")) {
                Toast.makeText(MainActivity3.this, "只能输入单和双", Toast.LENGTH_SHORT).show();
                return;
            }
             // Disabled before the thread starts so repeated taps cannot open parallel requests.
             // Both the reply path and the catch path re-enable it on the UI thread, so a failure
             // never leaves it locked.
             btn_diyi_queren.setEnabled(false);

            // Looking up the server probes candidates with blocking connects, so that work must
            // stay on this worker thread.
            new Thread(() -> {
                try (Socket socket = new Socket()) {
                    gongjulei_fuwuqi_ip jiqi = new gongjulei_fuwuqi_ip();
                    // The address is chosen by probing port 1010, while the request itself goes to
                    // port 2020.
                    String fuwuqi_ip = jiqi.gongjulei_huoqu_fuwuqi_ip();
                    int sijiaoduankehao = jiqi.gongjulei_huoqu_duankehao_2020();
                    // Connect waits at most 5 seconds and each read at most 10. A timeout throws
                    // and lands in the catch, where it is reported as a connection failure.
                    socket.connect(new InetSocketAddress(fuwuqi_ip, sijiaoduankehao), 5000);
                    socket.setSoTimeout(10000);
                    // autoflush true makes println send the line at once, so the server has the
                    // full command before readLine starts waiting.
                    PrintWriter pw = new PrintWriter(socket.getOutputStream(), true);
                    BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // The wire format is the fixed prefix followed directly by the letters: input
                    // 单双单 is sent as the prefix, then 单双单, then a newline.
                    pw.println("zhegeshi3fencaipiaodewenjian" + neirong);
                    // Only the first reply line is read. It is null when the server closes the
                    // stream without sending a line.
                    String fanhui = br.readLine();

                    socket.close();

                    runOnUiThread(() -> {
                        btn_diyi_queren.setEnabled(true);
                        if (fanhui == null) {
                            Toast.makeText(MainActivity3.this, "服务器没有返回结果", Toast.LENGTH_SHORT).show();
                            return;
                        }
                            Toast.makeText(MainActivity3.this, fanhui, Toast.LENGTH_SHORT).show();
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        btn_diyi_queren.setEnabled(true);
                        Toast.makeText(MainActivity3.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    });
                }
            }).start();
        });



        Button btn_dier_queren = findViewById(R.id.btn_dier_queren);
        EditText et_dier = findViewById(R.id.et_dier);
        // Same flow as the first button, but it reads et_dier and sends a different command
        // prefix.
        btn_dier_queren.setOnClickListener(v -> {
            String neirong = et_dier.getText().toString().replaceAll("\\s+", "");

            // 空判断
            if (neirong.isEmpty()) {
                Toast.makeText(MainActivity3.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }

            // 只允许输入 单 或 双
            if (!neirong.matches("[单双]+")) {
                Toast.makeText(MainActivity3.this, "只能输入单和双", Toast.LENGTH_SHORT).show();
                return;
            }
            btn_dier_queren.setEnabled(false);

            new Thread(() -> {
                try (Socket socket = new Socket()) {
                    gongjulei_fuwuqi_ip jiqi = new gongjulei_fuwuqi_ip();
                    String fuwuqi_ip = jiqi.gongjulei_huoqu_fuwuqi_ip();
                    int sijiaoduankehao = jiqi.gongjulei_huoqu_duankehao_2020();
                    socket.connect(new InetSocketAddress(fuwuqi_ip, sijiaoduankehao), 5000);
                    socket.setSoTimeout(10000);
                    PrintWriter pw = new PrintWriter(socket.getOutputStream(), true);
                    BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    pw.println("zhegeshi6fencaipiaodewenjian" + neirong);
                    String fanhui = br.readLine();

                    socket.close();

                    runOnUiThread(() -> {
                        btn_dier_queren.setEnabled(true);
                        if (fanhui == null) {
                            Toast.makeText(MainActivity3.this, "服务器没有返回结果", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(MainActivity3.this, fanhui, Toast.LENGTH_SHORT).show();
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        btn_dier_queren.setEnabled(true);
                        Toast.makeText(MainActivity3.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    });
                }
            }).start();
        });



        Button btn_dier_querenaa = findViewById(R.id.btn_dier_querenaa);
        EditText et_usdt = findViewById(R.id.et_dieraa);
        EditText et_jianchi = findViewById(R.id.et_dieraa22);


        // Created on the UI thread, but only the array getter and a port constant are called here,
        // so nothing blocks.
        gongjulei_fuwuqi_ip jiqi = new gongjulei_fuwuqi_ip();
        // Always uses the second configured address, not a probed one. If there are fewer than two
        // comma-separated entries, this index throws during onCreate.
        final String SERVER_IP = jiqi.gongjulei_huoqu_fuwuqi_ip_shuzu()[1];


        final int PORT = jiqi.gongjulei_huoqu_duankehao_1010(); // Socket端口

        btn_dier_querenaa.setOnClickListener(v -> {
            String usdtStr = et_usdt.getText().toString().trim();
            String jianchiStr = et_jianchi.getText().toString().trim();

            if (usdtStr.isEmpty()) {
                Toast.makeText(this, "请输入历史返奖", Toast.LENGTH_SHORT).show();
                return;
            }
            if (jianchiStr.isEmpty()) {
                Toast.makeText(this, "请输入USDT奖池", Toast.LENGTH_SHORT).show();
                return;
            }
            // The field read into usdtStr accepts digits only: 120 passes, 12.5 does not.
            if (!usdtStr.matches("\\d+")) {
                Toast.makeText(this, "历史返奖只能输入数字", Toast.LENGTH_SHORT).show();
                return;
            }
            // jianchiStr may have one decimal part with digits on both sides: 12 and 12.5 pass,
            // while "12." and ".5" fail.
            if (!jianchiStr.matches("\\d+(\\.\\d+)?")) {
                Toast.makeText(this, "USDT奖池只能输入数字", Toast.LENGTH_SHORT).show();
                return;
            }

            new Thread(() -> {
                // This constructor connects in one step, without the explicit 5-second limit used
                // above. The 10-second read timeout applies only after connecting.
                try (Socket socket = new Socket(SERVER_IP, PORT)) {
                    socket.setSoTimeout(10000);
                    PrintWriter pw = new PrintWriter(socket.getOutputStream(), true);
                    BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Both values travel in one line separated by a bar: 120 and 12.5 become the
                    // prefix followed by "120|12.5".
                    String data = "zhegeshiusdtjiangchide" + usdtStr + "|" + jianchiStr;
                    pw.println(data);

                    String result = br.readLine();

                    socket.close();

                    runOnUiThread(() -> {
                        // An empty line is treated the same as no reply.
                        if (result != null && !result.isEmpty()) {

                            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception e) {

                    // The exception text is appended to the message. If getMessage returns null,
                    // the Toast shows the word null.
                    runOnUiThread(() ->
                            Toast.makeText(this, "连接服务器失败：" + e.getMessage(), Toast.LENGTH_LONG).show()
                    );
                }
            }).start();
        });



    }



}
