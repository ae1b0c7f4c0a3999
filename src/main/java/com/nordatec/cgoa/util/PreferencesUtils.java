/*
 * Stores small values in Android SharedPreferences in two ways. The synchronized typed methods
 * read or write one key in a preferences file whose name and Context the caller supplies, keeping
 * the opened instance in the shared sp field. The other methods use the app's PATH_FILE file,
 * obtained through DemoApplication. There, JSON strings hold a list of ModelFile records under
 * "files", lists of File under "bannerFiles" and "splashFiles", and a map from a file's first name
 * to its current name under "names". Every change reads the whole string, edits it in memory and
 * writes it all back with commit().
 */
package com.nordatec.cgoa.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.model.ModelFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

public class PreferencesUtils {

    /**
     * Tag for the error log lines written when the preferences file or a required argument is
     * missing.
     */
    private static final String TAG = "DataManager";

    /**
     * Reassigned on every call below, so it only ever holds the preferences of the most recent
     * call; the calls are synchronized so two threads never share it.
     */
    private static SharedPreferences sp;

    /**
     * Name of the app-wide preferences file holding the "files", "bannerFiles", "splashFiles" and
     * "names" entries.
     */
    private static String PATH_FILE = "PATH_FILE";

    private static String BANNER_FILE = "BANNER_FILE";

