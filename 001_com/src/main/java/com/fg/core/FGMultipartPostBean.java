/*
 * Builds a multipart/form-data body from the inherited body map. Each entry becomes one text form
 * part, and the header and body share one boundary, so getContentType and writeTo must come from
 * the same instance.
 */
package com.fg.core;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * <p>multipart/form-data 请求：body map 的每一项写成一个表单部分</p>
 */
public class FGMultipartPostBean extends FGPostBean {
    /**
     * Fixed when the instance is created, so every call to getContentType and writeTo on one bean
     * uses the same boundary text.
     */
    private final String boundary = "----FG" + System.currentTimeMillis();

    public ContentType getContentType() {
        return new ContentType("multipart/form-data; boundary=" + boundary);
    }

    /**
     * With body {"a":"1"} and boundary B, the output is "--B\r\nContent-Disposition: form-data;
     * name=\"a\"\r\n\r\n1\r\n--B--\r\n". A null or empty map writes only the closing delimiter. A
     * null value is appended as the text "null".
     */
    public void writeTo(OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (getBodyMap() != null) {
            for (Map.Entry<String, String> entry : getBodyMap().entrySet()) {
                sb.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n")
                        .append(entry.getValue()).append("\r\n");
            }
        }
        sb.append("--").append(boundary).append("--\r\n");
        // The whole body is built in memory, then written in one UTF-8 write; the stream is not
        // flushed or closed here.
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return "FGMultipartPostBean{url=" + getUrl() + ", urlid=" + getUrlid() + ", body=" + getBodyMap() + "}";
    }

    public static class ContentType {
        private final String value;

        public ContentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
