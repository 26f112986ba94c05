// Stand-in for the survey API server (oauth/token, custom/fieldpartner locations, likes, comments,
// denounce, uploaded files) and for the Nominatim search, on loopback, in memory, seeded from apistub/*.json.
package es.ixvaro.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    /** One stored survey point; media holds stored file names (or absolute URLs) by field. */
    public static class Point {
        public long id, owner;
        public double lat, lng;
        public String name, description, type, subtype, type_other, subtype_other, creation_date;
        public Map<String, String> media = new LinkedHashMap<>();
        public Map<Long, Boolean> votes = new LinkedHashMap<>();
        public List<Comment> comments = new ArrayList<>();
        public int reports;
    }

    public static class Comment {
        public String comment, creation_date;
        public long author_id;
    }

    /** A multipart part, also used for stored files. */
    private record Part(String name, String filename, String type, byte[] data) {
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final String[] MEDIA = {"photo_1", "photo_2", "photo_3", "photo_4", "video", "file"};
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "api-stub");
        t.setDaemon(true);
        return t;
    });
    private final JsonArray users = JsonParser.parseString(resource("users.json")).getAsJsonArray();
    private final JsonArray places = JsonParser.parseString(resource("places.json")).getAsJsonArray();
    private final Map<String, List<Point>> surveys = GSON.fromJson(resource("points.json"),
            new TypeToken<LinkedHashMap<String, ArrayList<Point>>>() {}.getType());
    private final Map<String, Part> files = new HashMap<>();
    private final Map<String, long[]> access = new HashMap<>(); // token -> {user id, expiry millis}
    private final Map<String, Long> refresh = new HashMap<>();
    private int lifetime = 3600;
    private long nextId = 1;

    private ApiServer(int port) throws IOException {
        for (int i = 0; i < places.size(); i++)
            places.get(i).getAsJsonObject().addProperty("place_id", 100001 + i);
        for (List<Point> list : surveys.values())
            for (Point p : list)
                nextId = Math.max(nextId, p.id + 1);
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++)
            img.setRGB(i % 16, i / 16, 0x2e7d32);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        files.put("seed.png", new Part("seed.png", "seed.png", "image/png", png.toByteArray()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the seed data loaded fresh. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ixvaro.api.url=" + s.apiUrl());
        System.out.println("ixvaro.nominatim.url=" + s.nominatimUrl());
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public String nominatimUrl() {
        return "http://127.0.0.1:" + getPort() + "/nominatim/";
    }

    public void pointAppHere() {
        System.setProperty("ixvaro.api.url", apiUrl());
        System.setProperty("ixvaro.nominatim.url", nominatimUrl());
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized List<Point> points(String survey) {
        return new ArrayList<>(surveys.get(survey));
    }

    public synchronized int reports(long id) {
        return point(id).reports;
    }

    public synchronized List<Comment> comments(long id) {
        return new ArrayList<>(point(id).comments);
    }

    public synchronized int likes(long id) {
        return votes(point(id), true);
    }

    public synchronized int dislikes(long id) {
        return votes(point(id), false);
    }

    /** Every access token issued so far is expired: the next authorised call answers 401. */
    public synchronized void expireTokens() {
        for (long[] t : access.values())
            t[1] = 0;
    }

    public synchronized void setTokenLifetimeSeconds(int seconds) {
        lifetime = seconds;
    }

    private Point point(long id) {
        for (List<Point> list : surveys.values())
            for (Point p : list)
                if (p.id == id)
                    return p;
        return null;
    }

    private static int votes(Point p, boolean like) {
        return (int) p.votes.values().stream().filter(v -> v == like).count();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Object r;
            synchronized (this) {
                r = route(ex, body);
            }
            if (r instanceof Part f) {
                type = f.type();
                out = f.data();
            } else {
                out = GSON.toJson(r).getBytes(UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = GSON.toJson(Map.of("message", f.getMessage())).getBytes(UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            out = GSON.toJson(Map.of("message", String.valueOf(e))).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        String[] s = path.split("/");
        boolean post = method.equals("POST");
        if (post && path.equals("/api/oauth/token"))
            return token(form(new String(body, UTF_8)));
        if (!post && path.startsWith("/api/files/") && files.containsKey(path.substring(11)))
            return files.get(path.substring(11));
        if (!post && path.equals("/nominatim/search"))
            return search(form(ex.getRequestURI().getRawQuery()));
        if ((s.length == 6 || s.length == 7) && path.startsWith("/api/custom/fieldpartner/")) {
            List<Point> list = surveys.get(s[4]);
            if (list == null)
                throw new Fail(404, "Survey not found");
            long user = user(ex, post && !path.endsWith("/denounce"));
            if (s[5].equals("locations")) {
                if (s.length == 7 && s[6].equals("count") && !post)
                    return map("nr", "" + list.size());
                if (s.length == 6)
                    return post ? add(list, user, ex.getRequestHeaders().getFirst("Content-Type"), body) : collection(list, user);
            } else if (s.length == 7) {
                Point p = list.stream().filter(x -> s[5].equals("" + x.id)).findFirst().orElseThrow(() -> new Fail(404, "Location not found"));
                JsonObject json = post ? JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject() : null;
                if (post && s[6].equals("likes")) {
                    JsonElement like = json.get("like");
                    if (like == null || like.isJsonNull())
                        p.votes.remove(user);
                    else
                        p.votes.put(user, like.getAsBoolean());
                    return map("likes", votes(p, true), "dislikes", votes(p, false));
                }
                if (post && s[6].equals("denounce")) {
                    p.reports++;
                    return map();
                }
                if (s[6].equals("comments")) {
                    if (post) {
                        Comment c = new Comment();
                        c.comment = json.has("comment") ? json.get("comment").getAsString() : null;
                        c.creation_date = now();
                        c.author_id = user;
                        p.comments.add(c);
                    }
                    List<Object> out = new ArrayList<>();
                    for (Comment c : p.comments)
                        out.add(map("comment", c.comment, "creation_date", c.creation_date, "author_id", c.author_id,
                                "is_author", user != 0 && c.author_id == user));
                    return out;
                }
            }
        }
        throw new Fail(404, "Not found");
    }

    /** User id of the caller's token, 0 without one; 401 for an expired token, or for none when needed. */
    private long user(HttpExchange ex, boolean needed) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        long[] t = h == null ? null : access.get(h.substring(h.indexOf(' ') + 1));
        if (t != null && t[1] < System.currentTimeMillis())
            throw new Fail(401, "Access token expired");
        if (t == null && needed)
            throw new Fail(401, "Full authentication is required");
        return t == null ? 0 : t[0];
    }

    private Object token(Map<String, String> f) {
        long id = 0;
        if ("password".equals(f.get("grant_type"))) {
            for (JsonElement e : users) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("username").getAsString().equals(f.get("username")) && u.get("password").getAsString().equals(f.get("password")))
                    id = u.get("id").getAsLong();
            }
        } else if ("refresh_token".equals(f.get("grant_type"))) {
            Long r = refresh.remove(f.get("refresh_token"));
            id = r == null ? 0 : r;
        }
        if (id == 0)
            throw new Fail(400, "Bad credentials");
        String a = UUID.randomUUID().toString(), r = UUID.randomUUID().toString();
        access.put(a, new long[]{id, System.currentTimeMillis() + lifetime * 1000L});
        refresh.put(r, id);
        return map("access_token", a, "token_type", "Bearer", "expires_in", lifetime, "refresh_token", r);
    }

    private Object collection(List<Point> list, long user) {
        List<Object> features = new ArrayList<>();
        for (Point p : list)
            features.add(feature(p, user));
        return map("type", "FeatureCollection", "features", features);
    }

    private Object feature(Point p, long user) {
        Map<String, Object> props = map("id", p.id, "name", p.name, "description", p.description, "type", p.type,
                "subtype", p.subtype, "type_other", p.type_other, "subtype_other", p.subtype_other,
                "creation_date", p.creation_date, "likes", votes(p, true), "dislikes", votes(p, false),
                "usr_liked", p.votes.get(user), "own", user != 0 && p.owner == user);
        for (String m : MEDIA) {
            String n = p.media.get(m);
            props.put(m, n == null || n.startsWith("http") ? n : apiUrl() + "files/" + n);
        }
        props.put("video_unprocessed", false);
        return map("type", "Feature", "geometry", map("type", "Point", "coordinates", List.of(p.lng, p.lat)),
                "properties", props);
    }

    private Object add(List<Point> list, long user, String contentType, byte[] body) {
        Map<String, Part> parts = multipart(body, contentType);
        Point p = new Point();
        p.id = nextId++;
        p.owner = user;
        p.lat = Double.parseDouble(text(parts, "lat"));
        p.lng = Double.parseDouble(text(parts, "lng"));
        p.name = text(parts, "name");
        p.description = text(parts, "description");
        p.type = text(parts, "type");
        p.subtype = text(parts, "subtype");
        p.type_other = text(parts, "type_other");
        p.subtype_other = text(parts, "subtype_other");
        p.creation_date = now();
        for (String m : MEDIA) {
            Part f = parts.get(m);
            if (f == null || f.filename() == null)
                continue;
            String n = p.id + "_" + m + "_" + f.filename().replaceAll("[^A-Za-z0-9._-]", "_");
            String t = f.type() == null || f.type().contains("*") ? URLConnection.guessContentTypeFromName(f.filename()) : f.type();
            files.put(n, new Part(n, f.filename(), t == null ? "application/octet-stream" : t, f.data()));
            p.media.put(m, n);
        }
        list.add(p);
        return feature(p, user);
    }

    private static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? null : new String(p.data(), UTF_8);
    }

    /** multipart/form-data parts by name; the body is searched as bytes, so binary parts stay intact. */
    private static Map<String, Part> multipart(byte[] body, String contentType) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] all = new byte[body.length + 2], delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        Map<String, Part> parts = new LinkedHashMap<>();
        int i = indexOf(all, delim, 0);
        while (i >= 0 && i + delim.length + 1 < all.length && all[i + delim.length] != '-') {
            int start = indexOf(all, "\r\n".getBytes(ISO_8859_1), i + delim.length) + 2;
            int head = indexOf(all, "\r\n\r\n".getBytes(ISO_8859_1), start);
            int next = head < 0 ? -1 : indexOf(all, delim, head + 4);
            if (next < 0)
                break;
            String headers = new String(all, start, head - start, UTF_8);
            String name = header(headers, "name=\"([^\"]*)\""), filename = header(headers, "filename=\"([^\"]*)\"");
            String type = header(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
            parts.put(name, new Part(name, filename, type, Arrays.copyOfRange(all, head + 4, next)));
            i = next;
        }
        return parts;
    }

    private static String header(String headers, String regex) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[\\s;])" + regex).matcher(headers);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    /** Nominatim search over the gazetteer: name contains q (case and accents ignored), inside the viewbox when bounded=1. */
    private Object search(Map<String, String> q) {
        String text = plain(q.getOrDefault("q", ""));
        double[] box = null;
        if ("1".equals(q.get("bounded")) && q.get("viewbox") != null)
            box = Arrays.stream(q.get("viewbox").split(",")).mapToDouble(Double::parseDouble).toArray();
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 10;
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : places) {
            JsonObject o = e.getAsJsonObject();
            double lat = o.get("lat").getAsDouble(), lon = o.get("lon").getAsDouble();
            // Unlike the public Nominatim service, which matches against full addresses and ranks
            // its results, this stub only tests q as a substring of the first comma-separated part
            // of display_name and returns places in file order.
            if (out.size() < limit && plain(o.get("display_name").getAsString().split(",")[0]).contains(text)
                    && (box == null || (lon >= Math.min(box[0], box[2]) && lon <= Math.max(box[0], box[2])
                    && lat >= Math.min(box[1], box[3]) && lat <= Math.max(box[1], box[3]))))
                out.add(o);
        }
        return out;
    }

    private static String plain(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), UTF_8));
            }
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    private static String resource(String name) {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apistub/" + name)) {
            return new String(in.readAllBytes(), UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
