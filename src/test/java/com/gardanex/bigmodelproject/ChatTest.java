/*
 * Drives the chat tab of the main screen through its views and checks both what the rows show and
 * what the server recorded. Each test logs in with its own phone number, then calls openChat,
 * which builds NewMainActivity with Robolectric and finds its DialogueFragment. The test then
 * clicks, types and waits, and reads back requests, answers, feedback and stopped answers from the
 * server. The helpers share the fields that openChat sets: screen, activity, chat, userId and
 * firstRequest. openChat must therefore run before any helper that reads them. waitUntil from
 * AppTest covers most waits, and stepUntil is used when a half-streamed answer must be seen.
 */
package com.gardanex.bigmodelproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.bigmodelproject.activity.login.LoginPhoneActivity;
import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.fragment.DialogueFragment;
import com.gardanex.bigmodelproject.util.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.Request;
import stubserver.StubServer;

/**
 * The chat tab of the main screen, driven as a user does against the stand-in server.
 */
public class ChatTest extends AppTest {
    private ActivityController<NewMainActivity> screen;
    private NewMainActivity activity;
    private DialogueFragment chat;
    /**
     * The id of the logged-in user, used by answers() to skip answers the same server holds for
     * other users.
     */
    private String userId;
    /**
     * Index into server.requests() taken before the activity is built, so count() sees the
     * screen's own requests but none made by login.
     */
    private int firstRequest;

    /** Logs in and opens the main screen; waits for the intro card's three common questions. */
    private String openChat(String phone) throws Exception {
        // The token is returned so a test can act on the server session itself, as
        // expiredSessionOnExamineOpensLogin does.
        String token = login(phone);
        userId = PrefsHelper.getGardanexId();
        // Snapshotted before setup(), so requests the screen sends while starting, such as the
        // first common-question fetch, fall inside the counted range.
        firstRequest = server.requests().size();
        screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        activity = screen.get();
        // The chat is the first attached DialogueFragment; get() throws NoSuchElementException if
        // none is attached.
        chat = (DialogueFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogueFragment).findFirst().get();
        // Row 0 is the intro card, and a non-empty third question means all three common questions
        // arrived, so every test starts from a complete card.
        waitUntil(() -> text(row(0), R.id.tv_text3).length() > 0);
        return token;
    }

