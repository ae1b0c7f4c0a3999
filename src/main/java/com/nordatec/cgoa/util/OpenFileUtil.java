package com.nordatec.cgoa.util;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.nordatec.cgoa.application.DemoApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开文件：按扩展名的 MIME 类型生成 ACTION_VIEW 的 Intent，Uri 经 FileProvider 授权读取
 */
public class OpenFileUtil {

    /**
     * Must match the authority declared for the FileProvider, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.nordatec.cgoa.fileProvider";

    /**
     * 扩展名 -> MIME 类型，未列出的扩展名为任意类型
     */
    private static final Map<String, String> MIME_MAP = new HashMap<>();

    static {
        MIME_MAP.put("doc", "application/msword");
        MIME_MAP.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_MAP.put("xls", "application/vnd.ms-excel");
        MIME_MAP.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_MAP.put("ppt", "application/vnd.ms-powerpoint");
        MIME_MAP.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_MAP.put("pdf", "application/pdf");
        MIME_MAP.put("wps", "application/vnd.ms-works");
        MIME_MAP.put("txt", "text/plain");
        MIME_MAP.put("htm", "text/html");
        MIME_MAP.put("html", "text/html");
        MIME_MAP.put("jpg", "image/jpeg");
        MIME_MAP.put("jpeg", "image/jpeg");
        MIME_MAP.put("png", "image/png");
        MIME_MAP.put("gif", "image/gif");
        MIME_MAP.put("bmp", "image/bmp");
        MIME_MAP.put("mp3", "audio/mpeg");
        MIME_MAP.put("mp4", "video/mp4");
        MIME_MAP.put("zip", "application/zip");
        MIME_MAP.put("rar", "application/x-rar-compressed");
        MIME_MAP.put("apk", "application/vnd.android.package-archive");
    }

    public static Intent openFile(String filePath, String extention) {
        // Example: "PDF" is lowered to "pdf" and maps to application/pdf; a null extension skips
        // the lookup.
        String type = extention == null ? null : MIME_MAP.get(extention.toLowerCase());
        if (type == null) {
            type = "*/*";
        }
        // Also throws IllegalArgumentException when the file lies outside the provider's
        // configured roots.
        Uri uri = FileProvider.getUriForFile(DemoApplication.getInstance(), AUTHORITY, new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent openFile(File file) {
        String name = file.getName();
        String extention = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf(".") + 1);
        return openFile(file.getPath(), extention);
    }
}
