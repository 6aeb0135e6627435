/*
 * Shows a list of FeedBack options as toggleable text chips. A tap flips the option's select flag
 * in place, then the list is rebound so every chip's text colour and background follow its flag.
 * The caller reads the choices back through getList, which returns the same list the adapter
 * mutates.
 */
package com.gardanex.bigmodelproject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.bigmodelproject.bean.FeedBack;
import com.gardanex.bigmodelproject.fragment.DialogueFragment;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {
    private Context mContext;
    private List<FeedBack> mList;
    private onClickListener mOnClickListener;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private DialogueFragment dialogueFragment;

    /**
     * Only the context and the list are stored, so selections are written straight into the
     * caller's list objects.
     */
    public FeedbackAdapter(Context context, List<FeedBack> list, DialogueFragment fragment) {
        mContext = context;
        this.mList = list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final  int position) {
        holder.text.setText(mList.get(position).getName());
        // Selected chips use the red text colour and the bg_feedback_item_select background.
        // Others use the dark grey text and the plain background.
        if(mList.get(position).isSelect()){
            holder.text.setTextColor(Color.parseColor("#F35254"));
            holder.text.setBackgroundResource(R.drawable.bg_feedback_item_select);
        }else{
            holder.text.setTextColor(Color.parseColor("#FF333333"));
            holder.text.setBackgroundResource(R.drawable.bg_feedback_item);
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling flips the flag of the tapped item only, so any number of options can be
                // selected at once. notifyDataSetChanged then redraws every chip from its flag.
                mList.get(position).setSelect(!mList.get(position).isSelect());
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);

        }
    }

    /**
     * Returns the list instance passed to the constructor, so it reflects every toggle made so
     * far.
     */
    public List<FeedBack> getList(){
        return mList;
    }

    public void setOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int position);
    }
}
