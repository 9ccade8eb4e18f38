// Stand-in for the app maker's HTTP server: the router (on the path only) and the endpoint groups for
// accounts, home page, content, questionnaires, doctors and orders. Measurements are in DataApi.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import stub.server.StandInServer.Part;
import stub.server.StandInServer.Req;
import stub.server.StandInServer.Resp;
import stub.server.Store.User;

/**
 * Routes each request to a handler by path and answers with a JSON envelope of code, msg and data,
 * or with an HTML page or file. The constructor registers handlers through on() under lower-cased
 * paths. handle() strips outer slashes and tries ever shorter path suffixes, so any prefix before
 * a registered path is ignored; with no match, a path holding "uploads/" is served from stored or
 * generated files. Each handler runs while holding the Store's monitor, so users, sessions, codes
 * and content lists are shared without further locking. A thrown Reply becomes its own JSON, and
 * any other exception becomes a code-500 envelope. Many handlers first call me(), which enforces
 * the one-device rule and session age before the handler acts.
 */
final class Api
{
	interface Handler
	{
		Object handle(Req r) throws Exception;
	}

	/** A failure reply thrown from inside a handler. */
	static final class Reply extends RuntimeException
	{
		private static final long serialVersionUID = 1L;
		final transient JsonObject json;

		Reply(JsonObject json)
		{
			super(json.get("msg").getAsString(), null, false, false);
			this.json = json;
		}
	}

	static final String JSON = "application/json; charset=utf-8";
	final Store store;
	final DataApi data;
	private final Map<String, Handler> routes = new HashMap<>();

	Api(Store store)
	{
		this.store = store;
		this.data = new DataApi(this, store);
		account();
		home();
		content();
		questionnaires();
		doctors();
		data.routes();
		on(r -> Pictures.recognise(imageOf(r), store.cfg.getAsJsonObject("foods")), "ImageRecognitionController/advancedGeneral.do",
				"AiTest/advancedGeneral.do");
	}

	void on(Handler h, String... paths)
	{
		for (String p : paths)
			routes.put(p.toLowerCase(Locale.ROOT), h);
	}

	Resp handle(Req r)
	{
		String path = r.path.replaceAll("^/+|/+$", "");
		String[] seg = path.split("/");
		Handler h = null;
		for (int i = 0; i < seg.length && h == null; i++)
			h = routes.get(String.join("/", java.util.Arrays.copyOfRange(seg, i, seg.length)).toLowerCase(Locale.ROOT));
		Object out;
		synchronized (store)
		{
			try
			{
				int up = path.indexOf("uploads/");
				if (h == null && up >= 0)
					out = file(path.substring(up + 8));
				else if (h == null)
					out = err(404, "接口不存在：" + r.path);
				else
					out = h.handle(r);
			}
			catch (Reply e)
			{
				out = e.json;
			}
			catch (Exception e)
			{
				out = err(500, "服务器内部错误：" + e);
				e.printStackTrace();
			}
		}
		if (out instanceof Resp)
		{
			Store.log(r.method + " " + r.host + r.path + " -> " + ((Resp) out).status + " " + ((Resp) out).type);
			return (Resp) out;
		}
		String json = out.toString();
		Store.log(r.method + " " + (r.tls ? "https://" : "http://") + r.host + r.path + " " + r.params.keySet() + " -> "
				+ (json.length() > 300 ? json.substring(0, 300) + "…" : json));
		return new Resp(200, JSON, json.getBytes(StandardCharsets.UTF_8));
	}

	// ---- envelope -------------------------------------------------------------------------------

