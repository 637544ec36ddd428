/*
 * Gives fragments one lazily built loading dialog that is shown and hidden on demand, plus a
 * helper that opens a page by path through UrlUtils. The dialog is created on the first
 * showLoadingDialog call and reused afterwards. Any throwable from showing or dismissing it is
 * printed and dropped.
 */
package cn.fenrator.guiydc.fragment;

import androidx.fragment.app.Fragment;

import cn.fenrator.guiydc.utils.common.UrlUtils;
import cn.fenrator.guiydc.widget.LoadingDialog;

public class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;
    private boolean cancelable = true;


    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), isCancelable());
        }
        if (!loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public boolean isCancelable() {
        return cancelable;
    }

    void startActivity(String path) {
        UrlUtils.startActivity(getActivity(), path);
    }
}
