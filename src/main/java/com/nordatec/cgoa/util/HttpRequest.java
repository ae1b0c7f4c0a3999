/*
 * Builds the request for each server endpoint the app calls. Each method fills a fresh parameter
 * map and passes it, with a URL made from URL_BASE and a path, to the HttpManager singleton.
 * Overloads taking a String request code and an OnHttpResponseListener2 go to the HttpManager2
 * singleton instead. The listener gets the result together with the request code, which is how
 * callers tell answers apart. Only getUser and getUserList use GET; every .wf endpoint is posted.
 * Most of the .wf calls also add the current user's id and token, read from DemoApplication at the
 * moment of the call. URL_BASE is a static final read once when the class loads, so a server
 * address changed later in SettingUtil is not picked up by these URLs.
 */
package com.nordatec.cgoa.util;

import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener2;
import com.nordatec.cgoa.manager.HttpManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.model.Parameter;
import zuo.biao.library.util.SettingUtil;
import zuo.biao.library.util.StringUtil;

/**
 * 工具类(非必须)
 * 配置网络请求，所有网络请求都从这里走
 */
public class HttpRequest {

	public static final String ID = "id";
	public static final String PHONE = "phone";
	public static final String PASSWORD = "password";
	/**
	 * Sent as the "from" parameter of every .wf request built in this class.
	 */
	public static final String FROM_ANDROID = "FROM_ANDROID_KEY_PLACEHOLDER";
	public static final String CODE_SUCCESS = "1";

	/**
	 * 获取配置的服务器地址
	 */
	public static final String URL_BASE = SettingUtil.getCurrentServerAddress();

	/**
	 * Parameter names used by the two GET requests, getUser and getUserList; the .wf methods write
	 * the same "userId" name as a literal.
	 */
	public static final String USER_ID = "userId";
	public static final String CURRENT_USER_ID = "currentUserId";
	public static final String RANGE = "range";
	public static final String PAGE_NUM = "pageNum";

	/**
	 * 全部/推荐
	 */
	public static final int USER_LIST_RANGE_ALL = 0;
	public static final int USER_LIST_RANGE_RECOMMEND = 1;

	/**
	 * 获取用户
	 *
	 * @param requestCode
	 * @param listener
	 */
	public static void getUser(long id, int requestCode, OnHttpResponseListener listener) {
		// Puts both the asking user's id (currentUserId) and the requested id (userId) into the
		// GET parameters.
		Map<String, Object> params = new HashMap<>();
		params.put(CURRENT_USER_ID, DemoApplication.getInstance().getCurrentUserId());
		params.put(USER_ID, id);
		String url = URL_BASE + "/user";

		HttpManager.getInstance().get(params, url, requestCode, listener);
	}

	/**
	 * 获取用户列表
	 *
	 * @param range
	 * @param page
	 * @param requestCode
	 * @param listener
	 */
	public static void getUserList(int range, int page, int requestCode, OnHttpResponseListener listener) {
		// Same GET pattern as getUser, but with range (USER_LIST_RANGE_ALL or
		// USER_LIST_RANGE_RECOMMEND) and the page number in place of a user id.
		Map<String, Object> params = new HashMap<>();
		params.put(CURRENT_USER_ID, DemoApplication.getInstance().getCurrentUserId());
		params.put(RANGE, range);
		params.put(PAGE_NUM, page);
		String url = URL_BASE + "/user/list";

		HttpManager.getInstance().get(params, url, requestCode, listener);
	}

	/**
	 * 将原来已有的元素添加到params中
	 *
	 * @param params
	 * @param key
	 * @param value
	 * @return params，传入 null 时为新建的列表
	 */
	@Deprecated
	public static List<Parameter> addExistParameter(List<Parameter> params, String key, Object value) {
		// A null list is replaced by a new one, so callers can start a chain of calls from null;
		// the list is returned whether or not anything was added.
		if (params == null) {
			params = new ArrayList<>();
		}
		// The pair is added only when both key and value pass StringUtil.isNotEmpty with true as
		// its second argument.
		if (StringUtil.isNotEmpty(key, true)
				&& StringUtil.isNotEmpty(value, true)) {
			params.add(new Parameter(key, value));
		}
		return params;
	}

