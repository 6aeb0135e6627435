/*
 * Collects a typed description and up to four pictures and sends them as one multipart form
 * through QuestionPresenter. The grid adapter, the counter and the upload all read the same images
 * list: a real picture has a non-empty path, and a trailing empty LocalMedia is the add slot.
 * Gallery or camera picks arrive in onActivityResult and go to addImages, which merges them, trims
 * the list to MAX_IMAGES, puts the slot back and refreshes the grid and the counter. submit skips
 * the slot through chosen(), and the server's answer comes back through getFeedBack or
 * getFeedBackError.
 */
package com.gardanex.bigmodelproject.activity.question.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xu_mvp_library.base.BaseActivity;
import com.example.xu_mvp_library.base.BaseResponse;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.question.QuestionContract;
import com.gardanex.bigmodelproject.activity.question.QuestionImageAdapter;
import com.gardanex.bigmodelproject.activity.question.QuestionModel;
import com.gardanex.bigmodelproject.activity.question.QuestionPresenter;
import com.gardanex.bigmodelproject.activity.question.bean.QuestionBean;
import com.gardanex.bigmodelproject.util.GlideEngine;
import com.gardanex.bigmodelproject.util.PhotoUtils;
import com.gardanex.bigmodelproject.util.PrefsHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Problem report: a description and up to MAX_IMAGES pictures from the gallery or the camera.
 * The picture grid ends with an empty entry, the add slot, while there is room.
 */
public class QuestionActivity extends BaseActivity<QuestionPresenter, QuestionModel> implements QuestionContract.View {
    /**
     * Also the grid's column count, so a full set of pictures fits in one row.
     */
    private static final int MAX_IMAGES = 4;
    /**
     * The file name, in the cache folder, that the next camera picture is saved under.
     */
    public String tempCameraPhotoPath;
    private EditText etInfo;
    private TextView tvData;
    /**
     * Final and handed to the adapter, so addImages changes it in place and then calls
     * notifyDataSetChanged.
     */
    private final List<LocalMedia> images = new ArrayList<>();
    private QuestionImageAdapter adapter;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etInfo = findViewById(R.id.et_info);
        tvData = findViewById(R.id.tv_data);
        RecyclerView recyclerView = findViewById(R.id.recycle_question_image);
        // At first the list holds only the add slot, so the grid shows one empty cell and the
        // counter reads 0/4.
        images.add(new LocalMedia());
        adapter = new QuestionImageAdapter(images, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, MAX_IMAGES));
        recyclerView.setAdapter(adapter);
        setFilesSizeNotify(images);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so the bare add slot is never counted as a
     * picture.
     */
    private static boolean isImage(LocalMedia media) {
        return !TextUtils.isEmpty(media.getPath());
    }

    /**
     * Returns a new list of the real pictures in grid order, without the slot, so callers can
     * extend it without touching images.
     */
    private List<LocalMedia> chosen() {
        List<LocalMedia> list = new ArrayList<>();
        for (LocalMedia media : images) {
            if (isImage(media)) {
                list.add(media);
            }
        }
        return list;
    }

    /**
     * Opens the picture selector for as many pictures as there is still room for.
     */
    public void chooseImages() {
        // The limit shrinks as pictures are added: with 1 chosen, the selector allows 3 more.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new GlideEngine())
                .maxSelectNum(MAX_IMAGES - chosen().size())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Shows how many pictures the list holds.
     */
    public void setFilesSizeNotify(List<LocalMedia> list) {
        // Counts the entries of the given list that have a path: 2 pictures plus the slot shows
        // 2/4.
        int count = 0;
        for (LocalMedia media : list) {
            if (isImage(media)) {
                count++;
            }
        }
        tvData.setText(count + "/" + MAX_IMAGES);
    }

    /**
     * Puts the new picks after the current pictures, keeps the first MAX_IMAGES and adds the slot
     * back only when there is room. For example, 3 chosen plus 2 picked makes 5, trimmed to 4 with
     * no slot; 1 plus 1 makes 2 pictures and a slot.
     */
    private void addImages(List<LocalMedia> added) {
        List<LocalMedia> list = chosen();
        list.addAll(added);
        // The subList below is a view of the local list, not of images, so clearing images first
        // loses nothing.
        images.clear();
        images.addAll(list.subList(0, Math.min(MAX_IMAGES, list.size())));
        if (images.size() < MAX_IMAGES) {
            images.add(new LocalMedia());
        }
        adapter.notifyDataSetChanged();
        setFilesSizeNotify(images);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the list unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            addImages(PictureSelector.obtainMultipleResult(data));
        } else if (requestCode == PhotoUtils.CODE_CAMERA_REQUEST && data.getExtras() != null) {
            // The camera reply carries a Bitmap under the "data" extra. It is written to the cache
            // folder as a JPEG at quality 90 and then added like a gallery pick.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // Uses tempCameraPhotoPath as the base name, so it needs a value before this result
            // arrives.
            File file = new File(getCacheDir(), tempCameraPhotoPath + ".jpg");
            // try-with-resources closes the stream on both paths. If the write fails, a toast is
            // shown and the list stays unchanged.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                showToast("图片保存失败");
                return;
            }
            // Setting only the path is enough: isImage accepts it, and submit falls back to
            // getPath when getRealPath is empty.
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            List<LocalMedia> added = new ArrayList<>();
            added.add(media);
            addImages(added);
        }
    }

    private void submit() {
        String des = etInfo.getText().toString().trim();
        // A blank or whitespace-only description stops the upload with a toast, and nothing is
        // sent.
        if (TextUtils.isEmpty(des)) {
            showToast("请描述您遇到的问题");
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("des", des)
                .addFormDataPart("phone", PrefsHelper.getPhone());
        for (LocalMedia media : chosen()) {
            // On Android 10+ the selector's path is a content URI and the file is its real path.
            File file = new File(TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath());
            builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        mPresenter.getFeedback(builder.build());
    }

    @Override
    public void getFeedBack(BaseResponse<QuestionBean> response) {
        // Status 0 is the only success; it shows a toast and closes the screen. Any other status
        // shows the server's message and leaves the screen open.
        if (response.getStatus() == 0) {
            showToast("感谢您的反馈");
            finish();
        } else {
            showToast(response.getMsg());
        }
    }

    @Override
    public void getFeedBackError(String message) {
        // Errors from the presenter's onServerError only show their message, and the form keeps
        // its content.
        showToast(message);
    }
}
