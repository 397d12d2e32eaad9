package com.co.pribezo.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server, which can't be had here. It holds the saved names of
 * stubs/contacts.csv and answers ContactApi's two endpoints on loopback, at the address of the
 * PRIBEZO_SERVER setting that the JNI stand-in hands to ApiClient.
 * A number search answers the names saved for the number, a name search the numbers whose saved
 * names hold the text; each entry carries how many times it was saved, most saved first, in pages
 * of PAGE_SIZE. Each entry's state is the asking device's subscription state: unpaid ("3") unless
 * a test sets another with setState.
 */
public final class ContactServer {
    public static final int PAGE_SIZE = 10;
    public static final String APP_VERSION = "3";
    /** Each report received, as {number, name}. */
    public static final List<String[]> reports = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String[]> states = new ConcurrentHashMap<>();
    private static final List<String[]> saved = new ArrayList<>();
    private static HttpServer server;
    /** While set, a search is answered as a failing server answers it: status 500, no body. */
    public static volatile boolean failing;

    private ContactServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get("stubs/contacts.csv"))) {
            if (!line.startsWith("#") && line.contains(",")) {
                saved.add(line.split(",", 2));
            }
        }
        URI address = URI.create(System.getenv("PRIBEZO_SERVER"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
        server.createContext("/search", exchange -> {
            if (failing) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            } else {
                answer(exchange, search(form(exchange)));
            }
        });
        server.createContext("/report", exchange -> {
            Map<String, String> form = form(exchange);
            reports.add(new String[]{form.get("number"), form.get("name")});
            Map<String, Object> body = new HashMap<>();
            body.put("message", "done");
            body.put("success", "1");
            answer(exchange, body);
        });
        server.start();
    }

    /** Stops the server, as when the phone has no network; start() brings it back. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
        saved.clear();
    }

    /** Sets a device's subscription state (12 with its request number as message, 13, 11, 5). */
    public static void setState(String device, String state, String message) {
        states.put(device, new String[]{state, message});
    }

    public static void clearStates() {
        states.clear();
    }

    private static Map<String, Object> search(Map<String, String> form) {
        String text = form.getOrDefault("search", "");
        boolean byName = "1".equals(form.get("is_name"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] row : saved) {
            if (byName ? row[1].contains(text) : row[0].equals(text)) {
                counts.merge(row[0] + "," + row[1], 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> found = new ArrayList<>(counts.entrySet());
        found.sort((a, b) -> b.getValue() - a.getValue());
        String[] state = states.getOrDefault(form.getOrDefault("imei", ""), new String[]{"3", ""});
        int page = Integer.parseInt(form.getOrDefault("page", "0"));
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = page * PAGE_SIZE; i < Math.min(found.size(), (page + 1) * PAGE_SIZE); i++) {
            String[] entry = found.get(i).getKey().split(",", 2);
            Map<String, String> item = new HashMap<>();
            item.put("contact_phone", entry[0]);
            item.put("contact_name", entry[1]);
            item.put("contact_count", String.valueOf(found.get(i).getValue()));
            item.put("state", state[0]);
            item.put("message", state[1]);
            item.put("update", APP_VERSION);
            list.add(item);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("list", list);
        body.put("success", "1");
        return body;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, Object body) throws IOException {
        byte[] json = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }
}
