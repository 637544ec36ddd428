/*
 * A FreeBookActivity that sets its own title and supplies the list type from the typeCode extra.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.fenrator.guiydc.R;

/**
 * 文丛精品书: the free-book list screen for the 文丛 list given by typeCode ("05" when absent).
 */
public class WenCongMasterpActivity extends FreeBookActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is set after super.onCreate, so that the free_book_title view is already in
        // the content.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.free_book_title)).setText("文丛精品书");
    }

    @Override
    protected String getTypeCode() {
        String typeCode = getIntent().getStringExtra("typeCode");
        // A null or empty extra gives "05"; any other value is passed through unchanged.
        return TextUtils.isEmpty(typeCode) ? "05" : typeCode;
    }
}
