/*
 * Helpers for attachment files: they decode base64 into files and encode files back, list the
 * per-category attachment folders, turn picked Uris into readable paths, and delete or rename
 * files. The storage root is external storage when it is mounted, otherwise the app cache dir, and
 * the choice is made again on every listing call. All stream reading goes through readAll, which
 * buffers a whole stream in memory. Closing goes through close, which logs instead of throwing.
 * Only fileToByte lets an IOException reach the caller; the other methods return null, false or
 * nothing.
 */
package com.nordatec.cgoa.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;

import com.nordatec.cgoa.application.DemoApplication;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zuo.biao.library.util.Log;

/**
 * 文件工具类
 * 附件保存在 (SD卡根目录 或 缓存目录)/appName/文件夹/，文件夹为 tzgg、hytz、ldxx、gwff、other
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 附件文件夹，顺序即全部文件列表的顺序
     */
    private static final String[] FOLDERS = {"tzgg", "hytz", "ldxx", "gwff", "other"};

    /**
     * SD卡是否可用
     */
    public static boolean isExistSdcard() {
        // True only for the exact MEDIA_MOUNTED state; a read-only mount counts as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * base64 写成文件 folder/fileName，文件夹不存在时创建
     */
    public static void base64ToFile(String base64, String folder, String fileName) {
        // Here folder is a full directory path, not one of the FOLDERS names.
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // Any exception, including IllegalArgumentException from malformed base64, is logged
            // and swallowed, so the caller gets no sign of failure.
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "base64ToFile " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * 文件转 base64，读取失败返回 null
     */
    public static String fileToBase64(File file) {
        try {
            // NO_WRAP gives one line with no newlines; decoding with DEFAULT accepts either form.
            return Base64.encodeToString(fileToByte(file), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "fileToBase64 " + e.getMessage());
            return null;
        }
    }

    /**
     * This method throws IOException instead of catching it, and fileToBase64 relies on that to
     * return null.
     */
    public static byte[] fileToByte(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            close(in);
        }
    }

    /**
     * 列表中的文件是否都存在
     */
    public static boolean isAllExist(List<File> files) {
        // Stops at the first missing file; an empty list yields true.
        for (int i = 0; i < files.size(); i++) {
            if (!files.get(i).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 选择的文件 Uri 转为可读的文件路径
     * file:// 直接取路径；content:// 先查 _data 列，没有则按文件名复制到缓存目录 upload 下
     */
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The _data path is used only if that file can actually be read; otherwise the content is
        // copied below.
        String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // Copies go into cacheDir/upload, so a later pick with the same display name overwrites
        // the earlier copy.
        File dir = new File(context.getCacheDir(), "upload");
        dir.mkdirs();
        // Wrapping the name in a File and taking getName drops any directory parts, so the copy
        // stays inside upload.
        File file = new File(dir, new File(name).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            out.write(readAll(in));
        } catch (Exception e) {
            Log.e(TAG, "getRealPath " + e.getMessage());
            // On any failure the method returns null, and the finally block still closes both
            // streams.
            return null;
        } finally {
            close(in);
            close(out);
        }
        return file.getPath();
    }

    /**
     * Returns the first row's value of one column. It gives null when there is no cursor or no
     * row, when the column is absent, or when the query throws. The cursor is closed in every
     * case.
     */
    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryColumn " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 所有附件文件夹中的文件
     */
    public static List<File> getFileAll(Context context) {
        List<File> list = new ArrayList<>();
        // Files are added folder by folder in FOLDERS order, and each folder is sorted on its own,
        // so the whole list is not sorted by name.
        for (int i = 0; i < FOLDERS.length; i++) {
            list.addAll(getFileByName(context, FOLDERS[i]));
        }
        return list;
    }

    /**
     * 某个附件文件夹中的文件，按文件名排序
     */
    public static List<File> getFileByName(Context context, String folder) {
        String path;
        if (isExistSdcard()) {
            path = Environment.getExternalStorageDirectory() + File.separator + DemoApplication.appName;
        } else {
            path = context.getCacheDir() + File.separator + DemoApplication.appName;
        }
        List<File> list = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which yields an empty
        // list.
        File[] files = new File(path + File.separator + folder).listFiles();
        if (files != null) {
            // All entries share one parent, so sorting by path orders them by file name;
            // subdirectories are then left out.
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    list.add(files[i]);
                }
            }
        }
        return list;
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    /**
     * 删除文件夹及其中所有内容
     */
    public static void delDir(File dir) {
        // Depth-first: children are removed before the directory itself, because File.delete
        // cannot remove a non-empty directory.
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    delDir(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * 重命名，新文件名已存在时返回 false
     */
    public static boolean renameFile(String oldPath, String newPath) {
        File newFile = new File(newPath);
        // Checked first so an existing target is not replaced; renameTo's result covers other
        // failures, such as a missing source.
        if (newFile.exists()) {
            return false;
        }
        return new File(oldPath).renameTo(newFile);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 8 KB chunks until read returns -1; the stream is not closed here, because the
        // caller owns it.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void close(Closeable closeable) {
        // Null is skipped so callers can pass streams that never opened; errors on close are
        // logged, not thrown.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "close " + e.getMessage());
            }
        }
    }
}