    /** Closes the screen, so its chat leaves the event bus that later tests post to. */
    @After
    public void closeChat() {
        // Skips when openChat never ran or the activity was already destroyed.
        if (screen != null && !activity.isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    /** Requests to the path since the chat was opened. */
    private int count(String path) {
        List<String[]> all = server.requests();
        // Each request is a String array with the path at index 1, matched with contains. For
        // example, count("model/modelType/getCommonProblem") also counts
        // ".../getCommonProblem/1/3", and a trailing-slash prefix such as
        // "model/gpt/stopGeneration/" matches any id after it.
        return (int) all.subList(firstRequest, all.size()).stream().filter(r -> r[1].contains(path)).count();
    }

    /** This user's answers on the server, oldest first. */
    private List<StubServer.Answer> answers() {
        return server.answers().stream().filter(a -> a.userId().equals(userId)).collect(Collectors.toList());
    }

    private View view(int id) {
        // Looks up inside the fragment's own view, not the whole activity.
        return chat.getView().findViewById(id);
    }

    /** The chat row at the position, laid out. */
    private View row(int position) {
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        // A fresh measure and layout on every call binds holders for rows added since the last
        // pass; without it findViewHolderForAdapterPosition returns null for new rows. The width
        // is exactly 1080 and the height is at most 100000 px, so every row fits and gets a
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // With no holder the list itself is returned, so text() and shown() search the whole list
        // and a wait keeps polling instead of throwing.
        return holder == null ? list : holder.itemView;
    }

    /**
     * Like waitUntil, but runs the main looper one task at a time, so a streamed answer can be
     * seen before it is complete (idle() keeps running the chunks as they arrive).
     */
    private static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline, enforced by the assertTrue inside the loop.
        long end = System.currentTimeMillis() + 10_000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            // An idle looper means the next chunk has not been posted yet, so the loop sleeps 5
            // ms. Otherwise exactly one task runs before the condition is checked again, which
            // lets the check see the state after each single chunk.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }

    private View last() {
        // Last adapter position; with an empty adapter this is row(-1), which falls back to the
        // list.
        return row(((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount() - 1);
    }

    private static String text(View parent, int id) {
        View v = parent.findViewById(id);
        // A missing view reads as "", so waits on text can start before the row exists.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private static boolean shown(View parent, int id) {
        View v = parent.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private static int icon(View parent, int id) {
        // The resource id Robolectric recorded for the drawable. It throws if the view is absent
        // or is not an ImageView.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void type(String question) {
        ((EditText) view(R.id.et_send)).setText(question);
        // Sends without waiting; callers choose how to wait.
        view(R.id.iv_send).performClick();
    }

    /** Types a question and waits for its finished answer (bottom bar shown). */
    private StubServer.Answer ask(String question) {
        // Answers are counted first, so the wait below needs a new answer and not an earlier one.
        int before = answers().size();
        type(question);
        // The answer is complete only when all three hold: the server stored a new answer, the
        // last row shows this question, and its bottom bar is visible.
        waitUntil(() -> answers().size() > before && text(last(), R.id.tv_question).equals(question)
                && shown(last(), R.id.rl_bottom));
        return answers().get(answers().size() - 1);
    }

    @Test
    public void commonQuestionsChangeAndATapAsksOne() throws Exception {
        openChat("13800000101");
        View card = row(0);
        // The first question is kept so the change below can be detected as different text.
        String first = text(card, R.id.tv_text1);
        assertFalse(text(card, R.id.tv_text2).isEmpty());
        card.findViewById(R.id.iv_change_question).performClick();
        waitUntil(() -> !text(row(0), R.id.tv_text1).equals(first));
        // Two fetches: one when the chat opened and one for the change tap.
        assertEquals(2, count("model/modelType/getCommonProblem/1/3"));

        String shown = text(row(0), R.id.tv_text1);
        row(0).findViewById(R.id.iv_try1).performClick();
        waitUntil(() -> shown(last(), R.id.rl_bottom) && !answers().isEmpty());
        String asked = answers().get(0).question();
        // The card shows a shortened question ending in "..."; the asked question must begin with
        // what was shown once that ellipsis is removed.
        assertTrue(asked.startsWith(shown.replace("...", "")));
        assertEquals(asked, text(last(), R.id.tv_question));
        // One question means exactly one examine call and one qaid request.
        assertEquals(1, count("model/text/examine"));
        assertEquals(1, count("model/qaid/getId"));
    }

    @Test
    public void typedQuestionIsAnsweredInGrowingText() throws Exception {
        openChat("13800000102");
        String question = "怎样学好数学？";
        type(question);
        // stepUntil runs one looper task at a time, so the answer is caught while it is still
        // streaming.
        stepUntil(() -> text(last(), R.id.tv_answer).length() > 0);
        String partial = text(last(), R.id.tv_answer);
        // While streaming, the row's bottom bar is hidden and the stop bar under the input is
        // shown.
        assertFalse(shown(last(), R.id.rl_bottom));
        assertTrue(shown(view(R.id.rl), R.id.rl_stop_answer));

        waitUntil(() -> shown(last(), R.id.rl_bottom));
        String answer = text(last(), R.id.tv_answer);
        // The finished text extends the partial one rather than replacing it.
        assertTrue(answer.length() > partial.length() && answer.startsWith(partial));
        assertFalse(answer.contains("&&"));
        assertEquals(answers().get(0).answer(), answer);
        assertEquals(question, text(last(), R.id.tv_question));
        // Sending cleared the input.
        assertEquals("", text(view(R.id.rl), R.id.et_send));
        assertFalse(shown(view(R.id.rl), R.id.rl_stop_answer));
        assertEquals(1, count("model/text/examine"));
    }

    @Test
    public void rejectedQuestionShowsServerMessageThenNextIsAnswered() throws Exception {
        openChat("13800000103");
        type("这里有违禁词吗");
        waitUntil(() -> shown(last(), R.id.rl_bottom));
        // The server's refusal text appears as the answer, and no answer request is made for the
        // refused question.
        assertEquals("您的问题包含敏感内容，请换个问题", text(last(), R.id.tv_answer));
        assertEquals(0, count("model/gpt/answer/current"));
        last().findViewById(R.id.iv_reAsk).performClick();
        // Re-asking the refused question yields the same refusal text.
        waitUntil(() -> text(last(), R.id.tv_answer).equals("您的问题包含敏感内容，请换个问题"));

        ask("今天天气如何？");
        assertEquals(1, count("model/gpt/answer/current"));
        // After a refused re-ask, the next question gets a single page.
        assertFalse(shown(last(), R.id.ll_page)); // a refused re-ask gives the next question no pages
    }

    @Test
    public void stopBeforeTheFirstPieceLeavesAnEmptyAnswer() throws Exception {
        openChat("13800000113");
        type("请详细介绍一下太阳系的八大行星");
        // Stop is clicked right after sending, before any chunk has arrived.
        view(R.id.tv_stop_answer).performClick();
        waitUntil(() -> count("model/gpt/stopGeneration/") == 1 && shown(last(), R.id.rl_bottom));
        // Nothing was shown before the stop, so the answer stays empty even after the row
        // finishes.
        assertEquals("", text(last(), R.id.tv_answer));
    }

    @Test
    public void stopEndsALongAnswer() throws Exception {
        openChat("13800000104");
        type("请详细介绍一下太阳系的八大行星");
        stepUntil(() -> text(last(), R.id.tv_answer).length() > 0);
        view(R.id.tv_stop_answer).performClick();
        // The stop bar hides at once on the click, before the server replies.
        assertFalse(shown(view(R.id.rl), R.id.rl_stop_answer));
        waitUntil(() -> count("model/gpt/stopGeneration/") == 1 && shown(last(), R.id.rl_bottom));
        // The stopped answer is stored too, and its qaid is what the server marks as stopped.
        waitUntil(() -> answers().size() == 1);
        StubServer.Answer answer = answers().get(0);
        assertTrue(server.isStopped(answer.qaid()));
        // The shown text must not reach the closing sentence checked here, so the answer ended
        // early.
        assertFalse(text(last(), R.id.tv_answer).endsWith("仅供测试。"));
    }

    @Test
    public void reAskAddsAPageAndArrowsFlipBetweenPages() throws Exception {
        openChat("13800000105");
        StubServer.Answer first = ask("什么是光合作用？");
        // A single answer has no page bar.
        assertFalse(shown(last(), R.id.ll_page));
        last().findViewById(R.id.iv_reAsk).performClick();
        waitUntil(() -> answers().size() == 2 && shown(last(), R.id.rl_bottom));
        // A re-ask creates a new answer with its own qaid, shown as page 2 of 2.
        assertNotEquals(first.qaid(), answers().get(1).qaid());
        assertTrue(shown(last(), R.id.ll_page));
        assertEquals("2/2", text(last(), R.id.tv_page_info));

        last().findViewById(R.id.iv_left).performClick();
        assertEquals("1/2", text(last(), R.id.tv_page_info));
        assertEquals(first.answer(), text(last(), R.id.tv_answer));
        // Pages clamp at both ends: left from 1/2 stays on 1/2, and right from 2/2 stays on 2/2.
        last().findViewById(R.id.iv_left).performClick();
        assertEquals("1/2", text(last(), R.id.tv_page_info));
        last().findViewById(R.id.iv_right).performClick();
        assertEquals("2/2", text(last(), R.id.tv_page_info));
        last().findViewById(R.id.iv_right).performClick();
        assertEquals("2/2", text(last(), R.id.tv_page_info));
    }

    @Test
    public void upVoteUndoAndDownVoteReport() throws Exception {
        openChat("13800000106");
        String qaid = ask("推荐一本好书").qaid();
        // The app's reply to each vote updates the row.
        AtomicInteger updates = new AtomicInteger();
        ((RecyclerView) view(R.id.recyclerView)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeChanged(int start, int count) {
                        updates.incrementAndGet();
                    }
                });
        last().findViewById(R.id.iv_chat_good).performClick();
        // The icon turns red on the click itself, before the server answers.
        assertEquals(R.drawable.iv_chat_support_red, icon(last(), R.id.iv_chat_good));
        waitUntil(() -> updates.get() == 1);
        // An up vote is stored as feedback type 0; clicking again undoes it, which is stored as
        // type 2 and brings back the plain icon.
        assertEquals(0, server.feedbackType(qaid));
        assertEquals(R.drawable.iv_chat_support_red, icon(last(), R.id.iv_chat_good));
        last().findViewById(R.id.iv_chat_good).performClick();
        waitUntil(() -> updates.get() == 2);
        assertEquals(2, server.feedbackType(qaid));
        assertEquals(R.mipmap.iv_chat_support, icon(last(), R.id.iv_chat_good));

        // A down vote opens the report panel instead of voting at once.
        last().findViewById(R.id.iv_chat_stepon).performClick();
        assertTrue(shown(view(R.id.rl), R.id.rl_feed_back_main));
        RecyclerView types = (RecyclerView) view(R.id.recyclerView_feedback);
        // Measuring with 0,0 (UNSPECIFIED) lets all five report types bind holders.
        types.measure(0, 0);
        types.layout(0, 0, 1080, 2000);
        assertEquals(5, types.getAdapter().getItemCount());
        view(R.id.tv_feedback_submit).performClick();
        // Submitting with nothing chosen only shows a toast and closes nothing.
        assertEquals("请选择举报类型或填写举报信息", ShadowToast.getTextOfLatestToast());
        View second = types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text);
        assertEquals("答非所问", ((TextView) second).getText().toString());
        second.performClick();
        view(R.id.tv_feedback_submit).performClick();
        waitUntil(() -> server.feedbackType(qaid) == 1 && !shown(view(R.id.rl), R.id.rl_feed_back_main));
        List<StubServer.Feedback> sent = server.feedbacks();
        // Choosing adapter position 1 sends problem type id "2", and the down vote is stored as
        // feedback type 1.
        assertEquals("2", sent.get(sent.size() - 1).feedbackProblemTypeId());
        assertEquals(R.drawable.iv_chat_stepon_red, icon(last(), R.id.iv_chat_stepon));
    }

    @Test
    public void copyAnswerAndQuestion() throws Exception {
        openChat("13800000107");
        StubServer.Answer answer = ask("复制这个问题");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        last().findViewById(R.id.iv_copy).performClick();
        // The copy icon copies the answer text; a long click on the question copies the question.
        assertEquals(answer.answer(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        last().findViewById(R.id.tv_question).performLongClick();
        assertEquals("复制这个问题", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void readAloudFetchesOncePlaysAndStops() throws Exception {
        openChat("13800000108");
        String qaid = ask("读给我听").qaid();
        // Speech for an answer is expected in AppApplication.saveFile as "mp3-<qaid>.mp3".
        File cached = new File(AppApplication.saveFile, "mp3-" + qaid + ".mp3");
        // Registers a 2000 ms duration with ShadowMediaPlayer for that path, so the player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The file is fetched in the first round and played from cache in the second, so exactly
        // one compose request is made.
        for (int round = 0; round < 2; round++) {
            last().findViewById(R.id.iv_play).performClick();
            waitUntil(() -> shown(view(R.id.rl), R.id.rl_playing) && icon(last(), R.id.iv_play) == R.mipmap.pause);
            assertTrue(cached.exists());
            // The player is the fragment's private "player" field, read by reflection.
            assertTrue(((MediaPlayer) ReflectionHelpers.getField(chat, "player")).isPlaying());
            last().findViewById(R.id.iv_play).performClick();
            waitUntil(() -> !shown(view(R.id.rl), R.id.rl_playing));
            assertEquals(R.mipmap.iv_chat_voice_play, icon(last(), R.id.iv_play));
        }
        assertEquals(1, count("audio/audioCompose/handler"));
    }

    /** Play on another answer while one plays: its speech is fetched and takes over the player. */
    @Test
    public void readingAnotherAnswerAloudTakesOverThePlayer() throws Exception {
        openChat("13800000114");
        DataSource[] sources = new DataSource[2];
        int[] rows = new int[2];
        for (int i = 0; i < 2; i++) {
            String qaid = ask("读第" + (i + 1) + "段").qaid();
            sources[i] = DataSource.toDataSource(new File(AppApplication.saveFile, "mp3-" + qaid + ".mp3").getAbsolutePath());
            ShadowMediaPlayer.addMediaInfo(sources[i], new ShadowMediaPlayer.MediaInfo(2000, 0));
            // Each answer's row is the last one right after its ask.
            rows[i] = ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount() - 1;
        }
        row(rows[0]).findViewById(R.id.iv_play).performClick();
        waitUntil(() -> shown(view(R.id.rl), R.id.rl_playing));
        row(rows[1]).findViewById(R.id.iv_play).performClick();
        MediaPlayer player = ReflectionHelpers.getField(chat, "player");
        // Takeover means all three of these: a second speech fetch, the player playing, and the
        // first row's icon back to play.
        waitUntil(() -> count("audio/audioCompose/handler") == 2 && player.isPlaying()
                && icon(row(rows[0]), R.id.iv_play) == R.mipmap.iv_chat_voice_play);
        // The player now holds the second answer's file.
        assertEquals(sources[1], shadowOf(player).getDataSource());
        assertEquals(R.mipmap.pause, icon(row(rows[1]), R.id.iv_play));
        assertTrue(shown(view(R.id.rl), R.id.rl_playing));
    }

    /** Speech that can't be had (the service refuses an empty answer, or there is no connection) leaves nothing cached and play ready again. */
    @Test
    public void failedSpeechCachesNothingAndLeavesPlayReady() throws Exception {
        openChat("13800000115");
        type("请详细介绍一下太阳系的八大行星");
        // Stopping at once leaves an empty answer, which the speech service refuses.
        view(R.id.tv_stop_answer).performClick();
        waitUntil(() -> answers().size() == 1 && shown(last(), R.id.rl_bottom));
        File cached = new File(AppApplication.saveFile, "mp3-" + answers().get(0).qaid() + ".mp3");
        last().findViewById(R.id.iv_play).performClick();
        // After the refusal the icon is back to play and no file was written.
        waitUntil(() -> count("audio/audioCompose/handler") == 1 && icon(last(), R.id.iv_play) == R.mipmap.iv_chat_voice_play);
        assertFalse(cached.exists());

        // A port is bound and released at once, so the new host points at a port that refuses
        // connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppApplication.host = "http://localhost:" + closed.getLocalPort() + "/";
        }
        last().findViewById(R.id.iv_play).performClick();
        // Play shows pause at once, then returns to play when the connection fails.
        assertEquals(R.mipmap.pause, icon(last(), R.id.iv_play));
        waitUntil(() -> icon(last(), R.id.iv_play) == R.mipmap.iv_chat_voice_play);
        assertFalse(cached.exists());
    }

    @Test
    public void noNetworkPanelRetriesOnceNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network before the chat opens, so the no-network panel shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        openChat("13800000109");
        assertTrue(shown(view(R.id.rl), R.id.rl_no_net));
        int problems = count("model/modelType/getCommonProblem");
        // Retrying while still offline keeps the panel and sends nothing.
        view(R.id.tv_no_net).performClick();
        assertTrue(shown(view(R.id.rl), R.id.rl_no_net));

        shadowOf(cm).setActiveNetworkInfo(online);
        view(R.id.tv_no_net).performClick();
        assertFalse(shown(view(R.id.rl), R.id.rl_no_net));
        // Once online, one retry hides the panel and refetches the common questions exactly once.
        waitUntil(() -> count("model/modelType/getCommonProblem") == problems + 1);
    }

    @Test
    public void expiredSessionOnExamineOpensLogin() throws Exception {
        String token = openChat("13800000110");
        // Logs out on the server with the user's token, so the app still holds a token that the
        // server no longer accepts.
        http.newCall(new Request.Builder().url(server.baseUrl() + "admin/loginOut")
                .header("Authorization", token).build()).execute().close();
        // Tapping a common question sends an examine request, which meets the ended session.
        row(0).findViewById(R.id.iv_try1).performClick();
        waitUntil(() -> PrefsHelper.getToken().isEmpty());
        Intent[] next = new Intent[1];
        // The started intent is captured inside the lambda through a one-element array.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginPhoneActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
