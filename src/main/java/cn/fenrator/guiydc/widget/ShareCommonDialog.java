/*
 * Bottom share sheet with five fixed targets in a five-column grid. builder() makes the dialog and
 * grid, setShareType and setBookDetail store options, build() applies them to the book header, and
 * show() displays the sheet. build() must follow builder() and the setters. Tapping a target
 * closes the sheet and calls share(). The two WeChat targets send a web page through the WeChat
 * SDK; every other target sends plain text through the system chooser.
 */
package cn.fenrator.guiydc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.adapter.ShareListConAdapter;
import cn.fenrator.guiydc.model.res.BookDetailBean;
import cn.fenrator.guiydc.utils.ShareListItemBean;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;

/**
 * 底部分享面板。shareType 1 为应用分享，2 为图书分享(顶部显示这本书)。
 * 微信、朋友圈经微信 SDK 分享网页，其余经系统分享面板发出标题、描述和链接
 */
public class ShareCommonDialog {

    private static final String APP_ID_WECHAT = "YOUR_WECHAT_APP_ID";

    private final Context context;
    private final ShareListItemBean shareBean;
    private Dialog dialog;
    private View bookParent;
    /**
     * Defaults to 1; the book header shows only for 2, and only when a book has been set.
     */
    private int shareType = 1;
    private BookDetailBean bookDetail;
    private String shareImageUrl;

    public ShareCommonDialog(Context context, ShareListItemBean shareBean) {
        this.context = context;
        this.shareBean = shareBean;
    }

    public ShareCommonDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_common, null);
        bookParent = view.findViewById(R.id.share_common_book);
        RecyclerView list = view.findViewById(R.id.share_common_list);
        // Five columns for the five names below, so all targets sit in one row.
        list.setLayoutManager(new GridLayoutManager(context, 5));
        ShareListConAdapter adapter = new ShareListConAdapter(context, Arrays.asList("微信", "朋友圈", "QQ", "QQ空间", "微博"));
        adapter.setListener((v, name) -> {
            // The sheet closes before sharing starts, whether or not the share then succeeds.
            dialog.dismiss();
            share(name);
        });
        list.setAdapter(adapter);
        dialog = new Dialog(context, R.style.WidgetSheetDialog);
        dialog.setContentView(view);
        view.findViewById(R.id.share_common_cancel).setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ShareCommonDialog setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareCommonDialog setBookDetail(BookDetailBean bookDetail, String shareImageUrl) {
        this.bookDetail = bookDetail;
        this.shareImageUrl = shareImageUrl;
        return this;
    }

    public ShareCommonDialog build() {
        // The header needs both type 2 and a book, so type 2 without setBookDetail still hides it.
        boolean showBook = shareType == 2 && bookDetail != null;
        bookParent.setVisibility(showBook ? View.VISIBLE : View.GONE);
        if (showBook) {
            ImageView cover = bookParent.findViewById(R.id.share_common_book_img);
            // A non-empty shareImageUrl overrides the book's own cover.
            Glide.with(context).load(TextUtils.isEmpty(shareImageUrl) ? bookDetail.getCoverUrl() : shareImageUrl).into(cover);
            ((TextView) bookParent.findViewById(R.id.share_common_book_name)).setText(bookDetail.getName());
            ((TextView) bookParent.findViewById(R.id.share_common_book_author)).setText(bookDetail.getAuthor());
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void share(String name) {
        // These two names must match the adapter's labels exactly; the second one selects the
        // timeline scene.
        if ("微信".equals(name) || "朋友圈".equals(name)) {
            shareToWeChat("朋友圈".equals(name));
            return;
        }
        StringBuilder text = new StringBuilder();
        // Joins the non-empty parts with newlines and skips null or empty ones: title A, no text
        // and link u give "A\nu".
        for (String part : new String[]{shareBean.getTitle(), shareBean.getText(), shareBean.getUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareBean.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser lists every app that accepts plain text, whatever target was tapped; the
        // name only goes into the chooser title.
        context.startActivity(Intent.createChooser(intent, "分享到" + name));
    }

    private void shareToWeChat(boolean timeline) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID_WECHAT, true);
        // Stops with a toast when the WeChat app is absent, before anything is registered or sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(APP_ID_WECHAT);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareBean.getTitle();
        msg.description = shareBean.getText();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction tag distinct for calls made in different
        // milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Timeline posts to WeChat Moments; otherwise the page goes to a chat.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
