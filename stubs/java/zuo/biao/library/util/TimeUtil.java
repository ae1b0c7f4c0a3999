// Stand-in for ZBLibrary's TimeUtil: the months the file library offers ("yyyy-MM").
package zuo.biao.library.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**时间工具
 */
public class TimeUtil {

	/**今年1月到本月，格式 yyyy-MM，如 2024-01*/
	public static List<String> getMonth() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		List<String> months = new ArrayList<String>();
		for (int i = 1; i <= month; i++) {
			months.add(String.format(Locale.US, "%d-%02d", year, i));
		}
		return months;
	}
}
