// Stand-in for the app maker's HTTP server: measurements of the 11 kinds (manual entry, device and CGM
// uploads, history pages, latest values, monthly statistics).
package stub.server;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stub.server.StandInServer.Part;
import stub.server.StandInServer.Req;
import stub.server.Store.Rec;
import stub.server.Store.User;

final class DataApi
{
	/** type, key in the latest-values answer, manual path, device path, statistics name, required fields, optional fields (name:min:max). */
	static final String[][] KINDS = {
			{"1", "gluDataUpBean", "insertXueTang", "UploadGlData", "gluce", "gl:0:40", ""},
			{"2", "bpDataUpBean", "insertXueYa", "UploadBpData", "pressure", "highpressure:40:300 lowpressure:20:200", "pulserate:20:300 averagepressure:20:300"},
			{"3", "oxDataUpBean", "insertXueYang", "UploadOxData", "oxy", "spo2:50:100", "pulserate:20:300"},
			{"4", "ecDataUpBean", "insertXinDian", "", "ecg", "hr:20:300", ""},
			{"5", "teDataUpBean", "insertTiWen", "UploadTeData", "tem", "temperaturevalue:30:45", ""},
			{"6", "urDataUpBean", "insertNiaoChangGui", "UploadUrData", "urine", "ph:0:14 sg:0.9:1.1", ""},
			{"7", "chDataUpBean", "insertXueZhi", "UploadChData", "chol", "tc:0:30 tg:0:30 hdlc:0:10 ldlc:0:20", ""},
			{"8", "boDataUpBean", "insertTiChengFen", "UploadBoData", "body", "weight:2:400",
					"bmivalue:5:80 bmrvalue:0:10000 fatweight:0:400 muscleweight:0:400 waterweight:0:400 bonesValue:0:100 visceralfat:0:60 "
							+ "kcalValue:0:10000 waterValue:0:100 proteinValue:0:100 axWeight:0:400 bodyAge:0:150 muscleValue:0:100 fatValue:0:100"},
			{"9", "bkDataUpBean", "insertXueTong", "", "bk", "bkvalue:0:10", ""},
			{"10", "buaDataUpBean", "insertXueNiaoSuan", "", "bua", "buavalue:0:2000", ""},
			{"11", "umDataUpBean", "insertUmData", "", "ut", "umvalue:0:1000", ""}};
	/** Body-composition names of the manual page → names of the stored record. */
	static final String[] BODY_ALIAS = {"bmi", "bmivalue", "fat", "bmrvalue", "muscle", "muscleweight", "mineralsalts", "bonesValue", "water", "waterValue",
			"Waterweight", "waterweight", "MuscleValue", "muscleValue", "KcalValue", "kcalValue"};
	static final String[] URINE = {"nit", "ubc", "leu", "ery", "pro", "ket", "ubil", "glu", "vc"};
	static final List<String> SIGNS = Arrays.asList("-", "+-", "+1", "+2", "+3", "+4");
	static final List<String> SLOTS = Arrays.asList("请选择", "空腹", "早餐后两个小时", "随机", "午餐前", "午餐后2小时", "晚餐前", "晚餐后2小时", "睡前");

	private final Api api;
	private final Store store;

	DataApi(Api api, Store store)
	{
		this.api = api;
		this.store = store;
	}

	void routes()
	{
		for (String[] k : KINDS)
		{
			int type = Integer.parseInt(k[0]);
			api.on(r -> insert(r, type, "manual"), "UserController/" + k[2] + ".do");
			if (!k[3].isEmpty())
				api.on(r -> insert(r, type, "device"), "EmUploadDataController/" + k[3] + ".do");
		}
		api.on(r -> insert(r, 4, "device"), "EmEcgUploadController", "EmEcgUploadController/UploadEcData.do");
		api.on(this::cgm, "EmUploadDataController/UploadDtGlData.do");
		api.on(r -> {
			User u = store.findUser(r.p("idcard"));
			if (u == null || !Api.validIdCard(r.p("idcard")))
				throw Api.fail(201, "身份证号未注册");
			Rec rec = record(r, u, 1, "outside", r.p("extime"));
			value(rec, r.p("bsugar"), "gl:0:40");
			return save(rec, u);
		}, "api/outside/setbsugar");
		api.on(this::history, "EmDataController/findYKYData.do");
		api.on(this::latest, "EmDataController/findYKYUserData.do");
		api.on(this::statistics, "EmDataController/userStatisticalTotal.do");
	}

