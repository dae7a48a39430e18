/*
 * Drives one of two tag grids, chosen by isSelected, over a pair of lists passed in and readable
 * through the getters. Tapping a tag moves it from its own list to the end of the other list. A
 * selected tag moves only while more than two tags are selected; otherwise a tip dialog shows for
 * about one second. Before each move, the TagChangeListener receives onTagAnim with the position
 * and direction, and the tapped cell is then hidden. This adapter makes no notify call after a
 * move.
 */
package com.miveren.qixin.mxcloud.backlog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.backlog.BacklogTagVo;
import com.miveren.qixin.mxcloud.backlog.TagChangeListener;
import com.miveren.qixin.mxcloud.backlog.TipDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BacklogTagAdapter extends RecyclerView.Adapter<BacklogTagAdapter.BacklogTagViewHolder> {
    /**
     * Both lists are held by reference and moves change them in place, so any other holder of the
     * same lists sees each move.
     */
    private List<BacklogTagVo> dataSelected, dataUnselected;
    private Context mContext;
    /**
     * Fixed at construction: true renders and edits dataSelected with item_backlog_select, false
     * renders and edits dataUnselected with item_backlog_unselect.
     */
    private boolean isSelected;
    private TagChangeListener tagChangeListener;

    public void setTagChangeListener(TagChangeListener tagChangeListener) {
        this.tagChangeListener = tagChangeListener;
    }

    public List<BacklogTagVo> getDataSelected() {
        return dataSelected;
    }

    public List<BacklogTagVo> getDataUnselected() {
        return dataUnselected;
    }

    public BacklogTagAdapter(List<BacklogTagVo> dataSelected, List<BacklogTagVo> dataUnselected, boolean isSelected, Context mContext) {
        this.dataSelected = dataSelected;
        this.dataUnselected = dataUnselected;
        this.isSelected = isSelected;
        this.mContext = mContext;
    }

    public TagChangeListener getTagChangeListener() {
        return tagChangeListener;
    }

    /**
     * With this constructor, the lists and context stay null and isSelected is false, so
     * getItemCount reports zero rows.
     */
    public BacklogTagAdapter() {
    }


    @NonNull
    @Override
    public BacklogTagAdapter.BacklogTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (isSelected) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_backlog_select, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_backlog_unselect, parent, false);
        }

        return new BacklogTagAdapter.BacklogTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BacklogTagViewHolder holder, int position) {
        // Visibility is reset because a recycled holder may have been hidden by an earlier tap.
        holder.tag_layout.setVisibility(View.VISIBLE);
        if (isSelected) {
            holder.tv_tag_name.setText(dataSelected.get(position).getModuleName());
        } else {
            holder.tv_tag_name.setText(dataUnselected.get(position).getModuleName());
        }
        holder.tag_layout.setOnClickListener(v -> {
            if (isSelected) {
                // Example: with 2 selected tags, tapping one shows the tip and leaves both lists
                // untouched; with 3, the tapped tag moves to dataUnselected and 2 remain selected.
                if (dataSelected.size() <= 2) {
                    final TipDialog dialog = new TipDialog(mContext, mContext.getString(R.string.backlog_tag_del_tip));
                    // The Timer fires once after 1000 ms on its own thread, dismissing the dialog
                    // and cancelling the timer so that thread ends.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            timer.cancel();
                        }
                    }, 1000);
                    // show() is called after scheduling, so the one-second countdown starts
                    // slightly before the dialog appears.
                    dialog.show();
                    return;
                }
                // The listener is called before the lists change, so position still indexes the
                // tapped tag in its source list. remove then add appends the tag to the end of the
                // opposite list.
                tagChangeListener.onTagAnim(position, isSelected);
                dataUnselected.add(dataSelected.remove(position));

            } else {
                tagChangeListener.onTagAnim(position, isSelected);
                dataSelected.add(dataUnselected.remove(position));
            }
            // The cell is hidden rather than removed because no notify call follows;
            // onBindViewHolder makes it visible again on the next bind.
            holder.tag_layout.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the list this instance renders and treats a null list as empty.
        if (isSelected) {
            return dataSelected != null ? dataSelected.size() : 0;
        } else {
            return dataUnselected != null ? dataUnselected.size() : 0;
        }
    }

    class BacklogTagViewHolder extends RecyclerView.ViewHolder {

        TextView tv_tag_name;
        ConstraintLayout tag_layout;

        public BacklogTagViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_tag_name = itemView.findViewById(R.id.tv_tag_name);
            tag_layout = itemView.findViewById(R.id.tag_layout);
        }
    }
}
