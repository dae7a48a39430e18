/*
 * Encrypts a file or input stream with a fresh AES key on each call, then stores the linked path,
 * encrypted file path, Base64 key, file name and current account id through RXSecurityManager.
 * Decryption looks that record up by linked path and writes the plaintext under
 * SecurityConstants.TEMPORARY_PATH. The linked path is the key that ties a later decryption to an
 * earlier encryption. When no record exists, every lookup method hands back the link itself.
 * Failures become RXSecurityException, with code 10001 for encryption and 10002 for decryption;
 * the original cause is dropped.
 */
package com.miveren.qixin.plugin.security.uimodel;

import android.content.Context;

import com.miveren.qixin.plugin.security.datastoremodel.RXSecurity;
import com.miveren.qixin.plugin.security.datastoremodel.RXSecurityManager;
import com.miveren.qixin.plugin.security.encryptmodel.AESEncryptModel;
import com.miveren.qixin.plugin.security.exception.RXSecurityException;
import com.miveren.qixin.plugin.security.tmpfileprocessmodel.TmpFileProcess;
import com.miveren.qixin.plugin.security.utils.Base64;
import com.miveren.qixin.plugin.security.utils.SecurityConstants;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.StorageConstantsUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.spec.SecretKeySpec;

public class FileSecurityModel{

	/**
	 * Used only to get the RXSecurityManager instance and to build TmpFileProcess.
	 */
	private Context context;

	public FileSecurityModel(Context context){
		this.context = context;
	}

	/**
	 * 文件加密
	 * @throws RXSecurityException
	 */
	public void encrypt(String srcPath, String linkedPath, boolean isDelSrc) throws RXSecurityException {

		//每次加密都生成新key，加密后存储key信息
		AESEncryptModel aesEncryptModel=new AESEncryptModel();

		// linkedPath is checked before srcPath, so when both are bad the caller sees the link
		// message.
		if(linkedPath==null||linkedPath.equals("")){//.../a666.pdf
			throw new RXSecurityException(10001,"加密异常","链接地址异常");
		}

		if(srcPath==null||srcPath.equals("")){
			throw new RXSecurityException(10001,"加密异常","加密文件地址异常");
		}

		// Example: "/data/a666.pdf" gives lastIndex 5 and the name "a666.pdf". With no '/',
		// lastIndex is -1 and the whole string is kept. A trailing '/' yields an empty name.
		int lastIndex = linkedPath.lastIndexOf('/');
		String filename=linkedPath.substring(lastIndex+1);


		File file=new File(srcPath);
		// Rejected before a key is generated, so a bad path creates no key, file or record.
		if(!file.exists()||file.isDirectory()){
			throw new RXSecurityException(10001,"加密异常","加密文件地址异常");
		}



		aesEncryptModel.setSrcFile(srcPath);

		try {
			// Key generation runs inside the try, so any failure here surfaces only as the generic
			// 10001 error.
			byte[] keybyte=aesEncryptModel.initSecretKey();//加密key
			String keybase64Str= Base64.encode(keybyte);

			// The SecretKeySpec is built from the same raw bytes that are stored as Base64, so
			// decrypt can rebuild the identical key from the record.
			String destFile=aesEncryptModel.encryptionFile(new SecretKeySpec(keybyte, "AES"));//加密文件

			//保存加密数据
			Long stime = System.currentTimeMillis();

			RXSecurity security=new RXSecurity();
			// Any exception in this block, including while reading the account, is caught below
			// and becomes error 10001.
			security.setAccount(RuixinInstance.getInstance().getRuixinAccount().userId());
			security.setLinkedPath(linkedPath);
			security.setRealPath(destFile);
			security.setKey(keybase64Str);
			security.setFileName(filename);

			// The record is saved only after encryptionFile has returned a destination path.
			RXSecurityManager.getInstance(context).addOrupdataRecordWithInsert(security);

			Long etime = System.currentTimeMillis();
			// Divides milliseconds by 1000.0 to log seconds: 1500 ms logs 1.5.
			LogUtils.d("保存数据花费时间(s)："+((etime-stime)/1000.0));

			// The source is removed only after the record is saved. The deletion result is only
			// logged, so a failed delete does not throw.
			if(isDelSrc){
				LogUtils.d("文件加密删除源文件"+srcPath+" 删除结果："+StorageConstantsUtils.deleteFile(srcPath));
			}
		}catch (Exception e){
			throw new RXSecurityException(10001,"加密异常","加密异常");
		}
	}


