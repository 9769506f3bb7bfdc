/*
 * Stores the audio and PPT record directories in static fields after creating each directory; a
 * failed mkdirs is ignored and the path is still stored.
 */
package com.xh.common.service;

import java.io.File;

/**
 * 录音、PPT 操作记录的存放目录
 */
public class LogRecordService {
    private static String sAudioDir;
    private static String sPptDir;

    public static void setAudioDir(String dir) {
        new File(dir).mkdirs();
        sAudioDir = dir;
    }

    public static void setPptDir(String dir) {
        new File(dir).mkdirs();
        sPptDir = dir;
    }
}
