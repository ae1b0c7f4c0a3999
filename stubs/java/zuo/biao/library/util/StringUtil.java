// Stand-in for ZBLibrary's StringUtil: the empty checks and the mobile number check.
package zuo.biao.library.util;

/**字符串工具
 */
public class StringUtil {

	/**null、""或只有空格都算空*/
	public static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean isNotEmpty(Object value, boolean trim) {
		if (value == null) {
			return false;
		}
		String s = String.valueOf(value);
		return !(trim ? s.trim() : s).isEmpty();
	}

	/**11位手机号，以1开头*/
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}
}
