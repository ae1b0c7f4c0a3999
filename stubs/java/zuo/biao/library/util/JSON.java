// Stand-in for ZBLibrary's JSON: hands on to fastjson; bad input gives null instead of an exception.
package zuo.biao.library.util;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**JSON解析
 */
public class JSON {
	private static final String TAG = "JSON";

	public static JSONObject parseObject(String json) {
		try {
			return com.alibaba.fastjson.JSON.parseObject(json);
		} catch (Exception e) {
			Log.e(TAG, "parseObject  catch \n" + e.getMessage());
		}
		return null;
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		try {
			return com.alibaba.fastjson.JSON.parseObject(json, clazz);
		} catch (Exception e) {
			Log.e(TAG, "parseObject  catch \n" + e.getMessage());
		}
		return null;
	}

	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		try {
			return com.alibaba.fastjson.JSON.parseArray(json, clazz);
		} catch (Exception e) {
			Log.e(TAG, "parseArray  catch \n" + e.getMessage());
		}
		return null;
	}

	public static String toJSONString(Object obj) {
		return com.alibaba.fastjson.JSON.toJSONString(obj);
	}
}
