/*
 * Collects text and file parameters and turns them into a URL query or a request body.
 * AsyncHttpClient calls getParamString for a GET; for a POST it calls getContentType and then
 * writeBody on the connection's output stream. Whether any file was added decides between a
 * form-encoded body and a multipart one, and both methods must agree on that choice.
 */
package com.elneren.app.network.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request: sent in the query of a GET, as a form body of a POST, or as a
 * multipart body when a file is among them.
 */
public class RequestParams {
    /**
     * Fixed text that opens each multipart part and, with "--" after it, closes the body;
     * getContentType names the same text in its header.
     */
    private static final String BOUNDARY = "----RequestParamsBoundary7MA4YWxkTrZu0gW";
    /**
     * Insertion order is kept, so the query and body list the parameters in the order they were
     * put. Putting an existing key replaces its value.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null key or value is ignored without an error.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        // The file is checked before the key, so a missing file throws even when the key is null;
        // a null key with an existing file is silently ignored.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (key != null) {
            fileParams.put(key, file);
        }
    }

    /**
     * The text parameters, URL-encoded as UTF-8: k1=v1&k2=v2.
     */
    public String getParamString() {
        // File parameters are not part of this text, and no text parameters give "". For example,
        // "a b" set to "1&2" encodes as "a+b=1%262".
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    String getContentType() {
        // Multipart as soon as one file is present, form encoding otherwise; writeBody makes the
        // same choice.
        return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + BOUNDARY;
    }

    void writeBody(OutputStream out) throws IOException {
        if (fileParams.isEmpty()) {
            // Without files, the body is the same text a GET would put in its query.
            out.write(getParamString().getBytes("UTF-8"));
            return;
        }
        // Text parameters are written first as plain-text parts, then each file. Every part ends
        // with CRLF before the next boundary.
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            writePartHeader(out, e.getKey(), null, "text/plain; charset=UTF-8");
            out.write(e.getValue().getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            File file = e.getValue();
            // The type is guessed from the file name's extension; an unknown one falls back to
            // application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            writePartHeader(out, e.getKey(), file.getName(), type != null ? type : "application/octet-stream");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter is the boundary with "--" before and after it.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    private static void writePartHeader(OutputStream out, String name, String fileName, String type) throws IOException {
        StringBuilder sb = new StringBuilder("--").append(BOUNDARY).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            sb.append("; filename=\"").append(fileName).append('"');
        }
        // The blank line after Content-Type separates the part's header from its content. The name
        // and file name are written without escaping.
        sb.append("\r\nContent-Type: ").append(type).append("\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
    }
}
