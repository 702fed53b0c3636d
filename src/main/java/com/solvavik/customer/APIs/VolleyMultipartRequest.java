/*
 * Builds a multipart/form-data body by hand. getBody writes each entry of getParams() as a plain
 * field, then each DataPart from getByteData() as a file part with its filename and content type,
 * then the closing delimiter. The single boundary made at construction is read by both
 * getBodyContentType and getBody, which keeps the header and the body in step.
 * parseNetworkResponse does no decoding, so the caller reads status, headers and bytes itself.
 */
package com.solvavik.customer.APIs;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data POST of the params and byte parts that a subclass gives through
 * getParams() and getByteData(); a success hands the raw NetworkResponse to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Set once per request object from the clock in milliseconds. The Content-Type header and
     * every delimiter in getBody use this one field, so the server splits the body where the
     * header says it will.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's Request.getParams returns null unless a subclass overrides it, so a plain
            // request sends no text fields.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // One text part is a delimiter line, its disposition header, a blank line, the
                    // value and CRLF; for key "a" and value "b" this is --apiclient-N CRLF,
                    // Content-Disposition: form-data; name="a", two CRLFs, then b and CRLF.
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.getFileName() + "\"\r\n"
                            + "Content-Type: " + part.getType() + "\r\n\r\n");
                    // The content is written as raw bytes, not re-encoded, and the CRLF after it
                    // ends the part before the next delimiter.
                    bos.write(part.getContent());
                    write(bos, "\r\n");
                }
            }
            // The trailing "--" marks the end of the body. It is written even when both maps are
            // null, so an empty request is just this line.
            write(bos, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // ByteArrayOutputStream does not fail on writes; the catch only meets the checked
            // IOException that OutputStream.write(byte[]) declares.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        // UTF-8, so field names, values and filenames outside ASCII go out as UTF-8 bytes.
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The byte parts of the body, by form field name; none unless a subclass overrides it.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The cache entry is built from the reply's own headers, so Volley caches it only as far
        // as those headers allow.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * The filename sent in the part header comes from here, while the form field name is the map
     * key in getByteData.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String name, byte[] data, String mimeType) {
            fileName = name;
            content = data;
            type = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
