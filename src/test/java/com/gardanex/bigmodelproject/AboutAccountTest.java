/*
 * Checks the About and account screens end to end against the test server: each test logs in,
 * opens the main screen, clicks a drawer row and builds the screen from the intent that click
 * started, so the navigation is exercised too. The update tests first set the version the server
 * reports as latest, then follow the update check to its dialog, the download service or the
 * notification-settings detour. The deletion tests compare the server's logout count and the
 * stored login before and after the dialog, since the server and its counters persist across
 * tests.
 */
package com.gardanex.bigmodelproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.example.xu_mvp_library.widget.dialog.RDialog;
import com.gardanex.bigmodelproject.activity.AboutActivity;
import com.gardanex.bigmodelproject.activity.AccountAndSafeActivity;
import com.gardanex.bigmodelproject.activity.login.LoginPhoneActivity;
import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.dialog.AccountDelDialog;
import com.gardanex.bigmodelproject.util.PrefsHelper;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.constant.Constants;
import com.king.app.updater.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;
import okhttp3.Response;

public class AboutAccountTest extends AppTest {
    /**
     * Toast text the About screen shows when the server's version is not newer;
     * versionComparedByNumericCode waits for it instead of a dialog.
     */
    private static final String LATEST = "当前已是最新版本。";

    /** Logs in, opens the main screen and taps the "my" drawer's row, as a user reaches the screen. */
    private <T extends Activity> T openFromMain(int row, Class<T> screen) throws Exception {
        login("13800000016");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps any extras the main screen attached, as a real
        // launch would.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static RDialog checkForUpdate(AboutActivity about) {
        about.findViewById(R.id.rl_update).performClick();
        // The dialog appears only after the version request answers, so the main looper is idled
        // until it shows; requiring isShowing skips an RDialog left dismissed by an earlier step.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RDialog && ShadowDialog.getLatestDialog().isShowing());
        return (RDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsVersionAndNewerVersionStartsDownload() throws Exception {
        // Arguments are version code, name and forced flag; code 12 beats the installed code,
        // which versionComparedByNumericCode pins at 11, since 11 gives no update and 12 does.
        server.setLatestVersion(12, "1.0.11", 0);
        AboutActivity about = openFromMain(R.id.ll_about, AboutActivity.class);
        assertEquals("1.0.10", ((TextView) about.findViewById(R.id.tv_level)).getText().toString());

        RDialog dialog = checkForUpdate(about);
        assertEquals("v1.0.11", text(dialog, R.id.tvVersionNew));
        assertEquals("1. 优化对话体验\n2. 修复已知问题", text(dialog, R.id.tvDialogContent));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnDialogCancel).getVisibility());
        // The dialog's width is 80% of the screen width truncated to int, e.g. 1080 px gives 864.
        assertEquals((int) (about.getResources().getDisplayMetrics().widthPixels * 0.8f),
                dialog.getWindow().getAttributes().width);

        dialog.findViewById(R.id.btnDialogConfirm).performClick();
        Intent service = shadowOf(about.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        UpdateConfig config = service.getParcelableExtra(Constants.KEY_UPDATE_CONFIG);
        // The download url is the API root with its account/api/ tail swapped for files/app.apk.
        assertEquals(server.baseUrl().replace("account/api/", "files/app.apk"), config.getUrl());
        assertFalse(dialog.isShowing());
        assertEquals("正在更新，请在通知栏查看更新进度", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpdateHidesCancel() throws Exception {
        // Same latest version as the first test, only with the forced flag set to 1, so the
        // missing cancel button is due to the flag alone.
        server.setLatestVersion(12, "1.0.11", 1);
        AboutActivity about = openFromMain(R.id.ll_about, AboutActivity.class);
        RDialog dialog = checkForUpdate(about);
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDialogCancel).getVisibility());
    }

    /** Versions are compared by number code, not by name nor as text ("100" sorts before "11"). */
    @Test
    public void versionComparedByNumericCode() throws Exception {
        server.setLatestVersion(11, "1.0.11", 0);
        AboutActivity about = openFromMain(R.id.ll_about, AboutActivity.class);
        about.findViewById(R.id.rl_update).performClick();
        waitUntil(() -> LATEST.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof RDialog);

        // The same screen checks again: 1.0.9 is below the shown 1.0.10, so the dialog can only
        // come from code 100 being greater than 11.
        server.setLatestVersion(100, "1.0.9", 0);
        assertEquals("v1.0.9", text(checkForUpdate(about), R.id.tvVersionNew));
    }

    /** Notifications off: the permission dialog leads to the app's notification settings; back from there the update dialog shows only once they are on. */
    @Test
    public void notificationsOffLeadToAppNotificationSettings() throws Exception {
        server.setLatestVersion(12, "1.0.11", 0);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Notifications are switched off before the screen is built, so the first update check
        // meets them disabled.
        shadowOf(nm).setNotificationsEnabled(false);
        AboutActivity about = openFromMain(R.id.ll_about, AboutActivity.class);
        about.findViewById(R.id.rl_update).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity below still finds it.
        waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent settings = shadowOf(about).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(about.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Both returns report RESULT_CANCELED and only the notification setting differs, so the
        // screen decides from the setting, not the result code.
        shadowOf(about).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("请开启通知权限", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RDialog);

        shadowOf(nm).setNotificationsEnabled(true);
        shadowOf(about).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    private static AccountDelDialog openDeleteDialog(AccountAndSafeActivity account) {
        account.findViewById(R.id.xieyi1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is checked without waiting, so opening it must not depend on any request.
        assertTrue(dialog instanceof AccountDelDialog && dialog.isShowing());
        return (AccountDelDialog) dialog;
    }

    @Test
    public void accountDeletionCancelKeepsUser() throws Exception {
        AccountAndSafeActivity account = openFromMain(R.id.ll_account, AccountAndSafeActivity.class);
        String token = PrefsHelper.getToken();
        // The server is shared by every test, so logout calls are compared as a difference from
        // this count, not as an absolute number.
        int logouts = server.count("admin/loginOut");
        AccountDelDialog dialog = openDeleteDialog(account);
        dialog.findViewById(R.id.cancel).performClick();
        // A condition that already holds just idles the main looper once, letting anything the
        // cancel click posted run before the checks.
        waitUntil(() -> true);
        assertFalse(dialog.isShowing());
        assertEquals(token, PrefsHelper.getToken());
        assertEquals(logouts, server.count("admin/loginOut"));
        assertFalse(account.isFinishing());
    }

    @Test
    public void accountDeletionConfirmLogsOut() throws Exception {
        AccountAndSafeActivity account = openFromMain(R.id.ll_account, AccountAndSafeActivity.class);
        String token = PrefsHelper.getToken();
        int logouts = server.count("admin/loginOut");
        AccountDelDialog dialog = openDeleteDialog(account);
        dialog.findViewById(R.id.confirm).performClick();
        // Waiting for the token to empty lets the logout request and its handling finish before
        // the remaining checks.
        waitUntil(() -> PrefsHelper.getToken().isEmpty());
        assertEquals(logouts + 1, server.count("admin/loginOut"));
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getPhone().isEmpty());
        Intent next = shadowOf(account).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(account.isFinishing());

        // The token saved before deletion is sent again directly; a 401 shows the server itself no
        // longer accepts it, not just that the app forgot it.
        Request old = new Request.Builder().url(server.baseUrl() + "admin/getUserInfo").header("Authorization", token).build();
        try (Response response = http.newCall(old).execute()) {
            assertEquals(401, response.code());
        }
    }
}
