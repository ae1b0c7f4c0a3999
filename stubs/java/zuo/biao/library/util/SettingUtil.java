// Stand-in for ZBLibrary's SettingUtil: the server address, from the "server.address" setting.
package zuo.biao.library.util;

/**设置
 */
public class SettingUtil {

	/**服务器地址，默认本机*/
	public static String getCurrentServerAddress() {
		return System.getProperty("server.address", "http://localhost:8080");
	}
}
