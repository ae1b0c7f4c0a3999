// Stand-in for ZBLibrary's Parameter: a key/value pair of a request.
package zuo.biao.library.model;

/**请求参数
 */
public class Parameter {

	public String key;
	public Object value;

	public Parameter(String key, Object value) {
		this.key = key;
		this.value = value;
	}
}
