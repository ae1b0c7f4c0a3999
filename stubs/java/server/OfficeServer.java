// Stand-in for the app's office server: answers the *.wf calls of HttpRequest (POST, JSON body) on
// 127.0.0.1, keeping its data in memory, seeded from stubs/data/office.json (JDK HttpServer + fastjson).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OfficeServer implements HttpHandler {

    private static final String APK_PATH = "/download/app.apk";

    private final HttpServer http;
    private JSONObject latest;          // 最新版本 {version, compulsory}
    private JSONArray groups;           // 组织机构 {id, group_name, users}
    private JSONObject dicts;           // 字典 dictId -> [{dictname, dictvalue}]
    private JSONObject flows;           // 流程定义 flowId -> {name, order, fields, nodes, readers}
    private JSONObject images;          // bootImg / indexImg -> [{id, title, fileid}]
    private byte[] apk;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> records = new LinkedHashMap<>();
    private final Map<String, JSONObject> files = new HashMap<>();   // fileId -> {filename, extention, content}
    private final Map<String, String> smsCodes = new HashMap<>();    // mobile -> code
    private final Random random = new Random();
    private int nextId = 2000;          // 新记录编号
    private int nextSerial = 1000;      // 新附件、意见编号

    public static OfficeServer start(int port) throws IOException {
        return new OfficeServer(port, new File(System.getProperty("server.data", "stubs/data")));
    }

    public static void main(String[] args) throws IOException {
        OfficeServer server = start(Integer.getInteger("server.port", 8080));
        System.out.println("Office server stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    private OfficeServer(int port, File dataDir) throws IOException {
        load(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    //种子数据<<<<<<<<<<<<<<<<<<<<<

    private void load(File dir) throws IOException {
        JSONObject db = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "office.json").toPath()), StandardCharsets.UTF_8));
        latest = db.getJSONObject("latestVersion");
        groups = db.getJSONArray("groups");
        dicts = db.getJSONObject("dicts");
        flows = db.getJSONObject("flows");
        images = db.getJSONObject("images");
        for (JSONObject u : objects(db.getJSONArray("users"))) {
            users.put(u.getString("id"), u);
        }
        JSONObject seedFiles = db.getJSONObject("files");
        for (String id : seedFiles.keySet()) {
            JSONObject f = seedFiles.getJSONObject(id);
            byte[] bytes = f.containsKey("path") ? Files.readAllBytes(new File(dir, f.getString("path")).toPath())
                    : f.getString("text").getBytes(StandardCharsets.UTF_8);
            putFile(id, f.getString("filename"), f.getString("extention"), Base64.getEncoder().encodeToString(bytes));
        }
        for (JSONObject r : objects(db.getJSONArray("records"))) {
            // 文件库记录按月归档：f2 存日，月份取当前月往前 monthsAgo 个月
            if (r.containsKey("monthsAgo")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -r.getIntValue("monthsAgo"));
                String date = new SimpleDateFormat("yyyy-MM").format(c.getTime()) + "-" + r.getJSONObject("data").getString("f2");
                r.getJSONObject("data").put("f2", date);
                r.put("createtime", date + " 09:00:00");
            }
            for (String key : new String[]{"handlers", "done"}) {
                if (!r.containsKey(key)) {
                    r.put(key, new JSONArray());
                }
            }
            if (!r.containsKey("sender")) {
                r.put("sender", r.getJSONObject("data").getString("creator"));
                r.put("sendtime", r.getString("createtime"));
            }
            records.put(r.getString("id"), r);
        }
        // 安装包：任意字节即可，这里是一个只含版本号的 zip
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write(latest.getString("version").getBytes(StandardCharsets.UTF_8));
        zip.close();
        apk = bytes.toByteArray();
    }

    //HTTP<<<<<<<<<<<<<<<<<<<<<

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            if (APK_PATH.equals(path)) {
                type = "application/vnd.android.package-archive";
                out = apk;
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject params = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
                String name = path.endsWith(".wf") ? path.substring(1, path.length() - 3) : path;
                // 默认执行器只有一个分发线程，请求依次处理
                JSONObject result = call(name, params, exchange.getRequestHeaders().getFirst("Host"));
                out = JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = JSON.toJSONString(reply("0", "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JSONObject call(String name, JSONObject p, String host) {
        switch (name) {
            case "login":
                return login(p);
            case "sendSms":
                return sendSms(p);
            case "register":
                return register(p);
            case "unRegister":
                return unRegister(p);
            case "clientUpdate":
                return clientUpdate(p, host);
        }
        // 其余接口都要校验 userId + token
        JSONObject user = users.get(p.getString("userId"));
        if (user == null || user.getString("token") == null || !user.getString("token").equals(p.getString("token"))) {
            return reply("0", "登录已失效，请重新登录!");
        }
        switch (name) {
            case "getTodo":
                return works(user, p, false);
            case "getDone":
                return works(user, p, true);
            case "getTodoCount":
                JSONObject count = new JSONObject();
                count.put("count", todoCount(user.getString("id")));
                return data(count);
            case "getListData":
                return listData(user, p);
            case "openFormData":
                return openFormData(user, p);
            case "initFormData":
                JSONObject flow = flows.getJSONObject(p.getString("flowId"));
                return flow == null ? reply("0", "流程不存在!") : form(flow, new JSONObject(), objects(flow.getJSONArray("nodes")).get(0), true);
            case "saveFormData":
                return saveFormData(user, p);
            case "flowSubmit":
                return flowSubmit(user, p);
            case "getFkjlData":
                return feedback(p);
            case "getFileData":
                JSONObject file = files.get(p.getString("fileId"));
                return file == null ? reply("0", "文件不存在!") : data(file);
            case "getDictList":
                JSONArray dict = dicts.getJSONArray(p.getString("dictId"));
                return dict == null ? reply("0", "字典不存在!") : data(dict);
            case "getGroupUserList":
                return groupUsers(p);
            default:
                return reply("0", "未知接口：" + name);
        }
    }

    //账号<<<<<<<<<<<<<<<<<<<<<

    private JSONObject login(JSONObject p) {
        JSONObject u = users.get(p.getString("loginName"));
        if (u == null || !u.getString("password").equals(p.getString("password"))) {
            return reply("0", "账号或密码错误!");
        }
        if (u.getString("mobile") == null) {
            return reply("0", "该账号未绑定手机，请先注册!");
        }
        if (!u.getString("mobile").equals(p.getString("mobile"))) {
            return reply("0", "手机号与绑定的手机号不一致!");
        }
        // 设备在第一次登录（或注册）时记下，之后必须一致
        if (u.getString("mac") == null) {
            u.put("mac", p.getString("mac"));
        } else if (!u.getString("mac").equals(p.getString("mac"))) {
            return reply("0", "该账号已绑定其他设备!");
        }
        if (u.getString("token") == null) {
            u.put("token", UUID.randomUUID().toString().replace("-", ""));
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"id", "token", "name", "deptName", "cellphone", "telephone", "certType", "certNo"}) {
            data.put(key, u.getString(key));
        }
        JSONObject result = data(data);
        result.put("returnMsg", "登录成功!");
        return result;
    }

    private JSONObject sendSms(JSONObject p) {
        String mobile = str(p, "mobile");
        JSONObject owner = boundTo(mobile);
        if (owner != null && !owner.getString("id").equals(p.getString("loginName"))) {
            return reply("0", "该手机号已绑定其他账号!");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[sendSms] verification code for " + mobile + ": " + code);
        return reply("1", "验证码已发送!");
    }

    private JSONObject register(JSONObject p) {
        String mobile = str(p, "mobile");
        String loginName = str(p, "loginName");
        String password = str(p, "password");
        if (!str(p, "smsCode").equals(smsCodes.get(mobile))) {
            return reply("0", "验证码错误!");
        }
        JSONObject owner = boundTo(mobile);
        if (owner != null && !owner.getString("id").equals(loginName)) {
            return reply("0", "该手机号已绑定其他账号!");
        }
        JSONObject u = users.get(loginName);
        if (u == null) {
            u = new JSONObject();
            u.put("id", loginName);
            u.put("password", password);
            u.put("name", loginName);
            u.put("deptName", "");
            u.put("cellphone", mobile);
            u.put("telephone", "");
            u.put("certType", "0");
            u.put("certNo", "0");
            users.put(loginName, u);
        } else if (!u.getString("password").equals(password)) {
            return reply("0", "账号或密码错误!");
        } else if (u.getString("mobile") != null) {
            return reply("0", "该账号已绑定手机，请先解绑!");
        }
        u.put("mobile", mobile);
        u.put("mac", p.getString("mac"));
        smsCodes.remove(mobile);
        return reply("1", "注册成功!");
    }

    private JSONObject unRegister(JSONObject p) {
        JSONObject u = users.get(p.getString("id"));
        if (u == null || u.getString("mobile") == null || !u.getString("mobile").equals(p.getString("mobile"))) {
            return reply("0", "解绑失败，手机号与绑定的手机号不一致!");
        }
        u.remove("mobile");
        u.remove("mac");
        u.remove("token");
        return reply("1", "解绑成功!");
    }

    private JSONObject boundTo(String mobile) {
        for (JSONObject u : users.values()) {
            if (mobile.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    private JSONObject clientUpdate(JSONObject p, String host) {
        if (compareVersion(latest.getString("version"), str(p, "version")) <= 0) {
            return reply("0", "已是最新版本!");
        }
        JSONObject data = new JSONObject();
        data.put("downloadUrl", "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + APK_PATH);
        data.put("compulsory", latest.getBooleanValue("compulsory"));
        JSONObject result = data(data);
        result.put("returnMsg", "发现新版本" + latest.getString("version"));
        return result;
    }

    /** 按点分数字比较，非数字段按 0 */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(i < x.length ? x[i] : "") - number(i < y.length ? y[i] : "");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String s) {
        return s.matches("\\d{1,9}") ? Integer.parseInt(s) : 0;
    }

    //列表<<<<<<<<<<<<<<<<<<<<<

    /** 待办（当前办理人/未阅收件人含本人）或已办（本人办理过/阅过） */
    private JSONObject works(JSONObject user, JSONObject p, boolean done) {
        String uid = user.getString("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : records.values()) {
            String doneTime = doneTime(r, uid);
            if (done ? doneTime != null : r.getJSONArray("handlers").contains(uid)) {
                JSONObject w = new JSONObject();
                w.put("id", r.getString("id"));
                w.put("dataid", r.getString("id"));
                w.put("flowid", r.getString("flowId"));
                w.put("flowname", flows.getJSONObject(r.getString("flowId")).getString("name"));
                w.put("title", r.getJSONObject("data").getString("title"));
                w.put("sendusername", userName(r.getString("sender")));
                w.put("sendtime", r.getString("sendtime"));
                w.put("dotime", done ? doneTime : "");
                list.add(w);
            }
        }
        sortDesc(list, done ? "dotime" : "sendtime");
        return page(list, p);
    }

    private int todoCount(String uid) {
        int count = 0;
        for (JSONObject r : records.values()) {
            if (r.getJSONArray("handlers").contains(uid)) {
                count++;
            }
        }
        return count;
    }

    private JSONObject listData(JSONObject user, JSONObject p) {
        String flowId = str(p, "flowId");
        List<JSONObject> list = new ArrayList<>();
        if ("zzjg".equals(flowId)) {
            for (JSONObject g : objects(groups)) {
                JSONObject item = new JSONObject();
                item.put("id", g.getString("id"));
                item.put("group_name", g.getString("group_name"));
                list.add(item);
            }
        } else if (images.containsKey(flowId)) {
            for (JSONObject img : objects(images.getJSONArray(flowId))) {
                JSONObject item = img.clone();
                item.put("fileext", files.get(img.getString("fileid")).getString("extention"));
                list.add(item);
            }
        } else {
            // type "1" 本人办理过，"0" 本人创建，其它不限；keyWord 查标题，groupYear 查 f2 的年月
            String type = str(p, "type"), keyWord = str(p, "keyWord"), month = str(p, "groupYear");
            String uid = user.getString("id");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject r : records.values()) {
                JSONObject d = r.getJSONObject("data");
                if (flowId.equals(r.getString("flowId"))
                        && (!"1".equals(type) || doneTime(r, uid) != null)
                        && (!"0".equals(type) || uid.equals(d.getString("creator")))
                        && str(d, "title").contains(keyWord) && str(d, "f2").startsWith(month)) {
                    found.add(r);
                }
            }
            sortDesc(found, "createtime");
            for (JSONObject r : found) {
                JSONObject d = r.getJSONObject("data");
                JSONObject item = new JSONObject();
                item.put("id", r.getString("id"));
                item.put("title", d.getString("title"));
                item.put("f1", d.getString("f1"));
                item.put("f2", d.getString("f2"));
                list.add(item);
            }
        }
        return page(list, p);
    }

    private JSONObject groupUsers(JSONObject p) {
        JSONArray list = new JSONArray();
        for (JSONObject g : objects(groups)) {
            if (g.getString("id").equals(p.getString("groupId"))) {
                for (Object id : g.getJSONArray("users")) {
                    if (userName((String) id).contains(str(p, "keyWord"))) {
                        JSONObject item = new JSONObject();
                        item.put("id", id);
                        item.put("name", userName((String) id));
                        list.add(item);
                    }
                }
            }
        }
        return data(list);
    }

    //表单<<<<<<<<<<<<<<<<<<<<<

    private JSONObject openFormData(JSONObject user, JSONObject p) {
        JSONObject r = record(p);
        if (r == null) {
            return reply("0", "数据不存在!");
        }
        String uid = user.getString("id");
        JSONObject flow = flows.getJSONObject(r.getString("flowId"));
        // 分发类流程：收件人打开即为已阅
        if (flow.containsKey("readers") && r.getJSONArray("handlers").remove(uid)) {
            addDone(r, uid, "已阅");
        }
        return form(flow, r.getJSONObject("data"), node(flow, r.getString("node")), r.getJSONArray("handlers").contains(uid));
    }

    /** 表单：显示顺序、数据、字段、当前环节（办理人才有按钮和可编辑字段） */
    private JSONObject form(JSONObject flow, JSONObject data, JSONObject node, boolean handler) {
        JSONObject f = new JSONObject();
        f.put("nodeName", node.getString("nodeName"));
        f.put("button", handler ? str(node, "button") : "");
        f.put("editField", handler ? str(node, "editField") : "");
        f.put("requireField", handler ? str(node, "requireField") : "");
        JSONObject result = reply("1", "");
        result.put("displayFieldOrder", flow.getString("order"));
        result.put("data", data);
        result.put("field", flow.getJSONArray("fields"));
        result.put("flow", f);
        return result;
    }

    private JSONObject saveFormData(JSONObject user, JSONObject p) {
        String uid = user.getString("id");
        JSONObject flow = flows.getJSONObject(str(p, "flowId"));
        JSONObject in = p.getJSONObject("data");
        List<JSONObject> fields = objects(flow.getJSONArray("fields"));
        Set<String> allowed = new HashSet<>();
        JSONObject r;
        if (str(p, "dataId").isEmpty()) {
            for (JSONObject f : fields) {
                String key = f.getString("field").toLowerCase();
                allowed.add(key);
                if (f.getIntValue("allownull") == 1 && str(in, key).trim().isEmpty()) {
                    return reply("0", "请输入" + f.getString("fieldName"));
                }
            }
            String now = now();
            r = new JSONObject();
            r.put("id", String.valueOf(nextId++));
            r.put("flowId", str(p, "flowId"));
            r.put("node", objects(flow.getJSONArray("nodes")).get(0).getString("nodeId"));
            r.put("createtime", now);
            r.put("sender", uid);
            r.put("sendtime", now);
            r.put("handlers", new JSONArray());
            r.put("done", new JSONArray());
            r.put("data", new JSONObject());
            r.getJSONObject("data").put("creator", uid);
            r.getJSONArray("handlers").add(uid);
        } else {
            r = record(p);
            if (r == null) {
                return reply("0", "数据不存在!");
            }
            if (!r.getJSONArray("handlers").contains(uid)) {
                return reply("0", "您不是当前办理人!");
            }
            // 只改当前环节的可编辑字段及其 _id/_value 伴随字段
            for (String key : str(node(flow, r.getString("node")), "editField").split("\\|")) {
                allowed.add(key);
                allowed.add(key + "_id");
                allowed.add(key + "_value");
            }
        }
        JSONObject data = r.getJSONObject("data");
        for (JSONObject f : fields) {
            String key = f.getString("field").toLowerCase();
            if (allowed.contains(key) && in.containsKey(key)) {
                int inputType = f.getIntValue("inputtype");
                if (inputType == 37) {
                    if (in.get(key) instanceof JSONArray) {      // 新选的附件；未选时是空串，保留原附件
                        data.put(key, addFiles(data.getJSONArray(key), in.getJSONArray(key)));
                    }
                } else if (inputType == 11) {
                    data.put(key, addOpinion(data.getJSONArray(key), str(in, key), user));
                } else {
                    data.put(key, in.getString(key));
                }
            }
        }
        if (!records.containsKey(r.getString("id"))) {
            if (flow.containsKey("readers")) {
                r.put("handlers", userIds(str(data, flow.getString("readers") + "_id")));
            }
            records.put(r.getString("id"), r);
        }
        JSONObject result = reply("1", "保存成功!");
        result.put("data", r.getString("id"));
        return result;
    }

    /** 附件 [{fileName, content}] 存为文件，字段里记 [{id, filename, extention}] */
    private JSONArray addFiles(JSONArray old, JSONArray uploads) {
        JSONArray list = old == null ? new JSONArray() : old;
        for (JSONObject up : objects(uploads)) {
            String name = new File(str(up, "fileName").replace('\\', '/')).getName();
            int dot = name.lastIndexOf('.');
            String id = "f" + nextSerial++;
            JSONObject ref = putFile(id, dot < 0 ? name : name.substring(0, dot), dot < 0 ? "" : name.substring(dot + 1), str(up, "content"));
            JSONObject item = new JSONObject();
            item.put("id", id);
            item.put("filename", ref.getString("filename"));
            item.put("extention", ref.getString("extention"));
            list.add(item);
        }
        return list;
    }

    /** 编辑页把已有意见按“\n意见    --姓名 时间”显示在前面，新写的意见跟在后面 */
    private JSONArray addOpinion(JSONArray old, String text, JSONObject user) {
        JSONArray list = old == null ? new JSONArray() : old;
        StringBuilder shown = new StringBuilder();
        for (JSONObject o : objects(list)) {
            shown.append("\n").append(o.getString("opiniontext")).append("    --").append(o.getString("username")).append(" ").append(o.getString("savetime"));
        }
        String added = (text.startsWith(shown.toString()) ? text.substring(shown.length()) : text).trim();
        if (!added.isEmpty()) {
            JSONObject o = new JSONObject();
            o.put("id", "o" + nextSerial++);
            o.put("opiniontext", added);
            o.put("username", user.getString("name"));
            o.put("savetime", now());
            list.add(o);
        }
        return list;
    }

    //流程<<<<<<<<<<<<<<<<<<<<<

    /** 先问下一环节，再问办理人，都有了就流转 */
    private JSONObject flowSubmit(JSONObject user, JSONObject p) {
        String uid = user.getString("id");
        JSONObject result = reply("0", "");
        result.put("selectUserType", "");
        JSONObject r = record(p);
        if (r == null) {
            return message(result, "数据不存在!");
        }
        JSONObject flow = flows.getJSONObject(r.getString("flowId"));
        JSONObject node = node(flow, r.getString("node"));
        if (!r.getJSONArray("handlers").contains(uid) || !node.containsKey("next")) {
            return message(result, "您不是当前办理人!");
        }
        String nextNodeId = str(p, "nextNodeId");
        if (nextNodeId.isEmpty()) {
            JSONArray nodes = new JSONArray();
            for (Object id : node.getJSONArray("next")) {
                JSONObject n = node(flow, (String) id);
                JSONObject item = new JSONObject();
                item.put("nodeId", n.getString("nodeId"));
                item.put("nodeName", n.getString("nodeName"));
                item.put("selectUserType", str(n, "selectUserType"));
                nodes.add(item);
            }
            result.put("node", nodes);
            return message(result, "请选择提交环节!");
        }
        JSONObject next = node(flow, nextNodeId);
        result.put("selectUserType", str(next, "selectUserType"));
        JSONArray handlers = new JSONArray();
        if (next.containsKey("next")) {        // 结束环节不要办理人
            handlers = userIds(str(p, "nextAuthor"));
            if (handlers.isEmpty()) {
                // 有候选人给名单，没有则为空，由 app 打开选人页
                StringBuilder names = new StringBuilder(), ids = new StringBuilder();
                for (Object id : next.getJSONArray("users")) {
                    names.append(names.length() > 0 ? ";" : "").append(userName((String) id));
                    ids.append(ids.length() > 0 ? ";" : "").append("U_").append(id);
                }
                result.put("nextNodeId", nextNodeId);
                result.put("selectUserName", names.toString());
                result.put("selectUser", ids.toString());
                return message(result, "请选择办理人!");
            }
        }
        addDone(r, uid, "办理");
        r.put("node", nextNodeId);
        r.put("handlers", handlers);
        r.put("sender", uid);
        r.put("sendtime", now());
        result.put("returnCode", "1");
        return message(result, "提交成功!");
    }

    /** 反馈：未阅 todoData，已阅 doneData */
    private JSONObject feedback(JSONObject p) {
        JSONObject r = record(p);
        if (r == null) {
            return reply("0", "数据不存在!");
        }
        JSONArray todo = new JSONArray(), done = new JSONArray();
        for (Object id : r.getJSONArray("handlers")) {
            JSONObject item = new JSONObject();
            item.put("name", userName((String) id));
            item.put("empnum", id);
            todo.add(item);
        }
        for (JSONObject d : objects(r.getJSONArray("done"))) {
            JSONObject item = new JSONObject();
            item.put("name", userName(d.getString("user")));
            item.put("readtime", d.getString("time"));
            item.put("readtype", d.getString("type"));
            done.add(item);
        }
        JSONObject result = reply("1", "");
        result.put("todoData", todo);
        result.put("data", r.getJSONObject("data"));
        result.put("doneData", done);
        return result;
    }

    //工具<<<<<<<<<<<<<<<<<<<<<

    private JSONObject record(JSONObject p) {
        JSONObject r = records.get(p.getString("dataId"));
        return r != null && r.getString("flowId").equals(p.getString("flowId")) ? r : null;
    }

    private static JSONObject node(JSONObject flow, String nodeId) {
        for (JSONObject n : objects(flow.getJSONArray("nodes"))) {
            if (n.getString("nodeId").equals(nodeId)) {
                return n;
            }
        }
        return null;
    }

    private void addDone(JSONObject r, String uid, String type) {
        JSONObject d = new JSONObject();
        d.put("user", uid);
        d.put("time", now());
        d.put("type", type);
        r.getJSONArray("done").add(d);
    }

    /** 本人最近一次办理/阅读时间，没有为 null */
    private static String doneTime(JSONObject r, String uid) {
        String time = null;
        for (JSONObject d : objects(r.getJSONArray("done"))) {
            if (uid.equals(d.getString("user")) && (time == null || d.getString("time").compareTo(time) > 0)) {
                time = d.getString("time");
            }
        }
        return time;
    }

    /** "U_a;U_b;" 或 "a;b" -> [a, b] */
    private static JSONArray userIds(String text) {
        JSONArray ids = new JSONArray();
        for (String id : text.split(";")) {
            id = id.trim();
            id = id.startsWith("U_") ? id.substring(2) : id;
            if (!id.isEmpty() && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private String userName(String uid) {
        JSONObject u = users.get(uid);
        return u == null ? "" : u.getString("name");
    }

    private JSONObject putFile(String id, String filename, String extention, String content) {
        JSONObject f = new JSONObject();
        f.put("filename", filename);
        f.put("extention", extention);
        f.put("content", content);
        files.put(id, f);
        return f;
    }

    /** pageNum 从 1 起，每条带行号 rownumber_ */
    private static JSONObject page(List<JSONObject> list, JSONObject p) {
        int size = p.containsKey("pageSize") ? Math.max(1, p.getIntValue("pageSize")) : Math.max(1, list.size());
        int from = (Math.max(1, p.getIntValue("pageNum")) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            list.get(i).put("rownumber_", String.valueOf(i + 1));
            out.add(list.get(i));
        }
        return data(out);
    }

    private static void sortDesc(List<JSONObject> list, final String key) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return str(b, key).compareTo(str(a, key));
            }
        });
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    private static String str(JSONObject o, String key) {
        String s = o.getString(key);
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject reply(String code, String msg) {
        JSONObject o = new JSONObject();
        o.put("returnCode", code);
        o.put("returnMsg", msg);
        return o;
    }

    private static JSONObject message(JSONObject result, String msg) {
        result.put("returnMsg", msg);
        return result;
    }

    private static JSONObject data(Object data) {
        JSONObject o = reply("1", "");
        o.put("data", data);
        return o;
    }
}
