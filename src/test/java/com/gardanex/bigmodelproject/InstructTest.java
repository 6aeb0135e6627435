/*
 * Drives InStructActivity, the expert screen with an instruction bar above a DialogueFragment, and
 * the general mode of the same activity reached from the main screen. openExpert logs in, starts
 * the activity with title, id, describe and color extras, and waits for the two loaded
 * instructions. The tests check that choosing an instruction fills the input with coloured bracket
 * spans, and that only the next sent question carries the instruct fields, read from the server's
 * last answer request. They also cover how the delete key treats bracketed placeholders, and the
 * static findAllIndex of both classes. Rows come from MainScreenTest.row.
 */
package com.gardanex.bigmodelproject;

import static com.gardanex.bigmodelproject.MainScreenTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.bigmodelproject.activity.instruct.InStructActivity;
import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.fragment.DialogueFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

public class InstructTest extends AppTest {
    /**
     * The placeholder's '[' is at index 13 and ']' at 18 in this 19-character text, so its span
     * reads "13-19", with both brackets inside.
     */
    private static final String CLAUSE = "请分析这条合同条款的风险：[条款内容]";

    private InStructActivity openExpert(String phone) throws Exception {
        login(phone);
        // The id "2" comes back as modelTypeId and instructModelTypeId, and the colour "EC5B5B"
        // comes back as the span colour.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InStructActivity.class)
                .putExtra("title", "法律顾问").putExtra("id", "2")
                .putExtra("describe", "合同、劳动、婚姻家庭等法律问题").putExtra("color", "EC5B5B");
        InStructActivity screen = Robolectric.buildActivity(InStructActivity.class, intent).setup().get();
        RecyclerView bar = screen.findViewById(R.id.recyclerView_instruct);
        // Waits until the bar's adapter is replaced by InStructAdapter2 holding two instructions,
        // so the clicks that follow hit loaded rows.
        waitUntil(() -> bar.getAdapter() instanceof InStructAdapter2 && bar.getAdapter().getItemCount() == 2);
        return screen;
    }

    private static EditText input(InStructActivity screen) {
        return screen.findViewById(R.id.et_send);
    }

    /** The [start, end) ranges and colours of the text's ForegroundColorSpans. */
    private static String spans(CharSequence text) {
        StringBuilder out = new StringBuilder();
        Spanned spanned = (Spanned) text;
        for (ForegroundColorSpan s : spanned.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // Each span is written as "start-end:RRGGBB". The mask drops alpha and %06X keeps
            // leading zeros; entries are space-separated and follow getSpans order, and no spans
            // gives "".
            out.append(spanned.getSpanStart(s)).append('-').append(spanned.getSpanEnd(s))
                    .append(String.format(":%06X ", s.getForegroundColor() & 0xFFFFFF));
        }
        return out.toString().trim();
    }

    private static JsonObject lastAnswerRequest() {
        String[] last = null;
        // Keeps the last request whose path ends with the answer endpoint and parses its body from
        // index 2 as JSON; if there is none, last stays null and the parse throws.
        for (String[] r : server.requests()) if (r[1].endsWith("model/gpt/answer/current")) last = r;
        return JsonParser.parseString(last[2]).getAsJsonObject();
    }

    private static void send(InStructActivity screen, String prompt) {
        int before = server.answers().size();
        // A null prompt sends whatever the input already holds.
        if (prompt != null) input(screen).setText(prompt);
        screen.findViewById(R.id.iv_send).performClick();
        // Done when the server has a new answer and the instruction bar is visible again.
        waitUntil(() -> server.answers().size() > before
                && screen.findViewById(R.id.ll_instruct).getVisibility() == View.VISIBLE);
    }

    @Test
    public void expertInstructionGoesIntoTheInputAndMarksOnlyTheNextQuestion() throws Exception {
        InStructActivity screen = openExpert("13800000201");
        assertEquals("法律顾问", screen.tv_title.getText().toString());
        RecyclerView chat = screen.dialogueFragment.getView().findViewById(R.id.recyclerView);
        chat.performClick(); // hides the keyboard under this host too
        TextView intro = row(chat, 0).findViewById(R.id.tv_top1);
        assertTrue(intro.getText().toString().startsWith("您好，我是基于"));
        assertTrue(intro.getText().toString().endsWith("的法律顾问"));
        RecyclerView bar = screen.findViewById(R.id.recyclerView_instruct);
        assertEquals("条款风险", ((TextView) row(bar, 0).findViewById(R.id.tv)).getText().toString());

        row(bar, 0).performClick();
        assertEquals(CLAUSE, input(screen).getText().toString());
        // Only the bracketed placeholder is coloured, in the colour from the intent.
        assertEquals("13-19:EC5B5B", spans(input(screen).getText()));

        send(screen, null);
        JsonObject asked = lastAnswerRequest();
        assertEquals(CLAUSE, asked.get("prompt").getAsString());
        // An instructed question is sent with isInstruct 1 and the expert id in both id fields.
        assertEquals(1, asked.get("isInstruct").getAsInt());
        assertEquals("2", asked.get("instructModelTypeId").getAsString());
        assertEquals("2", asked.get("modelTypeId").getAsString());

        send(screen, "再问一个");
        asked = lastAnswerRequest();
        // The mark lasts for one question: a typed follow-up goes out with isInstruct 0 and an
        // empty instructModelTypeId.
        assertEquals(0, asked.get("isInstruct").getAsInt());
        assertEquals("", asked.get("instructModelTypeId").getAsString());
    }

