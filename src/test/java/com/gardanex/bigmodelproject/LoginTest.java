/*
 * Drives the login screens in Robolectric. It covers the first-start agreement dialog, the
 * agreement links and their web pages, and the SMS code button with its countdown. It also covers
 * the order of checks before a login and a rejected token sending the user back to login. Each
 * test builds a fresh activity and clicks views as a user would. It reads the results from started
 * intents, the latest toast, stored preferences and the test server's request counts.
 */
package com.gardanex.bigmodelproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.bigmodelproject.activity.OneKeyLoginActivity;
import com.gardanex.bigmodelproject.activity.XiYiActivity;
import com.gardanex.bigmodelproject.activity.instruct.InStructActivity;
import com.gardanex.bigmodelproject.activity.login.LoginPhoneActivity;
import com.gardanex.bigmodelproject.activity.login.WebViewActivity;
import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.dialog.FirstAgreeDialog;
import com.gardanex.bigmodelproject.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTest {

    /**
     * Asserts that the agreement dialog is the latest dialog, that it is showing, and that no
     * screen has been started yet, because the start screen waits for the answer. Returns the
     * dialog for the caller to click.
     */
    private static Dialog firstStartDialog(OneKeyLoginActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstAgreeDialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        return dialog;
    }

    /** Opens the screen a started intent names and returns its WebView's page and title. */
    private static String[] openWebPage(Intent intent) {
        // Fails early if the intent names another screen, since building WebViewActivity from it
        // would otherwise test the wrong page.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // Returns the loaded URL at index 0 and the title text at index 1. Callers read the pair
        // by those indexes.
        return new String[]{shadowOf(view).getLastLoadedUrl(), ((TextView) web.findViewById(R.id.tv_title)).getText().toString()};
    }

    private static String toast() {
        // Running the main looper first lets a toast posted from a click or a callback be shown
        // before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstStartDisagreeCloses() {
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        firstStartDialog(activity).findViewById(R.id.cancel).performClick();
        // Refusing on first start closes the screen without storing the agreement or opening any
        // other screen.
        assertTrue(activity.isFinishing());
        assertFalse(PrefsHelper.getKET_ISAGREED());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstStartAgreeOpensPhoneLogin() {
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        Dialog dialog = firstStartDialog(activity);
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(PrefsHelper.getKET_ISAGREED());
        assertFalse(dialog.isShowing());
        // The agreement is stored, the dialog is dismissed, the phone login screen opens and the
        // first screen finishes.
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // a later start without a token skips the dialog and goes to login again
        OneKeyLoginActivity again = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinksOpenWebPages() {
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        TextView text = firstStartDialog(activity).findViewById(R.id.text_main);
        Spanned spanned = (Spanned) text.getText();
        String[][] links = {{"《用户协议》", "%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html"}, {"《隐私权政策》", "%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html"}};
        for (String[] link : links) {
            // Finds each link text inside the dialog message. Exactly one clickable span must
            // start at that text and end exactly where it ends, so the tappable area matches the
            // visible link.
            int at = spanned.toString().indexOf(link[0]);
            ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(at, spanned.getSpanStart(spans[0]));
            assertEquals(at + link[0].length(), spanned.getSpanEnd(spans[0]));
            // Clicking the span starts a web page whose address ends with the percent-encoded page
            // name in link[1]. Both links share the same detail title.
            spans[0].onClick(text);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            String[] page = openWebPage(intent);
            assertTrue(page[0], page[0].endsWith(link[1]));
            assertEquals("协议详情", page[1]);
        }

        // The settings agreement screen has one row per document. Row i opens the page and title
        // at expected[i].
        XiYiActivity xiyi = Robolectric.buildActivity(XiYiActivity.class).setup().get();
        int[] rows = {R.id.xieyi1, R.id.xieyi2};
        String[][] expected = {{"service-agreement.html", "用户协议"}, {"privacy-policy.html", "隐私政策"}};
        for (int i = 0; i < rows.length; i++) {
            xiyi.findViewById(rows[i]).performClick();
            String[] page = openWebPage(shadowOf(xiyi).getNextStartedActivity());
            assertTrue(page[0], page[0].endsWith(expected[i][0]));
            assertEquals(expected[i][1], page[1]);
        }

        // The phone login screen's privacy link opens the same privacy page as the second settings
        // row.
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        login.findViewById(R.id.tv_privacy_policy).performClick();
        assertTrue(openWebPage(shadowOf(login).getNextStartedActivity())[0].endsWith("privacy-policy.html"));
    }

    @Test
    public void smsCodeRefusesEmptyPhoneThenCountsDown() {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.tv_code);
        // Comparing the request count before and after the click shows that the empty-phone
        // refusal never reaches the server.
        int requests = server.count("admin/getSmsCode");
        code.performClick();
        assertEquals("手机号不能为空", toast());
        assertEquals(requests, server.count("admin/getSmsCode"));

        String phone = "13900000002";
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        code.performClick();
        // The label turns into a bracketed seconds count such as (59s). Only after that does the
        // test check that the server has issued a code for this phone.
        waitUntil(() -> code.getText().toString().matches("\\(\\d+s\\)"));
        assertNotNull(server.smsCode(phone));
        assertFalse(code.isEnabled());
        // Advancing the main looper's clock by 60 seconds runs the countdown out. The original
        // label then returns and the button works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());
    }

    @Test
    public void loginChecksInOrderThenLogsIn() throws Exception {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        EditText phoneField = activity.findViewById(R.id.et_phone);
        EditText codeField = activity.findViewById(R.id.et_code);
        TextView login = activity.findViewById(R.id.iv_login);
        // each refusal comes while every later check would fail too
        int logins = server.count("admin/loginIn");
        login.performClick();
        assertEquals("请同意服务条款", toast());
        ((CheckBox) activity.findViewById(R.id.iv_agree_select)).performClick();
        login.performClick();
        assertEquals("手机号不能为空", toast());
        // Seven digits: not empty, but the wrong format.
        phoneField.setText("1390000");
        login.performClick();
        assertEquals("请输入正确手机号", toast());
        String phone = "13900000003";
        phoneField.setText(phone);
        login.performClick();
        assertEquals("请输入验证吗", toast());
        // None of the four refusals sent a login request.
        assertEquals(logins, server.count("admin/loginIn"));

        TextView sms = activity.findViewById(R.id.tv_code);
        sms.performClick();
        waitUntil(() -> !sms.isEnabled());
        String right = server.smsCode(phone);
        // Picks a six-digit code that cannot match the issued one: 111111 when the issued code is
        // 000000, and 000000 otherwise.
        codeField.setText(right.equals("000000") ? "111111" : "000000");
        login.performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves no token stored.
        assertEquals("", PrefsHelper.getToken());

        codeField.setText(right);
        login.performClick();
        // The login is answered asynchronously, so the test waits for a started screen before
        // reading it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NewMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login stores the token, the phone and the user id, opens the main screen
        // and finishes the login screen.
        assertFalse(PrefsHelper.getToken().isEmpty());
        assertEquals(phone, PrefsHelper.getPhone());
        assertFalse(PrefsHelper.getGardanexId().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unauthorizedClearsTokenAndReturnsToLogin() {
        // Stores the agreement and a token the server will reject, so a logged-in state exists
        // without a real login.
        PrefsHelper.setKET_ISAGREED(true);
        PrefsHelper.setToken("revoked-token");
        PrefsHelper.setPhone("13900000004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InStructActivity.class).putExtra("title", "通用").putExtra("id", "1");
        // Opening the instruction screen makes it call the server with the stored token. The
        // refusal should clear the token and phone, open phone login and finish the screen.
        Activity activity = Robolectric.buildActivity(InStructActivity.class, intent).setup().get();
        waitUntil(() -> PrefsHelper.getToken().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PrefsHelper.getPhone());
        assertTrue(activity.isFinishing());
    }
}