    /**
     * 文件加密,从输入流读取待加密数据
     * @throws RXSecurityException
     */
    public void encrypt(InputStream is, String linkedPath) throws RXSecurityException {

        //每次加密都生成新key，加密后存储key信息
        AESEncryptModel aesEncryptModel=new AESEncryptModel();

        // The stream variant skips the file-existence check; it validates the link and then checks
        // the stream for null.
        if(linkedPath==null||linkedPath.equals("")){//.../a666.pdf
            throw new RXSecurityException(10001,"加密异常","链接地址异常");
        }

        if(is==null){
            throw new RXSecurityException(10001,"加密异常","加密文件输入流异常");
        }

        // The stream takes the place of setSrcFile as the plaintext source for encryptionFile.
        aesEncryptModel.setInputStream(is);

        int lastIndex = linkedPath.lastIndexOf('/');
        String filename=linkedPath.substring(lastIndex+1);

        try {
            byte[] keybyte=aesEncryptModel.initSecretKey();//加密key
            String keybase64Str= Base64.encode(keybyte);

            String destFile=aesEncryptModel.encryptionFile(new SecretKeySpec(keybyte, "AES"));//加密文件

            //保存加密数据
            RXSecurity security=new RXSecurity();
            // Same record fields as the path variant, but with no timing log and no source
            // deletion.
            security.setAccount(RuixinInstance.getInstance().getRuixinAccount().userId());
            security.setLinkedPath(linkedPath);
            security.setRealPath(destFile);
            security.setKey(keybase64Str);
            security.setFileName(filename);

            RXSecurityManager.getInstance(context).addOrupdataRecordWithInsert(security);

        }catch (Exception e){
            throw new RXSecurityException(10001,"加密异常","加密异常");
        }
    }




	/**
	 *
	 * @param link		//.../a666.pdf
	 * @return			//.../TMP/a666.pdf
	 * @throws RXSecurityException
	 */
	public String decrypt(String link, boolean isPreview) throws RXSecurityException {

		if(link==null||link.equals("")){
			throw new RXSecurityException(10002,"解密异常","解密文件地址异常");
		}

		// Looks up by linked path alone; the two-argument overload also filters by username.
		RXSecurity rxSecurity = RXSecurityManager.getInstance(context).getRecordByLinkedPath(link);

		// Unknown links pass through unchanged, so callers can treat the return value as a
		// readable path either way.
		if(rxSecurity==null){
			return link;
		}

		String key=rxSecurity.getKey();
		String destFile=rxSecurity.getRealPath();

		File file=new File(destFile);
		// A record whose encrypted file is missing or is a directory is an error, not a fallback
		// to the link.
		if(!file.exists()||file.isDirectory()){
			throw new RXSecurityException(10002,"解密异常","解密文件地址异常");
		}

		// Example: stored name "a666.pdf" gives TEMPORARY_PATH + "a666.pdf".
		String decryFile= SecurityConstants.TEMPORARY_PATH+rxSecurity.getFileName();

		// Always decrypts again: a copy found by file name alone may belong to another link with
		// the same last segment.
		AESEncryptModel aesEncryptModel=new AESEncryptModel();
		aesEncryptModel.setSrcFile(destFile);
		aesEncryptModel.setDestionFile(decryFile);


		try {
			// Rebuilds the key from the Base64 string written by encrypt.
			byte[] keybyte=Base64.decode(key);//加密key
			aesEncryptModel.descryptionFile(new SecretKeySpec(keybyte, "AES"));//解密文件并存储

		}catch (Exception e){

			throw new RXSecurityException(10002,"解密异常","解密异常");
		}
        // TmpFileProcess runs after every decryption.
        if (isPreview) {
            // Only preview calls reach this step; with isPreview false the plaintext path is
            // returned without it.
            new TmpFileProcess(context, decryFile).process();
        }
		return decryFile;

	}

