/*
 * Stand-in for the app's server (see API.md): a small HTTP server on the JDK's com.sun.net.httpserver.
 * It keeps users, tokens, posts, comments, praise, collections, children and the classroom state in
 * memory, seeded from zhiai-seed.json, and computes every answer from the request and that state.
 * It also serves what its answers point at: article pages (/page/<ArtID>), images and audio.
 */
package com.elterio.zhiai.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class StubServer {

	private static final String HEAD = "/img/head.png";
	private static final Set<String> NEED_TOKEN = new HashSet<>(Arrays.asList("/user/getmyinfo",
			"/user/updateinfo", "/user/addchild", "/user/deletechild", "/user/collect", "/user/collections",
			"/user/myitems", "/items/publicitem", "/items/praise", "/items/delete"));
	private static final Set<String> ADDRESSES = new HashSet<>(Arrays.asList("HeadImg", "ImageUrl",
			"PhotoList", "BrowserUrl", "ShareUrl", "Cover", "Url", "images"));
	// keys of the answers, as the model classes name their fields; "#" marks an int
	private static final String[] COMMON = {"#ArtID", "#ClassID", "ClassName", "Title", "SubTitle", "Mark",
			"Description", "Date", "UserName", "HeadImg", "ImageUrl", "PhotoList", "BrowserUrl", "ShareUrl",
			"#PraiseNum", "#CommentNum", "#Hits", "#MemberID"};
	private static final String[] COMMENT = {"UserName", "HeadImg", "Date", "Comment", "PhotoList"};
	private static final String[] QA = {"#id", "Title", "Cover", "Mark", "Url", "last_update", "#Tricks",
			"#Hites", "Player"};
	private static final String[] ZHIBO = {"#id", "#istop", "title", "Title", "time", "content", "images"};
	private static final String[] MEMBER = {"#MemberID", "UserName", "TrueName", "Phone", "HeadImg", "#Sex",
			"csrq", "brdz", "sfyhz", "stjmrq", "bz"};
	private static final String[] CHILD = {"#Id", "#MemberId", "Xm", "Xb", "Csrq", "Xxmc", "Brtc", "AddTime"};

	private final Gson gson = new GsonBuilder().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private HttpServer server;
	private Map<String, Object> seed;
	private Map<String, Object> room;
	private final List<Map<String, Object>> articles = new ArrayList<>();
	private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> tokens = new HashMap<>();
	private final Map<String, Map<String, Object>> classroom = new ConcurrentHashMap<>();
	private final Set<String> inRoom = ConcurrentHashMap.newKeySet();
	private final Set<String> entered = ConcurrentHashMap.newKeySet();
	private final Set<String> named = new HashSet<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final byte[] png = png();
	private final byte[] mp3 = new byte[417 * 40];
	private int nextArtId;
	private int nextId = 1000;

	/** Starts on port (0 = a free one) on 127.0.0.1, seeded from the data file. */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.load();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.url());
		Thread.currentThread().join();
	}

	// ---- classroom state of a user (a mutable map: refuse, sfff, sfjy, kfsfgk, ktmm, ktZt, zxqp) ----

	public Map<String, Object> classroom(String userName) {
		return classroom.computeIfAbsent(userName,
				k -> new ConcurrentHashMap<>((Map<String, Object>) room.get("state")));
	}

	/** /Learn/Login answers resultCode 0 with this message; null or "" lets the user in again. */
	public void turnAway(String userName, String message) {
		classroom(userName).put("refuse", message == null ? "" : message);
	}

	public void kickOut(String userName) {
		classroom(userName).put("sfff", 1);
	}

	public void mute(String userName, boolean muted) {
		classroom(userName).put("sfjy", muted ? 0 : 1);
	}

	/** A password makes the classroom ask for it (kfsfgk 1); null or "" makes it open again. */
	public void setPassword(String userName, String password) {
		boolean none = password == null || password.isEmpty();
		classroom(userName).put("kfsfgk", none ? 0 : 1);
		classroom(userName).put("ktmm", none ? "" : password);
	}

	/** 0 未开始, 1 直播中, 2 已结束, 3 发言中. */
	public void setStatus(String userName, int ktZt) {
		classroom(userName).put("ktZt", ktZt);
	}

	/** The next /Learn/State answer for this user carries zxqp 0 (clear the messages), once. */
	public void clearMessages(String userName) {
		classroom(userName).put("zxqp", 0);
	}

	// ---- data ----

	private void load() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/zhiai-seed.json");
		if (in == null) {
			File f = new File("stubs/server/zhiai-seed.json");
			in = new FileInputStream(f.exists() ? f : new File("zhiai-seed.json"));
		}
		try (InputStreamReader r = new InputStreamReader(in, UTF_8)) {
			seed = gson.fromJson(r, Map.class);
		}
		room = (Map<String, Object>) seed.get("classroom");
		walk(seed);
		named.add(HEAD);
		for (Map<String, Object> a : maps(seed.get("articles"))) {
			a = new LinkedHashMap<>(a);
			List<Map<String, Object>> comments = new ArrayList<>();
			for (Map<String, Object> c : maps(a.get("comments"))) {
				comments.add(new LinkedHashMap<>(c));
			}
			a.put("comments", comments);
			prepare(a);
			articles.add(a);
			nextArtId = Math.max(nextArtId, num(a.get("ArtID")));
		}
		articles.sort((x, y) -> num(x.get("ArtID")) - num(y.get("ArtID")));
		for (int i = 0; i < mp3.length; i += 417) { // silent MPEG-1 layer III frames, 128 kbit/s, mono
			mp3[i] = (byte) 0xFF; mp3[i + 1] = (byte) 0xFB; mp3[i + 2] = (byte) 0x90; mp3[i + 3] = (byte) 0xC4;
		}
	}

	/** Every address the seed names is served; "x_s.png" (a thumbnail) also as "x.png". */
	private void walk(Object o) {
		if (o instanceof Map) {
			for (Object v : ((Map<?, ?>) o).values()) walk(v);
		} else if (o instanceof List) {
			for (Object v : (List<?>) o) walk(v);
		} else if (o instanceof String && ((String) o).startsWith("/")) {
			for (String s : ((String) o).split(",")) {
				named.add(s);
				named.add(s.replace("_s", ""));
			}
		}
	}

	private void prepare(Map<String, Object> a) {
		a.putIfAbsent("Description", a.get("Mark"));
		a.putIfAbsent("Mark", a.get("Description"));
		String text = str(a.get("Description"));
		a.putIfAbsent("Title", text.length() > 20 ? text.substring(0, 20) : text);
		a.putIfAbsent("HeadImg", HEAD);
		a.put("ClassName", ((Map<?, ?>) seed.get("classes")).get(str(a.get("ClassID"))));
		a.put("BrowserUrl", "/page/" + a.get("ArtID"));
		a.put("ShareUrl", "/page/" + a.get("ArtID"));
		for (Map<String, Object> c : maps(a.get("comments"))) c.putIfAbsent("HeadImg", HEAD);
	}

	// ---- requests ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, Object> answer = api(path.toLowerCase(), params(ex));
			if (answer != null) {
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(UTF_8));
			} else {
				resource(ex, path);
			}
		} catch (RuntimeException e) {
			send(ex, 500, "application/json; charset=utf-8", gson.toJson(answer(500, "服务器错误")).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private Map<String, Object> api(String path, Map<String, String> p) {
		Map<String, Object> u = p.get("token") == null ? null : tokens.get(p.get("token"));
		if (u == null && NEED_TOKEN.contains(path)) return answer(401, "请先登录");
		switch (path) {
		case "/user/register": {
			String name = p.get("user");
			if (empty(name) || empty(p.get("pass"))) return answer(0, "用户名和密码不能为空");
			if (users.containsKey(name)) return answer(0, "用户名已存在");
			return loggedIn(newUser(name, p.get("pass"), p.get("phone")), "注册成功");
		}
		case "/user/login": {
			Map<String, Object> user = users.get(p.get("user"));
			if (user == null) return answer(0, "用户名不存在");
			if (empty(p.get("pass")) || !user.get("pass").equals(p.get("pass"))) return answer(0, "密码错误");
			return loggedIn(user, "登录成功");
		}
		case "/user/otherlogin": {
			String id = p.get("userid");
			if (empty(id)) return answer(0, "登录失败");
			Map<String, Object> user = users.get(id);
			if (user == null) {
				user = newUser(id, "", "");
				user.put("TrueName", str(p.get("nickname")));
				user.put("brdz", str(p.get("adder")));
				String sex = str(p.get("sex"));
				user.put("Sex", "1".equals(sex) || "m".equalsIgnoreCase(sex) || "男".equals(sex) ? 1 : 0);
			}
			return loggedIn(user, "登录成功");
		}
		case "/user/getmyinfo": {
			Map<String, Object> m = pick(u, MEMBER);
			m.put("resultCode", 200);
			m.put("resultMessage", "");
			m.put("resulMessage", "");
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> c : maps(u.get("children"))) items.add(pick(c, CHILD));
			m.put("items", items);
			return m;
		}
		case "/user/updateinfo":
			if (p.containsKey("sex")) u.put("Sex", num(p.get("sex")));
			for (String[] k : new String[][] {{"csrq", "csrq"}, {"brdz", "brdz"}, {"sfyhz", "sfyhz"},
					{"stjmsj", "stjmrq"}, {"bz", "bz"}}) {
				if (p.containsKey(k[0])) u.put(k[1], p.get(k[0]));
			}
			return answer(200, "修改成功");
		case "/user/addchild": {
			if (empty(p.get("xm"))) return answer(0, "请填写孩子的姓名");
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("Id", ++nextId);
			c.put("MemberId", u.get("MemberID"));
			for (String k : new String[] {"Xm", "Xb", "Csrq", "Xxmc", "Brtc"}) c.put(k, str(p.get(k.toLowerCase())));
			c.put("AddTime", now());
			maps(u.get("children")).add(c);
			Map<String, Object> m = answer(200, "添加成功");
			m.put("Id", c.get("Id"));
			return m;
		}
		case "/user/deletechild":
			for (Map<String, Object> c : maps(u.get("children"))) {
				if (num(c.get("Id")) == num(p.get("id"))) {
					maps(u.get("children")).remove(c);
					return answer(200, "删除成功");
				}
			}
			return answer(0, "孩子信息不存在");
		case "/user/collect": {
			String type = str(p.get("collecttype")), key = type + ":" + num(p.get("targetid"));
			if (collected(key) == null) return answer(0, "收藏的内容不存在");
			List<String> mine = (List<String>) u.get("collections");
			if (mine.contains(key)) return answer(200, "已收藏");
			mine.add(key);
			return answer(200, "收藏成功");
		}
		case "/user/collections": {
			List<Map<String, Object>> items = new ArrayList<>();
			for (String key : (List<String>) u.get("collections")) {
				Map<String, Object> c = collected(key);
				if (c != null) items.add(0, c);
			}
			return page(items, p);
		}
		case "/user/myitems": {
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> a : articles) {
				if (num(a.get("MemberID")) == num(u.get("MemberID"))) items.add(0, common(a));
			}
			return page(items, p);
		}
		case "/notice/list":
			return page(newest(maps(seed.get("notices")), null), p);
		case "/items/list": {
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> a : articles) {
				if (num(a.get("ClassID")) == num(p.get("classid"))) items.add(0, common(a));
			}
			return page(items, p);
		}
		case "/items/publicitem":
			return publish(u, p);
		case "/items/comments": {
			Map<String, Object> a = article(p.get("artid"));
			if (a == null) return answer(0, "帖子不存在");
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> c : maps(a.get("comments"))) items.add(0, pick(c, COMMENT));
			return page(items, p);
		}
		case "/items/praise": {
			Map<String, Object> a = article(p.get("artid"));
			if (a == null) return answer(0, "帖子不存在");
			a.put("PraiseNum", num(a.get("PraiseNum")) + 1);
			return answer(200, str(a.get("PraiseNum")));
		}
		case "/items/delete": {
			Map<String, Object> a = article(p.get("artid"));
			if (a == null) return answer(0, "帖子不存在");
			if (num(a.get("MemberID")) != num(u.get("MemberID"))) return answer(0, "只能删除自己的发帖");
			articles.remove(a);
			return answer(200, "删除成功");
		}
		case "/radio/channels":
			return page(all(seed.get("channels"), QA), p);
		case "/radio/groups": {
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> g : maps(seed.get("albums"))) {
				Map<String, Object> m = pick(g, QA);
				m.put("Tricks", maps(g.get("items")).size());
				items.add(m);
			}
			return page(items, p);
		}
		case "/radio/items": {
			Map<String, Object> g = album(p.get("gid"));
			if (g == null) return answer(0, "专辑不存在");
			return page(all(g.get("items"), ZHIBO), p);
		}
		case "/live/list":
			return page(all(seed.get("live"), ZHIBO), p);
		case "/learn/login":
		case "/learn/state":
		case "/learn/exit":
			return learn(path, p.get("username"));
		case "/learn/notices": {
			if (empty(p.get("username"))) return answer(0, "请先登录");
			return page(newest(maps(room.get("notices")), str(room.get("id"))), p);
		}
		default:
			return null;
		}
	}

	/** artid -1 (or none): a new post in classid by this user; otherwise a comment on post artid. */
	private Map<String, Object> publish(Map<String, Object> u, Map<String, String> p) {
		String content = str(p.get("content")), photos = str(p.get("files"));
		if (content.isEmpty() && photos.isEmpty()) return answer(0, "内容不能为空");
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("UserName", u.get("UserName"));
		item.put("HeadImg", u.get("HeadImg"));
		item.put("Date", now());
		item.put("PhotoList", photos);
		if (num(p.get("artid")) > 0) {
			Map<String, Object> a = article(p.get("artid"));
			if (a == null) return answer(0, "帖子不存在");
			item.put("Comment", content);
			maps(a.get("comments")).add(item);
		} else {
			if (((Map<?, ?>) seed.get("classes")).get(str(num(p.get("classid")))) == null) return answer(0, "栏目不存在");
			item.put("ArtID", ++nextArtId);
			item.put("ClassID", num(p.get("classid")));
			item.put("MemberID", u.get("MemberID"));
			item.put("Description", content);
			item.put("ImageUrl", photos.split(",")[0]);
			item.put("PraiseNum", 0);
			item.put("Hits", 0);
			item.put("comments", new ArrayList<Map<String, Object>>());
			prepare(item);
			articles.add(item);
		}
		return answer(200, "发表成功");
	}

	private Map<String, Object> learn(String path, String name) {
		if (empty(name)) return answer(0, "请先登录");
		Map<String, Object> s = classroom(name);
		if (!str(s.get("refuse")).isEmpty()) return answer(0, str(s.get("refuse")));
		if (path.equals("/learn/exit") || num(s.get("sfff")) == 1) inRoom.remove(name);
		if (path.equals("/learn/exit")) return answer(200, "已退出课堂");
		Map<String, Object> m = answer(200, path.equals("/learn/login") ? "登录成功" : "");
		if (path.equals("/learn/login")) {
			if (num(s.get("sfff")) == 0) {
				inRoom.add(name);
				entered.add(name);
			}
			m.put("id", str(room.get("id")));
			for (String k : new String[] {"sfff", "sfjy", "kfsfgk", "ktmm"}) m.put(k, str(s.get(k)));
			m.put("ktZt", num(s.get("ktZt")));
			return m;
		}
		m.put("id", num(room.get("id")));
		for (String k : new String[] {"sfff", "sfjy", "ktZt", "zxqp"}) m.put(k, num(s.get(k)));
		m.put("ktsfgk", num(s.get("kfsfgk")));
		m.put("ktmm", str(s.get("ktmm")));
		m.put("userCount", inRoom.size());
		m.put("userSum", entered.size());
		s.put("zxqp", 1);
		return m;
	}

	private Map<String, Object> newUser(String name, String pass, String phone) {
		Map<String, Object> u = new LinkedHashMap<>();
		int id = ++nextId;
		u.put("MemberID", id);
		u.put("UserName", name);
		u.put("pass", pass);
		u.put("Phone", str(phone));
		u.put("HeadImg", "/img/m" + id + ".png");
		u.put("Sex", 0);
		u.put("children", new ArrayList<Map<String, Object>>());
		u.put("collections", new ArrayList<String>());
		named.add("/img/m" + id + ".png");
		users.put(name, u);
		return u;
	}

	private Map<String, Object> loggedIn(Map<String, Object> u, String message) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		Map<String, Object> m = answer(200, message);
		m.put("Token", token);
		m.put("memberId", str(u.get("MemberID")));
		return m;
	}

	/** "1:<ArtID>" an article, "5:<id>" a radio group, as a list_common item; null when gone. */
	private Map<String, Object> collected(String key) {
		String[] k = key.split(":");
		if (k[0].equals("1")) {
			Map<String, Object> a = article(k[1]);
			return a == null ? null : common(a);
		}
		Map<String, Object> g = k[0].equals("5") ? album(k[1]) : null;
		if (g == null) return null;
		Map<String, Object> a = new HashMap<>(g);
		a.put("ArtID", g.get("id"));
		a.put("ClassID", 5);
		a.put("ClassName", "电台专辑");
		a.put("Description", g.get("Mark"));
		a.put("Date", g.get("last_update"));
		a.put("UserName", g.get("Player"));
		a.put("ImageUrl", g.get("Cover"));
		a.put("Hits", g.get("Hites"));
		return pick(a, COMMON);
	}

	private Map<String, Object> common(Map<String, Object> a) {
		Map<String, Object> m = pick(a, COMMON);
		m.put("CommentNum", maps(a.get("comments")).size());
		return m;
	}

	private Map<String, Object> article(String id) {
		for (Map<String, Object> a : articles) {
			if (num(a.get("ArtID")) == num(id)) return a;
		}
		return null;
	}

	private Map<String, Object> album(String id) {
		for (Map<String, Object> g : maps(seed.get("albums"))) {
			if (num(g.get("id")) == num(id)) return g;
		}
		return null;
	}

	private List<Map<String, Object>> all(Object list, String[] keys) {
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> o : maps(list)) items.add(pick(o, keys));
		return items;
	}

	/** Notices by ID, newest first; ktglId fills KtglId when given. */
	private List<Map<String, Object>> newest(List<Map<String, Object>> notices, String ktglId) {
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> n : notices) {
			Map<String, Object> m = new LinkedHashMap<>(n);
			m.put("ID", num(n.get("ID")));
			if (ktglId != null) m.put("KtglId", ktglId);
			items.add(m);
		}
		items.sort((x, y) -> num(y.get("ID")) - num(x.get("ID")));
		return items;
	}

	/** Page "page" (or "toPageNo") from 1, ten items a page. */
	private Map<String, Object> page(List<Map<String, Object>> items, Map<String, String> p) {
		int n = Math.max(1, num(p.containsKey("page") ? p.get("page") : p.get("topageno")));
		int from = Math.min(items.size(), (n - 1) * 10);
		Map<String, Object> m = answer(200, "");
		m.put("items", new ArrayList<>(items.subList(from, Math.min(items.size(), from + 10))));
		return m;
	}

	/** The named keys of src, strings "" when absent, addresses made absolute. */
	private Map<String, Object> pick(Map<String, Object> src, String[] keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) {
			if (k.startsWith("#")) {
				m.put(k.substring(1), num(src.get(k.substring(1))));
			} else {
				String v = str(src.get(k));
				if (v.isEmpty() && k.equals("Title")) v = str(src.get("title"));
				m.put(k, ADDRESSES.contains(k) ? abs(v) : v);
			}
		}
		return m;
	}

	private String abs(String s) {
		if (s.isEmpty()) return s;
		List<String> parts = new ArrayList<>();
		for (String part : s.split(",")) parts.add(part.startsWith("/") ? url() + part : part);
		return String.join(",", parts);
	}

	// ---- pages, images, audio ----

	private void resource(HttpExchange ex, String path) throws IOException {
		Matcher page = Pattern.compile("/page/(\\d+)").matcher(path);
		Map<String, Object> a = page.matches() ? article(page.group(1)) : null;
		if (a != null) {
			a.put("Hits", num(a.get("Hits")) + 1);
			StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
					.append(esc(a.get("Title"))).append("</title></head><body><h1>").append(esc(a.get("Title")))
					.append("</h1><p>").append(esc(a.get("Date"))).append("</p>");
			String photos = str(a.get("PhotoList")).isEmpty() ? str(a.get("ImageUrl")) : str(a.get("PhotoList"));
			for (String img : photos.split(",")) {
				if (!img.isEmpty()) b.append("<img src=\"").append(abs(img)).append("\">");
			}
			b.append("<p>").append(esc(a.get("Description"))).append("</p></body></html>");
			send(ex, 200, "text/html; charset=utf-8", b.toString().getBytes(UTF_8));
		} else if (uploads.containsKey(path)) {
			send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", uploads.get(path));
		} else if (named.contains(path)) {
			boolean image = path.startsWith("/img/");
			send(ex, 200, image ? "image/png" : "audio/mpeg", image ? png : mp3);
		} else {
			send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(UTF_8));
		}
	}

	private static byte[] png() {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, 0xF48FB1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---- HTTP plumbing ----

	/** Query and body parameters (urlencoded or multipart), keys in lower case; files are stored. */
	private Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = str(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(new String(body, ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p);
		} else {
			form(new String(body, UTF_8), p);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8).toLowerCase(),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private void multipart(String body, String boundary, Map<String, String> p) {
		List<String> files = new ArrayList<>();
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), data = part.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!name.find()) continue;
			if (file.find()) {
				if (data.isEmpty()) continue;
				String f = file.group(1).toLowerCase();
				String path = "/img/u" + (++nextId) + (f.endsWith(".png") ? ".png" : ".jpg");
				uploads.put(path, data.getBytes(ISO_8859_1));
				files.add(path);
			} else {
				p.put(name.group(1).toLowerCase(), new String(data.getBytes(ISO_8859_1), UTF_8));
			}
		}
		if (!files.isEmpty()) p.put("files", String.join(",", files));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	private static Map<String, Object> answer(int code, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("resultCode", code);
		m.put("resultMessage", message);
		return m;
	}

	private static List<Map<String, Object>> maps(Object o) {
		return o == null ? Collections.emptyList() : (List<Map<String, Object>>) o;
	}

	private static int num(Object o) {
		if (o instanceof Number) return ((Number) o).intValue();
		try {
			return Integer.parseInt(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String esc(Object o) {
		return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
