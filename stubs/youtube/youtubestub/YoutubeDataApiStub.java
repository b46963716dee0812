// Stand-in for the YouTube Data API v3 (its server can't be reached here): a small HTTP server on
// 127.0.0.1 that answers playlistItems and videos from the playlists in playlists.json beside this
// file, computing each answer from the request. Used by the start command and the tests.
package youtubestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class YoutubeDataApiStub {
    private static final String DATA = "stubs/youtube/youtubestub/playlists.json";

    private final JsonObject playlists;
    private final Map<String, JsonObject> videosById = new HashMap<>();
    private final HttpServer server;

    /** Starts serving on a free port of 127.0.0.1. */
    public YoutubeDataApiStub() throws IOException {
        playlists = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("playlists");
        for (Map.Entry<String, JsonElement> playlist : playlists.entrySet()) {
            for (JsonElement element : playlist.getValue().getAsJsonArray()) {
                if (element.getAsJsonObject().has("duration")) {
                    videosById.put(element.getAsJsonObject().get("videoId").getAsString(), element.getAsJsonObject());
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/", this::handle);
        server.start();
    }

    /** The address to use in place of https://www.googleapis.com/youtube/v3/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        JsonObject body;
        // Any non-empty key is accepted here, while the real API answers 400 to a key it does not
        // recognise.
        if (query.getOrDefault("key", "").isEmpty()) {
            body = error(400, "The request is missing a valid API key.");
        } else if (path.endsWith("/playlistItems")) {
            // The part and pageToken parameters are ignored, and maxResults is used without the 0
            // to 50 range the real API enforces.
            body = playlistItems(query.get("playlistId"), Integer.parseInt(query.getOrDefault("maxResults", "5")));
        } else if (path.endsWith("/videos")) {
            body = videos(query.getOrDefault("id", ""));
        } else {
            body = error(404, "Not found: " + path);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        int status = body.has("error") ? body.getAsJsonObject("error").get("code").getAsInt() : 200;
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Up to maxResults items of the playlist, each with snippet title, thumbnails and resourceId. */
    private JsonObject playlistItems(String playlistId, int maxResults) {
        if (playlistId == null || !playlists.has(playlistId)) {
            return error(404, "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : playlists.getAsJsonArray(playlistId)) {
            if (items.size() == maxResults) {
                break;
            }
            JsonObject video = element.getAsJsonObject();
            String videoId = video.get("videoId").getAsString();
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("default", thumbnail(videoId, "default", 120, 90));
            thumbnails.add("medium", thumbnail(videoId, "mqdefault", 320, 180));
            thumbnails.add("high", thumbnail(videoId, "hqdefault", 480, 360));
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", videoId);
            // The snippet carries only playlistId, title, thumbnails and resourceId, while the
            // real API also returns fields such as publishedAt, channelId, description and
            // position.
            JsonObject snippet = new JsonObject();
            snippet.addProperty("playlistId", playlistId);
            snippet.addProperty("title", video.get("title").getAsString());
            snippet.add("thumbnails", thumbnails);
            snippet.add("resourceId", resourceId);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.add("snippet", snippet);
            items.add(item);
        }
        // Only items is returned, with no nextPageToken, pageInfo or etag as in a real response,
        // so a client always sees a single page.
        JsonObject body = new JsonObject();
        body.add("items", items);
        return body;
    }

    /** contentDetails.duration and statistics.viewCount of each known id, in the order asked. */
    private JsonObject videos(String ids) {
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject video = videosById.get(id);
            if (video == null) {
                continue;
            }
            JsonObject contentDetails = new JsonObject();
            contentDetails.addProperty("duration", video.get("duration").getAsString());
            JsonObject statistics = new JsonObject();
            statistics.addProperty("viewCount", video.get("viewCount").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", id);
            item.add("contentDetails", contentDetails);
            item.add("statistics", statistics);
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return body;
    }

    private static JsonObject thumbnail(String videoId, String name, int width, int height) {
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", "https://i.ytimg.com/vi/" + videoId + "/" + name + ".jpg");
        thumbnail.addProperty("width", width);
        thumbnail.addProperty("height", height);
        return thumbnail;
    }

    /**
     * A real error body also carries an errors array and a status, which this one leaves out.
     */
    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
