/*
 * Holds one upload file's name, field name, content type and stream. The stream is opened in the
 * constructor and is not closed by this class, so whoever reads it must close it.
 */
package com.bp.sdkplatform.share;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * multipart 上传中的一个文件字段。
 * 文件在创建时打开，getInStream() 每次返回同一个流；文件打不开时流为 null，
 * getData() 返回空数据。
 */
public class BPFormFile {

    /** 文件名 */
    private String filname;
    /** 表单字段名 */
    private String parameterName;
    /** 内容类型，如 image/jpg */
    private String contentType;
    private InputStream inStream;
    private byte[] data = new byte[0];

    public BPFormFile(String filname, File file, String parameterName, String contentType) {
        this.filname = filname;
        this.parameterName = parameterName;
        this.contentType = contentType;
        try {
            // A missing file is only printed, leaving the stream null instead of failing
            // construction, so callers must check getInStream for null.
            this.inStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getFilname() {
        return filname;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getContentType() {
        return contentType;
    }

    public InputStream getInStream() {
        return inStream;
    }

    public byte[] getData() {
        return data;
    }
}
