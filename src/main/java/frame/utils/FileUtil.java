/*
 * File helpers for the download directory and for paths. deleteResource walks the download
 * directory recursively, removing files last modified before a cutoff and folders that are empty
 * and old, then logs how many files it removed.
 */
package frame.utils;

import com.xh.business_module.fileconfig.FilePathUtil;

import java.io.File;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /** 清理下载目录中 days 天前的资源文件 */
    public static void deleteResource(int days) {
        // The 24L widens the product to long, so large day counts cannot overflow an int; days = 7
        // gives a cutoff 604,800,000 ms before now.
        long before = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        File dir = new File(FilePathUtil.getDownLoadPath());
        MLog.d(TAG, "deleteResource", "dir: " + dir + " deleted: " + deleteOlder(dir, before));
    }

    private static int deleteOlder(File dir, long before) {
        File[] files = dir.listFiles();
        int count = 0;
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are handled first; the folder itself goes only if it is then empty and
                // its own timestamp is before the cutoff. Removed folders are not counted.
                count += deleteOlder(f, before);
                String[] left = f.list();
                if (left != null && left.length == 0 && f.lastModified() < before) {
                    f.delete();
                }
            } else if (f.lastModified() < before && f.delete()) {
                count++;
            }
        }
        return count;
    }

    /** 路径或 url 的最后一段，如 http://h/a/b.mp4 -> b.mp4 */
    public static String getFileNameWithExtension(String path) {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean renameFile(String src, String dst) {
        // Passes on File.renameTo's result: false when the rename did not happen.
        return new File(src).renameTo(new File(dst));
    }
}
