/*
 * Stand-in for YouTube's upload service, the part of the YouTube Data API v3 that
 * youtube/UploadService and ResumableUpload call (at the youtube_url setting, in place of
 * https://www.googleapis.com/): the resumable upload of a video (POST upload/youtube/v3/videos
 * with uploadType=resumable and the video's metadata, answered with a session address; then PUT of
 * the bytes there, which answers the new video with its id once every byte has come) and
 * videos.list (GET youtube/v3/videos?id=..) with each stored video's processing status. Videos are
 * kept in memory and count as processed once stored. Every call must carry an OAuth bearer token.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class YouTubeServer {

    static final String UPLOAD = "/upload/youtube/v3/videos";
    static final String VIDEOS = "/youtube/v3/videos";

    /** A video: its metadata as sent and its bytes as they come. */
    static class Video {
        final JsonObject resource;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Video(JsonObject resource) {
            this.resource = resource;
        }
    }

    private final HttpServer http;
    private final Map<String, Video> sessions = new HashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();

    private YouTubeServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static YouTubeServer start(int port) {
        try {
            return new YouTubeServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("YouTube server did not start", e);
        }
    }

    /** The address that the youtube_url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        YouTubeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8083);
        System.out.println("YouTube upload service at " + server.url());
    }

    private synchronized void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
        Map<String, String> q = new HashMap<>();
        SchoolServer.decode(x.getRequestURI().getRawQuery(), q);
        InputStream in = x.getRequestBody();
        if ("gzip".equals(x.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        byte[] body = in.readAllBytes();
        String auth = x.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= "Bearer ".length()) {
            send(x, 401, error(401, "Login Required"));
        } else if (path.equals(UPLOAD) && method.equals("POST") && "resumable".equals(q.get("uploadType"))) {
            JsonObject resource = body.length == 0 ? new JsonObject()
                    : new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            String session = "s" + (sessions.size() + videos.size() + 1);
            sessions.put(session, new Video(resource));
            x.getResponseHeaders().set("Location", url() + UPLOAD.substring(1) + "?uploadType=resumable&upload_id=" + session);
            send(x, 200, new JsonObject());
        } else if (path.equals(UPLOAD) && method.equals("PUT") && sessions.containsKey(q.get("upload_id"))) {
            put(x, q.get("upload_id"), body);
        } else if (path.equals(VIDEOS) && method.equals("GET")) {
            JsonArray items = new JsonArray();
            for (String id : q.getOrDefault("id", "").split(",")) {
                if (videos.containsKey(id)) {
                    JsonObject item = new JsonObject(), processing = new JsonObject();
                    item.addProperty("kind", "youtube#video");
                    item.addProperty("id", id);
                    processing.addProperty("processingStatus", "succeeded");
                    item.add("processingDetails", processing);
                    items.add(item);
                }
            }
            JsonObject list = new JsonObject();
            list.addProperty("kind", "youtube#videoListResponse");
            list.add("items", items);
            send(x, 200, list);
        } else {
            send(x, 404, error(404, "Not Found"));
        }
    }

    /** One chunk: "Content-Range: bytes first-last/total" (or "bytes * /total" to ask how far). */
    private void put(HttpExchange x, String session, byte[] body) throws IOException {
        Video v = sessions.get(session);
        String range = x.getRequestHeaders().getFirst("Content-Range");
        long total = range == null || range.endsWith("/*") ? body.length : Long.parseLong(range.substring(range.indexOf('/') + 1));
        v.bytes.write(body);
        if (v.bytes.size() < total) {
            x.getResponseHeaders().set("Range", "bytes=0-" + (v.bytes.size() - 1));
            send(x, 308, new JsonObject());
            return;
        }
        sessions.remove(session);
        String id = String.format("Vid%08d", videos.size() + 1);
        videos.put(id, v);
        JsonObject video = v.resource.deepCopy();
        video.addProperty("kind", "youtube#video");
        video.addProperty("id", id);
        send(x, 200, video);
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject(), o = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        o.add("error", error);
        return o;
    }

    private static void send(HttpExchange x, int code, JsonObject out) throws IOException {
        SchoolServer.send(x, code, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
