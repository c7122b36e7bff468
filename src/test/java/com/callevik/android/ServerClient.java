/*
 * Acts as a second client of the test backend: login posts the phone and password and keeps the
 * returned token, and later calls send JSON bodies with that token in an "auth" header. Every call
 * returns only the "response" node of the reply envelope. Any status of 300 or above, and any I/O
 * failure, becomes an AssertionError carrying the method, path, code and body, so the test fails
 * at the call itself. The constructor is private, so login is the only way to get an instance.
 */
package com.callevik.android;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: another user's device, talking to the backend stand-in over plain HTTP (login, then calls with
 * the session token), to put data on the server that the app under test then loads, or to read what it sent.
 */
public final class ServerClient {

    /**
     * One mapper is shared for writing request bodies and reading replies.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    private final String baseUrl;
    private final String token;

    private ServerClient(String baseUrl, String token) {
        this.baseUrl = baseUrl;
        this.token = token;
    }

    public static ServerClient login(Backend backend, String phone, String password) {
        // The token is null here, so the login request carries no auth header.
        JsonNode res = call(backend.server.getBaseUrl(), null, "POST", "api/core/v2/auth/login",
                JSON.createObjectNode().put("phone", phone).put("password", password));
        return new ServerClient(backend.server.getBaseUrl(), res.get("token").asText());
    }

    /** The `response` of the envelope. */
    public JsonNode call(String method, String path, Object body) {
        return call(baseUrl, token, method, path, body);
    }

    /** A PATCH (which HttpURLConnection can't send); the `response` of the envelope. */
    public JsonNode patch(String path, Object body) {
        try {
            // A new HttpClient is built for every PATCH, since nothing is kept between calls.
            java.net.http.HttpResponse<String> res = java.net.http.HttpClient.newHttpClient().send(
                    java.net.http.HttpRequest.newBuilder(java.net.URI.create(baseUrl + path)).header("auth", token)
                            .header("Content-Type", "application/json")
                            .method("PATCH", java.net.http.HttpRequest.BodyPublishers.ofByteArray(JSON.writeValueAsBytes(body))).build(),
                    java.net.http.HttpResponse.BodyHandlers.ofString());
            // Redirect codes count as failures too, the same as in call.
            if (res.statusCode() >= 300) throw new AssertionError("PATCH " + path + " -> " + res.statusCode() + " " + res.body());
            // Jackson's get returns null when the envelope has no "response" field.
            return JSON.readTree(res.body()).get("response");
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonNode call(String baseUrl, String token, String method, String path, Object body) {
        try {
            // Paths are written without a leading slash, so the base URL needs to end with one;
            // for example, base plus "api/core/v2/auth/login".
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            c.setRequestMethod(method);
            // Only login passes a null token.
            if (token != null) c.setRequestProperty("auth", token);
            // Without a body the request writes nothing, so a GET with a null body sends no
            // output.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(JSON.writeValueAsBytes(body));
                }
            }
            // Reading the response code sends the request if it has not been sent yet.
            int code = c.getResponseCode();
            // For codes of 400 and above HttpURLConnection's getInputStream throws, so the error
            // stream is read instead; that puts the server's body in the failure message.
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code >= 300) throw new AssertionError(method + " " + path + " -> " + code + " " + text);
            JsonNode env = JSON.readTree(text);
            return env.get("response");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
