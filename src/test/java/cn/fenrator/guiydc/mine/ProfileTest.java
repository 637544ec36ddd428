/*
 * Tests for the profile screen opened from the avatar on Mine: changing the nickname, the
 * 12-character limit, gender, birthday and avatar upload. Each change is made through the screen's
 * dialog or picker. The test then waits for the 修改成功 toast and reads the profile back from the
 * server with serverInfo, so both the UI and the stored value are checked. openProfile builds on
 * MineTestSupport.openMine, so the reader is logged in and main is ready.
 */
package cn.fenrator.guiydc.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.UserInfoActivity;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.model.res.MyInfoBean;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;

/** Jobs 90–94: the profile, seen and changed from Mine. */
public class ProfileTest extends MineTestSupport {

    private UserInfoActivity info;

    /**
     * Waits for the nickname to fill in, which shows the profile request has returned before any
     * field is touched.
     */
    private void openProfile() {
        openMine();
        main.findViewById(R.id.mine_top_face).performClick();
        info = next(main, UserInfoActivity.class);
        idleUntil(() -> "书友小明".equals(text(R.id.etNickName)));
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /**
     * Reads the profile through the API with a blocking call, apart from the screen.
     */
    private static MyInfoBean serverInfo() {
        return ApiServiceFactory.createService(UserApi.class).getMyInfo().blockingFirst().getData();
    }

    /**
     * Opens the nickname dialog, types the name and submits it; the dialog is returned so a test
     * can see whether it stayed open.
     */
    private Dialog nicknameDialog(String name) {
        info.findViewById(R.id.etNickName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_email_edit)).setText(name);
        dialog.findViewById(R.id.send_email_submit).performClick();
        return dialog;
    }

    @Test
    public void nicknameIsSavedAndMineShowsIt() {
        openProfile();
        // After saving, Mine's header is checked too, since the change must reach the page behind.
        nicknameDialog("黔书客");
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("黔书客", serverInfo().getUsername());
        idleUntil(() -> "黔书客".contentEquals(mineName().getText()));
    }

    @Test
    public void nicknameOverTwelveCharactersIsRefused() {
        openProfile();
        // Thirteen characters, one over the limit, so the dialog stays open and nothing is sent.
        Dialog dialog = nicknameDialog("一二三四五六七八九十一二三");
        assertEquals("用户昵称不能超过12个字！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("书友小明", serverInfo().getUsername());
    }

    @Test
    public void optionPickerSavesGender() {
        openProfile();
        // A new account has no gender, shown as 未设置.
        assertEquals("未设置", text(R.id.gender));
        info.findViewById(R.id.gender).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("男", text(R.id.gender));
        assertEquals("男", serverInfo().getSex());
    }

    @Test
    public void datePickerSavesBirthday() {
        openProfile();
        info.findViewById(R.id.birth).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The DatePicker is found from the confirm button: its grandparent is the dialog body,
        // whose second child is the picker.
        DatePicker date = (DatePicker) ((ViewGroup) find(dialog, "确定").getParent().getParent()).getChildAt(1);
        // Months count from zero, so 0 is January and the expected text is 2000-01-05.
        date.updateDate(2000, 0, 5);
        find(dialog, "确定").performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2000-01-05", text(R.id.birth));
        assertEquals("2000-01-05", serverInfo().getBirthDay());
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        openProfile();
        info.findViewById(R.id.avator).performClick();
        // A real 300 by 200 PNG so the upload sends actual image bytes.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the avatar opened the media picker from info; pick answers it with the photo.
        pick(info, photo);
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved avatar must be a file the stub server stored under its upload path.
        assertTrue(serverInfo().getAvatar().startsWith("http://127.0.0.1:" + server.port() + "/files/up/"));
    }
}
