/*
 * Runs the instruction screen: a DialogueFragment chat and a popup of ready-made prompt
 * instructions grouped into categories. initData reads the intent extras and seeds the fragment
 * with either history records or a fresh question, then asks the presenter for categories. getList
 * stores the categories and, outside "通用" mode, requests the first category's instructions at
 * once. getInstruct then hands those instructions to the fragment, or opens or refreshes the popup
 * that orderPop builds. The fragment callbacks, the two adapters and the presenter callbacks all
 * share mCategoryList, mInstructLit, mOrderColor and popupWindow, and initAdapter must run before
 * any orderPop call.
 */
package com.gardanex.bigmodelproject.activity.instruct;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xu_mvp_library.AppManager;
import com.example.xu_mvp_library.base.BaseActivity;
import com.example.xu_mvp_library.utils.DisplayUtils;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.login.LoginPhoneActivity;
import com.gardanex.bigmodelproject.bean.GeneralModelBean;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.fragment.DialogueFragment;
import com.gardanex.bigmodelproject.util.PrefsHelper;
import com.gardanex.bigmodelproject.web.util.PopItemDecoration;
import com.gardanex.bigmodelproject.web.util.SoftHideKeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class InStructActivity extends BaseActivity<InstructPresenter, InstructModel> implements InstructContract.View{
    public TextView tv_title;
    private RecyclerView recyclerView_title;
    public String title;
    public DialogueFragment dialogueFragment;
    private ImageView iv_finish;
    /**
     * Classification id of the current category, taken from the first category in getList or from
     * a category pick.
     */
    private String mOrderId;
    /**
     * Hex colour of the current category without the leading '#'; every use prepends it before
     * Color.parseColor, and it tints bracketed placeholders and text sent to the fragment.
     */
    private String mOrderColor;
    public View feed_back_view;
    public View feed_back_view_bottom;
    private PopupWindow popupWindow;
    private RelativeLayout rl;
    private BaseQuickAdapter<ListAppBean, BaseViewHolder> mPopTitleAdapter;
    private BaseQuickAdapter<InstructBean, BaseViewHolder> mPopContentAdapter;
    private List<ListAppBean> mCategoryList = new ArrayList<>();
    /**
     * Instructions of the current category; getInstruct clears and refills it in place, so later
     * setNewData and loadInstructLit calls receive the same object.
     */
    public List<InstructBean> mInstructLit = new ArrayList<>();
    private String id;
    public String str;
    /**
     * From the "history" extra; when true, onResume skips the delayed changeQuestion call.
     */
    boolean isHistory =false;
    /**
     * Category index last chosen through the fragment's order click; orderPop scrolls the category
     * bar toward it.
     */
    private int mPosition=0;
    /**
     * Earlier conversation records from the "list" extra; null or empty means a new conversation.
     */
    private List<GeneralModelBean.RecordsDTO> mList=new ArrayList<>();

    @Override
    public Context getContext() {
        return InStructActivity.this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_instruct;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Log.i("start_time1",System.currentTimeMillis()+"");
        SoftHideKeyBoardUtil.assistActivity(this);
        tv_title = findViewById(R.id.tv_title);
        iv_finish = findViewById(R.id.iv_finish);
        feed_back_view = findViewById(R.id.feed_back_view);
        feed_back_view_bottom = findViewById(R.id.feed_back_view_bottom);
        rl = findViewById(R.id.rl);
        // The fragment comes from the layout rather than being created here, and initData calls
        // into it right away, so the layout must contain it.
        dialogueFragment = (DialogueFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_info);
        // The adapters are built before initData because the presenter callbacks and orderPop use
        // them.
        initAdapter();
        initData();
    }

    /**
     * Requires the "title" extra, since every mode check calls title.contains. A title containing
     * "通用" puts the screen in category mode: it requests category list "0", shows the category bar
     * and lets getInstruct open the popup.
     */
    private void initData() {
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        mList = getIntent().getParcelableArrayListExtra("list");
        String describe = getIntent().getStringExtra("describe");
        String color = getIntent().getStringExtra("color");
        isHistory = getIntent().getBooleanExtra("history",false);
        str = title;
        // A missing or empty id falls back to "1" before it is handed to the fragment.
        if (id == null || id.equals("")){
            id = "1";
        }
        // The fragment gets the id before the history branch below can overwrite it. With history
        // records the fragment keeps the intent id, while a non-"通用" getList uses the first
        // record's model type id.
        dialogueFragment.setId(id);
        if (mList!=null && mList.size()>0){
            id = mList.get(0).getModelTypeId();
            dialogueFragment.notifyTextList(mList,describe,color);
            if (dialogueFragment.linearLayoutManager!=null){
                // Jumps to the last record so the newest message is in view.
                dialogueFragment.linearLayoutManager.scrollToPositionWithOffset(mList.size()-1,Integer.MIN_VALUE);
            }
        }else {
            dialogueFragment.notifyText(str,describe,color);
            // Without history, the title is shown as the opening text and getEventId is called.
            dialogueFragment.getEventId();
        }
        dialogueFragment.setOrderClick(new DialogueFragment.orderClick() {
            @Override
            public void onClick(int position,String type) {
                // In "通用" mode, position indexes mCategoryList. Exactly that category is marked
                // selected, and its instructions are fetched; getInstruct then opens the popup.
                if (title.contains("通用")){
                    // position must be a valid index into mCategoryList; only emptiness is checked
                    // here.
                    if (mCategoryList.size()>0){
                        mPosition = position;
                        for (int i = 0; i < mCategoryList.size(); i++) {
                            mCategoryList.get(i).setSelect(false);
                        }
                        mOrderId = mCategoryList.get(position).getInstructClassifiId();
                        mOrderColor = mCategoryList.get(position).getAppInstructColor();
                        mCategoryList.get(position).setSelect(true);
                        mPresenter.getInstruct(mOrderId);
                    }
                }else {
                    // Outside category mode, type "1" opens the popup; any other type sends the
                    // instruction at that position straight to the input, tinted with the current
                    // category colour.
                    if (type.equals("1")){
                        orderPop();
                    }else {
                        if (mInstructLit.size()>0){
                            dialogueFragment.setEtSend(mInstructLit.get(position).getInstruct(),"#" + mOrderColor,"1");
                        }
                    }
                }
            }
        });
        tv_title.setText(title);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Setting a listener makes the view clickable, so taps on it are consumed even though the
        // handler does nothing.
        feed_back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Category mode requests list "0"; otherwise id selects the list, and it may come from the
        // history records.
        if (title.contains("通用")){
            mPresenter.getList("0");
        }else {
            mPresenter.getList(id);
        }
    }

    /**
     * Each call inflates a new view and a new PopupWindow and reassigns popupWindow. The two
     * shared adapters are reused and filled with mCategoryList and mInstructLit as they stand.
     */
    private void orderPop() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_order, null);
        ImageView iv_dismiss = view.findViewById(R.id.iv_dismiss);
        recyclerView_title = view.findViewById(R.id.recyclerView_title);
        RecyclerView recyclerView_content = view.findViewById(R.id.recyclerView_content);

        LinearLayoutManager layoutTitleManger = new LinearLayoutManager(this);
        layoutTitleManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_title.setLayoutManager(layoutTitleManger);
        PopItemDecoration itemDecoration = new PopItemDecoration();
        recyclerView_title.addItemDecoration(itemDecoration);
        recyclerView_title.setAdapter(mPopTitleAdapter);
        mPopTitleAdapter.setNewData(mCategoryList);
        // The category bar shows only in "通用" mode; otherwise the popup lists only the current
        // category's instructions.
        if (title.contains("通用")){
            recyclerView_title.setVisibility(View.VISIBLE);
        }else {
            recyclerView_title.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutContentManger = new LinearLayoutManager(this);
        recyclerView_content.setLayoutManager(layoutContentManger);
        recyclerView_content.setAdapter(mPopContentAdapter);
        mPopContentAdapter.setNewData(mInstructLit);

        int ScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // Full width and the screen height minus 30 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,  ScreenHeight - 30);
        popupWindow.setFocusable(true);//聚焦
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(null);//方式系统自带的背景
        popupWindow.setAnimationStyle(R.style.popUpwindow);

        // Anchored below rl and shifted 80 px to the right.
        popupWindow.showAsDropDown(rl, 80,0,Gravity.NO_GRAVITY);
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Applies the same scroll rule as a category tap, but to mPosition, so the category chosen
        // from the fragment is brought into view.
        if (title.contains("通用")){
            //获取RecyclerView的LayoutManager并判断它是否是线性布局管理器
            RecyclerView.LayoutManager layoutManager = recyclerView_title.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                // This is one less than the number of visible items: with items 2 to 6 on screen
                // it is 4.
                int visibleItemCount=lastPosition - firstPosition;
                int jumpPosition = mPosition;
                // With few items visible, scroll straight to the target. Otherwise, a target
                // within one item of the left edge scrolls to the item before it, and one within
                // one item of the right edge scrolls to the item after it. For example, with first
                // 2 and last 6, target 3 scrolls to 2, target 6 scrolls to 7 and target 4 does not
                // scroll.
                if (visibleItemCount<=2 ){
                    recyclerView_title.smoothScrollToPosition(jumpPosition);
                }else if (jumpPosition - firstPosition <=1) {
                    // Math.max keeps target 0 from scrolling to -1.
                    recyclerView_title.smoothScrollToPosition(Math.max(0, jumpPosition - 1));
                } else if (lastPosition - jumpPosition <=1) {
                    recyclerView_title.smoothScrollToPosition(jumpPosition+1);
                }
            }
        }
    }

    /**
     * Both adapters are created once and reused by every popup that orderPop builds.
     */
    private void initAdapter() {
        mPopTitleAdapter = new BaseQuickAdapter<ListAppBean, BaseViewHolder>(R.layout.item_pop_title) {
            @Override
            protected void convert(BaseViewHolder helper, ListAppBean item) {
                ImageView iv = helper.getView(R.id.iv);
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                // A selected category is drawn 94 dp wide with its "on" backdrop; the others are
                // 60 dp wide with the normal backdrop.
                if (item.isSelect()){
                    layoutParams.width = DisplayUtils.dp2px(mContext,94);
                    iv.setLayoutParams(layoutParams);
                    Glide.with(mContext).asBitmap().load(item.getAppBackdropOn()).into(iv);
                }else {
                    layoutParams.width = DisplayUtils.dp2px(mContext,60);
                    iv.setLayoutParams(layoutParams);
                    Glide.with(mContext).asBitmap().load(item.getAppBackdrop()).into(iv);
                }
                // Needs names of at least four characters: "ABCDEF" shows "AB" above "CD" and
                // drops the rest.
                helper.setText(R.id.tv, item.getName().substring(0,2)+"\n"+item.getName().substring(2,4));
                helper.setTextColor(R.id.tv, Color.parseColor("#"+item.getAppInstructColor()));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is matched by classification id rather than by position, so
                        // only entries with the tapped id end up selected.
                        mOrderColor = item.getAppInstructColor();
                        //更改状态
                        for (int i = 0; i <mCategoryList.size() ; i++) {
                            if (item.getInstructClassifiId().equals(mCategoryList.get(i).getInstructClassifiId())){
                                mCategoryList.get(i).setSelect(true);
                            }else {
                                mCategoryList.get(i).setSelect(false);
                            }
                        }
                        mPopTitleAdapter.setNewData(mCategoryList);
                        // In category mode, the getInstruct callback that follows refreshes the
                        // content list of the popup while it is showing.
                        mPresenter.getInstruct(item.getInstructClassifiId());

                        // 自动滚动使点击的item居中
                        //获取RecyclerView的LayoutManager并判断它是否是线性布局管理器
                        RecyclerView.LayoutManager layoutManager = recyclerView_title.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                            int visibleItemCount=lastPosition - firstPosition;
                            // The tapped row's adapter position is the target of the scroll rule
                            // described in orderPop.
                            int jumpPosition = helper.getPosition();
                            if (visibleItemCount<=2 ){
                                recyclerView_title.smoothScrollToPosition(jumpPosition);
                            }else if (jumpPosition - firstPosition <=1) {
                                recyclerView_title.smoothScrollToPosition(Math.max(0, jumpPosition - 1));
                            } else if (lastPosition - jumpPosition <=1) {
                                recyclerView_title.smoothScrollToPosition(jumpPosition+1);
                            }
                        }
                    }
                });
            }
        };
        mPopContentAdapter = new BaseQuickAdapter<InstructBean, BaseViewHolder>(R.layout.item_pop_content) {
            @Override
            protected void convert(BaseViewHolder helper, InstructBean item) {
                helper.setText(R.id.tv_title, item.getLable());
                // Bracketed placeholders are coloured: the i-th '[' is paired with the i-th ']',
                // and the span ends one past the ']' because span ends are exclusive. For "a[b]c"
                // the span covers indexes 1 to 3, and a '[' with no partner stays uncoloured.
                if (item.getInstruct().contains("[") && item.getInstruct().contains("]")) {
                    String input = item.getInstruct();
                    List<Integer> leftArray = findAllIndex(input, 0, "[");
                    List<Integer> rightArray = findAllIndex(input, 0, "]");

                    SpannableStringBuilder builder = new SpannableStringBuilder(input);
                    for (int i = 0; i < leftArray.size(); i++) {
                        if (i <= (rightArray.size() - 1)) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#" + mOrderColor));
                            //SPAN_EXCLUSIVE_EXCLUSIVE 顾名思义 前后都不包括。
                            builder.setSpan(colorSpan, leftArray.get(i), rightArray.get(i) + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    helper.setText(R.id.tv_content, builder);
                }else {
                    helper.setText(R.id.tv_content, item.getInstruct());
                }
                helper.getView(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the full instruction text with the current colour and flag "1",
                        // passes its model type id on, and closes the popup.
                        dialogueFragment.setEtSend(item.getInstruct(),"#"+mOrderColor,"1");
                        dialogueFragment.setInstructModelTypeId(item.getModelTypeId());
                        popupWindow.dismiss();
                    }
                });
            }
        };
    }

    /**
     * Collects every index of token at or after fromIndex by recursing from each occurrence to the
     * next, and stops when fromIndex is -1. For "a[b][c]" and "[" it returns [1, 4]. If the token
     * never occurs the list holds a single -1, which is why the callers check contains first.
     */
    public static List<Integer> findAllIndex(String input,int fromIndex,String token){
        List<Integer> list = new ArrayList<>();
        if (fromIndex != -1){
            int i = input.indexOf(token, fromIndex);
            list.add(i);
            list.addAll(findAllIndex(input,input.indexOf(token,i+1),token));
        }
        return list;
    }

    @Override
    public void getList(List<ListAppBean> result) {
        mOrderId = result.get(0).getInstructClassifiId();
        mOrderColor = result.get(0).getAppInstructColor();
        result.get(0).setSelect(true);

        // Refilled in place rather than replaced, so the object later given to the title adapter
        // stays the same.
        if (mCategoryList.size() > 0) {
            mCategoryList.clear();
        }
        mCategoryList.addAll(result);

        // Outside category mode the first category's instructions load right away; in category
        // mode they wait for a category pick, which then opens the popup.
        if (!title.contains("通用")) {
            mPresenter.getInstruct(mOrderId);
        }
        dialogueFragment.getList(result);
    }

    @Override
    public void getInstruct(List<InstructBean> result) {
        if (mInstructLit.size() > 0) {
            mInstructLit.clear();
        }
        mInstructLit.addAll(result);

        // Outside category mode the fragment gets the list, and a popup that was built before is
        // refreshed even if it is closed.
        if (!title.contains("通用")){
            dialogueFragment.loadInstructLit(mInstructLit);
            if (mPopContentAdapter!=null && popupWindow!=null){
                mPopContentAdapter.setNewData(mInstructLit);
            }
        }else {
            //如果已经存在就刷新，不存在就重新创建
            if (mPopContentAdapter!=null && popupWindow!=null){
                if (popupWindow.isShowing()){
                    mPopContentAdapter.setNewData(mInstructLit);
                }else {
                    orderPop();
                }
            }else {
                orderPop();
            }
        }
    }

    @Override
    public void getError(String desc, int statusCode) {
        showToast(desc);
        if (statusCode==401){
            PrefsHelper.removeToken();
            PrefsHelper.removeLoginInfo();
            AppManager.getAppManager().finishAllActivity();
            startActivity(LoginPhoneActivity.class);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Backspace is dropped when the character just before dialogueFragment.getIndex() is a '['
        // or ']' of the input text; returning false without calling super keeps the key from
        // reaching the views. With text "a[b]" and index 4, index 3 is ']', so the delete is
        // ignored.
        if (event.getAction()==KeyEvent.ACTION_DOWN){
            if (event.getKeyCode()==KeyEvent.KEYCODE_DEL){
                String text = dialogueFragment.getText();
                if (!TextUtils.isEmpty(text) && text.contains("[") && text.contains("]")){
                    List<Integer> leftArray = findAllIndex(text, 0, "[");
                    List<Integer> rightArray = findAllIndex(text, 0, "]");
                    if (leftArray.contains((dialogueFragment.getIndex()-1)) || rightArray.contains((dialogueFragment.getIndex()-1))){
                        return false;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first: a non-history screen calls changeQuestion
        // on the fragment 500 ms later.
        if (!isHistory){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //添加发送fragment弹出
                    dialogueFragment.changeQuestion();
                }
            },500);
        }

    }

}
