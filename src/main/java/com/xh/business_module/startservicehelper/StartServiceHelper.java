/*
 * Keeps one TCP connection to the host:port stored in the socket_relay setting and exchanges
 * newline-terminated JSON over it. Each send is serialised on the caller's thread, then written on
 * a single io thread that first opens or reopens the connection as needed. Every opened socket
 * gets its own daemon reader thread. Each incoming line is either a join/leave event, which
 * updates online status and on join requests a state recovery, or a SocketMessage handed to
 * MessageHandleForServerHelper. Connection up and down are announced as teacher_connbax_status
 * true and false.
 */
package com.xh.business_module.startservicehelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.comm.manager.NetSpeedManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.util.XHSPUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课堂中转(设置 "socket_relay" = host:port)的TCP连接, 每行一条json消息.
 * 发出: SocketMessage, 指定学生时带 "toIds"(逗号分隔);
 * 收到: SocketMessage 交给 MessageHandleForServerHelper,
 * 或中转的上下线通知 {"event":"join"|"leave","userId":"..."}
 */
public class StartServiceHelper {
    private static final String TAG = "StartServiceHelper";
    private static final StartServiceHelper INSTANCE = new StartServiceHelper();
    private final Gson gson = new Gson();
    /**
     * A single io thread means ensureOpen, socket replacement and writes never overlap, so out and
     * connectedAddr are only touched from that thread.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> daemon(r, "socket-io"));
    /**
     * volatile because the reader thread can clear it through close while the io thread checks it.
     */
    private volatile Socket socket;
    private Writer out;
    private String connectedAddr;

    public static StartServiceHelper getInstance() {
        return INSTANCE;
    }

    public void startNetSpeedService() {
        NetSpeedManager.startMonitorNetSpeed();
    }

    /**
     * Asynchronous: the connection opens later on the io thread, and failures are only logged.
     */
    public void connect() {
        io.execute(this::ensureOpen);
    }

    public void sendMsgTeacherToAll(SocketMessage message) {
        send(message, null);
    }

    /**
     * @param stuIdsStr 逗号分隔的学生id
     */
    public void sendSocketMsgTeacherToMoreStudent(SocketMessage message, String stuIdsStr) {
        send(message, stuIdsStr);
    }

    private void send(SocketMessage message, String toIds) {
        JsonObject json = gson.toJsonTree(message).getAsJsonObject();
        // A null toIds sends to all. Otherwise the comma list is added next to the message's own
        // fields.
        if (toIds != null) {
            json.addProperty("toIds", toIds);
        }
        // The message is turned into text before queuing, so later changes to the object do not
        // alter the queued line.
        String line = json.toString();
        io.execute(() -> {
            if (!ensureOpen()) {
                HLog.d(TAG, "未连接, 丢弃: " + line);
                return;
            }
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                HLog.d(TAG, "send failed: " + e);
                // close clears socket, so the next send or connect opens a new connection. The
                // failed line is not resent.
                close(socket);
            }
        });
    }

    // 只在io线程调用
    private boolean ensureOpen() {
        // The setting is read again on every call, so a changed relay address takes effect on the
        // next send or connect.
        String addr = XHSPUtil.get("socket_relay", "");
        if (socket != null && addr.equals(connectedAddr)) {
            return true;
        }
        if (socket != null) {
            // 中转地址已改, 重连
            close(socket);
        }
        // The address is split at the last colon, so "host:9000" gives host "host" and port 9000.
        // No colon, or a colon at index 0, returns false. A non-numeric port throws and is caught
        // below.
        int i = addr.lastIndexOf(':');
        if (i <= 0) {
            HLog.d(TAG, "socket_relay 未设置");
            return false;
        }
        try {
            Socket s = new Socket(addr.substring(0, i), Integer.parseInt(addr.substring(i + 1)));
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            // socket is assigned only after the output stream exists, so a failed open leaves
            // socket null and the next call tries again.
            socket = s;
            connectedAddr = addr;
            // The socket is passed in rather than read from the field, so a reader only ever
            // closes its own socket.
            daemon(() -> read(s), "socket-relay").start();
            ContextMessage.sendMsg("teacher_connbax_status", true);
            return true;
        } catch (Exception e) {
            HLog.d(TAG, "connect failed: " + e);
            return false;
        }
    }

    private void read(Socket s) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // readLine returns null when the relay closes the stream, which ends the loop
            // normally.
            while ((line = reader.readLine()) != null) {
                // The catch is per line, so one malformed line is logged and reading continues.
                try {
                    onLine(line);
                } catch (Exception e) {
                    HLog.d(TAG, "bad message: " + line + " " + e);
                }
            }
        } catch (IOException e) {
            HLog.d(TAG, "read end: " + e);
        }
        // close clears the field only if it still holds this socket, so a reader ending for a
        // replaced socket does not drop the newer connection.
        close(s);
        ContextMessage.sendMsg("teacher_connbax_status", false);
    }

    private void onLine(String line) {
        JsonObject json = JsonParser.parseString(line).getAsJsonObject();
        // Any line with an event key is a presence notice. Any event value other than join counts
        // as a leave.
        if (json.has("event")) {
            String userId = json.get("userId").getAsString();
            boolean join = "join".equals(json.get("event").getAsString());
            PersonStatisticsHelper.getInstance().setOnline(userId, join);
            if (join) {
                // 学生(重新)连接, 同步当前状态
                ContextMessage.sendMsg(KeepSyncManager.ACTION_RECOVER, userId);
            }
            return;
        }
        MessageHandleForServerHelper.getInstance().dispatch(gson.fromJson(json, SocketMessage.class));
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private void close(Socket s) {
        try {
            s.close();
        } catch (Exception ignored) {
        }
        // The identity check keeps a stale close from clearing a connection that replaced s.
        if (socket == s) {
            socket = null;
        }
    }
}
