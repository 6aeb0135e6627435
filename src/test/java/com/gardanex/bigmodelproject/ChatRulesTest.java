/*
 * Binds chat records straight into ChatAdapter with no server, reading each holder's views to
 * check how answers split at "&&" and when a row counts as finished. The bracket test instead logs
 * in and builds the real main screen to reach its DialogueFragment, then inspects the colour spans
 * setEtSend leaves in the input.
 */
package com.gardanex.bigmodelproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.bean.GeneralModelBean;
import com.gardanex.bigmodelproject.fragment.DialogueFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the chat rests on: the "&&" marks in answers and the bracket colouring of the input.
 */
public class ChatRulesTest extends AppTest {

    /**
     * Builds a record holding only question and answer; every other field keeps its default.
     */
    private static GeneralModelBean.RecordsDTO record(String question, String answer) {
        GeneralModelBean.RecordsDTO r = new GeneralModelBean.RecordsDTO();
        r.setQuestion(question);
        r.setAnswer(answer);
        return r;
    }

    /** Binds each row of the list as the chat does and returns the holders. */
    private static List<ChatAdapter.ViewHolder> bind(List<GeneralModelBean.RecordsDTO> list) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        ChatAdapter adapter = new ChatAdapter(activity, list, null, null, null);
        List<ChatAdapter.ViewHolder> holders = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Every row is created with view type 0, so the intro card and chat rows are told
            // apart while binding, by which layouts are shown.
            ChatAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
        }
        return holders;
    }

    @Test
    public void answerMarks() {
        List<GeneralModelBean.RecordsDTO> list = new ArrayList<>();
        // Two earlier rows, one ending in "&&0" and one without any mark, and a last row standing
        // for an answer still arriving.
        list.add(record("第一问", "答完了&&0"));
        list.add(record("第二问", "没有结束标记"));
        list.add(record("第三问", "还在生成"));
        List<ChatAdapter.ViewHolder> rows = bind(list);
        // An earlier row shows the text before "&&" and its bottom bar.
        assertEquals("答完了", rows.get(0).tv_answer.getText().toString());
        assertEquals(View.VISIBLE, rows.get(0).rl_bottom.getVisibility());
        // An earlier row without the mark shows nothing.
        assertEquals("", rows.get(1).tv_answer.getText().toString());
        // The last row still growing: its text as is, no bottom bar.
        assertEquals("还在生成", rows.get(2).tv_answer.getText().toString());
        assertEquals(View.GONE, rows.get(2).rl_bottom.getVisibility());

        // Re-binding after the last answer gains "&&0" shows the row finished, so that state comes
        // from the text alone.
        list.get(2).setAnswer("还在生成，结束了&&0");
        rows = bind(list);
        assertEquals("还在生成，结束了", rows.get(2).tv_answer.getText().toString());
        assertEquals(View.VISIBLE, rows.get(2).rl_bottom.getVisibility());
    }

    @Test
    public void introCardShowsThreeQuestionsShortened() {
        List<GeneralModelBean.RecordsDTO> list = new ArrayList<>();
        // A null question makes the intro card; the answer lists its questions split at "&&", of
        // which three are shown.
        list.add(record(null, "短问题&&一二三四五六七八九十一二三四五&&第三个&&第四个&&"));
        ChatAdapter.ViewHolder card = bind(list).get(0);
        assertEquals(View.VISIBLE, card.rl_question.getVisibility());
        assertEquals(View.GONE, card.rl_chat_main.getVisibility());
        assertEquals("短问题", card.tv_text1.getText().toString());
        // The second question's 15 characters are cut to the first 14 plus "...".
        assertEquals("一二三四五六七八九十一二三四...", card.tv_text2.getText().toString());
        assertEquals("第三个", card.tv_text3.getText().toString());
    }

    @Test
    public void bracketsOfAnInstructionAreColouredInPairs() throws Exception {
        login("13800000201");
        ActivityController<NewMainActivity> screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        DialogueFragment chat = (DialogueFragment) screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogueFragment).findFirst().get();
        EditText input = chat.getView().findViewById(R.id.et_send);

        // Spans cover each bracket with its content, end exclusive: in 把[主题]写成[风格]的文案 the first
        // "[" is at 1 and its "]" at 4, giving 1 to 5, and the second pair gives 7 to 11.
        chat.setEtSend("把[主题]写成[风格]的文案", "#FF5A5A", "1");
        assertArrayEquals(new int[]{1, 5, 7, 11}, spans(input));
        // Only a closed pair is coloured: [b] gives 1 to 4, and the unclosed "[" at 5 gets no
        // span.
        chat.setEtSend("a[b]c[d", "#FF5A5A", "1");
        assertArrayEquals(new int[]{1, 4}, spans(input));
        chat.setEtSend("没有括号", "#FF5A5A", "0");
        // Text without brackets is set as given and carries no colour span.
        assertArrayEquals(new int[0], spans(input));
        assertEquals("没有括号", input.getText().toString());
        screen.pause().stop().destroy();
    }

    /** Start and end of each colour span in the input, in order. */
    private static int[] spans(EditText input) {
        Spanned text = input.getText();
        // Only ForegroundColorSpan is collected, so spans the EditText keeps for selection or
        // composing text do not count.
        ForegroundColorSpan[] found = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        int[] bounds = new int[found.length * 2];
        for (int i = 0; i < found.length; i++) {
            bounds[2 * i] = text.getSpanStart(found[i]);
            bounds[2 * i + 1] = text.getSpanEnd(found[i]);
        }
        return bounds;
    }
}
