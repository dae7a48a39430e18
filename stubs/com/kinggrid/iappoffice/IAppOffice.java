// Stand-in for the kinggrid iAppOffice SDK (not served), written from its callers: it has no office
// engine of its own; it looks for an installed WPS and hands it the file to view.
package com.kinggrid.iappoffice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class IAppOffice {

    private static final String WPS_PACKAGE = "cn.wps.moffice_eng";

    private Activity mActivity;
    private String mFileProviderAuthor;
    private String mFileName;

    public IAppOffice(Activity activity) {
        this.mActivity = activity;
    }

    public boolean isWPSInstalled() {
        try {
            mActivity.getPackageManager().getPackageInfo(WPS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setFileProviderAuthor(String author) {
        this.mFileProviderAuthor = author;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    /** Hands the file to WPS to view; the stand-in does not use the flag. */
    public void appOpen(boolean flag) {
        Uri uri = FileProvider.getUriForFile(mActivity, mFileProviderAuthor, new File(mFileName));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setPackage(WPS_PACKAGE)
                .setData(uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(intent);
    }

    public void unInit() {
        mActivity = null;
    }
}
