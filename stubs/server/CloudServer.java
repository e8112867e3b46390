/*
 * Stand-in for the game's cloud server, which can't be had here. It listens on 127.0.0.1 only and
 * answers each action that IvyCloud sends (the form's "a") from what it keeps in memory and what
 * was sent to it, with the operator's content (app id, notice, mails, extras, valid codes, board
 * titles, sales) from cloud.json beside this file. It also serves the sales images in this folder.
 * Start it with CloudServer.start(port); raw/cf's cloud_url names the port.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudServer implements HttpHandler {
    private static final File DIR = new File("stubs/server");

    private final JSONObject content;
    private final HttpServer http;
    /** uid by the identity that signed in. */
    private final Map<String, String> uids = new HashMap<>();
    /** Each board's best score by uid, and the info sent with it. */
    private final Map<String, Map<String, Long>> boards = new HashMap<>();
    private final Map<String, String> infos = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, String> userData = new HashMap<>();
    /** The mail ids each uid has taken. */
    private final Map<String, Set<Integer>> taken = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();

    private CloudServer(int port) throws Exception {
        content = new JSONObject(new String(Files.readAllBytes(new File(DIR, "cloud.json").toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static CloudServer start(int port) throws Exception {
        return new CloudServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/cloud")) {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                String host = exchange.getRequestHeaders().getFirst("Host");
                String reply = String.valueOf(content.getInt("appid")).equals(form.get("appid")) ? answer(form, host) : null;
                code = reply == null ? 400 : 200;
                body = (reply == null ? "bad request" : reply).getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(DIR, path.substring(1));
                code = path.endsWith(".png") && file.isFile() ? 200 : 404;
                body = code == 200 ? Files.readAllBytes(file.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The reply to one action, or null for a request it refuses. */
    private synchronized String answer(Map<String, String> form, String host) throws Exception {
        String action = form.get("a");
        String uid = form.get("uid");
        String tag = form.get("tag");
        switch (action) {
            case "uid": {
                String identity = form.get("unicode");
                if (identity == null || identity.isEmpty()) {
                    return null;
                }
                if (!uids.containsKey(identity)) {
                    uids.put(identity, "u" + (uids.size() + 1));
                }
                return uids.get(identity);
            }
            case "notice":
                return content.getString("notice");
            case "msectime":
                return String.valueOf(System.currentTimeMillis());
            case "sales":
                return sale(Integer.parseInt(form.get("idx")), host);
            case "extra": {
                JSONObject extras = content.getJSONObject("extras");
                if (form.containsKey("key")) {
                    return extras.getJSONObject("data").optString(form.get("key"));
                }
                return Integer.parseInt(form.get("version")) < extras.getInt("version") ? extras.toString() : "{}";
            }
        }
        // The other actions are a signed-in player's.
        if (!uids.containsValue(uid)) {
            return null;
        }
        switch (action) {
            case "submit": {
                Map<String, Long> board = boards.computeIfAbsent(tag, k -> new HashMap<>());
                long score = Long.parseLong(form.get("score"));
                if (board.containsKey(uid) && board.get(uid) >= score) {
                    return "0";
                }
                board.put(uid, score);
                infos.put(tag + "/" + uid, form.get("info"));
                return "1";
            }
            case "rank": {
                int start = Integer.parseInt(form.get("start"));
                int end = Integer.parseInt(form.get("end"));
                if (tag != null) {
                    return rank(tag, start, end).toString();
                }
                JSONObject all = new JSONObject();
                for (String t : boards.keySet()) {
                    all.put(t, rank(t, start, end));
                }
                return all.toString();
            }
            case "count":
                return String.valueOf(boards.containsKey(tag) ? boards.get(tag).size() : 0);
            case "title": {
                JSONObject titles = content.getJSONObject("titles");
                JSONObject lang = titles.optJSONObject(form.get("lang"));
                lang = lang == null ? titles.getJSONObject("en") : lang;
                return tag == null ? lang.toString() : lang.optString(tag);
            }
            case "feedback":
                feedback.add(form.get("type") + " " + form.get("contact") + ": " + form.get("data"));
                return "1";
            case "mail_list": {
                JSONArray mails = new JSONArray();
                for (JSONObject mail : mails(uid)) {
                    mails.put(mail);
                }
                return new JSONObject().put("v", mailVersion(uid))
                        .put("mails", slice(mails, Integer.parseInt(form.get("start")), Integer.parseInt(form.get("end")))).toString();
            }
            case "mail_check_sync":
                return Integer.parseInt(form.get("version")) < mailVersion(uid) ? "1" : "0";
            case "mail_get": {
                int id = Integer.parseInt(form.get("mid"));
                for (JSONObject mail : mails(uid)) {
                    if (mail.getInt("id") == id) {
                        taken.computeIfAbsent(uid, k -> new HashSet<>()).add(id);
                        return "1";
                    }
                }
                return "0";
            }
            case "name":
                if (form.containsKey("name")) {
                    names.put(uid, form.get("name"));
                    return "1";
                }
                return names.getOrDefault(uid, "");
            case "userdata":
                if (form.containsKey("data")) {
                    userData.put(uid, form.get("data"));
                    return "1";
                }
                return userData.getOrDefault(uid, "");
            case "verify": {
                JSONArray codes = content.getJSONArray("codes");
                for (int i = 0; i < codes.length(); i++) {
                    if (codes.getString(i).equals(form.get("code"))) {
                        return "1";
                    }
                }
                return "0";
            }
        }
        return null;
    }

    /** Positions start to end of a list, counted from 1, both included. */
    private static JSONArray slice(JSONArray list, int start, int end) throws Exception {
        JSONArray part = new JSONArray();
        for (int i = Math.max(start, 1); i <= Math.min(end, list.length()); i++) {
            part.put(list.get(i - 1));
        }
        return part;
    }

    private JSONArray rank(String tag, int start, int end) throws Exception {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(boards.getOrDefault(tag, new HashMap<>()).entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> entry : entries) {
            list.put(new JSONObject().put("rank", list.length() + 1).put("uid", entry.getKey())
                    .put("name", names.getOrDefault(entry.getKey(), "")).put("score", entry.getValue())
                    .put("info", infos.get(tag + "/" + entry.getKey())));
        }
        return slice(list, start, end);
    }

    /** The mails that uid has not taken yet. */
    private List<JSONObject> mails(String uid) throws Exception {
        List<JSONObject> mails = new ArrayList<>();
        JSONArray all = content.getJSONArray("mails");
        for (int i = 0; i < all.length(); i++) {
            if (!taken.getOrDefault(uid, new HashSet<>()).contains(all.getJSONObject(i).getInt("id"))) {
                mails.add(all.getJSONObject(i));
            }
        }
        return mails;
    }

    /** Moves on each time uid takes a mail. */
    private int mailVersion(String uid) throws Exception {
        return content.getInt("mail_version") + taken.getOrDefault(uid, new HashSet<>()).size();
    }

    /** The sale at idx, with its end in epoch seconds; "{}" when there is none. */
    private String sale(int idx, String host) throws Exception {
        JSONArray sales = content.getJSONArray("sales");
        if (idx < 0 || idx >= sales.length()) {
            return "{}";
        }
        JSONObject sale = sales.getJSONObject(idx);
        JSONObject reply = new JSONObject().put("id", sale.getInt("id")).put("type", sale.getInt("type"))
                .put("end", System.currentTimeMillis() / 1000 + sale.getInt("left")).put("tip", sale.optString("tip"));
        if (sale.has("image")) {
            reply.put("url", "http://" + host + "/" + sale.getString("image"));
        }
        return reply.toString();
    }
}
