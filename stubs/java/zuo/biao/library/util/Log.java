// Stand-in for ZBLibrary's Log: hands on to android.util.Log (null messages allowed).
package zuo.biao.library.util;

/**日志
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, "" + msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, "" + msg);
	}
}
