// Stand-in for the dirty-images server (MainActivity.dirtyImagesUrl), which can't be had here.
// It takes POSTed form fields hashes[]=<md5>,<type>,<new|old> and answers
// {"images":[{"id":"<md5>","count":n}, ...]} for every hash asked about, n being how many
// devices have reported that hash: each "new" record adds one. Listens on 127.0.0.1.
// Run: java -cp <classes> dirtyimages.DirtyImagesServer <port>
package dirtyimages;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DirtyImagesServer {
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    /** Starts a server on 127.0.0.1 at the given port (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        DirtyImagesServer handler = new DirtyImagesServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", handler::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Integer> asked = new LinkedHashMap<>();
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length < 2 || !URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("hashes[]")) continue;
            String[] record = URLDecoder.decode(pair[1], StandardCharsets.UTF_8).split(",");
            String hash = record[0];
            if (record.length > 2 && record[2].equals("new")) counts.merge(hash, 1, Integer::sum);
            asked.put(hash, counts.getOrDefault(hash, 0));
        }
        JSONArray images = new JSONArray();
        for (Map.Entry<String, Integer> entry : asked.entrySet()) {
            JSONObject image = new JSONObject();
            image.put("id", entry.getKey());
            image.put("count", entry.getValue());
            images.add(image);
        }
        JSONObject answer = new JSONObject();
        answer.put("images", images);
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("dirty-images server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
