// Stand-in for the app maker's HTTP server: the server's state, kept in memory and seeded from seed.json.
package stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Store
{
	public static final class User
	{
		public int id, credit;
		public String phone = "", idcard = "", iccard = "", password = "", name = "", gender = "1", birthday = "";
		public String height = "0", weight = "0", emid = "", x = "", y = "", city = "", province = "";
		public String picpath = "", faceStatus = "2", token = "", created = "";
		public transient byte[] face;
		public Set<Integer> readMessages = new HashSet<>();
	}

	public static final class Rec
	{
		public int id, user, type, emid, normal;
		public String examtime, source;
		public JsonObject v = new JsonObject();
	}

	static final class Session
	{
		String device;
		long last;
	}

	static final class Code
	{
		String code;
		long sent;
	}

	static final Gson GSON = new Gson();
	final SecureRandom random = new SecureRandom();
	final JsonObject cfg;
	final String base;
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<Integer, Session> sessions = new HashMap<>();
	final Map<String, Code> codes = new HashMap<>();
	final List<Rec> recs = new ArrayList<>();
	final List<JsonObject> articles = new ArrayList<>(), health = new ArrayList<>(), talks = new ArrayList<>(), banners = new ArrayList<>(),
			messages = new ArrayList<>(), questionnaires = new ArrayList<>(), doctors = new ArrayList<>(), institutions = new ArrayList<>(),
			reports = new ArrayList<>(), orders = new ArrayList<>(), calls = new ArrayList<>();
	final Map<Integer, Set<Integer>> likes = new HashMap<>();
	/** user id → doctor id → "1" request sent, "2" doctor asks, "3" friends (kept in insertion order). */
	final Map<Integer, Map<String, String>> relations = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	int nextId = 1000;

	public Store(File seedFile) throws IOException
	{
		JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		cfg = s.getAsJsonObject("config");
		base = cfg.get("baseUrl").getAsString().replaceAll("/+$", "");
		for (JsonElement e : s.getAsJsonArray("users"))
		{
			User u = GSON.fromJson(e, User.class);
			u.created = now();
			users.put(u.id, u);
		}
		for (JsonElement e : s.getAsJsonArray("measurements"))
		{
			JsonObject m = e.getAsJsonObject();
			Rec r = new Rec();
			r.id = ++nextId;
			r.user = m.remove("user").getAsInt();
			r.type = m.remove("type").getAsInt();
			r.examtime = m.remove("examtime").getAsString();
			r.source = "seed";
			r.emid = parseInt(users.get(r.user).emid, 0);
			r.v = m;
			DataApi.judge(r, users.get(r.user));
			recs.add(r);
		}
		list(s, "articles", articles);
		list(s, "health", health);
		list(s, "talks", talks);
		list(s, "banners", banners);
		list(s, "messages", messages);
		list(s, "questionnaires", questionnaires);
		list(s, "doctors", doctors);
		list(s, "institutions", institutions);
		for (JsonElement e : s.getAsJsonArray("relations"))
		{
			JsonObject o = e.getAsJsonObject();
			relation(o.get("user").getAsInt()).put(o.get("doctor").getAsString(), o.get("action").getAsString());
		}
		log("seeded from " + seedFile + ": " + users.size() + " users, " + recs.size() + " measurements, " + articles.size() + " articles");
	}

	private static void list(JsonObject s, String key, List<JsonObject> into)
	{
		for (JsonElement e : s.getAsJsonArray(key))
			into.add(e.getAsJsonObject());
	}

	static void log(String m)
	{
		System.err.println("[stand-in server] " + m);
	}

	static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static int parseInt(String s, int def)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (RuntimeException e)
		{
			return def;
		}
	}

	int cfgInt(String key)
	{
		return cfg.get(key).getAsInt();
	}

	String url(String ref)
	{
		if (ref == null || ref.isEmpty() || ref.startsWith("http"))
			return ref == null ? "" : ref;
		return base + "/uploads/" + ref;
	}

	Map<String, String> relation(int user)
	{
		return relations.computeIfAbsent(user, k -> new LinkedHashMap<>());
	}

	static JsonObject byId(List<JsonObject> list, String id)
	{
		if (id != null)
			for (JsonObject o : list)
				if (o.get("id").getAsString().equals(id))
					return o;
		return null;
	}

	/** Users log in by phone, ID-card number or IC-card number (the app left-pads the card to 18 digits). */
	public synchronized User findUser(String login)
	{
		if (login == null || login.isEmpty())
			return null;
		String card = login.replaceFirst("^0+", "");
		for (User u : users.values())
			if (login.equals(u.phone) || login.equalsIgnoreCase(u.idcard) || (!u.iccard.isEmpty() && card.equals(u.iccard.replaceFirst("^0+", ""))))
				return u;
		return null;
	}

	public synchronized User user(int id)
	{
		return users.get(id);
	}

	User newUser()
	{
		User u = new User();
		u.id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
		u.created = now();
		u.credit = cfgInt("newUserCredit");
		users.put(u.id, u);
		return u;
	}

	/** The last SMS code sent to the phone (any purpose), or null. */
	public synchronized String smsCode(String phone)
	{
		Code best = null;
		for (Map.Entry<String, Code> e : codes.entrySet())
			if (e.getKey().endsWith(":" + phone) && (best == null || e.getValue().sent > best.sent))
				best = e.getValue();
		return best == null ? null : best.code;
	}

	/** Publishes a message to the list and ticker; every user then has an unread message. */
	public synchronized int publishMessage(String name, String context)
	{
		JsonObject m = new JsonObject();
		int id = ++nextId;
		m.addProperty("id", String.valueOf(id));
		m.addProperty("message_name", name);
		m.addProperty("message_context", context);
		m.addProperty("message_type", "1");
		m.addProperty("message_addtime", now());
		m.addProperty("message_tj_status", "1");
		messages.add(0, m);
		return id;
	}

	/** Lists answer this many items a page (seed: config pageSize). */
	public synchronized void setPageSize(int size)
	{
		cfg.addProperty("pageSize", size);
	}

	/** A field of a content item (list articles, health, talks or banners) as text, or null. */
	public synchronized String content(String list, String id, String field)
	{
		JsonObject o = byId("articles".equals(list) ? articles : "health".equals(list) ? health : "talks".equals(list) ? talks : banners, id);
		return o == null || !o.has(field) ? null : o.get(field).getAsString();
	}

	/** Doctor side, which has no client in the app: the doctor accepts the user's request. */
	public synchronized boolean doctorAccepts(int userId, String doctorId)
	{
		return relation(userId).replace(doctorId, "1", "3");
	}

	/** Doctor side: the doctor asks the user to become friends. */
	public synchronized boolean doctorRequests(int userId, String doctorId)
	{
		return byId(doctors, doctorId) != null && relation(userId).putIfAbsent(doctorId, "2") == null;
	}

	/** "1" request sent, "2" doctor asks, "3" friends, or null. */
	public synchronized String friendState(int userId, String doctorId)
	{
		return relation(userId).get(doctorId);
	}

	/** Orders of the user, oldest first. */
	public synchronized List<JsonObject> orders(int userId)
	{
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : orders)
			if (o.get("code_pay_userid").getAsString().equals(String.valueOf(userId)))
				out.add(o.deepCopy());
		return out;
	}

	/** Calls of the user with doctors: spent codes and recorded durations. */
	public synchronized List<JsonObject> calls(int userId)
	{
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : calls)
			if (c.get("user").getAsInt() == userId)
				out.add(c.deepCopy());
		return out;
	}

	public synchronized List<Rec> records(int userId, int type)
	{
		List<Rec> out = new ArrayList<>();
		for (Rec r : recs)
			if (r.user == userId && (type == 0 || r.type == type))
				out.add(r);
		out.sort((a, b) -> b.examtime.compareTo(a.examtime) != 0 ? b.examtime.compareTo(a.examtime) : b.id - a.id);
		return out;
	}

	/** The user's assessment reports, oldest first. */
	public synchronized List<JsonObject> reports(int userId)
	{
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : reports)
			if (o.get("user").getAsInt() == userId)
				out.add(o.deepCopy());
		return out;
	}

	public synchronized void setAppVersion(int versionCode, String versionName, String notes)
	{
		cfg.getAsJsonObject("app").addProperty("versionCode", versionCode);
		cfg.getAsJsonObject("app").addProperty("versionName", versionName);
		cfg.getAsJsonObject("app").addProperty("notes", notes);
	}

	/** Stores an uploaded file and returns the URL it is served at. */
	String saveFile(String prefix, String filename, byte[] data)
	{
		String ext = Pictures.extension(data);
		if (ext == null)
			ext = filename != null && filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? filename.substring(filename.lastIndexOf('.')) : ".bin";
		String name = prefix + "_" + (++nextId) + ext.toLowerCase();
		files.put(name, data);
		return url("files/" + name);
	}

	String newCode(int digits)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < digits; i++)
			b.append(random.nextInt(10));
		return b.toString();
	}

	JsonArray array(List<JsonObject> l)
	{
		JsonArray a = new JsonArray();
		for (JsonObject o : l)
			a.add(o.deepCopy());
		return a;
	}
}
