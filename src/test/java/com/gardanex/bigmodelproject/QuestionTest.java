/*
 * Tests the problem-report screen and its image picking. It covers choosing images from the
 * gallery and the camera, the explanation and permission steps that come first, the image count
 * against a limit of four, deleting images, and the upload the server receives. pick fakes gallery
 * results by writing small files in the cache folder and returning them as the picture selector
 * does. A camera result is faked with an 8 by 8 bitmap in the data extra. grid runs the main
 * looper briefly so the image list is redrawn before its rows are read.
 */
package com.gardanex.bigmodelproject;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.activity.question.view.QuestionActivity;
import com.gardanex.bigmodelproject.dialog.PrivacyVoiceDialog;
import com.gardanex.bigmodelproject.myview.dialog.RDialogChooseImage;
import com.gardanex.bigmodelproject.util.PhotoUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class QuestionTest extends AppTest {

    /** The grid, laid out: its rows, each an image (with its delete button) or the add slot. */
    private static RecyclerView grid(Activity activity) {
        // 50 ms of looper time lets posted list updates and the layout run before the children are
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity.findViewById(R.id.recycle_question_image);
    }

    private static boolean isAddSlot(View row) {
        // Image rows show their delete button and the add slot hides it, so a hidden button marks
        // the add slot.
        return row.findViewById(R.id.del).getVisibility() != View.VISIBLE;
    }

    private static String count(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_data)).getText().toString();
    }

    private static void grantRequested(Activity activity, String... expected) {
        // Grants the pending permission request and checks exactly which permissions were asked
        // for, and in what order.
        assertEquals(Arrays.asList(expected),
                Arrays.asList(VoiceTest.answerPermissions(activity, true).requestedPermissions));
    }

    /**
     * Answers the picture selector the activity started with files chosen in the gallery, as it
     * returns them on Android 10+: a content URI as path, the file as real path.
     */
    private static void pick(Activity activity, String... names) throws IOException {
        // Takes the pending start-for-result so the answer goes back to the request the selector
        // made.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        List<LocalMedia> chosen = new ArrayList<>();
        for (String name : names) {
            File file = new File(activity.getCacheDir(), name);
            // Each file holds its own name as bytes, so b.png is 5 bytes long. The report check
            // relies on that size.
            Files.write(file.toPath(), name.getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath("content://media/external/images/media/" + name.hashCode());
            media.setRealPath(file.getAbsolutePath());
            chosen.add(media);
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
    }

    /** The picture selector ignores a second opening within 800 ms of real time. */
    private static void pastSelectorDoubleClickGuard() throws InterruptedException {
        Thread.sleep(800);
    }

    @Test
    public void reportWithImagesFromGalleryAndCameraReachesServer() throws Exception {
        login("13800000211");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.ll_feedback).performClick();
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class, next).setup().get();
        // A new report starts with only the add slot.
        assertEquals(1, grid(activity).getChildCount());
        assertTrue(isAddSlot(grid(activity).getChildAt(0)));

        pastSelectorDoubleClickGuard();
        grid(activity).getChildAt(0).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof RDialogChooseImage && chooser.isShowing());
        // The gallery row first shows an explanation dialog. Nothing starts until it is confirmed,
        // and then storage read permission is requested.
        chooser.findViewById(R.id.tv_file_video).performClick();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation instanceof PrivacyVoiceDialog && explanation.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        explanation.findViewById(R.id.confirm).performClick();
        grantRequested(activity, "android.permission.READ_EXTERNAL_STORAGE");
        pick(activity, "a.png", "b.png");
        // Two images plus the add slot make three rows, and the count reads 2/4.
        assertEquals(3, grid(activity).getChildCount());
        assertEquals("2/4", count(activity));

        // The add slot is now row 2. The camera row asks for camera and storage read permissions
        // after the same explanation.
        grid(activity).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        grantRequested(activity, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoUtils.CODE_CAMERA_REQUEST, camera.requestCode);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(4, grid(activity).getChildCount());
        assertEquals("3/4", count(activity));

        pastSelectorDoubleClickGuard();
        // The add slot is row 3. This time the selector result is given straight after the gallery
        // row, with no explanation or permission step in between.
        grid(activity).getChildAt(3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_file_video).performClick();
        pick(activity, "c.png");
        assertEquals(4, grid(activity).getChildCount());
        // At four images the add slot is gone and all four rows are images.
        assertTrue(!isAddSlot(grid(activity).getChildAt(3)));
        assertEquals("4/4", count(activity));
        // Deleting a.png brings the add slot back as the fourth row.
        grid(activity).getChildAt(0).findViewById(R.id.del).performClick();
        assertTrue(isAddSlot(grid(activity).getChildAt(3)));
        assertEquals("3/4", count(activity));

        int reports = server.reports().size();
        activity.findViewById(R.id.submit).performClick();
        // An empty description is refused with a toast.
        assertEquals("请描述您遇到的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_info)).setText("图片上传后看不到");
        activity.findViewById(R.id.submit).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(reports + 1, server.reports().size());
        // The new report sits at the old count's index. Its files are b.png, the camera photo
        // (with some non-zero size) and c.png. a.png was deleted before submitting.
        StubServer.Upload report = server.reports().get(reports);
        assertEquals("图片上传后看不到", report.description());
        assertEquals("13800000211", report.phone());
        assertEquals(3, report.files().size());
        assertEquals("b.png", report.files().get(0).name());
        assertEquals(5, report.files().get(0).size());
        assertTrue(report.files().get(1).size() > 0);
        assertEquals("c.png", report.files().get(2).name());
        assertEquals(5, report.files().get(2).size());
    }

    /** The chooser outside the problem report: the camera waits for its permissions, the file row opens the gallery. */
    @Test
    public void chooserCameraFollowsThePermissionAnswerAndFileOpensTheGallery() throws Exception {
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // The chooser is built directly on the screen with the title layout, separate from the
        // report grid.
        RDialogChooseImage chooser = new RDialogChooseImage(activity, RDialogChooseImage.LayoutType.TITLE);
        chooser.show();
        chooser.getTvCamera().performClick();
        // Denying the camera permissions shows a toast and starts no camera. The second click asks
        // for camera and storage write permission, and once granted it starts the camera request
        // and closes the chooser.
        VoiceTest.answerPermissions(activity, false);
        assertEquals("请先获取相机和SDCard权限", ShadowToast.getTextOfLatestToast());
        chooser.getTvCamera().performClick();
        grantRequested(activity, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        assertEquals(PhotoUtils.CODE_CAMERA_REQUEST, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(chooser.isShowing());

        // With storage read already granted, the file row opens the gallery at once with the
        // gallery request code.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        chooser = new RDialogChooseImage(activity, RDialogChooseImage.LayoutType.TITLE);
        chooser.show();
        chooser.getTvFile().performClick();
        assertEquals(PhotoUtils.CODE_GALLERY_REQUEST, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void addSlotFollowsTheImagesAndThePickerAsksOnlyForTheRoomLeft() throws Exception {
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        assertEquals("0/4", count(activity));

        pastSelectorDoubleClickGuard();
        // chooseImages opens the selector. The selector's shared config holds the limit, which is
        // 4 while no images are held.
        activity.chooseImages();
        assertEquals(4, PictureSelectionConfig.getInstance().maxSelectNum);
        pick(activity, "a.png", "b.png");
        // After one of two images is deleted, the grid shows one image and then the add slot, with
        // the count at 1/4.
        grid(activity).getChildAt(0).findViewById(R.id.del).performClick();
        RecyclerView grid = grid(activity);
        assertEquals(2, grid.getChildCount());
        assertTrue(!isAddSlot(grid.getChildAt(0)) && isAddSlot(grid.getChildAt(1)));
        assertEquals("1/4", count(activity));

        pastSelectorDoubleClickGuard();
        activity.chooseImages();
        // With one image held the limit drops to 3, which is 4 minus the images held. Picking
        // three fills all four slots, and the add slot disappears.
        assertEquals(3, PictureSelectionConfig.getInstance().maxSelectNum);
        pick(activity, "c.png", "d.png", "e.png");
        grid = grid(activity);
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(!isAddSlot(grid.getChildAt(i)));
        }
        assertEquals("4/4", count(activity));
    }
}
