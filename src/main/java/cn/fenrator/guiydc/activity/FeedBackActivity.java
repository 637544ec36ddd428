/*
 * Collects feedback text and up to three picked images, uploads the images first and then posts
 * the text with the returned URLs. imgUrl backs the thumbnail adapter and holds an empty string as
 * the add slot, kept at index 0 while fewer than three images are chosen. mPhotoList mirrors the
 * picked media so the gallery reopens with them preselected. Submitting copies non-empty paths
 * into fileUrl, uploads them, fills urlList from the response and only then calls updateFeedBack;
 * with no files, it sends the text alone. A successful post opens FeedBackSuccActivity with the
 * server message and closes this screen.
 */
package cn.fenrator.guiydc.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.FeedBackImgAdapter;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.model.FeedBackUploadBean;
import cn.fenrator.guiydc.model.res.ProfileResp;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.view.rxgalleryfinal.RxGalleryFinal;
import cn.fenrator.guiydc.view.rxgalleryfinal.bean.MediaBean;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, FeedBackImgAdapter.OnItemClickListener {
    private AppCompatEditText feedbackContent;
    /**
     * Media last returned by the gallery, passed back as the preselection. Its order matches
     * imgUrl with the add slot left out.
     */
    List<MediaBean> mPhotoList;
    /**
     * Paths shown by the adapter; an empty string is the add slot and sits first.
     */
    List<String> imgUrl;
    /**
     * Non-empty paths taken from imgUrl at submit time.
     */
    private List<String> fileUrl;
    /**
     * Public URLs returned by the upload, sent as imageList.
     */
    private List<String> urlList;
    FeedBackImgAdapter imgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_feed_back);
        initView();
    }

    /**
     * imgUrl starts with a single empty entry, so the horizontal list first shows only the add
     * slot.
     */
    private void initView() {
        feedbackContent = findViewById(R.id.feedback_content);
        TextView submitFeedback = findViewById(R.id.submit_feedback);
        RecyclerView imgFeedback = findViewById(R.id.img_feedback);
        ImageView feedbackBack = findViewById(R.id.feedback_back);
        submitFeedback.setOnClickListener(this);
        feedbackBack.setOnClickListener(this);
        mPhotoList = new ArrayList<>();
        imgUrl = new LinkedList<>();
        fileUrl = new ArrayList<>();
        urlList = new ArrayList<>();
        imgUrl.add("");
        LinearLayoutManager hlayoutManager = new LinearLayoutManager(this);
        hlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgFeedback.setLayoutManager(hlayoutManager);
        imgAdapter = new FeedBackImgAdapter(this, imgUrl);
        imgAdapter.setListener(this);
        imgFeedback.setAdapter(imgAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.submit_feedback:
                String content = feedbackContent.getText().toString();
                if (content.isEmpty()) {
                    Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                AuthTokenManager.getInstance().getAuthToken();
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                ProfileResp info = AuthTokenManager.getInstance().getUserInfo();
                info.getPhone();
                MediaType imageType = MediaType.parse("image/jpeg");
                MediaType videoType = MediaType.parse("application/octet-stream");

                // Start from an empty list so a repeated submit does not upload files twice
                fileUrl.clear();
                for (String url : imgUrl) {
                    if (!TextUtils.isEmpty(url)) {
                        fileUrl.add(url);
                    }
                }

                // attachedCount counts the files attached. The loop stops at the first path that no
                // longer exists, so files after it are not sent.
                int attachedCount = 0;
                if (fileUrl != null && fileUrl.size() > 0) {
                    for (String url : fileUrl) {
                        File file = new File(url);
                        if (file.exists()) {
                            if (file.getAbsolutePath().endsWith(".mp4")) {
                                builder.addFormDataPart("file", file.getName(), RequestBody.create(videoType, file));
                            } else {
                                builder.addFormDataPart("file", file.getName(), RequestBody.create(imageType, file));
                            }
                        } else {
                            break;
                        }
                        attachedCount++;
                    }
                }

                if (attachedCount > 0) {
                    // The feedback request is made only inside the upload's success callback, so
                    // it carries that upload's URLs.
                    post(ApiServiceFactory.createUploadService(UserApi.class).uploadFiles(builder.build()), beans -> {
                        urlList.clear();
                        for (FeedBackUploadBean bean : beans) {
                            urlList.add(bean.getPublicUrl());

                        }
                        updateFeedBack(content, info);
                    }, true);
                } else {
                    // Nothing attached now, so URLs of an earlier upload are not sent again.
                    urlList.clear();
                    updateFeedBack(content, info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the text with the current urlList as imageList; callers must fill or clear urlList
     * first.
     */
    private void updateFeedBack(String content, ProfileResp info) {
        Map params = new HashMap<>();
        info.getPhone();
        params.put("platformType", "01");
        params.put("content", content);
        params.put("imageList", urlList);
        post(ApiServiceFactory.createService(UserApi.class).updateFeedback(Gsons.toBody(params)), feedbackResp -> {
            Intent intent = new Intent(this, FeedBackSuccActivity.class);
            intent.putExtra("msg", feedbackResp.getSuccessMsg());
            startActivity(intent);
            finish();

        }, true);
    }


    @Override
    public void onItemClick(View view, String url) {
        if (TextUtils.isEmpty(url)) {
            request((requestCode, grantPermissions) -> RxGalleryFinal
                    .with(this)
                    .image()
                    .maxSize(3)
                    // 最大选择数量
                    .selected(mPhotoList)
                    .crop()       // 裁剪
                    .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                        @Override
                        protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) {
                            // The result replaces the whole selection, so imgUrl is rebuilt from
                            // it. With fewer than three images the add slot returns to the front;
                            // for example, two picks give ["", a, b].
                            if (imageMultipleResultEvent != null) {
                                mPhotoList = imageMultipleResultEvent.getResult();
                                if (mPhotoList.size() >= 3) {
                                    imgUrl.clear();
                                    for (MediaBean bean : mPhotoList) {
                                        imgUrl.add(bean.getOriginalPath());
                                    }
                                } else {
                                    imgUrl.clear();
                                    for (MediaBean bean : mPhotoList) {
                                        imgUrl.add(bean.getOriginalPath());
                                    }
                                    if (mPhotoList.size() >= 3) {
                                        for (String url : imgUrl) {
                                            if (TextUtils.isEmpty(url)) {
                                                imgUrl.remove(url);
                                                break;
                                            }
                                        }
                                    } else {
                                        imgUrl.add(0, "");
                                    }
                                }
                                imgAdapter.notifyDataSetChanged();
                            }
                        }
                    })
                    .openGallery(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onItemDelete(View view, int position) {
        if (position > 0 && mPhotoList.size() < imgUrl.size()) {
            mPhotoList.remove(position - 1);
        } else {
            if (mPhotoList.size() == imgUrl.size()) {
                mPhotoList.remove(position);
            }
        }
        imgUrl.remove(position);
        boolean hasAddSlot = false;
        for (String url : imgUrl) {
            if (TextUtils.isEmpty(url)) {
                hasAddSlot = true;
                break;
            }
        }
        if (imgUrl.size() < 3 && !hasAddSlot) {
            imgUrl.add(0, "");
        }
        imgAdapter.notifyDataSetChanged();
    }
}
