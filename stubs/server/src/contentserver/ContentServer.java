/*
 * Stand-in for the app's content API (https://svn.server.example:3501/) and its download host
 * (https://downloads.example/uploads/wallpaper/), which do not exist: a small HTTP server that
 * answers the endpoints of app.net.api.StickerApi from the files under stubs/server/data and
 * serves those files itself. Run alone:
 *   java -cp target/test-classes contentserver.ContentServer [port] [data dir]
 * then point the app at it with -Dpicturesque.api.url=http://127.0.0.1:<port>/ and
 * -Dpicturesque.download.url=http://127.0.0.1:<port>/uploads/wallpaper/
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers list requests with JSON built from the sorted contents of a data folder, and serves that
 * folder's files. Every request goes through handle, which chooses by path. Paths under files/ and
 * uploads/wallpaper/ return the file itself; the second is read from data/downloads. List
 * endpoints build one JSON entry string per folder or file and wrap a slice of them in page. The
 * seen and downloaded endpoints record the image parameter. Category ids are folder names, so an
 * id from a category list is the categoryId an item list takes.
 */
public class ContentServer {
    /** Items a paged list answers at once. */
    public static final int PAGE_SIZE = 10;

    /** Data folder of each list endpoint: data/<folder>/<category>/<item files>. */
    private static final Map<String, String> CATEGORY_LISTS = new HashMap<>();
    /**
     * Each item endpoint reads the same data folder as its category endpoint above, so
     * categoryList ids feed imageList, gifCategoryList ids feed gifList, and so on.
     */
    private static final Map<String, String> ITEM_LISTS = new HashMap<>();

    static {
        CATEGORY_LISTS.put("categoryList", "wallpaper");
        CATEGORY_LISTS.put("gifCategoryList", "gif");
        CATEGORY_LISTS.put("stickerCategoryList", "sticker");
        CATEGORY_LISTS.put("boyCategoryList", "boy");
        CATEGORY_LISTS.put("girlCategoryList", "girl");
        ITEM_LISTS.put("imageList", "wallpaper");
        ITEM_LISTS.put("gifList", "gif");
        ITEM_LISTS.put("stickerList", "sticker");
        ITEM_LISTS.put("boyFashionDataList", "boy");
        ITEM_LISTS.put("girlFashionDataList", "girl");
    }

    private final File data;
    private final HttpServer server;
    /** Image names reported through "seen" and "downloaded", in order. */
    public final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    /**
     * Synchronized because the server's handler thread adds to these lists while the code holding
     * this object may read them.
     */
    public final List<String> downloaded = Collections.synchronizedList(new ArrayList<>());

    public ContentServer(int port, File data) throws IOException {
        this.data = data;
        // Port 0 lets the system pick a free port; the server listens on the loopback address
        // only.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free port of 127.0.0.1 over stubs/server/data. */
    public static ContentServer start() throws IOException {
        return start(new File("stubs/server/data"));
    }

    /** Starts a server on a free port of 127.0.0.1 over another data folder. */
    public static ContentServer start(File data) throws IOException {
        ContentServer s = new ContentServer(0, data);
        s.server.start();
        return s;
    }

    public String url() {
        // Reads the port actually bound rather than the requested one, so it is right after
        // start() asked for port 0.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The base URL the app downloads the AR pack from. */
    public String downloadUrl() {
        return url() + "uploads/wallpaper/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Drops the leading slash, so "/gifList" is matched as "gifList".
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("files/")) {
                file(exchange, new File(data, path.substring("files/".length())));
            } else if (path.startsWith("uploads/wallpaper/")) {
                file(exchange, new File(data, "downloads/" + path.substring("uploads/wallpaper/".length())));
            } else if (path.equals("waStickerList")) {
                // The whole pack list comes back as one page, from offset 0 with no size limit.
                json(exchange, 200, page(waStickerPacks(), 0, Integer.MAX_VALUE));
            } else if (CATEGORY_LISTS.containsKey(path) && query.containsKey("offset")) {
                // a category list asked for a page at a time (the sticker and GIF categories)
                json(exchange, 200, page(categories(CATEGORY_LISTS.get(path)), Integer.parseInt(query.get("offset")), PAGE_SIZE));
            } else if (CATEGORY_LISTS.containsKey(path)) {
                // Without an offset, the category list comes back whole.
                json(exchange, 200, page(categories(CATEGORY_LISTS.get(path)), 0, Integer.MAX_VALUE));
            } else if (ITEM_LISTS.containsKey(path)) {
                // A missing offset means 0 and an unlimited page; a non-numeric offset throws
                // NumberFormatException, which the catch below answers with 400.
                int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                String folder = ITEM_LISTS.get(path);
                int size = query.containsKey("offset") ? PAGE_SIZE : Integer.MAX_VALUE;
                json(exchange, 200, page(items(folder, query.get("categoryId")), offset, size));
            } else if (path.equals("seen") || path.equals("downloaded")) {
                (path.equals("seen") ? seen : downloaded).add(query.get("image"));
                json(exchange, 200, "{\"flag\":true}");
            } else {
                json(exchange, 404, "{\"error\":\"no such endpoint\"}");
            }
        } catch (RuntimeException e) {
            // String.valueOf turns a null exception message into the text "null", so quote never
            // gets null.
            json(exchange, 400, "{\"error\":" + quote(String.valueOf(e.getMessage())) + "}");
        } finally {
            // Runs after every branch, including the error replies, so each exchange is closed
            // exactly once.
            exchange.close();
        }
    }

