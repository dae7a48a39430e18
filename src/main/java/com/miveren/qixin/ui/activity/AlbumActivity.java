/*
 * Shows the device's images in a grid with check boxes and returns up to maxNum picks to the
 * caller. selectedPaths starts with the caller's earlier picks. toggle, the adapter's check boxes,
 * the confirm counter and confirm all read that one list. Images load only once read permission is
 * available, either at once in onCreate or later through permissionGranted. Single-select mode
 * replaces the previous pick instead of refusing a second one.
 */
package com.miveren.qixin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出手机中的图片，最多选 "maxNum" 张（默认 1 张），"pathListHas" 为已选的路径。
 * 确定后返回 RESULT_OK，"pathList" 为所选图片的路径，data 为第一张图片的 file:// 地址（设置头像时读取）
 */
public class AlbumActivity extends BaseFingerprintActivity {

    /**
     * Grid position i maps to imagePaths.get(i).
     */
    private final List<String> imagePaths = new ArrayList<>();
    /**
     * Declared as ArrayList because it goes straight into the result intent.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private int maxNum;
    private GridView gridView;
    private TextView confirmText;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_grid);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.xiangce));
        Intent intent = getIntent();
        // Math.max clamps zero or negative values, e.g. an extra of 0 gives maxNum 1.
        maxNum = Math.max(intent.getIntExtra("maxNum", 1), 1);
        // Preselected paths are kept even if they never appear in the loaded grid, and they count
        // toward maxNum.
        ArrayList<String> pathListHas = intent.getStringArrayListExtra("pathListHas");
        if (pathListHas != null) {
            selectedPaths.addAll(pathListHas);
        }
        confirmText = (TextView) findViewById(R.id.title_right);
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setOnClickListener(v -> confirm());
        gridView = (GridView) findViewById(R.id.grid_view);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> toggle(imagePaths.get(position)));
        // Called before images load so the counter already reflects preselections, e.g. it passes
        // "2/9" with two preset paths and maxNum 9.
        updateConfirmText();
        // If the check fails, the grid stays empty until permissionGranted calls loadImages.
        if (permissionManage.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadImages();
        }
    }

    @Override
    public void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);
        // Loads images whatever the request code.
        loadImages();
    }

    /**
     * 按加入时间从新到旧读取媒体库中的图片
     */
    private void loadImages() {
        // Cleared first so a repeated load does not duplicate entries.
        imagePaths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or whose file no longer exists are skipped.
                if (path != null && new File(path).exists()) {
                    imagePaths.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        boolean empty = imagePaths.isEmpty();
        // The empty text replaces the grid when no image was found.
        gridView.setVisibility(empty ? View.GONE : View.VISIBLE);
        findViewById(R.id.empty_text).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void toggle(String path) {
        // Deselection is tested first, so tapping a selected image removes it even when the limit
        // is reached.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (maxNum == 1) {
            // 单选时直接换成新选的图片
            selectedPaths.clear();
            selectedPaths.add(path);
        } else if (selectedPaths.size() < maxNum) {
            selectedPaths.add(path);
        } else {
            RFToast.show(this, getString(R.string.album_max_count, maxNum));
            return;
        }
        // Redraws every cell so the check boxes match selectedPaths.
        adapter.notifyDataSetChanged();
        updateConfirmText();
    }

    private void updateConfirmText() {
        confirmText.setText(getString(R.string.submit_with_count, selectedPaths.size() + "/" + maxNum));
    }

    private void confirm() {
        if (selectedPaths.isEmpty()) {
            RFToast.show(this, getString(R.string.album_none_selected));
            return;
        }
        Intent data = new Intent();
        // data holds the first entry of selectedPaths, which is a preselected path when the caller
        // passed any.
        data.setData(Uri.fromFile(new File(selectedPaths.get(0))));
        data.putStringArrayListExtra("pathList", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reads imagePaths and selectedPaths directly, so it must be notified after either list
     * changes.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled views are reused; image and check state are set again on every bind, so
                // a cell never keeps an old state.
                convertView = getLayoutInflater().inflate(R.layout.item_image_check, parent, false);
            }
            String path = imagePaths.get(position);
            ((SimpleDraweeView) convertView.findViewById(R.id.item_image)).setImageURI(Uri.fromFile(new File(path)));
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_check);
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is recomputed from selectedPaths on each bind.
            checkBox.setChecked(selectedPaths.contains(path));
            return convertView;
        }
    }
}
