/*
 * Main screen of the app, built in initView. A ViewPager holds the chat fragment and the
 * expert-model fragment under a two-tab strip. The left drawer lists experts and past questions,
 * and the right one shows the user ID and account links. The presenter's requests are fired from
 * initView and from the drawer buttons. Its replies arrive through the MainContract.View
 * callbacks, which fill the drawer adapters, remember the general model, or log out on a 401.
 * Clicks in the drawers call the chat fragment directly.
 */
package com.gardanex.bigmodelproject.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xu_mvp_library.AppManager;
import com.example.xu_mvp_library.base.BaseActivity;
import com.google.gson.Gson;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.AboutActivity;
import com.gardanex.bigmodelproject.activity.AccountAndSafeActivity;
import com.gardanex.bigmodelproject.activity.XiYiActivity;
import com.gardanex.bigmodelproject.activity.instruct.InStructActivity;
import com.gardanex.bigmodelproject.activity.login.LoginPhoneActivity;
import com.gardanex.bigmodelproject.activity.question.view.QuestionActivity;
import com.gardanex.bigmodelproject.bean.ExpertListBean;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;
import com.gardanex.bigmodelproject.bean.PageWithEventBean;
import com.gardanex.bigmodelproject.bean.UserBean;
import com.gardanex.bigmodelproject.bean.post.PostQuestionsByExpertBean;
import com.gardanex.bigmodelproject.fragment.DialogueFragment;
import com.gardanex.bigmodelproject.fragment.expert.ExpertModelFragment;
import com.gardanex.bigmodelproject.util.PrefsHelper;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Main screen: the chat and the expert models in two tabs, the history in the left drawer and the
 * user's own rows in the right one.
 */
public class NewMainActivity extends BaseActivity<MainPresenter, MainModel> implements MainContract.View {
    public View feed_back_view;
    public View feed_back_view_bottom;
    private DrawerLayout rootDrawer;
    private ViewPager viewPager;
    private TextView tvDialogue, tvExpertModel, tvId;
    private View viewDialogue, viewExpertModel;
    private DialogueFragment dialogueFragment;
    /**
     * First model of the getInfo reply; null until that reply arrives with at least one model.
     */
    private ModelTypeBean generalModel;
    private BaseQuickAdapter<ExpertListBean, BaseViewHolder> expertAdapter;
    private BaseQuickAdapter<PageWithEventBean.RecordsDTO, BaseViewHolder> historyAdapter;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        feed_back_view = findViewById(R.id.feed_back_view);
        feed_back_view_bottom = findViewById(R.id.feed_back_view_bottom);
        rootDrawer = findViewById(R.id.rootDrawer);
        viewPager = findViewById(R.id.viewPager);
        tvDialogue = findViewById(R.id.tv_dialogue);
        tvExpertModel = findViewById(R.id.tv_expert_model);
        viewDialogue = findViewById(R.id.view_dialogue);
        viewExpertModel = findViewById(R.id.view_expert_model);
        tvId = findViewById(R.id.tv_id);

        // Kept in a field because the new-dialog button, the instruction callback and both drawers
        // act on this instance.
        dialogueFragment = new DialogueFragment();
        Fragment[] pages = {dialogueFragment, new ExpertModelFragment()};
        // With BEHAVIOR_SET_USER_VISIBLE_HINT both pages go on to the resumed state and learn
        // which one is showing through setUserVisibleHint, instead of only the current page being
        // resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Keeps the tab strip in step with swipes as well as with tab taps.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected is not called for the first page, so the strip is set once by hand.
        selectTab(0);
        findViewById(R.id.ll_dialogue).setOnClickListener(v -> viewPager.setCurrentItem(0));
        findViewById(R.id.ll_expert_model).setOnClickListener(v -> viewPager.setCurrentItem(1));
        findViewById(R.id.iv_create_dialog).setOnClickListener(v -> dialogueFragment.clearText());
        // Whatever position and type the chat reports, this opens the general model's instruction
        // screen.
        dialogueFragment.setOrderClick((pos, type) -> openGeneralInstructions());

