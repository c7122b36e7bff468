/*
 * Request body that copies a file into the HTTP sink in 2048-byte chunks and reports a percentage
 * to the listener before each chunk. The public call field is passed to the listener unchanged, so
 * it is null unless something assigns it.
 */
package com.callevik.android.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class FileUploadTask extends RequestBody {
    private File file;

    public interface ProgressListener {
        void onProgressUpdate(int percentage, Call<Void> call);
    }

    private ProgressListener listener;

    public Call<Void> call;

    public FileUploadTask(File file, ProgressListener listener) {
        super();
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        // Reports a wildcard media type, whatever the file's contents.
        return MediaType.parse("*/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];

        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            long uploaded = 0;

            while ((read = in.read(buffer)) != -1) {

                // report progress before writing the next chunk
                int percentage = (int) ((uploaded * 100) / fileLength);
                listener.onProgressUpdate(percentage, call);

                uploaded += read;
                sink.write(buffer, 0, read);
            }
        }
    }
}
