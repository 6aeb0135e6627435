/*
 * Shows a list of ListAppBean rows, each a TextView with the item's name whose background marks
 * whether the item is selected. A tap hands the row's current adapter position to the registered
 * onClickListener. The list is kept by reference, so changes the caller makes to it appear after a
 * notify call.
 */
package com.gardanex.bigmodelproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.bigmodelproject.bean.ListAppBean;

import java.util.List;

/**
 * Instruction categories in the chat's instruction bar; the chosen one is highlighted and a tap reports its position.
 */
public class InStructAdapter extends RecyclerView.Adapter<InStructAdapter.ViewHolder> {
    private Context mContext;
    private List<ListAppBean> mList;
    private onClickListener mOnClickListener;

    public InStructAdapter(Context context, List<ListAppBean> list, RecyclerView recyclerView,
                           LinearLayoutManager linearLayoutManager) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_instruct, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListAppBean item = mList.get(position);
        holder.tv.setText(item.getName());
        // Both backgrounds are set explicitly because holders are recycled; setting only the
        // selected one would leave it on rows reused for unselected items.
        holder.tv.setBackgroundResource(item.isSelect() ? R.drawable.bg_adapter_instruct : R.drawable.bg_adapter_instruct_no);
        // Each bind puts a new listener in place of the old one. The listener reads the position
        // at tap time rather than using the bind-time position, which can go stale after inserts
        // or moves.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }

    public interface onClickListener {
        void onClick(int pos);
    }
}
