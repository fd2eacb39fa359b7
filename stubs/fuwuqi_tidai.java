// 服务器替身 (stand-in): a plain stand-in for the app's server, which is outside this project and can't be had here.
// It answers the command lines that the app sends (../shared/JOBS.md), on loopback only: port 1010 (reachability
// check, USDT pool) and 2020 (the rest). State is kept in memory, seeded with users from a small data file.
// Start: java stubs/fuwuqi_tidai.java; -Ddizhi=ADDRESS (default 127.0.0.1) and -Dyonghu=SEED_FILE (default stubs/yonghu.txt) change them.

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class fuwuqi_tidai {

    // 用户名 -> 钱包地址 / 余额
    static final Map<String, String> qianbaodizhi = new LinkedHashMap<>();
    static final Map<String, BigDecimal> yue = new LinkedHashMap<>();
    // 会员账号 -> 累计缴费
    static final Map<String, Long> huiyuan = new LinkedHashMap<>();
    // 提现记录 user_amount
    static final List<String> tixianjilu = new ArrayList<>();
    // 登记的长连接
    static final List<PrintWriter> changlianjie = new ArrayList<>();
    // 保存的彩票单双和奖池
    static final Map<String, String> baocun = new LinkedHashMap<>();
    static int bianhao = 0;

    public static void main(String[] args) throws IOException {
        InetAddress dizhi = InetAddress.getByName(System.getProperty("dizhi", "127.0.0.1"));
        for (String hang : Files.readAllLines(Path.of(System.getProperty("yonghu", "stubs/yonghu.txt")), StandardCharsets.UTF_8)) {
            String[] duan = hang.trim().split("\\s+");
            if (duan.length == 3 && !duan[0].startsWith("#")) {
                qianbaodizhi.put(duan[0], duan[1]);
                yue.put(duan[0], new BigDecimal(duan[2]));
            }
        }
        ServerSocket s1010 = new ServerSocket(1010, 50, dizhi);
        ServerSocket s2020 = new ServerSocket(2020, 50, dizhi);
        System.out.println("fuwuqi_tidai listening on " + dizhi.getHostAddress() + ":1010 and :2020");
        new Thread(() -> jieshou(s1010)).start();
        jieshou(s2020);
    }

    static void jieshou(ServerSocket ss) {
        while (true) {
            try {
                Socket s = ss.accept();
                new Thread(() -> chuli(s)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // 一行进，一行出；长连接登记后保持打开
    static void chuli(Socket s) {
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            String hang = in.readLine();
            if (hang == null) {
                return; // 只是检测能否连接
            }
            if (s.getLocalPort() == 1010) {
                out.println(hang.startsWith("zhegeshiusdtjiangchide") ? jiangchi(hang.substring(22)) : "未知命令");
            } else if (hang.startsWith("changlianjielianjiefuwuqi|")) {
                synchronized (changlianjie) {
                    changlianjie.add(out);
                }
                try {
                    while ((hang = in.readLine()) != null) {
                        if (hang.equals("ping")) {
                            synchronized (changlianjie) {
                                out.println("pong");
                            }
                        }
                    }
                } finally {
                    synchronized (changlianjie) {
                        changlianjie.remove(out);
                    }
                }
            } else {
                out.println(dafu(hang));
            }
        } catch (IOException ignored) {
        }
    }

    static synchronized String jiangchi(String neirong) {
        String[] duan = neirong.split("\\|", 2);
        if (duan.length != 2 || !duan[0].matches("\\d+") || !isShuzi(duan[1])) {
            return "奖池格式错误：" + neirong;
        }
        baocun.put("历史返奖", duan[0]);
        baocun.put("USDT奖池", new BigDecimal(duan[1]).toPlainString());
        return "奖池已保存：历史返奖 " + baocun.get("历史返奖") + "，USDT奖池 " + baocun.get("USDT奖池");
    }

    static synchronized String dafu(String hang) {
        if (hang.startsWith("zhegshigehduanguanlizhuanyongde")) {
            String[] duan = fenge(hang.substring(31));
            if (duan[0].isEmpty()) {
                return "账号不能为空";
            }
            long shuliang;
            try {
                shuliang = Long.parseLong(duan[1]);
            } catch (NumberFormatException e) {
                return "缴费数量不是整数：" + duan[1];
            }
            if (shuliang <= 0) {
                return "缴费数量必须大于0";
            }
            long heji = huiyuan.merge(duan[0], shuliang, Long::sum);
            tuisong(duan[1], duan[0]);
            return "缴费成功：" + duan[0] + " 本次 " + shuliang + "，累计 " + heji;
        }
        if (hang.equals("shuaxinhuiyuananniuzhegeshiguanli刷新")) {
            List<String> hangs = new ArrayList<>();
            huiyuan.forEach((ming, heji) -> hangs.add(ming + "|" + heji));
            return String.join(":", hangs);
        }
        if (hang.equals("shuaxintixianjilu")) {
            return String.join(":", tixianjilu);
        }
        if (hang.startsWith("你的密钥")) {
            String ming = hang.substring(4);
            return qianbaodizhi.containsKey(ming) ? qianbaodizhi.get(ming) : "用户不存在：" + ming;
        }
        boolean jiance = hang.startsWith("zhegeshijiancetixiandeanniu");
        if (jiance || hang.startsWith("querentixianusdtgeiyonghu")) {
            String[] duan = fenge(hang.substring(jiance ? 27 : 25));
            String ming = duan[0];
            if (!yue.containsKey(ming)) {
                return "用户不存在：" + ming;
            }
            if (!isShuzi(duan[1]) || new BigDecimal(duan[1]).signum() <= 0) {
                return "提现数量不是正数：" + duan[1];
            }
            BigDecimal shuliang = new BigDecimal(duan[1]);
            BigDecimal youyu = yue.get(ming);
            if (youyu.compareTo(shuliang) < 0) {
                return "余额不足：" + ming + " 余额 " + youyu.toPlainString() + "，提现 " + duan[1];
            }
            if (jiance) {
                return "可以提现：" + ming + " 余额 " + youyu.toPlainString() + "，提现 " + duan[1];
            }
            yue.put(ming, youyu.subtract(shuliang));
            tixianjilu.add(ming + "_" + duan[1]);
            tuisong(duan[1], ming);
            return "提现成功：" + ming + " 提现 " + duan[1] + "，余额 " + yue.get(ming).toPlainString();
        }
        for (String fen : new String[]{"3", "6"}) {
            String qianzhui = "zhegeshi" + fen + "fencaipiaodewenjian";
            if (hang.startsWith(qianzhui)) {
                String neirong = hang.substring(qianzhui.length());
                if (!neirong.matches("[单双]+")) {
                    return "只能是单和双：" + neirong;
                }
                baocun.put(fen + "分彩", neirong);
                return fen + "分彩已保存：" + baocun.get(fen + "分彩") + "（共" + neirong.length() + "期）";
            }
        }
        return "未知命令";
    }

    // "名字:数量"，按最后一个冒号分开
    static String[] fenge(String neirong) {
        int i = neirong.lastIndexOf(':');
        return i < 0 ? new String[]{neirong, ""} : new String[]{neirong.substring(0, i), neirong.substring(i + 1)};
    }

    static boolean isShuzi(String s) {
        return s.matches("\\d+(\\.\\d+)?");
    }

    // 推给每个长连接：编号:时间:数量:用户
    static void tuisong(String shuliang, String ming) {
        String hang = (++bianhao) + ":" + LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss")) + ":" + shuliang + ":" + ming;
        synchronized (changlianjie) {
            for (PrintWriter out : changlianjie) {
                out.println(hang);
            }
        }
    }
}
