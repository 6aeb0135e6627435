/*
 * Drives one chat screen for a question-answering model: it shows the chat rows, takes typed or
 * spoken questions, streams answers in, reads answers aloud and collects feedback. A question goes
 * examineQuestion, then getQuestionId, then postQuestion, each step started from the previous
 * one's OkHttp callback; postQuestion streams the answer into the shared
 * generalModelBeanRecordsDTO row and posts each update to the main thread. mList is the row list
 * shared with ChatAdapter, and row 0 starts as a blank placeholder that carries suggested
 * questions until the first question replaces it. Speech results arrive as EventBus events, and
 * the host activity, NewMainActivity or InStructActivity, is told apart with instanceof checks
 * throughout.
 */
package com.gardanex.bigmodelproject.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xu_mvp_library.AppManager;
import com.example.xu_mvp_library.base.BaseActivity;
import com.example.xu_mvp_library.base.BaseFragment;
import com.example.xu_mvp_library.net.HeaderInterceptor;
import com.example.xu_mvp_library.utils.AppUtils;
import com.google.gson.Gson;
import com.gardanex.bigmodelproject.AppApplication;
import com.gardanex.bigmodelproject.ChatAdapter;
import com.gardanex.bigmodelproject.FeedbackAdapter;
import com.gardanex.bigmodelproject.InStructAdapter;
import com.gardanex.bigmodelproject.InStructAdapter2;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.dialogue.DialogueContract;
import com.gardanex.bigmodelproject.activity.dialogue.DialogueModel;
import com.gardanex.bigmodelproject.activity.dialogue.DialoguePresenter;
import com.gardanex.bigmodelproject.activity.instruct.InStructActivity;
import com.gardanex.bigmodelproject.activity.login.LoginPhoneActivity;
import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.bean.EmptyBean;
import com.gardanex.bigmodelproject.bean.EventResp;
import com.gardanex.bigmodelproject.bean.ExpertListBean;
import com.gardanex.bigmodelproject.bean.FeedBack;
import com.gardanex.bigmodelproject.bean.GeneralModelBean;
import com.gardanex.bigmodelproject.bean.HistoryList;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.bean.PostLoginBean;
import com.gardanex.bigmodelproject.bean.PostQuetionBean;
import com.gardanex.bigmodelproject.bean.PostSHBean;
import com.gardanex.bigmodelproject.bean.PostTextToSoundBean;
import com.gardanex.bigmodelproject.bean.post.PostFeedBackBean;
import com.gardanex.bigmodelproject.bean.post.PostQuestionsByExpertBean;
import com.gardanex.bigmodelproject.dialog.PrivacyVoiceDialog;
import com.gardanex.bigmodelproject.myview.MyMainRecylerview;
import com.gardanex.bigmodelproject.myview.MyRecylerview;
import com.gardanex.bigmodelproject.permission.RxPermissions;
import com.gardanex.bigmodelproject.util.NetworkUtils;
import com.gardanex.bigmodelproject.util.PrefsHelper;
import com.gardanex.bigmodelproject.util.ToastUtils;
import com.gardanex.bigmodelproject.web.algorithm.ClientThread;
import com.gardanex.bigmodelproject.web.event.AudioResultEventSource;
import com.gardanex.bigmodelproject.web.event.SendTryEvent;
import com.gardanex.bigmodelproject.web.event.UpdateVoiceEvent;
import com.gardanex.bigmodelproject.web.util.ClipboardHelper;
import com.evvilio.msdialog.AlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the dialogue view contract, so the presenter's results for instruction categories,
 * feedback options, common problems, history and feedback land in the callback methods further
 * down; the question and answer requests themselves are made here directly with OkHttp.
 */
public class DialogueFragment extends BaseFragment<DialoguePresenter, DialogueModel> implements DialogueContract.View {
    private MyMainRecylerview recyclerView;
    public LinearLayout llVoice;
    private LinearLayout ll_input;
    private RecyclerView recyclerViewFeedBack;
    private TextView tvFeedBackSubmit;
    private ImageView ivFeedBackClose;
    private EditText et_feedback;
    private ImageView ivVoiceOrKeyboard;
    private EditText etSend;
    private ImageView ivSend;
    private ChatAdapter mAdapter;
    /**
     * True while the next tap on ivVoiceOrKeyboard should enter voice mode; that tap flips it, and
     * tapping the input or calling clearText sets it back to true.
     */
    private boolean mIsVoiceOrKeyboard = true;
    /**
     * Rows shown by ChatAdapter, one per question with its answer. It starts with one blank
     * placeholder row that the first real question removes; notifyTextList replaces the whole
     * list.
     */
    private List<GeneralModelBean.RecordsDTO> mList = new ArrayList<>();
    /**
     * Earlier answers per row position, kept for re-asked questions: each list holds clones of the
     * row, one per answer page, with page n at index n-1.
     */
    private Map<Integer, List<GeneralModelBean.RecordsDTO>> reAskmap = new HashMap<>();
    private String greeting = "你好，我是天地大模型初始测试版本。";
    private String templateNotice = "问题模版研发ing";
    private MyRecylerview recyclerView_instruct;
    private List<String> mListInsturct = new ArrayList<>();
    /**
     * Host context stored in onAttach; adapters, resource lookups, dialogs, permission requests
     * and the recorder thread all use it.
     */
    private Context mContext;
    private InStructAdapter inStructAdapter;
    private InStructAdapter2 inStructAdapter2;
    private ImageView iv_circle_anim;
    private ImageView iv_voice_close;
    private ImageView iv_voice_start;
    /**
     * Recorder thread of the current voice session, or null when none runs; every path that ends a
     * session stops its recorder and sets this to null so the next session creates a new thread.
     */
    private ClientThread clientThread;
    private AnimationDrawable animationDrawableVoice;
    private RelativeLayout rl_stop_answer;
    private TextView tv_stop_answer;
    /**
     * Model type sent with questions, feedback and the common-problem request; setId and
     * notifyTextList overwrite the default "1".
     */
    private String modelTypeId = "1";
    private AnimationDrawable mAnimationDrawable;
    private orderClick mOrderClick;
    /**
     * Row that the running answer is written into; it is set when a question is sent or re-asked
     * and read by the streaming callbacks on other threads.
     */
    private GeneralModelBean.RecordsDTO generalModelBeanRecordsDTO;
    /**
     * Set by reAsk and cleared when its answer ends or is rejected; while true, the finished
     * answer is also stored as a new page in reAskmap under reAskPostion through reskRecordsDTOS.
     */
    private boolean isReAsk;
    private int reAskPostion;
    private List<GeneralModelBean.RecordsDTO> reskRecordsDTOS;
    /**
     * Row, feedback type and question id picked by showFeedBack; the report form's submit button
     * and the feedback callback both rely on them.
     */
    private int mChatAdapterPosition;
    private int mType;
    private String mQaid;
    private FeedbackAdapter feedbackAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Conversation id sent with each question; filled asynchronously by getEventId on an OkHttp
     * thread, or taken from the first restored row in notifyTextList.
     */
    private String eventId;
    private RelativeLayout rl;
    public LinearLayoutManager linearLayoutManager;
    public LinearLayoutManager linearLayoutManagerInstruct;
    private TextView tv_audio_text;
    private RelativeLayout rl_playing;
    private TextView tv_order;
    private LinearLayout ll_instruct;
    private RelativeLayout rl_input_all;
    /**
     * Main-thread handler used to post UI work from network threads; tv_stop_answer replaces it
     * with a new instance.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    public RelativeLayout rl_feed_back_main;
    String fileId;
    /**
     * Cleared by the stop button; the answer stream checks it before handling each read and asks
     * the server to stop generating when it is false.
     */
    private boolean canAnswer = true;
    private FileOutputStream outputStream;
    /**
     * Single MediaPlayer reused for all rows; the first playSoundFile call creates it.
     */
    private MediaPlayer player;
    /**
     * Numeric string parsed with Integer.parseInt in postQuestion: "1" sends the question as an
     * instruction with mInstructModelTypeId. Both are reset once an accepted question is sent.
     */
    private String mIsInstruct = "0";
    private String mInstructModelTypeId = "";
    private RelativeLayout rl_no_net;
    private TextView tv_no_net;
    /**
     * Outcome of the examine step for the latest question, written on an OkHttp thread before
     * getQuestionId starts; postQuestion reads pass and this message to decide whether to answer
     * locally.
     */
    private String noPassString = "";
    private boolean pass = true;
    /**
     * Name and id of the expert last requested in loadQuestionsByExpert(ExpertListBean), used for
     * the history screen that its result opens.
     */
    private String expertTitle;
    private String expertId;
    private ClipboardHelper mClipboardHelper;
    private PrivacyVoiceDialog privacyVoiceDialog;
    /**
     * Only the first tap without microphone permission shows the privacy dialog; later taps just
     * show a toast.
     */
    private boolean firstToVoice = true;

