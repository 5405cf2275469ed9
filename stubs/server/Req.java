/*
 * Stand-in for the app's backend (part of stubs.server.ApiServer): one HTTP request as the backend
 * reads it. Query string, url-encoded form and multipart/form-data bodies (as Volley with
 * Apache httpmime sends them) end up in params and files; the Token and User-Agent headers are kept.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses one HttpExchange fully in its constructor. Query string and url-encoded or multipart body
 * fields go into params, file parts go into files, and the Token, User-Agent and Host headers are
 * kept, with Host defaulting to local.example. Call at() before id(), because at() stores the path
 * matcher that id() reads. s() returns trimmed values and "" for a missing key, and i() returns
 * def when a value is missing or not a number.
 */
final class Req {
    final String method, token, agent, host;
    String path;
    final Map<String, String> params = new HashMap<>();
    /** Uploaded files by part name: {file name, bytes}. */
    final Map<String, Object[]> files = new LinkedHashMap<>();
    Matcher ids;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        token = ex.getRequestHeaders().getFirst("Token");
        agent = ex.getRequestHeaders().getFirst("User-Agent");
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "local.example" : h;
        form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void form(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits the body on the boundary; bytes pass through ISO-8859-1 unchanged. */
    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary;
        Pattern name = Pattern.compile("name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (int at = all.indexOf(sep); at >= 0; ) {
            int next = all.indexOf("\r\n" + sep, at + sep.length());
            int head = all.indexOf("\r\n\r\n", at);
            if (next < 0 || head < 0 || head > next) break;
            String headers = all.substring(at, head);
            byte[] data = all.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = name.matcher(headers), f = file.matcher(headers);
            if (n.find()) {
                if (f.find()) files.put(n.group(1), new Object[]{f.group(1), data});
                else params.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    /** True when this is method on a path matching pattern, '#' standing for a number. */
    boolean at(String m, String pattern) {
        if (!method.equals(m)) return false;
        ids = Pattern.compile(pattern.replace("#", "(\\d+)")).matcher(path);
        return ids.matches();
    }

    int id(int group) {
        return Integer.parseInt(ids.group(group));
    }

    String s(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    int i(String key, int def) {
        try {
            return Integer.parseInt(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A value of the User-Agent the app sends, e.g. "loc/39.9,116.4 city/131" gives loc and city. */
    String agent(String key) {
        Matcher m = Pattern.compile(key + "/([^ ]*)").matcher(agent == null ? "" : agent);
        return m.find() ? m.group(1) : "";
    }
}