	private Rec record(Req r, User u, int type, String source, String time)
	{
		Rec rec = new Rec();
		rec.user = u.id;
		rec.type = type;
		rec.source = source;
		rec.examtime = time == null ? Store.now() : time;
		if (!Api.date(rec.examtime, "yyyy-MM-dd HH:mm:ss") || rec.examtime.length() != 19)
			throw Api.fail(-1, "测量时间格式应为yyyy-MM-dd HH:mm:ss");
		int emid = Store.parseInt(r.p0("emid", "0"), 0);
		rec.emid = emid != 0 ? emid : Store.parseInt(u.emid, 0);
		return rec;
	}

	/** Checks one value against name:min:max and stores it as a number. */
	private static void value(Rec rec, String raw, String spec)
	{
		String[] s = spec.split(":");
		double v = Api.num(raw, Double.NaN), min = Double.parseDouble(s[1]), max = Double.parseDouble(s[2]);
		if (Double.isNaN(v) || v < min || v > max)
			throw Api.fail(-1, (raw == null ? "缺少" : "数值无效：") + s[0] + (raw == null ? "" : "=" + raw) + "（应在" + s[1] + "到" + s[2] + "之间）");
		rec.v.addProperty(s[0], v == Math.rint(v) && !s[0].matches("gl|ph|sg|tc|tg|hdlc|ldlc|bkvalue") ? (Number) (long) v : (Number) v);
	}

	private Object insert(Req r, int type, String source)
	{
		User u = api.me(r, -1);
		String[] k = KINDS[type - 1];
		Rec rec = record(r, u, type, source, r.p("examtime", "measureTime"));
		if (type == 8)
			for (int i = 0; i < BODY_ALIAS.length; i += 2)
				if (r.p(BODY_ALIAS[i]) != null)
					r.params.putIfAbsent(BODY_ALIAS[i + 1], r.p(BODY_ALIAS[i]));
		for (String spec : k[5].split(" "))
			value(rec, r.p(spec.split(":")[0]), spec);
		for (String spec : k[6].isEmpty() ? new String[0] : k[6].split(" "))
			if (r.p(spec.split(":")[0]) != null)
				value(rec, r.p(spec.split(":")[0]), spec);
		if (type == 1)
		{
			String attr = r.p0("attr", "");
			rec.v.addProperty("attr", attr);
			rec.v.addProperty("state", Math.max(0, SLOTS.indexOf(attr)));
		}
		if (type == 6)
			for (String f : URINE)
			{
				String s = r.p0(f, "-").replace(" ", "");
				s = s.equals("+") ? "+1" : s.matches("[0-5]") ? SIGNS.get(s.charAt(0) - '0') : s;
				if (!SIGNS.contains(s))
					throw Api.fail(-1, "数值无效：" + f + "=" + s + "（应为 - +- +1 +2 +3 +4）");
				rec.v.addProperty(f, s);
			}
		if (type == 4)
			rec.v.add("ecgdata", samples(r));
		return save(rec, u);
	}

	private static JsonArray samples(Req r)
	{
		JsonArray a = new JsonArray();
		Part f = r.files.isEmpty() ? null : r.file("ecgdata", "ecgfile", "file");
		if (f != null)
			for (byte b : f.data)
				a.add(b & 0xff);
		String s = r.p("ecgdata", "data");
		if (f == null && s != null)
			for (String x : s.replaceAll("[\\[\\]\"]", " ").trim().split("[,\\s]+"))
			{
				int v = Store.parseInt(x, -1);
				if (v < 0 || v > 255)
					throw Api.fail(-1, "心电数据无效");
				a.add(v);
			}
		return a;
	}

	private Object save(Rec rec, User u)
	{
		for (Rec o : store.recs)
			if (o.user == rec.user && o.type == rec.type && o.examtime.equals(rec.examtime))
			{
				// the glucose page sends the same reading to the outside platform too, in either order: its own entry wins
				if (!"outside".equals(o.source) || "outside".equals(rec.source))
					return Api.ok("数据已存在，无需重复上传", Api.obj("id", o.id, "normal", o.normal));
				store.recs.remove(o);
				rec.id = o.id;
				break;
			}
		if (rec.id == 0)
			rec.id = ++store.nextId;
		judge(rec, u);
		store.recs.add(rec);
		return Api.ok("manual".equals(rec.source) ? "手动添加成功" : "上传成功", Api.obj("id", rec.id, "normal", rec.normal));
	}

