// Stand-in for NetEase's LDNetDiagnoService (served by no registry): a network diagnosis of one
// domain. It writes the app and device lines it was given, whether the device is online, a real
// DNS look-up of the domain (addresses and time) and a real TCP connect to each address on port 80
// (time or failure), line by line to the listener, then the whole report. No traceroute
// (setIfUseJNICTrace is kept but has nothing to switch).
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class LDNetDiagnoService extends AsyncTask<String, String, String> {

    private static final int PORT = 80;
    private static final int CONNECT_TIMEOUT = 3000;

    private final Context context;
    private final String appCode;
    private final String appName;
    private final String appVersion;
    private final String uid;
    private final String deviceId;
    private final String domain;
    private final String carrierName;
    private final String isoCountryCode;
    private final String mobileCountryCode;
    private final String mobileNetCode;
    private final LDNetDiagnoListener listener;
    private final StringBuilder log = new StringBuilder();
    private boolean useJNICTrace;

    public LDNetDiagnoService(Context context, String theAppCode, String theAppName, String theAppVersion,
                              String theUID, String theDeviceID, String theDormain, String theCarrierName,
                              String theISOCountryCode, String theMobileCountryCode, String theMobileNetCode,
                              LDNetDiagnoListener theListener) {
        this.context = context;
        this.appCode = theAppCode;
        this.appName = theAppName;
        this.appVersion = theAppVersion;
        this.uid = theUID;
        this.deviceId = theDeviceID;
        this.domain = theDormain;
        this.carrierName = theCarrierName;
        this.isoCountryCode = theISOCountryCode;
        this.mobileCountryCode = theMobileCountryCode;
        this.mobileNetCode = theMobileNetCode;
        this.listener = theListener;
    }

    public void setIfUseJNICTrace(boolean use) {
        useJNICTrace = use;
    }

    public void stopNetDialogsis() {
        cancel(true);
    }

    @Override
    protected String doInBackground(String... params) {
        write("开始诊断...");
        write("应用code:\t" + appCode);
        write("应用名称:\t" + appName);
        write("应用版本:\t" + appVersion);
        write("用户id:\t" + uid);
        write("机器类型:\t" + Build.MANUFACTURER + ":" + Build.MODEL);
        write("系统版本:\t" + Build.VERSION.RELEASE);
        write("机器ID:\t" + deviceId);
        write("运营商:\t" + carrierName);
        write("ISOCountryCode:\t" + isoCountryCode);
        write("MobileCountryCode:\t" + mobileCountryCode);
        write("MobileNetworkCode:\t" + mobileNetCode);
        write("\n诊断域名 " + domain + "...");
        write("当前是否联网:\t" + (isConnected() ? "已联网" : "未联网"));

        InetAddress[] addresses = null;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(domain);
            StringBuilder ips = new StringBuilder();
            for (InetAddress address : addresses) {
                ips.append(ips.length() == 0 ? "" : ",").append(address.getHostAddress());
            }
            write("DNS解析结果:\t" + ips + " (" + (System.currentTimeMillis() - start) + "ms)");
        } catch (UnknownHostException e) {
            write("DNS解析结果:\t解析失败 (" + (System.currentTimeMillis() - start) + "ms) " + e.getMessage());
        }

        if (addresses != null && !isCancelled()) {
            write("\n开始TCP连接测试...");
            for (InetAddress address : addresses) {
                if (isCancelled()) {
                    break;
                }
                long begin = System.currentTimeMillis();
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(address, PORT), CONNECT_TIMEOUT);
                    write("connect to " + address.getHostAddress() + ":" + PORT + " " + (System.currentTimeMillis() - begin) + "ms");
                } catch (IOException e) {
                    write("connect to " + address.getHostAddress() + ":" + PORT + " 失败: " + e.getMessage());
                } finally {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        write("\n网络诊断结束\n");
        return log.toString();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (listener != null && !isCancelled()) {
            listener.OnNetDiagnoUpdated(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.OnNetDiagnoFinished(result);
        }
    }

    private void write(String line) {
        log.append(line).append('\n');
        publishProgress(line + "\n");
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
