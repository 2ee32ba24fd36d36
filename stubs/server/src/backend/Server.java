/*
 * Stand-in for the app's backend, which cannot be had here: a small server (JDK only, state in
 * memory) answering the calls of UserApi, TotsieApi and WebSubApi as the app makes them.
 * Start: java stubs/server/src/backend/Server.java [port]   (default 8377, on 127.0.0.1)
 * Tests: Server.start(0) gives a server on a free port; url() is the API base URL, stop() ends it.
 * The catalogue (`data`, `feed`) comes from stubs/server/data/*.json, where {base} stands for the
 * server's own address; the images those files name are plain shapes drawn on request (/art/...).
 * A purchase token never makes a subscription active here; setSubscription (test code only) does.
 * The lottery's draws never win unless test code says so (setLotteryWins); a winner registers with a free subscription.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class Server {
    static final int DEFAULT_PORT = 8377;
    static final Path DATA = Paths.get("stubs", "server", "data");
    static final int CUTOUTS_PER_WEEK = 10;
    static final long WEEK = 7L * 24 * 3600 * 1000;
    static final String USER_NOT_FOUND = "User not found.";
    static final String INVALID_SUBSCRIPTION = "User cannot be registered. Invalid subscription";

    /** One account; photos and cutouts hold their JSON fields, file URLs as [Link]s. */
    static final class Account {
        String name, email, salt, passwordHash, facebookId, token;
        String productId, purchaseToken, lotteryId, subscriptionType;
        boolean active;
        final List<Map<String, Object>> photos = new ArrayList<>();
        final List<Map<String, Object>> cutouts = new ArrayList<>();
        final List<Long> cutoutTimes = new ArrayList<>();
    }

    static final class Part {
        String filename, type;
        byte[] bytes;
    }

    /** A path on this server, written out against the address the client used. */
    static final class Link {
        final String path;
        Link(String path) { this.path = path; }
    }

    /** JSON text written as it is (numbers as sent, the catalogue files). */
    static final class Raw {
        final String text;
        Raw(String text) { this.text = text; }
    }

    /** An error reply: the app's converter reads it from a 200 response. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final Map<String, Object> body;
        ApiError(Map<String, Object> body) { this.body = body; }
    }

    private final HttpServer http;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Part> files = new HashMap<>();
    private final Map<String, String> lotteryEntries = new HashMap<>();
    private final List<String> lotteryWinners = new ArrayList<>();
    private boolean lotteryWins;
    private final List<Map<String, Object>> inbox = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private String feedAdded = "";
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static Server start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Server server = new Server(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in listening on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests only: gives the account a subscription of this type ("google", "stripe_active"...), or none for null. */
    public synchronized void setSubscription(String email, String type) {
        Account a = accounts.get(email.toLowerCase());
        a.active = type != null;
        a.subscriptionType = type;
    }

    /** For tests only: whether the lottery draws from now on win. */
    public synchronized void setLotteryWins(boolean wins) {
        lotteryWins = wins;
    }

    /** For tests only: the password resets, feedback, issues and cancel emails received. */
    public synchronized List<Map<String, Object>> inbox() {
        return new ArrayList<>(inbox);
    }

    /** For tests only: the paths asked for, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** For tests only: the server no longer knows the account, nor its token. */
    public synchronized void forget(String email) {
        tokens.remove(accounts.remove(email.toLowerCase()).token);
    }

    /** For tests only: a feed item (its JSON object) first in the feed from now on. */
    public synchronized void addFeedItem(String json) {
        feedAdded = json + "," + feedAdded;
    }

    /** For tests only: a photo in the account's creations made at this ISO time, as the cloud upload stores one; returns its id. */
    public synchronized String addPhoto(String email, String dateCreated) {
        String id = String.valueOf(nextId++);
        Link image = new Link("art/photo" + id + "_300x400.jpg");
        accounts.get(email.toLowerCase()).photos.add(map("server_image_id", id, "date_created", dateCreated, "pre_sub_photo", false,
                "platform", "android", "canvas_width", 300.0, "canvas_height", 400.0, "created_url", image, "thumbnail_url", image, "original_url", image));
        return id;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            synchronized (this) { requests.add(path); }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? url() : "http://" + host + "/";
            byte[] body = readAll(ex.getRequestBody());
            Part file = path.startsWith("art/") ? art(path.substring(4)) : path.startsWith("files/") ? file(path.substring(6)) : null;
            if (file != null) {
                type = file.type;
                out = file.bytes;
            } else if (path.startsWith("art/") || path.startsWith("files/")) {
                status = 404;
                out = json(map("success", false, "error", "Not found."), base);
            } else {
                Map<String, String> fields = form(ex.getRequestURI().getRawQuery());
                Map<String, Part> parts = new HashMap<>();
                String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
                } else if (contentType.startsWith("multipart/")) {
                    parts = multipart(body, contentType, fields);
                }
                Object reply;
                try {
                    synchronized (this) {
                        reply = api(path, fields, parts, body, tokens.get(ex.getRequestHeaders().getFirst("Auth-Token")));
                    }
                } catch (ApiError e) {
                    reply = e.body;
                } catch (RuntimeException e) {
                    reply = fail("server_error_bad_request", "Bad request: " + e.getMessage()).body;
                }
                if (reply == null) status = 404;
                out = json(reply == null ? map("success", false, "error", "No such call: " + path) : reply, base);
            }
        } catch (IOException | RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object api(String path, Map<String, String> f, Map<String, Part> parts, byte[] body, Account me) throws ApiError, IOException {
        switch (path) {
            case "register":
                return userReply(register(f, null));
            case "register_facebook":
                return userReply(register(f, facebookId(f)));
            case "login": {
                Account a = accounts.get(String.valueOf(f.get("email")).toLowerCase());
                if (a == null || a.passwordHash == null) throw notFound();
                if (!a.passwordHash.equals(hash(a.salt, required(f, "password")))) {
                    throw fail("server_error_wrong_password", "The password you entered is incorrect.");
                }
                return userReply(a);
            }
            case "login_facebook": {
                String id = facebookId(f);
                for (Account a : accounts.values()) {
                    if (id.equals(a.facebookId)) return userReply(receipt(a, f));
                }
                throw notFound();
            }
            case "find_user_android":
                if ("true".equals(f.get("lottery"))) {
                    // The draw is not run here: every entry is recorded, and none wins unless test code says so.
                    lotteryEntries.put(required(f, "lottery_id"), f.get("device_name"));
                    if (lotteryWins) lotteryWinners.add(f.get("lottery_id"));
                    return map("success", true, "lottery", lotteryWins, "active_subscription", lotteryWins);
                }
                if (f.containsKey("purchase_token")) {
                    for (Account a : accounts.values()) {
                        if (f.get("purchase_token").equals(a.purchaseToken)) return userReply(a);
                    }
                    throw notFound();
                }
                if (me == null) throw notFound();
                return userReply(me);
            case "send_email_reset_password": {
                Account a = accounts.get(required(f, "email").toLowerCase());
                if (a == null) throw notFound();
                inbox.add(map("kind", "password_reset", "email", a.email));
                return map("success", true);
            }
            case "send_feedback":
            case "send_issue": {
                Map<String, Object> entry = map("kind", path.substring(5));
                entry.putAll(f);
                if (parts.get("image") != null) entry.put("image", parts.get("image").bytes);
                inbox.add(entry);
                return map("success", true, "message", "Thank you, your message has been received.");
            }
            case "send_cancel_email_android":
                inbox.add(map("kind", "cancel_email", "email", required(f, "email")));
                return map("success", true, "message", "Your cancellation request has been received.");
            case "data":
            case "feed":
                return new Raw(new String(Files.readAllBytes(DATA.resolve(path + ".json")), StandardCharsets.UTF_8)
                        .replace("\"feed\": [", "\"feed\": [" + feedAdded));
            default:
                break;
        }
        if (!Arrays.asList("update_user", "me", "request_account_deletion", "update_user_email", "update_user_password",
                "update_user_name", "image_created", "image_updated", "image_deleted", "request_cutout", "cutout",
                "update_cutout", "remove_cutout", "subscriptions/update").contains(path)) {
            return null;
        }
        if (me == null) throw fail("server_error_auth_token_invalid", "Auth_token is invalid.");
        switch (path) {
            case "me":
                return userReply(me);
            case "update_user":
                return userReply(receipt(me, f));
            case "request_account_deletion":
                accounts.remove(me.email.toLowerCase());
                tokens.remove(me.token);
                return map("success", true, "message", "Your account has been deleted.");
            case "update_user_email": {
                String email = required(f, "email");
                Account other = accounts.get(email.toLowerCase());
                if (other != null && other != me) throw fail("server_error_email_taken", "This email is already registered.");
                accounts.remove(me.email.toLowerCase());
                me.email = email;
                accounts.put(email.toLowerCase(), me);
                tokens.remove(me.token);
                issueToken(me);
                return userReply(me);
            }
            case "update_user_password":
                me.salt = token();
                me.passwordHash = hash(me.salt, required(f, "new_password"));
                return map("success", true, "msg", "Password changed successfully.");
            case "update_user_name":
                me.name = required(f, "name");
                return map("success", true);
            case "image_created":
            case "image_updated":
                savePhoto(me, path.equals("image_created") ? null : find(me.photos, "server_image_id", required(f, "server_image_id")), f, parts);
                return map("success", true, "photos", me.photos);
            case "image_deleted":
                me.photos.remove(find(me.photos, "server_image_id", required(f, "image_id")));
                return map("success", true, "photos", me.photos);
            case "request_cutout":
                return map("success", true, "cutout", find(me.cutouts, "local_id", required(f, "local_id")));
            case "cutout":
                return map("success", true, "cutout", cutout(me, f, parts));
            case "update_cutout": {
                Map<String, Object> c = find(me.cutouts, "id", Long.valueOf(required(f, "cutout_id")));
                if (parts.containsKey("image_cropped")) {
                    c.put("image_cropped_url", store(parts.get("image_cropped")));
                    c.put("image_thumbnail_url", c.get("image_cropped_url"));
                }
                if (parts.containsKey("modified_alpha")) c.put("modified_alpha_url", store(parts.get("modified_alpha")));
                if (f.containsKey("image_width")) c.put("image_width", Integer.valueOf(f.get("image_width")));
                if (f.containsKey("image_height")) c.put("image_height", Integer.valueOf(f.get("image_height")));
                c.put("date_modified", now());
                return map("success", true, "cutout", c);
            }
            case "remove_cutout":
                me.cutouts.remove(find(me.cutouts, "id", Long.valueOf(required(f, "cutout_id"))));
                return map("success", true);
            default: {
                // subscriptions/update: only a subscription managed on the web can be cancelled or resumed.
                if (me.subscriptionType == null || !me.subscriptionType.startsWith("stripe_")) {
                    throw fail("server_error_no_web_subscription", "This subscription is not managed on the web.");
                }
                Object cancel = ((Map<?, ?>) new JsonReader(new String(body, StandardCharsets.UTF_8)).value()).get("cancel_at_period_end");
                boolean cancelled = Boolean.TRUE.equals(cancel);
                me.subscriptionType = cancelled ? "stripe_cancelled" : "stripe_active";
                return map("success", true, "cancelled", cancelled, "email", me.email);
            }
        }
    }

    // region accounts

    private Account register(Map<String, String> f, String facebookId) throws ApiError {
        boolean receipt = !isBlank(f.get("product_id")) && !isBlank(f.get("purchase_token"));
        boolean lottery = "true".equals(f.get("lottery")) && lotteryEntries.containsKey(f.get("lottery_id"));
        if (!receipt && !lottery) throw new ApiError(map("success", true, "message", INVALID_SUBSCRIPTION));
        Account a = new Account();
        if (facebookId != null) {
            for (Account other : accounts.values()) {
                if (facebookId.equals(other.facebookId)) throw fail("server_error_user_exists", "This Facebook account is already registered.");
            }
            a.facebookId = facebookId;
            a.name = "Facebook user";
            a.email = "facebook-" + facebookId + "@users.example";
        } else {
            a.name = required(f, "name");
            a.email = required(f, "email");
            a.salt = token();
            a.passwordHash = hash(a.salt, required(f, "password"));
            if (accounts.containsKey(a.email.toLowerCase())) throw fail("server_error_email_taken", "This email is already registered.");
        }
        if (lottery) {
            a.lotteryId = f.get("lottery_id");
            a.active = lotteryWinners.contains(a.lotteryId);
        }
        receipt(a, f);
        accounts.put(a.email.toLowerCase(), a);
        issueToken(a);
        return a;
    }

    /** Records the receipt the app sends; checking it belongs to the store, so it activates nothing. */
    private static Account receipt(Account a, Map<String, String> f) {
        if (!isBlank(f.get("purchase_token"))) {
            a.productId = f.get("product_id");
            a.purchaseToken = f.get("purchase_token");
        }
        return a;
    }

    /** The sign-in service is not rebuilt: the token the app sends stands for the Facebook account. */
    private static String facebookId(Map<String, String> f) throws ApiError {
        return hash("facebook", required(f, "access_token")).substring(0, 16);
    }

    private void issueToken(Account a) {
        a.token = token();
        tokens.put(a.token, a);
    }

    private Map<String, Object> userReply(Account a) {
        int remaining = cutoutsRemaining(a);
        Map<String, Object> user = map("name", a.name, "email", a.email, "access_token", a.token,
                "active_subscription", a.active, "lottery", a.lotteryId != null, "lifetime", false,
                "subscription_type", a.subscriptionType, "cutouts_limit_per_week", CUTOUTS_PER_WEEK,
                "cutouts_remaining_this_week", remaining, "cutout_limit_reached", remaining == 0 ? 1 : 0,
                "cutouts_limit_resets_at", a.cutoutTimes.isEmpty() ? null : iso(a.cutoutTimes.get(0) + WEEK),
                "photos", a.photos, "cutouts", a.cutouts);
        return map("success", true, "user", user);
    }

    /** Cutouts count against a weekly allowance, from the oldest one in the last seven days. */
    private static int cutoutsRemaining(Account a) {
        long weekAgo = System.currentTimeMillis() - WEEK;
        for (Iterator<Long> it = a.cutoutTimes.iterator(); it.hasNext(); ) {
            if (it.next() < weekAgo) it.remove();
        }
        return Math.max(0, CUTOUTS_PER_WEEK - a.cutoutTimes.size());
    }

    // endregion

    // region photos and cutouts

    private void savePhoto(Account me, Map<String, Object> photo, Map<String, String> f, Map<String, Part> parts) {
        if (photo == null) {
            photo = map("server_image_id", String.valueOf(nextId++), "date_created", now(), "pre_sub_photo", false);
            me.photos.add(photo);
        }
        for (String key : Arrays.asList("local_image_id", "ios_camera_roll_asset_id", "platform", "device_name",
                "device_version", "app_version", "filter", "collage_type", "backdrop_id", "background_color",
                "background_type", "border_color")) {
            if (f.containsKey(key)) photo.put(key, f.get(key));
        }
        for (String key : Arrays.asList("canvas_width", "canvas_height", "border_width", "crop_angle", "crop_rect_x",
                "crop_rect_y", "crop_rect_width", "crop_rect_height")) {
            if (f.containsKey(key)) photo.put(key, Double.valueOf(f.get(key)));
        }
        if (f.containsKey("is_collage")) photo.put("is_collage", "true".equals(f.get("is_collage")) || "1".equals(f.get("is_collage")) ? 1 : 0);
        if (f.containsKey("overlay_details")) photo.put("overlay_details", overlayDetails(f.get("overlay_details")));
        if (parts.containsKey("userCreated")) photo.put("created_url", store(parts.get("userCreated")));
        if (parts.containsKey("thumbnail")) photo.put("thumbnail_url", store(parts.get("thumbnail")));
        if (parts.containsKey("originalCropped")) photo.put("original_url", store(parts.get("originalCropped")));
        if (!photo.containsKey("original_url")) photo.put("original_url", photo.get("created_url"));
    }

    /** The app uploads overlays with its own keys (positionX...) and reads them back as the API's (center_position_x...). */
    private static List<Object> overlayDetails(String json) {
        List<Object> result = new ArrayList<>();
        for (Object item : (List<?>) new JsonReader(json).value()) {
            Map<String, Object> overlay = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) item).entrySet()) {
                String key = (String) e.getKey();
                key = key.equals("overlayKey") ? "name_key" : key.startsWith("position") ? "center_" + key : key;
                overlay.put(key.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(), e.getValue());
            }
            result.add(overlay);
        }
        return result;
    }

    /** A plain stand-in for the cutout service: the whole picture, with an opaque alpha mask. */
    private Map<String, Object> cutout(Account me, Map<String, String> f, Map<String, Part> parts) throws ApiError, IOException {
        if (cutoutsRemaining(me) == 0) throw fail("server_error_cutout_limit", "Weekly cutout limit reached.");
        Part image = parts.get("user_image");
        if (image == null) throw fail("server_error_bad_request", "user_image is required.");
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image.bytes));
        int width = picture == null ? 512 : picture.getWidth(), height = picture == null ? 512 : picture.getHeight();
        Part alpha = new Part();
        alpha.filename = "alpha.png";
        alpha.type = "image/png";
        alpha.bytes = draw(width, height, Color.WHITE, "png", new Rectangle(width, height));
        Link original = store(image);
        Map<String, Object> c = map("id", nextId++, "date_created", now(), "date_modified", now(),
                "original_alpha_url", store(alpha), "image_cropped_url", original, "original_image_url", original,
                "image_thumbnail_url", original, "image_width", width, "image_height", height, "local_id", f.get("local_id"));
        me.cutouts.add(c);
        me.cutoutTimes.add(System.currentTimeMillis());
        return c;
    }

    private Link store(Part part) {
        String key = (nextId++) + "/" + (part.filename == null ? "file" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(key, part);
        return new Link("files/" + key);
    }

    private synchronized Part file(String key) {
        return files.get(key);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) throws ApiError {
        for (Map<String, Object> item : list) {
            if (value.equals(item.get(key))) return item;
        }
        throw fail("server_error_not_found", "Not found: " + key + " " + value + ".");
    }

    // endregion

    // region placeholder art

    private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.");

    /** Outlines in units of the picture's size: a disc (null), a square, a triangle, a diamond, a hexagon and a star. */
    private static final String[] OUTLINES = {null, "0,0 1,0 1,1 0,1", "0.5,0 1,1 0,1", "0.5,0 1,0.5 0.5,1 0,0.5",
            "0.25,0 0.75,0 1,0.5 0.75,1 0.25,1 0,0.5", "0.5,0 0.62,0.36 1,0.38 0.7,0.61 0.8,1 0.5,0.78 0.2,1 0.3,0.61 0,0.38 0.38,0.36"};

    private static List<String> stickers;

    /** The stickers' picture names in data.json's order, read once. */
    private static synchronized List<String> stickers() throws IOException {
        if (stickers != null) return stickers;
        Matcher sticker = Pattern.compile("\"svg_url\":\\s*\"\\{base}art/([^\"]+)\\.svg\"")
                .matcher(new String(Files.readAllBytes(DATA.resolve("data.json")), StandardCharsets.UTF_8));
        stickers = new ArrayList<>();
        while (sticker.find()) stickers.add(sticker.group(1));
        return stickers;
    }

    /**
     * name.svg, name.png (a sticker's shape, else a disc) or name.jpg (a filled rectangle), 200 px or name_WxH.ext; the colour
     * comes from the name. The n-th sticker of data.json takes the n-th outline in turn, in its svg and png alike.
     */
    private static Part art(String name) throws IOException {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (!Arrays.asList("svg", "png", "jpg").contains(ext)) return null;
        Matcher m = SIZE.matcher(name);
        boolean sized = m.find();
        int w = sized ? Integer.parseInt(m.group(1)) : 200, h = sized ? Integer.parseInt(m.group(2)) : 200;
        // one item's pictures (thumbnail, editor, original, any size or format) share its colour; the multiplier spreads
        // names that differ in their last letters only (sticker_week_12, _20) over the hues
        String item = name.replaceAll("(_(thumb|editor|original))?(_\\d{1,4}x\\d{1,4})?\\.\\w+$", "");
        Color color = Color.getHSBColor((item.hashCode() * 0x9E3779B9 >>> 16) / 65536f, 0.4f, 0.95f);
        int n = stickers().indexOf(item);
        String unit = n < 0 ? null : OUTLINES[n % OUTLINES.length];
        Polygon outline = unit == null ? null : new Polygon();
        StringBuilder points = new StringBuilder();
        for (String point : unit == null ? new String[0] : unit.split(" ")) {
            String[] xy = point.split(",");
            int x = (int) Math.round(Double.parseDouble(xy[0]) * w), y = (int) Math.round(Double.parseDouble(xy[1]) * h);
            outline.addPoint(x, y);
            points.append(' ').append(x).append(',').append(y);
        }
        String fill = String.format("fill=\"#%06x\"", color.getRGB() & 0xffffff);
        String svgShape = outline == null
                ? String.format("<ellipse cx=\"%d\" cy=\"%d\" rx=\"%d\" ry=\"%d\" %s/>", w / 2, h / 2, w / 2, h / 2, fill)
                : "<polygon points=\"" + points.substring(1) + "\" " + fill + "/>";
        Part part = new Part();
        part.type = ext.equals("svg") ? "image/svg+xml" : ext.equals("png") ? "image/png" : "image/jpeg";
        part.bytes = ext.equals("svg")
                ? String.format("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%d\" height=\"%d\" viewBox=\"0 0 %d %d\">%s</svg>",
                        w, h, w, h, svgShape).getBytes(StandardCharsets.UTF_8)
                : draw(w, h, color, ext, ext.equals("jpg") ? new Rectangle(w, h) : outline != null ? outline : new Ellipse2D.Double(0, 0, w, h));
        return part;
    }

    private static byte[] draw(int w, int h, Color color, String format, Shape shape) throws IOException {
        BufferedImage image = new BufferedImage(w, h, shape instanceof Rectangle ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fill(shape);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    // endregion

    // region helpers

    private static ApiError fail(String key, String error) {
        return new ApiError(map("success", false, "error_key", key, "error", error));
    }

    /** The API answers an unknown user with a plain success message, which the app reads as UserNotFoundException. */
    private static ApiError notFound() {
        return new ApiError(map("success", true, "message", USER_NOT_FOUND, "active_subscription", false, "old_bp_app", false));
    }

    private static String required(Map<String, String> f, String key) throws ApiError {
        if (isBlank(f.get(key))) throw fail("server_error_missing_field", key + " is required.");
        return f.get(key).trim();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    private static String hash(String salt, String value) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + ":" + value).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String now() {
        return iso(System.currentTimeMillis());
    }

    private static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            fields.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)");

    /** Parts with a filename are files; the others go into fields as text. */
    private static Map<String, Part> multipart(byte[] body, String contentType, Map<String, String> fields) {
        byte[] delimiter = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.bytes = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = NAME.matcher(headers), filename = FILENAME.matcher(headers), type = TYPE.matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    part.filename = filename.group(1);
                    part.type = type.find() ? type.group(1) : "application/octet-stream";
                    parts.put(name.group(1), part);
                } else {
                    fields.put(name.group(1), new String(part.bytes, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // endregion

    // region JSON

    private static byte[] json(Object value, String base) {
        StringBuilder sb = new StringBuilder();
        write(sb, value, base);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Null members are left out, so the app's models take their defaults. */
    private static void write(StringBuilder sb, Object v, String base) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Raw) {
            sb.append(((Raw) v).text.replace("{base}", base));
        } else if (v instanceof Link) {
            quote(sb, base + ((Link) v).path);
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            String comma = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (e.getValue() == null) continue;
                sb.append(comma);
                quote(sb, (String) e.getKey());
                sb.append(':');
                write(sb, e.getValue(), base);
                comma = ",";
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            String comma = "";
            for (Object item : (Collection<?>) v) {
                sb.append(comma);
                write(sb, item, base);
                comma = ",";
            }
            sb.append(']');
        } else {
            quote(sb, v.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }

    /** Reads JSON into maps, lists, strings, booleans and [Raw] numbers (kept as sent). */
    static final class JsonReader {
        private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?");
        private final String s;
        private int i;

        JsonReader(String s) { this.s = s; }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                char end = c == '{' ? '}' : ']';
                skip();
                if (s.charAt(i) == end) {
                    i++;
                } else {
                    do {
                        if (c == '{') {
                            skip();
                            String key = string();
                            skip();
                            expect(':');
                            map.put(key, value());
                        } else {
                            list.add(value());
                        }
                        skip();
                    } while (s.charAt(i++) == ',');
                    if (s.charAt(i - 1) != end) throw new IllegalArgumentException("bad JSON at " + i);
                }
                return c == '{' ? map : list;
            }
            if (c == '"') return string();
            for (Object literal : new Object[] {true, false, null}) {
                if (s.startsWith(String.valueOf(literal), i)) {
                    i += String.valueOf(literal).length();
                    return literal;
                }
            }
            Matcher m = NUMBER.matcher(s).region(i, s.length());
            if (!m.lookingAt()) throw new IllegalArgumentException("bad JSON at " + i);
            i = m.end();
            return new Raw(m.group());
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                c = s.charAt(i++);
                if (c == 'u') {
                    sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    int k = "bfnrt".indexOf(c);
                    sb.append(k < 0 ? c : "\b\f\n\r\t".charAt(k));
                }
            }
            return sb.toString();
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }

    // endregion
}
