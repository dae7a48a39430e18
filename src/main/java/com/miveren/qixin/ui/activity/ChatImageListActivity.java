/*
 * Shows the image messages of one conversation as a grid and, on a tap, reopens the full-image
 * page at that message. The messages are read once in onCreate from the local chat database,
 * filtered by account, conversation and image message type. A tap starts ChatImageActivity with
 * the message id and the pageFlag received here. It then finishes this page, so the grid is
 * replaced instead of stacked.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.greendao.dao.BaseChatMessageDao;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 会话中的全部图片：由大图页面打开（"userId"、"pageFlag"、"conversationId"），点击一张回到大图页面
 */
public class ChatImageListActivity extends BaseFingerprintActivity {

    /**
     * Not used here except to be passed on unchanged to ChatImageActivity.
     */
    private String pageFlag;
    /**
     * Grid position i maps to images.get(i).
     */
    private final List<BaseChatMessage> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_grid);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.chat_image_list_title));
        Intent intent = getIntent();
        String userId = intent.getStringExtra("userId");
        pageFlag = intent.getStringExtra("pageFlag");
        // 与大图页面相同的查询条件
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(BaseChatMessageDao.Properties.Account.eq(userId));
        conditions.add(BaseChatMessageDao.Properties.ConversationId.eq(intent.getStringExtra("conversationId")));
        conditions.add(BaseChatMessageDao.Properties.MsgType.eq(RuixinMessage.MsgType.IMAGE.getIndex()));
        // Rows keep the order queryWithCondition returns; a null result leaves the list empty.
        List<BaseChatMessage> list = BaseChatMsgDBManager.getInstance(this).queryWithCondition(conditions);
        if (list != null) {
            images.addAll(list);
        }
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter());
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent imageIntent = new Intent(this, ChatImageActivity.class);
            imageIntent.putExtra("messageID", images.get(position).getMessageId());
            imageIntent.putExtra("pageFlag", pageFlag);
            startActivity(imageIntent);
            // Because this page finishes, going back from the image page skips the grid.
            finish();
        });
        // With no images the grid is hidden and the empty text is shown.
        if (images.isEmpty()) {
            gridView.setVisibility(View.GONE);
            findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 有缩略图时显示缩略图，否则显示原图；本地路径转成 file:// 地址
     */
    private static String imageUri(BaseChatMessage message) {
        // A message without file content yields null, which the adapter shows as an empty image.
        FileContent content = message.getFileMsgContent();
        if (content == null) {
            return null;
        }
        // The thumbnail is preferred when non-empty, otherwise the full file path is used.
        String path = EmptyUtils.isNotEmpty(content.getFileThumbnails()) ? content.getFileThumbnails() : content.getFilePath();
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_check, parent, false);
            }
            String uri = imageUri(images.get(position));
            SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.item_image);
            if (uri != null) {
                imageView.setImageURI(uri);
            } else {
                // Setting null explicitly clears the image a recycled cell may still show.
                imageView.setImageURI((String) null);
            }
            return convertView;
        }
    }
}
