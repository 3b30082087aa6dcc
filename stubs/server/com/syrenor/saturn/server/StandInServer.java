/*
 * Stand-in for every server the Saturn app talks to: the media host http://media.example/
 * (images, video bytes with Range, uploads) and, inside CONNECT tunnels answered with TLS from standin.p12, the app API
 * https://api.example/, the feedback portal https://feedback.example/portal.php, https://api.weixin.qq.com (WeChat OAuth),
 * https://api.weibo.com (Weibo user info) and https://api.weibo.cn (signed video URLs, Weibo guest login).
 * Every host is answered over plain http as well.
 * It is an HTTP proxy on 127.0.0.1: the JVM's http(s).proxyHost/Port properties send the app here (StandInNetwork in the
 * tests). All state is in memory, seeded from seed.json; every answer is computed from that state and the request.
 */
package com.syrenor.saturn.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StandInServer {
    public static final String KEY_FILE = "standin.p12", KEY_PASSWORD = "standin", SEED_FILE = "seed.json";
    static final int VIDEO_BYTES = 256 * 1024;

    /** One request as received: method, host, path (no leading slash), query + form/multipart text params, file parts. */
    public static final class Req {
        public final String method, scheme, host, path, authorization;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> headers;
        Req(String method, String scheme, String host, String path, Map<String, String> headers) {
            this.method = method; this.scheme = scheme; this.host = host; this.path = path; this.headers = headers;
            this.authorization = headers.get("authorization");
        }
        @Override public String toString() { return method + " " + host + "/" + path + " " + params; }
    }

    /** A stored comment; parentId is the comment replied to ("0" for a root comment), rootId the root it is listed under. */
    public static final class Comment {
        public final String id, vid, uid, parentId, rootId, content, ctime;
        Comment(String id, String vid, String uid, String parentId, String rootId, String content) {
            this.id = id; this.vid = vid; this.uid = uid; this.parentId = parentId; this.rootId = rootId; this.content = content; this.ctime = now();
        }
    }

    static final class Person {
        String uid, name, description = "", avatar, channel, ctime = now(), did = "", refUid = "";
        int userType, sex;
        long followers, following;
    }

    static final class Video { String vid, mid, title, channel, author, pic, video; long duration, attitudes; }

    static final class Notice { String id, to, from, vid, comment, reply, ctime = now(); boolean read; }

    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Resp {
        int status = 200; String type = "application/json; charset=utf-8"; byte[] body; final Map<String, String> headers = new LinkedHashMap<>();
        Resp(byte[] body) { this.body = body; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final SSLContext ssl;
    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });
    private long nextId = 100000;

    private final Map<String, Person> people = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), expiries = new HashMap<>();
    private final Map<String, String> phones = new HashMap<>(), authCodes = new HashMap<>(), thirdParty = new HashMap<>(), wxTokens = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    /** uid + "/" + kind (favour, collection, history, unlike, report) -> vid -> time, oldest first. */
    private final Map<String, LinkedHashMap<String, String>> actions = new HashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, Set<String>> sysSeen = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>(), media = new HashMap<>();
    private final Map<String, List<JsonObject>> feedbackCards = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final List<Req> requests = new ArrayList<>();

    // ---------------------------------------------------------------- start, stop, what tests may read

    /** Starts on 127.0.0.1:port (0 = any free port), reading seed.json and standin.p12 from dir (e.g. new File("stubs/server")). */
    public static StandInServer start(int port, File dir) throws IOException, GeneralSecurityException {
        return new StandInServer(port, dir);
    }

    private StandInServer(int port, File dir) throws IOException, GeneralSecurityException {
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, SEED_FILE)), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        try (InputStream in = new FileInputStream(new File(dir, KEY_FILE))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEY_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEY_PASSWORD.toCharArray());
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        }
        for (JsonElement e : seed.getAsJsonArray("authors")) {
            JsonObject a = e.getAsJsonObject();
            Person p = new Person();
            p.uid = str(a, "id"); p.name = str(a, "name"); p.description = str(a, "description"); p.avatar = str(a, "avatar_large");
            p.channel = str(a, "channel"); p.userType = 1; p.followers = a.get("follower_count").getAsLong(); p.following = a.get("following_count").getAsLong();
            people.put(p.uid, p);
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            Video v = gson.fromJson(e, Video.class);
            videos.put(v.vid, v);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            comments.add(new Comment(id(), str(c, "vid"), str(c, "uid"), "0", null, str(c, "content")));
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket s = serverSocket.accept();
                    pool.execute(() -> connection(s));
                } catch (IOException ignored) { }
            }
        }, "stand-in-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() { return serverSocket.getLocalPort(); }

    public void stop() throws IOException { serverSocket.close(); pool.shutdownNow(); }

    /** The auth code the last account/mobile/authcode request for this phone issued (what the SMS would carry), or null. */
    public synchronized String authCodeFor(String phone) { return authCodes.get(phone); }

    /** Every request received so far (CONNECTs excluded), oldest first. */
    public synchronized List<Req> requests() { return new ArrayList<>(requests); }

    /** Every log entry (one JSON object of the log_str array) that logs/upload received. */
    public synchronized List<String> logs() { return new ArrayList<>(logs); }

    /** Every comment and reply stored (seeded ones first). */
    public synchronized List<Comment> comments() { return new ArrayList<>(comments); }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("stand-in server: proxy http://127.0.0.1:" + s.port() + "  e.g. curl -x http://127.0.0.1:" + s.port() + " http://api.example/video/channels");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP/1.1 on plain sockets

    private void connection(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] rl = line.split(" ");
            Map<String, String> headers = readHeaders(in);
            if (rl[0].equals("CONNECT")) {
                String host = rl[1].replaceFirst(":\\d+$", "");
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
                SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(s, host, s.getPort(), true);
                tls.setUseClientMode(false);
                InputStream tin = new BufferedInputStream(tls.getInputStream());
                String tline = readLine(tin);
                if (tline == null || tline.isEmpty()) return;
                String[] trl = tline.split(" ");
                exchange(trl[0], "https://" + host + trl[1], readHeaders(tin), tin, tls.getOutputStream());
                tls.close();
            } else {
                String target = rl[1].startsWith("/") ? "http://" + headers.getOrDefault("host", "api.example") + rl[1] : rl[1];
                exchange(rl[0], target, headers, in, s.getOutputStream());
            }
        } catch (Exception ignored) {
            // the client went away or spoke something else; nothing to answer
        }
    }

    private void exchange(String method, String target, Map<String, String> headers, InputStream in, OutputStream out) throws IOException {
        URI uri = URI.create(target);
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        new DataInputStream(in).readFully(body);
        Req r = new Req(method, uri.getScheme(), uri.getHost(), uri.getRawPath() == null ? "" : uri.getRawPath().replaceFirst("^/+", ""), headers);
        parseForm(uri.getRawQuery(), r.params);
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        else if (type.startsWith("multipart/form-data")) parseMultipart(type, body, r);
        Resp resp;
        synchronized (this) {
            requests.add(r);
            try {
                resp = route(r);
            } catch (ApiError e) {
                resp = json(obj("code", e.code, "error", e.getMessage()));
                if (e.code == 404) resp.status = 404;
            } catch (RuntimeException e) {
                resp = json(obj("code", 1000, "error", String.valueOf(e)));
                resp.status = 500;
            }
        }
        StringBuilder h = new StringBuilder("HTTP/1.1 " + resp.status + (resp.status < 300 ? " OK" : " Error") + "\r\n");
        h.append("Content-Type: ").append(resp.type).append("\r\nContent-Length: ").append(resp.body.length).append("\r\nConnection: close\r\n");
        resp.headers.forEach((k, v) -> h.append(k).append(": ").append(v).append("\r\n"));
        out.write(h.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!method.equals("HEAD")) out.write(resp.body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') sb.append((char) c);
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int c = h.indexOf(':');
            if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
        }
        return headers;
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String kv : form.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) into.put(URLDecoder.decode(kv, "UTF-8"), "");
            else into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(String type, byte[] body, Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) throw new ApiError(1000, "multipart without boundary");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(name.group(1), bytes);
            else r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- routing

    private Resp route(Req r) {
        switch (r.host) {
            case "media.example": return media(r);
            case "feedback.example": return portal(r);
            case "api.example": {
                JsonObject o = api(r);
                if (!o.has("code")) o.addProperty("code", 0);
                return json(o);
            }
            default: return json(external(r));
        }
    }

    private JsonObject api(Req r) {
        String m = r.method;
        switch (r.path) {
            // account
            case "account/init_guest": {
                Person g = newPerson("游客" + (nextId + 1), 0);
                g.did = opt(r, "did", "");
                return session(g);
            }
            case "account/refresh_token": {
                Person p = person(need(r, "uid"));
                if (!p.uid.equals(tokens.get(need(r, "token")))) throw new ApiError(1002, "token does not belong to uid");
                return obj("token", token(p));
            }
            case "account/mobile/authcode": {
                String phone = need(r, "data");
                if (!phone.matches("1\\d{10}")) throw new ApiError(1025, "bad phone number");
                authCodes.put(phone, String.format("%04d", random.nextInt(10000)));
                return obj();
            }
            case "account/mobile/authcode/active": {
                String phone = need(r, "data"), code = need(r, "code");
                if (!code.equals(authCodes.get(phone))) throw new ApiError(1023, "wrong auth code");
                authCodes.remove(phone);
                String uid = phones.get(phone);
                if (uid == null) phones.put(phone, uid = newPerson("用户" + phone.substring(7), 1).uid);
                return session(people.get(uid));
            }
            case "account/login/weixin": case "account/login/weibo": case "account/login/qq": {
                JsonObject d;
                try { d = new JsonParser().parse(need(r, "data")).getAsJsonObject(); } catch (RuntimeException e) { throw new ApiError(1010, "data is not a JSON object"); }
                boolean weibo = r.path.endsWith("weibo");
                String id = str(d, weibo ? "idstr" : "openid");
                if (id == null && weibo) id = str(d, "id");
                if (id == null) throw new ApiError(1010, "no user id in data");
                String key = r.path + ":" + id, uid = thirdParty.get(key);
                if (uid == null) {
                    Person p = newPerson(str(d, weibo ? "screen_name" : "nickname"), 1);
                    p.avatar = str(d, weibo ? "avatar_large" : "headimgurl");
                    thirdParty.put(key, uid = p.uid);
                }
                return session(people.get(uid));
            }
            case "account/info":
                if (m.equals("PATCH")) { me(r).name = need(r, "data"); return obj(); }
                return obj("user", user(me(r)), "token", obj("code", r.authorization, "expire", expiries.get(r.authorization)));
            case "account/nickname": me(r).name = need(r, "data"); return obj();
            case "account/description": me(r).description = need(r, "data"); return obj();
            case "account/avatar": me(r).avatar = need(r, "data"); return obj();
            case "account/userinfo": return obj("user_info", author(person(need(r, "id")), meOpt(r)));
            case "action/upload_avatar": {
                me(r);
                byte[] file = r.files.get("filename");
                if (file == null || file.length == 0) throw new ApiError(1000, "missing file part filename");
                String pid = "pic" + id(), url = "http://media.example/upload/" + pid;
                uploads.put("upload/" + pid, file);
                JsonObject pic = obj("url", url, "width", "180", "height", "180");
                return obj("avatar_url", url, "pid", pid, "pic_info", obj("thumbnail", pic, "bmiddle", pic, "middleplus", pic));
            }
            // feed and video
            case "video/channels": return channels("channels");
            case "video/recommend/userchannels": return channels("user_channels");
            case "video/show": {
                String channel = opt(r, "containerid", "");
                if (!channel.isEmpty() && !hasChannel(channel)) throw new ApiError(1000, "unknown containerid " + channel);
                Person me = meOpt(r);
                Set<String> disliked = me == null ? Collections.emptySet() : actions(me, "unlike").keySet();
                return pageOfVideos(r, 10, v -> (channel.isEmpty() || v.channel.equals(channel)) && !disliked.contains(v.vid), me);
            }
            case "video/timeline": {
                Video cur = videos.get(opt(r, "oid", ""));
                String mid = opt(r, "mid", "");
                if (cur == null && mid.isEmpty()) throw new ApiError(1000, "missing oid or mid");
                return pageOfVideos(r, 10, v -> v != cur && !v.mid.equals(mid) && (cur == null || v.channel.equals(cur.channel)), meOpt(r));
            }
            case "video/detail": return obj("data", feed(video(need(r, "id")), meOpt(r)));
            case "video/search": {
                // the app URL-encodes containerid itself before the query string encodes it again
                String cid = URLDecoder.decode(need(r, "containerid"), StandardCharsets.UTF_8), q = cid.contains("q=") ? cid.substring(cid.indexOf("q=") + 2).split("&")[0].trim() : "";
                if (q.isEmpty()) throw new ApiError(1000, "no keyword (q=) in containerid");
                String kw = q.toLowerCase(Locale.ROOT);
                return pageOfVideos(r, 20, v -> v.title.toLowerCase(Locale.ROOT).contains(kw), meOpt(r));
            }
            case "video/wbhot": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("hot")) list.add(obj("title_sub", e.getAsString()));
                return obj("hot_list", list);
            }
            // comments
            case "comment/comment":
                if (m.equals("GET")) {
                    Video v = video(need(r, "vid"));
                    return commentPage(r, c -> c.vid.equals(v.vid) && c.rootId == null, "root_comments");
                } else if (m.equals("DELETE")) {
                    Person me = me(r);
                    Comment c = comment(need(r, "comment_id"));
                    if (!c.uid.equals(me.uid)) throw new ApiError(1000, "not your comment");
                    comments.removeIf(x -> x == c || c.id.equals(x.rootId));
                    return obj();
                } else {
                    Person me = me(r);
                    Comment c = new Comment(id(), video(need(r, "vid")).vid, me.uid, "0", null, need(r, "comment"));
                    comments.add(c);
                    return obj("commentId", c.id, "comment", commentJson(c));
                }
            case "comment/reply": {
                Person me = me(r);
                Comment parent = comment(need(r, "comment_id"));
                Comment c = new Comment(id(), video(need(r, "vid")).vid, me.uid, parent.id, parent.rootId == null ? parent.id : parent.rootId, need(r, "comment"));
                comments.add(c);
                if (!parent.uid.equals(me.uid)) {
                    Notice n = new Notice();
                    n.id = id(); n.to = parent.uid; n.from = me.uid; n.vid = c.vid; n.comment = parent.content; n.reply = c.content;
                    notices.add(n);
                }
                return obj("commentId", c.id, "comment", commentJson(c));
            }
            case "video/reply": {
                Comment root = comment(need(r, "comment_id"));
                return commentPage(r, c -> root.id.equals(c.rootId), "comments");
            }
            // profiles, relations
            case "profile/show": {
                Person a = person(need(r, "id"));
                return pageOfVideos(r, 10, v -> v.author.equals(a.uid), meOpt(r));
            }
            case "profile/usercomment": {
                Person a = person(need(r, "uid")), me = meOpt(r);
                List<Comment> mine = newestFirst(comments, c -> c.uid.equals(a.uid));
                List<Comment> page = after(mine, c -> c.id, r, num(r, "size", 10));
                JsonArray data = new JsonArray();
                for (Comment c : page) data.add(obj("content", c.content, "ctime", c.ctime, "video", feed(videos.get(c.vid), me)));
                return obj("data", data, "total", mine.size(), "since_id", next(mine, page, c -> c.id), "max_id", "0");
            }
            case "user/friend": {
                Person me = me(r);
                Set<String> mine = follows.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
                if (m.equals("GET")) return users(r, new ArrayList<>(mine), "size", me);
                Person other = person(need(r, "flowing_uid"));
                if (other == me) throw new ApiError(1000, "cannot follow yourself");
                if (m.equals("DELETE")) mine.remove(other.uid); else mine.add(other.uid);
                return obj();
            }
            case "video/recommend/userlist": {
                String channel = need(r, "containerid");
                List<String> ids = people.values().stream().filter(p -> channel.equals(p.channel)).map(p -> p.uid).collect(Collectors.toList());
                return users(r, ids, "count", meOpt(r));
            }
            // actions and lists
            case "action/history": case "action/collection": case "action/favour": {
                Map<String, String> list = actions(me(r), r.path.substring(7));
                if (m.equals("POST")) {
                    String vid = video(need(r, "vid")).vid;
                    list.remove(vid);
                    list.put(vid, now());
                    return obj();
                }
                if (m.equals("DELETE")) {
                    for (String vid : need(r, "vid").split(",")) list.remove(vid.trim());
                    return obj();
                }
                List<String> vids = new ArrayList<>(list.keySet());
                Collections.reverse(vids);
                int offset = num(r, "offset", 0), size = num(r, "size", 20), end = Math.min(vids.size(), offset + size);
                JsonArray items = new JsonArray();
                for (String vid : vids.subList(Math.min(offset, end), end)) items.add(feed(videos.get(vid), me(r)));
                return obj("video_list", items, "total", vids.size(), "total_count", vids.size(), "offset", end < vids.size() ? end : 0, "since_id", 0, "max_id", 0);
            }
            case "action/unlike": case "action/report":
                actions(me(r), r.path.substring(7)).put(video(need(r, "vid")).vid, now());
                return obj();
            // notifications, feedback, version, logs
            case "notification/count": {
                Person me = me(r);
                long unread = notices.stream().filter(n -> n.to.equals(me.uid) && !n.read).count();
                long sys = seed.getAsJsonArray("notices").size() - sysSeen.getOrDefault(me.uid, Collections.emptySet()).size();
                return obj("count", unread, "syscount", sys);
            }
            case "notification/user": {
                Person me = me(r);
                List<Notice> mine = newestFirst(notices, n -> n.to.equals(me.uid));
                List<Notice> page = after(mine, n -> n.id, r, num(r, "size", 20));
                JsonArray list = new JsonArray();
                for (Notice n : page) {
                    Person from = people.get(n.from);
                    list.add(obj("id", n.id, "nickname", from.name, "avatar", from.avatar, "vid", n.vid, "ctime", n.ctime, "comment", n.comment,
                            "ncontent", n.reply, "nstatus", n.read ? 1 : 0, "ntype", 2, "replay", n.reply, "video", feed(videos.get(n.vid), me)));
                    n.read = true;
                }
                return obj("notifications", list, "since_id", next(mine, page, n -> n.id), "max_id", "0");
            }
            case "notification/sys": {
                Person me = meOpt(r);
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("notices")) all.add(e.getAsJsonObject().deepCopy());
                all.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
                List<JsonObject> page = after(all, n -> str(n, "id"), r, num(r, "size", 20));
                for (JsonObject n : page) {
                    boolean seen = me != null && !sysSeen.computeIfAbsent(me.uid, k -> new HashSet<>()).add(str(n, "id"));
                    n.addProperty("status", seen ? "1" : "0");
                }
                return obj("notifications", page, "since_id", next(all, page, n -> str(n, "id")));
            }
            case "action/feedback": {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("content", need(r, "content"));
                f.put("ftype", opt(r, "ftype", ""));
                f.put("contact", opt(r, "contact", ""));
                feedback.add(f);
                return obj();
            }
            case "version/info": return obj("version_info", seed.get("version"));
            case "logs/upload": {
                JsonArray a;
                try { a = new JsonParser().parse(need(r, "log_str")).getAsJsonArray(); } catch (RuntimeException e) { throw new ApiError(1000, "log_str is not a JSON array"); }
                for (JsonElement e : a) logs.add(e.toString());
                return obj("code", "10000");
            }
            default: throw new ApiError(404, "no such path: " + r.path);
        }
    }

    private JsonObject external(Req r) {
        switch (r.host + "/" + r.path) {
            case "api.weixin.qq.com/sns/oauth2/access_token": {
                String code = need(r, "code"), token = hex(16), openid = "o" + Integer.toHexString(code.hashCode());
                need(r, "appid");
                wxTokens.put(token, openid);
                return obj("access_token", token, "expires_in", "7200", "refresh_token", hex(16), "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + openid);
            }
            case "api.weixin.qq.com/sns/userinfo": {
                String openid = wxTokens.get(need(r, "access_token"));
                if (openid == null || !openid.equals(need(r, "openid"))) throw new ApiError(40001, "invalid access_token");
                return obj("openid", openid, "nickname", "微信用户" + openid.substring(1, 5), "sex", 1, "province", "", "city", "", "country", "CN",
                        "headimgurl", "http://media.example/avatar/" + openid + ".png", "unionid", "u" + openid);
            }
            case "api.weibo.com/2/users/show.json": {
                need(r, "access_token");
                String uid = need(r, "uid");
                return obj("id", uid, "idstr", uid, "screen_name", "微博用户" + uid, "name", "微博用户" + uid, "description", "", "gender", "m",
                        "profile_image_url", "http://media.example/avatar/wb" + uid + ".png", "avatar_large", "http://media.example/avatar/wb" + uid + ".png");
            }
            case "api.weibo.cn/2/!/statuses/get_ssig_url": case "api.socialmobile.example/2/!/statuses/get_ssig_url": {
                String url = need(r, "url");
                return obj("result", 0, "result_data", obj("ssig_url", url + (url.contains("?") ? "&" : "?") + "ssig=" + hex(8)));
            }
            case "api.weibo.cn/2/guest/login": return obj("gsid", "_2A" + hex(12), "uid", String.valueOf(7000000000L + Long.parseLong(id())));
            default: throw new ApiError(404, "no such path: " + r.host + "/" + r.path);
        }
    }

    /** feedback.example/portal.php: a=get_feedback lists the cards a user sent, a=feedback adds one. */
    private Resp portal(Req r) {
        if (!r.path.equals("portal.php")) throw new ApiError(404, "no such path: " + r.path);
        List<JsonObject> cards = feedbackCards.computeIfAbsent(need(r, "user_id"), k -> new ArrayList<>());
        String a = need(r, "a");
        if (a.equals("get_feedback")) return json(obj("retcode", 0, "data", obj("cards", cards, "unread", 0)));
        if (!a.equals("feedback")) throw new ApiError(1000, "unknown a=" + a);
        String content = opt(r, "content", ""), pic = opt(r, "pic_id", "");
        if ((content.isEmpty() || content.equals("null")) && pic.isEmpty()) throw new ApiError(1000, "missing content or pic_id");
        cards.add(obj("uuid", need(r, "uuid"), "content", content, "pic_id", pic, "form", 0, "date", System.currentTimeMillis(), "mark", ""));
        return json(obj("retcode", 0));
    }

    /** media.example: uploads as stored, *.png/*.jpg as generated images, anything else as generated bytes with Range. */
    private Resp media(Req r) {
        byte[] bytes = uploads.get(r.path);
        boolean image = bytes != null || r.path.matches(".*\\.(png|jpg)");
        if (bytes == null) bytes = media.computeIfAbsent(r.path, p -> image ? png(p) : bytes(p));
        Resp resp = new Resp(bytes);
        resp.type = image ? "image/png" : r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4";
        resp.headers.put("Accept-Ranges", "bytes");
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(r.headers.getOrDefault("range", ""));
        if (range.matches()) {
            int from = Integer.parseInt(range.group(1)), to = range.group(2).isEmpty() ? bytes.length - 1 : (int) Math.min(Long.parseLong(range.group(2)), bytes.length - 1);
            if (from >= bytes.length || from > to) {
                resp.status = 416; resp.body = new byte[0];
                resp.headers.put("Content-Range", "bytes */" + bytes.length);
            } else {
                resp.status = 206; resp.body = Arrays.copyOfRange(bytes, from, to + 1);
                resp.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            }
        }
        return resp;
    }

    private static byte[] png(String path) {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    private static byte[] bytes(String path) {
        byte[] b = new byte[VIDEO_BYTES];
        new Random(path.hashCode()).nextBytes(b);
        System.arraycopy("\0\0\0\u0018ftypmp42".getBytes(StandardCharsets.ISO_8859_1), 0, b, 0, 12);
        return b;
    }

    // ---------------------------------------------------------------- answers built from state

    private JsonObject session(Person p) {
        return obj("user", user(p), "token", token(p));
    }

    private JsonObject token(Person p) {
        String code = hex(16), expire = String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        tokens.put(code, p.uid);
        expiries.put(code, expire);
        return obj("code", code, "expire", expire);
    }

    private JsonObject user(Person p) {
        return obj("uid", p.uid, "nickname", p.name, "avatar", p.avatar, "description", p.description, "sex", p.sex, "user_type", p.userType,
                "ref_uid", p.refUid, "did", p.did, "ctime", p.ctime, "first_binding", "0");
    }

    private JsonObject author(Person p, Person viewer) {
        long followers = p.followers + follows.values().stream().filter(s -> s.contains(p.uid)).count();
        long following = p.following + follows.getOrDefault(p.uid, Collections.emptySet()).size();
        boolean follow = viewer != null && follows.getOrDefault(viewer.uid, Collections.emptySet()).contains(p.uid);
        return obj("id", p.uid, "name", p.name, "description", p.description, "avatar_large", p.avatar, "followers_desc", followers + "粉丝",
                "follower_count", followers, "following_count", following, "follow", follow ? 1 : 0);
    }

    private JsonObject feed(Video v, Person viewer) {
        JsonObject pic = obj("url", v.pic, "width", "160", "height", "90");
        long likes = actions.entrySet().stream().filter(e -> e.getKey().endsWith("/favour") && e.getValue().containsKey(v.vid)).count();
        JsonArray details = new JsonArray();
        for (String label : new String[]{"mp4_hd_url", "mp4_sd_url"}) details.add(obj("videoInfoId", v.vid, "label", label, "size", VIDEO_BYTES, "bitrate", 500000));
        JsonObject mi = obj("object_id", v.vid, "name", v.title, "title", v.title, "duration", v.duration,
                "comments", String.valueOf(comments.stream().filter(c -> c.vid.equals(v.vid)).count()), "attitudes", String.valueOf(v.attitudes + likes),
                "online_users", "", "online_users_number", "0", "authorid", v.author, "mp4_hd_url", v.video, "mp4_sd_url", v.video, "stream_url", v.video,
                "prefetch_size", 0, "pic", obj("pic_small", pic, "pic_middle", pic, "pic_big", pic), "video_details", details);
        Map<String, String> collected = viewer == null ? Collections.emptyMap() : actions(viewer, "collection");
        Map<String, String> liked = viewer == null ? Collections.emptyMap() : actions(viewer, "favour");
        Map<String, String> played = viewer == null ? Collections.emptyMap() : actions(viewer, "history");
        return obj("vid", v.vid, "mid", v.mid, "expo_id", "", "recom_code", "", "channel", v.channel, "play_time", played.get(v.vid),
                "collect_time", collected.get(v.vid), "media_info", mi, "user", author(people.get(v.author), viewer),
                "action", obj("is_collect", collected.containsKey(v.vid), "is_favour", liked.containsKey(v.vid)));
    }

    private JsonObject pageOfVideos(Req r, int defaultCount, Predicate<Video> which, Person viewer) {
        List<Video> all = videos.values().stream().filter(which).collect(Collectors.toList());
        int page = num(r, "page", 1), count = num(r, "count", defaultCount);
        if (page < 1 || count < 1) throw new ApiError(1000, "bad page or count");
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) items.add(feed(all.get(i), viewer));
        return obj("video_list", items, "total", all.size(), "total_count", all.size(), "offset", 0, "since_id", 0, "max_id", 0);
    }

    private JsonObject users(Req r, List<String> ids, String countParam, Person viewer) {
        int page = num(r, "page", 1), count = num(r, countParam, 20);
        if (page < 1 || count < 1) throw new ApiError(1000, "bad page or " + countParam);
        JsonArray users = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(ids.size(), page * count); i++) users.add(author(people.get(ids.get(i)), viewer));
        return obj("users", users, "total", ids.size());
    }

    private JsonObject channels(String key) {
        JsonArray data = new JsonArray();
        int i = 0;
        for (JsonElement e : seed.getAsJsonArray(key)) {
            String id = str(e.getAsJsonObject(), "container_id");
            data.add(obj("name", str(e.getAsJsonObject(), "name"), "container_id", id, "index", i++, "extra", obj("containerid", id, "count", 5, "page", 1, "v_p", 0)));
        }
        return obj("version", "1", "data", data);
    }

    private boolean hasChannel(String id) {
        for (JsonElement e : seed.getAsJsonArray("channels")) if (id.equals(str(e.getAsJsonObject(), "container_id"))) return true;
        return false;
    }

    private JsonObject commentPage(Req r, Predicate<Comment> which, String key) {
        JsonObject into = obj();
        List<Comment> all = newestFirst(comments, which);
        List<Comment> page = after(all, c -> c.id, r, num(r, "count", 20));
        JsonArray list = new JsonArray();
        for (Comment c : page) list.add(commentJson(c));
        into.add(key, list);
        into.addProperty("since_id", next(all, page, c -> c.id));
        into.addProperty("max_id", "0");
        return into;
    }

    private JsonObject commentJson(Comment c) {
        List<Comment> replies = comments.stream().filter(x -> c.id.equals(x.rootId)).collect(Collectors.toList());
        JsonArray shown = new JsonArray();
        for (Comment x : replies.subList(0, Math.min(3, replies.size()))) shown.add(commentJson(x));
        return obj("comment_id", c.id, "parent_id", c.parentId, "vid", c.vid, "uid", c.uid, "content", c.content, "ctime", c.ctime,
                "user", user(people.get(c.uid)), "like_num", 0, "islike", 0, "replys", replies.size(), "comments", shown);
    }

    // ---------------------------------------------------------------- state and parameter helpers

    private Person newPerson(String name, int type) {
        Person p = new Person();
        p.uid = id(); p.name = name; p.userType = type;
        p.avatar = "http://media.example/avatar/" + p.uid + ".png";
        people.put(p.uid, p);
        return p;
    }

    private Person meOpt(Req r) {
        if (r.authorization == null || r.authorization.isEmpty()) return null;
        String uid = tokens.get(r.authorization);
        if (uid == null) throw new ApiError(1002, "unknown token");
        return people.get(uid);
    }

    private Person me(Req r) {
        Person p = meOpt(r);
        if (p == null) throw new ApiError(1001, "no Authorization token");
        return p;
    }

    private Person person(String uid) {
        Person p = people.get(uid);
        if (p == null) throw new ApiError(1027, "no such user " + uid);
        return p;
    }

    private Video video(String vid) {
        Video v = videos.get(vid);
        if (v == null) throw new ApiError(1000, "no such video " + vid);
        return v;
    }

    private Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        throw new ApiError(1000, "no such comment " + id);
    }

    private LinkedHashMap<String, String> actions(Person p, String kind) {
        return actions.computeIfAbsent(p.uid + "/" + kind, k -> new LinkedHashMap<>());
    }

    private static <T> List<T> newestFirst(List<T> list, Predicate<T> which) {
        List<T> out = list.stream().filter(which).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    /** The page of a newest-first list after since_id (absent, empty or "0" = from the start); ids are numeric. */
    private static <T> List<T> after(List<T> newestFirst, Function<T, String> id, Req r, int size) {
        String s = opt(r, "since_id", "0");
        long since;
        try { since = s.isEmpty() || s.equals("0") ? Long.MAX_VALUE : Long.parseLong(s); } catch (NumberFormatException e) { throw new ApiError(1000, "bad since_id"); }
        if (size < 1) throw new ApiError(1000, "bad size");
        List<T> rest = newestFirst.stream().filter(t -> Long.parseLong(id.apply(t)) < since).collect(Collectors.toList());
        return rest.subList(0, Math.min(size, rest.size()));
    }

    /** since_id for the next page: the last id given, or "0" when nothing older is left. */
    private static <T> String next(List<T> all, List<T> page, Function<T, String> id) {
        return page.isEmpty() || all.indexOf(page.get(page.size() - 1)) == all.size() - 1 ? "0" : id.apply(page.get(page.size() - 1));
    }

    private static String need(Req r, String key) {
        String v = r.params.get(key);
        if (v == null || v.trim().isEmpty()) throw new ApiError(1000, "missing parameter " + key);
        return v;
    }

    private static String opt(Req r, String key, String def) {
        String v = r.params.get(key);
        return v == null ? def : v;
    }

    private static int num(Req r, String key, int def) {
        String v = r.params.get(key);
        if (v == null || v.isEmpty()) return def;
        try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw new ApiError(1000, "bad number " + key + "=" + v); }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String id() { return String.valueOf(++nextId); }

    private String hex(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private Resp json(JsonObject o) {
        return new Resp(gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