	/**
	 *登录
	 */
	public static void login(String loginName,String phone, String password, int requestCode, OnHttpResponseListener listener) {
		// The mac value comes from DemoApplication for the given phone and is sent with the
		// credentials.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("loginName", loginName);
		params.put("mobile", phone);
		params.put("password", password);
		params.put("mac", DemoApplication.getInstance().getMAC(phone));

		String url = URL_BASE + "/login.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *获取验证码
	 */
	public static void getCode( String loginName, String phone, String password, int requestCode, OnHttpResponseListener listener) {
		// Posts exactly the same five fields as login, only to /sendSms.wf.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("loginName", loginName);
		params.put("mobile", phone);
		params.put("password", password);
		params.put("mac", DemoApplication.getInstance().getMAC(phone));

		String url = URL_BASE + "/sendSms.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *注册
	 */
	public static void register(String loginName, String phone,String password, String code, int requestCode, OnHttpResponseListener listener) {
		// The only field beyond those of login is the code, sent as smsCode.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("loginName", loginName);
		params.put("mobile", phone);
		params.put("password", password);
		params.put("mac", DemoApplication.getInstance().getMAC(phone));
		params.put("smsCode", code);

		String url = URL_BASE + "/register.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *注销
	 */
	public static void unRegister(int requestCode, OnHttpResponseListener listener) {
		// Sends no token, only the current user's id and current phone, both read from
		// DemoApplication's current user when the call is made.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("id", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("mobile", DemoApplication.getInstance().getCurrentUser().getCurrentPhone());

		String url = URL_BASE + "/unRegister.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	//流程相关

	/**
	 *待办
	 */
	public static void getTodo( int pageNum,int requestCode, OnHttpResponseListener listener) {
		// Page size is fixed at 10 and sent as a string, while pageNum goes as an int; getDone and
		// both getListData overloads page the same way.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("pageNum", pageNum);
		params.put("pageSize", "10");

		String url = URL_BASE + "/getTodo.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener );
	}

	/**
	 *已办
	 */
	public static void getDone( int pageNum,int requestCode, OnHttpResponseListener listener) {
		// Same parameters as getTodo, posted to /getDone.wf.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("pageNum", pageNum);
		params.put("pageSize", "10");

		String url = URL_BASE + "/getDone.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *待办数量
	 */
	public static void getTodoCount( int requestCode, OnHttpResponseListener listener) {
		// Only the session fields are sent, with no paging.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());

		String url = URL_BASE + "/getTodoCount.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *流程列表
	 *
	 * @param flowId
	 * @param type
	 * @param keyWord
	 * @param groupYear
	 * @param pageNum
	 * @param requestCode
	 * @param listener
	 */
	public static void getListData(String flowId,String type,String keyWord,String groupYear, int pageNum,int requestCode, OnHttpResponseListener listener) {
		// The four filter strings are put as given; a HashMap accepts null values, so nulls also
		// reach HttpManager, which decides how to send them.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("flowId", flowId);
		params.put("type", type);
		params.put("keyWord", keyWord);
		params.put("groupYear", groupYear);
		params.put("pageNum", pageNum);
		params.put("pageSize", "10");

		String url = URL_BASE + "/getListData.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 * 流程列表（信息查询）
	 * @param flowId
	 * @param type
	 * @param keyWord
	 * @param groupYear
	 * @param pageNum
	 * @param requestCode
	 * @param listener
	 */
	public static void getListData(String flowId, String type, String keyWord, String groupYear, int pageNum, String requestCode, OnHttpResponseListener2 listener) {
		// Same parameters and URL as the int-code getListData, but posted through HttpManager2
		// with a String request code and OnHttpResponseListener2.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("flowId", flowId);
		params.put("type", type);
		params.put("keyWord", keyWord);
		params.put("groupYear", groupYear);
		params.put("pageNum", pageNum);
		params.put("pageSize", "10");

		String url = URL_BASE + "/getListData.wf";

		HttpManager2.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *流程表单
	 *
	 * @param flowId
	 * @param dataId
	 * @param requestCode
	 * @param listener
	 */
	public static void openFormData( String flowId, String dataId, int requestCode, OnHttpResponseListener listener) {
		// Sends the session fields plus flowId and dataId; getFkjlData posts an identical map to
		// /getFkjlData.wf.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("flowId", flowId);
		params.put("dataId", dataId);

		String url = URL_BASE + "/openFormData.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *表单反馈记录
	 *
	 * @param flowId
	 * @param dataId
	 * @param requestCode
	 * @param listener
	 */
	public static void getFkjlData( String flowId, String dataId, int requestCode, OnHttpResponseListener listener) {
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("flowId", flowId);
		params.put("dataId", dataId);

		String url = URL_BASE + "/getFkjlData.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *APP更新检查版本
	 *
	 * @param version
	 * @param requestCode
	 * @param listener
	 */
	public static void appClientUpdate( String version, int requestCode, OnHttpResponseListener listener) {
		// Reads nothing from the current user, only the version string given by the caller, so it
		// does not depend on DemoApplication holding a user.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("version", version);

		String url = URL_BASE + "/clientUpdate.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *获取文件信息
	 *
	 * @param fileId
	 * @param requestCode
	 * @param listener
	 */
	public static void getFileData( String fileId, int requestCode, OnHttpResponseListener listener) {
		// Session fields plus fileId; the String-code overload below sends the same map through
		// HttpManager2.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("fileId", fileId);

		String url = URL_BASE + "/getFileData.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	public static void getFileData(String fileId, String requestCode, OnHttpResponseListener2 listener) {
		// Same parameters and URL as the int-code getFileData, routed through HttpManager2 and
		// OnHttpResponseListener2.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("fileId", fileId);

		String url = URL_BASE + "/getFileData.wf";

		HttpManager2.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *流程表单初始化
	 *
	 * @param flowId
	 * @param requestCode
	 * @param listener
	 */
	public static void initFormData( String flowId, int requestCode, OnHttpResponseListener listener) {
		// Unlike openFormData, sends no dataId, only the flowId.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("flowId", flowId);

		String url = URL_BASE + "/initFormData.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *保存表单
	 *
	 * @param flowId
	 * @param dataId
	 * @param data
	 * @param requestCode
	 * @param listener
	 */
	public static void saveFormData( String flowId, String dataId, JSONObject data, int requestCode, OnHttpResponseListener listener) {
		// The JSONObject is put into the map as an object, not a string, so its conversion for the
		// request is left to HttpManager.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("flowId", flowId);
		params.put("dataId", dataId);
		params.put("data", data);

		String url = URL_BASE + "/saveFormData.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *字典项
	 *
	 * @param dictId
	 * @param requestCode
	 * @param listener
	 */
	public static void getDictList( String dictId, int requestCode, OnHttpResponseListener listener) {
		// Session fields plus the dictId of the dictionary to fetch.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("dictId", dictId);

		String url = URL_BASE + "/getDictList.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *角色下用户列表
	 *
	 * @param groupId
	 * @param keyWord
	 * @param requestCode
	 * @param listener
	 */
	public static void getGroupUserList( String groupId, String keyWord, String requestCode, OnHttpResponseListener2 listener) {
		// Offered only in the String-code form, so its answer always arrives through HttpManager2
		// and OnHttpResponseListener2.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("groupId", groupId);
		params.put("keyWord", keyWord);

		String url = URL_BASE + "/getGroupUserList.wf";

		HttpManager2.getInstance().post(params, url, requestCode, listener);
	}

	/**
	 *  提交流程
	 *
	 * @param flowId
	 * @param dataId
	 * @param nextNodeId
	 * @param nextAuthor
	 * @param nextAuthorName
	 * @param selectUserType
	 * @param requestCode
	 * @param listener
	 */
	public static void flowSubmit( String flowId, String dataId, String nextNodeId, String nextAuthor, String nextAuthorName, String selectUserType,int requestCode, OnHttpResponseListener listener) {
		// Adds the chosen next node, the next author's id and name, and selectUserType to flowId
		// and dataId, each passed on unchanged.
		Map<String, Object> params = new HashMap<>();
		params.put("from", FROM_ANDROID);
		params.put("userId", DemoApplication.getInstance().getCurrentUser().getId());
		params.put("token", DemoApplication.getInstance().getCurrentUser().getToken());
		params.put("flowId", flowId);
		params.put("dataId", dataId);
		params.put("nextNodeId",nextNodeId);
		params.put("nextAuthor", nextAuthor);
		params.put("nextAuthorName", nextAuthorName);
		params.put("selectUserType", selectUserType);

		String url = URL_BASE + "/flowSubmit.wf";

		HttpManager.getInstance().post(params, url, requestCode, listener);
	}
}
