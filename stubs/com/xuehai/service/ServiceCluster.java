// Stand-in for the platform's box-service SDK (com.xuehai.service): the services the classroom box reported.
package com.xuehai.service;

import java.util.Map;

public class ServiceCluster {
    private final Map<String, ServiceStatus> serviceStatusMap;

    public ServiceCluster(Map<String, ServiceStatus> serviceStatusMap) {
        this.serviceStatusMap = serviceStatusMap;
    }

    /** never null, may be empty */
    public Map<String, ServiceStatus> getServiceStatusMap() {
        return serviceStatusMap;
    }
}