        initDrawers();
        mPresenter.getInfo();
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space, so the tab layout doesn't shift
     * when switching.
     */
    private void selectTab(int position) {
        tvDialogue.setSelected(position == 0);
        tvExpertModel.setSelected(position == 1);
        viewDialogue.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        viewExpertModel.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The instruction screen of the general model, the first of getInfo's models.
     */
    private void openGeneralInstructions() {
        // Before the first getInfo reply there is nothing to open, so it asks again and returns;
        // the user has to tap again once the reply arrives.
        if (generalModel == null) {
            mPresenter.getInfo();
            return;
        }
        // The chosen model travels to InStructActivity as the title, id, describe and color
        // extras.
        Intent intent = new Intent(this, InStructActivity.class);
        intent.putExtra("title", generalModel.getName());
        intent.putExtra("id", generalModel.getId());
        intent.putExtra("describe", generalModel.getDescribe());
        intent.putExtra("color", generalModel.getAppExpertColour());
        startActivity(intent);
    }

    private void initDrawers() {
        expertAdapter = new BaseQuickAdapter<ExpertListBean, BaseViewHolder>(R.layout.item_expert_model_history) {
            @Override
            protected void convert(BaseViewHolder helper, ExpertListBean item) {
                helper.setText(R.id.tv_expert, item.getName());
                // The listener is set in convert because each bound row carries a different item.
                helper.itemView.setOnClickListener(v -> {
                    rootDrawer.closeDrawers();
                    // The drawer closes first so the chat fragment loading the expert's questions
                    // is in view.
                    dialogueFragment.loadQuestionsByExpert(item);
                });
            }
        };
        historyAdapter = new BaseQuickAdapter<PageWithEventBean.RecordsDTO, BaseViewHolder>(R.layout.item_general_model) {
            @Override
            protected void convert(BaseViewHolder helper, PageWithEventBean.RecordsDTO item) {
                helper.setText(R.id.tv_title, item.getQuestion());
                helper.setText(R.id.tv_time, item.getCreateTime());
                helper.itemView.setOnClickListener(v -> {
                    rootDrawer.closeDrawers();
                    // Opens the past exchange in the chat by its event id.
                    dialogueFragment.loadQuestionInfoAdapter(item.getEventId());
                });
            }
        };
        RecyclerView experts = findViewById(R.id.recyclerView_left);
        experts.setLayoutManager(new LinearLayoutManager(this));
        experts.setAdapter(expertAdapter);
        RecyclerView history = findViewById(R.id.recyclerView_left_history);
        history.setLayoutManager(new LinearLayoutManager(this));
        history.setAdapter(historyAdapter);

        // Each opening of the left drawer reloads both lists. The drawer opens at once, and the
        // lists fill when the replies arrive.
        findViewById(R.id.iv_history).setOnClickListener(v -> {
            mPresenter.getExpertList();
            PostQuestionsByExpertBean page = new PostQuestionsByExpertBean();
            page.setCurrent(1);
            // The history request asks for current 1 and size 100, and no later page is requested
            // here, so at most that one page is shown.
            page.setSize(100);
            // The page request goes as a JSON body built by Gson, marked application/json in
            // UTF-8.
            mPresenter.page(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                    new Gson().toJson(page)));
            rootDrawer.openDrawer(GravityCompat.START);
        });
        findViewById(R.id.iv_my).setOnClickListener(v -> {
            // The user info is refreshed each time the right drawer opens, and getUserInfo writes
            // the ID into tvId.
            mPresenter.getUserInfo();
            rootDrawer.openDrawer(GravityCompat.END);
        });
        findViewById(R.id.iv_my_finish).setOnClickListener(v -> rootDrawer.closeDrawer(GravityCompat.END));
        findViewById(R.id.ll_about).setOnClickListener(v -> startActivity(AboutActivity.class));
        findViewById(R.id.ll_account).setOnClickListener(v -> startActivity(AccountAndSafeActivity.class));
        findViewById(R.id.ll_feedback).setOnClickListener(v -> startActivity(QuestionActivity.class));
        findViewById(R.id.ll_privacy).setOnClickListener(v -> startActivity(XiYiActivity.class));
        findViewById(R.id.tv_out_login).setOnClickListener(v -> mPresenter.loginOut());
    }

    @Override
    public void getUserInfo(UserBean userBean) {
        tvId.setText("ID: " + userBean.getId());
    }

    @Override
    public void getError(String message, int code) {
        showToast(message);
        // Every error is toasted; a 401 also ends the login through loginOut.
        if (code == 401) {
            loginOut(message);
        }
    }

    /**
     * Forgets the login, closes every screen and opens the login screen.
     */
    @Override
    public void loginOut(String result) {
        // The token goes first, so HeaderInterceptor adds none to any request made afterwards.
        PrefsHelper.removeToken();
        PrefsHelper.removeLoginInfo();
        // This finishes this screen too; startActivity still works because finish only takes
        // effect after the current call returns.
        AppManager.getAppManager().finishAllActivity();
        startActivity(LoginPhoneActivity.class);
    }

    @Override
    public void getInfo(List<ModelTypeBean> modelTypeBean) {
        // An empty list keeps any model already remembered.
        if (!modelTypeBean.isEmpty()) {
            generalModel = modelTypeBean.get(0);
        }
    }

    /**
     * The chat asks for its own instructions and categories; nothing here shows them.
     */
    @Override
    public void getInstruct(List<InstructBean> instructBeanList) {
    }

    @Override
    public void getList(List<ListAppBean> listAppBeanList) {
    }

    @Override
    public void getExpertList(List<ExpertListBean> expertListBeans) {
        // setNewData replaces the adapter's list and refreshes the rows.
        expertAdapter.setNewData(expertListBeans);
    }

    @Override
    public void page(PageWithEventBean pageWithEventBean) {
        // Only the records of the requested page are shown, and each new reply replaces the old
        // ones.
        historyAdapter.setNewData(pageWithEventBean.getRecords());
    }
}
