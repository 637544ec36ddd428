/*
 * Turns a route URL into a screen launch or an action. The public startActivity first parses the
 * query string into a map with parseQueryParams and getQuery. It then sorts the URL: http and file
 * URLs use the webClient route, gydc URLs use their part before '?' as the route key, and any
 * other URL goes to Android's intent URI parser. The chosen activity class, the map and the raw
 * URL go to the private startActivity. That method applies the isLogin and isAuth rules, copies
 * the map entries into extras and launches. The shareCenter route fetches share data and shows a
 * dialog instead.
 */
package cn.fenrator.guiydc.utils.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.fenrator.guiydc.activity.AboutUsActivity;
import cn.fenrator.guiydc.activity.AddEditAddrActivity;
import cn.fenrator.guiydc.activity.CommonWebViewActivity;
import cn.fenrator.guiydc.activity.CulturalCreativeActivity;
import cn.fenrator.guiydc.activity.DownListActivity;
import cn.fenrator.guiydc.activity.EBookActivity;
import cn.fenrator.guiydc.activity.FeedBackActivity;
import cn.fenrator.guiydc.activity.FreeBookActivity;
import cn.fenrator.guiydc.activity.LeaderboardActivity;
import cn.fenrator.guiydc.activity.LibraryBookActivity;
import cn.fenrator.guiydc.activity.LoginCodeActivity;
import cn.fenrator.guiydc.activity.LoginNewActivity;
import cn.fenrator.guiydc.activity.LoginPasswordActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.ModifyPasswordActivity;
import cn.fenrator.guiydc.activity.MyOrderActivity;
import cn.fenrator.guiydc.activity.MyOrderDetailActivity;
import cn.fenrator.guiydc.activity.NewBookActivity;
import cn.fenrator.guiydc.activity.PreReadActivity;
import cn.fenrator.guiydc.activity.SettingPasswordActivity;
import cn.fenrator.guiydc.activity.ShopCarActivity;
import cn.fenrator.guiydc.activity.ShopDetailActivity;
import cn.fenrator.guiydc.activity.ShopDetailSizeActivity;
import cn.fenrator.guiydc.activity.SurePayActivity;
import cn.fenrator.guiydc.activity.UserAddressActivity;
import cn.fenrator.guiydc.activity.UserSettingActivity;
import cn.fenrator.guiydc.activity.WenCongMasterpActivity;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.activity.mine.MyMessageActivity;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.event.StartOtherPageEvent;
import cn.fenrator.guiydc.event.TabRefreshEvent;
import cn.fenrator.guiydc.model.res.ShareDetailBean;
import cn.fenrator.guiydc.utils.ShareListItemBean;
import cn.fenrator.guiydc.utils.config.Constants;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.DataTranforms;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.widget.ShareCommonDialog;

