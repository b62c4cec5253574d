/*
 * Wraps one shared java.net.http client with a 30-second connect timeout behind static GET and
 * JSON POST helpers. Every request goes through send, which adds a 60-second request timeout and
 * reads the body as UTF-8. send turns any exception into a logged error and a null return.
 */
package com.altetor.coinlib.util.http;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Plain HTTP calls that give the response body; a failed call gives null, which callers treat as
 * blank.
 */
public class Httpclient {

    private static final Logger log = Logger.getLogger(Httpclient.class);

    /**
     * Built once and shared; the JDK client is thread-safe, so concurrent callers reuse its
     * connections.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build();

    /**
     * GET with the map as the query string.
     */
    public static String get(String url, Map<String, String> query) {
        String queryString = query.entrySet().stream()
                .map(e -> encode(e.getKey()) + "=" + encode(e.getValue()))
                .collect(Collectors.joining("&"));
        return httpGet(queryString.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + queryString);
    }

    public static String httpGet(String url) {
        return send(HttpRequest.newBuilder(URI.create(url)).GET());
    }

    /**
     * POST of a JSON body.
     */
    public static String postSend(String url, String json) {
        return send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8)));
    }

    public static String httpPost(String url, JSONObject body) {
        return postSend(url, body.toJSONString());
    }

    private static String encode(String value) {
        // A null value becomes an empty parameter, as in "key=".
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String send(HttpRequest.Builder request) {
        try {
            // The status code is not checked, so a 404 or 500 response still returns its body.
            return CLIENT.send(request.timeout(Duration.ofSeconds(60)).build(),
                    HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
        } catch (Exception e) {
            log.error("http请求失败：" + e.getMessage(), e);
            return null;
        }
    }
}
