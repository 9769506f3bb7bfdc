// Stand-in for the platform's CPVD provider SDK (com.xuehai.provider): the platform user as this app reads it.
package com.xuehai.provider.core.dto;

public class CPVDUser {
    private final long userId;
    private final String username;
    private final String schoolName;
    /** 1 正式, 4 预发布, 其他 测试 */
    private final int environment;
    private final String token;

    public CPVDUser(long userId, String username, String schoolName, int environment, String token) {
        this.userId = userId;
        this.username = username;
        this.schoolName = schoolName;
        this.environment = environment;
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getEnvironment() {
        return environment;
    }

    public String getToken() {
        return token;
    }
}
