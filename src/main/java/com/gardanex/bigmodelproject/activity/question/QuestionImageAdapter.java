/*
 * Shows the images picked for a question as a grid of slots, where a LocalMedia with a null or
 * empty path is the "add" placeholder. Filled slots load their path with Glide and offer delete,
 * while the placeholder opens the image chooser. Deleting edits the shared list in place and
 * reports it to the QuestionActivity through setFilesSizeNotify. Depending on type, it then
 * appends a new placeholder before refreshing the whole list.
 */
package com.gardanex.bigmodelproject.activity.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.question.view.QuestionActivity;
import com.gardanex.bigmodelproject.activity.question.view.XCRoundRectImageView;
import com.gardanex.bigmodelproject.dialog.PrivacyVoiceDialog;
import com.gardanex.bigmodelproject.myview.dialog.RDialogChooseImage;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class QuestionImageAdapter extends RecyclerView.Adapter<QuestionImageAdapter.MyViewHolder> {

    /**
     * With type 1, a placeholder is added back after a delete only when the list was full. Any
     * other type always adds one.
     */
    private int type = 1;
    private Context context;

    private List<LocalMedia> questionImageBeanList;

    private PrivacyVoiceDialog privacyVoiceDialog;

    public QuestionImageAdapter(List<LocalMedia> questionImageBeanList, Context context) {
        this.questionImageBeanList = questionImageBeanList;
        this.context = context;
    }

    @NonNull
    @Override
    public QuestionImageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.item_question_image, null);
        return new QuestionImageAdapter.MyViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return questionImageBeanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionImageAdapter.MyViewHolder holder, final int position) {

        if (questionImageBeanList.get(position).getPath() != null && !questionImageBeanList.get(position).getPath().equals("")) {
            Glide.with(context)
                    .asBitmap()    //将图片加载资源强制转化为静态图片加载
                    .load(questionImageBeanList.get(position).getPath())
                    .into(holder.image);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's context must be a QuestionActivity, or pressing delete throws
                    // ClassCastException.
                    final QuestionActivity mActivity = (QuestionActivity) context;
                    if (type == 1) {
                        // With all four slots filled, removing one frees the "add" slot again
                        if (isAddMax(questionImageBeanList)) {
                            questionImageBeanList.remove(position);
                            // The activity is told before any placeholder is appended, but it
                            // holds the same list object, so it sees the appended entry once this
                            // click finishes.
                            mActivity.setFilesSizeNotify(questionImageBeanList);
                            LocalMedia questionImageBean = new LocalMedia();
                            questionImageBeanList.add(questionImageBean);
                        } else {
                            // Here no placeholder is appended. For example, 2 images plus the add
                            // slot become 1 image plus the add slot.
                            questionImageBeanList.remove(position);
                            mActivity.setFilesSizeNotify(questionImageBeanList);
                        }
                    } else {
                        questionImageBeanList.remove(position);
                        mActivity.setFilesSizeNotify(questionImageBeanList);

                        LocalMedia questionImageBean = new LocalMedia();
                        questionImageBeanList.add(questionImageBean);
                    }
                    // A full refresh rebinds every row, which also renews the position captured by
                    // each click listener after the removal shifted the indexes.
                    QuestionImageAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            holder.image.setImageResource(R.drawable.question_image_add);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener keeps the index from binding time, so it rechecks that the slot
                    // still exists and is still empty before opening the chooser.
                    if (questionImageBeanList.size() > position) {
                        if ((questionImageBeanList.get(position).getPath() == null || questionImageBeanList.get(position).getPath().equals(""))) {

                            RDialogChooseImage mChooseDialog = new RDialogChooseImage((QuestionActivity) context, RDialogChooseImage.LayoutType.TITLE, true);
                            mChooseDialog.from = 1;
                            mChooseDialog.show();
                        }
                    }

                }
            });
        }
    }


    /**
     * Returns true only when the list has exactly 4 entries and all of them have a path. For
     * example, 4 entries with one empty placeholder give false, and so do 3 images with no
     * placeholder.
     */
    private boolean isAddMax(List<LocalMedia> imageModelList) {
        boolean flag = false;
        int count = imageModelList.size();
        if (count == 4) {
            flag = true;
            for (LocalMedia imageModel : imageModelList) {
                if ((imageModel.getPath() == null || imageModel.getPath().equals(""))) {
                    flag = false;
                }
            }
        }

        return flag;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private XCRoundRectImageView image;
        private ImageView delete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.del);
        }

    }

    /**
     * Replaces the list and type without notifying, so the caller must refresh the adapter after
     * calling it.
     */
    public void setData(List<LocalMedia> questionImageBeanList, int type) {
        this.questionImageBeanList = questionImageBeanList;
        this.type = type;
    }
}
