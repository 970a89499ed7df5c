/*
 * Sends HTTP POST requests through HttpURLConnection and collects each response body as a string
 * in an HttpResult. post gzips a string body and sends it over a connection from openConnection,
 * which goes through the active proxy when there is one. postFile builds a multipart/form-data
 * body from a query-style parameter string (parsed by parseParams) plus a map of field names to
 * file paths, and streams it in chunks. Both post methods store their connection in
 * currentConnection, read the response with a buffer borrowed from NetworkBufferPool, and close
 * streams and disconnect in finally blocks.
 */
package app.net.http;

import app.crypto.CodecUtil;
import app.crypto.StreamUtils;
import app.crypto.StringUtil2;

import app.context.NetworkContext;
import app.crypto.check.NetworkUtil2;
import app.log.core.impl.Logger2;
import app.secure.util.ObjectHelper;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpUtil {

    /**
     * Multipart framing: a part starts with PREFIX plus the boundary, the closing line adds PREFIX
     * again after it, lines end in CRLF, and headers and text values are encoded in CHARSET.
     */
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CHARSET = "UTF-8";

    /**
     * Each non-null resource is closed in its own try, so a failing close is only logged and does
     * not stop the later ones; the connection is disconnected last.
     */
    private static void closeAll(InputStream fileIn, DataOutputStream reqOut, BufferedInputStream resIn, HttpURLConnection connection) {

        if (fileIn != null) {
            try {
                fileIn.close();
            } catch (IOException e) {
                Logger2.error("HTTPUtil","doPostFile, fileIn.close() error", e);
            }
        }

        if (reqOut != null) {
            try {
                reqOut.close();
            } catch (IOException e) {
                Logger2.error("HTTPUtil","doPostFile, reqOut.close() error", e);
            }
        }

        if (resIn != null) {
            try {
                resIn.close();
            } catch (IOException e) {
                Logger2.error("HTTPUtil","doPostFile, resIn.close() error", e);
            }
        }

        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Splits on "&" and then "=", keeping insertion order; for example "a=1&b&c=2=3&d=" gives a→1,
     * b→"", c→2 (text after a second "=" is dropped) and d→"" because split drops the trailing
     * empty piece. A repeated key keeps its first position but takes the later value, and empty or
     * null input gives an empty map.
     */
    public static Map<String,String> parseParams(String params) {
        Map<String,String> paramsMap = new LinkedHashMap<String,String>();
        if (TextUtils.isEmpty(params))
            return paramsMap;

        String[] rawParams = params.split("&");
        for (String rawParam : rawParams) {
            if (rawParam != null) {
                String[] param = rawParam.split("=");
                if (param.length > 1) {
                    paramsMap.put(param[0], param[1]);
                } else if (param.length > 0) {
                    paramsMap.put(param[0], "");
                }
            }
        }
        return paramsMap;
    }

    /**
     * Compresses the whole array in memory; on an IOException the error is logged and whatever
     * bytes were already produced are returned.
     */
    private byte[] gzip(byte[] raw) {
        DataOutputStream out = null;
        ByteArrayOutputStream bOut = null;

        try {
            bOut = new ByteArrayOutputStream();
            // The second argument is the buffer size, set to the input length. An empty input
            // uses a size of one, since GZIPOutputStream rejects a zero size.
            out = new DataOutputStream(new GZIPOutputStream(bOut, Math.max(raw.length, 1)));
            out.write(raw, 0, raw.length);
            out.flush();
        } catch (IOException e) {
            Logger2.error("HTTPUtil","gzip error!", e);
        } finally {
            if (out != null) {
                try { out.close(); } catch (IOException e) { Logger2.error("HTTPUtil","gzip error!", e); }
            }
        }
        // Read only after close, because closing finishes the gzip stream and writes its trailer;
        // bytes taken before that would not form a complete gzip stream.
        return bOut.toByteArray();
    }

    /**
     * The body is encoded with the given charset and gzipped, with headers that declare it gzip,
     * and the response bytes are kept as received. Exceptions reach the caller, and for an error
     * status HttpURLConnection's getInputStream throws, so a result comes back only when the body
     * could be read.
     */
    public HttpResult post(String urlString, String body, String charset, String userAgent) throws IOException {

        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        DataOutputStream reqOut = null;
        BufferedInputStream resIn = null;

        try {
            connection = openConnection(urlString);
            // Each call overwrites this field, so on a shared instance it holds only the latest
            // connection.
            currentConnection = connection;
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-gzip");
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", userAgent);


            reqOut = new DataOutputStream(connection.getOutputStream());
            reqOut.write(gzip(body.getBytes(charset)));
            reqOut.flush();

            result.statusCode = connection.getResponseCode();

            resIn = new BufferedInputStream(connection.getInputStream());
            CodecUtil buffer = new CodecUtil();
            // The pooled buffer is handed back once the loop reaches end of stream.
            byte[] stockArr = NetworkBufferPool.getInstance().getBuffer();

            int bodyLen = 0;
            while ((bodyLen = resIn.read(stockArr)) != -1) {
                buffer.append(stockArr, bodyLen);
            }
            NetworkBufferPool.getInstance().recycleBuffer(stockArr);
            result.data = buffer.getString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            StreamUtils.closeQuietly(reqOut);
            StreamUtils.closeQuietly(resIn);
        }
        return result;
    }

    /**
     * Set by post and postFile to the connection of the most recent call on this instance.
     */
    private HttpURLConnection currentConnection = null;
    /**
     * Holds the HTTP status and the response text; both fields are filled by the outer class
     * through private access.
     */
    public static class HttpResult {

        private int statusCode;
        private String data;
        public String getData() {
            return ObjectHelper.checkNullable(data);
        }

    }
    /**
     * Writes every form field first, then every file part, then the closing boundary, and reads
     * the response only after all of it has been sent. In files, each key is the form field name
     * and each value a local path.
     */
    public HttpResult postFile(String urlStr, String params, Map<String, String> files, String userAgent) throws IOException {
        HttpResult result = new HttpResult();
        DataOutputStream reqOut = null;
        InputStream fileIn = null;
        BufferedInputStream resIn = null;

        InputStream inStream = null;
        // A new random boundary for each request keeps it from matching bytes inside the uploaded
        // content by chance.
        String BOUNDARY = UUID.randomUUID().toString();  // boundary

        HttpURLConnection conn = null;

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();

            currentConnection = conn;
            conn.setConnectTimeout(9000);
            conn.setReadTimeout(10*1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            // Chunked streaming in 512 KiB chunks sends the body without buffering it all and
            // without needing a Content-Length.
            conn.setChunkedStreamingMode(512*1024);

            Map<String,String> formData = parseParams(params);
            StringBuilder sb1 = new StringBuilder();
            String name, value;
            Iterator iterator = formData.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                name = (String) entry.getKey();
                value = StringUtil2.formatValue((String) entry.getValue());

                // Each field becomes one part: boundary line, disposition, content type, transfer
                // encoding, a blank line, then the value and CRLF.
                sb1.append(PREFIX).append(BOUNDARY).append(LINE_END);
                sb1.append("Content-Disposition: form-data; name=\""+name+"\"").append(LINE_END);
                sb1.append("Content-Type: text/plain; charset=" + CHARSET).append(LINE_END);
                sb1.append("Content-Transfer-Encoding: 8bit").append(LINE_END);
                sb1.append(LINE_END);
                sb1.append(value).append(LINE_END);
            }

            reqOut = new DataOutputStream(conn.getOutputStream());

            reqOut.write((sb1.toString()).getBytes(CHARSET));

            // The same pooled buffer is used both to copy the files and to read the response.
            byte[] buffer = NetworkBufferPool.getInstance().getBuffer();

            iterator = files.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String,String> entry = (Map.Entry) iterator.next();
                name = entry.getKey();
                value = entry.getValue();

                File file = new File(value);

                // Only the last path component goes into the header, so "avatar" mapped to
                // "/sdcard/a/b.jpg" is sent with filename "b.jpg".
                String contentDisposition = "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                        + file.getName() + "\"" + LINE_END;

                String fileHeader = "";
                fileHeader += PREFIX + BOUNDARY + LINE_END;
                fileHeader += contentDisposition;
                fileHeader += "Content-Type: multipart/form-data; charset=" + CHARSET + LINE_END;
                fileHeader += LINE_END;  //头信息与文件内容之间空一行

                reqOut.write(fileHeader.getBytes(CHARSET));

                fileIn = new FileInputStream(file);

                int len = 0;
                while ((len = fileIn.read(buffer)) != -1) {
                    reqOut.write(buffer, 0, len);
                }
                StreamUtils.closeQuietly(fileIn);
                // Cleared after closing so closeAll in finally does not close it again; if a read
                // throws first, it stays set and closeAll closes it.
                fileIn = null;

                fileHeader = "";
                fileHeader += LINE_END;  //文件末尾回车
                reqOut.write(fileHeader.getBytes(CHARSET));
            }

            // 发送结束
            String endData = (PREFIX + BOUNDARY + PREFIX + LINE_END);
            reqOut.write(endData.getBytes(CHARSET));
            reqOut.flush();

            result.statusCode = conn.getResponseCode();

            // 读取输入流
            String contentEncoding = conn.getContentEncoding();

            inStream = conn.getInputStream();
            // The response is decompressed only when the server reports its Content-Encoding as
            // "gzip" or "z".
            if("gzip".equals(contentEncoding) || "z".equals(contentEncoding)) {
                resIn = new BufferedInputStream(new GZIPInputStream(inStream));
            }
            else {
                resIn =  new BufferedInputStream(inStream);
            }

            final CodecUtil body = new CodecUtil();
            int bodyLen = 0;
            while ((bodyLen = resIn.read(buffer)) != -1) {
                body.append(buffer, bodyLen);
                // Once the collected body passes 1 MiB (1,048,576 bytes), the method returns with
                // empty data but with the status code already set; the finally block still closes
                // everything.
                if (body.length() > 1024*1024) {
                    result.data = "";
                    NetworkBufferPool.getInstance().recycleBuffer(buffer);
                    return result;
                }
            }
            result.data = body.getString();

            NetworkBufferPool.getInstance().recycleBuffer(buffer);

        } catch(UnsupportedEncodingException ex) {
            Logger2.warn("HTTPUtil","UnsupportedEncodingException endData error");
            throw ex;
        } catch(IOException ex) {
            Logger2.warn("HTTPUtil","IOException doPostFile error");
            throw ex;
        } finally {
            closeAll(fileIn,reqOut,resIn, conn);

            // Closed separately because resIn, which wraps it, may be null, for example when the
            // GZIPInputStream constructor fails while reading the gzip header.
            if (inStream != null) {
                try { inStream.close(); } catch (IOException e) {
                    Logger2.error("HTTPUtil","doPostFile, inStream.close() error", e);
                }
            }
        }

        return result;
    }

    /**
     * Uses the proxy that NetworkUtil2 reports for the app context, or a direct connection when it
     * returns null. Connect and read timeouts are 5 and 10 seconds.
     */
    public HttpURLConnection openConnection(final String urlString) throws IOException {
        final URL url = new URL(urlString);
        final Proxy proxy = NetworkUtil2.getActiveProxy(NetworkContext.getInstance().getContext());
        final HttpURLConnection result = (HttpURLConnection) ((proxy == null) ? url
                .openConnection() : url.openConnection(proxy));
        result.setConnectTimeout(5000);
        result.setReadTimeout(10000);
        return result;
    }
}
