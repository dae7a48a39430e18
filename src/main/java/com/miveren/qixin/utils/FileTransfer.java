/*
 * Moves files between the device and a server over HTTP with OkHttp, and copies local files,
 * reporting results through the two callback interfaces declared at the end. download posts a form
 * and streams the body to SavePath/FileName on the caller's thread, handing a 301/302 Location to
 * httpget. uploadFile resolves an upload URL from configuration, then queues a job that calls
 * httpUpload to send a multipart request and maps the JSON result code to callbacks. Image copies
 * go through decodeThumbBitmapForFile, which downsamples with computeScale and applies EXIF
 * rotation before the bitmap is re-encoded. Two static single-thread executors keep uploads in
 * submission order and copies in submission order, independently of each other.
 */
package com.miveren.qixin.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miveren.qixin.plugin.log.support.LogHelper;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.ProgressHelper;
import com.miveren.qixin.service.network.ProgressListener;

import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.framework.message.FileTransferUploadInfo;
import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.util.SPUtils;
import com.miveren.rfutils.utils.DeviceUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTransfer {
    private static final String tag = "FileTransfer";
    /**
     * One worker thread shared by every uploadFile call, so queued uploads run one at a time in
     * submission order; nothing in this class shuts it down.
     */
    private static ExecutorService transferService = Executors.newSingleThreadExecutor();
    /**
     * Separate worker for both copyFile overloads, so copies queue behind each other but never
     * wait behind an upload.
     */
    private static ExecutorService copyService = Executors.newSingleThreadExecutor();

    public static String imageName = null;

    /**
     * Delegates with thumbnail set to false, so the image is downsampled and written as JPEG at
     * quality 30.
     */
    public static void ruixinCopyFile(String src, String dst) throws IOException {
        ruixinCopyFile(false, src, dst);
    }

    /**
     * 复制文件
     */
    public static void ruixinCopyFile(boolean thumbnail, String src, String dst) throws IOException {
        // Runs synchronously on the caller's thread and writes a re-encoded bitmap to dst rather
        // than the source bytes. With thumbnail true the image keeps its full decoded size and is
        // written through ImageUtils.save as JPEG; otherwise it is downsampled to fit 480x800 and
        // compressed here.
        Bitmap validateBitmap;
        final int quality = 30;
        LogUtils.i(tag, "文件复制 : " + src + " ---->  " + dst);
        validateBitmap = decodeThumbBitmapForFile(src, thumbnail, 0, 0);
        OutputStream os;
        // The stream is opened before the bitmap is checked, so when the source cannot be decoded
        // dst is still created as an empty file; a dst that cannot be opened throws
        // FileNotFoundException to the caller.
        os = new FileOutputStream(dst);
        try {
            System.out.println(dst);
            if (validateBitmap != null) {
                if (thumbnail) {
                    ImageUtils.save(validateBitmap, dst, Bitmap.CompressFormat.JPEG, false);
                } else {
                    // Quality runs from 0 to 100; the stream is closed early only when compress
                    // reports success, and the finally block closes it again either way.
                    if (validateBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                        os.flush();
                        os.close();
                    }
                }
            }
            LogUtils.i(tag, "复制完成 : ");
        } finally {
            // Runs even when save or compress throws, releasing the file handle while the
            // exception still reaches the caller.
            os.close();
        }
    }

    /**
     * 文件下载
     */
    public static boolean download(String url, String Receiver, String UserInfo, String FileID, String FileName, String FileType, String Sessionid, String SavePath, boolean IsThumbnail, TransferCallback callback) {

        // Held outside the try so the finally block can release the response and both streams on
        // every return path, including the early returns.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        Response response = null;

        try {
            // A new client is built for each call and the request runs on the caller's thread, so
            // download blocks until the body is written or the request fails.
            OkHttpClient client = new OkHttpClient.Builder().build();

            FormBody.Builder formBody = new FormBody.Builder();

            // These values go out as a URL-encoded POST form; FileName and SavePath are never sent
            // and only decide where the bytes are stored.
            formBody.add("receiver", Receiver);
            formBody.add("user", UserInfo);
            formBody.add("fileid", FileID);
            formBody.add("filetype", FileType);
            formBody.add("sessionid", Sessionid);

            // The device resource field is sent only in multi-terminal mode.
            if (AppConfig.MULTI_TERMINAL) {
                formBody.add("resource", DeviceUtils.getDeviceResource());
            }

            // The thumbnail variant is requested just by the presence of this field.
            if (IsThumbnail) {
                formBody.add("thumbnail", "thumbnail");
            }

            RequestBody body = formBody.build();

            // The Connection: close header asks the server not to keep the connection open after
            // this request.
            Request request = new Request.Builder()
                    .addHeader("Connection", "close")
                    .post(body)
                    .url(url).build();

            LogUtils.d(tag, "文件下载  Url = " + url + "; FileID = " + FileID + "; FileType = " + FileType + "; SavePath = " + SavePath + "; IsThumbnail = " + IsThumbnail + "; Receiver = " + Receiver + "; UserInfo = " + UserInfo);

            try {
                // A network failure makes execute throw IOException, which the catch below reports
                // as code -1 with the exception message.
                response = client.newCall(request).execute();
                if (response != null) {
                    if (response.isSuccessful()) {
                        // Only an exact 200 is streamed; any other status that reaches this check
                        // goes to the else branch and is reported through the callback.
                        if (response.code() == 200) {
                            LogUtils.i(tag, "HTTP Post 下载开始   URL = " + url);
                            ResponseBody responseBody = response.body();
                            // A missing body returns false without calling the callback, unlike
                            // the other failure paths.
                            if (responseBody == null) {
                                return false;
                            }
                            // contentLength is -1 when the server sends no length, in which case
                            // no progress is reported at all.
                            long totalLength = responseBody.contentLength();

                            // An existing file at this path is truncated; if SavePath does not
                            // exist, FileOutputStream throws and the catch reports -1 with its
                            // message.
                            String outputPath = SavePath + File.separator + FileName;
                            outputStream = new FileOutputStream(outputPath);

                            inputStream = responseBody.byteStream();
                            // One 1 MiB buffer per download; each read may fill less of it, so
                            // readSize bounds the write.
                            int bufferSize = 1024 * 1024;
                            byte[] buffer = new byte[bufferSize];
                            int readSize = 0;
                            long bytesTransferred = 0;

                            while ((readSize = (inputStream.read(buffer))) != -1) {
                                bytesTransferred += readSize;
                                if (totalLength > 0) {
                                    // The multiply happens before the divide in long arithmetic so
                                    // small fractions do not drop to zero: 300,000 of 1,200,000
                                    // bytes gives 30,000,000 / 1,200,000 = 25. callback is used
                                    // without a null check here and on success, so a non-null
                                    // callback is needed when the download succeeds.
                                    int progress = (int) (100 * bytesTransferred / totalLength);
                                    callback.onProgressChanged(progress, FileName);
                                }
                                outputStream.write(buffer, 0, readSize);
                            }

                            outputStream.flush();
                            // onSuccess receives the full output path and a null JSON result; the
                            // mapping below is stored only afterwards.
                            callback.onSuccess(outputPath, null);
                            // Stores the local path keyed by FileID in the "file_manager"
                            // preferences.
                            SPUtils.getInstance("file_manager").put(FileID, outputPath);
                            LogUtils.i(tag, "下载完成");
                            return true;
                        } else {
                            if (response.code() == 302 || response.code() == 301) {
                                String location = response.header("location");
                                if (location != null) {
                                    LogUtils.i(tag, "下载重定向 Location = " + location);
                                    // httpget writes to the same SavePath/FileName target and
                                    // reports through the same callback; download itself still
                                    // falls through and returns false.
                                    httpget(location, SavePath + File.separator + FileName, callback);
                                } else {
                                    if (callback != null)
                                        callback.onDownloadFailed(-1, "文件下载失败");
                                }
                            } else {
                                if (callback != null)
                                    callback.onDownloadFailed(response.code(), response.message());
                            }
                        }
                    } else {
                        if (callback != null)
                            callback.onDownloadFailed(-1, "文件下载失败");
                    }
                } else {
                    if (callback != null)
                        callback.onDownloadFailed(-1, "文件下载失败");
                }
            } catch (IOException e) {
                if (callback != null)
                    callback.onDownloadFailed(-1, e.getMessage());
            }
        } finally {
            // The response is closed first on every exit; close errors on the streams are only
            // logged and do not change the return value.
            if (response != null) {
                response.close();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
        // Reached after every failure branch, so a true result means only a completed 200
        // download.
        return false;
    }

    /**
     * 下载文件Http GET 请求
     */
    public static void httpget(String url, String savePath, final TransferCallback callback) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        Response response = null;
        // An empty url or savePath fails immediately; callback is called without a null check
        // throughout this method, so it must be non-null.
        if (EmptyUtils.isEmpty(url)
                || EmptyUtils.isEmpty(savePath)) {
            callback.onDownloadFailed(-1, "文件下载失败");
            return;
        }
        try {
            // Plain GET with a default client, executed synchronously on the caller's thread.
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            LogUtils.i(tag, "HTTP Get 下载开始   URL = " + url);

            try {
                response = client.newCall(request).execute();

                if (response != null) {
                    // Anything but a successful 200 sends the HTTP status code and reason phrase
                    // to onDownloadFailed.
                    if (response.isSuccessful() && response.code() == 200) {
                        outputStream = new FileOutputStream(savePath);
                        //从网络得到数据流
                        inputStream = response.body().byteStream();

                        //向硬盘中写入数据
                        byte[] data = new byte[1024];
                        // Copies in 1 KB chunks and reports no progress.
                        int len = -1;
                        while ((len = inputStream.read(data)) != -1) {
                            outputStream.write(data, 0, len);
                        }
                        outputStream.flush();
                        // Closed before onSuccess so the file is complete on disk when the
                        // callback sees the path; the finally block closes it again.
                        outputStream.close();
                        callback.onSuccess(savePath, null);
                        LogUtils.i(tag, "下载完成");
                    } else {
                        callback.onDownloadFailed(response.code(), response.message());
                        LogUtils.e("---- " + response.message());
                    }
                } else {
                    callback.onDownloadFailed(-1, "文件下载失败");
                }
            } catch (IOException e) {
                // Network and file errors, including an unwritable savePath, are reported as -1
                // with the exception message.
                LogUtils.e(e);
                callback.onDownloadFailed(-1, e.getMessage());
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (response != null) {
                    response.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 文件上传
     */
    public static void uploadFile(final FileTransferUploadInfo uploadInfo, final TransferCallback callback) {
        FileTransferConfig configInfo = null;
        // Common and group transfers take the URL from the shared file-transfer manager's config
        // and fail synchronously, before anything is queued, when it is missing or has an empty
        // URL. Sub-app transfers carry their own config; any other type leaves configInfo null and
        // keeps whatever upload URL uploadInfo already holds.
        if (uploadInfo.getFileTransferType() == Constants.FILETRANSFER_COMMON
                || uploadInfo.getFileTransferType() == Constants.FILETRANSFER_GROUP) {
            configInfo = RuixinInstance.getInstance().getFileTransferManager().getConfigInfo();
            if (configInfo == null || configInfo.getUploadUrl().isEmpty()) {
                LogUtils.e(tag, "ConfigInfo Error !");
                if (callback != null)
                    callback.onUploadFailed(-1, "ConfigInfo Error !", uploadInfo.getFileName());
                return;
            }
        } else if (uploadInfo.getFileTransferType() == Constants.FILETRANSFER_SUBAPP) {
            configInfo = uploadInfo.getFileTransferConfig();
        }

        if (configInfo != null) {
            uploadInfo.setUploadUrl(configInfo.getUploadUrl());
        }

        // The Thread is used only as a Runnable: the executor's worker calls run, no new thread is
        // started.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    LogUtils.d("FileUpload", "upload image");
                    // httpUpload blocks on the worker; a non-200 reply arrives as
                    // ServiceErrorException and network failures as IOException, both handled by
                    // the last catch.
                    JSONObject result = httpUpload(uploadInfo, callback);

                    // An empty service type or "1" means the standard reply with a numeric result
                    // and a fileid; any other service type skips parsing and passes the raw JSON
                    // to onSuccess with a fixed message in place of the file id.
                    if (EmptyUtils.isEmpty(uploadInfo.getServiceType())
                            || (EmptyUtils.isNotEmpty(uploadInfo.getServiceType()) && "1".equals(uploadInfo.getServiceType()))) {
                        // A missing result field counts as -1. A null result from an unparseable
                        // reply, or a non-numeric result, throws a RuntimeException that the first
                        // catch reports through onUploadFailed.
                        int res = Integer.parseInt(result.optString("result", "-1"));

                        uploadInfo.setFileId(result.optString("fileid", ""));

                        // The raw reply is cached in "file_manager_temp" under its fileid, or "-1"
                        // without one, before the result code is checked, so failed uploads are
                        // stored too.
                        SPUtils.getInstance("file_manager_temp").put(result.optString("fileid", "-1"), result.toString());

                        // Result 0 succeeds with the fileid; 1 (permission check failed), 2 (file
                        // too large), 3 (bad parameters) and -1 (upload failed) each call
                        // onUploadFailed with code -1 and the file name. Any other code matches no
                        // branch, and no callback is made.
                        if (res == 0) {
                            if (callback != null)
                                callback.onSuccess(result.optString("fileid", "-1"), result);
                        } else {
                            if (res == 1) {
                                LogUtils.i("FileUpload", "权限验证失败!");
                                if (callback != null)
                                    callback.onUploadFailed(-1, "权限验证失败!", uploadInfo.getFileName());
                            } else if (res == 2) {
                                LogUtils.i("FileUpload", "文件太大!");
                                if (callback != null)
                                    callback.onUploadFailed(-1, "文件太大!", uploadInfo.getFileName());
                            } else if (res == 3) {
                                LogUtils.i("FileUpload", "参数错误!");
                                if (callback != null)
                                    callback.onUploadFailed(-1, "参数错误!", uploadInfo.getFileName());
                            } else if (res == -1) {
                                LogUtils.i("FileUpload", "上传失败!");
                                if (callback != null)
                                    callback.onUploadFailed(-1, "上传失败!", uploadInfo.getFileName());
                            }
                        }
                    } else {
                        if (callback != null)
                            callback.onSuccess("第三方文件服务器，非瑞信标准格式", result);
                    }
                } catch (RuntimeException e) {
                    // Runtime exceptions are reported without logging; checked ones are logged
                    // first, then reported the same way.
                    if (callback != null)
                        callback.onUploadFailed(-1, e.getMessage(), uploadInfo.getFileName());
                } catch (Exception e) {
                    LogUtils.e("FileUpload", e.toString());
                    if (callback != null)
                        callback.onUploadFailed(-1, e.getMessage(), uploadInfo.getFileName());
                }
            }
        };
        // Queued behind any earlier uploads; uploadFile returns at once and all callbacks arrive
        // on the upload worker thread.
        transferService.execute(thread);
    }

    /**
     * Http 上传文件请求
     */
    public static JSONObject httpUpload(final FileTransferUploadInfo uploadInfo, final TransferCallback callback) throws IOException, ServiceErrorException {

        // Connect, read and write each get 60 seconds because the whole file is sent in one
        // request. The call blocks, so it needs a background thread such as the upload worker.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS).build();

        // The file is read only when the body is written during execute, so a missing path
        // surfaces there as an IOException.
        File file = new File(uploadInfo.getFilePath());
        // This media type labels the file part whatever the file really contains.
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);
        requestBodyBuilder.addFormDataPart("receivertype", uploadInfo.getReceiverType() + "");
        // The session id is the current account's token, read at call time.
        requestBodyBuilder.addFormDataPart("sessionid", RuixinInstance.getInstance().getRuixinAccount().token());
        requestBodyBuilder.addFormDataPart("receiver", uploadInfo.getReceiver());
        requestBodyBuilder.addFormDataPart("filetype", uploadInfo.getFileType() + "");
        requestBodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file));
        requestBodyBuilder.addFormDataPart("filename", file.getName() + "");
        requestBodyBuilder.addFormDataPart("file_name", file.getName() + "");
        // Takes the text after the last dot: "a.b.png" gives "png", while "photo" has no dot,
        // lastIndexOf returns -1 and the whole name is used.
        requestBodyBuilder.addFormDataPart("file_type", file.getName().substring(file.getName().lastIndexOf(".") + 1));
        requestBodyBuilder.addFormDataPart("sender", uploadInfo.getSender());
        requestBodyBuilder.addFormDataPart("app_code", "ruixin_dev");
        // shared defaults to "0" when the upload info holds none.
        requestBodyBuilder.addFormDataPart("shared", TextUtils.isEmpty(uploadInfo.getShared()) ? "0" : uploadInfo.getShared());
        requestBodyBuilder.addFormDataPart("resource", DeviceUtils.getDeviceResource());

        String httpFormJson = uploadInfo.getHttpFormJson();
        // Each key of the JSON object becomes one more form field, its value read with getString;
        // on a parse error the fields added before it stay, and the upload goes on.
        if (EmptyUtils.isNotEmpty(httpFormJson)) {
            try {
                JSONObject jsonObject = new JSONObject(httpFormJson);
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    requestBodyBuilder.addFormDataPart(key, jsonObject.getString(key));
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }


        RequestBody requestBody = requestBodyBuilder.build();

        LogUtils.d(tag, "开始上传 :receivertype=" + uploadInfo.getReceiverType() + "\n receiver=" + uploadInfo.getReceiver() + "\n filetype=" + uploadInfo.getFileType() + "\n sender=" + uploadInfo.getSender());

        // Percent is bytesWritten * 100 / contentLength in long math: 512 of 2048 bytes gives 25.
        // A 0% update is never sent, and callback is used without a null check.
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean done) {
                if (contentLength != 0) {
                    int percent = (int) (bytesWritten * 100 / contentLength);
                    if (percent > 0)
                        callback.onProgressChanged(percent, uploadInfo.getFileName());
                }
            }
        };

        Request.Builder requestBuilder = new Request.Builder();
        String httpHeaderJson = uploadInfo.getHttpHeaderJson();
        // Extra request headers come from a JSON object the same way; a bad object is logged and
        // the request goes on with the headers added so far.
        if (EmptyUtils.isNotEmpty(httpHeaderJson)) {
            try {
                JSONObject jsonObject = new JSONObject(httpHeaderJson);
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    requestBuilder.addHeader(key, jsonObject.getString(key));
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        // ProgressHelper wraps the multipart body so the listener sees bytes as they are written.
        Request request = requestBuilder.url(uploadInfo.getUploadUrl())
                .post(ProgressHelper.addProgressRequestListener(requestBody, listener))
                .build();

        Response response = client.newCall(request).execute();

        // Any reply but 200 closes the response and throws with its status code and message; code
        // and message stay readable after close.
        if (!response.isSuccessful() || response.code() != 200) {
            response.close();
            throw new ServiceErrorException(response.code(), response.message());
        }

        // string() reads the whole body into memory as text.
        String resultJsonString = response.body().string();
        LogUtils.i(tag, "Result Json = " + resultJsonString);

        JSONObject jsonObject;
        try {
            // A reply that is not JSON is logged and returned as null rather than thrown.
            jsonObject = new JSONObject(resultJsonString);
        } catch (JSONException e) {
            LogUtils.e(e);
            jsonObject = null;
        }

        response.close();

        return jsonObject;
    }

    private static Bitmap decodeThumbBitmapForFile(@NonNull String pathName, boolean thumbnail, int width, int height) {
        LogHelper.i("Decode Bitmap", pathName);
        Bitmap validateBitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, allocating no pixels, so computeScale
        // can size the real decode.
        opts.inJustDecodeBounds = true; // 只读取图片尺寸
        BitmapFactory.decodeFile(pathName, opts);

        // Thumbnails keep full resolution; other images are sampled down toward 480 wide by 800
        // high.
        if (!thumbnail) {
            opts.inSampleSize = computeScale(opts, 480, 800);
        }
        opts.inJustDecodeBounds = false;// 注意这里，一定要设置为false，因为上面我们将其设置为true来获取图片尺寸了
        // Second pass decodes pixels with the chosen sample size; BitmapFactory returns null if
        // the file is not a decodable image.
        validateBitmap = BitmapFactory.decodeFile(pathName, opts);

        //判断图片被旋转的角度(顺时针旋转了多少，逆时针旋转就是：360 -rotate)
        ExifInterface exif = null;
        // If EXIF cannot be read, the error is logged and no rotation is applied.
        try {
            exif = new ExifInterface(pathName);
        } catch (IOException e) {
            LogUtils.e(e);
        }
        int rotate = 0;
        if (exif != null) {
            // Only the three pure rotation tags are applied; other orientation values, including
            // mirrored ones and the default 0, leave the bitmap unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            }
        }
        if (rotate != 0) {
            Matrix vectorDrawableMatrix = new Matrix();
            vectorDrawableMatrix.postRotate(rotate);
            // Returns a rotated copy; for 90 or 270 degrees width and height swap, and true turns
            // on filtering.
            validateBitmap = Bitmap.createBitmap(validateBitmap, 0, 0, validateBitmap.getWidth(), validateBitmap.getHeight(), vectorDrawableMatrix, true);
        }

        String suffixg = pathName.substring(pathName.lastIndexOf(".") + 1);

        CompressFormat type;
        if (!TextUtils.isEmpty(suffixg)) {
            suffixg = suffixg.toLowerCase();
            if ("png".equals(suffixg)) {
                type = CompressFormat.PNG;
            } else if ("jpg".equals(suffixg) || "jpep".equals(suffixg)) {
                type = CompressFormat.JPEG;
            } else if ("webp".equals(suffixg)) {
                type = CompressFormat.WEBP;
            } else {
                type = CompressFormat.JPEG;
            }
        } else {
            type = CompressFormat.JPEG;
        }

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            if (validateBitmap != null) {
                if (thumbnail) {
                    validateBitmap.compress(type, 100, baos);
                } else {
                    validateBitmap.compress(type, 30, baos);
                }
            }
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
        // Returns the sampled and EXIF-rotated bitmap built above.
        return validateBitmap;
    }

    /**
     * Picks the smaller rounded ratio of the two dimensions. For 3000 wide by 4000 high against
     * 480 by 800: height 4000/800 = 5, width 3000/480 = 6.25 rounds to 6, so 5 is used. For 1920
     * by 1080: height 1.35 rounds to 1, width 4, so 1 is used.
     */
    private static int computeScale(BitmapFactory.Options o, int maxWidth, int maxHeight) {
        int inSampleSize = 1;

        // A zero bound means no scaling and also avoids dividing by zero.
        if (maxWidth == 0 || maxHeight == 0) {
            return inSampleSize;
        }

        final int height = o.outHeight;
        final int width = o.outWidth;
        if (height > maxHeight || width > maxWidth) {

            final int heightRatio = Math.round((float) height / (float) maxHeight);
            final int widthRatio = Math.round((float) width / (float) maxWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }
        return inSampleSize;
    }

    /**
     * Queued on the copy worker and returns at once. Re-encodes like the non-thumbnail path of
     * ruixinCopyFile, but chooses the output format from the source extension so PNG and WEBP keep
     * their format.
     */
    public static void copyFile(String oldFilePath, String newFilePath, final CopyFileCallback callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                final int quality = 30;
                OutputStream os = null;
                Bitmap validateBitmap;
                try {
                    LogUtils.i(tag, "文件复制 : " + oldFilePath + " ---->  " + newFilePath);
                    validateBitmap = decodeThumbBitmapForFile(oldFilePath, false, 0, 0);
                    // Failing to open the destination reports onFailed and returns; the finally
                    // block still runs before leaving.
                    os = new FileOutputStream(newFilePath);

                    // When the source cannot be decoded, the destination is left empty and
                    // onFinished is still called.
                    if (validateBitmap != null) {
                        CompressFormat type;
                        String suffixg = oldFilePath.substring(oldFilePath.lastIndexOf(".") + 1);

                        if (!TextUtils.isEmpty(suffixg)) {
                            suffixg = suffixg.toLowerCase();
                            if ("png".equals(suffixg)) {
                                type = CompressFormat.PNG;
                            } else if ("jpg".equals(suffixg) || "jpep".equals(suffixg)) {
                                type = CompressFormat.JPEG;
                            } else if ("webp".equals(suffixg)) {
                                type = CompressFormat.WEBP;
                            } else {
                                type = CompressFormat.JPEG;
                            }
                        } else {
                            type = CompressFormat.JPEG;
                        }

                        // Quality 30 affects JPEG and WEBP; PNG is lossless and ignores it. A
                        // false return from compress is not reported as a failure.
                        if (validateBitmap.compress(type, quality, os)) {
                            os.flush();
                            os.close();
                        }
                    }

                    LogUtils.i(tag, "复制完成 : ");
                } catch (IOException e) {
                    LogUtils.e(e);
                    if (callback != null) {
                        callback.onFailed();
                    }
                    return;
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            LogUtils.e(e);
                        }
                    }
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        };
        copyService.execute(thread);
    }

    /**
     * Byte-for-byte copy on the copy worker. The failure paths call callback without a null check,
     * so a callback is required even though the success path tests for null.
     */
    public static void copyFile(final String srcFileName, final String destFileName, final boolean isOverlay, final CopyFileCallback callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                //判断源文件是否存在
                File src = new File(srcFileName);
                // A missing source, or a source that is a directory, fails before the destination
                // is touched.
                if (!src.exists()) {
                    LogUtils.d("源文件：" + srcFileName + "不存在！");
                    callback.onFailed();
                    return;
                } else if (!src.isFile()) {
                    LogUtils.d("复制文件失败，源文件：" + srcFileName + "不是一个文件！");
                    callback.onFailed();
                    return;
                }

                //判断目标文件是否存在
                File destFile = new File(destFileName);
                // An existing destination is deleted first when isOverlay is true; when false it
                // is kept here, and opening the FileOutputStream below truncates and rewrites it.
                if (destFile.exists()) {
                    //如果目标文件存在，并且允许覆盖
                    if (isOverlay) {
                        //删除已经存在的目标文件
                        new File(destFileName).delete();
                    }
                } else {
                    //如果目标文件所在目录不存在，则创建目录
                    if (!destFile.getParentFile().exists()) {
                        //目标文件所在目录不存在
                        if (!destFile.getParentFile().mkdirs()) {
                            //复制文件失败：创建目标文件所在目录失败
                            callback.onFailed();
                            // The destination's parent directories are created only when the
                            // destination does not already exist; if mkdirs fails, the copy stops
                            // with onFailed.
                            return;
                        }
                    }
                }

                //复制文件
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(src);
                    out = new FileOutputStream(destFile);

                    // Copies in 1 KB chunks, writing only the bytes each read returned.
                    byte[] buffer = new byte[1024];

                    int len = -1;

                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }

                    // Closed explicitly on success; the finally block closes both again, which is
                    // harmless for file streams.
                    out.close();
                    in.close();
                } catch (FileNotFoundException e) {
                    callback.onFailed();
                    return;
                } catch (IOException e) {
                    callback.onFailed();
                    return;
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        LogUtils.e(e);
                    }
                }

                if (callback != null) {
                    callback.onFinished();
                }
            }
        };
        copyService.execute(thread);

    }

    /**
     * Completion callback for both copyFile overloads, always invoked on the copy worker thread:
     * onFinished after a copy attempt that threw no I/O error, onFailed otherwise.
     */
    public interface CopyFileCallback {
        void onFinished();

        void onFailed();
    }

    /**
     * Calls arrive on the thread running the transfer: the caller's thread for download and
     * httpget, the upload worker for uploadFile. The second argument of onProgressChanged is the
     * file name in both directions; onSuccess gets a local path for downloads and a file id or
     * fixed message plus the reply JSON for uploads; failure codes are -1 or an HTTP status.
     */
    public interface TransferCallback {
        void onProgressChanged(int progress, String savePath);

        void onSuccess(String savePath, JSONObject result);

        void onUploadFailed(int errcode, String errstr, String tag);

        void onDownloadFailed(int errcode, String errstr);
    }
}
