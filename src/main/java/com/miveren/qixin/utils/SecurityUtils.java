/*
 * Offers two kinds of protection. For strings it applies 3DES followed by Base64, with the key
 * bytes taken from ThreeDes.hex of a password. For files it delegates encryption and decryption to
 * FileSecurityModel. File encryption first copies the source to SecurityConstants.TEMPORARY_PATH
 * and encrypts only after that copy reports it has finished, then hands the temporary copy to
 * TmpFileProcess. The decrypt variants report failure in different ways: one returns the input
 * path, one returns null, and the callback forms pass the original path to onFailed.
 */
package com.miveren.qixin.utils;

import android.content.Context;

import com.miveren.qixin.plugin.security.Base64;
import com.miveren.qixin.plugin.security.ThreeDes;
import com.miveren.qixin.plugin.security.exception.RXSecurityException;
import com.miveren.qixin.plugin.security.tmpfileprocessmodel.TmpFileProcess;
import com.miveren.qixin.plugin.security.uimodel.FileSecurityModel;
import com.miveren.qixin.plugin.security.utils.SecurityConstants;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;

public class SecurityUtils {

    /**
     * 3DES加密后再做BASE64编码
     */
    public static String encrypt(String passWord, String original) {
        // original.getBytes() uses the platform default charset, and decrypt rebuilds the string
        // with the same default, so the pair round-trips on one device.
        return Base64.encode(ThreeDes.encrypt(ThreeDes.hex(passWord), original.getBytes()));

    }

    /**
     * Reverses encrypt in the opposite order: Base64 decode, then 3DES with the same key derived
     * from the password.
     */
    public static String decrypt(String passWord, String original) {
        byte[] key = ThreeDes.hex(passWord);
        byte[] data = Base64.decode(original);
        return new String(ThreeDes.decrypt(key, data));
    }

    /**
     * Returns "" when the path has no separator. Otherwise it splits the path at the last
     * separator and joins it back, e.g. "/a/b/c.txt" gives "/a/b/c.txt" and "/a/b/" gives "/a/b/".
     */
    public static String getSecurityPath(String path) {
        String securityPath = "";
        if (path.contains(File.separator)) {
            String securityFileName = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
            securityPath = path.substring(0, path.lastIndexOf(File.separator)) + File.separator + securityFileName;
        }
        return securityPath;
    }

    /**
     * 将filePath文件加密，保存在securityFilePath路径中
     */
    public static void filePathEncrypt(String filePath, final String mSecurityFilePath, final Context context, final boolean isDelete, final FileSecurityCallback callback) {
        //获取文件名
        final String securityFileName = mSecurityFilePath.substring(mSecurityFilePath.lastIndexOf('/') + 1);
        //拷贝文件到临时加密目录
        final String outjiemipath = SecurityConstants.TEMPORARY_PATH + securityFileName;
        // The copy is named after the last '/' segment of the target, e.g. "/x/y/z.dat" gives
        // TEMPORARY_PATH + "z.dat". A failed copy reports onFailed without any encryption.
        FileTransfer.copyFile(filePath, SecurityConstants.TEMPORARY_PATH + securityFileName, false, new FileTransfer.CopyFileCallback() {
            @Override
            public void onFailed() {
                callback.onFailed();
            }

            @Override
            public void onFinished() {
                try {
                    //加密文件，进行拷贝到指定安全文件地址
                    FileSecurityModel fileSecurityModel = new FileSecurityModel(context);
                    // Encrypts from the source filePath, not from the temporary copy; isDelete is
                    // passed through to the model.
                    fileSecurityModel.encrypt(filePath, mSecurityFilePath, isDelete);
                    //处理临时文件
                    TmpFileProcess tmpFileProcess = new TmpFileProcess(context, outjiemipath);
                    tmpFileProcess.process();
                    callback.onSuccess();
                } catch (RXSecurityException e) {
                    // Every retId, including 10001 and 10002, leads to onFailed; the exception is
                    // logged afterwards.
                    switch (e.getRetId()) {
                        case 10001:
                            callback.onFailed();
                            break;
                        case 10002:
                            callback.onFailed();
                            break;
                        default:
                            callback.onFailed();
                            break;
                    }
                    LogUtils.e(e);
                } catch (Exception e) {
                    callback.onFailed();
                    LogUtils.e(e);
                }
            }
        });

    }

    /**
     * Returns the decrypted file path. On any exception it returns the input path unchanged, and
     * nothing is logged.
     */
    public static String filePathDecrypt(String securityFilePath, Context context) {
        String filePath = securityFilePath;
        FileSecurityModel fileSecurityModel;
        try {
            fileSecurityModel = new FileSecurityModel(context);
            filePath = fileSecurityModel.decrypt(securityFilePath, true);
        } catch (RXSecurityException e) {
            e.getRetId();
        } catch (Exception e) {
        }
        return filePath;
    }

    /**
     * Decrypts into the given filePath and returns the model's result. On failure it logs and
     * returns null, unlike the two-argument variant.
     */
    public static String filePathDecrypt(String securityFilePath, String filePath, Context context) {
        String resultFilePath = null;
        FileSecurityModel fileSecurityModel;
        try {
            fileSecurityModel = new FileSecurityModel(context);
            resultFilePath = fileSecurityModel.decrypt(securityFilePath, filePath);
        } catch (RXSecurityException e) {
            e.getRetId();
            LogUtils.e(e);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return resultFilePath;
    }

    //加密文件回调
    public interface FileSecurityCallback {
        /**
         * Called after encryption and temporary-file processing have both completed.
         */
        void onSuccess();

        void onFailed();

    }

    /**
     * Runs synchronously on the caller's thread. Success passes the decrypted path; every failure
     * passes the original securityFilePath to onFailed.
     */
    public static void filePathDecrypt(String securityFilePath, Context context, FileSecurityWithPathCallback callback) {
        FileSecurityModel fileSecurityModel;
        try {
            fileSecurityModel = new FileSecurityModel(context);
            String resultFilePath = fileSecurityModel.decrypt(securityFilePath, true);
            callback.onSuccess(resultFilePath);
        } catch (RXSecurityException e) {
            switch (e.getRetId()) {

                case 10001:
                    callback.onFailed(securityFilePath);
                    break;
                case 10002:
                    callback.onFailed(securityFilePath);
                    break;
                default:
                    callback.onFailed(securityFilePath);
                    break;
            }
        } catch (Exception e) {
            callback.onFailed(securityFilePath);
        }
    }

    /**
     * Follows the same callback contract as the method above, but resolves the path through
     * FileSecurityModel.getDecryptPath instead of decrypt.
     */
    public static void getDecryptfilePath(String securityFilePath, Context context, FileSecurityWithPathCallback callback) {
        FileSecurityModel fileSecurityModel;
        try {
            fileSecurityModel = new FileSecurityModel(context);
            String resultFilePath = fileSecurityModel.getDecryptPath(securityFilePath);
            callback.onSuccess(resultFilePath);
        } catch (RXSecurityException e) {
            switch (e.getRetId()) {

                case 10001:
                    callback.onFailed(securityFilePath);
                    break;
                case 10002:
                    callback.onFailed(securityFilePath);
                    break;
                default:
                    callback.onFailed(securityFilePath);
                    break;
            }
        } catch (Exception e) {
            callback.onFailed(securityFilePath);
        }
    }

    /**
     * onFailed always receives the path the caller passed in.
     */
    public interface FileSecurityWithPathCallback {
        void onSuccess(String resultPath);

        void onFailed(String originalPath);

    }


}
