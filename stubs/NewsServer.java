// Stand-in for the app's servers, which can't be had here: the news API (ServerLinks) and the TV
// config host (tvonline/...). It is no part of the app. The app reaches it through the JVM's HTTP
// proxy setting (http.proxyHost/http.proxyPort), so it gets absolute URIs for any http host and
// answers by path alone, GET and POST alike.
//
// Start alone: java stubs/NewsServer.java PORT [FOLDER]   (FOLDER defaults to stubs)
// FOLDER holds news.tsv (the news data) and the files it serves as they are (tvonline/, images/).

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsServer {
    static final int PAGE_SIZE = 10;

    /** Every URI asked for, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                exchange.getRequestBody().readAllBytes();
                requests.add(exchange.getRequestURI().toString());
                serve(exchange, folder);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", new byte[0]);
            }
        });
        server.start();
        return server;
    }

    static void serve(HttpExchange exchange, Path folder) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        if (path.startsWith("/api/")) {
            String json = answer(path.substring(5), query(uri.getRawQuery()), folder.resolve("news.tsv"));
            send(exchange, json == null ? 404 : 200, "application/json; charset=utf-8",
                    (json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = folder.resolve(path.substring(1)).normalize();
        if (!file.startsWith(folder.normalize()) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = path.endsWith(".json") ? "application/json" : path.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    /** Query strings here join their parameters with "&&": empty parts are skipped. */
    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) params.put(part.substring(0, eq), part.substring(eq + 1));
        }
        return params;
    }

    /** The JSON answer of one API call, or null for an unknown one. */
    static String answer(String call, Map<String, String> params, Path data) throws IOException {
        Map<String, String> vendors = new HashMap<>(), categories = new HashMap<>();
        List<String[]> news = new ArrayList<>();
        if (Files.exists(data)) {
            for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                if (f[0].equals("vendor")) vendors.put(f[1], f[2]);
                else if (f[0].equals("category")) categories.put(f[1], f[2]);
                // news: id, vendor_id, category_id, sport (1 or 0), date, image, title
                else news.add(f);
            }
        }
        String vendor = params.get("vendor_id"), category = params.get("category_id");
        List<String[]> picked = new ArrayList<>();
        for (String[] f : news) {
            boolean match;
            switch (call) {
                case "sport_news": match = f[4].equals("1"); break;
                case "vendor_latest":
                case "vendor_catagory_details": match = f[2].equals(vendor); break;
                case "vendor_catagory": match = f[2].equals(vendor) && f[3].equals(category); break;
                default: return null;
            }
            if (match) picked.add(f);
        }
        List<String> rows = new ArrayList<>();
        if (call.equals("vendor_catagory_details")) {
            // The vendor's categories, each once, in the order their first items come.
            Map<String, String> seen = new LinkedHashMap<>();
            for (String[] f : picked) {
                seen.putIfAbsent(f[3], object("category_name", categories.get(f[3]), "category_id", f[3],
                        "vendor_id", f[2], "vendor_name", vendors.get(f[2])));
            }
            rows.addAll(seen.values());
        } else {
            int page = Integer.parseInt(params.getOrDefault("page_no", "1"));
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(picked.size(), page * PAGE_SIZE); i++) {
                String[] f = picked.get(i);
                rows.add(object("news_id", f[1], "vendor_id", f[2], "vendor_name", vendors.get(f[2]),
                        "news_adddate", f[5], "news_image", f[6], "news_title", f[7]));
            }
        }
        return "{\"status\":" + (rows.isEmpty() ? 0 : 1) + ",\"data\":[" + String.join(",", rows) + "]}";
    }

    static String object(String... keysAndValues) {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String value = String.valueOf(keysAndValues[i + 1]).replace("\\", "\\\\").replace("\"", "\\\"");
            fields.add("\"" + keysAndValues[i] + "\":\"" + value + "\"");
        }
        return "{" + String.join(",", fields) + "}";
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs").toAbsolutePath();
        start(Integer.parseInt(args[0]), folder);
        System.out.println("Stand-in server on 127.0.0.1:" + args[0] + ", serving " + folder);
    }
}
