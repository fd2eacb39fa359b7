/*
 * Supplies server addresses and port numbers. Candidate addresses come from the fuwuqi_ip_shuzu
 * system property, split on commas. One method returns the first candidate that accepts a TCP
 * connection on port 1010. Each probe blocks for up to one second, so callers run the lookup off
 * the UI thread.
 */
package com.example.baijialeguanli;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 服务器 IP 地址工具类
 */
public class gongjulei_fuwuqi_ip {

    // 设置 fuwuqi_ip_shuzu（逗号分隔）可改服务器地址，默认下面两个
    private String[] fuwuqi_ip_shuzu = System.getProperty("fuwuqi_ip_shuzu", String.join(",",
            "203.0.113.10",
            "203.0.113.20"
    )).split(",");

    /**
     * 获取服务器 IP 地址数组
     *
     * @return 包含所有服务器 IP 地址的字符串数组
     */
    public String[] gongjulei_huoqu_fuwuqi_ip_shuzu() {
        // Returns the field itself, so changes to the array affect every later call on this
        // instance.
        return fuwuqi_ip_shuzu;
    }

    // 按顺序返回第一个能连上的服务器，都连不上返回空字符串
    public String gongjulei_huoqu_fuwuqi_ip(){
        // Tries the candidates in order and returns the first that connects. If both default
        // addresses fail, this takes up to about two seconds and then returns the empty string.
        for (String ip : fuwuqi_ip_shuzu) {
            if(keYiLianJie(ip,gongjulei_huoqu_duankehao_1010())){
                return ip;
            }
        }

        return "";
    }

    // 1秒内能建立连接则认为可用
    private boolean keYiLianJie(String ip,int duankouhao){
        // Any exception, whether timeout, unknown host or refusal, counts as unreachable. The
        // try-with-resources closes the probe socket in every case.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, duankouhao), 1000);
            return true;
        } catch (Exception e) {

            return false;
        }
    }


    public int gongjulei_huoqu_duankehao_2234(){
        return 2234;
    }
    public int gongjulei_huoqu_duankehao_2020(){
        return 2020;
    }
    public int gongjulei_huoqu_duankehao_1234(){
        return 1234;
    }
    public int gongjulei_huoqu_duankehao_6234(){
        return 6234;
    }
    public int gongjulei_huoqu_duankehao_6060(){
        return 6060;
    }
    public int gongjulei_huoqu_duankehao_4040(){
        return 4040;
    }
    public int gongjulei_huoqu_duankehao_1010(){
        return 1010;
    }
    public int gongjulei_huoqu_duankehao_5234(){
        return 5234;
    }
    public int gongjulei_huoqu_duankehao_4234(){
        return 4234;
    }
    public int gongjulei_huoqu_duankehao_9090(){
        return 9090;
    }
    public int gongjulei_huoqu_duankehao_5050(){
        return 5050;
    }
    public int gongjulei_huoqu_duankehao_3234(){
        return 3234;
    }
    public int gongjulei_huoqu_duankehao_3030(){
        return 3030;
    }
    public int gongjulei_huoqu_duankehao_7234(){
        return 7234;
    }
}
