/*
 * Immutable record for one model file, holding all five values as strings exactly as given,
 * including the size. Being Serializable, it can be put into an Intent or Bundle.
 */
package com.quavetor.bricks.models;

import java.io.Serializable;

/**
 * 模型详情中的一个模型文件：扩展名、文件名、大小、id和远程路径
 */
public class ModelFileInfo implements Serializable {

    private String fileExt;
    private String fileName;
    private String fileSize;
    private String id;
    private String path;

    public ModelFileInfo(String fileExt, String fileName, String fileSize, String id, String path) {
        this.fileExt = fileExt;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.id = id;
        this.path = path;
    }

    /**
     * 文件扩展名，如".stl"
     */
    public String getFileExe() {
        return fileExt;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
