// Stand-in for the platform's box-service SDK (com.xuehai.service): the classroom box is a LAN device that is not
// here. This answers with the services a run or test told it about (none unless configured); it invents none.
package com.xuehai.service.box;

import com.xuehai.service.ServiceCluster;
import com.xuehai.service.ServiceStatus;

import java.util.LinkedHashMap;
import java.util.Map;

public class BoxServer {
    private static final BoxServer INSTANCE = new BoxServer();
    private final Map<String, ServiceStatus> known = new LinkedHashMap<>();

    public interface OnBoxStatusListener {
        void onBoxStatus(ServiceCluster serviceCluster);
    }

    public static BoxServer getInstance() {
        return INSTANCE;
    }

    /** 运行/测试配置盒子上已知的服务 */
    public synchronized void putServiceStatus(ServiceStatus status) {
        known.put(status.getServerType(), status);
    }

    /** 回调一次当前已知的服务状态（未配置时为空表） */
    public void checkBoxStatus(OnBoxStatusListener listener) {
        Map<String, ServiceStatus> copy;
        synchronized (this) {
            copy = new LinkedHashMap<>(known);
        }
        listener.onBoxStatus(new ServiceCluster(copy));
    }
}
