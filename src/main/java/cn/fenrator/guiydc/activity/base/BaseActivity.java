/*
 * Common base of the screens. post runs a request on the io scheduler and delivers the result on
 * the main thread. It keeps the subscription in requests, which onDestroy clears, so no callback
 * reaches a destroyed screen. request and onRequestPermissionsResult share permissionListener and
 * turn a permission answer into exactly one listener call. The rest are window and keyboard
 * helpers, a loading dialog shown and hidden on the UI thread, the file-picker bridge to RxBus,
 * and the router.
 */
package cn.fenrator.guiydc.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.fenrator.guiydc.listener.PermissionListener;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.utils.CommonUtils;
import cn.fenrator.guiydc.utils.common.UrlUtils;
import cn.fenrator.guiydc.utils.config.Constants;
import cn.fenrator.guiydc.utils.manager.ActivityStackManager;
import cn.fenrator.guiydc.utils.manager.AppStackManager;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.RxBus;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.FileResultEvent;
import cn.fenrator.guiydc.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of every screen: requests bound to the screen's life, the loading dialog, permissions,
 * window styles and the router.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Holds every subscription started by post. clear disposes them all and leaves the container
     * usable.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Created on first show and reused after that.
     */
    private LoadingDialog loadingDialog;
    /**
     * The listener of the one permission request awaiting an answer; a second request made before
     * that answer replaces it.
     */
    private PermissionListener permissionListener;

    /**
     * A RequestCallback that only takes the data, so that lambdas stay unambiguous.
     */
    public interface NetSuccListener<T> extends RequestCallback<T> {
        void succ(T data);

        @Override
        default void onSuccess(T data) {
            // Lets a lambda written for NetSuccListener implement only succ, while post still
            // calls onSuccess(data).
            succ(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStackManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Requests are disposed first, so an answer arriving during teardown no longer calls back
        // into the screen.
        requests.clear();
        // A dialog still showing is dismissed before its window goes away.
        hideLoadingDialog();
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public <T> void post(Observable<BaseResponse<T>> observable, RequestCallback<T> callback) {
        // The short form never shows the loading dialog.
        post(observable, callback, false);
    }

    /**
     * Status 200 reaches onSuccess(response, data) and onSuccess(data), any other status
     * onFailure(response) with its msg shown, a transport failure onError(); complete() follows
     * success and failure.
     */
    public <T> void post(Observable<BaseResponse<T>> observable, RequestCallback<T> callback, boolean showLoading) {
        if (showLoading) {
            // It is shown before subscribing, so the dialog covers the whole request.
            showLoadingDialog();
        }
        requests.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The dialog is hidden before any callback runs, so a callback that starts
                    // another loading request can show it again.
                    if (showLoading) {
                        hideLoadingDialog();
                    }
                    if (response.getStatus() == Constants.NetResCode.SUCC) {
                        // Both success hooks receive the same data, which may be null; the
                        // two-argument hook runs first.
                        callback.onSuccess(response, response.getData());
                        callback.onSuccess(response.getData());
                    } else {
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            // A failure with an empty msg shows no toast but still calls
                            // onFailure.
                            showToast(response.getMsg());
                        }
                        callback.onFailure(response);
                    }
                    // Runs after both success and failure, but not after an error.
                    callback.complete();
                }, throwable -> {
                    // No toast is shown on this path. onError decides what the user sees, and
                    // complete is not called.
                    Log.w("BaseActivity", "request failed", throwable);
                    if (showLoading) {
                        hideLoadingDialog();
                    }
                    callback.onError();
                }));
    }

    /**
     * Calls onSucceed at once when every permission is held, else asks for them.
     */
    public void request(PermissionListener listener, String... permissions) {
        if (CommonUtils.hasPermission(this, permissions)) {
            // When every permission is already held, no dialog is shown and permissionListener is
            // left untouched.
            listener.onSucceed(Constants.PERMISSION_CODE, Arrays.asList(permissions));
            return;
        }
        permissionListener = listener;
        // The answer comes back in onRequestPermissionsResult with the same request code.
        ActivityCompat.requestPermissions(this, permissions, Constants.PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is copied and cleared before it is called, so a listener that calls request
        // again keeps its new listener.
        PermissionListener listener = permissionListener;
        // Other request codes, and answers with no listener waiting, are ignored.
        if (requestCode != Constants.PERMISSION_CODE || listener == null) {
            return;
        }
        permissionListener = null;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean neverAsk = false;
        // permissions and grantResults are parallel arrays.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // A denial for which no rationale should be shown counts as never-ask-again, and
                // one such permission is enough. For example, camera denied once plus storage
                // denied permanently gives onNeverAskAgain with both.
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        // An empty answer, with both arrays empty, counts as success with no granted permissions.
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else if (neverAsk) {
            // Never-ask-again takes precedence over a plain failure.
            listener.onNeverAskAgain(requestCode, denied);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /**
     * The web page's system file picker (request 1001) answers through RxBus, where
     * CommonWebViewActivity waits for FileResultEvent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Only data.getData() is read, so at most one Uri comes back; a cancel or a null
            // intent gives none.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            // An empty array is still posted on cancel, so the waiting side always gets an answer.
            RxBus.getDefault().post(new FileResultEvent(uri == null ? new Uri[0] : new Uri[]{uri}));
        }
    }

    public void setTranslucentStatus(boolean on) {
        Window window = getWindow();
        if (on) {
            // Lets the content draw under the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Only touches the window's attributes, so it may run before super.onCreate.
     */
    public void hideBottomNav() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The flags are ORed into the current value, so flags already set stay. With immersive
        // sticky, a swipe shows the bars briefly.
        params.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setAttributes(params);
    }

    public void hideStatusNav() {
        // Hides the status bar by making the window full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setActivityWhiteTheme() {
        Window window = getWindow();
        // The translucent flag must be off and system bar backgrounds on, or setStatusBarColor has
        // no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // The light status bar gives dark icons on the white bar. This call sets the decor view's
        // whole flag value, replacing flags set there before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void showLoadingDialog() {
        // Safe to call from any thread; the block runs at once when already on the UI thread.
        runOnUiThread(() -> {
            // Nothing is shown on a screen that is finishing.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, true);
            }
            // Repeated calls show the one dialog once. There is no count, so with two loading
            // requests the first to finish hides it.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    /**
     * May be called from any thread.
     */
    public void hideLoadingDialog() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showKeyboard() {
        // Uses whatever view has focus; nothing happens when no view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showKeyboard(EditText editText) {
        // Focus comes first, because the keyboard is shown for the focused view.
        editText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void startActivity(String url) {
        // Hands the URL to UrlUtils, which picks the target screen.
        UrlUtils.startActivity(this, url);
    }
}
