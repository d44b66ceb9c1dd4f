package com.ixvevik.ai.idcardrecognition.model;

/**
 * 记录文件（文件列表中的一项）
 */
public class FileRecord {
    private String FileName = ""; //文件名

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }
}
