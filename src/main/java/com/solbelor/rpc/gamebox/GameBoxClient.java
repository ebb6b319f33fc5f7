/*
 * Talks to a remote game-center service through RpcClient: each public method builds a JSON
 * object, sends its string form with api.call under a fixed method name, and, where a result is
 * needed, parses the returned JSON text into Game, GameBoxScore, AdConfig or an int. All methods
 * share the one transport and api held by the static instance. Every URISyntaxException,
 * IOException or JSONException is wrapped in RpcException, so callers handle a single checked
 * type. Only createGameUser and submitGameScore attach a timestamp and a TokenUtil token; the
 * other calls send bare fields.
 */
package com.solbelor.rpc.gamebox;

import com.solbelor.rpc.RpcApi;
import com.solbelor.rpc.client.RpcClient;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.model.AdConfig;
import com.solbelor.rpc.gamebox.model.Game;
import com.solbelor.rpc.gamebox.model.GameBoxScore;
import com.solbelor.rpc.token.TokenUtil;
import com.solbelor.rpc.transport.Transport;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refer and submit scores for a game to a mobile game's leader board.
 *
 */
public final class GameBoxClient {
    /**
     * Built with a new Transport when the class loads; the only constructor is private and the
     * class is final, so this is the one shared client.
     */
    public static GameBoxClient instance = new GameBoxClient(new Transport());

    /**
     * Create a game user.
     *
     * @param username Username to create.
     * @param labelName Label name of the user.
     * @throws RpcException
     */

    public final void createGameUser(String username, String labelName) throws RpcException {
        try {
            JSONObject jsonObject = new JSONObject();

            // The token is derived from a slice of this same string, so the timestamp and token
            // sent together must both come from this one Date value; Date.toString uses the
            // default time zone.
            String timestamp = new Date().toString();
            String token = TokenUtil.buildToken("", timestamp);

            jsonObject.put("username", username);
            jsonObject.put("labelName", labelName);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("token", token);


            // The response body is ignored; only a thrown exception signals failure.
            this.api.call("creategameuser", jsonObject.toString());
        } catch (URISyntaxException e) {
            throw new RpcException(e);
        } catch (IOException e) {
            throw new RpcException(e);
        } catch (JSONException e) {
            throw new RpcException(e);
        }
    }

    /**
     * Submit score for the game user.
     *
     * @param userName Game user name.
     * @param packageName Game package name.
     * @param score Game score.
     * @param locale locale code such as en, cn...
     * @param imei Device IMEI.
     * @throws RpcException
     */
    public final void submitGameScore(String userName, String packageName, int score, String locale, String imei) throws RpcException {
        try {
            JSONObject jsonObject = new JSONObject();

            // Same timestamp and token scheme as createGameUser, built fresh for each call.
            String timestamp = new Date().toString();
            String token = TokenUtil.buildToken("", timestamp);

            jsonObject.put("imei", imei);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("token", token);

            jsonObject.put("userName", userName);
            jsonObject.put("packageName", packageName);
            jsonObject.put("score", score);
            // dateTime is the client clock in epoch milliseconds, separate from the textual
            // timestamp used for the token.
            jsonObject.put("dateTime", System.currentTimeMillis());
            jsonObject.put("locale", locale);

            this.api.call("submitgamescore", jsonObject.toString());
        } catch (URISyntaxException e) {
            throw new RpcException(e);
        } catch (IOException e) {
            throw new RpcException(e);
        } catch (JSONException e) {
            throw new RpcException(e);
        }
    }

