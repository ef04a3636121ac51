/*
 * Stand-in for the news servers the app reads (NetEase, Zhihu Daily, Guokr, Douban Moment and the
 * reader). It is no copy of them: it answers the requests the app makes, in the shapes the app's
 * parsers read, computed from a data file of items. Dates in the data are days ago, given out as
 * real dates. It listens on 127.0.0.1 port 80, and on 443 with TLS under a certificate it makes
 * with keytool; stubs/hosts points the app's hosts there. Run alone: java newsstub.NewsServerStandIn
 * [data.json] (default stubs/news-sample.json).
 */
package newsstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsServerStandIn {
    public static final String KEYSTORE = "target/stub-server.jks";
    public static final String TRUSTSTORE = "target/stub-trust.jks";
    private static final String PASSWORD = "changeit";
    /** The https hosts of the hosts file and the data; the first is the certificate's name. */
    private static final String[] TLS_HOSTS = {"moment.douban.com", "img1.doubanio.com"};

    private volatile JsonObject data;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/news-sample.json");
        System.out.println("news stand-in listening on 127.0.0.1:80 and :443");
    }

    /**
     * Starts the one stand-in of this JVM, or gives it the new data when it runs already. The
     * running one is found through the system properties, so that code loaded by another class
     * loader of the same JVM (a test sandbox) reaches it too.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void start(String dataFile) throws Exception {
        Object loader = System.getProperties().get(NewsServerStandIn.class.getName());
        if (loader instanceof Consumer) {
            ((Consumer<String>) loader).accept(dataFile);
            return;
        }
        final NewsServerStandIn server = new NewsServerStandIn();
        server.load(dataFile);
        server.listen();
        System.getProperties().put(NewsServerStandIn.class.getName(), (Consumer<String>) file -> {
            try {
                server.load(file);
            } catch (IOException e) {
                throw new IllegalArgumentException(file, e);
            }
        });
    }

    public void load(String dataFile) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
    }

    private void listen() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.start();
    }

    /**
     * A key pair for the TLS hosts, made once with keytool, and a trust store holding its
     * certificate for the app's JVM (-Djavax.net.ssl.trustStore).
     */
    private static SSLContext sslContext() throws Exception {
        File keystore = new File(KEYSTORE);
        if (!keystore.exists() || !new File(TRUSTSTORE).exists()) {
            keystore.getParentFile().mkdirs();
            keystore.delete();
            new File(TRUSTSTORE).delete();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + TLS_HOSTS[0], "-ext", "SAN=dns:" + String.join(",dns:", TLS_HOSTS), "-keystore", KEYSTORE,
                    "-storepass", PASSWORD, "-keypass", PASSWORD, "-storetype", "JKS");
            File cert = new File(keystore.getParentFile(), "stub-server.cer");
            run(keytool, "-exportcert", "-alias", "stub", "-keystore", KEYSTORE, "-storepass", PASSWORD,
                    "-file", cert.getPath());
            run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(),
                    "-keystore", TRUSTSTORE, "-storepass", PASSWORD, "-storetype", "JKS");
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        while (p.getInputStream().read() != -1) {
            // keytool's talk is not needed
        }
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + String.join(" ", command));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                // Any .png, .jpg, .jpeg or .gif path gets a flat 64 by 48 PNG in one colour taken
                // from the host and path, always sent as image/png. The real image hosts instead
                // send the stored picture in its own format.
                body = image(host + path);
                type = "image/png";
            } else {
                String text = answer(host, path, query);
                if (text == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (text.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
                body = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /**
     * The answer for a request, or null for 404.
     */
    String answer(String host, String path, Map<String, String> query) {
        Matcher m;
        if ((m = match("/nc/(article/headline|article/list|auto/list)/([^/]+)/(\\d+)-(\\d+)\\.html", path)) != null) {
            JsonArray items = array(obj("netease", "channels"), m.group(2));
            if (items == null) {
                return null;
            }
            JsonArray page = new JsonArray();
            int offset = Integer.parseInt(m.group(3));
            int end = Math.min(items.size(), offset + Integer.parseInt(m.group(4)));
            for (int i = offset; i < end; i++) {
                page.add(withDate(items.get(i).getAsJsonObject(), "ptime"));
            }
            JsonObject wrapper = new JsonObject();
            wrapper.add(m.group(1).startsWith("auto") ? "list" : m.group(2), page);
            return wrapper.toString();
        }
        if ((m = match("/nc/article/([^/]+)/full\\.html", path)) != null) {
            JsonElement content = member(obj("netease", "content"), m.group(1));
            return content == null ? null : keyed(m.group(1), content);
        }
        if ((m = match("/api/json/post/list/new/normal/[^/]+/([^/]+)/desc/.*", path)) != null) {
            JsonArray posts = array(obj("netease", "comments"), m.group(1));
            JsonObject comments = new JsonObject();
            comments.add("newPosts", posts == null ? new JsonArray() : posts);
            return comments.toString();
        }
        if ((m = match("/photo/api/set/(.+)\\.json", path)) != null) {
            JsonElement set = member(obj("netease", "photosets"), m.group(1));
            return set == null ? null : set.toString();
        }
        if (path.endsWith("/cacheMoreData.json")) {
            return "cacheMoreData(" + obj("netease").get("headImages") + ")";
        }
        if (path.equals("/api/4/news/latest")) {
            JsonObject day = zhihuDay(0);
            return day == null ? null : day.toString();
        }
        if ((m = match("/api/4/news/before/(\\d{8})", path)) != null) {
            JsonObject day = zhihuDay(daysAgo(m.group(1), "yyyyMMdd") + 1);
            return day == null ? null : day.toString();
        }
        if ((m = match("/api/4/news/(\\d+)", path)) != null) {
            JsonElement story = member(obj("zhihu", "stories"), m.group(1));
            return story == null ? null : story.toString();
        }
        if (path.equals("/flowingboard/item/handpick_carousel.json")) {
            return guokr(obj("guokr").getAsJsonArray("carousel"), 0, Integer.MAX_VALUE);
        }
        if (path.equals("/handpick/v2/article.json")) {
            return guokr(obj("guokr").getAsJsonArray("articles"),
                    Integer.parseInt(query.get("offset")), Integer.parseInt(query.get("limit")));
        }
        if ((m = match("/pick/v2/(\\d+)/", path)) != null) {
            JsonElement page = member(obj("guokr", "pages"), m.group(1));
            return page == null ? null : page.getAsString();
        }
        if ((m = match("/api/stream/date/(\\d{4}-\\d{2}-\\d{2})", path)) != null) {
            return doubanDay(daysAgo(m.group(1), "yyyy-MM-dd"), m.group(1));
        }
        if ((m = match("/api/post/(\\d+)", path)) != null) {
            JsonElement post = member(obj("douban", "posts"), m.group(1));
            return post == null ? null : post.toString();
        }
        if (path.equals("/index.php") && query.get("r") != null) {
            return reader(query);
        }
        return null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private JsonObject obj(String... keys) {
        JsonObject o = data;
        for (String key : keys) {
            o = o.getAsJsonObject(key);
        }
        return o;
    }

    private static JsonElement member(JsonObject o, String key) {
        return o == null ? null : o.get(key);
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = member(o, key);
        return e == null ? null : e.getAsJsonArray();
    }

    private static String keyed(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o.toString();
    }

    /**
     * A copy of the item whose "daysAgo" became the real date under the given name: ptime as
     * "yyyy-MM-dd HH:mm:ss", pub_date as seconds.
     */
    static JsonObject withDate(JsonObject item, String name) {
        JsonObject copy = item.deepCopy();
        JsonElement days = copy.remove("daysAgo");
        if (days != null) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -days.getAsInt());
            if (name.equals("ptime")) {
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                copy.addProperty(name, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
            } else {
                copy.addProperty(name, c.getTimeInMillis() / 1000);
            }
        }
        return copy;
    }

    private static int daysAgo(String date, String format) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat(format).parse(date));
            Calendar today = Calendar.getInstance();
            int days = 0;
            while (day.get(Calendar.YEAR) < today.get(Calendar.YEAR)
                    || day.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)) {
                day.add(Calendar.DATE, 1);
                days++;
            }
            return days;
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(date);
        }
    }

    private JsonObject day(String source, int daysAgo) {
        for (JsonElement e : obj(source).getAsJsonArray("days")) {
            if (e.getAsJsonObject().get("daysAgo").getAsInt() == daysAgo) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject zhihuDay(int daysAgo) {
        JsonObject day = day("zhihu", daysAgo);
        if (day == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        JsonObject answer = new JsonObject();
        answer.addProperty("date", new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
        answer.add("stories", day.get("stories"));
        if (daysAgo == 0) {
            answer.add("top_stories", day.get("top_stories"));
        }
        return answer;
    }

    private String doubanDay(int daysAgo, String date) {
        JsonObject day = day("douban", daysAgo);
        if (day == null) {
            return null;
        }
        JsonArray posts = day.getAsJsonArray("posts");
        JsonObject answer = new JsonObject();
        answer.addProperty("date", date);
        answer.addProperty("count", posts.size());
        answer.addProperty("offset", 0);
        answer.addProperty("total", posts.size());
        answer.add("posts", posts);
        return answer.toString();
    }

    private static String guokr(JsonArray items, int offset, int limit) {
        JsonArray page = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + limit; i++) {
            page.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ok", true);
        answer.add("result", page);
        return answer.toString();
    }

    /**
     * Category lists go on after the article art_id names; site lists page by offset.
     */
    private String reader(Map<String, String> query) {
        JsonArray all = obj("reader").getAsJsonArray("articles");
        JsonArray list = new JsonArray();
        int size = Integer.parseInt(query.getOrDefault("page_size", "20"));
        if (query.get("r").equals("find/GetArticleList")) {
            String cate = query.get("cate_id");
            String after = query.getOrDefault("art_id", "");
            boolean taking = after.isEmpty();
            for (JsonElement e : all) {
                JsonObject a = e.getAsJsonObject();
                if (!a.get("cate_id").getAsString().equals(cate)) {
                    continue;
                }
                if (taking && list.size() < size) {
                    list.add(withDate(a, "pub_date"));
                }
                taking |= a.get("id").getAsString().equals(after);
            }
        } else if (query.get("r").equals("article/getList")) {
            int skip = Integer.parseInt(query.getOrDefault("offset", "0"));
            for (JsonElement e : all) {
                JsonObject a = e.getAsJsonObject();
                if (a.getAsJsonObject("site_info").get("id").getAsString().equals(query.get("site_id"))
                        && skip-- <= 0 && list.size() < size) {
                    list.add(withDate(a, "pub_date"));
                }
            }
        } else {
            return null;
        }
        JsonObject listHolder = new JsonObject();
        listHolder.add("list", list);
        JsonObject answer = new JsonObject();
        answer.add("data", listHolder);
        return answer.toString();
    }

    /**
     * A plain PNG of one colour, taken from the image's address.
     */
    private static byte[] image(String address) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = (address.hashCode() & 0x7f7f7f) | 0x404040;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