    /** Entries {_id, name, image}: one per sub-folder of data/<folder>, its first file the cover. */
    private List<String> categories(String folder) {
        // A missing data folder yields an empty list, because sorted returns no files for it.
        List<String> out = new ArrayList<>();
        for (File category : sorted(new File(data, folder))) {
            if (category.isDirectory()) {
                File[] files = sorted(category);
                // An empty category folder gets "" as its cover image.
                String cover = files.length == 0 ? "" : folder + "/" + category.getName() + "/" + files[0].getName();
                out.add(item(category.getName(), category.getName(), cover));
            }
        }
        return out;
    }

    /** Entries {_id, name, image}: one per file of data/<folder>/<categoryId>. */
    private List<String> items(String folder, String categoryId) {
        // A categoryId that is missing or contains ".." or "/" throws here, and handle answers 400
        // with the message "categoryId".
        if (categoryId == null || categoryId.contains("..") || categoryId.contains("/")) {
            throw new IllegalArgumentException("categoryId");
        }
        List<String> out = new ArrayList<>();
        for (File file : sorted(new File(data, folder + "/" + categoryId))) {
            // Strips only the last extension: "cat.01.png" becomes "cat.01", while "tray" stays
            // "tray".
            String name = file.getName().replaceFirst("\\.[^.]*$", "");
            out.add(item(categoryId + "_" + name, name, folder + "/" + categoryId + "/" + file.getName()));
        }
        return out;
    }

    /**
     * WhatsApp sticker packs {_id, name, image, stickers: [{_id, name, image}]}: one per folder of
     * data/wasticker, its tray.png the pack's image and its other files the stickers.
     */
    private List<String> waStickerPacks() {
        List<String> out = new ArrayList<>();
        for (File pack : sorted(new File(data, "wasticker"))) {
            List<String> stickers = items("wasticker", pack.getName());
            // Each entry string ends with its image path followed by "\"}", so this drops only the
            // entry whose file is tray.png, which serves as the pack cover instead.
            stickers.removeIf(sticker -> sticker.endsWith("/tray.png\"}"));
            String entry = item(pack.getName(), pack.getName(), "wasticker/" + pack.getName() + "/tray.png");
            // Removes the entry's closing brace so the stickers array can be appended inside the
            // same object.
            out.add(entry.substring(0, entry.length() - 1) + ",\"stickers\":[" + String.join(",", stickers) + "]}");
        }
        return out;
    }

    private String page(List<String> all, int offset, int size) {
        // The offset is clamped into 0..size. With 23 entries, offset -5 gives from 0, and offset
        // 30 gives from 23 and an empty list.
        int from = Math.min(Math.max(offset, 0), all.size());
        // The long arithmetic keeps from + Integer.MAX_VALUE from overflowing. With 23 entries,
        // offset 20 and size 10, to is 23, which is also next_offset.
        int to = (int) Math.min((long) from + size, all.size());
        // RABU is the base URL that image paths are relative to; base plus "gif/a/x.gif" is
        // answered by the files/ branch of handle from data/gif/a/x.gif.
        return "{\"RABU\":" + quote(url() + "files/") + ",\"total_results\":" + all.size()
                + ",\"next_offset\":" + to + ",\"previous_offset\":" + from
                + ",\"list\":[" + String.join(",", all.subList(from, to)) + "]}";
    }

    private static String item(String id, String name, String image) {
        return "{\"_id\":" + quote(id) + ",\"name\":" + quote(name) + ",\"image\":" + quote(image) + "}";
    }

    private static File[] sorted(File dir) {
        // Skips names that start with a dot. Sorting is by File, which means by path, so names
        // come in a stable order.
        File[] files = dir.listFiles(f -> !f.getName().startsWith("."));
        if (files == null) {
            // listFiles gives null when dir is missing or not a folder, so an unknown categoryId
            // lists zero items instead of failing.
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    static String quote(String s) {
        // Backslashes are escaped before quotes. Done the other way round, the backslash added
        // before each quote would be doubled again, so a"b would not come out as "a\"b".
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                // The limit of 2 keeps any further '=' in the value, so "a=b=c" maps a to "b=c". A
                // bare "a" maps to "", and a repeated key keeps its last value.
                String[] kv = pair.split("=", 2);
                out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return out;
    }

    private void file(HttpExchange exchange, File file) throws IOException {
        // Answers 404 when the resolved path does not begin with the data folder's path or is not
        // a regular file, for example a folder or a missing file.
        if (!file.getCanonicalPath().startsWith(data.getCanonicalPath()) || !file.isFile()) {
            json(exchange, 404, "{\"error\":\"no such file\"}");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void json(HttpExchange exchange, int status, String body) throws IOException {
        // The length header takes the UTF-8 byte count, which differs from the character count
        // when the text has non-ASCII characters.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        // The port defaults to 3501 and the folder to stubs/server/data, relative to the working
        // directory.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3501;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ContentServer s = new ContentServer(port, dir);
        s.server.start();
        System.out.println("content server on " + s.url() + " over " + dir.getAbsolutePath());
    }
}
