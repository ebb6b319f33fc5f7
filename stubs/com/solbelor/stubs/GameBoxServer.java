/*
 * Stand-in for the GameBox server, which is not to be had here: the JDK's HttpServer on a loopback
 * port chosen at start, keeping users, scores, click counts and analytics records in memory. Games
 * and ads come from stubs/gamebox-data.json; the ad image, stubs/ad.png, is served by this server.
 * Starting it points the app's Transport at it through the "gamebox.url" system property.
 */
package com.solbelor.stubs;

import com.solbelor.rpc.token.TokenUtil;
import com.solbelor.rpc.transport.Transport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameBoxServer {
    private static final String[] SCORE_KEYS = { "userName", "packageName", "score", "dateTime", "locale" };

    /** Label names by user name, the scores and the analytics records that arrived. */
    public final Map<String, String> users = new HashMap<>();
    public final List<JSONObject> scores = new ArrayList<>();
    public final List<JSONObject> analytics = new ArrayList<>();
    public final String url;
    private final JSONObject data;
    private final HttpServer server;

    public GameBoxServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/gamebox-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/ad.png", exchange -> reply(exchange, 200, Files.readAllBytes(Paths.get("stubs/ad.png"))));
        server.createContext("/gamebox/", this::handle);
        server.start();
        System.setProperty(Transport.URL_PROPERTY, url + "gamebox/");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/gamebox/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JSONObject answer = answer(method, new JSONObject(body.isEmpty() ? "{}" : body));
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (SecurityException e) {
            reply(exchange, 403, e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | IllegalArgumentException e) {
            reply(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONObject answer(String method, JSONObject params) throws JSONException {
        if (params.has("token") && !params.getString("token").equals(TokenUtil.buildToken("", params.getString("timestamp")))) {
            throw new SecurityException("wrong token");
        }
        JSONObject answer = new JSONObject();
        switch (method) {
            case "creategameuser":
                users.put(params.getString("username"), params.getString("labelName"));
                break;
            case "submitgamescore":
                scores.add(params);
                break;
            case "getrank":
                answer.put("rank", 1 + scoresOf(params.getString("packageName"), params.getInt("score") + 1).size());
                break;
            case "getgametopscores":
                List<JSONObject> top = scoresOf(params.getString("gameName"), Integer.MIN_VALUE);
                int offset = Math.min(params.getInt("offset"), top.size());
                JSONArray results = new JSONArray();
                for (JSONObject score : top.subList(offset, Math.min(offset + params.getInt("length"), top.size()))) {
                    results.put(new JSONObject(score, SCORE_KEYS));
                }
                answer.put("results", results);
                break;
            case "getgamelist":
                answer.put("results", data.getJSONArray("games"));
                break;
            case "increasegameclickcnt":
                JSONObject game = game(params.getString("packageName"));
                game.put("clickCnt", game.getInt("clickCnt") + 1);
                break;
            case "loadads":
                JSONObject ad = data.getJSONObject("ads").optJSONObject(params.getBoolean("isPortrait") ? "portrait" : "landscape");
                answer.put("version", ad == null ? 0 : ad.getInt("version"));
                if (ad != null) {
                    answer.put("numberofimages", 1).put("fps", ad.getInt("fps")).put("marketlink", ad.getString("marketlink"));
                    answer.put("imagelinks", new JSONArray().put(new JSONObject().put("imagelink", url + ad.getString("image"))));
                }
                break;
            case "submitAnalyticRecords":
                analytics.add(params);
                break;
            default:
                throw new IllegalArgumentException("no method " + method);
        }
        return answer;
    }

    /** The package's scores of at least min, best first. */
    private List<JSONObject> scoresOf(String packageName, int min) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject score : scores) {
            if (score.getString("packageName").equals(packageName) && score.getInt("score") >= min) {
                found.add(score);
            }
        }
        found.sort((a, b) -> b.optInt("score") - a.optInt("score"));
        return found;
    }

    private JSONObject game(String packageName) throws JSONException {
        JSONArray games = data.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            if (games.getJSONObject(i).getString("packageName").equals(packageName)) {
                return games.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no game " + packageName);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
