// Stand-in for the platform's box-service SDK (com.xuehai.service): the classroom box is a LAN device that is not
// here. A run or test names its services' addresses (host:port); each is reported enabled when it answers.
package com.xuehai.service.box;

import com.xuehai.service.ServiceCluster;
import com.xuehai.service.ServiceStatus;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

public class BoxServer {
    private static final BoxServer INSTANCE = new BoxServer();
    private final Map<String, String> known = new LinkedHashMap<>();

    public interface OnBoxStatusListener {
        void onBoxStatus(ServiceCluster serviceCluster);
    }

    public static BoxServer getInstance() {
        return INSTANCE;
    }

    /** 运行/测试配置盒子上已知的服务 */
    public synchronized void putService(String serverType, String address) {
        known.put(serverType, address);
    }

    /** 回调一次当前已知的服务状态（未配置时为空表） */
    public void checkBoxStatus(OnBoxStatusListener listener) {
        Map<String, String> copy;
        synchronized (this) {
            copy = new LinkedHashMap<>(known);
        }
        new Thread(() -> {
            Map<String, ServiceStatus> status = new LinkedHashMap<>();
            copy.forEach((type, address) -> {
                try (Socket socket = new Socket()) {
                    int i = address.lastIndexOf(':');
                    socket.connect(new InetSocketAddress(address.substring(0, i), Integer.parseInt(address.substring(i + 1))), 1000);
                    status.put(type, new ServiceStatus(type, true));
                } catch (Exception e) {
                    status.put(type, new ServiceStatus(type, false));
                }
            });
            listener.onBoxStatus(new ServiceCluster(status));
        }).start();
    }
}
