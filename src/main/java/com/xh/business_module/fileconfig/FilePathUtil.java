/*
 * Builds app directory paths under a "xuehai" folder and creates each directory along the way, so
 * callers get paths that already exist.
 */
package com.xh.business_module.fileconfig;

import android.content.Context;

import com.xh.common.util.Utils;

import java.io.File;

/**
 * 应用文件目录
 */
public class FilePathUtil {

    public static String getXueHaiFileBasePath() {
        Context context = Utils.getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        return dir(new File(dir != null ? dir : context.getFilesDir(), "xuehai"));
    }

    public static String getOperationLogPath() {
        return dir(new File(getXueHaiFileBasePath(), "operlog"));
    }

    /**
     * 以分隔符结尾
     */
    public static String getDownLoadPath() {
        return dir(new File(getXueHaiFileBasePath(), "download")) + File.separator;
    }

    private static String dir(File file) {
        // Creates any missing parent directories too, and does nothing if the directory already
        // exists.
        file.mkdirs();
        return file.getAbsolutePath();
    }
}
