// Stand-in for the app's servers (the app_lama and index.php?r= APIs, the audio files, the Bible audio check, the
// Daily Fresh Juice feed, the quote account's media API): one loopback HTTP server answering from stubs/standin/server/data.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * A loopback HTTP server that answers the app's requests from JSON, XML and media files in a data
 * folder. Every request is recorded, then routed by path and, for index.php, by its r parameter.
 * Answers are plain text, ASCII-escaped JSON, gzipped JSON or raw files, and each URL it hands out
 * is built from the request's Host header so it points back at this server.
 */
public class StandInServer {
    /** One request as received: method, path with its query, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            // The body is appended only when non-empty, as in "GET /app_lama/app_info" or "POST
            // /app_lama/user_info deviceID=a&deviceToken=b".
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** An answer: HTTP status, content type, body. */
    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * HTML escaping is off so characters such as <, > and & stay literal; toJson then escapes only
     * non-ASCII characters.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Both the path under which data files are served and the prefix of every file URL put into
     * answers.
     */
    private static final String FILE_PATH = "/ekatolik/file/";

    private final HttpServer server;
    private final File data;
    /**
     * Handler threads add to this list concurrently; requests() copies it while holding the list's
     * own lock, which iterating a synchronized list requires.
     */
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(File data) throws IOException {
        this.data = data;
        // Port 0 lets the system pick a free port, read back in start; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool serves requests in parallel, and daemon threads keep a server that was
        // never stopped from holding the JVM open.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        // One context on / sends every path to handle, which does its own routing.
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on a free loopback port and points the app at it (system property ekatolik.server). The data
     * folder is stubs/standin/server/data under the working directory, or the system property ekatolik.server.data.
     */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer(new File(System.getProperty("ekatolik.server.data", "stubs/standin/server/data")));
            System.setProperty("ekatolik.server", "http://127.0.0.1:" + s.server.getAddress().getPort());
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        // Stops at once without waiting for open exchanges and leaves the ekatolik.server property
        // set, so callers clear it themselves.
        server.stop(0);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        // The body is read in full and the request recorded before routing, so failed and unknown
        // requests also show up in requests().
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(new Request(ex.getRequestMethod(), path + (query == null ? "" : "?" + query), body));
        Answer a;
        try {
            // Query and body are parsed alike, as form-encoded pairs; the origin comes from the
            // Host header the client sent.
            a = answer(path, params(query), params(body), "http://" + ex.getRequestHeaders().getFirst("Host"));
        } catch (RuntimeException | IOException e) {
            // Runtime and I/O failures, such as a missing data file or a field absent from the
            // JSON, become a 500 text answer.
            a = text(500, "Kesalahan server: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        // A length of -1 tells HttpExchange there is no body; 0 would mean a chunked body instead.
        ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(a.body);
        }
    }

    private Answer answer(String path, Map<String, String> q, Map<String, String> form, String origin) throws IOException {
        // Prefix routes are checked first, then the media pattern, then exact paths; both prefixes
        // serve from data/files.
        if (path.startsWith(FILE_PATH)) {
            return file(path.substring(FILE_PATH.length()));
        }
        if (path.startsWith("/exoplayer-test-media-0/")) {
            return file(path.substring("/exoplayer-test-media-0/".length()));
        }
        if (path.matches("/v1/users/[^/]+/media/recent/?")) {
            // Splitting "/v1/users/42/media/recent" on / gives an empty first element, so index 3
            // is the user id.
            return galeriQuote(path, path.split("/")[3], q, origin);
        }
        switch (path) {
            case "/app_lama/app_info": {
                JsonObject info = read("app_info.json").getAsJsonObject();
                // updateID is the highest id in update.json, or 0 when it lists no updates.
                int newest = 0;
                for (JsonElement u : read("update.json").getAsJsonArray()) {
                    newest = Math.max(newest, u.getAsJsonObject().get("id").getAsInt());
                }
                info.addProperty("updateID", newest);
                return json(200, info);
            }
            case "/app_lama/user_info": {
                JsonObject o = new JsonObject();
                // Both form fields must be present and non-empty; otherwise the answer is HTTP 400
                // with statusCode -1.
                boolean ok = !form.getOrDefault("deviceID", "").isEmpty() && !form.getOrDefault("deviceToken", "").isEmpty();
                o.addProperty("statusCode", ok ? 1 : -1);
                o.addProperty("msg", ok ? "Perangkat " + form.get("deviceID") + " tersimpan" : "deviceID dan deviceToken wajib diisi");
                return json(ok ? 200 : 400, o);
            }
            case "/app_lama/versi_renungan":
                return text(200, read("renungan.json").getAsJsonObject().get("versi").getAsString());
            case "/app_lama/data_renungan":
                return json(200, read("renungan.json").getAsJsonObject().get("data"));
            case "/checkfilealkitabsuara":
                return alkitabSuara(q.getOrDefault("namakitab", ""), q.getOrDefault("bab", ""), origin);
            case "/eKatolik_DFJ_versi_lama.xml":
                return dfj(origin);
            case "/eKatolikSystem/index.php":
                return api(q.getOrDefault("r", ""), q, origin, path);
            default:
                return text(404, "Tidak ditemukan: " + path);
        }
    }

    /** The index.php?r= API. */
    private Answer api(String r, Map<String, String> q, String origin, String path) throws IOException {
        switch (r) {
            case "api3/update": {
                for (JsonElement u : read("update.json").getAsJsonArray()) {
                    // Ids are compared as strings; a missing id parameter matches nothing and
                    // gives 404.
                    if (u.getAsJsonObject().get("id").getAsString().equals(q.get("id"))) {
                        return gzip(u);
                    }
                }
                return text(404, "Update " + q.get("id") + " tidak ditemukan");
            }
            case "api3/daftarpujisyukur": {
                JsonArray list = new JsonArray();
                for (JsonElement b : read("buku.json").getAsJsonArray()) {
                    JsonObject row = new JsonObject();
                    // Only these four fields are listed; a book lacking one gets JSON null there,
                    // since JsonObject.add stores null as JsonNull.
                    for (String k : new String[] {"bukuID", "no", "judul", "kategori"}) {
                        row.add(k, b.getAsJsonObject().get(k));
                    }
                    list.add(row);
                }
                JsonObject o = new JsonObject();
                o.add("data", list);
                return gzip(o);
            }
            case "api3/detailbuku": {
                JsonObject b = buku("bukuID", q.get("bukuID"));
                if (b == null) {
                    return text(404, "Buku " + q.get("bukuID") + " tidak ditemukan");
                }
                JsonObject o = new JsonObject();
                // Only keys the book has are copied, so absent ones are left out rather than sent
                // as null.
                for (String k : new String[] {"t1", "t2", "t3", "t4", "t5", "nama", "r1", "r2", "r3", "r4", "r5", "r6", "r7", "r8", "r9", "s"}) {
                    if (b.has(k)) {
                        o.add(k, b.get(k));
                    }
                }
                return gzip(o);
            }
            // The file sent is the nama followed by .png in data/files, and only when a book with
            // that nama exists.
            case "api3/filebuku": {
                // The app asks the score by the book's nama.
                return buku("nama", q.get("bukuID")) == null ? text(404, "Buku " + q.get("bukuID") + " tidak ditemukan")
                        : file(q.get("bukuID") + ".png");
            }
            case "api3/fileaudio": {
                JsonObject b = buku("nama", q.get("namabuku"));
                // A null book skips the loop and ends in 404.
                for (int i = 1; b != null && i <= 9; i++) {
                    // The greedy ".*," drops everything up to the last comma, so a value
                    // "Intro,lagu1.wav" matches file=lagu1.wav; a value without a comma is
                    // compared whole.
                    if (b.has("r" + i) && b.get("r" + i).getAsString().replaceFirst(".*,", "").equals(q.get("file"))) {
                        return file(q.get("file"));
                    }
                }
                return text(404, "Audio " + q.get("file") + " tidak ditemukan");
            }
            case "crud/daftarteksmisa":
                return halamanPdf("teksmisa.json", r, q.get("page"), origin, path);
            case "crud/daftarkatekese":
                return halamanPdf("katekese.json", r, q.get("page"), origin, path);
            default:
                return text(404, "Tidak ditemukan: r=" + r);
        }
    }

    private JsonObject buku(String key, String value) throws IOException {
        for (JsonElement b : read("buku.json").getAsJsonArray()) {
            // The first book whose field equals the value wins; a book lacking the field makes get
            // return null and this line throw, which handle turns into a 500.
            if (b.getAsJsonObject().get(key).getAsString().equals(value)) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** One page of a PDF list: statusCode 1, data, selanjutnya (next page URL, "" on the last); past the end statusCode -1, msg. */
    private Answer halamanPdf(String name, String r, String page, String origin, String path) throws IOException {
        JsonObject src = read(name).getAsJsonObject();
        JsonArray all = src.getAsJsonArray("data");
        int per = src.get("perHalaman").getAsInt();
        // A missing or non-numeric page gives -1 and so the statusCode -1 answer.
        int p = number(page);
        JsonObject o = new JsonObject();
        // Pages count from 1: with 25 rows and perHalaman 10, page 3 holds rows 20 to 24, while
        // page 4 would start at row 30, past the end.
        if (p < 1 || (p - 1) * per >= all.size()) {
            // Even this answer is gzipped with HTTP 200; only statusCode tells the app the page is
            // empty.
            o.addProperty("statusCode", -1);
            o.addProperty("msg", "Data halaman " + page + " tidak tersedia");
            return gzip(o);
        }
        JsonArray rows = new JsonArray();
        for (int i = (p - 1) * per; i < Math.min(p * per, all.size()); i++) {
            // Each row is copied before filepdf and previewpdf are rewritten from plain names into
            // absolute URLs on this server.
            JsonObject row = all.get(i).getAsJsonObject().deepCopy();
            row.addProperty("filepdf", origin + FILE_PATH + row.get("filepdf").getAsString());
            row.addProperty("previewpdf", origin + FILE_PATH + row.get("previewpdf").getAsString());
            rows.add(row);
        }
        o.addProperty("statusCode", 1);
        o.add("data", rows);
        // A next page exists while p * per is below the row count: page 2 of 25 rows links to page
        // 3, and page 3 gets "".
        o.addProperty("selanjutnya", p * per < all.size() ? origin + path + "?r=" + r + "&page=" + (p + 1) : "");
        return gzip(o);
    }

    /** statusCode 1 with size, seconds and URL when files/alkitab-KITAB-BAB.wav exists, else statusCode 0 and msg. */
    private Answer alkitabSuara(String kitab, String bab, String origin) throws IOException {
        String name = "alkitab-" + kitab + "-" + bab + ".wav";
        File f = dataFile(name);
        JsonObject o = new JsonObject();
        // A missing file still gives HTTP 200, with statusCode 0; otherwise the size is in bytes
        // and the duration in rounded whole seconds.
        if (f == null) {
            o.addProperty("statusCode", 0);
            o.addProperty("msg", "Audio " + kitab + " " + bab + " belum tersedia");
        } else {
            o.addProperty("statusCode", 1);
            o.addProperty("ukuran", f.length());
            o.addProperty("durasi", Math.round(seconds(f)));
            o.addProperty("url", origin + FILE_PATH + name);
        }
        return json(200, o);
    }

    /** The Daily Fresh Juice feed as SitesXmlPullParser reads it: <item>s with the fields of dfj.json. */
    private Answer dfj(String origin) throws IOException {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dailyfreshjuice>\n");
        for (JsonElement e : read("dfj.json").getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            x.append("<item>\n");
            for (String k : new String[] {"judul", "keterangan", "pembawa_renungan", "bacaan"}) {
                // Text fields are XML-escaped, and the two URL fields become absolute URLs under
                // FILE_PATH.
                x.append("<").append(k).append(">").append(xml(item.get(k).getAsString())).append("</").append(k).append(">\n");
            }
            for (String k : new String[] {"url", "url_audio_ukuran_kecil"}) {
                x.append("<").append(k).append(">").append(xml(origin + FILE_PATH + item.get(k).getAsString())).append("</").append(k).append(">\n");
            }
            File hq = dataFile(item.get("url").getAsString());
            // The duration comes from the high-quality file, as a float such as 12.5, or 0.0 when
            // that file is absent.
            x.append("<second>").append(hq == null ? 0f : seconds(hq)).append("</second>\n</item>\n");
        }
        return new Answer(200, "text/xml; charset=UTF-8", x.append("</dailyfreshjuice>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A page of the quote account's media: data (images, caption) and pagination.next_url ({} on the last page). */
    private Answer galeriQuote(String path, String user, Map<String, String> q, String origin) throws IOException {
        JsonObject src = read("galeriquote.json").getAsJsonObject();
        JsonArray all = src.getAsJsonArray("data");
        int per = src.get("perHalaman").getAsInt();
        int start = 0;
        // max_id is a cursor: the page starts just after the item with that id, the last such item
        // if ids repeat; an unknown id leaves start at -1.
        if (q.containsKey("max_id")) {
            start = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("id").getAsString().equals(q.get("max_id"))) {
                    start = i + 1;
                }
            }
        }
        // An unknown user or cursor gives HTTP 400 with a meta object holding code and
        // error_message.
        if (!user.equals(src.get("userID").getAsString()) || start < 0) {
            JsonObject meta = new JsonObject();
            meta.addProperty("code", 400);
            meta.addProperty("error_message", start < 0 ? "max_id " + q.get("max_id") + " tidak ditemukan" : "Akun " + user + " tidak ditemukan");
            JsonObject o = new JsonObject();
            o.add("meta", meta);
            return json(400, o);
        }
        JsonArray rows = new JsonArray();
        String last = null;
        // With 5 items and perHalaman 2, pages start at 0, 2 and 4, and the last holds one item.
        for (int i = start; i < Math.min(start + per, all.size()); i++) {
            JsonObject item = all.get(i).getAsJsonObject();
            JsonObject images = new JsonObject();
            for (String k : new String[] {"thumbnail", "low_resolution", "standard_resolution"}) {
                JsonObject img = new JsonObject();
                img.addProperty("url", origin + FILE_PATH + item.get(k).getAsString());
                images.add(k, img);
            }
            JsonObject caption = new JsonObject();
            caption.addProperty("text", item.get("caption").getAsString());
            JsonObject row = new JsonObject();
            last = item.get("id").getAsString();
            row.addProperty("id", last);
            row.add("images", images);
            row.add("caption", caption);
            rows.add(row);
        }
        JsonObject pagination = new JsonObject();
        // next_url carries this page's last id as max_id; once start + per reaches the item count,
        // pagination stays {}, as on the page starting at 4 above.
        if (start + per < all.size()) {
            pagination.addProperty("next_url", origin + path + "?access_token="
                    + URLEncoder.encode(q.getOrDefault("access_token", ""), StandardCharsets.UTF_8) + "&max_id=" + last);
        }
        JsonObject o = new JsonObject();
        o.add("pagination", pagination);
        o.add("data", rows);
        return json(200, o);
    }

    /** A file of data/files by its plain name (no folders), or 404. */
    private Answer file(String name) throws IOException {
        File f = dataFile(name);
        if (f == null) {
            return text(404, "File " + name + " tidak ditemukan");
        }
        // The content type follows the extension: .png, .pdf, and any other name as audio/wav.
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "audio/wav";
        return new Answer(200, type, Files.readAllBytes(f.toPath()));
    }

    private File dataFile(String name) {
        File f = new File(new File(data, "files"), name);
        // Names with a slash or backslash give null, so only files directly in data/files are
        // found; folders and absent files give null too.
        return name.contains("/") || name.contains("\\") || !f.isFile() ? null : f;
    }

    /** Length of a WAV file in seconds: its data chunk size over the byte rate of its fmt chunk. */
    private static float seconds(File wav) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            // Chunks start after the 12-byte RIFF header: "RIFF", the size, "WAVE".
            long pos = 12;
            int byteRate = 0;
            while (pos + 8 <= f.length()) {
                f.seek(pos);
                byte[] id = new byte[4];
                f.readFully(id);
                // RIFF sizes are little-endian and unsigned while readInt is big-endian, so
                // reverseBytes and the mask give the true size.
                long size = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                if (new String(id, StandardCharsets.US_ASCII).equals("fmt ")) {
                    // Skips the 2-byte format, 2-byte channel count and 4-byte sample rate to
                    // reach the byte rate.
                    f.skipBytes(8);
                    byteRate = Integer.reverseBytes(f.readInt());
                } else if (new String(id, StandardCharsets.US_ASCII).equals("data")) {
                    // A 16-bit mono 44100 Hz file has a byte rate of 88200, so a data chunk of
                    // 882000 bytes gives 10.0 seconds.
                    return (float) size / byteRate;
                }
                // A chunk of odd size is followed by one pad byte, so the next header starts at an
                // even offset.
                pos += 8 + size + (size & 1);
            }
            // A file with no data chunk gives 0 seconds.
            return 0f;
        }
    }

    private JsonElement read(String name) throws IOException {
        // Data files are read again on each call, so edits in the data folder show on the next
        // request.
        try (Reader r = new InputStreamReader(new FileInputStream(new File(data, name)), StandardCharsets.UTF_8)) {
            // Lenient parsing lets each data file start with a // comment.
            return JsonParser.parseReader(r);
        }
    }

    /** JSON with every non-ASCII character written as \\uXXXX, as the app's servers answered. */
    private static String toJson(JsonElement e) {
        StringBuilder s = new StringBuilder();
        for (char c : GSON.toJson(e).toCharArray()) {
            s.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return s.toString();
    }

    private static Answer json(int status, JsonElement e) {
        // After toJson the text is pure ASCII, so US_ASCII encodes it without loss.
        return new Answer(status, "application/json", toJson(e).getBytes(StandardCharsets.US_ASCII));
    }

    /** The gzip of the JSON: the app unpacks these answers with AppConfig.decompress. */
    private static Answer gzip(JsonElement e) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is closed before toByteArray so the gzip trailer is written; reading the
        // bytes earlier would give a cut-off archive.
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(toJson(e).getBytes(StandardCharsets.US_ASCII));
        }
        return new Answer(200, "application/octet-stream", out.toByteArray());
    }

    private static Answer text(int status, String s) {
        return new Answer(status, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String s) {
        StringBuilder x = new StringBuilder();
        for (char c : s.toCharArray()) {
            // Escapes &, < and >, and writes each non-ASCII char as a decimal reference, as é
            // becomes &#233;; quotes are left as they are.
            x.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : c < 0x80 ? String.valueOf(c) : "&#" + (int) c + ";");
        }
        return x.toString();
    }

    private static int number(String s) {
        try {
            // Integer.parseInt also throws NumberFormatException on null, so a missing parameter
            // gives -1 too.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            // Pairs split on &; a pair without = maps its name to "", and a repeated name keeps
            // its last value.
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                // URLDecoder turns + into a space and decodes %XX sequences as UTF-8.
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }
}
