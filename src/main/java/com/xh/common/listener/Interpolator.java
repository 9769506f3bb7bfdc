package com.xh.common.listener;

/**
 * 返回键拦截，返回 true 表示已处理
 */
public interface Interpolator {
    boolean intercept();
}
