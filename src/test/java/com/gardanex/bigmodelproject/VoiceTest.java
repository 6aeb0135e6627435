/*
 * Drives the app's voice input under Robolectric. Tone feeds the shadowed microphone a square
 * wave, and the app or a ClientThread streams it to AsrServer. The server's transcripts describe
 * duration and level rather than words, and they come back into the text box or onto EventBus. The
 * recogniser is started by the first @Before and kept for every later test, so its fileId list
 * grows across tests and checks count from a saved size. answerPermissions plays the system's
 * permission prompt so the explanation, refusal and retry dialogs can be walked through.
 */
package com.gardanex.bigmodelproject;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;

import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.dialog.PrivacyVoiceDialog;
import com.gardanex.bigmodelproject.web.algorithm.ClientThread;
import com.gardanex.bigmodelproject.web.event.AudioResultEventSource;
import com.gardanex.bigmodelproject.web.event.UpdateVoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.AsrServer;

public class VoiceTest extends AppTest {
    /**
     * The field is static, so one recogniser on port 10095 serves every test in the class; nothing
     * here stops it.
     */
    private static AsrServer asr;
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /** A square wave as 16-bit little-endian PCM, at most limit bytes, at the real pace if asked. */
    private static class Tone implements ShadowAudioRecord.AudioRecordSource {
        final short amplitude;
        final long limit;
        final boolean realTime;
        /**
         * Bytes handed out so far. Once it reaches limit, every read returns 0.
         */
        volatile long given;

        Tone(int amplitude, long limit, boolean realTime) {
            this.amplitude = (short) amplitude;
            this.limit = limit;
            this.realTime = realTime;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // size & ~3 rounds down to whole 4-byte pairs of one positive and one negative sample,
            // e.g. 1026 gives 1024. limit - given caps the read at what is left.
            int n = (int) Math.min(size & ~3, limit - given);
            if (n <= 0) {
                return 0;
            }
            // Samples alternate +amplitude and -amplitude, so the RMS equals amplitude. For
            // example, 8192/32768 gives the 25% level and 16384 gives the 50% level the tests
            // expect.
            for (int i = 0; i < n; i += 4) {
                data[offset + i] = (byte) amplitude;
                data[offset + i + 1] = (byte) (amplitude >> 8);
                data[offset + i + 2] = (byte) -amplitude;
                data[offset + i + 3] = (byte) (-amplitude >> 8);
            }
            given += n;
            // A 3200-byte read sleeps 100 ms, so audio arrives no faster than a live microphone.
            if (realTime) {
                try {
                    Thread.sleep(n / 32); // 32 bytes per millisecond at 16 kHz
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see it.
                    Thread.currentThread().interrupt();
                }
            }
            return n;
        }
    }

    @Before
    public void startRecogniser() {
        // Only the first test starts the server; AsrServer.start throws IllegalStateException if
        // the port cannot be bound within ten seconds.
        if (asr == null) {
            asr = AsrServer.start(10095);
        }
    }

    @After
    public void clearSource() {
        // Keeps the next test's AudioRecord from reading a Tone left over from an earlier test.
        ShadowAudioRecord.clearSource();
        // Only the framing test registers. For the others this finds nothing to remove, and
        // greenrobot EventBus logs that rather than throwing.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onResult(UpdateVoiceEvent event) {
        // Partial and final transcripts are both kept, in arrival order.
        heard.add(event.text);
    }

    /**
     * Answers the system's prompt for the activity's last permission request as the permission
     * controller does, through the activity's result, and returns that request.
     */
    static ShadowActivity.PermissionsRequest answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric records the request and also starts the permission prompt activity for
        // result; this checks that the prompt is there to answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.intent.getAction());
        if (grant) {
            // Granting on the application makes later permission checks pass, not just this one
            // callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The result is delivered as the permission controller would deliver it. The activity
        // routes it to onRequestPermissionsResult, and the idle below runs whatever that posts.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(getMainLooper()).idle();
        return request;
    }

