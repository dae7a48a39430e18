/*
 * Binds backlog entries to data-bound RecyclerView rows. A null entry shows only a loading
 * indicator. For any other entry the row is bound to the bean and a ClickHandle. The entry's
 * "others" JSON string then decides whether the secrecy label shows and whether it gets a gray "|
 * " prefix.
 */
package com.miveren.qixin.mxcloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.backlog.ClickHandle;
import com.miveren.qixin.mxcloud.databinding.ItemDealWithFragmentAdapterBinding;
import com.miveren.qixin.service.network.model.BacklogBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class BacklogListAdapter extends RecyclerView.Adapter<BacklogListAdapter.BacklogListViewHolder> {
    private List<BacklogBean> list = null;

    private Context context;

    public BacklogListAdapter(Context context, List<BacklogBean> list)   {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public BacklogListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDealWithFragmentAdapterBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_deal_with_fragment_adapter, parent,false);
        return new BacklogListViewHolder(viewDataBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull BacklogListViewHolder holder, int position) {
        // Null entries stand for a placeholder row, for example while more items load, and get
        // only the loading indicator.
        if (list.get(position) == null) {
            holder.viewDataBinding.loading.setVisibility(View.VISIBLE);
        } else {
            holder.viewDataBinding.loading.setVisibility(View.GONE);
            holder.viewDataBinding.setBackInfo(list.get(position));
            holder.viewDataBinding.setClickListener(new ClickHandle());
            // Bindings are applied at once so the row is fully drawn before RecyclerView measures
            // it.
            holder.viewDataBinding.executePendingBindings();
            // Starts as an empty object so that, if parsing fails, every optString below returns
            // "" and the row still binds.
            JSONObject others = new JSONObject();
            try {
                others = new JSONObject((list.get(position).getOthers()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing or empty secret_level hides the label; the text below is still set either
            // way.
            if(TextUtils.isEmpty(others.optString("secret_level"))){
                holder.viewDataBinding.secretLevel.setVisibility(View.GONE);
            }else {
                holder.viewDataBinding.secretLevel.setVisibility(View.VISIBLE);
            }

            // Any priority other than "0", including a missing one (optString gives ""), gets the
            // prefixed form: secret_level "A" becomes "| A".
            if (!"0".equals(others.optString("priority"))) {
                String secretSecond = "| " + others.optString("secret_level");
                SpannableString spannableString = new SpannableString(secretSecond);
                // The span covers indices 0 to 2, the "| " prefix, so only the separator is gray
                // and the level keeps the label's own color.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_gray)), 0, 2 , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.viewDataBinding.secretLevel.setText(spannableString);
            }else {
                String secretSecond = others.optString("secret_level");
                holder.viewDataBinding.secretLevel.setText(secretSecond);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class BacklogListViewHolder extends RecyclerView.ViewHolder{
        ItemDealWithFragmentAdapterBinding viewDataBinding;

        public BacklogListViewHolder(@NonNull ItemDealWithFragmentAdapterBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            this.viewDataBinding = viewDataBinding;
        }
    }

}