	static JsonObject err(int code, String msg)
	{
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg == null ? "" : msg);
		return o;
	}

	static Reply fail(int code, String msg)
	{
		return new Reply(err(code, msg));
	}

	/** code 200, msg, data; the keys of an object payload are copied to the top level as well. */
	static JsonObject ok(String msg, Object data)
	{
		JsonObject o = err(200, msg);
		JsonElement d = json(data);
		o.add("data", d);
		if (d.isJsonObject())
			for (Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet())
				if (!o.has(e.getKey()))
					o.add(e.getKey(), e.getValue());
		return o;
	}

	static JsonElement json(Object v)
	{
		if (v == null)
			return JsonNull.INSTANCE;
		if (v instanceof JsonElement)
			return (JsonElement) v;
		if (v instanceof Number)
			return new JsonPrimitive((Number) v);
		if (v instanceof Boolean)
			return new JsonPrimitive((Boolean) v);
		return new JsonPrimitive(v.toString());
	}

	static JsonObject obj(Object... kv)
	{
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2)
			o.add((String) kv[i], json(kv[i + 1]));
		return o;
	}

	static String str(JsonObject o, String k)
	{
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	// ---- users and sessions ---------------------------------------------------------------------

	/** The user the request acts for, after the one-device rule (-200) and the session age (1002). */
	User me(Req r, int missingCode)
	{
		String id = r.p("userId", "userid", "yky_userid", "userID");
		User u = id == null ? null : store.users.get(Store.parseInt(id, -1));
		if (u == null)
			throw fail(missingCode, id == null ? "请先登录" : "用户不存在");
		String dev = r.p("Unique_identification");
		Store.Session s = store.sessions.get(u.id);
		long now = System.currentTimeMillis();
		if (s == null)
		{
			s = new Store.Session();
			store.sessions.put(u.id, s);
		}
		else if (dev != null && s.device != null && !s.device.equals(dev))
			throw fail(-200, "您的账号已在另一台设备登录，请重新登录");
		else if (now - s.last > store.cfgInt("sessionHours") * 3600_000L)
		{
			store.sessions.remove(u.id);
			throw fail(1002, "登录已过期，请重新登录");
		}
		if (s.device == null)
			s.device = dev;
		s.last = now;
		return u;
	}

	void startSession(User u, Req r)
	{
		Store.Session s = new Store.Session();
		s.device = r.p("Unique_identification");
		s.last = System.currentTimeMillis();
		store.sessions.put(u.id, s);
	}

	User byPhone(String phone)
	{
		for (User u : store.users.values())
			if (u.phone.equals(phone))
				return u;
		return null;
	}

	/** What the login, register and profile-update answers carry (LoginBean.DataBean: all strings; no phone is null). */
	JsonObject loginData(User u)
	{
		return obj("id", String.valueOf(u.id), "user_mobile", u.phone.isEmpty() ? null : u.phone, "user_idcard", u.idcard, "user_pswd", u.password, "user_name", u.name,
				"user_gender", u.gender, "user_birthday", u.birthday, "user_height", u.height.isEmpty() ? "0" : u.height, "user_weight",
				u.weight, "user_emid", u.emid, "user_x", u.x, "user_y", u.y, "user_picpath", avatar(u), "user_face_status", u.faceStatus);
	}

	String avatar(User u)
	{
		return u.picpath.isEmpty() ? store.url("gen/avatar" + u.id + ".png") : u.picpath;
	}

	static boolean validIdCard(String s)
	{
		if (s == null || !s.matches("\\d{17}[\\dXx]"))
			return false;
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (s.charAt(i) - '0') * w[i];
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17)) && date(s.substring(6, 14), "yyyyMMdd");
	}

	static boolean date(String s, String fmt)
	{
		SimpleDateFormat f = new SimpleDateFormat(fmt);
		f.setLenient(false);
		try
		{
			return f.parse(s).getTime() <= System.currentTimeMillis();
		}
		catch (ParseException e)
		{
			return false;
		}
	}

	static int age(String birthday)
	{
		if (!date(birthday, "yyyy-MM-dd"))
			return 0;
		Calendar now = Calendar.getInstance();
		int a = now.get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
		String md = new SimpleDateFormat("MM-dd").format(now.getTime());
		return md.compareTo(birthday.substring(5)) < 0 ? a - 1 : a;
	}

	// ---- accounts -------------------------------------------------------------------------------

	private void account()
	{
		on(r -> login(r, store.findUser(r.p("username")), "登录成功"), "LoginController/loginByPassword.do");
		on(r -> {
			String name = r.p("username"), type = r.p0("type", "2");
			User u = store.findUser(name);
			boolean kind = u != null && ("2".equals(type) ? name.equals(u.phone) : "1".equals(type) ? name.equalsIgnoreCase(u.idcard) : !name.equals(u.phone) && !name.equalsIgnoreCase(u.idcard));
			return login(r, kind ? u : null, "登录成功");
		}, "user_data_api/check_userlogin_zg");
		on(r -> {
			String phone = r.p("phone", "mobile");
			boolean reset = "0".equals(r.p0("type", "1"));
			if (phone == null || !phone.matches("1\\d{10}"))
				throw fail(201, "手机号格式不正确");
			if (!reset && byPhone(phone) != null)
				throw fail(201, "该手机号已注册");
			if (reset && byPhone(phone) == null)
				throw fail(201, "该手机号未注册");
			return sms(reset ? "reset" : "register", phone);
		}, "LoginController/sendCode.do");
		on(r -> {
			String phone = r.p("mobile", "phone");
			if (phone == null || !phone.matches("1\\d{10}"))
				throw fail(201, "手机号格式不正确");
			return sms("bind", phone);
		}, "user_data_api/find_code");
		on(r -> {
			String phone = r.p("phone", "mobile"), pw = r.p("password", "passwd");
			if (phone == null || !phone.matches("1\\d{10}"))
				throw fail(201, "手机号格式不正确");
			if (pw == null || pw.length() < 6)
				throw fail(201, "密码至少6位");
			if (byPhone(phone) != null)
				throw fail(201, "该手机号已注册");
			useCode("register", phone, r.p("code"));
			User u = store.newUser();
			u.phone = phone;
			u.password = pw;
			u.name = "用户" + phone.substring(7);
			return ok("注册成功", loginData(u));
		}, "LoginController/registerUser.do");
		on(r -> {
			String phone = r.p("phone", "mobile"), pw = r.p("password", "passwd");
			User u = phone == null ? null : byPhone(phone);
			if (u == null)
				throw fail(201, "该手机号未注册");
			useCode("reset", phone, r.p("code"));
			if (pw == null || pw.length() < 6)
				throw fail(201, "密码至少6位");
			u.password = pw;
			store.sessions.remove(u.id);
			return ok("密码重置成功", null);
		}, "LoginController/forgetPassword.do");
		on(r -> {
			User u = r.p("userId", "userid") != null ? me(r, 201) : store.findUser(r.p("username"));
			if (u == null)
				throw fail(201, "用户不存在");
			String old = r.p("oldPassword", "oldpswd"), pw = r.p("newPassword", "pswd");
			if (!u.password.equals(old))
				throw fail(201, "原密码错误");
			if (pw == null || pw.length() < 6)
				throw fail(201, "新密码至少6位");
			u.password = pw;
			return ok("密码修改成功", "");
		}, "LoginController/updatePassword.do", "user_data_api/oldUpdateNewPsd");
		on(r -> {
			User u = byPhone(r.p0("mobile", ""));
			String pw = r.p("pswd", "password");
			if (u == null)
				throw fail(201, "该手机号未注册");
			if (pw == null || pw.length() < 6)
				throw fail(201, "密码至少6位");
			u.password = pw;
			return ok("密码设置成功", null);
		}, "user_data_api/updatePsd");
		on(r -> {
			String card = r.p("idcard");
			if (!validIdCard(card))
				throw fail(201, "身份证号码无效");
			if (store.findUser(card) != null)
				throw fail(201, "该身份证已注册");
			return ok("身份证可以注册", obj("idcard", card, "name", r.p0("name", "")));
		}, "LoginController/registerUserByIdCard.do");
		on(this::idCardRegister, "LoginController/registerUserIdCard.do");
		on(r -> {
			User u = me(r, 201);
			double lat = num(r.p("latitude"), -91), lon = num(r.p("longitude"), -181);
			if (lat < -90 || lat > 90 || lon < -180 || lon > 180)
				throw fail(201, "位置参数无效");
			u.y = r.p("latitude");
			u.x = r.p("longitude");
			u.city = r.p0("user_city", u.city);
			u.province = r.p0("user_province", u.province);
			return ok("位置已更新", "位置已更新");
		}, "LoginController/LongitudeAndLatitude.do");
		on(r -> {
			User u = me(r, 201);
			Part f = r.file("file");
			if (f == null || Pictures.decode(f.data) == null)
				throw fail(201, "请上传图片文件");
			u.picpath = store.saveFile("avatar" + u.id, f.filename, f.data);
			return ok("头像上传成功", obj("icon", u.picpath));
		}, "user_data_api/file_upload", "UserController/file_upload.do");
		on(r -> ok("查询成功", profile(me(r, 201))), "UserController/selectUserById.do");
		on(this::updateProfile, "UserController/updateUserById.do");
		on(r -> {
			User u = me(r, 201);
			String code = r.p("bindId", "code", "invitationCode");
			JsonObject inst = null;
			for (JsonObject i : store.institutions)
				if (code != null && str(i, "code").equalsIgnoreCase(code))
					inst = i;
			if (inst == null)
				throw fail(201, "邀请码无效");
			if (!u.emid.isEmpty())
				throw fail(201, u.emid.equals(str(inst, "id")) ? "已绑定该机构" : "已绑定其他机构，不能重复绑定");
			u.emid = str(inst, "id");
			return ok("绑定成功", binding(u));
		}, "UserController/userBindEm.do");
		on(r -> {
			User u = me(r, 201);
			if (u.emid.isEmpty())
				throw fail(201, "尚未绑定机构，请输入邀请码");
			return ok("已绑定", binding(u));
		}, "UserController/selectUserBind.do");
		on(r -> {
			User u = named(r);
			byte[] img = imageOf(r);
			if (img != null)
				storeFace(u, img);
			return ok(img != null ? "人脸已登记" : "查询成功", loginData(u));
		}, "EmLoginController/selectUserByCard.do");
		on(r -> {
			byte[] img = imageOf(r);
			if (img == null || Pictures.decode(img) == null)
				throw fail(201, "图片无法识别");
			User only = r.p("userId", "userid", "idcard", "card", "phone", "username") == null ? null : named(r);
			User best = null;
			double bestScore = -1;
			for (User u : store.users.values())
				if (u.face != null && (only == null || only == u))
				{
					double s = Pictures.similarity(u.face, img);
					if (s > bestScore)
					{
						bestScore = s;
						best = u;
					}
				}
			if (best == null)
				throw fail(201, "没有已登记的人脸");
			if (bestScore < store.cfg.get("faceThreshold").getAsDouble())
				throw fail(201, "人脸不匹配（相似度" + Math.round(bestScore * 100) + "%）");
			startSession(best, r);
			JsonObject d = loginData(best);
			d.addProperty("score", Math.round(bestScore * 100));
			return ok("人脸识别成功", d);
		}, "EmLoginController/checkUserId.do");
		on(r -> {
			User u = named(r);
			byte[] img = imageOf(r);
			if (img != null)
				storeFace(u, img);
			if (u.face == null)
				throw fail(201, "尚未采集人脸");
			u.faceStatus = "1";
			return ok("人脸注册状态已更新", profile(u));
		}, "EmLoginController/updateUserFace.do");
	}

	private JsonObject login(Req r, User u, String msg)
	{
		String pw = r.p("password", "passwd");
		if (u == null || pw == null || !pw.equals(u.password))
			throw fail(201, "用户名或密码错误");
		startSession(u, r);
		return ok(msg, loginData(u));
	}

	private JsonObject sms(String purpose, String phone)
	{
		String key = purpose + ":" + phone;
		Store.Code c = store.codes.get(key);
		long now = System.currentTimeMillis(), gap = store.cfgInt("smsIntervalSeconds") * 1000L;
		if (c != null && now - c.sent < gap)
			throw fail(201, "验证码发送过于频繁，请" + ((gap - (now - c.sent)) / 1000 + 1) + "秒后再试");
		c = new Store.Code();
		c.code = store.newCode(6);
		c.sent = now;
		store.codes.put(key, c);
		Store.log("SMS to " + phone + " (" + purpose + "): " + c.code);
		return ok("验证码已发送：" + c.code, obj("phone", phone));
	}

	private void useCode(String purpose, String phone, String code)
	{
		Store.Code c = store.codes.get(purpose + ":" + phone);
		if (c == null || code == null || !c.code.equals(code)
				|| System.currentTimeMillis() - c.sent > store.cfgInt("smsValidMinutes") * 60_000L)
			throw fail(201, "验证码错误或已过期");
		store.codes.remove(purpose + ":" + phone);
	}

	private Object idCardRegister(Req r)
	{
		String card = r.p("idcard");
		if (!validIdCard(card))
			throw fail(201, "身份证号码无效");
		User u = store.findUser(card);
		if (u != null)
			return ok("该身份证已注册，请直接登录", loginData(u));
		String gender = r.p0("gender", (card.charAt(16) - '0') % 2 == 1 ? "1" : "2");
		u = store.newUser();
		u.idcard = card.toUpperCase(Locale.ROOT);
		u.password = "888888";
		u.name = r.p0("name", "");
		u.gender = gender;
		u.birthday = r.p0("birthday", card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14));
		u.height = r.p0("height", "0").replace("cm", "");
		startSession(u, r);
		return ok("注册成功，初始密码888888", loginData(u));
	}

	private Object updateProfile(Req r)
	{
		User u = me(r, 201);
		String phone = r.p("phone", "mobile"), card = r.p("idcard"), gender = r.p("gender"), height = r.p("height"), birthday = r.p("birthday"),
				name = r.p("name");
		if (r.p("code") != null)
			useCode("bind", phone, r.p("code"));
		if (phone != null && !phone.equals(u.phone) && (!phone.matches("1\\d{10}") || byPhone(phone) != null))
			throw fail(201, phone.matches("1\\d{10}") ? "该手机号已被其他账号使用" : "手机号格式不正确");
		if (card != null && !card.equalsIgnoreCase(u.idcard) && (!validIdCard(card) || store.findUser(card) != null))
			throw fail(201, validIdCard(card) ? "该身份证已被其他账号使用" : "身份证号码无效");
		if (gender != null && !gender.matches("[12]"))
			throw fail(201, "性别无效");
		double h = num(height == null ? null : height.replace("cm", ""), 100);
		if (h <= 0 || h >= 300)
			throw fail(201, "身高无效");
		if (birthday != null && !date(birthday, "yyyy-MM-dd"))
			throw fail(201, "出生日期格式应为yyyy-MM-dd");
		if (r.params.containsKey("name") && name == null)
			throw fail(201, "姓名不能为空");
		if (name != null && name.length() > 20)
			throw fail(201, "姓名过长");
		u.phone = phone == null ? u.phone : phone;
		u.idcard = card == null ? u.idcard : card.toUpperCase(Locale.ROOT);
		u.gender = gender == null ? u.gender : gender;
		u.height = height == null ? u.height : height.replace("cm", "");
		u.birthday = birthday == null ? u.birthday : birthday;
		u.name = name == null ? u.name : name;
		u.weight = r.p0("weight", u.weight);
		return ok("修改成功", loginData(u));
	}

	JsonObject profile(User u)
	{
		JsonObject o = loginData(u);
		o.addProperty("id", u.id);
		o.addProperty("age", String.valueOf(age(u.birthday)));
		o.addProperty("user_type", "1");
		o.addProperty("user_token", u.token);
		o.addProperty("user_rongid", u.token.isEmpty() ? "" : String.valueOf(u.id));
		o.addProperty("user_looking", looking(u));
		o.addProperty("user_createtime", u.created);
		o.addProperty("user_status", "1");
		o.addProperty("city", u.city);
		o.addProperty("province", u.province);
		return o;
	}

	private JsonObject binding(User u)
	{
		JsonObject inst = Store.byId(store.institutions, u.emid);
		String name = inst == null ? "" : str(inst, "name");
		return obj("id", u.emid, "emUserId", u.emid, "user_name", name, "name", name);
	}

	/** The user a face/card request names: by user id, ID card, IC card or phone. */
	private User named(Req r)
	{
		User u = r.p("userId", "userid") != null ? me(r, 201) : store.findUser(r.p("idcard", "card", "user_idcard", "phone", "username"));
		if (u == null)
			throw fail(201, "用户不存在");
		return u;
	}

	private void storeFace(User u, byte[] img)
	{
		if (Pictures.decode(img) == null)
			throw fail(201, "图片无法识别");
		u.face = img;
		u.faceStatus = "1";
	}

	/** An image from a file part (any name, also "") or from a base64 parameter. */
	static byte[] imageOf(Req r)
	{
		Part f = r.file("file", "image", "");
		if (f != null)
			return f.data;
		String b64 = r.p("image", "img", "face", "imgBase64");
		if (b64 == null)
			return null;
		try
		{
			return Base64.getMimeDecoder().decode(b64.replaceFirst("^data:[^,]*,", ""));
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	static double num(String s, double def)
	{
		try
		{
			return s == null ? def : Double.parseDouble(s.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	// ---- home page, messages, app version -------------------------------------------------------

	String looking(User u)
	{
		for (JsonObject m : store.messages)
			if (!u.readMessages.contains(Store.parseInt(str(m, "id"), 0)))
				return "2";
		return "1";
	}

	private void home()
	{
		on(r -> ok("ok", obj("user_looking", looking(me(r, 201)))), "EmLoginController/selectUserLook.do");
		on(r -> {
			User u = me(r, 201);
			for (JsonObject m : store.messages)
				u.readMessages.add(Store.parseInt(str(m, "id"), 0));
			return ok("消息已读", obj("user_looking", looking(u)));
		}, "EmLoginController/updateUserLook.do");
		on(r -> {
			JsonArray ticker = new JsonArray();
			for (JsonObject m : store.messages)
				if ("1".equals(str(m, "message_tj_status")))
					ticker.add(m.deepCopy());
			return ok("ok", obj("data1", views(store.banners), "data2", ticker));
		}, "MessageController/selectAllShowBannerAndMessage.do");
		on(r -> {
			int size = store.cfgInt("pageSize"), page = Math.max(1, Store.parseInt(r.p0("page", "1"), 1));
			int pages = (store.messages.size() + size - 1) / size;
			if (page > Math.max(pages, 1))
				throw fail(201, "没有更多消息了");
			User u = r.p("userId", "userid") == null ? null : store.users.get(Store.parseInt(r.p("userId", "userid"), -1));
			JsonArray a = new JsonArray();
			for (JsonObject m : store.messages.subList((page - 1) * size, Math.min(store.messages.size(), page * size)))
			{
				JsonObject v = m.deepCopy();
				if (u != null)
					v.addProperty("message_read", u.readMessages.contains(Store.parseInt(str(m, "id"), 0)) ? "1" : "2");
				a.add(v);
			}
			JsonObject o = ok("ok", a);
			o.addProperty("count", store.messages.size());
			o.addProperty("page", pages);
			return o;
		}, "MessageController/selectAllMessage.do");
		on(r -> {
			String q = r.p0("name", "");
			JsonArray a = views(filter(store.articles, o -> str(o, "zx_name").contains(q))), h = views(filter(store.health, o -> str(o, "health_name").contains(q)));
			JsonObject o = a.size() + h.size() == 0 ? err(400, "没有找到与“" + q + "”相关的内容") : err(200, "找到" + (a.size() + h.size()) + "条");
			o.add("data1", a);
			o.add("data2", h);
			return o;
		}, "MessageController/selectAllZxAndHealthByName.do");
		on(r -> {
			String v = r.p("versionapp", "versionCode");
			if (v == null || Store.parseInt(v, -1) < 0)
				throw fail(201, "版本号无效");
			JsonObject app = store.cfg.getAsJsonObject("app");
			boolean newer = Store.parseInt(v, 0) < app.get("versionCode").getAsInt();
			return ok(newer ? "有新版本" : "已是最新版本", newer ? "发现新版本" + str(app, "versionName") + "：" + str(app, "notes") : "0");
		}, "EmDataController/AppVersion.do");
		on(r -> {
			JsonObject app = store.cfg.getAsJsonObject("app");
			boolean newer = Store.parseInt(r.p0("versionCode", "0"), 0) < app.get("versionCode").getAsInt();
			JsonObject dialog = obj("title", newer ? "发现新版本" + str(app, "versionName") : "", "message", newer ? str(app, "notes") : "", "okText",
					"更新", "cancelText", "取消", "url", str(app, "url"), "flag", 0, "cancelable", true, "keyBackCancel", true);
			JsonObject o = ok(newer ? "有新版本" : "已是最新版本", null);
			o.add("result", obj("code", newer ? 1 : 0, "actTime", 0, "dialog", dialog));
			return o;
		}, "api/checkVersion.php");
	}

	static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p)
	{
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : l)
			if (p.test(o))
				out.add(o);
		return out;
	}

	/** Copies for the wire: image/audio references become URLs, counters decimal strings. */
	JsonArray views(List<JsonObject> l)
	{
		JsonArray a = new JsonArray();
		for (JsonObject o : l)
			a.add(view(o));
		return a;
	}

	JsonObject view(JsonObject o)
	{
		JsonObject v = o.deepCopy();
		for (Map.Entry<String, JsonElement> e : o.entrySet())
		{
			String k = e.getKey();
			if (k.matches(".*(_logo|_picture|_radio|_icon|^img)"))
				v.addProperty(k, store.url(e.getValue().getAsString()));
			else if (k.matches(".*_(count|dzcount)"))
				v.addProperty(k, e.getValue().getAsString());
			else if (k.equals("id") && e.getValue().isJsonPrimitive())
				v.addProperty(k, e.getValue().getAsInt());
		}
		return v;
	}

	// ---- articles, health school, audio talks, pages --------------------------------------------

	private void content()
	{
		on(r -> page(r, store.articles, r.p("ykyzx_gjz"), "zx_name", "zx_jj", "zx_gjc"), "YkyConroller/YkyZx.do");
		on(r -> page(r, store.health, r.p("health_gjc"), "health_name", "health_jj", "health_gjc"), "YkyConroller/YkyHealth.do");
		on(r -> page(r, store.talks, r.p("ykytj_gjz"), "tjjd_name", "tjjd_jj", "tjjd_gjc"), "YkyConroller/YkyTj.do");
		on(r -> {
			JsonObject a = bump(store.articles, r.p("ykyzx_id", "id"), "zx_count", "资讯不存在");
			User u = r.p("yky_userid", "userId") == null ? null : store.users.get(Store.parseInt(r.p("yky_userid", "userId"), -1));
			JsonObject o = ok("ok", view(a));
			o.addProperty("status", u != null && store.likes.getOrDefault(u.id, new java.util.HashSet<>()).contains(a.get("id").getAsInt()) ? 1 : 2);
			return o;
		}, "YkyConroller/YkyZxDetailed.do");
		on(r -> {
			User u = me(r, 201);
			JsonObject a = Store.byId(store.articles, r.p("ykyzx_id", "id"));
			if (a == null)
				throw fail(201, "资讯不存在");
			if (!store.likes.computeIfAbsent(u.id, k -> new java.util.HashSet<>()).add(a.get("id").getAsInt()))
				throw fail(201, "您已经点过赞了");
			a.addProperty("zx_dzcount", a.get("zx_dzcount").getAsInt() + 1);
			return ok("点赞成功", obj("zx_dzcount", str(a, "zx_dzcount")));
		}, "YkyConroller/YkyZxUpDz.do");
		on(r -> ok("ok", view(bump(store.health, r.p("ykyhealth_id", "id"), "health_count", "学堂内容不存在"))), "YkyConroller/YkyHealthDetailed.do");
		on(r -> {
			JsonObject t = bump(store.talks, r.p("ykytj_id", "id"), "tjjd_count", "音频不存在");
			return ok("ok", obj("tjjd_count", str(t, "tjjd_count")));
		}, "YkyConroller/YkyTjUpMd.do");
		on(r -> page(Store.byId(store.articles, r.p("ykyzx_id")), "zx_name", "zx_context"), "yky/message.html");
		on(r -> page(Store.byId(store.health, r.p("ykyhealth_id")), "health_name", "health_context"), "yky/health.html");
		on(r -> {
			StringBuilder b = new StringBuilder("<h2>健康学堂</h2><ul>");
			for (JsonObject h : store.health)
				b.append("<li><a href=\"../yky/health.html?open=0&ykyhealth_id=").append(str(h, "id")).append("\">").append(esc(str(h, "health_name")))
						.append("</a></li>");
			b.append("</ul><a href=\"health/back\">返回</a><script>function sendToAndroid(s){if(window.Android)Android.showToast('学堂共")
					.append(store.health.size()).append("篇');}</script>");
			return html("健康学堂", b.toString());
		}, "health/healthSchool.html");
	}

	private JsonObject page(Req r, List<JsonObject> all, String q, String... fields)
	{
		List<JsonObject> hits = filter(all, o -> {
			for (String f : fields)
				if (q == null || str(o, f).contains(q))
					return true;
			return false;
		});
		int size = store.cfgInt("pageSize"), page = Math.max(1, Store.parseInt(r.p0("pageNumber", "1"), 1));
		JsonArray a = views(hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size)));
		JsonObject o = ok(hits.isEmpty() ? "暂无数据" : "ok", a);
		o.addProperty("count", hits.size());
		o.addProperty("page", (hits.size() + size - 1) / size);
		return o;
	}

	private JsonObject bump(List<JsonObject> l, String id, String counter, String missing)
	{
		JsonObject o = Store.byId(l, id);
		if (o == null)
			throw fail(201, missing);
		o.addProperty(counter, o.get(counter).getAsInt() + 1);
		return o;
	}

	private Resp page(JsonObject o, String title, String body)
	{
		if (o == null)
			return new Resp(404, "text/html; charset=utf-8", html("未找到", "<p>内容不存在</p>").body);
		return html(str(o, title), "<h2>" + esc(str(o, title)) + "</h2>" + str(o, body) + "<p><a href=\"health/back\">返回</a></p>");
	}

	static Resp html(String title, String body)
	{
		String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body>" + body + "</body></html>";
		return new Resp(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private Resp file(String name)
	{
		byte[] b = name.startsWith("files/") ? store.files.get(name.substring(6)) : null;
		if (b != null)
			return new Resp(200, Pictures.type(name), b);
		if (name.startsWith("gen/") || name.equals("logo.png"))
		{
			b = name.endsWith(".wav") ? Pictures.tone(name) : name.endsWith(".png") ? Pictures.generated(name) : null;
			if (b != null)
				return new Resp(200, Pictures.type(name), b);
		}
		return new Resp(404, JSON, err(404, "文件不存在：" + name).toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---- questionnaires -------------------------------------------------------------------------

	private void questionnaires()
	{
		on(r -> {
			JsonArray a = new JsonArray();
			for (JsonObject q : store.questionnaires)
				a.add(obj("id", str(q, "id"), "title", str(q, "title"), "img", store.url(str(q, "img"))));
			return ok("ok", a);
		}, "general/diseasesreport/index");
		on(r -> {
			JsonObject q = Store.byId(store.questionnaires, r.p("id"));
			if (q == null)
				throw fail(201, "问卷不存在");
			JsonArray lists = new JsonArray();
			int n = 0;
			for (JsonElement e : q.getAsJsonArray("questions"))
			{
				JsonObject qq = e.getAsJsonObject();
				JsonArray opts = new JsonArray();
				for (JsonElement o : qq.getAsJsonArray("options"))
					opts.add(obj("key", str(o.getAsJsonObject(), "key"), "title", str(o.getAsJsonObject(), "title")));
				lists.add(obj("id", str(qq, "id"), "title", str(qq, "title"), "listorder", String.valueOf(++n), "data", opts.toString()));
			}
			return ok("ok", obj("lists", lists));
		}, "general/diseasesreport/show");
		on(this::evaluate, "evaluationController/result.do");
		on(r -> {
			User u = me(r, 201);
			List<JsonObject> mine = filter(store.reports, o -> o.get("user").getAsInt() == u.id);
			int size = store.cfgInt("pageSize"), page = Math.max(1, Store.parseInt(r.p0("page", "1"), 1)), pages = (mine.size() + size - 1) / size;
			if (mine.isEmpty())
				throw fail(201, "暂无评测记录");
			if (page > pages)
				throw fail(201, "没有更多记录了");
			JsonArray a = new JsonArray();
			for (int i = mine.size() - 1 - (page - 1) * size; i >= 0 && i >= mine.size() - page * size; i--)
			{
				JsonObject o = mine.get(i);
				a.add(obj("id", str(o, "id"), "cptype_name", str(o, "title"), "cpreport_time", str(o, "time"), "totalPage", String.valueOf(pages)));
			}
			return ok("ok", a);
		}, "evaluationController/getRecord.do");
		on(r -> {
			JsonObject o = Store.byId(store.reports, r.p("id"));
			if (o == null)
				throw fail(201, "评测记录不存在");
			JsonArray ans = new JsonArray();
			for (JsonElement d : o.getAsJsonArray("danger"))
				ans.add(obj("cpreportjg_ycx", str(d.getAsJsonObject(), "title") + "：" + str(d.getAsJsonObject(), "result"), "cpreportjg_jy",
						str(d.getAsJsonObject(), "advice")));
			return ok("ok", obj("answer", ans.toString(), "content",
					obj("cpreport_score", str(o, "score"), "cpreport_healthtype", str(o, "healthtype")).toString(), "title", str(o, "title")));
		}, "evaluationController/getContent.do");
	}

	private Object evaluate(Req r)
	{
		User u = me(r, 201);
		JsonObject q = Store.byId(store.questionnaires, r.p("questionnaireId", "id"));
		if (q == null)
			throw fail(201, "问卷不存在");
		Map<String, String> chosen = new HashMap<>();
		try
		{
			for (JsonElement e : JsonParser.parseString(r.p0("answers", "")).getAsJsonArray())
				chosen.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "key"));
		}
		catch (RuntimeException e)
		{
			throw fail(201, "答案格式错误");
		}
		int got = 0, max = 0, missing = 0;
		JsonArray danger = new JsonArray();
		for (JsonElement e : q.getAsJsonArray("questions"))
		{
			JsonObject qq = e.getAsJsonObject();
			int best = 0;
			JsonObject pick = null;
			for (JsonElement o : qq.getAsJsonArray("options"))
			{
				best = Math.max(best, o.getAsJsonObject().get("score").getAsInt());
				if (str(o.getAsJsonObject(), "key").equalsIgnoreCase(chosen.getOrDefault(str(qq, "id"), "")))
					pick = o.getAsJsonObject();
			}
			max += best;
			if (pick == null)
				missing++;
			else
			{
				got += pick.get("score").getAsInt();
				if (pick.has("risk"))
					danger.add(obj("title", str(qq, "title"), "result", str(pick, "title"), "advice", str(pick, "risk")));
			}
		}
		if (missing > 0)
			throw fail(201, "还有" + missing + "道题未作答");
		int score = max == 0 ? 0 : Math.round(got * 100f / max);
		String type = "";
		for (JsonElement l : q.getAsJsonArray("levels"))
			if (score >= l.getAsJsonObject().get("min").getAsInt())
				type = str(l.getAsJsonObject(), "name");
		JsonObject rec = obj("id", String.valueOf(++store.nextId), "user", u.id, "title", str(q, "title"), "time", Store.now(), "score", String.valueOf(score),
				"healthtype", type, "danger", danger, "answers", r.p("answers"));
		store.reports.add(rec);
		JsonArray d = new JsonArray();
		for (JsonElement e : danger)
			d.add(obj("title", str(e.getAsJsonObject(), "title"), "result", str(e.getAsJsonObject(), "result")));
		return ok("评测完成", obj("id", str(rec, "id"), "title", str(q, "title"), "score", String.valueOf(score), "healthtype", type, "danger", d.toString()));
	}

	// ---- doctors, friends, consultation credit, orders ------------------------------------------

	private JsonObject doctor(JsonObject d)
	{
		return obj("id", str(d, "id"), "doctorid", str(d, "id"), "doctor_name", str(d, "doctor_name"), "doctor_workzz", str(d, "doctor_workzz"),
				"doctor_szks", str(d, "doctor_szks"), "doctor_scly", str(d, "doctor_scly"), "doctor_context", str(d, "doctor_context").isEmpty() ? null : str(d, "doctor_context"),
				"doctor_zzjz", str(d, "doctor_zzjz"), "doctor_icon", store.url(str(d, "doctor_icon")));
	}

	private JsonObject doctorOf(Req r)
	{
		String id = r.p("doctorid", "message_doctorid", "code_doctorid");
		// the chat's target is the doctor's RongCloud id, "doctorid" + id
		JsonObject d = Store.byId(store.doctors, id == null ? null : id.replaceFirst("^doctorid", ""));
		if (d == null)
			throw fail(201, "医生不存在");
		return d;
	}

	private JsonObject pageOf(Req r, List<JsonObject> items, int emptyCode, String emptyMsg)
	{
		if (items.isEmpty() && emptyCode != 200)
			throw fail(emptyCode, emptyMsg);
		int size = store.cfgInt("pageSize"), page = Math.max(1, Store.parseInt(r.p0("pagenumber", "1"), 1));
		JsonArray a = new JsonArray();
		for (JsonObject o : items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size)))
			a.add(o);
		JsonObject o = ok(items.isEmpty() ? emptyMsg : "ok", a);
		o.addProperty("count", items.size());
		o.addProperty("page", (items.size() + size - 1) / size);
		return o;
	}

	private void doctors()
	{
		on(r -> {
			String q = r.p("doctor_name", "Keyword");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject d : store.doctors)
				if (q == null || (str(d, "doctor_name") + str(d, "doctor_workzz") + str(d, "doctor_szks") + str(d, "doctor_scly")).contains(q))
					l.add(doctor(d));
			return pageOf(r, l, -100, "没有找到相关医生");
		}, "UseriterationController/AllDoctor.do");
		on(r -> {
			User u = me(r, 201);
			JsonArray a = new JsonArray();
			JsonObject d = doctor(doctorOf(r));
			d.addProperty("doctor_action", store.relation(u.id).getOrDefault(str(d, "id"), "0"));
			a.add(d);
			JsonObject o = ok("ok", a);
			o.addProperty("Consultation_Code", String.valueOf(u.credit));
			o.addProperty("consultation_Code", String.valueOf(u.credit));
			return o;
		}, "UseriterationController/Doctorinfo.do");
		on(r -> {
			User u = me(r, 201);
			String id = str(doctorOf(r), "id");
			String rel = store.relation(u.id).get(id);
			if ("3".equals(rel))
				throw fail(201, "你们已经是好友了");
			if ("1".equals(rel))
				throw fail(201, "已发送过好友请求，请等待医生同意");
			store.relation(u.id).put(id, "2".equals(rel) ? "3" : "1");
			return ok("2".equals(rel) ? "已添加为好友" : "已发送添加好友请求", "2".equals(rel) ? "已添加为好友" : "已发送添加好友请求");
		}, "UseriterationController/Adddoctor.do");
		on(r -> {
			User u = me(r, 201);
			List<JsonObject> l = new ArrayList<>();
			int pending = 0;
			for (Map.Entry<String, String> e : store.relation(u.id).entrySet())
			{
				JsonObject d = Store.byId(store.doctors, e.getKey());
				if ("3".equals(e.getValue()))
					l.add(obj("doctorid", e.getKey(), "doctor_name", str(d, "doctor_name"), "doctor_szks", str(d, "doctor_szks"), "doctor_icon",
							store.url(str(d, "doctor_icon"))));
				pending += "2".equals(e.getValue()) ? 1 : 0;
			}
			JsonObject o = pageOf(r, l, 200, "还没有添加医生");
			o.addProperty("anchornum", pending);
			return o;
		}, "UseriterationController/MyDoctor.do");
		on(r -> {
			User u = me(r, 201);
			List<JsonObject> l = new ArrayList<>();
			for (Map.Entry<String, String> e : store.relation(u.id).entrySet())
			{
				JsonObject d = Store.byId(store.doctors, e.getKey());
				l.add(0, obj("doctorid", e.getKey(), "doctor_name", str(d, "doctor_name"), "doctor_icon", store.url(str(d, "doctor_icon")), "doctor_action",
						e.getValue()));
			}
			return pageOf(r, l, 200, "暂无好友请求");
		}, "UseriterationController/NewAddDoctorList.do");
		on(r -> {
			User u = me(r, 201);
			String id = str(doctorOf(r), "id");
			if (!store.relation(u.id).replace(id, "2", "3"))
				throw fail(201, "没有该医生的好友请求");
			return ok("添加成功", "添加成功");
		}, "UseriterationController/Agreedoctor.do");
		on(r -> {
			User u = me(r, 201);
			if (u.token.isEmpty() || "2".equals(r.p("type")))
			{
				byte[] t = new byte[16];
				store.random.nextBytes(t);
				StringBuilder b = new StringBuilder("standin-" + u.id + "-");
				for (byte x : t)
					b.append(String.format("%02x", x));
				u.token = b.toString();
			}
			return ok("ok", obj("token", u.token, "userid", String.valueOf(u.id)));
		}, "ImController/register.do");
		on(r -> {
			String id = r.p0("userid", "");
			if (id.startsWith("doctorid"))
			{
				JsonObject d = Store.byId(store.doctors, id.substring(8));
				if (d == null)
					throw fail(201, "医生不存在");
				return ok("ok", obj("user_name", str(d, "doctor_name"), "user_picpath", store.url(str(d, "doctor_icon"))));
			}
			User u = store.users.get(Store.parseInt(id, -1));
			if (u == null)
				throw fail(201, "用户不存在");
			return ok("ok", obj("user_name", u.name, "user_picpath", avatar(u)));
		}, "UseriterationController/getUserInfo.do");
		on(r -> {
			User u = me(r, 201);
			if (u.credit <= 0)
				throw fail(-1000, "咨询码不足");
			JsonObject o = ok("剩余咨询码" + u.credit + "个", "0");
			o.addProperty("number", u.credit);
			return o;
		}, "UseriterationController/user_code_number.do");
		on(r -> {
			User u = me(r, 201);
			if (u.credit <= 0)
				throw fail(-1000, "咨询码不足");
			u.credit--;
			store.calls.add(obj("user", u.id, "doctor", r.p0("doctor_rongid", ""), "type", r.p0("type", "1"), "time", Store.now()));
			JsonObject o = ok("已扣除1个咨询码，剩余" + u.credit + "个", "0");
			o.addProperty("number", u.credit);
			return o;
		}, "UseriterationController/user_code_number_reduce.do");
		on(r -> {
			User u = me(r, 201);
			String id = str(doctorOf(r), "id");
			// the app sends the duration as [h:]mm:ss
			double secs = -1;
			if (r.p0("message_tx_time", "").matches("(\\d+:)?\\d+:\\d{2}"))
			{
				secs = 0;
				for (String part : r.p("message_tx_time").split(":"))
					secs = secs * 60 + Integer.parseInt(part);
			}
			if (secs < 0)
				throw fail(201, "通话时长无效");
			store.calls.add(obj("user", u.id, "doctor", id, "seconds", secs, "time", Store.now()));
			return ok("通话时长已记录", "0");
		}, "UseriterationController/message_tx_time.do");
		on(r -> {
			JsonObject d = r.p("doctorid") == null ? null : doctorOf(r);
			String price = d != null && d.has("price") ? str(d, "price") : str(store.cfg, "consultPrice");
			return ok("ok", obj("code_money", price, "doctorid", d == null ? "" : str(d, "id"), "doctor_name", d == null ? "" : str(d, "doctor_name")));
		}, "UseriterationController/AdvisoryCodePrice.do");
		on(this::order, "PayController/Order.do");
		on(r -> {
			JsonObject o = null;
			for (JsonObject x : store.orders)
				if (str(x, "tradeno").equals(r.p0("tradeno", "")))
					o = x;
			if (o == null || !"TRADE_SUCCESS".equals(r.p("trade_status")) || !str(o, "code_money_sum").equals(r.p("total_amount")))
				throw fail(201, "支付通知无效");
			if ("unpaid".equals(str(o, "status")))
			{
				o.addProperty("status", "paid");
				store.users.get(Integer.parseInt(str(o, "code_pay_userid"))).credit += Integer.parseInt(str(o, "code_number"));
			}
			return ok("success", str(o, "tradeno"));
		}, "PayController/notify.do");
	}

	/** Creates or looks up an order. An order stays unpaid until the payment provider's notice (notify.do) says it is paid. */
	private Object order(Req r)
	{
		User u = me(r, 201);
		JsonObject o;
		if (r.p("tradeno") != null)
		{
			o = null;
			for (JsonObject x : store.orders)
				if (str(x, "tradeno").equals(r.p("tradeno")) && str(x, "code_pay_userid").equals(String.valueOf(u.id)))
					o = x;
			if (o == null)
				throw fail(201, "订单不存在");
		}
		else
		{
			JsonObject d = r.p("doctorid", "code_doctorid") == null ? null : doctorOf(r);
			int n = Store.parseInt(r.p0("code_number", r.p0("number", "1")), 0);
			if (n < 1 || n > 99)
				throw fail(201, "购买数量无效");
			double price = Double.parseDouble(d != null && d.has("price") ? str(d, "price") : str(store.cfg, "consultPrice"));
			String trade = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + store.newCode(6);
			o = obj("tradeno", trade, "code_money", String.format(Locale.ROOT, "%.2f", price), "code_money_sum",
					String.format(Locale.ROOT, "%.2f", price * n), "code_number", String.valueOf(n), "code_doctorid", d == null ? "" : str(d, "id"),
					"code_pay_userid", String.valueOf(u.id), "code_shop_name", "咨询码", "code_shoplogo_url", store.url("gen/shop.png"), "body",
					"咨询码 x" + n, "status", "unpaid");
			store.orders.add(o);
		}
		JsonObject out = o.deepCopy();
		out.addProperty("code", 200);
		out.addProperty("msg", "订单" + str(o, "tradeno") + "待支付");
		out.addProperty("data", str(o, "tradeno"));
		return out;
	}
}
