/*
 * Reports upload progress of an OkHttp RequestBody: the wrapper keeps the inner body's type and
 * length and, in writeTo, sends the inner body's bytes through a counting ForwardingSink whose
 * running total goes to the listener.
 */
package com.miveren.qixin.service.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 为 OkHttp 请求体加上写出进度回调
 */
public class ProgressHelper {

    /**
     * 包装请求体，写出时把累计字节数报给 listener
     */
    public static RequestBody addProgressRequestListener(RequestBody requestBody, ProgressListener listener) {
        return new ProgressRequestBody(requestBody, listener);
    }

    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody requestBody;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
            this.requestBody = requestBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once before writing; with a 20000-byte body written as 8192, 8192 and 3616
            // bytes, the listener sees 8192, 16384 and 20000, with done true only at the last.
            final long contentLength = contentLength();
            Sink countingSink = new ForwardingSink(sink) {
                long bytesWritten = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Forwarded before counting, so a failed write is not counted.
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    if (listener != null) {
                        listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                    }
                }
            };
            BufferedSink bufferedSink = Okio.buffer(countingSink);
            requestBody.writeTo(bufferedSink);
            // Pushes the last buffered bytes through the counter; without it the final progress
            // call may never fire.
            bufferedSink.flush();
        }
    }
}
