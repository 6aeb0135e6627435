/*
 * Binds a list of chat records into rows of one shared item layout, and each row is either a
 * question-and-answer exchange or an intro card, depending on whether the record has a non-empty
 * question. Answer text is split on "&&": the last row treats the answer as still arriving until
 * it splits into exactly two parts, while earlier rows show only the first part. Feedback,
 * playback, re-ask, paging and change-question taps are forwarded to the DialogueFragment given at
 * construction. Copy goes through the onCopyListener set by setOnCopyListener. Each record's
 * audio-playing state drives the play icon and animation, and toggling it rebinds the whole list.
 */
package com.gardanex.bigmodelproject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.bigmodelproject.bean.GeneralModelBean;
import com.gardanex.bigmodelproject.fragment.DialogueFragment;
import com.gardanex.bigmodelproject.myview.AudioAnimView;
import com.gardanex.bigmodelproject.util.TiaoZiUtil;
import com.gardanex.bigmodelproject.web.event.SendTryEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    private Context mContext;
    private List<GeneralModelBean.RecordsDTO> mList;
    private onCopyListener mOnCopyListener;
    /**
     * Intro card text: title, description, and a text colour given as hex digits without the
     * leading "#". They stay empty when the first constructor is used.
     */
    String title = "";
    String des = "";
    String color = "";
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private DialogueFragment dialogueFragment;
    private List<String> answers;
    private TiaoZiUtil tiaoziUtil;

    /**
     * Leaves title, des and color empty, so intro rows show rl_robot instead of the
     * tv_top1/tv_top2 greeting and keep the fallback text colour.
     */
    public ChatAdapter(Context context, List<GeneralModelBean.RecordsDTO> list,
                       RecyclerView recyclerView, LinearLayoutManager linearLayoutManager,
                       DialogueFragment dialogueFragment) {
        mContext = context;
        this.mList = list;
        this.recyclerView = recyclerView;
        this.linearLayoutManager = linearLayoutManager;
        this.dialogueFragment = dialogueFragment;
    }

    /**
     * intro_color must be hex digits without "#", since binding prepends "#" before
     * Color.parseColor; for example "506FD3" becomes "#506FD3". A value that does not parse makes
     * Color.parseColor throw IllegalArgumentException while the intro row is bound.
     */
    public ChatAdapter(Context context, List<GeneralModelBean.RecordsDTO> list,
                       RecyclerView recyclerView, LinearLayoutManager linearLayoutManager,
                       String intro_title, String intro_des,String intro_color, DialogueFragment dialogueFragment) {
        mContext = context;
        this.mList = list;
        this.recyclerView = recyclerView;
        this.linearLayoutManager = linearLayoutManager;
        this.title = intro_title;
        this.des = intro_des;
        this.dialogueFragment = dialogueFragment;
        this.color = intro_color;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Every visibility in both branches is set explicitly because holders are recycled between
     * answer rows and intro rows. The click listeners read mList at the position given to this
     * bind.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null or empty question marks the record as an intro card. Anything else is an answer
        // row.
        if (mList.get(position).getQuestion() != null && !mList.get(position).getQuestion().equals("")) {
            //答案
            holder.tv_page_info.setText(mList.get(position).getPageSelect() + "/" + mList.get(position).getPageCount());
            if (mList.get(position).getPageCount() > 1) {
                holder.ll_page.setVisibility(View.VISIBLE);
            } else {
                holder.ll_page.setVisibility(View.GONE);
            }
            holder.tv_question.setTextIsSelectable(true);
            holder.rl_chat_main.setVisibility(View.VISIBLE);
            holder.tv_top1.setVisibility(View.GONE);
            holder.tv_top2.setVisibility(View.GONE);
            holder.rl_question.setVisibility(View.GONE);
            holder.rl_robot.setVisibility(View.GONE);
            holder.tv_robot.setVisibility(View.GONE);

            String answerText = mList.get(position).getAnswer();
            // Starting from an empty array means a null or empty answer fails every strings.length
            // check below and falls into the no-match branches.
            String[] strings = new String[0];
            if (answerText != null && !answerText.equals("")) {
                // "text&&more" splits into two parts and counts as complete. Text without "&&"
                // gives one part, and "a&&b&&c" gives three.
                strings = answerText.split("&&");
            }
            holder.tv_question.setText(mList.get(position).getQuestion());

            holder.ll_robot.setVisibility(View.VISIBLE);
            // Feedback type 1 turns the step-on icon red, type 0 turns the support icon red, and
            // any other value resets both to the default icons.
            if (mList.get(position).getFeedbackType() == 1) {//踩
                holder.iv_chat_stepon.setImageResource(R.drawable.iv_chat_stepon_red);
                holder.iv_chat_good.setImageResource(R.mipmap.iv_chat_support);
            } else if (mList.get(position).getFeedbackType() == 0) {
                holder.iv_chat_stepon.setImageResource(R.mipmap.iv_chat_stepon);
                holder.iv_chat_good.setImageResource(R.drawable.iv_chat_support_red);
            } else {
                holder.iv_chat_good.setImageResource(R.mipmap.iv_chat_support);
                holder.iv_chat_stepon.setImageResource(R.mipmap.iv_chat_stepon);
            }
            // Only the last row is treated as one whose answer may still be arriving.
            if (position == mList.size() - 1) {
                // Exactly two parts: show the first part, hide the cursor and show the bottom bar.
                // With three parts the last row still takes the else branch and shows the raw
                // text.
                if (strings.length == 2) {//末尾最后一个问题，有匹配
                    holder.tv_answer.setText(strings[0]);
                    holder.tv_answer.setCursorVisible(false);
                    holder.rl_bottom.setVisibility(View.VISIBLE);
                    holder.tv_bottom.setVisibility(View.VISIBLE);
                } else {
                    // The raw text, including any "&&", is shown with the cursor held at its end
                    // by setSelection. The bottom bar stays hidden.
                    if (answerText != null && !answerText.equals("")) {
                        holder.tv_answer.setCursorVisible(true);
                        holder.tv_answer.requestFocus();
                        holder.tv_answer.setText(answerText);
                        holder.tv_answer.setSelection(answerText.length());

                        //每15的倍数
                        if (answerText.length() % 15 == 0) {
                            holder.tv_answer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    linearLayoutManager
                                            .setStackFromEnd(true);//调用这个方法指定显示最后一条
                                    linearLayoutManager
                                            .scrollToPositionWithOffset(mList.size() - 1,
                                                    Integer.MIN_VALUE);
                                }
                            }, 1200);
                        }

                        holder.rl_bottom.setVisibility(View.GONE);
                        holder.tv_bottom.setVisibility(View.GONE);
                    } else {
                        holder.tv_answer.setText("");
                        holder.tv_answer.setCursorVisible(true);
                        holder.tv_answer.requestFocus();
                        holder.rl_bottom.setVisibility(View.GONE);
                        holder.tv_bottom.setVisibility(View.GONE);
                    }
                }
            } else {
                // On earlier rows a single part shows an empty answer. So a non-empty answer
                // without "&&", such as "hello", is blank here, while "hello&&x" shows "hello".
                if (strings.length > 1) {//有匹配 且不是最后一个
                    holder.tv_answer.setText(strings[0]);
                } else {
                    holder.tv_answer.setText("");
                }
                holder.tv_answer.setCursorVisible(false);
                holder.rl_bottom.setVisibility(View.VISIBLE);
                holder.tv_bottom.setVisibility(View.VISIBLE);
            }


            // Ignored once feedback is 0 or 1. Otherwise the fragment gets type 1. The icon is not
            // changed here, so it turns red only when a later bind sees the stored feedback type.
            holder.iv_chat_stepon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.get(position).getFeedbackType() == 0 || mList.get(position).getFeedbackType() == 1) {
                        return;
                    }
                    dialogueFragment.showFeedBack(position, 1, mList.get(position).getQaid(), mList.get(position).getModelTypeId());
                }
            });


            holder.iv_chat_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 makes a second tap send type 2 and reset the icon. Type 1 makes the
                    // tap do nothing. Otherwise the tap sends type 0 and turns the icon red at
                    // once, before any rebind.
                    if (mList.get(position).getFeedbackType() == 0 || mList.get(position).getFeedbackType() == 1) {//踩过后，不能点赞
                        if (mList.get(position).getFeedbackType() == 0) {
                            dialogueFragment.showFeedBack(position, 2, mList.get(position).getQaid(), mList.get(position).getModelTypeId());
                            holder.iv_chat_good.setImageResource(R.mipmap.iv_chat_support);
                        }
                        return;
                    }
                    dialogueFragment.showFeedBack(position, 0, mList.get(position).getQaid(), mList.get(position).getModelTypeId());
                    holder.iv_chat_good.setImageResource(R.drawable.iv_chat_support_red);
                }
            });

            holder.iv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies what tv_answer currently shows, which is the first part on a finished
                    // row or the raw streaming text on the last row. This calls mOnCopyListener
                    // without a null check, so setOnCopyListener must run before the tap.
                    mOnCopyListener.onCopy(holder.tv_answer.getText().toString());
                }
            });
            holder.tv_question.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnCopyListener.onCopy(holder.tv_question.getText().toString());
                    // Returning false does not consume the long press, so the selectable
                    // TextView's own long-press handling still runs after the copy.
                    return false;
                }
            });

            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 0 sets 2 and asks the fragment to play. Any other state stops the
                    // fragment's player and sets 0. notifyDataSetChanged rebinds every row so the
                    // audio block at the end of this method redraws the icons. Because state 2
                    // leaves the button unclickable, the stop path is reached from other states
                    // such as 1.
                    if (mList.get(position).getAudioPlaying() == 0) {//判断播放的是否是一个，修改动画，执行播放音频

                        mList.get(position).setAudioPlaying(2);
                        dialogueFragment.playSoundForText(position);
                        notifyDataSetChanged();
                    } else {
                        dialogueFragment.cleanUpMediaPlayer();
                        mList.get(position).setAudioPlaying(0);
                        notifyDataSetChanged();
                    }

                }
            });

            // Re-ask and the left and right pager arrows only pass this row's position to the
            // fragment, which changes the records. The adapter redraws only when it is notified.
            holder.iv_reAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogueFragment.reAsk(position);
                }
            });

            holder.iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogueFragment.toNextAnswer(position);
                }
            });
            holder.iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogueFragment.toPreAnswer(position);
                }
            });
        } else {//非正常模式
            holder.tv_robot.setVisibility(View.GONE);
            holder.rl_chat_main.setVisibility(View.GONE);
            holder.ll_robot.setVisibility(View.GONE);
            holder.ll_page.setVisibility(View.GONE);
            holder.rl_question.setVisibility(View.VISIBLE);

            // A non-empty title shows the greeting lines. An empty title shows rl_robot instead.
            if (title != null && !title.equals("")) {
                holder.ll_robot.setVisibility(View.GONE);
                holder.tv_top1.setVisibility(View.VISIBLE);
                holder.tv_top2.setVisibility(View.VISIBLE);
                holder.rl_robot.setVisibility(View.GONE);
            } else {
                holder.ll_robot.setVisibility(View.GONE);
                holder.tv_top1.setVisibility(View.GONE);
                holder.tv_top2.setVisibility(View.GONE);
                holder.rl_robot.setVisibility(View.VISIBLE);
            }
            // The greeting text is set even when title is empty, but then tv_top1 stays hidden.
            holder.tv_top1.setText("您好，我是基于天地大模型的" + title);


            // Suggestions always come from the first record's answer, whatever this row's position
            // is. Up to three "&&" parts are used, and any beyond the third are ignored.
            if (mList.get(0).getAnswer() != null && !mList.get(0).getAnswer().equals("")) {
                String[] strings = mList.get(0).getAnswer().split("&&");
                if (strings.length > 0) {
                    // The label is truncated by formatChangeQuestion, but the try buttons below
                    // post the full part.
                    holder.tv_text1.setText(formatChangeQuestion(strings[0]));
                }
                if (strings.length > 1) {
                    holder.tv_text2.setText(formatChangeQuestion(strings[1]));
                }
                if (strings.length > 2) {
                    holder.tv_text3.setText(formatChangeQuestion(strings[2]));
                }

                // Each try button posts a SendTryEvent with the untruncated suggestion and the
                // current title on the default EventBus. The length guard keeps a button inert
                // when its part does not exist.
                holder.iv_try1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (strings.length > 0) {
                            EventBus.getDefault().post(new SendTryEvent(strings[0], title));
                        }
                    }
                });
                holder.iv_try2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (strings.length > 1) {
                            EventBus.getDefault().post(new SendTryEvent(strings[1], title));
                        }
                    }
                });
                holder.iv_try3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (strings.length > 2) {
                            EventBus.getDefault().post(new SendTryEvent(strings[2], title));
                        }
                    }
                });
            } else {
                // With no suggestions in the first record, a fixed set of three sample questions
                // and a text colour are chosen by whether the title contains the given keyword.
                if (title != null && title.contains("法律")) {
                    holder.tv_text1.setText("骑电动车必须戴头盔吗？");
                    holder.tv_text2.setText("签劳动合同的注意事项有哪些");
                    holder.tv_text3.setText("彩礼是夫妻的公有财产吗？");
                    holder.tv_top1.setTextColor(Color.parseColor("#506FD3"));
                    holder.ll_robot.setVisibility(View.GONE);
                } else {
                    holder.tv_text1.setText("请帮我生成一个中秋主题的对联");
                    holder.tv_text2.setText("为我写一首关于爱情的七言绝句");
                    holder.tv_text3.setText("写一首生日快乐的藏头诗");
                    holder.tv_top1.setTextColor(Color.parseColor("#C6862F"));
                    holder.ll_robot.setVisibility(View.GONE);
                }
            }

            holder.tv_top2.setText(des);
            // A non-empty color replaces the fallback colour set above, with "#" prepended. For
            // example "C6862F" becomes "#C6862F".
            if (color != null && !color.equals("")) {
                holder.tv_top1.setTextColor(Color.parseColor("#" + color));
            }


            // Getting a new batch of suggestions is delegated entirely to the fragment.
            holder.iv_change_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogueFragment.changeQuestion();
                }
            });
        }

        // Runs for both row kinds. State 1 shows pause and the animation and stays tappable. State
        // 2 looks the same but is made unclickable; this runs after setOnClickListener, which
        // would otherwise make it clickable again. Any other state shows the play icon and hides
        // the animation.
        holder.audioAnimView1.startAnim();
        if (mList.get(position).getAudioPlaying() == 1) {
            holder.iv_play.setImageResource(R.mipmap.pause);
            holder.audioAnimView1.setVisibility(View.VISIBLE);
            Log.i("getAudioPlaying()1", "" + mList.get(position).getAudioPlaying());
            holder.iv_play.setClickable(true);
        } else if (mList.get(position).getAudioPlaying() == 2) {
            holder.iv_play.setImageResource(R.mipmap.pause);
            holder.audioAnimView1.setVisibility(View.VISIBLE);
            Log.i("getAudioPlaying()2", "" + mList.get(position).getAudioPlaying());
            holder.iv_play.setClickable(false);
        } else {
            holder.iv_play.setImageResource(R.mipmap.iv_chat_voice_play);
            holder.audioAnimView1.setVisibility(View.GONE);
            holder.iv_play.setClickable(true);
        }


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Must be set before any copy tap or question long press, since those handlers call the
     * listener directly.
     */
    public void setOnCopyListener(onCopyListener onCopyListener) {
        mOnCopyListener = onCopyListener;
    }

    /**
     * Looks up every view of item_chat once per holder. The same holder serves both answer rows
     * and intro rows, which are switched by visibility alone.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_robot;
        TextView tv_robot;
        TextView tv_question;
        /**
         * An EditText is used so the cursor and setSelection can mark the end of text that is
         * still arriving.
         */
        EditText tv_answer;
        ImageView iv_chat_stepon;
        ImageView iv_copy;
        ImageView iv_chat_good;
        LinearLayout ll_robot;
        RelativeLayout rl_robot;
        ImageView iv_play;
        AudioAnimView audioAnimView1;
        TextView tv_bottom;
        RelativeLayout rl_bottom;

        RelativeLayout rl_question;
        TextView tv_text1;
        TextView tv_text2;
        TextView tv_text3;
        TextView tv_top1;
        TextView tv_top2;
        RelativeLayout rl_chat_main;
        ImageView iv_try1;
        ImageView iv_try2;
        ImageView iv_try3;
        TextView iv_change_question;
        ImageView iv_reAsk;
        LinearLayout ll_page;

        TextView tv_page_info;
        ImageView iv_right;
        ImageView iv_left;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_robot = itemView.findViewById(R.id.iv_robot);
            tv_robot = itemView.findViewById(R.id.tv_robot);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            ll_robot = itemView.findViewById(R.id.ll_robot);
            rl_robot = itemView.findViewById(R.id.rl_robot);
            tv_bottom = itemView.findViewById(R.id.tv_bottom);
            rl_bottom = itemView.findViewById(R.id.rl_bottom);

            rl_question = itemView.findViewById(R.id.rl_question);
            iv_try1 = itemView.findViewById(R.id.iv_try1);
            iv_try2 = itemView.findViewById(R.id.iv_try2);
            iv_try3 = itemView.findViewById(R.id.iv_try3);
            tv_text1 = itemView.findViewById(R.id.tv_text1);
            tv_text2 = itemView.findViewById(R.id.tv_text2);
            tv_text3 = itemView.findViewById(R.id.tv_text3);
            tv_top1 = itemView.findViewById(R.id.tv_top1);
            tv_top2 = itemView.findViewById(R.id.tv_top2);
            rl_chat_main = itemView.findViewById(R.id.rl_chat_main);

            iv_chat_stepon = itemView.findViewById(R.id.iv_chat_stepon);
            iv_copy = itemView.findViewById(R.id.iv_copy);
            iv_chat_good = itemView.findViewById(R.id.iv_chat_good);
            iv_play = itemView.findViewById(R.id.iv_play);
            audioAnimView1 = itemView.findViewById(R.id.audioAnimView1);
            iv_change_question = itemView.findViewById(R.id.iv_change_question);
            iv_reAsk = itemView.findViewById(R.id.iv_reAsk);
            ll_page = itemView.findViewById(R.id.ll_page);

            tv_page_info = itemView.findViewById(R.id.tv_page_info);
            iv_right = itemView.findViewById(R.id.iv_right);
            iv_left = itemView.findViewById(R.id.iv_left);

        }
    }

    /**
     * Receives the text of the tapped or long-pressed view as a plain String.
     */
    public interface onCopyListener {
        void onCopy(String text);
    }

    /**
     * Keeps at most 14 characters and appends "..." when cut. A 20-character question becomes its
     * first 14 characters plus "...", 17 in all, while 14 or fewer are returned unchanged. The
     * argument must be non-null. Parts from String.split never are.
     */
    String formatChangeQuestion(String question) {
        String formatQuestion = question;
        if (question.length() > 14) {
            formatQuestion = question.substring(0, 14) + "...";
        }
        return formatQuestion;
    }
}
