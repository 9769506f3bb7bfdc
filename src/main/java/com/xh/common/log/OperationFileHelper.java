/*
 * Static log directory path; while it is null, ZhLog writes only to logcat.
 */
package com.xh.common.log;

/**
 * 操作日志目录，启动时设置
 */
public class OperationFileHelper {
    public static String logPath;
}
