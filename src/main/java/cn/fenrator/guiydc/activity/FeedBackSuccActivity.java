/*
 * Shows the message passed in the "msg" extra by the feedback screen and closes when either of its
 * two back controls is tapped.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;

public class FeedBackSuccActivity extends BaseActivity implements View.OnClickListener {
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_feed_back_succ);
        // Read before initView, which puts it into the message TextView; a missing extra gives
        // null, which setText shows as empty text.
        msg = getIntent().getStringExtra("msg");
        initView();
    }

    private void initView() {
        TextView backText = findViewById(R.id.feed_succ_back_1);
        ImageView backImage = findViewById(R.id.feed_succ_back);
        TextView msgText = findViewById(R.id.feed_succ_msg);
        msgText.setText(msg);
        backText.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both back ids fall through to the same finish call.
        switch (view.getId()) {
            case R.id.feed_succ_back_1:
            case R.id.feed_succ_back:
                finish();
                break;
            default:
                break;
        }
    }
}