    /**
     * Get game list in the mobile game center
     *
     * @return List of game in that server.
     * @throws RpcException

     */
    public final List getGameList() throws RpcException {
        // Stays empty, and is returned empty, when the response holds an empty results array.
        List gameList = new LinkedList();
        try {

            // This call takes no parameters, so the body is an empty string rather than a JSON
            // object.
            String content = this.api.call("getgamelist", "");

            JSONObject jsonObject = new JSONObject(content);

            // A missing results array, or any missing or mistyped field in one entry, throws
            // JSONException, so one bad entry fails the whole call and no partial list is
            // returned; Game.id is never set and stays 0.
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jO = jsonArray.getJSONObject(i);
                Game game = new Game();
                game.labelName = jO.getString("labelName");
                game.packageName = jO.getString("packageName");
                game.iconLink = jO.getString("iconLink");
                game.downloadURI = jO.getString("downloadURI");
                game.desc = jO.getString("desc");
                game.isHot = jO.getBoolean("isHot");
                game.isOwn = jO.getBoolean("isOwn");
                game.downloadCnt = jO.getInt("downloadCnt");
                game.clickCnt = jO.getInt("clickCnt");
                gameList.add(game);
            }
        } catch (URISyntaxException e) {
            throw new RpcException(e);
        } catch (IOException e) {
            throw new RpcException(e);
        } catch (JSONException e) {
            throw new RpcException(e);
        }
        return gameList;
    }

    /**
     * Get users ranking compared to the provided score.
     *
     * @param packageName Name of game.
     * @param score Game score of the user.
     * @return Ranking number.
     * @throws RpcException
     */
    public final int getRank(String packageName, int score) throws RpcException {
        int rank = 0;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageName", packageName);
            jsonObject.put("score", score);
            // The result is read only from the response, so a missing rank key throws instead of
            // returning the initial 0.
            String content = this.api.call("getrank", jsonObject.toString());
            JSONObject result = new JSONObject(content);
            rank = result.getInt("rank");
        } catch (URISyntaxException e) {
            throw new RpcException(e);
        } catch (IOException e) {
            throw new RpcException(e);
        } catch (JSONException e) {
            throw new RpcException(e);
        }
        return rank;
    }

    /**
     * Get top scores of the provided game
     *
     * @param gameName Name of the game.
     * @param offset  The record offset to get.
     * @return List of top ranked {@link GameBoxScore} entities.
     * @throws RpcException
     */
    public final List getGameTopScores(String gameName, int offset) throws RpcException {
        List result = new LinkedList();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gameName", gameName);
            // Number of records requested per call.
            jsonObject.put("length", 8);
            // offset is passed through unchanged; the caller decides how it advances between
            // calls.
            jsonObject.put("offset", offset);
            String content = this.api.call("getgametopscores", jsonObject.toString());
            JSONObject object = new JSONObject(content);
            JSONArray jsonArray = object.getJSONArray("results");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jO = jsonArray.getJSONObject(i);
                GameBoxScore gB = new GameBoxScore();
                // Each entry must carry all five keys; id is not in the response and stays 0.
                gB.userName = jO.getString("userName");
                gB.packageName = jO.getString("packageName");
                gB.score = jO.getInt("score");
                gB.dateTime = jO.getLong("dateTime");
                gB.locale = jO.getString("locale");
                result.add(gB);
            }
        } catch (URISyntaxException e) {
            throw new RpcException(e);
        } catch (IOException e) {
            throw new RpcException(e);
        } catch (JSONException e) {
            throw new RpcException(e);
        }
        return result;
    }

    /**
     * Increase the click counter for the provided game.
     *
     * @param packageName Name of the game.
     * @throws RpcException
     */
    public final void increaseGameClickCount(String packageName) throws RpcException {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageName", packageName);
            // Sends only the package name, with no timestamp or token, and ignores the response.
            this.api.call("increasegameclickcnt", jsonObject.toString());

        } catch (URISyntaxException e) {
            throw new RpcException(e);
        } catch (IOException e) {
            throw new RpcException(e);
        } catch (JSONException e) {
            throw new RpcException(e);
        }
    }

    /**
     * Load promotion ads.
     *
     * @param isPortrait Whether load landscape or portrait ad images.
     * @return The resource of loaded ads.
     * @throws RpcException
     */
    public final AdConfig loadAds(boolean isPortrait) throws RpcException {
        AdConfig adConfig = new AdConfig();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isPortrait", isPortrait);
            String content = this.api.call("loadads", jsonObject.toString());
            JSONObject object = new JSONObject(content);
            // version is always read first; a value of 0 means no ad is offered and nothing else
            // is parsed.
            adConfig.version = object.getInt("version");
            // When version is 0 the returned AdConfig keeps imageCount and fps at 0 and marketLink
            // and imageLinks at null, so callers must test version before using them.
            if (adConfig.version != 0) {
                // imageCount is taken from the response as given and is not checked against the
                // length of imagelinks.
                adConfig.imageCount = object.getInt("numberofimages");
                adConfig.fps = object.getInt("fps");
                adConfig.marketLink = object.getString("marketlink");

                adConfig.imageLinks = new LinkedList();
                JSONArray jsonArray = object.getJSONArray("imagelinks");
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jO = jsonArray.getJSONObject(index);
                    // Each array element is an object holding an imagelink key, not a bare string.
                    adConfig.imageLinks.add(jO.getString("imagelink"));
                }
            }

        } catch (URISyntaxException e) {
            throw new RpcException(e);
        } catch (IOException e) {
            throw new RpcException(e);
        } catch (JSONException e) {
            throw new RpcException(e);
        }
        return adConfig;
    }

    /**
     * Sends the six analytic fields as given, with no timestamp or token, wraps failures like the
     * other calls, and ignores the response.
     */
    public final void submitAnalyticRecords(String packageName, String imei, String gmt, long duration, long startTime, String paramString) throws RpcException {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("packageName", packageName);
            jsonObject.put("imei", imei);
            jsonObject.put("gmt", gmt);
            jsonObject.put("duration", duration);
            jsonObject.put("startTime", startTime);
            jsonObject.put("paramString", paramString);

            this.api.call("submitAnalyticRecords", jsonObject.toString());

        } catch (URISyntaxException e) {
            throw new RpcException(e);
        } catch (IOException e) {
            throw new RpcException(e);
        } catch (JSONException e) {
            throw new RpcException(e);
        }
    }

    /**
     * Construct a {@link GameBoxClient} object using the specified {@link Transport}.
     *
     * @param transport
     */
    private GameBoxClient(Transport transport) {
        this.transport = transport;
        try {
            // The api wraps the same transport stored in the field above, so both refer to one
            // connection setup.
            this.api = new RpcClient(this.transport);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * RPC transport object of the client.
     */
    protected Transport transport;

    /**
     * RPC API built on the transport.
     */
    protected RpcApi api;
}
