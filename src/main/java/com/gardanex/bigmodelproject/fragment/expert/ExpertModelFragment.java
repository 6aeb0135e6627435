/*
 * Shows the list of expert model types in a RecyclerView and opens InStructActivity for the tapped
 * entry. initUI builds the adapter and asks the presenter to load, and setUserVisibleHint asks
 * again when the fragment becomes visible while the list is still empty. The presenter answers
 * through getInfo, which drops the first entry and hands the rest to the adapter, or through
 * getError, which shows a toast.
 */
package com.gardanex.bigmodelproject.fragment.expert;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xu_mvp_library.base.BaseFragment;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.instruct.InStructActivity;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ExpertModelFragment extends BaseFragment<ExpertModelPresenter, ExpertModelModel> implements ExpertModelContract.View {

    private RecyclerView recyclerView;
    private List<Integer> mList = new ArrayList<>();
    private BaseQuickAdapter<ModelTypeBean, BaseViewHolder> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expert_model;
    }


    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Four drawable ids are collected here; the rows themselves load their images from the
        // urls in each ModelTypeBean.
        mList.add(R.drawable.iv_law_tem);
        mList.add(R.drawable.iv_gu_wen_tem);
        mList.add(R.drawable.iv_work_tem);
        mList.add(R.drawable.iv_study_tem);

        // The adapter has to exist before the request starts so that getInfo can call setNewData
        // on it.
        initAdapter();


        mPresenter.getInfo();


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This reloads on becoming visible only while the list is still empty, so switching back
        // does not refetch loaded data. Before its view is made there is no list yet: initUI loads it.
        if (isVisibleToUser && mAdapter != null && (mAdapter.getData() == null || mAdapter.getData().size() == 0)) {
            mPresenter.getInfo();
        }
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<ModelTypeBean, BaseViewHolder>(R.layout.item_expert_model) {

            @Override
            protected void convert(BaseViewHolder helper, final ModelTypeBean item) {
                Glide.with(mContext).asBitmap().load(item.getAppBackdrop()).into((ImageView) helper.getView(R.id.iv_bg));
                Glide.with(mContext).asBitmap().load(item.getAppArrowBackdrop()).into((ImageView) helper.getView(R.id.iv_arrow));

                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_describe, item.getDescribe());

                // The colour is stored without its leading '#', so "FF5A5A" becomes "#FF5A5A". An
                // empty value keeps the layout colours, while a malformed one makes
                // Color.parseColor throw.
                if (!TextUtils.isEmpty(item.getAppExpertColour())) {

                    helper.setTextColor(R.id.tv_name, Color.parseColor("#" + item.getAppExpertColour()));
                    helper.setTextColor(R.id.tv_describe, Color.parseColor("#" + item.getAppExpertColour()));
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The tapped item's name, id, description and colour travel under the keys
                        // title, id, describe and color, and the receiving screen has to use the
                        // same keys.
                        Intent intent = new Intent(mContext, InStructActivity.class);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("id", item.getId());
                        intent.putExtra("describe", item.getDescribe());
                        intent.putExtra("color", item.getAppExpertColour());
                        startActivity(intent);

                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void getInfo(List<ModelTypeBean> bean) {

        // The first entry returned is never listed, so a response of five types shows four. An
        // empty list is passed through as is and replaces the adapter's data.
        if (bean.size() > 0) {
            bean.remove(0);
        }
        mAdapter.setNewData(bean);


    }

    @Override
    public void getError(String error, int code) {
        // Only the message is shown; the code is not used here.
        showToast(error);
    }
}