	private Object cgm(Req r)
	{
		User u = api.me(r, -1);
		JsonArray list;
		try
		{
			list = JsonParser.parseString(r.p0("gljson", "")).getAsJsonArray();
		}
		catch (RuntimeException e)
		{
			throw Api.fail(-1, "gljson 格式错误");
		}
		int saved = 0;
		for (JsonElement e : list)
		{
			JsonObject g = e.getAsJsonObject();
			// sample times are the app's estimate from the monitor's start (minutes), so they may lie ahead
			String t = Api.str(g, "measureTime");
			if (!t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(:\\d\\d)?"))
				throw Api.fail(-1, "测量时间格式应为yyyy-MM-dd HH:mm");
			Rec rec = record(r, u, 1, "cgm", null);
			rec.examtime = t.length() == 16 ? t + ":00" : t;
			value(rec, Api.str(g, "gluValue"), "gl:0:40");
			rec.v.addProperty("attr", "动态血糖");
			rec.v.addProperty("device", r.p0("device", ""));
			saved += ((JsonObject) save(rec, u)).get("msg").getAsString().startsWith("数据已存在") ? 0 : 1;
		}
		return Api.ok("上传成功" + saved + "条", Api.obj("saved", saved, "total", list.size()));
	}

	/** Reference ranges the app itself colours with; sets the …mark fields and normal (0 normal, 1 abnormal). */
	static void judge(Rec r, User u)
	{
		JsonObject v = r.v;
		int bad = 0;
		switch (r.type)
		{
			case 1:
				bad += mark(v, "gl", "glmark", 3.9, 11.1);
				break;
			case 2:
				if (!v.has("averagepressure"))
					v.addProperty("averagepressure", Math.round((d(v, "highpressure") + 2 * d(v, "lowpressure")) / 3));
				bad += mark(v, "highpressure", "highpressuremark", 90, 139) + mark(v, "lowpressure", "lowpressuremark", 60, 89)
						+ mark(v, "pulserate", "pulseratemark", 60, 100);
				break;
			case 3:
				bad += mark(v, "spo2", "spo2mark", 95, 100) + mark(v, "pulserate", "pulseratemark", 60, 100);
				break;
			case 4:
				bad += mark(v, "hr", "hrmark", 60, 100);
				break;
			case 5:
				bad += mark(v, "temperaturevalue", "temperaturemark", 36.1, 37.0);
				break;
			case 6:
				bad += mark(v, "ph", "phmark", 4.5, 8.0) + mark(v, "sg", "sgmark", 1.003, 1.030);
				for (String f : URINE)
				{
					int m = SIGNS.indexOf(Api.str(v, f)) >= 2 ? 1 : 0;
					v.addProperty(f + "mark", m);
					bad += m;
				}
				break;
			case 7:
				bad += mark(v, "tc", "tcmark", 2.8, 5.17) + mark(v, "tg", "tgmark", 0.56, 1.7) + mark(v, "hdlc", "hdlcmark", 1.04, 99)
						+ mark(v, "ldlc", "ldlcmark", 0, 3.359);
				if (d(v, "hdlc") > 0)
					v.addProperty("ratio", Math.round(d(v, "tc") / d(v, "hdlc") * 100) / 100.0);
				break;
			case 8:
				double h = Api.num(u.height, 0);
				if (!v.has("bmivalue") && h > 0)
					v.addProperty("bmivalue", Math.round(d(v, "weight") / (h / 100 * h / 100) * 10) / 10.0);
				bad += mark(v, "bmivalue", "bmimark", 18.5, 23.9) + mark(v, "visceralfat", "visceralfatmark", 1, 9);
				break;
			case 9:
				bad += mark(v, "bkvalue", "bkmark", 0, 0.3);
				break;
			case 10:
				bad += "2".equals(u.gender) ? mark(v, "buavalue", "buamark", 150, 360) : mark(v, "buavalue", "buamark", 210, 420);
				break;
			default:
				bad += mark(v, "umvalue", "ummark", 0, 20);
		}
		r.normal = bad > 0 ? 1 : 0;
	}

	private static double d(JsonObject v, String k)
	{
		return v.has(k) ? v.get(k).getAsDouble() : 0;
	}

	private static int mark(JsonObject v, String k, String markKey, double lo, double hi)
	{
		if (!v.has(k))
			return 0;
		int m = d(v, k) < lo || d(v, k) > hi ? 1 : 0;
		v.addProperty(markKey, m);
		return m;
	}

	/** One record as the history pages (latest=false) or the latest-values page (latest=true) read it. */
	static JsonObject out(Rec r, boolean latest)
	{
		JsonObject o = r.v.deepCopy();
		o.addProperty("id", r.id);
		o.addProperty("userid", String.valueOf(r.user));
		o.addProperty("reportid", String.valueOf(r.id));
		o.addProperty("examtime", r.examtime);
		o.addProperty("emid", r.emid);
		o.addProperty("normal", r.normal);
		if (r.type == 4)
		{
			JsonArray s = r.v.has("ecgdata") ? r.v.getAsJsonArray("ecgdata") : new JsonArray();
			o.addProperty("status", s.size() > 0 ? "2" : "1");
			if (!latest)
			{
				o.remove("ecgdata");
				o.add("data", s);
			}
		}
		if (r.type == 7)
		{
			o.add("HDLC", o.get("hdlc"));
			o.add("LDLC", o.get("ldlc"));
		}
		if (r.type == 8)
			for (String[] k : new String[][] {{"bmivalue", "BMIValue"}, {"bmrvalue", "BMRValue"}})
				if (o.has(k[0]))
					o.add(k[1], o.get(k[0]));
		if (r.type == 6 && latest)
			for (String f : URINE)
			{
				String s = Api.str(o, f);
				if (s.matches("\\+\\d"))
				{
					o.addProperty(f, "+");
					o.addProperty(f + "level", s.substring(1));
				}
			}
		return o;
	}

	private Object history(Req r)
	{
		User u = api.me(r, 2001);
		int type = Store.parseInt(r.p0("type", ""), 0), size = store.cfgInt("pageSize"), page = Math.max(1, Store.parseInt(r.p0("page", "1"), 1));
		if (type < 1 || type > 11)
			return page(2000, "数据类型无效", 0, new JsonArray());
		List<Rec> all = store.records(u.id, type);
		int pages = (all.size() + size - 1) / size;
		if (all.isEmpty())
			return page(2001, "暂无数据", 0, new JsonArray());
		if (page > pages)
			return page(2000, "没有更多数据了", pages, new JsonArray());
		JsonArray a = new JsonArray();
		for (Rec rec : all.subList((page - 1) * size, Math.min(all.size(), page * size)))
			a.add(out(rec, false));
		JsonObject o = page(0, "ok", pages, a);
		o.addProperty("count", all.size());
		return o;
	}

	private static JsonObject page(int code, String msg, int pages, JsonArray data)
	{
		JsonObject o = Api.err(code, msg);
		o.addProperty("page", pages);
		o.add("data", data);
		return o;
	}

	private Object latest(Req r)
	{
		User u = api.me(r, 2001);
		JsonObject d = new JsonObject();
		for (String[] k : KINDS)
		{
			List<Rec> l = store.records(u.id, Integer.parseInt(k[0]));
			if (l.isEmpty())
				continue;
			JsonObject o = out(l.get(0), true);
			o.addProperty("allcount", l.size());
			o.addProperty("yccount", l.stream().mapToInt(x -> x.normal).sum());
			d.add(k[1], o);
		}
		JsonObject o = Api.err(d.size() == 0 ? 2001 : 0, d.size() == 0 ? "暂无数据" : "ok");
		o.add("data", d);
		return o;
	}

	private Object statistics(Req r)
	{
		User u = api.me(r, 201);
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		int[] n = new int[12];
		for (Rec rec : store.records(u.id, 0))
			if (rec.examtime.startsWith(month))
			{
				n[rec.type]++;
				n[0]++;
			}
		JsonObject d = Api.obj("statisticalTotal", n[0]);
		for (String[] k : KINDS)
		{
			int c = n[Integer.parseInt(k[0])];
			d.addProperty(k[4] + "Total", c);
			d.addProperty(k[4] + "Statisticalbfb", n[0] == 0 ? "0%" : String.format(Locale.ROOT, "%.1f%%", c * 100.0 / n[0]));
		}
		return Api.ok(month + "共测量" + n[0] + "次", d);
	}
}
