/*
 * Builds the endpoint from the gamebox.url system property, or a local default, followed by the
 * method name. It posts the parameters as UTF-8 JSON and returns the answer body decoded as UTF-8.
 * The method name is appended directly, so the base must end with a slash.
 */
package com.solbelor.rpc.transport;

import com.solbelor.util.Streams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

/**
 * Posts a call's JSON to the GameBox server at the base URL of the "gamebox.url" system property
 * followed by the method name. An answer other than 200, or no answer, is an IOException.
 */
public class Transport {
    public static final String URL_PROPERTY = "gamebox.url";

    public String send(String method, String params) throws URISyntaxException, IOException {
        URI uri = new URI(System.getProperty(URL_PROPERTY, "http://127.0.0.1:8080/gamebox/") + method);
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        try {
            // Ten-second limits on connecting and on each read keep a server that is down from
            // blocking the calling thread without end.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(params.getBytes(StandardCharsets.UTF_8));
            out.close();
            return new String(Streams.readAll(connection.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            // Runs after success and after failure, once the body has been read or the call has
            // thrown.
            connection.disconnect();
        }
    }
}
