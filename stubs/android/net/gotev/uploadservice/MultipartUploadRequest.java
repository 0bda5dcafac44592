/*
 * Posts the files as one multipart body on a plain thread, where the library runs uploads in an
 * Android service.
 */
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lantalin.beatodoc.AppController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the multipart upload request of android-upload-service 3.x, which is not served:
 * the members the app calls. It posts the files as multipart/form-data to the URL
 * (on a background thread, honouring the api.base setting as the app's Volley queue does) and
 * calls the delegate on the main thread with the server's reply or the error.
 */
public class MultipartUploadRequest {

    /** How many times a failed upload is tried again. */
    private int maxRetries;
    /**
     * This stub calls only onCompleted and onError; the library also reports progress.
     */
    private UploadStatusDelegate delegate;
    /** The request headers. */
    private final List<NameValue> headers = new ArrayList<>();

    private final String url;
    private final List<String[]> files = new ArrayList<>();

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.url = serverUrl;
    }

    /** Adds the file at the path as the multipart part of that name. */
    public MultipartUploadRequest addFileToUpload(String path, String paramName)
            throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        files.add(new String[]{path, paramName});
        return this;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.add(new NameValue(name, value));
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /** Starts the upload; returns its id. */
    public String startUpload() throws MalformedURLException {
        final URL target = new URL(AppController.rewriteUrl(url));
        final UploadInfo info = new UploadInfo();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Exception failure = null;
            // Retries follow at once, without the library's wait between attempts.
            for (int attempt = 0; attempt <= maxRetries; attempt++) {
                try {
                    ServerResponse response = post(target);
                    main.post(() -> {
                        if (delegate != null) {
                            delegate.onCompleted(info, response);
                        }
                    });
                    return;
                } catch (IOException e) {
                    failure = e;
                }
            }
            final Exception error = failure;
            main.post(() -> {
                if (delegate != null) {
                    delegate.onError(info, error);
                }
            });
        }, "upload").start();
        // Returns the server URL, not a generated upload id as the library does.
        return url;
    }

    private ServerResponse post(URL target) throws IOException {
        String boundary = "----upload" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        for (NameValue header : headers) {
            connection.setRequestProperty(header.name, header.value);
        }
        try (OutputStream out = connection.getOutputStream()) {
            for (String[] file : files) {
                String name = new File(file[0]).getName();
                // Every part is sent as application/octet-stream; the library detects the type
                // from the file's extension.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[1]
                        + "\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(new File(file[0]).toPath()));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                stream.transferTo(body);
            }
        }
        if (code >= 400) {
            throw new IOException("HTTP " + code + ": " + body.toString("UTF-8"));
        }
        return new ServerResponse(body.toByteArray());
    }
}