    private static void answerRecordAudio(Activity activity, ShadowActivity.PermissionsRequest previous) {
        ShadowActivity.PermissionsRequest request = answerPermissions(activity, false);
        // The retry must be a new request. With previous null, this only requires that a request
        // exists.
        assertNotSame(previous, request);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void permissionIsExplainedThenAskedAndARefusalOffersToAskAgain() throws Exception {
        login("13800000111");
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        View voice = activity.findViewById(R.id.iv_voice_or_keyboard);

        voice.performClick();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation instanceof PrivacyVoiceDialog && explanation.isShowing());
        explanation.findViewById(R.id.confirm).performClick();
        assertTrue(!explanation.isShowing());
        // Saved so the retry after "再选一次" can be told apart from this first request.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        answerRecordAudio(activity, null);

        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refusal.isShowing());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 再选一次
        shadowOf(getMainLooper()).idle();
        answerRecordAudio(activity, first);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs main-looper work posted up to 500 ms ahead, so the refusal has fully settled before
        // voice is tapped again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        voice.performClick();
        assertEquals("请在设置中打开语音权限后再使用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_voice).getVisibility());
    }

    @Test
    public void recognisedTextFollowsTypedTextAndCloseStartAndKeyboardEndSessions() throws Exception {
        login("13800000112");
        // Granted up front, so no prompt or explanation dialog stands between the tap and
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Amplitude 8192 gives the 25% level, and with no limit the session runs until stopped.
        ShadowAudioRecord.setSource(new Tone(8192, Long.MAX_VALUE, true));
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity activity = controller.get();
        EditText input = activity.findViewById(R.id.et_send);
        View panel = activity.findViewById(R.id.ll_voice);
        View anim = activity.findViewById(R.id.iv_circle_anim);
        // Earlier tests' sessions are already counted on the shared server, so later checks count
        // from this size.
        int sessions = asr.fileIds().size();

        input.setText("请问");
        activity.findViewById(R.id.iv_voice_or_keyboard).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, anim.getVisibility());
        assertTrue(((AnimationDrawable) anim.getBackground()).isRunning());
        // The whole text must be the typed prefix plus one transcript, so each partial result
        // replaces the last one instead of piling up.
        waitUntil(() -> input.getText().toString().matches("请问听到[0-9.]+秒语音，平均音量25%"));

        Thread.sleep(600); // a result that arrives now waits in the main queue while stop is tapped
        activity.findViewById(R.id.iv_voice_close).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_voice_start).getVisibility());
        String kept = input.getText().toString();
        // The session counts as ended only once the server has no open connection.
        waitUntil(() -> asr.getConnections().isEmpty());
        assertEquals(kept, input.getText().toString()); // the stopped session's final result is dropped

        activity.findViewById(R.id.iv_voice_start).performClick();
        waitUntil(() -> input.getText().length() > kept.length());
        assertTrue(input.getText().toString().matches(kept + "听到[0-9.]+秒语音，平均音量25%"));
        // The cursor is left at the end of the appended text.
        assertEquals(input.getText().length(), input.getSelectionStart());
        List<String> ids = asr.fileIds();
        assertEquals(sessions + 2, ids.size());
        // The stopped session and the restarted one reached the server under different fileIds.
        assertNotEquals(ids.get(sessions), ids.get(sessions + 1));

        input.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Tapping the text box hides the panel and also closes the recognition connection.
        waitUntil(() -> asr.getConnections().isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void clientFramesPcmThatTheRecogniserMeasures() {
        EventBus.getDefault().register(this);
        // 16000 bytes are 8000 samples, half of the 16 kHz rate. The non-real-time Tone hands them
        // all out at once.
        Tone tone = new Tone(16384, 16000, false); // half a second at half of full scale
        ShadowAudioRecord.setSource(tone);
        ClientThread client = new ClientThread("asr.voice.example", "10095", "fileId_framing",
                AudioResultEventSource.getInstance(), RuntimeEnvironment.getApplication());
        client.run();
        // AsrServer's first partial is due at rate/2 = 8000 samples, which is exactly the whole
        // tone, so it reports 0.5 s at 16384/32768 = 50%.
        waitUntil(() -> heard.contains("听到0.5秒语音，平均音量50%"));
        client.stop();
        waitUntil(() -> asr.getConnections().isEmpty());
        // The fileId is recorded from the start message, whether or not the final result arrived.
        assertTrue(asr.fileIds().contains("fileId_framing"));
    }
}
