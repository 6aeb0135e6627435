/*
 * Tests the main screen after a real login against the test server: tab switching, the expert
 * list, the history drawer with experts and past conversations, the personal drawer, logging out
 * and an expired session. openMain logs in and waits for the screen's first model/event/getId
 * request before handing the screen over. ask sends a chat question and waits for its whole
 * answer. row lays a list out at a fixed 1080 by 1920 size so a row can be reached, and next reads
 * the class of the next started screen. Many checks compare the server's request counts before and
 * after an action.
 */
package com.gardanex.bigmodelproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.bigmodelproject.activity.AboutActivity;
import com.gardanex.bigmodelproject.activity.AccountAndSafeActivity;
import com.gardanex.bigmodelproject.activity.XiYiActivity;
import com.gardanex.bigmodelproject.activity.instruct.InStructActivity;
import com.gardanex.bigmodelproject.activity.login.LoginPhoneActivity;
import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.activity.question.view.QuestionActivity;
import com.gardanex.bigmodelproject.bean.GeneralModelBean;
import com.gardanex.bigmodelproject.fragment.expert.ExpertModelFragment;
import com.gardanex.bigmodelproject.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import okhttp3.Request;

public class MainScreenTest extends AppTest {

    /**
     * Waits for at least one model/event/getId request, so each test starts with the screen's
     * start-up call already counted.
     */
    private NewMainActivity openMain(String phone) throws Exception {
        login(phone);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitUntil(() -> server.count("model/event/getId") > 0);
        return main;
    }

    /** The row at pos of a list, after laying the list out as a screen would. */
    static View row(RecyclerView list, int pos) {
        // A RecyclerView in a test has no size until it is measured and laid out, and before that
        // it holds no view holders. A layout at 1080 by 1920 creates holders for the rows that
        // fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String next(Activity from) {
        // Consumes the next started intent, so two calls in a row see two different starts.
        // Returns null when nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Asks in the main screen's chat as a user does and waits for the whole answer. */
    static void ask(Activity screen, String question) {
        ((EditText) screen.findViewById(R.id.et_send)).setText(question);
        screen.findViewById(R.id.iv_send).performClick();
        // Waits for two things: the server has answered this exact question, and the instruction
        // bar is visible again.
        waitUntil(() -> server.answers().stream().anyMatch(a -> a.question().equals(question))
                && screen.findViewById(R.id.ll_instruct).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chatTabShowsAndTabsSwitch() throws Exception {
        NewMainActivity main = openMain("13800000101");
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The chat tab is page 0 and the expert tab is page 1. The two underline views show which
        // tab is selected.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.et_send).isShown());
        main.findViewById(R.id.ll_expert_model).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_expert_model).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.view_dialogue).getVisibility());
        main.findViewById(R.id.ll_dialogue).performClick();
        assertEquals(0, pager.getCurrentItem());

        int events = server.count("model/event/getId");
        // The new-dialog button asks the server for a fresh event id.
        main.findViewById(R.id.iv_create_dialog).performClick();
        waitUntil(() -> server.count("model/event/getId") > events);

        // The chat's instruction button opens the general model's instruction screen.
        waitUntil(() -> server.count("model/modelType/getInfo") > 0);
        main.findViewById(R.id.tv_order).performClick();
        Intent general = shadowOf(main).getNextStartedActivity();
        assertEquals(InStructActivity.class.getName(), general.getComponent().getClassName());
        // The general model's instruction screen gets id 1, while the first expert below gets id
        // 2.
        assertTrue(general.getStringExtra("title").contains("通用"));
        assertEquals("1", general.getStringExtra("id"));
    }

