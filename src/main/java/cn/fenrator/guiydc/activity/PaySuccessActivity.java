/*
 * Shows a payment confirmation with the paid amount from the intent. `buyType` "01" shows one set
 * of views and any other value shows another. The back arrow and one in-page button both close the
 * screen. For "01", when `Constants.currentPage` is "ShopCar", they open `MyOrderActivity` first.
 */
package cn.fenrator.guiydc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.utils.config.Constants;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * `buyType` is read again in `onClick` to choose where to go.
     */
    private String buyType, orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_pay_success);
        // Shown as given; a missing extra concatenates as the text "null".
        String amount = getIntent().getStringExtra("payCach");
        buyType = getIntent().getStringExtra("buyType");
        orderNo = getIntent().getStringExtra("orderNo");

        findViewById(R.id.pay_success_back).setOnClickListener(this);
        TextView amountView = findViewById(R.id.pay_success_cash);

        findViewById(R.id.pay_success_xiajibagao7).setOnClickListener(this);

        TextView tvCash = findViewById(R.id.pay_success_xiajibagao8);
        // Renders the amount in red inside the sentence through an HTML font tag.
        tvCash.setText(Html.fromHtml("您已成功支付<font color='#FE4A4A'>" + amount + "</font>元"));

        // Calling `equals` on the literal also covers a null `buyType`, which falls into this
        // branch.
        if (!"01".equals(buyType)) {
            findViewById(R.id.pay_success_xiajibagao).setVisibility(View.GONE);
            findViewById(R.id.pay_success_xiajibagao5).setVisibility(View.GONE);
            findViewById(R.id.pay_success_xiajibagao6).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_success_xiajibagao7).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pay_success_xiajibagao).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_success_xiajibagao5).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_success_xiajibagao6).setVisibility(View.GONE);
            findViewById(R.id.pay_success_xiajibagao7).setVisibility(View.GONE);

        }
        // A second text shows the same amount after a label.
        amountView.setText("支付金额\u00a5" + amount);

    }

    @Override
    public void onClick(View v) {
        // Both controls leave the same way, so they share one branch.
        if (v.getId() == R.id.pay_success_back || v.getId() == R.id.pay_success_xiajibagao7) {
            if ("01".equals(buyType)) {
                // `MyOrderActivity` opens only when the purchase type is "01" and the recorded
                // current page is "ShopCar".
                if (Constants.currentPage.equals("ShopCar")) {
                    startActivity(new Intent(this, MyOrderActivity.class));
                }
            }
            // An e-book's detail page, which opened the pay screen, is under this one.
            finish();
        }
    }
}
