/*
 * Receives WeChat's reply after a payment. handleIntent, called on the launching intent or a later
 * one, passes the reply to onResp. onResp posts a PaySuccessEvent on the default EventBus and
 * closes the screen.
 */
package cn.fenrator.guiydc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.fenrator.guiydc.activity.SurePayActivity;
import cn.fenrator.guiydc.event.PaySuccessEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its pay result to this screen; it becomes a PaySuccessEvent for the pay screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SurePayActivity.APP_ID_WECHAT);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when the running activity is reused for a new reply.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PaySuccessEvent event = new PaySuccessEvent();
            // Only ERR_OK counts as paid; a cancel or an error posts the event with pay set to
            // false.
            event.setPay(resp.errCode == BaseResp.ErrCode.ERR_OK);
            EventBus.getDefault().post(event);
        }
        // The activity finishes for every reply, including replies that are not payments.
        finish();
    }
}
