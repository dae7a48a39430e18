/*
 * Binds PubSubEntity items to RecyclerView rows showing the node's name, description, avatar,
 * subscriber count and a closed marker, and opens PubSubInfoActivity for a tapped node. The count
 * line is built as a SpannableString so the number and the text after it get different colors. A
 * tap passes the node id and a fixed origin page name as extras and plays a slide transition. A
 * null entity leaves its row as it was bound before, and a null list counts as zero rows.
 */
package com.miveren.qixin.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.ui.activity.PubSubInfoActivity;
import com.miveren.qixin.utils.AttrUtils;

import java.util.List;

public class PubSubAddAdapter2 extends RecyclerView.Adapter<PubSubAddAdapter2.ViewHolder> {
    private Activity mActivity;
    private boolean showAlpha;
    private List<PubSubEntity> mList;

    public PubSubAddAdapter2(Activity mActivity, List<PubSubEntity> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView closed;
        SimpleDraweeView userhead;
        TextView username;
        TextView description;
        TextView num;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            closed = itemView.findViewById(R.id.pubsub_info_img_closed);
            userhead = itemView.findViewById(R.id.pubsub_userhead);
            username = itemView.findViewById(R.id.pubsub_name);
            description = itemView.findViewById(R.id.pubsub_description);
            num = itemView.findViewById(R.id.pubsub_pnum);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflated with a null parent, so the item layout's root does not get layout params from
        // the RecyclerView.
        return new ViewHolder(inflater.inflate(R.layout.pubsub_add_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PubSubEntity entity = mList.get(position);
        if (entity != null) {
            holder.username.setText(entity.getNodeName());
            holder.description.setText(entity.getDescription());
            if (entity.getSubCount() == 0) {
                holder.num.setText(mActivity.getResources().getString(R.string.zanwurenguanzhu));
                holder.num.setTextColor(Color.rgb(145, 145, 145));
            } else {
                SpannableString spanString2 = new SpannableString(entity.getSubCount() + " " + mActivity.getResources().getString(R.string.renyiguanzhu));
                int start2 = 0;
                // Worked example: a count of 12 gives "12 " followed by the string resource.
                // Characters 0 to 2 ("12") take the theme color resolved from
                // R.attr.ruixinBlueAndPBRed.
                int end2 = entity.getSubCount().toString().length();
                spanString2.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(AttrUtils.getResIdByAttr(mActivity,R.attr.ruixinBlueAndPBRed))), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start2 = entity.getSubCount().toString().length();
                // For a count of 12 the gray span then runs from index 2 to 6, covering the space
                // and the first three characters of the resource text. The resource text must be
                // at least three characters long, or setSpan rejects the range.
                end2 = start2 + 4;
                spanString2.setSpan(new ForegroundColorSpan(Color.rgb(145, 145, 145)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.num.setText(spanString2);
            }
            // With an empty avatar the view is cleared so no earlier image remains.
            if (!TextUtils.isEmpty(entity.getAvatar())) {
                holder.userhead.setImageURI(entity.getAvatar());
            } else {
                holder.userhead.setImageURI((Uri) null);
            }
            // Hidden with INVISIBLE rather than GONE, so the marker keeps its place in the layout.
            if (entity.getNodeType().intValue() == 2) {
                holder.closed.setVisibility(View.VISIBLE);
            } else {
                holder.closed.setVisibility(View.INVISIBLE);
            }
            // The listener captures this bind's entity and is replaced on every bind with a
            // non-null entity, so a recycled row opens the node it currently shows.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(mActivity, PubSubInfoActivity.class);
                bundle.putString("nodeId", entity.getNodeId());
                bundle.putString("originPage", "PubSubAddActivity");
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