    @Test
    public void expertTabListsExpertsButTheFirstModelAndOpensOne() throws Exception {
        // A pager may make the page visible before its view is made; the view then loads the list.
        new ExpertModelFragment().setUserVisibleHint(true);
        NewMainActivity main = openMain("13800000102");
        main.findViewById(R.id.ll_expert_model).performClick();
        Fragment experts = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExpertModelFragment).findFirst().get();
        RecyclerView list = experts.getView().findViewById(R.id.recyclerView);
        // Three experts are listed. The first model, reached from the chat tab, is not among them.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        View first = row(list, 0);
        assertEquals("法律顾问", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The name is drawn in the expert's own colour, 0xFFEC5B5B. The same colour reaches the
        // instruction screen as the hex string EC5B5B, without the alpha byte.
        assertEquals(0xFFEC5B5B, ((TextView) first.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals("教育辅导", ((TextView) row(list, 2).findViewById(R.id.tv_name)).getText().toString());

        first.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(InStructActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("法律顾问", open.getStringExtra("title"));
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("合同、劳动、婚姻家庭等法律问题", open.getStringExtra("describe"));
        assertEquals("EC5B5B", open.getStringExtra("color"));
    }

    @Test
    public void historyDrawerListsExpertsAndConversationsAndOpensThem() throws Exception {
        NewMainActivity main = openMain("13800000103");
        ask(main, "第一个问题");
        int events = server.count("model/event/getId");
        main.findViewById(R.id.iv_create_dialog).performClick();
        // Records the tap time so the wait below lasts at least 500 ms of real time.
        long tapped = System.currentTimeMillis();
        // The new id is read from the reply on OkHttp's thread: give the reply time to land.
        waitUntil(() -> server.count("model/event/getId") > events && System.currentTimeMillis() - tapped > 500);
        ask(main, "第二个问题");

        // Opens the history drawer, whose expert list and conversation list both fill from the
        // server.
        main.findViewById(R.id.iv_history).performClick();
        RecyclerView experts = main.findViewById(R.id.recyclerView_left);
        RecyclerView talks = main.findViewById(R.id.recyclerView_left_history);
        waitUntil(() -> experts.getAdapter().getItemCount() == 3 && talks.getAdapter().getItemCount() >= 2);
        assertEquals("法律顾问", ((TextView) row(experts, 0).findViewById(R.id.tv_expert)).getText().toString());
        // The newest conversation comes first, so row 0 holds the second question and row 1 the
        // first.
        assertEquals("第二个问题", ((TextView) row(talks, 0).findViewById(R.id.tv_title)).getText().toString());

        // Opening a past conversation passes its records with the history flag set. Its one
        // record's answer ends with the marker &&0.
        row(talks, 1).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(InStructActivity.class.getName(), history.getComponent().getClassName());
        assertTrue(history.getBooleanExtra("history", false));
        List<GeneralModelBean.RecordsDTO> records = history.getParcelableArrayListExtra("list");
        assertEquals(1, records.size());
        assertEquals("第一个问题", records.get(0).getQuestion());
        assertTrue(records.get(0).getAnswer().endsWith("&&0"));

        // The past conversation opens with its records and asks for no common questions on resume.
        InStructActivity past = Robolectric.buildActivity(InStructActivity.class, history).setup().get();
        // dialogueFragment is read straight off the screen to reach the chat list.
        RecyclerView chat = past.dialogueFragment.getView().findViewById(R.id.recyclerView);
        assertEquals(1, chat.getAdapter().getItemCount());
        waitUntil(() -> server.count("model/modelInstructClassifi/getList") > 0);
        int problems = server.count("model/modelType/getCommonProblem");
        // One second of looper time brings no new common-problem request, which shows the history
        // screen skips that request on resume.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(problems, server.count("model/modelType/getCommonProblem"));
        assertEquals("第一个问题", ((TextView) row(chat, 0).findViewById(R.id.tv_question)).getText().toString());

        // Tapping an expert in the drawer also opens its instruction screen in history mode.
        row(experts, 0).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent expert = shadowOf(main).getNextStartedActivity();
        assertEquals("法律顾问", expert.getStringExtra("title"));
        assertEquals("2", expert.getStringExtra("id"));
        assertTrue(expert.getBooleanExtra("history", false));
    }

    @Test
    public void myDrawerShowsTheUserAndOpensEachRow() throws Exception {
        NewMainActivity main = openMain("13800000104");
        main.findViewById(R.id.iv_my).performClick();
        TextView id = main.findViewById(R.id.tv_id);
        waitUntil(() -> id.getText().toString().contains(PrefsHelper.getGardanexId()));
        // rows[i] pairs with screens[i]. next consumes each intent, so every click is checked on
        // its own.
        int[] rows = {R.id.ll_about, R.id.ll_account, R.id.ll_feedback, R.id.ll_privacy};
        Class<?>[] screens = {AboutActivity.class, AccountAndSafeActivity.class, QuestionActivity.class,
                XiYiActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
    }

    @Test
    public void logOutClearsTheTokenOpensLoginAndEndsTheSession() throws Exception {
        NewMainActivity main = openMain("13800000105");
        // Keeps the token so the test can check afterwards that the server no longer accepts it.
        String token = PrefsHelper.getToken();
        main.findViewById(R.id.tv_out_login).performClick();
        waitUntil(() -> PrefsHelper.getToken().isEmpty());
        assertEquals("", PrefsHelper.getGardanexId());
        assertEquals(LoginPhoneActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
        // Calls the server directly with the old token. A 401 shows that logging out ended the
        // session on the server, not only in the app.
        Request request = new Request.Builder().url(server.baseUrl() + "admin/getUserInfo")
                .header("Authorization", token).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            assertEquals(401, response.code());
        }
    }

    @Test
    public void expiredSessionOnAMainScreenCallReturnsToLogin() throws Exception {
        NewMainActivity main = openMain("13800000106");
        // Logs out on the server behind the app's back, so the app still holds a token the server
        // will refuse.
        http.newCall(new Request.Builder().url(server.baseUrl() + "admin/loginOut")
                .header("Authorization", PrefsHelper.getToken()).build()).execute().close();
        // Opening the personal drawer makes a call with that token. The refusal should clear the
        // token, open login and finish the screen.
        main.findViewById(R.id.iv_my).performClick();
        waitUntil(() -> PrefsHelper.getToken().isEmpty());
        assertEquals(LoginPhoneActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
        // The ID line is not filled, because the user info reply was refused.
        assertFalse(((TextView) main.findViewById(R.id.tv_id)).getText().toString().contains("ID"));
    }
}