    /**
     * Stores the host context in mContext for every later use in this class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialogue;
    }


    /**
     * Registers for the EventBus speech and send events before binding views; onDestroy
     * unregisters, so the two calls must stay paired.
     */
    @Override
    public void initUI(View view, Bundle savedInstanceState) {

        Log.i("start_time2", System.currentTimeMillis() + "");
        EventBus.getDefault().register(this);

        mClipboardHelper = new ClipboardHelper(mContext);
        init(view);
        Log.i("start_time3", System.currentTimeMillis() + "");
    }

    /**
     * Sets the model type for the questions, feedback and common-problem requests that follow.
     */
    public void setId(String id) {
        modelTypeId = id;
    }

    /**
     * Sets the instruction model type sent with the next question when mIsInstruct is "1"; an
     * accepted question clears it.
     */
    public void setInstructModelTypeId(String id) {
        mInstructModelTypeId = id;
    }

    /**
     * Wires every listener, then loads data: the placeholder row is added before changeQuestion so
     * the common-problem result has a row 0 to fill. Only NewMainActivity builds the chat adapter
     * here, loads instruction categories and fetches an event id; in other hosts mAdapter stays
     * null until notifyText, notifyTextList or clearText runs.
     */
    @Override
    public void initData() {


        // Closing the report panel also hides the host's feed_back_view and feed_back_view_bottom;
        // any host other than NewMainActivity is cast to InStructActivity.
        ivFeedBackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_feed_back_main.setVisibility(View.GONE);
                if (getActivity() instanceof NewMainActivity) {
                  ((NewMainActivity) getActivity()).feed_back_view.setVisibility(View.GONE);
                    ((NewMainActivity) getActivity()).feed_back_view_bottom.setVisibility(View.GONE);
                } else {
                    ((InStructActivity) getActivity()).feed_back_view.setVisibility(View.GONE);
                    ((InStructActivity) getActivity()).feed_back_view_bottom.setVisibility(View.GONE);

                }
            }
        });
        // Tapping the chat list hides the keyboard.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).hideSoftInput(recyclerView.getWindowToken());
            }
        });
        // An empty listener makes the report panel consume taps so they do not reach the views
        // behind it.
        rl_feed_back_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        /**
         * 反馈提交按钮的点击事件
         */
        tvFeedBackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //此处要将选择的各个chebox的Id拼接成一个字符串
                List<FeedBack> list = feedbackAdapter.getList();
                // Submitting needs at least one ticked problem type or some typed text; otherwise
                // only a toast is shown.
                boolean selectFlag = false;
                for (FeedBack item :
                        list) {
                    if (item.isSelect()) {
                        selectFlag = true;
                    }
                }
                if (!selectFlag && et_feedback.getText().toString().equals("")) {
                    showToast("请选择举报类型或填写举报信息");
                } else {
                    // Ticked ids are joined with commas and the trailing comma dropped, e.g. ids 2
                    // and 5 give "2,5," and then "2,5"; with none ticked the string stays empty.
                    String selectStr = "";//选中的子选项的id的字符串
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelect()) {
                            selectStr = selectStr + list.get(i).getId() + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(selectStr)) {
                        selectStr = selectStr.substring(0, selectStr.length() - 1);
                    }
                    // The report goes out as feedback type 1 for the question chosen in
                    // showFeedBack; the panel is closed later by the feedback callback, not here.
                    PostFeedBackBean postFeedBackBean = new PostFeedBackBean();
                    postFeedBackBean.setDes(et_feedback.getText().toString());
                    postFeedBackBean.setFeedbackType(1);
                    postFeedBackBean.setQaid(mQaid);
                    postFeedBackBean.setFeedbackProblemTypeId(selectStr);
                    postFeedBackBean.setModelTypeId(modelTypeId);

                    Gson gson = new Gson();
                    String postString = gson.toJson(postFeedBackBean);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postString);
                    mPresenter.feedback(requestBody);
                }



            }
        });

        // Toggles between voice input and keyboard input. Entering voice mode needs microphone
        // permission; without it the tap returns early and mIsVoiceOrKeyboard keeps its value, so
        // the next tap tries voice again.
        ivVoiceOrKeyboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button is disabled for 500 ms so a fast double tap cannot toggle twice.
                ivVoiceOrKeyboard.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivVoiceOrKeyboard.setEnabled(true);
                    }
                }, 500);
                Log.i("mIsVoiceOrKeyboard432", mIsVoiceOrKeyboard + "");
                if (mIsVoiceOrKeyboard) {


                    //动态申请权限
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        // The first denial shows the privacy dialog, whose confirm button requests
                        // the permission; afterwards the user is only pointed to the system
                        // settings.
                        if (firstToVoice) {
                            firstToVoice = false;
                            privacyVoiceDialog = new PrivacyVoiceDialog(getActivity());
                            privacyVoiceDialog.setsCancel("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    privacyVoiceDialog.dismiss();
                                }
                            }).setsConfirm("确定", new PrivacyVoiceDialog.ConfirmListener() {
                                @Override
                                public void onClick(View v, String input) {
                                    requestPermission();

                                    privacyVoiceDialog.dismiss();

                                }
                            }).show();
                        } else {
                            Toast.makeText(mContext, "请在设置中打开语音权限后再使用", Toast.LENGTH_SHORT).show();
                        }

                        return;
                    }
                    ivVoiceOrKeyboard.setImageResource(R.mipmap.iv_keyboard);
                    Log.i(" llVoiceVisibility", " llVoice.setVisibility(View.VISIBLE)");

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llVoice.setVisibility(View.VISIBLE);

                        }
                    }, 300);
                    // The listening animation is built once and kept: frames are looked up by name
                    // with the number padded to five digits (circle_anim_00001, circle_anim_00010,
                    // circle_anim_00100), giving 9 + 90 + 75 = 174 frames of 40 ms each, a loop of
                    // about 7 seconds.
                    if (mAnimationDrawable == null) {
                        mAnimationDrawable = new AnimationDrawable();
                        for (int i = 1; i <= 9; i++) {
                            int j = mContext.getResources().getIdentifier("circle_anim_0000" + i, "mipmap",
                                    mContext.getPackageName());
                            Drawable drawable = mContext.getResources().getDrawable(j);
                            mAnimationDrawable.addFrame(drawable, 40);
                        }
                        for (int i = 10; i <= 99; i++) {
                            int j = mContext.getResources().getIdentifier("circle_anim_000" + i, "mipmap", mContext.getPackageName());
                            Drawable drawable = mContext.getResources().getDrawable(j);
                            mAnimationDrawable.addFrame(drawable, 40);
                        }
                        for (int i = 100; i <= 174; i++) {
                            int j = mContext.getResources().getIdentifier("circle_anim_00" + i, "mipmap", mContext.getPackageName());
                            Drawable drawable = mContext.getResources().getDrawable(j);
                            mAnimationDrawable.addFrame(drawable, 40);
                        }
                        mAnimationDrawable.setOneShot(false);
                        iv_circle_anim.setBackgroundDrawable(mAnimationDrawable);
                        animationDrawableVoice = (AnimationDrawable) iv_circle_anim.getBackground();
                    }


                    animationDrawableVoice.start();
                    iv_circle_anim.setVisibility(View.VISIBLE);
                    iv_voice_close.setVisibility(View.VISIBLE);
                    iv_voice_start.setVisibility(View.GONE);
                    tv_audio_text.setText("请说话，我在听");
                    // Each recording session gets a new file id made from the current time in
                    // milliseconds.
                    fileId = "fileId_" + System.currentTimeMillis();
                    // With no recorder thread a new one is created with fixed connection settings,
                    // the session file id and the shared AudioResultEventSource, then run; an
                    // existing thread only restarts its recorder.
                    if (clientThread == null) {
                        clientThread = new ClientThread("asr.voice.example",
                                "10095", fileId, AudioResultEventSource.getInstance(), mContext);

                        clientThread.run();
                    } else if (clientThread != null && clientThread.c != null && clientThread.c.recorder != null) {
                        clientThread.c.recorder.startRecording();

                    }

                    etSend.setCursorVisible(false);
                    //隐藏键盘
                    ((BaseActivity) getActivity()).hideSoftInput(ivVoiceOrKeyboard.getWindowToken());

                    // Text already in the input is kept so recognition results are shown after it,
                    // see onMessageEvent(UpdateVoiceEvent).
                    oldText = etSend.getText().toString();

                } else {
                    //将输入框的光标显示出来
                    etSend.setCursorVisible(true);
                    ivVoiceOrKeyboard.setImageResource(R.mipmap.iv_voice);
                    llVoice.setVisibility(View.GONE);
                    //将输入框设置为获取焦点状态
                    etSend.requestFocus();
                    etSend.setSelection(etSend.getText().length());
                    AppUtils.openSoftInput(etSend);

                    // Leaving voice mode stops and drops the recorder thread, so the next voice
                    // session creates a new one.
                    if (clientThread != null && clientThread.c != null && clientThread.c.recorder != null) {
                        clientThread.stop();
                        clientThread.c.recorder.stopRecording();
                        clientThread = null;
                    }
                }
                Log.i("mIsVoiceOrKeyboard432_1", mIsVoiceOrKeyboard + "");
                mIsVoiceOrKeyboard = !mIsVoiceOrKeyboard;
                Log.i("mIsVoiceOrKeyboard432_2", mIsVoiceOrKeyboard + "");
            }
        });


        // Tapping the input always returns to keyboard mode and ends recording; setting
        // mIsVoiceOrKeyboard to true makes the next toggle tap enter voice mode.
        etSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("etSend", "onClick");

                //将输入框的光标显示出来
                etSend.setCursorVisible(true);
                ivVoiceOrKeyboard.setImageResource(R.mipmap.iv_voice);
                llVoice.setVisibility(View.GONE);
                //将输入框设置为获取焦点状态
                etSend.requestFocus();

                AppUtils.openSoftInput(etSend);
                if (clientThread != null && clientThread.c != null && clientThread.c.recorder != null) {
                    clientThread.stop();
                    clientThread.c.recorder.stopRecording();
                    clientThread = null;
                }
                Log.i("mIsVoiceOrKeyboard432t1", mIsVoiceOrKeyboard + "");
                mIsVoiceOrKeyboard = true;
            }
        });


        // Gaining focus also opens the keyboard, but only pauses the recorder instead of stopping
        // it, and leaves mIsVoiceOrKeyboard as it is.
        etSend.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("etSend", "onFocusChange");

                    //将输入框的光标显示出来
                    etSend.setCursorVisible(true);
                    ivVoiceOrKeyboard.setImageResource(R.mipmap.iv_voice);
                    llVoice.setVisibility(View.GONE);
                    //将输入框设置为获取焦点状态
                    etSend.requestFocus();
                    etSend.setSelection(etSend.getText().length());
                    AppUtils.openSoftInput(etSend);
                    if (clientThread != null && clientThread.c != null && clientThread.c.recorder != null) {
                        clientThread.c.recorder.pauseRecording();
                    }
                    Log.i("mIsVoiceOrKeyboard432t2", mIsVoiceOrKeyboard + "");
                }
            }
        });

        // Sends the typed question; empty input does nothing, and without a network only a toast
        // is shown.
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etSend.getText().toString())) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), "网络不可用，请检查网络状态");
                    return;
                }
                InputMethodManager imm = (InputMethodManager) AppApplication.getAppContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(ivSend.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Re-enables streaming after an earlier stop, shows the stop bar and hides the
                // instruction bar; INVISIBLE keeps the bar's layout space.
                canAnswer = true;

                rl_stop_answer.setVisibility(View.VISIBLE);
                ll_instruct.setVisibility(View.INVISIBLE);
                // The new row becomes the target of the answer stream. If row 0 is still the blank
                // placeholder it is removed, e.g. [placeholder] becomes [placeholder, q] and then
                // [q].
                generalModelBeanRecordsDTO = new GeneralModelBean.RecordsDTO();
                generalModelBeanRecordsDTO.setQuestion(etSend.getText().toString());
                mList.add(generalModelBeanRecordsDTO);
                if (mList.get(0).getQuestion() == null || mList.get(0).getQuestion().equals("")) {
                    mList.remove(0);
                }
                mAdapter.notifyDataSetChanged();
                linearLayoutManager.scrollToPositionWithOffset(mList.size() - 1, Integer.MIN_VALUE);
                // Typed questions go through the examine step like the others.
                examineQuestion(etSend.getText().toString());

                // Sending also ends any voice session: the animation stops, the voice panel hides
                // and the recorder thread is discarded.
                if (animationDrawableVoice != null) {
                    animationDrawableVoice.stop();
                }
                llVoice.setVisibility(View.GONE);
                ivVoiceOrKeyboard.setImageResource(R.mipmap.iv_voice);
                if (clientThread != null && clientThread.c != null && clientThread.c.recorder != null) {
                    clientThread.stop();
                    clientThread.c.recorder.stopRecording();
                    clientThread = null;
                }
            }
        });

        // Reports position 0 with type "1" to the host; instruction taps report type "2" with
        // their position.
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mOrderClick must be set through setOrderClick before this tap. There is no
                // null check here.
                mOrderClick.onClick(0, "1");

            }
        });
        // Placeholder row 0: it holds the suggested questions until the first question replaces
        // it.
        mList.add(new GeneralModelBean.RecordsDTO());

        changeQuestion();
        // The send icon follows whether there is text; in NewMainActivity, emptying the input also
        // drops instruction mode by resetting mIsInstruct.
        etSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    ivSend.setImageResource(R.mipmap.iv_un_send);
                    if (getActivity() instanceof NewMainActivity) {
                        mIsInstruct = "0";
                    }
                } else {
                    ivSend.setImageResource(R.mipmap.iv_send);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Pauses voice input: oldText is refreshed so text recognized in the next session appears
        // after what is there now, and the recorder thread is discarded.
        iv_voice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldText = etSend.getText().toString();
                iv_circle_anim.setVisibility(View.GONE);
                iv_voice_close.setVisibility(View.GONE);
                iv_voice_start.setVisibility(View.VISIBLE);
                tv_audio_text.setText("请点击继续说话");
                if (clientThread != null && clientThread.c != null && clientThread.c.recorder != null) {
                    clientThread.stop();
                    clientThread.c.recorder.stopRecording();
                    clientThread = null;
                }
            }
        });

        // Resumes voice input as a new session with a new file id, the same way entering voice
        // mode does.
        iv_voice_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_circle_anim.setVisibility(View.VISIBLE);
                iv_voice_close.setVisibility(View.VISIBLE);
                iv_voice_start.setVisibility(View.GONE);
                tv_audio_text.setText("请说话，我在听");
                fileId = "fileId_" + System.currentTimeMillis();
                if (clientThread == null) {
                    clientThread = new ClientThread("asr.voice.example",
                            "10095", fileId, AudioResultEventSource.getInstance(), mContext);

                    clientThread.run();
                } else if (clientThread != null && clientThread.c != null && clientThread.c.recorder != null) {
                    clientThread.c.recorder.startRecording();

                }
            }
        });

        // An empty listener makes the stop bar consume taps so they do not reach the views behind
        // it.
        rl_stop_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Stops the running answer: the stream loop sees canAnswer false at its next read, asks
        // the server to stop and finishes the row. The handler is replaced with a new one after
        // its callbacks are removed.
        tv_stop_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(runnable);//移除定时执行的消息队列
                handler = null;
                handler = new Handler();
                canAnswer = false;
                rl_stop_answer.setVisibility(View.GONE);
                ll_instruct.setVisibility(View.VISIBLE);
            }
        });

        // Only NewMainActivity gets its chat adapter here, built without a title, description or
        // color.
        if (getActivity() instanceof NewMainActivity) {
            notifyText("", "", "");
        }


        // Instruction shortcuts scroll horizontally and feedback options use a two-column grid;
        // both managers exist before the requests whose results use them.
        linearLayoutManagerInstruct = new LinearLayoutManager(mContext);
        linearLayoutManagerInstruct.setOrientation(RecyclerView.HORIZONTAL);
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        if (getActivity() instanceof NewMainActivity) {
            mPresenter.getList("0");

        }
        mPresenter.getFeedBackList();
        rl_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (getActivity() instanceof NewMainActivity) {
            getEventId();
        }

        // With no network at start the no-network bar is shown; its button reruns the start-up
        // loads once the network is back, or keeps the bar when it is not.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            rl_no_net.setVisibility(View.VISIBLE);
            tv_no_net.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {

                        // In NewMainActivity the retry also reloads the host's own list, a new
                        // event id and the instruction categories.
                        if (getActivity() instanceof NewMainActivity) {
                            ((NewMainActivity) getActivity()).mPresenter.getList("0");
                            getEventId();
                            mPresenter.getList("0");


                        }
                        mPresenter.getFeedBackList();
                        changeQuestion();


                        rl_no_net.setVisibility(View.GONE);
                    } else {
                        rl_no_net.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Fetches a new conversation id with a GET that carries the stored token. The reply arrives on
     * an OkHttp thread and is written straight to eventId; a failure is ignored and leaves eventId
     * as it was.
     */
    public void getEventId() {

        PostLoginBean postLoginBean = new PostLoginBean();
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                gson.toJson(postLoginBean));
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
        Request request = new Request.Builder()//创建Request 对象。

                .url(AppApplication.host + "model/event/getId")//请求的url
                .addHeader("Authorization", PrefsHelper.getToken())
                .get()
                .build();

        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {//回调方法。形参  call接口  接口回调response。
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {//回调的方法执行在子线程。
                    String str = response.body().string();
                    EventResp eventResp = new Gson().fromJson(str, EventResp.class);
                    Log.i("jsonStr", str);
                    eventId = eventResp.getData();
                }
            }
        });


    }

    /**
     * Looks up the views and creates the chat list's layout manager; it runs from initUI, before
     * initData sets listeners on these views.
     */
    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        ivVoiceOrKeyboard = view.findViewById(R.id.iv_voice_or_keyboard);
        etSend = view.findViewById(R.id.et_send);
        ivSend = view.findViewById(R.id.iv_send);
        llVoice = view.findViewById(R.id.ll_voice);
        iv_voice_close = view.findViewById(R.id.iv_voice_close);
        iv_voice_start = view.findViewById(R.id.iv_voice_start);
        ll_input = view.findViewById(R.id.ll_input);
        rl_stop_answer = view.findViewById(R.id.rl_stop_answer);
        tv_stop_answer = view.findViewById(R.id.tv_stop_answer);
        recyclerView_instruct = view.findViewById(R.id.recyclerView_instruct);
        tv_order = view.findViewById(R.id.tv_order);
        iv_circle_anim = view.findViewById(R.id.iv_circle_anim);


        recyclerViewFeedBack = view.findViewById(R.id.recyclerView_feedback);
        rl_feed_back_main = view.findViewById(R.id.rl_feed_back_main);
        tvFeedBackSubmit = view.findViewById(R.id.tv_feedback_submit);
        ivFeedBackClose = view.findViewById(R.id.iv_feedback_close);
        et_feedback = view.findViewById(R.id.et_feedback);

        rl = view.findViewById(R.id.rl);

        linearLayoutManager = new LinearLayoutManager(mContext);
        tv_audio_text = view.findViewById(R.id.tv_audio_text);
        rl_playing = view.findViewById(R.id.rl_playing);
        ll_instruct = view.findViewById(R.id.ll_instruct);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        tv_no_net = view.findViewById(R.id.tv_no_net);

    }

    /**
     * Input text captured when a voice session starts or is paused; recognized text is shown after
     * it.
     */
    String oldText = "";

    /**
     * Asks for microphone permission; on refusal a dialog that cannot be cancelled offers to ask
     * again, which calls this method again, or to leave without doing anything.
     */
    private void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mContext);
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (!granted) {
                        new AlertDialog(mContext)
                                .setDialogCancelable(false)
                                .setDialogTitle("权限不足！")
                                .setMessage("录音必须要有“RECORD_AUDIO”权限哦，否则无法录音和存储。")
                                .setLeftButton("退出", v -> doNothing())
                                .setRightButton("再选一次", v -> requestPermission())
                                .show();
                    }
                });
    }


    /**
     * No-op action for the exit button of the permission dialog.
     */
    void doNothing() {
    }


    /**
     * Shows speech results on the main thread: the input becomes oldText plus the latest result,
     * so each event replaces the result shown before it rather than adding to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateVoiceEvent event) {

        String text = event.text;

        etSend.setText(oldText + text);
        // Puts the cursor at the end, after the recognized text.
        etSend.setSelection(etSend.getText().length());
    }

    /**
     * Sends a question that comes from outside the input box. An event with no type is handled
     * only in NewMainActivity and one with a type only in InStructActivity; any other case is
     * dropped. Both branches add the row and start examineQuestion as the send button does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendTryEvent event) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), "网络不可用，请检查网络状态");
            return;
        }

        if (event.type == null || event.type.equals("")) {

            if (getActivity() instanceof NewMainActivity) {
                String text = event.text;
                canAnswer = true;

                rl_stop_answer.setVisibility(View.VISIBLE);
                ll_instruct.setVisibility(View.INVISIBLE);
                generalModelBeanRecordsDTO = new GeneralModelBean.RecordsDTO();
                generalModelBeanRecordsDTO.setQuestion(text);
                mList.add(generalModelBeanRecordsDTO);
                if (mList.get(0).getQuestion() == null || mList.get(0).getQuestion().equals("")) {
                    mList.remove(0);
                }
                mAdapter.notifyDataSetChanged();
                linearLayoutManager.scrollToPositionWithOffset(mList.size() - 1, Integer.MIN_VALUE);
                examineQuestion(text);

            }
        } else {
            if (getActivity() instanceof InStructActivity) {
                String text = event.text;
                canAnswer = true;

                rl_stop_answer.setVisibility(View.VISIBLE);
                ll_instruct.setVisibility(View.INVISIBLE);
                generalModelBeanRecordsDTO = new GeneralModelBean.RecordsDTO();
                generalModelBeanRecordsDTO.setQuestion(text);
                mList.add(generalModelBeanRecordsDTO);
                if (mList.get(0).getQuestion() == null || mList.get(0).getQuestion().equals("")) {
                    mList.remove(0);
                }
                mAdapter.notifyDataSetChanged();
                linearLayoutManager.scrollToPositionWithOffset(mList.size() - 1, Integer.MIN_VALUE);
                examineQuestion(text);

            }
        }
    }


    /**
     * Clears the input, ends a voice session and unregisters from EventBus, matching the register
     * call in initUI.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        etSend.setText("");
        if (clientThread != null && clientThread.c != null && clientThread.c.recorder != null) {
            clientThread.stop();
            clientThread.c.recorder.stopRecording();
            clientThread = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * First step of asking: posts the question to the examine endpoint. On a reply the result goes
     * into pass and noPassString and getQuestionId follows on the same OkHttp thread; on a network
     * failure the chain stops here and no answer request is made.
     */
    private void examineQuestion(String question) {
        PostSHBean postSHBean = new PostSHBean();
        postSHBean.setProblem(question);

        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                gson.toJson(postSHBean));
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .retryOnConnectionFailure(true)
                .build();
        Request request = new Request.Builder()//创建Request 对象。

                .url(AppApplication.host + "model/text/examine")//请求的url
                .post(requestBody)
                .build();
        final Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {//回调方法。形参  call接口  接口回调response。
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 401 clears the stored token and login info, closes every activity and opens
                // the phone login screen; a 401 is not successful, so the chain ends.
                if (response.code() == 401) {

                    PrefsHelper.removeToken();
                    PrefsHelper.removeLoginInfo();

                    AppManager.getAppManager().finishAllActivity();
                    Intent intent = new Intent(getActivity(), LoginPhoneActivity.class);
                    startActivity(intent);

                }
                if (response.isSuccessful()) {//回调的方法执行在子线程。
                    String str = response.body().string();
                    EventResp eventResp = new Gson().fromJson(str, EventResp.class);
                    // Code "000000" means the question passed; any other code keeps the server
                    // message to be shown as the answer.
                    if (eventResp.getCode().equals("000000")) {
                        pass = true;
                    } else {
                        pass = false;
                        noPassString = eventResp.getMsg();
                    }
                    getQuestionId(question);
                }
            }
        });


    }


    /**
     * Second step: fetches a new question id with the stored token and hands it to postQuestion,
     * still on the OkHttp callback thread, which the blocking request in postQuestion needs since
     * Android forbids network calls on the main thread. A failure ends the chain without a
     * message.
     */
    private void getQuestionId(String question) {
        PostLoginBean postLoginBean = new PostLoginBean();
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                gson.toJson(postLoginBean));
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
        Request request = new Request.Builder()//创建Request 对象。

                .url(AppApplication.host + "model/qaid/getId")//请求的url
                .addHeader("Authorization", PrefsHelper.getToken())
                .get()
                .build();
        final Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {//回调方法。形参  call接口  接口回调response。
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {//回调的方法执行在子线程。
                    Log.i("time3", System.currentTimeMillis() + "");
                    String str = response.body().string();
                    EventResp eventResp = new Gson().fromJson(str, EventResp.class);
                    String id = eventResp.getData();
                    Log.i("jsonStr", str);
                    postQuestion(id, question);
                }
            }
        });


    }

    /**
     * Last step: builds the answer request from eventId, the question id, the question,
     * modelTypeId and the instruction settings, then either answers locally with the rejection
     * message or reads the streamed answer with a blocking call on the current thread.
     */
    private void postQuestion(String qaId, String question) {


        PostQuetionBean postQuetionBean = new PostQuetionBean();
        postQuetionBean.setEventId(eventId);
        postQuetionBean.setQaId(qaId);
        postQuetionBean.setPrompt(question);
        postQuetionBean.setModelTypeId(modelTypeId);
        postQuetionBean.setIsInstruct(Integer.parseInt(mIsInstruct));
        if (mIsInstruct.equals("1")) {
            Log.i("mInstructModelTypeId", mInstructModelTypeId);
            postQuetionBean.setInstructModelTypeId(mInstructModelTypeId);
        } else {
            postQuetionBean.setInstructModelTypeId("");
        }


        Gson gson = new Gson();

        // The input is cleared on the main thread only now, after both earlier requests have
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                etSend.setText("");
            }
        });


        // A question rejected by the examine step is answered locally with the server's message,
        // and no answer request is made. mIsInstruct and mInstructModelTypeId are kept for the
        // next attempt; a rejected re-ask ends the re-ask.
        if (!pass) {
            isReAsk = false;
            generalModelBeanRecordsDTO.setQaid(qaId);
            generalModelBeanRecordsDTO.setAnswer(noPassString + "&&" + "0");

            getActivity().runOnUiThread(new Runnable() {      //使用runOnUiThread()方法包裹起要执行的语句即可
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    rl_stop_answer.setVisibility(View.GONE);
                    ll_instruct.setVisibility(View.VISIBLE);
                }
            });
            return;
        }
        // The instruction settings apply to one accepted question; they are cleared before the
        // request so the next question goes out as a plain one unless setEtSend sets them again.
        mInstructModelTypeId = "";
        mIsInstruct = "0";
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/event-stream;charset=UTF-8"),
                gson.toJson(postQuetionBean));
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();

        Request request = new Request.Builder()
                .url(AppApplication.host + "model/gpt/answer/current")
                .addHeader("Authorization", PrefsHelper.getToken())
                .post(requestBody)
                .build();
        Response response = null;

        try {
            response = httpClient.newCall(request).execute();

            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // Decoded as one text, so a character cut between two reads stays whole.
                try (Reader reader = responseBody.charStream()) {
                    char[] buffer = new char[1024];
                    int charsRead;

                    String answer = "";
                    // Each read of up to 1024 characters updates the row: a piece containing both
                    // "code" and "mes" is parsed as a JSON object whose "mes" replaces the answer
                    // so far, and any other piece is appended. Every update is posted to the main
                    // thread with its own copy of the text so far.
                    while ((charsRead = reader.read(buffer)) != -1) {
                        // Stopping is checked before each piece is used, so a stop leaves the row
                        // with the text received up to then.
                        if (!canAnswer) {
                            mPresenter.stopGeneration(qaId);
                            break;
                        }

                        String jsonStr = new String(buffer, 0, charsRead);
                        jsonStr.replaceAll(" ", "");
                        if (jsonStr.contains("code") && jsonStr.contains("mes")) {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            answer = jsonObject.getString("mes");
                        } else {
                            answer = answer + jsonStr;
                        }
                        String finalText = answer;

                        getActivity().runOnUiThread(new Runnable() {      //使用runOnUiThread()方法包裹起要执行的语句即可
                            @Override
                            public void run() {
                                generalModelBeanRecordsDTO.setAnswer(finalText);
                                generalModelBeanRecordsDTO.setModelTypeId(modelTypeId);

                                mAdapter.notifyDataSetChanged();

                            }
                        });
                    }
                    reader.close();
                    // After the stream ends or stops, the row gets its question id and the "&&0"
                    // ending that finished answers carry, and the stop bar gives way to the
                    // instruction bar.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            generalModelBeanRecordsDTO.setQaid(qaId);
                            // An answer stopped before its first piece is still null: it ends empty.
                            generalModelBeanRecordsDTO.setAnswer(Objects.toString(generalModelBeanRecordsDTO.getAnswer(), "") + "&&" + "0");

                            rl_stop_answer.setVisibility(View.GONE);
                            ll_instruct.setVisibility(View.VISIBLE);
                            //这里需要将重新提问的记录也存入reAskmap
                            if (isReAsk) {
                                // A re-asked answer becomes a new page, and the page list grows
                                // with pageCount: e.g. with pageCount 2 it becomes page 3, is
                                // selected, and its clone becomes the third entry stored for that
                                // row.
                                generalModelBeanRecordsDTO.setPageCount(generalModelBeanRecordsDTO.getPageCount() + 1);
                                generalModelBeanRecordsDTO.setPageSelect(generalModelBeanRecordsDTO.getPageCount());
                                GeneralModelBean.RecordsDTO item = new GeneralModelBean.RecordsDTO();
                                try {
                                    // A clone is stored so the page keeps its own answer, feedback
                                    // and question id when the visible row later changes.
                                    item = (GeneralModelBean.RecordsDTO) generalModelBeanRecordsDTO.clone();
                                } catch (CloneNotSupportedException e) {
                                    throw new RuntimeException(e);
                                }
                                reskRecordsDTOS.add(item);
                                // A later re-ask of the same row reads this list back in reAsk and
                                // keeps adding to it.
                                reAskmap.put(reAskPostion, reskRecordsDTOS);
                                isReAsk = false;
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                    });


                } catch (IOException e) {
                    // On a stream error the stack trace is printed and the finishing step posted
                    // above does not run.
                    e.printStackTrace(); // 处理异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace(); // 处理异常
        }


    }


    /**
     * Switches the input bar background between the rounded-top drawable, used when isPlaying is
     * true, and the plain image.
     */
    public void setInputBackground(boolean isPlaying) {
        if (isPlaying) {
            ll_input.setBackgroundResource(R.drawable.bg_input_top_radius);
        } else {
            ll_input.setBackgroundResource(R.mipmap.bg_input_top);
        }
    }

    /**
     * Creates a new ChatAdapter over mList; InStructActivity gets a header built from title,
     * describe and color, other hosts the plain adapter. The copy callback puts the text on the
     * clipboard and confirms with a toast.
     */
    public void notifyText(String title, String describe, String color) {


        if (getActivity() instanceof InStructActivity) {
            mAdapter = new ChatAdapter(mContext, mList, recyclerView, linearLayoutManager,
                    title, describe, color, this);
        } else {
            mAdapter = new ChatAdapter(mContext, mList, recyclerView, linearLayoutManager, this);

        }

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnCopyListener(new ChatAdapter.onCopyListener() {
            @Override
            public void onCopy(String text) {
                mClipboardHelper.copyText(text);
                showToast("复制成功");
            }
        });

    }

    /**
     * Restores a saved conversation: the list replaces mList, and its first row supplies the
     * header text, the model type and the event id, so the list must not be empty. With no saved
     * event id a new one is fetched.
     */
    public void notifyTextList(List<GeneralModelBean.RecordsDTO> list, String describe, String color) {
        String desc = list.get(0).getDesc();
        mList = list;
        modelTypeId = mList.get(0).getModelTypeId();
        eventId = mList.get(0).getEventId();
        if (eventId == null) {
            getEventId();
        }


        mAdapter = new ChatAdapter(mContext, mList, recyclerView, linearLayoutManager,
                desc, describe, color, this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnCopyListener(new ChatAdapter.onCopyListener() {
            @Override
            public void onCopy(String text) {
                mClipboardHelper.copyText(text);
                showToast("复制成功");
            }
        });
    }

    /**
     * Starts a new conversation: a new event id, a single placeholder row and new suggested
     * questions. The adapter is created if none exists yet, the input goes back to keyboard mode
     * with the keyboard open, and any recording ends.
     */
    public void clearText() {
        getEventId();
        mList.clear();
        mList.add(new GeneralModelBean.RecordsDTO());
        changeQuestion();
        if (mAdapter == null) {

            mAdapter = new ChatAdapter(mContext, mList, recyclerView, linearLayoutManager, this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnCopyListener(new ChatAdapter.onCopyListener() {
                @Override
                public void onCopy(String text) {
                    mClipboardHelper.copyText(text);
                    showToast("复制成功");
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();

        }
        ivVoiceOrKeyboard.setImageResource(R.mipmap.iv_voice);
        llVoice.setVisibility(View.GONE);
        etSend.requestFocus();
        etSend.setSelection(etSend.getText().length());
        AppUtils.openSoftInput(etSend);
        if (clientThread != null && clientThread.c != null && clientThread.c.recorder != null) {
            clientThread.stop();
            clientThread.c.recorder.stopRecording();
            clientThread = null;
        }
        Log.i("mIsVoiceOrKeyboard432t3", mIsVoiceOrKeyboard + "");
        mIsVoiceOrKeyboard = true;
    }

    /**
     * Host callback for the order button and instruction taps; the order button calls it without a
     * null check.
     */
    public void setOrderClick(orderClick orderClick) {
        mOrderClick = orderClick;

    }


    /**
     * Presenter result for instruction categories, shown in the horizontal list; a tap reports its
     * position with type "2".
     */
    @Override
    public void getList(List<ListAppBean> list) {
        inStructAdapter = new InStructAdapter(mContext, list,
                recyclerView_instruct, linearLayoutManagerInstruct);
        recyclerView_instruct.setLayoutManager(linearLayoutManagerInstruct);
        recyclerView_instruct.setAdapter(inStructAdapter);
        inStructAdapter.setOnClickListener(new InStructAdapter.onClickListener() {
            @Override
            public void onClick(int pos) {
                if (mOrderClick != null) {
                    mOrderClick.onClick(pos, "2");
                }
            }
        });
    }

    @Override
    public void getInstructCategorysError(String msg, int code) {
        Log.e("error", code + ";" + msg);
    }


    /**
     * Feedback problem types shown in the two-column grid built in initData; the submit button
     * reads the selection from this adapter, so it must exist before a report is submitted.
     */
    @Override
    public void getFeedBackList(List<FeedBack> list) {
        feedbackAdapter = new FeedbackAdapter(mContext, list, this);
        recyclerViewFeedBack.setLayoutManager(gridLayoutManager);
        recyclerViewFeedBack.setAdapter(feedbackAdapter);
    }

    @Override
    public void getFeedBackListError(String msg, int code) {

    }

    /**
     * Presenter result once feedback is accepted: the row picked in showFeedBack gets the feedback
     * type and the panel closes. For a row with several answer pages, the stored entry of the
     * selected page is updated too (page n at index n-1), so the mark survives paging with
     * toNextAnswer and toPreAnswer.
     */
    @Override
    public void feedback(String msg) {
        mList.get(mChatAdapterPosition).setFeedbackType(mType);
        rl_feed_back_main.setVisibility(View.GONE);
        if (getActivity() instanceof NewMainActivity) {
            ((NewMainActivity) getActivity()).feed_back_view.setVisibility(View.GONE);
            ((NewMainActivity) getActivity()).feed_back_view_bottom.setVisibility(View.GONE);
        }else{
            ((InStructActivity) getActivity()).feed_back_view .setVisibility(View.GONE);
            ((InStructActivity) getActivity()).feed_back_view_bottom.setVisibility(View.GONE);
        }
        if (mList.get(mChatAdapterPosition).getPageCount() > 1) {
            reAskmap.get(mChatAdapterPosition).get(mList.get(mChatAdapterPosition).getPageSelect() - 1).setFeedbackType(mType);
        }
        mAdapter.notifyItemChanged(mChatAdapterPosition);


    }

    /**
     * Opens a history: every stored answer gets the "&&0" ending that finished answers carry, the
     * record order is reversed, and the list goes to InStructActivity with the general history
     * title.
     */
    @Override
    public void loadQuestionInfoAdapter(HistoryList historyList) {

        List<GeneralModelBean.RecordsDTO> records = historyList.getRecords();
        for (GeneralModelBean.RecordsDTO item :
                records) {
            item.setAnswer(item.getAnswer() + "&&" + "0");
        }
        Collections.reverse(records);
        Intent intent = new Intent(mContext, InStructActivity.class);
        intent.putExtra("title", "通用历史");
        intent.putExtra("history", true);
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) records);
        startActivity(intent);
    }

    @Override
    public void loadQuestionInfoAdapterError(String msg, int code) {

    }

    /**
     * Same as the general history, but titled with the expert's name and given the expert id
     * stored by loadQuestionsByExpert(ExpertListBean).
     */
    @Override
    public void loadQuestionsByExpert(HistoryList historyList) {
        List<GeneralModelBean.RecordsDTO> records = historyList.getRecords();
        for (GeneralModelBean.RecordsDTO item :
                records) {
            item.setAnswer(item.getAnswer() + "&&" + "0");
        }
        Collections.reverse(records);
        Intent intent = new Intent(mContext, InStructActivity.class);
        intent.putExtra("title", expertTitle);
        intent.putExtra("id", expertId);
        intent.putExtra("history", true);
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) records);
        startActivity(intent);
    }

    @Override
    public void loadQuestionsByExpertError(String msg, int code) {

    }

    /**
     * Suggested questions fill the placeholder row only while no question has been asked; each is
     * followed by "&&", e.g. ["A", "B"] gives "A&&B&&". Once row 0 holds a question the result is
     * dropped.
     */
    @Override
    public void getCommonProblem(String[] problems) {
        String question=mList.get(0).getQuestion();
        if(question==null||mList.get(0).getQuestion().equals("")) {
            String str = "";
            for (int i = 0; i < problems.length; i++) {
                str = str + problems[i] + "&&";
            }
            mList.get(0).setAnswer(str);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getCommonProblemError(String msg, int code) {

    }

    @Override
    public void stopGeneration(EmptyBean emptyBean) {

    }

    @Override
    public void stopGenerationError(String msg, int code) {

    }

    /**
     * Host callback; type "1" comes from the order button with position 0, and type "2" from an
     * instruction tap with its position.
     */
    public interface orderClick {
        public void onClick(int pos, String type);

    }

    /**
     * Used in InStructActivity only, since it casts the host. The adapter shows the activity's
     * mInstructLit, while a tap reads the model type from instructBeans at the same position, so
     * both lists must be in the same order. The chosen model type is sent if the question then
     * goes out with mIsInstruct "1".
     */
    public void loadInstructLit(List<InstructBean> instructBeans) {
        Log.i("startOnline", "loadInstructLit");
        inStructAdapter2 = new InStructAdapter2(mContext, ((InStructActivity) getActivity()).mInstructLit,
                recyclerView_instruct, linearLayoutManagerInstruct);
        recyclerView_instruct.setLayoutManager(linearLayoutManagerInstruct);
        recyclerView_instruct.setAdapter(inStructAdapter2);
        inStructAdapter2.setOnClickListener(new InStructAdapter2.onClickListener() {
            @Override
            public void onClick(int pos) {
                mInstructModelTypeId = instructBeans.get(pos).getModelTypeId();
                if (mOrderClick != null) {
                    mOrderClick.onClick(pos, "2");
                }
            }
        });
    }

    /**
     * Records the row, type and question id for the feedback callback. Type 1 opens the report
     * form; any other type is sent at once with an empty description and no problem types.
     */
    public void showFeedBack(int position, int type, String qaid, String modelTypeId) {
        mChatAdapterPosition = position;
        mType = type;
        mQaid = qaid;
        if (type == 1) {
            rl_feed_back_main.setVisibility(View.VISIBLE);
            if (getActivity() instanceof NewMainActivity) {
                ((NewMainActivity) getActivity()).feed_back_view.setVisibility(View.VISIBLE);
                ((NewMainActivity) getActivity()).feed_back_view_bottom.setVisibility(View.VISIBLE);
            }else{
                ((InStructActivity) getActivity()).feed_back_view .setVisibility(View.VISIBLE);
                ((InStructActivity) getActivity()).feed_back_view_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            PostFeedBackBean postFeedBackBean = new PostFeedBackBean();
            postFeedBackBean.setDes("");
            postFeedBackBean.setFeedbackType(type);
            postFeedBackBean.setQaid(qaid);
            postFeedBackBean.setFeedbackProblemTypeId("");
            postFeedBackBean.setModelTypeId(modelTypeId);

            Gson gson = new Gson();
            String postString = gson.toJson(postFeedBackBean);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postString);
            mPresenter.feedback(requestBody);
        }

    }

    /**
     * Requests the first page of up to 100 questions of a conversation; the result arrives in
     * loadQuestionInfoAdapter(HistoryList).
     */
    public void loadQuestionInfoAdapter(String eventId) {
        PostQuestionsByExpertBean postQuestionsByExpertBean = new PostQuestionsByExpertBean();
        postQuestionsByExpertBean.setCurrent(1);
        postQuestionsByExpertBean.setSize(100);
        postQuestionsByExpertBean.setEventId(eventId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(postQuestionsByExpertBean));
        mPresenter.loadQuestionInfoAdapter(requestBody);
    }

    /**
     * Stores the expert's name and id for the history screen's title, then requests up to 100 of
     * that expert's questions by model type id.
     */
    public void loadQuestionsByExpert(ExpertListBean item) {
        expertTitle = item.getName();
        expertId = item.getId();
        PostQuestionsByExpertBean postQuestionsByExpertBean = new PostQuestionsByExpertBean();
        postQuestionsByExpertBean.setCurrent(1);
        postQuestionsByExpertBean.setSize(100);
        postQuestionsByExpertBean.setModelTypeId(item.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(postQuestionsByExpertBean));
        mPresenter.loadQuestionsByExpert(requestBody);
    }

    /**
     * Reads a row's answer aloud. Speech is cached per question id as mp3-<qaid>.mp3 in
     * AppApplication.saveFile, e.g. qaid "q1" gives .../mp3-q1.mp3; a cached file plays at once,
     * otherwise the text, without newlines and the "&&0" ending, goes to the speech service and
     * the reply is saved and played.
     */
    public void playSoundForText(int position) {

        Log.i("audiopostion0", position + "");
        String text = mList.get(position).getAnswer();
        String qaid = mList.get(position).getQaid();
        String soundPath = getVoicePath(qaid);
        File soundFile = new File(soundPath);
        if (soundFile.exists()) {
            playSoundFile(soundFile, position);
        } else {


            PostTextToSoundBean postTextToSoundBean = new PostTextToSoundBean();
            postTextToSoundBean.setUserId("");
            postTextToSoundBean.setSpeakerid(0);
            text = text.replace("\n", "");
            text = text.replace("&&0", "");
            postTextToSoundBean.setText(text);

            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"),
                    new Gson().toJson(postTextToSoundBean));
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .build();
            Request request = new Request.Builder()
                    .url(AppApplication.host + "audio/audioCompose/handler")
                    .post(requestBody)
                    .build();

            try {
                // Network and file work run on a new thread. A failure there ends it through
                // soundFailed; the surrounding try only covers starting it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Response response = null;
                        try {
                            // A failed request or an error status reaches soundFailed, which
                            // resets the row's playing mark so it can be tapped again.
                            response = okHttpClient.newCall(request).execute();
                        } catch (IOException e) {
                            soundFailed(qaid, position);
                            return;
                        }
                        // An error reply holds no speech: it is not cached.
                        if (!response.isSuccessful()) {
                            response.close();
                            soundFailed(qaid, position);
                            return;
                        }
                        ResponseBody responseBody = response.body();
                        String path = getVoicePath(qaid);
                        File cacheFile = new File(path);
                        try {
                            // The file is created before the body is written; the failure paths
                            // below delete it again through soundFailed.
                            cacheFile.createNewFile();
                        } catch (IOException e) {
                            soundFailed(qaid, position);
                            return;
                        }


                        if (responseBody != null) {
                            try {
                                outputStream = new FileOutputStream(cacheFile);
                            } catch (FileNotFoundException e) {
                                soundFailed(qaid, position);
                                return;
                            }
                            try {
                                // The whole body is read into memory and written in one go;
                                // playSoundFile then runs on this download thread.
                                outputStream.write(responseBody.bytes());
                                outputStream.close();  //流使用完成就可以关闭了
                                playSoundFile(cacheFile, position);

                            } catch (IOException e) {
                                soundFailed(qaid, position);
                            }
                        }
                    }
                }).start();

            } catch (Exception e) {
                e.printStackTrace(); // 处理异常
            }

        }

    }

    /**
     * The speech for qaid could not be had: nothing is kept in the cache and the row can be played
     * again.
     */
    private void soundFailed(String qaid, int position) {
        // Called from the download thread, so the row's playing mark is reset on the main thread.
        new File(getVoicePath(qaid)).delete();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mList.get(position).setAudioPlaying(0);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests suggested questions for the current model type; the result fills row 0 in
     * getCommonProblem.
     */
    public void changeQuestion() {
        Log.i("startOnline", "changeQuestion");
        mPresenter.getCommonProblem(modelTypeId, "3");

    }

    public void stopSound(int postion, ImageView view) {
        // Requires an earlier playSoundFile, because player is null before the first playback. The
        // arguments are not used.
        player.stop();
    }

    /**
     * Asks a row's question again in place. The first re-ask of a row stores a clone of the row
     * with its current answer as page 1 in reAskmap under the row position; the row's answer and
     * feedback are then cleared and the question goes through examineQuestion again, and
     * postQuestion adds the new answer as the next page.
     */
    public void reAsk(int pos) {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), "网络不可用，请检查网络状态");
            return;
        }
        canAnswer = true;

        rl_stop_answer.setVisibility(View.VISIBLE);
        ll_instruct.setVisibility(View.INVISIBLE);
        generalModelBeanRecordsDTO = mList.get(pos);

        reAskPostion = pos;
        isReAsk = true;
        reskRecordsDTOS = reAskmap.get(pos);
        if (reskRecordsDTOS == null) {
            reskRecordsDTOS = new ArrayList<>();
            GeneralModelBean.RecordsDTO item = new GeneralModelBean.RecordsDTO();
            try {
                item = (GeneralModelBean.RecordsDTO) generalModelBeanRecordsDTO.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
            reskRecordsDTOS.add(item);
        }
        generalModelBeanRecordsDTO.setAnswer("");
        generalModelBeanRecordsDTO.setFeedbackType(-1);
        mAdapter.notifyDataSetChanged();

        // Scrolls to the last row even when the re-asked row is earlier in the list.
        linearLayoutManager.scrollToPositionWithOffset(mList.size() - 1, Integer.MIN_VALUE);
        examineQuestion(generalModelBeanRecordsDTO.getQuestion());


        if (animationDrawableVoice != null) {
            animationDrawableVoice.stop();
        }
        llVoice.setVisibility(View.GONE);
        ivVoiceOrKeyboard.setImageResource(R.mipmap.iv_voice);
        if (clientThread != null && clientThread.c != null && clientThread.c.recorder != null) {
            clientThread.stop();
            clientThread.c.recorder.stopRecording();
            clientThread = null;
        }

    }

    /**
     * Shows the next stored answer page of a row, with its feedback and question id. pageSelect is
     * 1-based and page n sits at index n-1, so index pageSelect is the next page: e.g. pageSelect
     * 1 of 3 shows index 1 and becomes 2. On the last page nothing changes.
     */
    public void toNextAnswer(int pos) {

        GeneralModelBean.RecordsDTO item = mList.get(pos);
        int pageSelect = item.getPageSelect();
        if (pageSelect >= item.getPageCount()) {

        } else {
            List<GeneralModelBean.RecordsDTO> reskModelBeanRecordsDTOS = reAskmap.get(pos);
            item.setAnswer(reskModelBeanRecordsDTOS.get(pageSelect).getAnswer());
            item.setFeedbackType(reskModelBeanRecordsDTOS.get(pageSelect).getFeedbackType());
            item.setPageSelect(pageSelect + 1);
            item.setQaid(reskModelBeanRecordsDTOS.get(pageSelect).getQaid());
            mAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Shows the previous stored answer page: e.g. pageSelect 3 shows index 1 and becomes 2; on
     * page 1 nothing changes.
     */
    public void toPreAnswer(int pos) {

        GeneralModelBean.RecordsDTO item = mList.get(pos);
        int pageSelect = item.getPageSelect();
        if (pageSelect <= 1) {

        } else {
            List<GeneralModelBean.RecordsDTO> reskModelBeanRecordsDTOS = reAskmap.get(pos);
            item.setAnswer(reskModelBeanRecordsDTOS.get(pageSelect - 2).getAnswer());
            item.setFeedbackType(reskModelBeanRecordsDTOS.get(pageSelect - 2).getFeedbackType());
            item.setPageSelect(pageSelect - 1);
            item.setQaid(reskModelBeanRecordsDTOS.get(pageSelect - 2).getQaid());
            mAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Puts a template into the input with its bracketed parts colored. id becomes mIsInstruct, so
     * it must be a numeric string for postQuestion; color must be a value Color.parseColor
     * accepts, such as "#RRGGBB", or it throws.
     */
    public void setEtSend(String text, String color, String id) {
        mIsInstruct = id;
        // The i-th "[" is paired with the i-th "]", and each span covers both brackets; the end
        // rightIndex + 1 is exclusive. A "[" without a partner is skipped. Example: "a[b]c[d]" colors
        // 1–3 and 5–7.
        if (text.contains("[") && text.contains("]")) {
            List<Integer> leftArray = findAllIndex(text, 0, "[");
            List<Integer> rightArray = findAllIndex(text, 0, "]");
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            for (int i = 0; i < leftArray.size(); i++) {
                if (i <= rightArray.size() - 1) {
                    int leftIndex = leftArray.get(i);//起始下标
                    int rightIndex = rightArray.get(i);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
                    builder.setSpan(colorSpan, leftIndex, rightIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            etSend.setText(builder);
        } else {
            etSend.setText(text);
        }
    }

    /**
     * 寻找字符串所有的起始位置
     * param string
     * param position
     * query
     * return List<Integer>
     */
    public static List<Integer> findAllIndex(String string, int position, String query) {
        // Collects the index of each occurrence of query at or after position, one recursion level
        // per occurrence, ending when the next search gives -1. Example: "a[b]c[d]" with "[" from
        // 0 gives [1, 5]. setEtSend only calls it for text that contains query, so the first index
        // found is a real one.
        List<Integer> list = new ArrayList<>();
        if (position != -1) {
            int index = string.indexOf(query, position);
            list.add(index);
            int nextPosition = index + 1;
            nextPosition = string.indexOf(query, nextPosition);
            list.addAll(findAllIndex(string, nextPosition, query));
        }
        return list;
    }

    /**
     * Start of the input's selection, which is the cursor position when nothing is selected.
     */
    public int getIndex() {
        return etSend.getSelectionStart();
    }

    public String getText() {
        return etSend.getText().toString();
    }

    public void setText(String content) {
        etSend.setText(content);
    }

    //获取语音存储路径
    private String getVoicePath(String qaid) {
        String name = "mp3-" + qaid;
        String path = AppApplication.saveFile.getAbsolutePath() + "/" + name + ".mp3";
        Log.d("maple_log", "filePath: " + path);
        return path;
    }

    /**
     * Plays a speech file with the single shared MediaPlayer. A reused player is reset first by
     * cleanUpMediaPlayer, which also clears the playing mark on every row, so only the new row
     * ends up marked; listeners are set again each time because they capture position. Completion
     * clears that row's mark and hides the playing bar.
     */
    public void playSoundFile(File file, int position) {
        try {
            if (player == null) {
                player = new MediaPlayer();
            } else {
                cleanUpMediaPlayer();
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    Log.i("audiopostion1", position + "");
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.stop();
                    Log.i("audiopostion2", position + "");
                    mList.get(position).setAudioPlaying(0);
                    rl_playing.setVisibility(View.GONE);
                    //UI操作
                    mAdapter.notifyDataSetChanged();
                }
            });
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.setLooping(false);
            // This can run on a download thread, so the row mark and the playing bar change on the
            // main thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mList.get(position).setAudioPlaying(1);
                    rl_playing.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * reset returns the player to its idle state, where setDataSource may be called again; the
     * rows' playing marks are cleared with it.
     */
    public void cleanUpMediaPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            for (GeneralModelBean.RecordsDTO dto : mList) {
                dto.setAudioPlaying(0);
            }

            // playSoundFile may call this on a download thread: the views change on the main thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rl_playing.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                }
            });        }
    }

    /**
     * Leaving the screen stops any speech playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        cleanUpMediaPlayer();

    }
    @Override
    public void onResume() {
        super.onResume();
        if (etSend != null) {

            etSend.clearFocus(); // 清除焦点
        }
    }
}
