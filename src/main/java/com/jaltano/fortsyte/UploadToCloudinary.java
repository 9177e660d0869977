/*
 * Uploads a local file as a multipart form POST to a given URL, reporting progress, the resulting
 * URL or an error to a listener. uploadImage wraps the file in ProgressRequestBody, whose writeTo
 * streams the file in chunks and calls a ProgressCallback after each one; that callback turns
 * bytes into a percentage. The blocking HTTP call runs on a new thread, and every listener method
 * is posted to the main looper so listeners can touch UI. On success the response JSON's
 * secure_url field is passed to onComplete.
 */
package com.jaltano.fortsyte;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONObject;

public class UploadToCloudinary {

    /**
     * Every method here is delivered on the main thread by uploadImage, never on the upload
     * thread.
     */
    public interface UploadListener {
        void onProgress(int percent);
        void onComplete(String url);
        void onError(String error);
    }

    public static void uploadImage(File file, String uploadUrl, String mimeType, String uploadPreset, UploadListener listener) {
        OkHttpClient client = new OkHttpClient();

        // Оборачиваем файл с отслеживанием прогресса
        ProgressRequestBody fileBody = new ProgressRequestBody(file, mimeType, (bytesWritten, contentLength) -> {
            // Multiplying before dividing keeps integer precision: 1024 of 4096 bytes gives 102400
            // / 4096 = 25.
            int progress = (int) ((bytesWritten * 100) / contentLength);
            new Handler(Looper.getMainLooper()).post(() -> listener.onProgress(progress));
        });

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("upload_preset", uploadPreset)
                .build();

        Request request = new Request.Builder()
                .url(uploadUrl)
                .post(requestBody)
                .build();

        // execute() blocks until the response arrives, so the call runs on its own thread; nothing
        // here cancels it.
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String resString = response.body().string();
                    // A body that is not JSON, or one without secure_url, throws here and is
                    // reported through the catch below as onError.
                    JSONObject json = new JSONObject(resString);
                    String secureUrl = json.getString("secure_url");
                    new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(secureUrl));
                } else {
                    // A non-2xx status reaches the listener only as "HTTP Error: " plus the code;
                    // the body is not read.
                    new Handler(Looper.getMainLooper()).post(() -> listener.onError("HTTP Error: " + response.code()));
                }
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onError("Error: " + e.getMessage()));
            }
        }).start();
    }

    // RequestBody с callback прогресса
    static class ProgressRequestBody extends RequestBody {
        private final File file;
        private final String contentType;
        private final ProgressCallback callback;

        public ProgressRequestBody(File file, String contentType, ProgressCallback callback) {
            this.file = file;
            this.contentType = contentType;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(contentType);
        }

        @Override
        public long contentLength() throws IOException {
            // Reporting the file size gives the multipart part a fixed length and makes the
            // progress divisor match the bytes writeTo will send.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Copying 2048 bytes at a time lets progress be reported per chunk rather than once at
            // the end.
            byte[] buffer = new byte[2048];
            try (FileInputStream in = new FileInputStream(file)) {
                long uploaded = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    uploaded += read;
                    // This runs on the thread executing the call, which is why the callback in
                    // uploadImage posts to the main looper.
                    callback.onProgress(uploaded, contentLength());
                }
            }
        }
    }

    /**
     * Raw byte counts from ProgressRequestBody; uploadImage converts them to a percentage.
     */
    public interface ProgressCallback {
        void onProgress(long bytesWritten, long contentLength);
    }
}
