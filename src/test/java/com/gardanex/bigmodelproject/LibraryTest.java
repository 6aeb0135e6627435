/*
 * Checks library and utility pieces, each inside a bare AppCompatActivity built fresh before every
 * test. The pieces are RUtils's crop launch, the TiaoZiUtil typewriter, AudioAnimView restarts,
 * QuickActionAdapter rows and clicks, WebLayout, and RDialogDelete's buttons. list() makes a
 * RecyclerView the content view and lays it out at 1080x1920 so its rows are bound. typingInput
 * adds an EditText and records every length its text passes through. The recorded lengths are
 * compared with upTo(n), that is 0..n, to prove the text was cleared once and then grew one
 * character at a time.
 */
package com.gardanex.bigmodelproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.popups.utils.QuickActionAdapter;
import com.evvilio.popups.utils.SheetItem;
import com.example.xu_mvp_library.widget.weblayout.WebLayout;
import com.gardanex.bigmodelproject.myview.AudioAnimView;
import com.gardanex.bigmodelproject.myview.dialog.PopListener;
import com.gardanex.bigmodelproject.myview.dialog.RDialogDelete;
import com.gardanex.bigmodelproject.util.RUtils;
import com.gardanex.bigmodelproject.util.TiaoZiUtil;
import com.just.agentweb.IWebLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class LibraryTest extends AppTest {
    private AppCompatActivity activity;

    @Before
    public void openHost() {
        // A new host for each test, so content views and started intents do not carry over.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // setContentView replaces any earlier content; exact measure specs and a layout then bind
        // the visible rows.
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void initUCropStartsRoundSquareCropIntoCache() {
        Uri source = Uri.fromFile(new File(activity.getFilesDir(), "photo.png"));
        // The source file need not exist, since only the started intent is checked.
        RUtils.getInstance().initUCrop(activity, source);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        assertEquals(UCropActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(source, started.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop output goes to a .jpeg file in the activity's cache directory.
        File out = new File(((Uri) started.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath());
        assertEquals(activity.getCacheDir(), out.getParentFile());
        assertTrue(out.getName().endsWith(".jpeg"));
        // Square crop at 1:1, limited to 1000 by 1000, with the dimmed circle layer turned on.
        assertEquals(1f, started.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1f, started.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(1000, started.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(1000, started.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        assertTrue(started.intent.getBooleanExtra(UCrop.Options.EXTRA_CIRCLE_DIMMED_LAYER, false));
    }

    /** An input below a list, noting each length its text takes. */
    private EditText typingInput(List<Integer> lengths) {
        EditText input = new EditText(activity);
        // addContentView places the input beside the list instead of replacing it.
        activity.addContentView(input, new ViewGroup.LayoutParams(1080, 200));
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs once per change, so a clear followed by n single-character
                // steps records exactly 0, 1, ..., n.
                lengths.add(s.length());
            }
        });
        return input;
    }

    private static List<Integer> upTo(int length) {
        List<Integer> expected = new ArrayList<>();
        // For example, upTo(3) is [0, 1, 2, 3].
        for (int i = 0; i <= length; i++) expected.add(i);
        return expected;
    }

    @Test
    public void tiaoZiTypesTextCharacterByCharacterAndEndsWhole() {
        RecyclerView rows = list(activity, new QuickActionAdapter(activity));
        List<Integer> lengths = new ArrayList<>();
        EditText input = typingInput(lengths);
        String text = "你好，这是一段逐字出现的回答，它比二十三个字符更长一些，所以会滚动列表。";
        new TiaoZiUtil(input, text, 5, rows, 1, (LinearLayoutManager) rows.getLayoutManager());

        // The hidden cursor is taken as the sign that typing has ended.
        waitUntil(() -> !input.isCursorVisible());
        assertEquals(text, input.getText().toString());
        assertEquals(upTo(text.length()), lengths);
    }

    /** A typewriter started while another types: only the new text is typed, once, from its start. */
    @Test
    public void tiaoZiStartedAgainEndsTheEarlierOne() {
        RecyclerView rows = list(activity, new QuickActionAdapter(activity));
        List<Integer> lengths = new ArrayList<>();
        EditText input = typingInput(lengths);
        LinearLayoutManager layout = (LinearLayoutManager) rows.getLayoutManager();
        new TiaoZiUtil(input, "这是先开始的一段较长的文字，还没打完就被换掉了。", 30, rows, 1, layout);
        // At least 4 characters shows the first text is mid-way when the second one starts.
        waitUntil(() -> input.length() >= 4);
        String text = "换上的一段短些的文字。";
        new TiaoZiUtil(input, text, 30, rows, 1, layout);

        waitUntil(() -> !input.isCursorVisible());
        assertEquals(text, input.getText().toString());
        // Only lengths from the last 0, where the new text began, must run 0..n; anything the
        // first text recorded before that is ignored, and a resumed first run would break the
        // sequence.
        assertEquals(upTo(text.length()), lengths.subList(lengths.lastIndexOf(0), lengths.size()));
    }

    @Test
    public void audioBarsAnimateAgainAfterAStop() {
        // A one-element array, so the anonymous subclass can count invalidate calls.
        int[] frames = {0};
        AudioAnimView bars = new AudioAnimView(activity) {
            @Override
            public void invalidate() {
                frames[0]++;
                super.invalidate();
            }
        };
        bars.startAnim();
        bars.stoptAnim();
        bars.startAnim();
        // The count is reset after the restart, so only frames drawn after the second start are
        // counted.
        frames[0] = 0;
        // Advancing the main looper clock by 500 ms runs any frames the animation has posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bars.stoptAnim();
        assertTrue(frames[0] > 0);
    }

    @Test
    public void quickActionAdapterShowsItemsAndReportsClicks() {
        QuickActionAdapter adapter = new QuickActionAdapter(activity);
        adapter.setItems(Arrays.asList(new SheetItem("复制", android.R.drawable.ic_menu_edit, false),
                new SheetItem("删除", android.R.drawable.ic_menu_delete, false)));
        int[] clicked = {-1};
        // The Kotlin listener gets adapter, view and position, and must return Unit.
        adapter.setOnItemClickListener((a, view, position) -> {
            clicked[0] = position;
            return Unit.INSTANCE;
        });
        RecyclerView rows = list(activity, adapter);

        // Two items give two laid-out child rows.
        assertEquals(2, rows.getChildCount());
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("复制", ((TextView) rows.getChildAt(0).findViewById(com.evvilio.popups.R.id.tvName)).getText().toString());
        assertEquals("删除", ((TextView) second.findViewById(com.evvilio.popups.R.id.tvName)).getText().toString());
        ImageView icon = second.findViewById(com.evvilio.popups.R.id.ivIcon);
        assertEquals(android.R.drawable.ic_menu_delete, shadowOf(icon.getDrawable()).getCreatedFromResId());

        second.performClick();
        assertEquals(1, clicked[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void webLayoutHandsOverLayoutHoldingItsWebView() {
        IWebLayout<WebView, ViewGroup> webLayout = new WebLayout(activity);
        ViewGroup layout = webLayout.getLayout();
        WebView web = webLayout.getWeb();
        assertTrue(layout instanceof LinearLayout);
        // The WebView is a direct child of the returned LinearLayout and can be found in it by its
        // id.
        assertSame(layout, web.getParent());
        assertSame(web, layout.findViewById(com.example.xu_mvp_library.R.id.webView));
    }

    @Test
    public void rDialogDeleteCallsListenerAndCloses() {
        // Records listener calls in order, so the check covers both which callbacks ran and their
        // order.
        List<String> calls = new ArrayList<>();
        PopListener listener = new PopListener() {
            public void onCancel() {
                calls.add("cancel");
            }

            public void onSure() {
                calls.add("sure");
            }
        };
        RDialogDelete dialog = new RDialogDelete(activity, listener);
        dialog.show();
        // The delete button calls onSure and dismisses the dialog; the cancel button calls
        // onCancel and dismisses it too.
        dialog.findViewById(R.id.tv_del_del).performClick();
        assertFalse(dialog.isShowing());

        dialog = new RDialogDelete(activity, listener);
        dialog.show();
        dialog.findViewById(R.id.tv_del_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("sure", "cancel"), calls);

        dialog = new RDialogDelete(activity); // no listener: the buttons only close it
        dialog.show();
        dialog.findViewById(R.id.tv_del_del).performClick();
        assertFalse(dialog.isShowing());
    }
}
