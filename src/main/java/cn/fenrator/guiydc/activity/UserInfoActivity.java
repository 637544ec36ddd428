/*
 * Shows the signed-in user's profile and lets each field be edited and saved one at a time. On
 * create it builds the option pickers and the date picker, then fetches the profile and copies
 * each non-null field into its view. Every edit path (four option pickers, the birth-date picker,
 * the nickname dialog and the avatar gallery) first updates its TextView or image and then calls
 * submitInfo. submitInfo sends the field name, the value and a numeric field code. The avatar path
 * runs gallery, crop, compress, upload, and then submits the returned public URL.
 */
package cn.fenrator.guiydc.activity;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.MyInfoBean;
import cn.fenrator.guiydc.model.res.UpdateUserBean;
import cn.fenrator.guiydc.utils.ImageFactory;
import cn.fenrator.guiydc.utils.common.DensityUtils;
import cn.fenrator.guiydc.utils.common.LogUtils;
import cn.fenrator.guiydc.utils.config.Constants;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.view.rxgalleryfinal.RxGalleryFinal;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.fenrator.guiydc.view.rxgalleryfinal.ui.RxGalleryListener;
import cn.fenrator.guiydc.view.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户详细信息activity
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
  /**
   * These views are written both by the server response in getInfo and by each picker or dialog,
   * so they show a local edit even before the server answers it.
   */
  private TextView job, marriageState, education, birth, etNickName, gender;
  private AppCompatImageView avatarView;
  private ImageView back;
  /**
   * The picker callbacks read the chosen string by index from these same lists, so the order items
   * are added in initOptionPicker decides what each index means.
   */
  private ArrayList<String> options1GenderItems = new ArrayList<>();
  ArrayList<String> options1JobItems = new ArrayList<>();
  ArrayList<String> options1MarriageItems = new ArrayList<>();
  ArrayList<String> options1EducationItems = new ArrayList<>();
  private OptionsPickerView genderOptions, jobOptions, marriageStateOptions, educationOptions;
  private TimePickerView pvTime;
  /**
   * Nickname dialog, created on the first changeName call and reused after that.
   */
  private Dialog dialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTranslucentStatus(true);
    setContentView(R.layout.activity_user_info);
    initView();
  }

  private void initView() {
    avatarView = findViewById(R.id.avator);
    job = findViewById(R.id.job);
    marriageState = findViewById(R.id.marriage_state);
    education = findViewById(R.id.education);
    birth = findViewById(R.id.birth);
    gender = findViewById(R.id.gender);
    etNickName = findViewById(R.id.etNickName);
    back = findViewById(R.id.user_info_back);
    job.setOnClickListener(this);
    marriageState.setOnClickListener(this);
    education.setOnClickListener(this);
    birth.setOnClickListener(this);
    gender.setOnClickListener(this);
    etNickName.setOnClickListener(this);
    avatarView.setOnClickListener(this);
    back.setOnClickListener(this);
    // Called only after every view is found, because the picker callbacks and getInfo write into
    // those views.
    initData();

  }

  private void initData() {
    // Pickers are built before the fetch starts, so the fields can be edited whatever the response
    // is; onClick still null-checks each picker.
    initOptionPicker();//条件选择器初始化
    initTimePicker();//时间选择器初始化
    getInfo();

  }

  private void getInfo() {
    post(ApiServiceFactory.createService(UserApi.class).getMyInfo(), resp -> {
      // A null profile leaves every view with its layout text.
      if (resp == null) {
        return;
      }
      String avatar = resp.getAvatar();
      String birthDay = resp.getBirthDay();
      String educationBackground = resp.getEducationBackground();
      String maritalStatus = resp.getMaritalStatus();
      String profession = resp.getProfession();
      String sex = resp.getSex();
      String username = resp.getUsername();
      // The avatar is drawn as a circle, and the same default face image is used while loading,
      // for a null model and on error.
      if (avatar != null) {
        RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.fragment_mine_face)
            .fallback(R.mipmap.fragment_mine_face)
            .error(R.mipmap.fragment_mine_face)
            .transform(new CircleCrop());
        Glide.with(this).load(avatar).apply(options).into(avatarView);
      }
      // Each field is written only when non-null, so a missing value keeps whatever the view
      // already shows.
      if (birthDay != null) {
        birth.setText(birthDay);
      }
      if (educationBackground != null) {
        education.setText(educationBackground);
      }
      if (maritalStatus != null) {
        marriageState.setText(maritalStatus);
      }
      if (profession != null) {
        job.setText(profession);
      }
      if (sex != null) {
        gender.setText(sex);
      }
      if (username != null) {
        etNickName.setText(username);
      }

    }, true);

  }
  /**
   * Maps the field name to a code string: avatar 0, username 1, sex 2, birthDay 3,
   * educationBackground 4, maritalStatus 5, profession 6. For example, submitInfo("sex","男") sends
   * {"sex":"男","typeKey":"2"}. An unmatched name leaves the code as an empty string, and a null
   * name throws at the first equals.
   */
  private void submitInfo(String typeKey,String info){

    Map<String,Object> map = new HashMap<>();
    String key = "";
    if (typeKey.equals("avatar")){
      key = "0";
    }
    if (typeKey.equals("username")){
      key = "1";
    }
    if (typeKey.equals("sex")){
      key = "2";
    }
    if (typeKey.equals("birthDay")){
      key = "3";
    }
    if (typeKey.equals("educationBackground")){
      key = "4";
    }
    if (typeKey.equals("maritalStatus")){
      key = "5";
    }
    if (typeKey.equals("profession")){
      key = "6";
    }
    // The field name itself is the JSON key for the value, sent alongside the code under
    // "typeKey".
    map.put(typeKey,info);
    map.put("typeKey",key);
    LogUtils.d("requestBodyParam", Gsons.toJson(map));
    post(ApiServiceFactory.createService(UserApi.class).submitMyInfo(Gsons.toBody(map)),new RequestCallback<MyInfoBean>(){

      @Override
      public void onSuccess(BaseResponse<MyInfoBean> response, MyInfoBean data) {
        // Only a status equal to the success code shows the server message and posts
        // UpdateUserBean on the default EventBus for any subscribers; any other status shows
        // nothing.
        if (response.getStatus()==Constants.NetResCode.SUCC){
          Toast.makeText(UserInfoActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
          EventBus.getDefault().post(new UpdateUserBean());
        }
      }

      @Override
      public void onError() {
        Toast.makeText(UserInfoActivity.this, "网络异常！请检查您的网络!", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void complete() {

      }

      @Override
      public void onSuccess(MyInfoBean data) {

      }
    });
  }
  @Override
  public void onClick(View view) {
    // Each picker case null-checks its field before showing it.
    switch (view.getId()) {
      case R.id.gender:
        if (genderOptions != null) {
          genderOptions.show();
        }

        break;
      case R.id.job:
        if (jobOptions != null) {

          jobOptions.show();
        }
        break;
      case R.id.marriage_state:
        if (marriageStateOptions != null) {

          marriageStateOptions.show();
        }
        break;
      case R.id.education:
        if (educationOptions != null) {

          educationOptions.show();
        }
        break;
      case R.id.birth:
        if (pvTime != null) {
          pvTime.show(view);
        }
        break;
      case R.id.etNickName:
        changeName(etNickName);
        break;
      case R.id.avator:
        openGallery();
        break;
      case R.id.user_info_back:
        finish();
        break;
    }
  }

  /**
   * Each list is bound to its TextView and field name. For example, gender index 0 is 女 and index
   * 1 is 男, submitted under "sex".
   */
  private void initOptionPicker() {//条件选择器初始化
    //性别选项
    options1GenderItems.add("女");
    options1GenderItems.add("男");
    genderOptions = setOptions("性别选择", options1GenderItems, gender,"sex");
    //职业选项
    options1JobItems.add("未毕业");
    options1JobItems.add("互联网/IT");
    options1JobItems.add("服务业");
    options1JobItems.add("制造业");
    options1JobItems.add("金融");
    options1JobItems.add("教育");
    options1JobItems.add("传媒");
    options1JobItems.add("政府机关");
    jobOptions = setOptions("职业选择", options1JobItems, job,"profession");
    //婚姻状态
    options1MarriageItems.add("未婚");
    options1MarriageItems.add("已婚未育");
    options1MarriageItems.add("已婚已育");
    options1MarriageItems.add("保密");
    marriageStateOptions = setOptions("婚姻状态选择", options1MarriageItems, marriageState,"maritalStatus");
    //学历选项
    options1EducationItems.add("高中以下");
    options1EducationItems.add("高中");
    options1EducationItems.add("专科");
    options1EducationItems.add("本科");
    options1EducationItems.add("硕士");
    options1EducationItems.add("博士");
    educationOptions = setOptions("学历选择", options1EducationItems, education,"educationBackground");
  }

  /**
   * 条件选择器初始化
   *
   * @param title
   * @param options1Items
   * @param textView
   * @param typeKey
   */
  private OptionsPickerView setOptions(String title, ArrayList<String> options1Items, TextView textView,String typeKey) {
    // The callback gets the selected index for three levels, and only the first is used because
    // each picker has a single list. Choosing the second job row gives options1 = 1, so "互联网/IT"
    // is shown and then submitted under "profession".
    OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
      //返回的分别是三个级别的选中位置
      String str = options1Items.get(options1);
      textView.setText(str);
      submitInfo(typeKey,str);
    })
        .setTitleText(title)
        .setContentTextSize(20)//设置滚轮文字大小
        .setDividerColor(Color.LTGRAY)//设置分割线的颜色
        .setSelectOptions(0, 1)//默认选中项
        .setBgColor(Color.WHITE)
        .setTitleBgColor(Color.GRAY)
        .setTitleColor(Color.LTGRAY)
        .setCancelColor(Color.LTGRAY)
        .setSubmitColor(Color.LTGRAY)
        .setTextColorCenter(Color.LTGRAY)
        .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
        .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
        .setOutSideColor(0x00000000) //设置外部遮罩颜色
        .setOptionsSelectChangeListener((options1, options2, options3) -> {

        })
        .build();
    // Data is attached after build, and the selection callback indexes into this same list.
    pvOptions.setPicker(options1Items);//添加数据
    return pvOptions;
  }

  /**
   * 时间选择器初始化
   */
  private void initTimePicker() {
    // On confirm the date is formatted once for the view and once for the submit. Both calls give
    // the same yyyy-MM-dd string.
    pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
      birth.setText(getTime(date));
      submitInfo("birthDay",getTime(date));
      Log.i("pvTime", "onTimeSelect");
    })
        .setTimeSelectChangeListener(date -> {
          Log.i("pvTime", "onTimeSelectChanged");
        })
        .setType(new boolean[]{true, true, true, false, false, false})
        .isDialog(true) // 默认设置false ，内部实现将DecorView 作为它的父控件。
        .addOnCancelClickListener(view -> Log.i("pvTime", "onCancelClickListener"))
        .setItemVisibleCount(2) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
        .setLineSpacingMultiplier(2.0f)
        .isAlphaGradient(true)
        .build();

    // With isDialog(true) the picker is hosted in a Dialog. Its container is made full-width with
    // zero side margins and pinned to the bottom, and the window slides in at the bottom with a
    // 0.3 dim. The null checks skip this styling if there is no dialog or window.
    Dialog mDialog = pvTime.getDialog();
    if (mDialog != null) {

      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
          Gravity.BOTTOM);

      params.leftMargin = 0;
      params.rightMargin = 0;
      pvTime.getDialogContainerLayout().setLayoutParams(params);

      Window dialogWindow = mDialog.getWindow();
      if (dialogWindow != null) {
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
        dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
        dialogWindow.setDimAmount(0.3f);
      }
    }
  }

  /**
   * For example, 3 May 1990 formats as "1990-05-03", using the default locale and time zone.
   */
  private String getTime(Date date) {//可根据需要自行截取数据显示
    Log.d("getTime()", "choice date millis: " + date.getTime());
    return new SimpleDateFormat("yyyy-MM-dd").format(date);
  }

  /**
   * Because the dialog is built once, the textView captured on the first call is the one updated
   * on every later submit. The EditText also keeps its last text between shows.
   */
  public void changeName(final TextView textView) {
    if (dialog == null) {
      dialog = new Dialog(this, R.style.sendEmailStyle);
      // Fixed dialog size of 315 by 177 dp, converted to pixels.
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtils.dp2px(315), DensityUtils.dp2px(177));
      View view = getLayoutInflater().inflate(R.layout.view_ic_send_to_email, null);
      EditText editText = view.findViewById(R.id.input_email_edit);
      view.findViewById(R.id.send_email_submit).setOnClickListener(v -> {
        String value = editText.getText().toString();
        // Empty input is rejected, and more than 12 characters is rejected, while exactly 12 is
        // accepted. Only valid input updates the view, submits under "username" and closes the
        // dialog.
        if (value.isEmpty()) {
          showToast("用户昵称不能为空！");
          return;
        }
        if (value.length() > 12) {
          showToast("用户昵称不能超过12个字！");
          return;
        }
        textView.setText(value);
        submitInfo("username",value);
        dialog.dismiss();
      });
      view.findViewById(R.id.send_email_cancel).setOnClickListener(v -> dialog.dismiss());
      dialog.setContentView(view, layoutParams);
    }
    dialog.show();
  }

  private void openGallery() {
    // The gallery opens from the callback given to request, together with the camera and storage
    // permissions. It picks a single image with the camera hidden and cropping on. The subscribed
    // event handler is empty, so the result comes through the RxGalleryListener crop callback
    // instead.
    request((requestCode, grantPermissions) -> {
      RxGalleryFinal.with(this)
          .hideCamera()
          .image()
          .radio()
          .crop()
          .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) {

            }
          }).openGallery();
      RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
        @Override
        public void cropAfter(Object originalFile) {
          try {
            updateAvatar(originalFile.toString());
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }

        @Override
        public boolean isActivityFinish() {
          return true;
        }
      });
    }, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE});
  }

  /**
   * Compresses the image at path with 100 * 1024 (102400) as the size argument, then deletes that
   * file. The bytes are already in memory by the time the body is built.
   */
  final void updateAvatar(String path) {
    byte[] bytes = new ImageFactory()
        .compressImage(path, 100 * 1024);
    File file = new File(path);
    file.delete();

    // Uploaded as a JPEG body through the upload service.
    RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), bytes);
    post(ApiServiceFactory.createUploadService(UserApi.class).uploadAvatar(requestFile), resp -> {
      // Shows the returned public URL as the circular avatar right away, then submits the same URL
      // as the "avatar" field.
      RequestOptions options = new RequestOptions()
              .placeholder(R.mipmap.fragment_mine_face)
              .fallback(R.mipmap.fragment_mine_face)
              .error(R.mipmap.fragment_mine_face)
              .transform(new CircleCrop());
      Glide.with(this).load(resp.getPublicUrl()).apply(options).into(avatarView);
      submitInfo("avatar",resp.getPublicUrl());
    });
  }
}
