/*
 * Shows favorites found by a search as swipeable ListView rows, reusing row views through
 * ViewHolder tags. Each row gets an avatar from a URL, decoded bytes or a default drawable. It
 * also gets the saved date and minute, and an optional article image that sets whether the title
 * wraps. Tapping a row builds a map of share fields and opens the browser screen. The delete
 * button removes the favorite from the caller's list and from RXDBFavoriteManager, closes the
 * swipe menu and redraws.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.service.service.impls.module.pubsub.utils.PubSubConstants;
import com.miveren.qixin.storage.db.entity.FavoriteEntity;
import com.miveren.qixin.storage.db.manager.RXDBFavoriteManager;
import com.miveren.qixin.ui.widget.SwipeMenuLayout;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述: 信息适配类
 */
public class MyFavoriteSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list passed in by the caller. Deleting a row removes the entry from this same object.
     */
    private List<FavoriteEntity> mList;
    private Context mContext;
    /**
     * Date plus hours and minutes, one instance shared by all rows.
     */
    private SimpleDateFormat sdf;
    private RXDBFavoriteManager fManager;


    public MyFavoriteSearchAdapter(Context context, List<FavoriteEntity> list, RXDBFavoriteManager fManager) {
        this.mContext = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(mContext);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.fManager = fManager;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable across deletions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view gets a new holder stored as its tag. A recycled view yields the holder made
        // when it was first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.favorites_item, null);
            holder.swipeMenu = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_menu);
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.btnDel = (Button) convertView.findViewById(R.id.btnDelete);
            holder.contentItem = (LinearLayout) convertView.findViewById(R.id.favorite_contacts_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Captured by the tap and delete listeners. These are replaced on every bind, so a
        // recycled view always acts on the entity it now shows.
        final FavoriteEntity fb = mList.get(position);
        // A URL avatar wins over byte data and uses the sub-application placeholder and failure
        // image. If both are null, the default contact avatar is shown.
        if (fb.getEntry_avatar() != null) {
            RoundingParams contactRoundingParams = new RoundingParams();
            contactRoundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy pubsubAvatarHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setPlaceholderImage(R.drawable.common_subapplication)
                    .setFailureImage(R.drawable.common_subapplication)
                    .setRoundingParams(contactRoundingParams)
                    .setFadeDuration(0)
                    .build();
            // Set on every bind, because the same view may have held a byte-avatar or default
            // hierarchy for an earlier row.
            holder.icon.setHierarchy(pubsubAvatarHierarchy);

            holder.icon.setImageURI(fb.getEntry_avatar());
        } else {
            // Clears a controller a URL bind may have left on this recycled view, so that image
            // does not replace the bitmap background.
            holder.icon.setController(null);
            byte[] data = fb.getByte_avatar();
            Bitmap avatarBitmap = null;
            if (data != null && data.length > 0) {
                avatarBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // The bitmap goes in as the background layer with circle rounding, because no
                // image request is made in this branch.
                BitmapDrawable drawable = new BitmapDrawable(avatarBitmap);

                RoundingParams contactRoundingParams = new RoundingParams();
                contactRoundingParams.setRoundAsCircle(true);

                GenericDraweeHierarchy pubsubAvatarHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setBackground(drawable)
                        .setRoundingParams(contactRoundingParams)
                        .setFadeDuration(0)
                        .build();

                holder.icon.setHierarchy(pubsubAvatarHierarchy);
            } else {
                RoundingParams contactRoundingParams = new RoundingParams();
                contactRoundingParams.setRoundAsCircle(true);
                GenericDraweeHierarchy pubsubAvatarHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setBackground(mContext.getResources().getDrawable(R.drawable.common_avatar))
                        .setRoundingParams(contactRoundingParams)
                        .setFadeDuration(0)
                        .build();
                holder.icon.setHierarchy(pubsubAvatarHierarchy);
            }
        }

        holder.name.setText(fb.getEntry_name());
        // The timestamp is taken as epoch milliseconds and shown to the minute.
        holder.time.setText(sdf.format(new Date(fb.getTime())));
        // Blank or whitespace-only addresses are treated as missing, which hides the image.
        if (fb.getEntry_image() != null && fb.getEntry_image().trim().length() != 0) {
            GenericDraweeHierarchy articleImageHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setPlaceholderImage(R.drawable.common_subapplication)
                    .setFailureImage(R.drawable.common_subapplication)
                    .setFadeDuration(0)
                    .build();
            holder.image.setHierarchy(articleImageHierarchy);
            holder.image.setImageURI(fb.getEntry_image());
            // recycled rows may have hidden the image before
            holder.image.setVisibility(View.VISIBLE);
            holder.title.setMaxLines(2);
        } else {
            holder.image.setVisibility(View.GONE);
            // The image branch restores the layout's two-line limit for recycled rows.
            holder.title.setMaxLines(1);
        }
        holder.title.setText(fb.getEntry_title());
        ///跳转
        holder.contentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> bean = new HashMap<>();
                // Tests only for non-null, so an empty byte array still sets "chat". When bytes
                // and a URL both exist, the map carries the bytes even though the row displayed
                // the URL avatar.
                if (fb.getByte_avatar() != null) {
                    bean.put("chat", true);
                    bean.put("pubsubAvatar", fb.getByte_avatar());
                } else {
                    bean.put("pubsubAvatar", fb.getEntry_avatar());
                }
                bean.put("shareType", RuiXinEnum.FileType.FILE_TYPE_SHARE_LINK.getValue());
                bean.put("shareTitle", fb.getEntry_title());
                bean.put("sharePic", fb.getEntry_image());
                bean.put("shareLink", fb.getEntry_url());
                bean.put("shareMessage", "");
                bean.put("pubsubName", fb.getEntry_name());
                bean.put("shareOrigin", fb.getOrigin_type());
                bean.put("entryId", fb.getEntry_id());
                bean.put("shareSummary", fb.getEntry_summary());
                bean.put("tableId", fb.getTableId());
                // The map holds only serializable values, which lets it travel in the Bundle under
                // "SHAREBEAN".
                bean.put("enableOuterShare", fb.getEnableOuterShare());

                final Bundle bundle = new Bundle();
                bundle.putString("title", fb.getEntry_title());
                // Marks the favorites list as the source for the browser screen. The list adapter
                // uses the same value.
                bundle.putInt("TRANSITIONTYPE", PubSubConstants.TRANSITIONTYPE_FAVORITY_LIST);
                bundle.putSerializable("SHAREBEAN", bean);
                BrowserActivityIntentUtils.intent(mContext, bundle);
            }
        });
        // holder is reassigned above, so this final alias is what the delete listener can capture.
        final ViewHolder holder1 = holder;
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal uses FavoriteEntity.equals. The in-memory list changes first, then the
                // stored record is deleted.
                mList.remove(fb);
                fManager.deleteFavorite(fb);
                // The menu is closed before notifyDataSetChanged, so the recycled view is not left
                // swiped open for another entry.
                holder1.swipeMenu.quickClose();
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    /**
     * Child views of one row, looked up once and kept as the row's tag.
     */
    static class ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView time;
        SimpleDraweeView image;
        TextView title;
        SwipeMenuLayout swipeMenu;
        LinearLayout contentItem;
        Button btnDel;
    }
}
