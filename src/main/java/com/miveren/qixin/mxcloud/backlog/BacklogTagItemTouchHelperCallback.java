/*
 * Enables drag-to-reorder on the backlog tag list. Items move in four directions in a grid and
 * only up or down in other layouts, and swiping is off. On each move, the adapter's selected-tag
 * list is shifted one adjacent swap at a time, then the adapter is told of the move. The
 * RecyclerView's adapter must be a BacklogTagAdapter, since onMove casts to it.
 */
package com.miveren.qixin.mxcloud.backlog;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.mxcloud.backlog.adapter.BacklogTagAdapter;

import java.util.Collections;
import java.util.List;

public class BacklogTagItemTouchHelperCallback extends ItemTouchHelper.Callback {


    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager ?
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT :
                ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, so onSwiped is never triggered.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // 交换数据位置
        if (fromPosition < toPosition) {
            // Moving from 1 to 4 swaps (1,2), (2,3), (3,4): the dragged item ends at 4 and items
            // 2–4 each shift back one.
            for (int i = fromPosition; i < toPosition; i++) {
                List<BacklogTagVo> list = ((BacklogTagAdapter) recyclerView.getAdapter()).getDataSelected();
                Collections.swap(list, i, i + 1);
            }

        } else {
            // Moving from 4 to 1 swaps (4,3), (3,2), (2,1), keeping the order of the items it
            // passes.
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(((BacklogTagAdapter) recyclerView.getAdapter()).getDataSelected(), i, i - 1);
            }
        }
        // 刷新位置交换
        recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);

        // Returning true tells ItemTouchHelper the move was applied.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