    @Test
    public void orderButtonOpensThePopupAndUseFillsTheInput() throws Exception {
        InStructActivity screen = openExpert("13800000202");
        screen.findViewById(R.id.tv_order).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        // In expert mode the popup hides its category titles and lists only instructions.
        assertEquals(View.GONE, content.findViewById(R.id.recyclerView_title).getVisibility());
        View first = row(content.findViewById(R.id.recyclerView_content), 0);
        TextView text = first.findViewById(R.id.tv_content);
        assertEquals(CLAUSE, text.getText().toString());
        assertEquals("13-19:EC5B5B", spans(text.getText()));

        first.findViewById(R.id.tv_use).performClick();
        // Use closes the popup and fills the input exactly as a bar tap does.
        assertFalse(pop.isShowing());
        assertEquals(CLAUSE, input(screen).getText().toString());
        send(screen, null);
        assertEquals(1, lastAnswerRequest().get("isInstruct").getAsInt());
        assertEquals("2", lastAnswerRequest().get("instructModelTypeId").getAsString());
    }

    @Test
    public void deleteCannotSplitABracketButDeletesElsewhere() throws Exception {
        InStructActivity screen = openExpert("13800000203");
        row(screen.findViewById(R.id.recyclerView_instruct), 0).performClick();
        EditText input = input(screen);
        int open = CLAUSE.indexOf('[');
        // With the cursor at 19 (right after ']') and at 14 (right after '['), delete is
        // swallowed: dispatchKeyEvent returns false and the text stays whole.
        for (int cursor : new int[]{CLAUSE.length(), open + 1}) {
            input.requestFocus();
            input.setSelection(cursor);
            assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
            assertEquals(CLAUSE, input.getText().toString());
        }
        input.requestFocus();
        // With the cursor at 13, before '[', delete removes the '：' at index 12.
        input.setSelection(open);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(CLAUSE.replace("：", ""), input.getText().toString());

        input.setText("你好");
        input.requestFocus();
        input.setSelection(2);
        // Text without brackets deletes normally: one character from the end.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("你", input.getText().toString());
    }

    @Test
    public void generalModeListsCategoriesAndATapOpensItsInstructions() throws Exception {
        login("13800000204");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // A getInfo request shows the main screen has loaded before the order button is used.
        waitUntil(() -> server.count("model/modelType/getInfo") > 0);
        main.findViewById(R.id.tv_order).performClick();
        Intent general = shadowOf(main).getNextStartedActivity();
        InStructActivity screen = Robolectric.buildActivity(InStructActivity.class, general).setup().get();
        RecyclerView bar = screen.findViewById(R.id.recyclerView_instruct);
        // General mode lists three categories with InStructAdapter and shows no popup until one is
        // tapped.
        waitUntil(() -> bar.getAdapter() instanceof InStructAdapter && bar.getAdapter().getItemCount() == 3);
        assertEquals("职场办公", ((TextView) row(bar, 1).findViewById(R.id.tv)).getText().toString());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        row(bar, 1).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView titles = content.findViewById(R.id.recyclerView_title);
        assertEquals(View.VISIBLE, titles.getVisibility());
        int chosen = row(titles, 1).findViewById(R.id.iv).getLayoutParams().width;
        // The chosen category's icon is laid out wider than the others.
        assertTrue(chosen > row(titles, 0).findViewById(R.id.iv).getLayoutParams().width);
        View first = row(content.findViewById(R.id.recyclerView_content), 0);
        assertEquals("工作周报", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The first instruction in this category colours its placeholder 2-10.
        assertEquals("2-10:7B61FF", spans(((TextView) first.findViewById(R.id.tv_content)).getText()));
    }

    @Test
    public void findAllIndexGivesEveryPlaceOrMinusOne() {
        assertEquals(Arrays.asList(1, 5), InStructActivity.findAllIndex("a[b]c[d]", 0, "["));
        // Every occurrence is listed, including adjacent ones: "[[a][" gives 0, 1 and 4. No match,
        // including in an empty string, gives a single -1.
        assertEquals(Arrays.asList(0, 1, 4), InStructActivity.findAllIndex("[[a][", 0, "["));
        assertEquals(Collections.singletonList(-1), InStructActivity.findAllIndex("abc", 0, "["));
        assertEquals(Arrays.asList(3, 7), DialogueFragment.findAllIndex("ab[]cd[]", 0, "]"));
        assertEquals(Collections.singletonList(-1), DialogueFragment.findAllIndex("", 0, "]"));
    }

    @Test
    public void bracketsPairInOrderAndALoneOneStaysPlain() throws Exception {
        InStructActivity screen = openExpert("13800000205");
        DialogueFragment chat = screen.dialogueFragment;
        chat.setEtSend("[a][b]", "#EC5B5B", "1");
        // Brackets pair in order, so "[a][b]" gives 0-3 and 3-6.
        assertEquals("0-3:EC5B5B 3-6:EC5B5B", spans(input(screen).getText()));
        chat.setEtSend("x[a]y[b", "#EC5B5B", "1");
        // In "x[a]y[b" only the closed pair is coloured; the lone '[' at 5 stays plain, and text
        // with no brackets has no spans.
        assertEquals("1-4:EC5B5B", spans(input(screen).getText()));
        chat.setEtSend("无括号", "#EC5B5B", "1");
        assertEquals("", spans(input(screen).getText()));
    }
}