	/**
	 *
	 * @param link		//.../a666.pdf
	 * @return			//.../TMP/a666.pdf
	 * @throws RXSecurityException
	 */
	public String decrypt(String username, String link) throws RXSecurityException {

		if(link==null||link.equals("")){
			throw new RXSecurityException(10002,"解密异常","解密文件地址异常");
		}

		// Scopes the lookup by the given username rather than relying on the link alone.
		RXSecurity rxSecurity = RXSecurityManager.getInstance(context).getRecordByLinkedPath(username, link);

        LogUtils.d("CHAT", "rxsecurity : " + rxSecurity);
		if(rxSecurity==null){
			return link;
		}

		String key=rxSecurity.getKey();
		String destFile=rxSecurity.getRealPath();
		File file=new File(destFile);
		if(!file.exists()||file.isDirectory()){
			throw new RXSecurityException(10002,"解密异常","解密文件地址异常");
		}
		String decryFile= SecurityConstants.TEMPORARY_PATH+rxSecurity.getFileName();
		AESEncryptModel aesEncryptModel=new AESEncryptModel();
		aesEncryptModel.setSrcFile(destFile);
		aesEncryptModel.setDestionFile(decryFile);
		try {
			byte[] keybyte= Base64.decode(key);//加密key
			aesEncryptModel.descryptionFile(new SecretKeySpec(keybyte, "AES"));//解密文件并存储
		}catch (Exception e){
            LogUtils.d("CHAT", e.getMessage());
			throw new RXSecurityException(10002,"解密异常","解密异常");
		}

		// Unlike decrypt(link, isPreview), this overload never calls TmpFileProcess.
		return decryFile;

	}



	/**
	 *
	 * @param link		//.../a666.pdf
	 * @return			解密文件的输出流
	 * @throws RXSecurityException
	 */
	public OutputStream decryptRtnIOStream(String link) throws RXSecurityException {

		if(link==null||link.equals("")){
			throw new RXSecurityException(10002,"解密异常","解密文件地址异常");
		}

		RXSecurity rxSecurity = RXSecurityManager.getInstance(context).getRecordByLinkedPath(link);

		if(rxSecurity==null){
			//无加密记录，直接打开原文件
			try {
				// Opens the link path itself for writing; a FileOutputStream created without
				// append truncates an existing file.
				return new FileOutputStream(new File(link));
			} catch (FileNotFoundException e) {
				LogUtils.e(e);
			}
			// A failed open returns null instead of throwing, so callers must check for null.
			return null;
		}

		String key=rxSecurity.getKey();
		String destFile=rxSecurity.getRealPath();

		File file=new File(destFile);
		if(!file.exists()||file.isDirectory()){
			throw new RXSecurityException(10002,"解密异常","解密文件地址异常");
		}

		String decryFile= SecurityConstants.TEMPORARY_PATH+rxSecurity.getFileName();

		// Like decrypt, this always decrypts again, even if a copy already exists.
		AESEncryptModel aesEncryptModel=new AESEncryptModel();
		aesEncryptModel.setSrcFile(destFile);
		aesEncryptModel.setDestionFile(decryFile);


		try {
			byte[] keybyte=Base64.decode(key);//加密key
            aesEncryptModel.descryptionFile(new SecretKeySpec(keybyte, "AES"));//解密文件并存储

		}catch (Exception e){
			throw new RXSecurityException(10002,"解密异常","解密异常");
		}
        // Runs on every successful decryption here, before the stream is opened.
        new TmpFileProcess(context, decryFile).process();

		OutputStream outputStream=null;
		try {
			// Opens the fresh plaintext file for writing; this truncates the content just
			// decrypted. FileNotFoundException leads to a null return.
			outputStream=new FileOutputStream(new File(decryFile));
		} catch (FileNotFoundException e) {
			LogUtils.e(e);
		}

		return outputStream;

	}

	/**
	 * Returns the stored encrypted file path, not a decrypted copy, and decrypts nothing; unknown
	 * links come back unchanged.
	 */
	public String getDecryptPath(String link) throws RXSecurityException{
		if(link==null||link.equals("")){
			throw new RXSecurityException(10002,"解密异常","解密文件地址异常");
		}
		RXSecurity rxSecurity = RXSecurityManager.getInstance(context).getRecordByLinkedPath(link);
		if(rxSecurity==null){
			return link;
		}
		return rxSecurity.getRealPath();
	}

}