    /**
     * Opens the file named by SP_NAME through the given context; commit() writes synchronously, so
     * the value is stored when the call returns.
     */
    public static synchronized void saveBoolean(String SP_NAME,Context context,
                                   String key, boolean value) {
        if (null != sp) {
            sp = null;
        }
        // 第二个个参数为 MODE_PRIVATE
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * Opens the file with MODE_PRIVATE, as saveBoolean does; defValue is returned when the key is
     * absent.
     */
    public static synchronized boolean getBoolean(String SP_NAME,Context context, String key,
                                     boolean defValue) {
        if (null != sp) {
            sp = null;
        }
        // 第二个个参数为 MODE_PRIVATE
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * The String and int methods open the file with MODE_MULTI_PROCESS; the file name still comes
     * only from SP_NAME, so they share a file with the boolean methods when given the same name.
     */
    public static synchronized void saveString(String SP_NAME,Context context, String key, String value) {
        if (null != sp) {
            sp = null;
        }
        // 第二个参数为 MODE_MULTI_PROCESS
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        sp.edit().putString(key, value).commit();
    }

    /**
     * Returns defValue when the key has never been written.
     */
    public static synchronized String getString(String SP_NAME,Context context, String key, String defValue) {
        if (null != sp) {
            sp = null;
        }
        // 第二个参数为 MODE_MULTI_PROCESS
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        return sp.getString(key, defValue);
    }

    /**
     * Stored with commit(), like the other typed setters.
     */
    public static synchronized void saveInt(String SP_NAME,Context context, String key, int value) {
        if (null != sp) {
            sp = null;
        }
        // 第二个参数为 MODE_MULTI_PROCESS
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * Returns defValue when the key is absent.
     */
    public static synchronized int getInt(String SP_NAME,Context context, String key, int defValue) {
        if (null != sp) {
            sp = null;
        }
        // 第二个参数为 MODE_MULTI_PROCESS
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        return sp.getInt(key, defValue);
    }

    /**
     * 根据id存文件信息
     * @param file
     */
    public static void saveFile(ModelFile file, String id) {
        // Adds one ModelFile record to the stored "files" list unless a record with the same id is
        // already there.
        List<ModelFile> files = null;
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf || null == file) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return;
        }
        String json = sdf.getString("files", null);
        // An absent or empty stored string starts a new list, so the first save creates the
        // "files" key.
        if(json != null && !StringUtil.isEmpty(json)){
            files = JSON.parseArray(json,ModelFile.class);
        }else{
            files = new ArrayList<>();
        }
        // getFileById re-reads the stored list, so duplicates are judged against what is stored;
        // saving an id that is already present leaves the list unchanged but still rewrites it.
        if (null != files && getFileById(file.getId()) == null){
            files.add(file);
        }
        sdf.edit().putString("files", JSON.toJSONString(files)).commit();
    }

    /**
     * 根据id读文件信息
     * @param id
     * @return
     */
    public static ModelFile getFileById(String id) {
        // Returns the first stored record whose id equals the argument, or null when the id is
        // empty, nothing is stored or no record matches.
        List<ModelFile> files = null;
        ModelFile file = null;
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf || StringUtil.isEmpty(id)) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return file;
        }
        String json = sdf.getString("files", null);
        if(json != null && !StringUtil.isEmpty(json)){
            files = JSON.parseArray(json,ModelFile.class);
        }
        if (null != files){
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getId().equals(id))
                    return files.get(i);
            }
        }
        return file;
    }

    /**
     * 保存广告文件信息
     * @param files
     */
    public static void saveBannerFile(List<File> files) {
        // A null or empty list is ignored, so an earlier banner list cannot be cleared through
        // this method.
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf || null == files || files.size() == 0) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return;
        }
        sdf.edit().putString("bannerFiles", JSON.toJSONString(files)).commit();
    }

    /**
     * 获取广告文件信息
     * @return
     */
    public static List<File> getBannerFile() {
        // Returns null, not an empty list, when no banner list has been saved.
        List<File> doc = null;
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return null;
        }
        String json = sdf.getString("bannerFiles", null);
        if(json != null && !StringUtil.isEmpty(json)){
            doc = JSON.parseArray(json,File.class);
        }
        return doc;
    }

    /**
     * 保存启动页文件信息
     * @param files
     */
    public static void saveSplashFile(List<File> files) {
        // Same rules as saveBannerFile, under the "splashFiles" key.
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf || null == files || files.size() == 0) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return;
        }
        sdf.edit().putString("splashFiles", JSON.toJSONString(files)).commit();
    }

    /**
     * 获取启动页文件信息
     * @return
     */
    public static List<File> getSplashFile() {
        // Returns null when no splash list has been saved.
        List<File> doc = null;
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return null;
        }
        String json = sdf.getString("splashFiles", null);
        if(json != null && !StringUtil.isEmpty(json)){
            doc = JSON.parseArray(json,File.class);
        }
        return doc;
    }

    /**
     * 获取所有文件信息
     * @return
     */
    public static List<ModelFile> getFileAll() {
        // Returns the parsed "files" list, or null when none is stored.
        List<ModelFile> doc = null;
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return null;
        }
        String json = sdf.getString("files", null);
        if(json != null && !StringUtil.isEmpty(json)){
            doc = JSON.parseArray(json,ModelFile.class);
        }
        return doc;
    }

    /**
     * 根据文件扩展名筛选文件信息
     * @param extention
     */
    public static List<ModelFile> getFileByExtention(String extention) {
        // Unlike getFileAll, returns an empty list when nothing is stored; the match on
        // getExtention uses String.equals, so it is exact and case-sensitive.
        List<ModelFile> doc = null;
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return null;
        }
        String json = sdf.getString("files", null);
        doc = new ArrayList<>();
        if(json != null && !StringUtil.isEmpty(json)){
            List<ModelFile> files = JSON.parseArray(json,ModelFile.class);
            if (files != null){
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getExtention().equals(extention))
                        doc.add(files.get(i));
                }
            }
        }
        return doc;
    }

    /**
     * 根据文件id删除
     * @return
     */
    public static boolean deleteFileById(String id) {
        // Removes only the first record with the given id and rewrites the list. It returns true
        // whenever a stored list was read, whether or not a record matched, and false for an empty
        // id or when nothing is stored.
        boolean delete = false;
        List<ModelFile> files = null;
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf || StringUtil.isEmpty(id)) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return delete;
        }
        String json = sdf.getString("files", null);
        if(json != null && !StringUtil.isEmpty(json)){
            files = JSON.parseArray(json,ModelFile.class);
        }
        if (files != null){
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getId().equals(id)){
                    // Breaking right after the removal stops the index loop before the shrunken
                    // list can shift the following records under it.
                    files.remove(i);
                    break;
                }
            }
            sdf.edit().putString("files", JSON.toJSONString(files)).commit();
            return true;
        }
        return delete;
    }

    /**
     * 根据文件id修改文件名
     * @param id
     * @param newName
     * @return
     */
    public static boolean renameFileById(String id, String newName, String newPath) {
        // Sets both the name and the path of the first record with the given id; the return value
        // follows the same rule as deleteFileById.
        boolean delete = false;
        List<ModelFile> files = null;
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf || StringUtil.isEmpty(id)) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return delete;
        }
        String json = sdf.getString("files", null);
        if(json != null && !StringUtil.isEmpty(json)){
            files = JSON.parseArray(json,ModelFile.class);
        }
        if (files != null){
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getId().equals(id)){
                    files.get(i).setFilename(newName);
                    files.get(i).setFilePath(newPath);
                    break;
                }
            }
            sdf.edit().putString("files", JSON.toJSONString(files)).commit();
            return true;
        }
        return delete;
    }

    /**
     * 修改文件名
     * @param name
     */
    public static void saveRenameFile(String oldName, String name){
        // Keeps "names" as a JSON object from a file's first name to its current name, so one
        // entry follows a file through several renames.
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return;
        }
        String json = sdf.getString("names", null);
        JSONObject fileNames = null;
        // Only a missing key starts a new object; a stored string that parses to null leaves the
        // map unwritten.
        if(json != null){
            Log.d("qz", json);
            fileNames = JSON.parseObject(json);
            if (fileNames != null){
                Log.d("qz", fileNames.toString());
                // If oldName is already some entry's current name, that entry's value moves on and
                // its key keeps the first name. Example: renaming a.txt to b.txt stores {a.txt:
                // b.txt}; renaming b.txt to c.txt then gives {a.txt: c.txt} rather than a second
                // entry.
                if (fileNames.containsValue(oldName)){
                    for (Map.Entry<String, Object> entry : fileNames.entrySet()) {
                        String mapKey = entry.getKey();
                        String mapValue = entry.getValue().toString();
                        if (oldName.equals(mapValue)){
                            fileNames.put(mapKey, name);
                        }
                    }
                }else{
                    fileNames.put(oldName, name);
                }
                sdf.edit().putString("names", JSON.toJSONString(fileNames)).commit();
            }
        }else{
            fileNames = new JSONObject();
            fileNames.put(oldName, name);
            sdf.edit().putString("names", JSON.toJSONString(fileNames)).commit();
        }
    }

    /**
     * 判断文件名是否被更改过
     * @return
     */
    public static String isRenameFile(String name) {
        // Looks the name up as a key, that is, as a first name, and returns its current name, or
        // the argument itself when there is no entry; with the map above, a.txt gives c.txt.
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return name;
        }
        String json = sdf.getString("names", null);
        JSONObject fileNames = null;
        if(json != null){
            Log.d("qz", json);
            fileNames = JSON.parseObject(json);
            if (fileNames != null){
                if (fileNames.containsKey(name))
                    return fileNames.getString(name);
            }
        }
        return name;
    }

    /**
     * 删除文件名修改记录
     */
    public static void deleteRenameFile(String name) {
        // Matches on values, that is, on current names, and removes every entry whose current name
        // equals the argument.
        SharedPreferences sdf = DemoApplication.getInstance().getSharedPreferences(PATH_FILE, Context.MODE_PRIVATE);
        if (null == sdf) {
            Log.e(TAG, "saveUser sdf == null || file == null >> return;");
            return;
        }
        String json = sdf.getString("names", null);
        JSONObject fileNames = null;
        if(json != null){
            fileNames = JSON.parseObject(json);
            Log.d("qz", json);
            if (fileNames != null){
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from the entry set inside a for-each loop would raise.
                Iterator<Map.Entry<String, Object>> iterator = fileNames.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String mapValue = entry.getValue().toString();
                    if (name.equals(mapValue)){
                        iterator.remove();
                    }
                }
                sdf.edit().putString("names", JSON.toJSONString(fileNames)).commit();
            }
        }
    }
}
