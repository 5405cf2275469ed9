/*
 * Stand-in for the app's backend: the API server behind net/BaseApi (https://prod.example in
 * release; here the app's local environment 2, http://local.example:8080, with local.example
 * pointed at 127.0.0.1 by stubs/hosts) and its websocket push channel (PushServer, on port + 1).
 * State lives in memory: accounts with phone codes, passwords and tokens, profiles, posts with
 * uploaded photos (served back under /files/), comments, likes, follows, blocks, reports, shares,
 * the daily anonymity quota, reputation earned from what happens, version info and feedback.
 * Replies use the envelope the app parses: {"meta":{"code":200,"message":""},"data":...}; failures
 * carry another code and a message (401 for a missing or unknown Token header where a user is
 * needed). The location of a caller is read from the User-Agent the app sends
 * ("... loc/<lat>,<lng> city/<city code>"). Start: ApiServer.start(8080) or main().
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class ApiServer implements HttpHandler {

    /** Paging size when the app sends no limit; radius of "nearby" in km. */
    static final int LIMIT = 20;
    static final double NEAR_KM = 20;
    /** Accounts are numbered above 100000 (the app talks back only to those); aliases above 50000000. */
    static final int ALIAS_BASE = 50000000;
    /** The sender of notices: the app counts and clears its review badge by sender 2. */
    static final Map<String, Object> SYSTEM = map("id", 2, "anonymous", 0, "nickname", "系统通知");

    public static final class Account {
        public int id, gender;
        public String phone, password, nickname, avatar, bgimg, mood, city = "";
        public double lat, lng;
        public boolean located;
        /** Reputation events: {epoch seconds, points}. */
        public final List<long[]> reputation = new ArrayList<>();
    }

    public static final class Post {
        public int id, author, live, anonymous, floors;
        public String content, photo, poid, city = "";
        public double lat, lng;
        public boolean located, deleted;
        public long created;
        public final Set<Integer> votes = new LinkedHashSet<>();
    }

    public static final class Comment {
        /** by: the account; ident: the id shown (the author's alias on an anonymous post); at: replied id. */
        public int id, feed, by, ident, at, floor;
        public String content;
        public long created;
        public boolean deleted;
        public final Set<Integer> votes = new LinkedHashSet<>();
    }

    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final List<Post> feeds = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    /** "from>to" pairs. */
    public final Set<String> follows = new LinkedHashSet<>(), blocks = new LinkedHashSet<>();
    /** The params of each report, share and feedback, plus "user_id". */
    public final List<Map<String, String>> abuses = new ArrayList<>(), shares = new ArrayList<>(),
            feedbacks = new ArrayList<>();
    /** Every frame pushed to a client (chat messages and notices), as JSON. */
    public final List<String> pushes = new ArrayList<>();
    /** Ads of the nearby feed: maps of id, ad_type, image, data. */
    public final List<Map<String, Object>> ads = new ArrayList<>();
    public int anonymityQuota = 3;

    final Map<String, Integer> tokens = new HashMap<>(), pushOwner = new HashMap<>(), aliases = new HashMap<>();
    final Map<Integer, Integer> aliasOwner = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), pushTokens = new HashMap<>();
    final Map<String, Map<String, String>> places = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> cities = new HashMap<>();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final int port;
    HttpServer http;
    PushServer push;
    int lastUser, lastFeed, lastComment, lastAlias, lastFile;
    Map<String, Object> version;

    private ApiServer(int port) {
        this.port = port;
        try {
            for (String line : Files.readAllLines(Paths.get("src/main/res/raw/city_code"), StandardCharsets.UTF_8)) {
                String[] kv = line.trim().split("\\s+");
                if (kv.length == 2) cities.put(kv[0], kv[1]);
            }
        } catch (IOException e) {
            // city names fall back to their codes
        }
    }

    /** Serves HTTP on 127.0.0.1:port and the websocket on port + 1. */
    public static ApiServer start(int port) {
        ApiServer s = new ApiServer(port);
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.http.createContext("/", s);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        s.push = new PushServer(s, port + 1);
        s.push.start();
        s.reset();
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("API server stand-in on http://local.example:" + port + " (websocket " + (port + 1) + ")");
    }

    public void stop() {
        http.stop(0);
        try {
            push.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Forgets all state and closes the websocket connections. */
    public synchronized void reset() {
        for (Map<?, ?> m : new Map<?, ?>[]{accounts, tokens, pushOwner, aliases, aliasOwner, codes, pushTokens, places, files}) m.clear();
        for (java.util.Collection<?> c : new java.util.Collection<?>[]{feeds, comments, follows, blocks, abuses, shares, feedbacks, pushes, ads}) c.clear();
        lastUser = 100000;
        lastFeed = lastComment = lastFile = 0;
        lastAlias = ALIAS_BASE;
        anonymityQuota = 3;
        push.closeAll();
        setVersion("1.0", "", 0, null);
    }

    // ---- seeding and reading state (tests) ----

    /** A new account placed where the run's location fix is (mars.location.* properties). */
    public synchronized int addUser(String phone, String password, String nickname, int gender) {
        Account a = new Account();
        a.id = ++lastUser;
        a.phone = phone;
        a.password = password;
        a.nickname = nickname;
        a.gender = gender;
        accounts.put(a.id, a);
        setLocation(a.id, Double.parseDouble(System.getProperty("mars.location.lat", "39.9042")),
                Double.parseDouble(System.getProperty("mars.location.lng", "116.4074")),
                System.getProperty("mars.location.citycode", "131"));
        return a.id;
    }

    public synchronized void setLocation(int userId, double lat, double lng, String cityCode) {
        Account a = accounts.get(userId);
        a.lat = lat;
        a.lng = lng;
        a.city = cityCode;
        a.located = true;
    }

    /** A post by the user at the user's place; photo may be null. */
    public synchronized int addFeed(int userId, String content, String photo, boolean anonymous) {
        return addPost(accounts.get(userId), content, photo, anonymous ? 1 : 0).id;
    }

    public synchronized int addComment(int userId, int feedId, String content) {
        return comment(accounts.get(userId), post(feedId), content, 0).id;
    }

    public synchronized void follow(int from, int to) {
        follows.add(from + ">" + to);
    }

    public synchronized void block(int from, int to) {
        blocks.add(from + ">" + to);
    }

    public synchronized boolean isFollowing(int from, int to) {
        return follows.contains(from + ">" + to);
    }

    public synchronized boolean isBlocking(int from, int to) {
        return blocks.contains(from + ">" + to);
    }

    /** A session token for the user, as a login would give. */
    public synchronized String token(int userId) {
        String t = newToken();
        tokens.put(t, userId);
        return t;
    }

    /** True while an open push connection belongs to the user. */
    public synchronized boolean online(int userId) {
        return push.getConnections().stream().anyMatch(c -> c.isOpen() && Integer.valueOf(userId).equals(push.owner(c)));
    }

    /** The account that subscribed the push token (POST /miscs/pns/subscription), or null. */
    public synchronized Integer subscriber(String pushToken) {
        return pushOwner.get(pushToken);
    }

    public synchronized String phoneCode(String phone) {
        return codes.get(phone);
    }

    public synchronized int reputation(int userId) {
        return points(accounts.get(userId), 0);
    }

    public synchronized Post feed(int id) {
        return feeds.stream().filter(f -> f.id == id).findFirst().orElse(null);
    }

    /** Stores a file as an upload would and returns its URL. */
    public synchronized String addFile(String name, byte[] data) {
        return store("local.example:" + port, name, data);
    }

    public synchronized int addAd(int type, String image, String data) {
        ads.add(map("id", ads.size() + 1, "ad_type", type, "image", image, "data", data));
        return ads.size();
    }

    /** A private chat message from one user to another, delivered over the websocket; returns the thread. */
    public synchronized String sendChat(int from, int to, String text) {
        String t = "4:" + Math.min(from, to) + ":" + Math.max(from, to);
        frame(from, gson.toJson(map("u", UUID.randomUUID().toString(), "t", t, "s", from, "m", text,
                "txt", text, "alert", text, "ctt", 1)));
        return t;
    }

    /** The release the server offers; an apk, when given, is served and its md5 given. */
    public synchronized void setVersion(String name, String description, int force, byte[] apk) {
        String url = apk == null ? "" : addFile("mars-" + name + ".apk", apk);
        version = map("version", name, "message", description, "description", description,
                "md5", apk == null ? "" : md5(apk), "force", force, "url", url,
                "size", apk == null ? 0 : apk.length, "releaseDate", LocalDate.now().toString());
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        Req q = new Req(ex);
        synchronized (this) {
            byte[] file = files.get(q.path.replaceFirst("^/files/", "").replaceAll("!.*", ""));
            if (q.path.startsWith("/files/")) {
                out = file == null ? new byte[0] : file;
                status = file == null ? 404 : 200;
                type = q.path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : q.path.contains(".png") ? "image/png" : "image/jpeg";
            } else {
                Map<String, Object> reply;
                try {
                    reply = envelope(200, "", route(q));
                } catch (Fail f) {
                    reply = envelope(f.code, f.getMessage(), f.data);
                }
                out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    Object route(Req q) {
        if (q.at("GET", "/ws/navigate")) {
            String pt = pushTokens.computeIfAbsent(need(q, "udid"), k -> newToken());
            return map("websocket_url", "ws://" + q.host.replaceAll(":.*", "") + ":" + (port + 1)
                    + "/ws/push?push_token=" + pt, "push_token", pt);
        }
        if (!q.path.startsWith("/v1/")) throw new Fail(404, "接口不存在");
        q.path = q.path.substring(3);
        if ((int) version.get("force") == 1 && !q.path.equals("/miscs/version")
                && compareVersions(q.agent("Mars"), (String) version.get("version")) < 0) {
            throw new Fail(1002, "请升级到最新版本", versionData());
        }
        if (q.at("GET", "/miscs/version")) return versionData();
        if (q.at("POST", "/login")) {
            Account a = byPhone(q.s("cellphone"));
            if (a == null || !a.password.equals(q.s("password"))) throw new Fail(400, "手机号或密码错误");
            return session(a, q);
        }
        if (q.at("GET", "/users/phonecode")) {
            if (!q.s("no").matches("\\d{11}")) throw new Fail(400, "手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(q.s("no"), code);
            System.out.println("[sms to " + q.s("no") + "] 验证码 " + code);
            return map("code", code);
        }
        if (q.at("POST", "/users/phonecode")) {
            checkCode(q.s("no"), q.s("code"));
            return map();
        }
        if (q.at("POST", "/register")) return register(q);
        if (q.at("PUT", "/users/self/password")) {
            checkCode(q.s("cellphone"), q.s("code"));
            Account a = byPhone(q.s("cellphone"));
            if (a == null) throw new Fail(404, "该手机号未注册");
            a.password = checkPassword(q.s("password"));
            codes.remove(a.phone);
            return session(a, q);
        }
        Account me = null;
        if (q.token != null && !q.token.isEmpty()) {
            me = accounts.get(tokens.get(q.token));
            if (me == null) throw new Fail(401, "登录已失效，请重新登录");
            locate(me, q);
        }
        double[] here = me != null && me.located ? new double[]{me.lat, me.lng} : where(q);
        String city = me != null ? me.city : q.agent("city");
        Object open = guestRoutes(q, me, here, city);
        if (open != null) return open;
        if (me == null) throw new Fail(401, "请先登录");
        return userRoutes(q, me, here);
    }

    /** Reads anyone may do; a logged-in caller sees its votes and relationships. */
    private Object guestRoutes(Req q, Account me, double[] here, String city) {
        if (q.at("GET", "/feeds/nearbys")) {
            List<Post> l = sortTab(visible(me, f -> f.located && km(here, f.lat, f.lng) <= NEAR_KM), q.s("tab"));
            Map<String, Object> d = feedPage(q, l, me, here);
            d.put("ads", ads);
            d.put("samecity", l.isEmpty() && !visible(me, f -> f.city.equals(city)).isEmpty() ? 1 : 0);
            return d;
        }
        if (q.at("GET", "/feeds/samecitys")) {
            return feedPage(q, sortTab(visible(me, f -> !city.isEmpty() && f.city.equals(city)), q.s("tab")), me, here);
        }
        if (q.at("GET", "/feeds/#")) return map("feed", feedView(post(q.id(1)), me, here));
        if (q.at("GET", "/feeds/#/comments")) {
            Post f = post(q.id(1));
            int off = q.i("offset", 0);
            List<Object> l = liveComments(f).stream().skip(Math.max(0, off))
                    .limit(off < 0 ? Long.MAX_VALUE : q.i("limit", LIMIT)).map(c -> commentView(c, me))
                    .collect(Collectors.toList());
            return map("top_comments", top(f, me), "comments", l);
        }
        if (q.at("GET", "/feeds/users/(self|\\d+)")) {
            Account u = who(q, me);
            return feedPage(q, sortTab(visible(me, f -> f.author == u.id && (f.anonymous == 0 || u == me)), "new"), me, here);
        }
        if (q.at("GET", "/users/(self|\\d+)")) return map("user", profile(who(q, me), me, here));
        if (q.at("GET", "/users/search")) {
            String k = q.s("q").toLowerCase();
            return userPage(q, people(a -> !k.isEmpty() && (a.nickname.toLowerCase().contains(k)
                    || k.equals(a.phone) || k.equals("" + a.id))), me, here);
        }
        if (q.at("GET", "/users/reputation/rank")) {
            int daily = q.s("t").equals("daily") ? 1 : 0;
            List<Account> l = people(a -> !city.isEmpty() && a.city.equals(city));
            l.sort(Comparator.comparingInt((Account a) -> -points(a, daily)));
            Map<String, Object> d = userPage(q, l, me, here);
            d.put("self_rank", l.indexOf(me) + 1);
            d.put("self_reputation", me == null ? 0 : points(me, daily));
            return d;
        }
        return null;
    }

    private Object userRoutes(Req q, Account me, double[] here) {
        if (q.at("POST", "/miscs/pns/subscription")) {
            pushOwner.put(need(q, "push_token"), me.id);
            push.flush(me.id);
            return map();
        }
        if (q.at("POST", "/logout")) {
            tokens.remove(q.token);
            pushOwner.values().removeIf(v -> v == me.id);
            return map();
        }
        if (q.at("POST", "/users/self/password")) {
            if (!me.password.equals(q.s("old_password"))) throw new Fail(400, "原密码错误");
            me.password = checkPassword(q.s("new_password"));
            return map();
        }
        if (q.at("PUT", "/users/self")) {
            if (q.params.containsKey("nickname") && q.s("nickname").isEmpty()) throw new Fail(400, "昵称不能为空");
            me.nickname = q.params.containsKey("nickname") ? q.s("nickname") : me.nickname;
            me.avatar = q.params.getOrDefault("avatar", me.avatar);
            me.mood = q.params.getOrDefault("mood", me.mood);
            me.bgimg = q.params.getOrDefault("bgimg", me.bgimg);
            return map("user", profile(me, me, here));
        }
        if (q.at("POST", "/files/upload")) {
            if (q.files.isEmpty()) throw new Fail(400, "没有上传文件");
            List<Object> l = new ArrayList<>();
            for (Object[] f : q.files.values()) l.add(map("name", f[0], "url", store(q.host, (String) f[0], (byte[]) f[1])));
            return map("files", l);
        }
        if (q.at("POST", "/miscs/feedbacks")) {
            if (q.s("content").isEmpty()) throw new Fail(400, "内容不能为空");
            return record(feedbacks, q, me);
        }
        if (q.at("POST", "/miscs/abuses")) {
            need(q, "res_type");
            need(q, "res_id");
            return record(abuses, q, me);
        }
        if (q.at("POST", "/miscs/shares")) {
            need(q, "platform");
            earn(me, 1);
            return record(shares, q, me);
        }
        if (q.at("POST", "/pois")) {
            Map<String, String> p = new HashMap<>(q.params);
            places.put(need(q, "uid"), p);
            return p;
        }
        if (q.at("GET", "/users/self/feeds/anonymity")) return map("total", anonymityQuota, "used", anonymousToday(me));
        if (q.at("POST", "/feeds")) {
            String content = q.params.getOrDefault("content", "");
            if (content.trim().isEmpty() || content.length() > 160) throw new Fail(400, "内容应为1-160个字");
            int anonymous = q.i("anonymous", 0) == 1 ? 1 : 0;
            if (anonymous == 1 && anonymousToday(me) >= anonymityQuota) throw new Fail(400, "今天的匿名次数已用完");
            Post f = addPost(me, content, q.s("photo"), anonymous);
            f.live = q.i("live", 0);
            f.poid = q.s("poid").isEmpty() ? null : q.s("poid");
            return map("feed", feedView(f, me, here));
        }
        if (q.at("DELETE", "/feeds/#")) {
            Post f = post(q.id(1));
            if (f.author != me.id) throw new Fail(403, "只能删除自己的帖子");
            f.deleted = true;
            return map();
        }
        if (q.at("GET", "/feeds/followings")) {
            return feedPage(q, sortTab(visible(me, f -> f.anonymous == 0 && isFollowing(me.id, f.author)), "new"), me, here);
        }
        if (q.at("GET", "/feeds/involved")) {
            return feedPage(q, sortTab(visible(me, f -> f.votes.contains(me.id)
                    || liveComments(f).stream().anyMatch(c -> c.by == me.id)), "new"), me, here);
        }
        if (q.at("POST", "/feeds/#/comments")) {
            Post f = post(q.id(1));
            return map("comments", list(commentView(comment(me, f, q.s("content"), q.i("at_id", 0)), me)));
        }
        if (q.at("DELETE", "/comments/#")) {
            Comment c = comments.stream().filter(x -> x.id == q.id(1) && !x.deleted).findFirst()
                    .orElseThrow(() -> new Fail(404, "评论不存在"));
            if (c.by != me.id) throw new Fail(403, "只能删除自己的评论");
            c.deleted = true;
            return map();
        }
        if (q.at("POST", "/feeds/#/votes")) {
            Post f = post(q.id(1));
            return vote(q, me, f.votes, f.author, f, f.content, "赞了你的帖子");
        }
        if (q.at("POST", "/feeds/#/comments/#/votes")) {
            Post f = post(q.id(1));
            Comment c = liveComments(f).stream().filter(x -> x.id == q.id(2)).findFirst()
                    .orElseThrow(() -> new Fail(404, "评论不存在"));
            return vote(q, me, c.votes, c.by, f, c.content, "赞了你的评论");
        }
        if (q.at("GET", "/feeds/#/threads")) {
            Post f = post(q.id(1));
            Account other = owner(q.i("toid", 0));
            if (other == me) throw new Fail(400, "不能和自己聊天");
            if (isBlocking(other.id, me.id)) throw new Fail(403, "你已被对方拉黑");
            int mt = f.anonymous == 1 ? 5 : 4, mine = me.id, theirs = other.id;
            if (mt == 5) {
                mine = alias(me.id, f);
                theirs = alias(other.id, f);
            }
            return map("mt", "" + mt, "thread", (mt == 5 ? "5:" + f.id + ":" : "4:") + Math.min(mine, theirs) + ":"
                    + Math.max(mine, theirs), "feeds", feedBasic(f), "sender", ident(mine), "receiver", ident(theirs));
        }
        if (q.at("GET", "/users/self/nearbys")) {
            int g = q.i("gender", 0);
            List<Account> l = people(a -> a != me && a.located && km(here, a.lat, a.lng) <= NEAR_KM
                    && (g != 1 && g != 2 || a.gender == g) && !isBlocking(a.id, me.id) && !isBlocking(me.id, a.id));
            l.sort(Comparator.comparingDouble(a -> km(here, a.lat, a.lng)));
            return userPage(q, l, me, here);
        }
        if (q.at("GET", "/users/self/blockings")) return userPage(q, people(a -> isBlocking(me.id, a.id)), me, here);
        if (q.at("GET", "/users/(self|\\d+)/followings")) {
            Account u = who(q, me);
            return userPage(q, people(a -> isFollowing(u.id, a.id)), me, here);
        }
        if (q.at("GET", "/users/(self|\\d+)/followers")) {
            Account u = who(q, me);
            return userPage(q, people(a -> isFollowing(a.id, u.id)), me, here);
        }
        if (q.at("PUT", "/users/self/(followings|blockings)/#") || q.at("DELETE", "/users/self/(followings|blockings)/#")) {
            Account u = account(q.id(2));
            if (u == me) throw new Fail(400, "不能对自己操作");
            boolean add = q.method.equals("PUT"), follow = q.ids.group(1).equals("followings");
            String pair = me.id + ">" + u.id;
            if (follow && add && (isBlocking(u.id, me.id) || isBlocking(me.id, u.id))) throw new Fail(403, "你们之间存在拉黑关系");
            if (!follow) {
                if (add && follows.remove(u.id + ">" + me.id)) earn(me, -2);
                if (add) blocks.add(pair); else blocks.remove(pair);
            } else if (add ? follows.add(pair) : follows.remove(pair)) {
                earn(u, add ? 2 : -2);
                if (add) notice(u, 1001, me.id, null, "", 0, "关注了你");
            }
            return map("relationship", relationship(me, u));
        }
        throw new Fail(404, "接口不存在");
    }

    private Object register(Req q) {
        String no = q.s("cellphone");
        checkCode(no, q.s("code"));
        if (byPhone(no) != null) throw new Fail(400, "该手机号已注册");
        String password = checkPassword(q.s("password"));
        if (q.s("nickname").isEmpty()) throw new Fail(400, "昵称不能为空");
        Account a = accounts.get(addUser(no, password, q.s("nickname"), q.i("gender", 0)));
        Object[] f = q.files.get("avater");
        if (f != null) a.avatar = store(q.host, (String) f[0], (byte[]) f[1]);
        codes.remove(no);
        return session(a, q);
    }

    // ---- websocket frames ----

    /**
     * A frame the app sent: a PushMessage (as {"message":...} or bare, optionally with "feed").
     * The delivered frame goes back to the sender too (same u), which tells it the message was sent.
     */
    String onFrame(Integer account, String text) {
        try {
            return frame(account, text);
        } catch (RuntimeException e) {
            // failures name the message they refuse, so the sender can mark it
            java.util.regex.Matcher u = java.util.regex.Pattern.compile("\"u\"\\s*:\\s*\"([^\"]*)\"").matcher(text);
            Object data = u.find() ? map("u", u.group(1)) : null;
            return gson.toJson(e instanceof Fail ? envelope(((Fail) e).code, e.getMessage(), data)
                    : envelope(400, "消息格式错误", data));
        }
    }

    private String frame(Integer account, String text) {
        Account me = account == null ? null : accounts.get(account);
        if (me == null) throw new Fail(401, "请先登录");
        JsonObject o = new JsonParser().parse(text).getAsJsonObject();
        JsonObject m = o.has("message") ? o.getAsJsonObject("message") : o;
        String[] t = m.get("t").getAsString().split(":");
        int s = m.get("s").getAsInt(), a = Integer.parseInt(t[t.length - 2]), b = Integer.parseInt(t[t.length - 1]);
        if (owner(s) != me || s != a && s != b) throw new Fail(403, "不能以他人身份发消息");
        int r = s == a ? b : a;
        Account to = owner(r);
        if (isBlocking(to.id, me.id)) throw new Fail(403, "你已被对方拉黑");
        JsonElement feed = o.has("feed") ? o.get("feed") : m.has("data") ? m.getAsJsonObject("data").get("feed") : null;
        if (feed != null && feed.isJsonPrimitive()) feed = new JsonParser().parse(feed.getAsString());
        if (feed == null && t[0].equals("5")) feed = gson.toJsonTree(feedBasic(post(Integer.parseInt(t[1]))));
        if (!m.has("u")) m.addProperty("u", UUID.randomUUID().toString());
        m.addProperty("mt", Integer.parseInt(t[0]));
        m.addProperty("r", r);
        m.addProperty("ct", now());
        if (m.has("ctt") && m.get("ctt").getAsInt() == 3) {
            m.addProperty("txt", "[图片]");
            m.addProperty("alert", "[图片]");
        }
        m.add("sender", gson.toJsonTree(ident(s)));
        JsonObject data = new JsonObject();
        if (feed != null) data.add("feed", feed);
        data.add("receiver", gson.toJsonTree(ident(r)));
        m.add("data", data);
        JsonObject out = new JsonObject();
        out.add("message", m);
        deliver(to, gson.toJson(out));
        return gson.toJson(out);
    }

    /**
     * A notice (mt 1, from the system sender 2) to one account: st 1005 comment on its post, 1006
     * reply to it, 1007 like (m = MessageItem JSON naming the actor), 1001 follow (m = text).
     */
    private void notice(Account to, int st, int actor, Post f, String content, int at, String verb) {
        if (isBlocking(to.id, owner(actor).id)) return;
        Map<String, Object> who = ident(actor);
        String txt = who.get("nickname") + verb + (content.isEmpty() ? "" : ": " + content);
        Map<String, Object> item = map("content", content, "photos", f == null ? null : f.photo, "user", who,
                "timestamp", now(), "at", at == 0 ? null : ident(at), "feed_id", f == null ? 0 : f.id,
                "feed_content", f == null ? null : f.content);
        deliver(to, gson.toJson(map("message", map("u", UUID.randomUUID().toString(), "mt", 1, "st", st,
                "t", "", "s", 2, "r", to.id, "sender", SYSTEM, "ct", now(), "ctt", f == null ? 1 : 6,
                "m", f == null ? txt : gson.toJson(item), "txt", txt, "alert", txt,
                "data", map("feed", f == null ? null : feedBasic(f), "receiver", user(to))))));
    }

    private void deliver(Account to, String frame) {
        pushes.add(frame);
        push.send(to.id, frame);
    }

    // ---- the work ----

    private Post addPost(Account a, String content, String photo, int anonymous) {
        Post f = new Post();
        f.id = ++lastFeed;
        f.author = a.id;
        f.content = content;
        f.photo = photo == null || photo.isEmpty() ? null : photo;
        f.anonymous = anonymous;
        f.created = now();
        f.lat = a.lat;
        f.lng = a.lng;
        f.city = a.city;
        f.located = a.located;
        feeds.add(f);
        earn(a, 2);
        return f;
    }

    private Comment comment(Account me, Post f, String content, int at) {
        if (content.isEmpty()) throw new Fail(400, "评论不能为空");
        if (isBlocking(f.author, me.id)) throw new Fail(403, "你已被对方拉黑");
        Account atUser = at == 0 ? null : owner(at);
        Comment c = new Comment();
        c.id = ++lastComment;
        c.feed = f.id;
        c.by = me.id;
        c.ident = f.anonymous == 1 && f.author == me.id ? alias(me.id, f) : me.id;
        c.at = at;
        c.floor = ++f.floors;
        c.content = content;
        c.created = now();
        comments.add(c);
        if (atUser != null && atUser != me) notice(atUser, 1006, c.ident, f, content, at, "回复了你");
        if (f.author != me.id && (atUser == null || atUser.id != f.author)) {
            notice(accounts.get(f.author), 1005, c.ident, f, content, at, "评论了你");
        }
        if (f.author != me.id) earn(accounts.get(f.author), 1);
        return c;
    }

    private Map<String, Object> vote(Req q, Account me, Set<Integer> votes, int ownerId, Post f, String content, String verb) {
        Account owner = accounts.get(ownerId);
        int ident = f.anonymous == 1 && f.author == me.id ? alias(me.id, f) : me.id;
        if (q.i("vote", 1) == 1 ? votes.add(me.id) : votes.remove(me.id)) {
            if (owner != me) earn(owner, q.i("vote", 1) == 1 ? 1 : -1);
            if (owner != me && votes.contains(me.id)) notice(owner, 1007, ident, f, content, 0, verb);
        }
        return map("vote", votes.contains(me.id) ? 1 : 0, "vote_c", votes.size());
    }

    private Map<String, Object> session(Account a, Req q) {
        locate(a, q);
        Map<String, Object> u = profile(a, a, a.located ? new double[]{a.lat, a.lng} : null);
        u.put("token", token(a.id));
        return map("user", u);
    }

    private void locate(Account a, Req q) {
        double[] p = where(q);
        if (p != null) {
            a.lat = p[0];
            a.lng = p[1];
            a.located = true;
        }
        if (!q.agent("city").isEmpty()) a.city = q.agent("city");
    }

    private static double[] where(Req q) {
        String[] p = q.agent("loc").split(",");
        try {
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void checkCode(String no, String code) {
        if (code.isEmpty() || !code.equals(codes.get(no))) throw new Fail(400, "验证码错误");
    }

    private static String checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) throw new Fail(400, "密码应为6-20位");
        return password;
    }

    private static String need(Req q, String key) {
        if (q.s(key).isEmpty()) throw new Fail(400, "缺少参数" + key);
        return q.s(key);
    }

    private Map<String, Object> record(List<Map<String, String>> to, Req q, Account me) {
        Map<String, String> r = new HashMap<>(q.params);
        r.put("user_id", "" + me.id);
        to.add(r);
        return map();
    }

    private void earn(Account a, int points) {
        a.reputation.add(new long[]{now(), points});
    }

    /** Reputation in all (daily 0) or since today's midnight (daily 1). */
    private static int points(Account a, int daily) {
        long since = daily == 0 ? 0 : LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        return (int) a.reputation.stream().filter(e -> e[0] >= since).mapToLong(e -> e[1]).sum();
    }

    private int anonymousToday(Account me) {
        long since = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        return (int) feeds.stream().filter(f -> f.author == me.id && f.anonymous == 1 && f.created >= since).count();
    }

    /** The id someone shows on an anonymous post, made on first use. */
    private int alias(int userId, Post f) {
        return aliases.computeIfAbsent(f.id + ":" + userId, k -> {
            aliasOwner.put(++lastAlias, userId);
            return lastAlias;
        });
    }

    private Account owner(int ident) {
        Account a = accounts.get(aliasOwner.getOrDefault(ident, ident));
        if (a == null) throw new Fail(404, "用户不存在");
        return a;
    }

    private Account account(int id) {
        Account a = accounts.get(id);
        if (a == null) throw new Fail(404, "用户不存在");
        return a;
    }

    private Account who(Req q, Account me) {
        if (q.ids.group(1).equals("self") && me == null) throw new Fail(401, "请先登录");
        return q.ids.group(1).equals("self") ? me : account(Integer.parseInt(q.ids.group(1)));
    }

    private Account byPhone(String phone) {
        return accounts.values().stream().filter(a -> a.phone.equals(phone)).findFirst().orElse(null);
    }

    private Post post(int id) {
        Post f = feed(id);
        if (f == null || f.deleted) throw new Fail(404, "帖子不存在");
        return f;
    }

    private List<Comment> liveComments(Post f) {
        return comments.stream().filter(c -> c.feed == f.id && !c.deleted).collect(Collectors.toList());
    }

    private List<Post> visible(Account me, Predicate<Post> p) {
        return feeds.stream().filter(f -> !f.deleted && p.test(f) && (me == null
                || !isBlocking(me.id, f.author) && !isBlocking(f.author, me.id))).collect(Collectors.toList());
    }

    /** "new": newest first; otherwise ("top") most liked and commented first. */
    private List<Post> sortTab(List<Post> l, String tab) {
        Comparator<Post> newest = Comparator.comparingInt(f -> -f.id);
        l.sort(tab.equals("top") ? Comparator.comparingInt((Post f) -> -f.votes.size() - liveComments(f).size())
                .thenComparing(newest) : newest);
        return l;
    }

    private List<Account> people(Predicate<Account> p) {
        return accounts.values().stream().filter(p).collect(Collectors.toList());
    }

    private int relationship(Account me, Account u) {
        if (me == null) return 0;
        if (me == u) return 1;
        if (isBlocking(me.id, u.id)) return 5;
        if (isBlocking(u.id, me.id)) return 6;
        boolean out = isFollowing(me.id, u.id), in = isFollowing(u.id, me.id);
        return out && in ? 4 : out ? 2 : in ? 3 : 0;
    }

    // ---- JSON views (field names of the app's api/model classes) ----

    private <T> Map<String, Object> page(Req q, List<T> all, Function<T, Object> view) {
        int off = Math.max(0, q.i("offset", 0)), limit = q.i("limit", LIMIT);
        List<Object> items = all.stream().skip(off).limit(limit).map(view).collect(Collectors.toList());
        return map("offset", off + items.size(), "limit", limit, "count", all.size(), "items", items);
    }

    private Map<String, Object> feedPage(Req q, List<Post> l, Account me, double[] here) {
        return map("feeds", page(q, l, f -> feedView(f, me, here)), "samecity", 0);
    }

    private Map<String, Object> userPage(Req q, List<Account> l, Account me, double[] here) {
        return map("users", page(q, l, a -> profile(a, me, here)));
    }

    private Map<String, Object> user(Account a) {
        return map("id", a.id, "anonymous", 0, "nickname", a.nickname, "avatar", a.avatar, "gender", a.gender,
                "verified", 0, "category", 0, "reputation_today", points(a, 1));
    }

    /** An account or an anonymous alias, as a User. */
    private Map<String, Object> ident(int id) {
        if (!aliasOwner.containsKey(id)) return user(account(id));
        return map("id", id, "anonymous", 1, "nickname", "匿名用户" + (id - ALIAS_BASE),
                "gender", owner(id).gender, "verified", 0, "category", 0, "reputation_today", 0);
    }

    private Map<String, Object> profile(Account a, Account me, double[] here) {
        Map<String, Object> m = user(a);
        m.putAll(map("bgimg", a.bgimg, "mood", a.mood, "address", address(a.city, a.located, a.lat, a.lng, here),
                "follower_c", people(x -> isFollowing(x.id, a.id)).size(),
                "following_c", people(x -> isFollowing(a.id, x.id)).size(),
                "feed_c", visible(null, f -> f.author == a.id && (f.anonymous == 0 || a == me)).size(),
                "reputation", points(a, 0), "relationship", relationship(me, a),
                "thread", me == null || me == a ? null : "4:" + Math.min(me.id, a.id) + ":" + Math.max(me.id, a.id)));
        List<Post> own = sortTab(visible(null, f -> f.author == a.id && f.anonymous == 0), "new");
        m.put("feed", own.isEmpty() ? null : feedBasic(own.get(0)));
        return m;
    }

    private Map<String, Object> address(String city, boolean located, double lat, double lng, double[] here) {
        String name = cities.getOrDefault(city, city), dist = "";
        if (located && here != null) {
            double km = km(here, lat, lng);
            dist = km < 1 ? (int) (km * 1000) + "m" : String.format("%.1fkm", km);
        }
        return map("label", name, "city", name, "citycode", city, "coordinate", located ? lat + "," + lng : null,
                "distance", dist);
    }

    private Map<String, Object> feedBasic(Post f) {
        return map("id", f.id, "content", f.content, "photo", f.photo, "live", f.live, "poid", f.poid);
    }

    private Map<String, Object> feedView(Post f, Account me, double[] here) {
        Map<String, Object> m = feedBasic(f), addr = address(f.city, f.located, f.lat, f.lng, here);
        Map<String, String> place = f.poid == null ? null : places.get(f.poid);
        if (place != null) {
            addr.put("name", place.get("name"));
            addr.put("address", place.get("address"));
        }
        m.putAll(map("user", ident(f.anonymous == 1 ? alias(f.author, f) : f.author), "address", addr,
                "distance", addr.get("distance"), "vote_c", f.votes.size(), "comment_c", liveComments(f).size(),
                "created_at", (int) f.created, "vote", me != null && f.votes.contains(me.id) ? 1 : 0,
                "comments", top(f, me)));
        return m;
    }

    /** Up to three comments, most liked first. */
    private List<Object> top(Post f, Account me) {
        return liveComments(f).stream().sorted(Comparator.comparingInt(c -> -c.votes.size())).limit(3)
                .map(c -> commentView(c, me)).collect(Collectors.toList());
    }

    private Map<String, Object> commentView(Comment c, Account me) {
        return map("id", c.id, "floor", c.floor, "created_at", (int) c.created,
                "vote", me != null && c.votes.contains(me.id) ? 1 : 0, "vote_c", c.votes.size(),
                "content", c.content, "user", ident(c.ident), "at", c.at == 0 ? null : ident(c.at));
    }

    private Map<String, Object> versionData() {
        return map("version", map("android", version));
    }

    // ---- helpers ----

    /** Keeps the bytes and returns their URL, with the picture's size as w and h when it is one. */
    private String store(String host, String name, byte[] data) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String file = name != null && name.endsWith(".apk") ? name : ++lastFile + ext;
        files.put(file, data);
        String size = "";
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img != null) size = "?w=" + img.getWidth() + "&h=" + img.getHeight();
        } catch (IOException | RuntimeException e) {
            // not a picture
        }
        return "http://" + host + "/files/" + file + size;
    }

    private String newToken() {
        return new java.math.BigInteger(128, random).toString(16);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static double km(double[] here, double lat, double lng) {
        if (here == null) return Double.MAX_VALUE;
        double dLat = Math.toRadians(lat - here[0]), dLng = Math.toRadians(lng - here[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(here[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> envelope(int code, String message, Object data) {
        return map("meta", map("code", code, "message", message == null ? "" : message), "data", data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        java.util.Collections.addAll(l, items);
        return l;
    }
}
