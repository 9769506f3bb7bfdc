// Stand-in for the platform's box-service SDK (com.xuehai.service): the state of one service of the classroom box.
package com.xuehai.service;

public class ServiceStatus {
    private final String serverType;
    private final boolean enable;

    public ServiceStatus(String serverType, boolean enable) {
        this.serverType = serverType;
        this.enable = enable;
    }

    public String getServerType() {
        return serverType;
    }

    public boolean isEnable() {
        return enable;
    }
}
