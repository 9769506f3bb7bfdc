/*
 * Immutable record of a downloaded resource, fixed by the constructor: its id, archive path, entry
 * path inside the extracted folder, and a conversion status.
 */
package com.xh.business_module.db;

/**
 * 已下载的ppt/交互课件
 */
public class ResourceInfo {
    private String sourceId;
    // 下载的压缩包路径
    private String downloadFilePath;
    // 解压目录内的入口, 如 /index.html
    private String localPath;
    /**
     * Kept as given; this class attaches no meaning to its values.
     */
    private int convertStatus;

    public ResourceInfo(String sourceId, String downloadFilePath, String localPath, int convertStatus) {
        this.sourceId = sourceId;
        this.downloadFilePath = downloadFilePath;
        this.localPath = localPath;
        this.convertStatus = convertStatus;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getConvertStatus() {
        return convertStatus;
    }
}