import com.zenvovel.view.PdfActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UrlUtils {

    // 路由跳转处理
    public static void startActivity(Context context, String url){


        // A null or empty URL returns silently, with no toast and no log.
        if (TextUtils.isEmpty(url)){
            return;
        }
        Log.e("HXS",url);

        Map<String,String> mapParams = parseQueryParams(url);
        String targetType = "";
        // H5相关
        if (url.startsWith("http") || url.startsWith("file") || url.startsWith("gydc")){
            // startsWith("http") also matches "https". Every web or file URL takes the webClient
            // case, which later stores the full URL as targetUrl.
            if (url.startsWith("http") || url.startsWith("file")){
                targetType = "gydc://webClient";
            }else{
                if (url.contains("?")){
                    String[] array = url.split("\\?");
                    if (array.length >= 1){
                        targetType = array[0];
                    }else{
                        targetType = url;
                    }
                }else{
                    targetType = url;
                }
            }
        }else {
            // Android通用
            try {
                // Any other scheme, such as an intent: URI, is parsed into an Intent and handed to
                // the system.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing the component and selector means the URI cannot
                // name an explicit target. Only activities that accept browsable intents can
                // receive it.
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "未检测到第三方客戶端，请安装后重试。", Toast.LENGTH_SHORT).show();
            }
            // Returning here keeps these URLs out of the route switch below.
            return;
        }
        // Matching is exact and case-sensitive. A key with a trailing slash or a different case
        // falls through to the default toast.
        switch (targetType){
            case "gydc://login":
                Intent intent = new Intent(context,LoginNewActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://loginPassword":
                intent = new Intent(context,LoginPasswordActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://loginCode":
                intent = new Intent(context,LoginCodeActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://shopDetail":
            case "gydc://goodsDetail":
                intent = new Intent(context,ShopDetailActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://addressList":
                intent = new Intent(context,UserAddressActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://mySetting":
                intent = new Intent(context,UserSettingActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://contrAddr":
                intent = new Intent(context,AddEditAddrActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://bookLibrary":
                intent = new Intent(context,LibraryBookActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://rankBook":
            case "gydc://leaderboard":
                intent = new Intent(context, LeaderboardActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://allBookList":
                // typeCode "01" opens FreeBookActivity, and "05" or "12" opens
                // WenCongMasterpActivity. Any other code, or a missing one, does nothing and shows
                // no toast.
                if ("01".equals(mapParams.get("typeCode"))){//免费抽读
                    intent = new Intent(context, FreeBookActivity.class);
                    startActivity(context,intent,mapParams,url);
                }else if ("05".equals(mapParams.get("typeCode")) || "12".equals(mapParams.get("typeCode"))){//文丛精品书
                    intent = new Intent(context,WenCongMasterpActivity.class);
                    startActivity(context,intent,mapParams,url);
                }
                break;
            case "gydc://newBook":
                intent = new Intent(context, NewBookActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://freeBook":
                intent = new Intent(context,FreeBookActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://wencongBook":
                intent = new Intent(context,WenCongMasterpActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://shopCar":
            case "gydc://shopCart":
                intent = new Intent(context,ShopCarActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://eBookList":
                intent = new Intent(context,EBookActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://bookPdf":
                intent = new Intent(context, PdfActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://booksCity":
                // The tab refresh event goes to listeners that already exist. The tabIndex=2
                // extra, which replaces any tabIndex from the URL, goes to the MainActivity being
                // launched.
                TabRefreshEvent refreshEvent = new TabRefreshEvent();
                refreshEvent.setTabIndex("2");
                EventBus.getDefault().post(refreshEvent);

                intent = new Intent(context, MainActivity.class);
                mapParams.put("tabIndex","2");
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://eBookDetail":
                intent = new Intent(context, PreReadActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://wengenProduct":
                intent = new Intent(context,CulturalCreativeActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://shopDetailSize":
                intent = new Intent(context,ShopDetailSizeActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://surePay":
                intent = new Intent(context,SurePayActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://orderDetail":
            case "gydc://queryOrderDetail":
                intent = new Intent(context,MyOrderDetailActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://fileDownload":
                intent = new Intent(context,DownListActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://messageNotifi":
                intent = new Intent(context,MyMessageActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://myOrderList":
                intent = new Intent(context,MyOrderActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://userFeedback":
                intent = new Intent(context, FeedBackActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://aboutUs":
                intent = new Intent(context,AboutUsActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://downList"://下载列表
                intent = new Intent(context, DownListActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://webClient":
                intent = new Intent(context,CommonWebViewActivity.class);
                // targetUrl is the full original URL with its query. The isLogin and isAuth
                // handling below reads and may extend it.
                mapParams.put("targetUrl",url);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://shareCenter":
                // The share dialog needs a BaseActivity. From any other context this route does
                // nothing.
                if (context instanceof BaseActivity){
                    BaseActivity activity = (BaseActivity) context;

                    HashMap<String,String> map = new HashMap<>();

                    // The request body is built from an empty map. The callback runs only with the
                    // returned ShareDetailBean and builds the share item from it.
                    activity.post(ApiServiceFactory.createService(ShopApi.class).appShareInfo(Gsons.toBody(map)), (ShareDetailBean info) -> {
                        ShareListItemBean bean = new ShareListItemBean();
                        // The Android target URL fills the site URL, the link URL and the title
                        // URL alike.
                        bean.setSiteUrl(info.getShareAndroidTargetUrl());
                        bean.setTitle(info.getShareTitle());
                        bean.setUrl(info.getShareAndroidTargetUrl());
                        bean.setTitleUrl(info.getShareAndroidTargetUrl());
                        bean.setImgUrl(info.getShareImageUrl());
                        bean.setText(info.getShareDesc());

                        ShareCommonDialog mShareDialog = new ShareCommonDialog(activity, bean);
                        mShareDialog.builder().setShareType(1).build().show();

                    }, true);
                }
                break;
            case "gydc://forget":
                intent = new Intent(context,ModifyPasswordActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            case "gydc://settingPassword":
                intent = new Intent(context,SettingPasswordActivity.class);
                startActivity(context,intent,mapParams,url);
                break;
            // Only unknown gydc routes reach this toast, because web and file URLs always map to
            // webClient.
            default: Toast.makeText(context,"不合法的路由地址",Toast.LENGTH_SHORT).show();break;
        }
    }

    // 传递参数
    private static void startActivity(Context context, Intent intent, Map<String,String> mapParams, String url) {

        // While Constants.IS_FROM_ADV is 1, StartOtherPageEvent is posted before every launch,
        // including a redirect to login.
        if (Constants.IS_FROM_ADV == 1){
            EventBus.getDefault().post(new StartOtherPageEvent());
        }

        // The check is a substring match on the raw URL, so "isLogin" anywhere in it counts. When
        // the user is not logged in, the login screen opens instead of the target.
        if (url.contains("isLogin") && !AuthTokenManager.getInstance().hasLogined()){
            Intent intentLogin = new Intent(context,LoginNewActivity.class);
            // isLogin is removed so the map passed to CRequest.url no longer carries it.
            mapParams.remove("isLogin");
            try {
                // The rebuilt URL is URL-encoded as UTF-8. UTF-8 is always available, so in
                // practice url is always replaced here.
                url = URLEncoder.encode(CRequest.url(CRequest.baseUrl(url),mapParams), StandardCharsets.UTF_8.displayName());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // For web routes the login screen gets the unencoded original URL that was stored
            // earlier. Other routes pass the encoded, rebuilt URL.
            if (!TextUtils.isEmpty(mapParams.get("targetUrl"))){
                intentLogin.putExtra("targetUrl",mapParams.get("targetUrl"));
            }else{
                intentLogin.putExtra("targetUrl",url);
            }
            context.startActivity(intentLogin);
            // The requested activity is not started, and the intent prepared for it is dropped.
            return;
        }

        // This is also a substring match. The p value from DataTranforms.getP() is added both as
        // its own extra and onto targetUrl.
        if (url.contains("isAuth")){
            mapParams.put("p", DataTranforms.getP());
            if (mapParams.containsKey("targetUrl")){
                mapParams.put("targetUrl", mapParams.get("targetUrl") + "&p=" + mapParams.get("p"));
            }
            try {
                url = URLEncoder.encode(CRequest.url(CRequest.baseUrl(url),mapParams), StandardCharsets.UTF_8.displayName());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // 参数结构
        for (Map.Entry<String,String> entry : mapParams.entrySet()){
            intent.putExtra(entry.getKey(),entry.getValue());
        }
        // The caller's context starts the activity, and this method adds no launch flags.
        context.startActivity(intent);
    }

    private static Map<String, String> parseQueryParams(String sourceURL) {
        String sub = getQuery(sourceURL);
        // A new mutable HashMap is always returned, even when there is no query, because the route
        // cases put entries into it.
        Map<String,String> mapRequest = new HashMap<String,String>();
        if (sub == null)
            return mapRequest;
        // Pairs are split on '&' and then on '='. Only the first two pieces are kept, so "a=b=c"
        // maps a to "b". Values are not URL-decoded.
        String[] arrSplit=sub.split("[&]");
        for(String strSplit:arrSplit){
            String[] arrSplitEqual=strSplit.split("[=]");
            // A later duplicate key overwrites an earlier one. A bare key such as "flag" or "a="
            // maps to "". Empty segments from "&&" are skipped.
            if(arrSplitEqual.length > 1){
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            }else if(arrSplitEqual.length > 0 && !arrSplitEqual[0].equals(""))   {
                mapRequest.put(arrSplitEqual[0], "");
            }
        }
        return mapRequest;
    }

    private static String getQuery(String url) {
        String arg=url.trim();
        String[] urlArray = arg.split("[?]");
        // A trimmed URL of one character or less has no query.
        if(!(arg.length() > 1 )){
            return null;
        }
        if(urlArray.length > 1 ){
            if(urlArray[1]!=null){
                return  urlArray[1];
            }else{
                return null;
            }
        }else{
            return  null;
        }
    }
}
