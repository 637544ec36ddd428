// Stand-in for FBReader's reader activity (org.geometerplus.android.fbreader): shows a UTF-8 text book's title and text.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvovel.common.JumpBuyEvent;
import com.zenvovel.common.ReadProgressEvent;
import com.zenvovel.downdao.DownListDao;
import com.zenvovel.util.ReadStant;

import org.geometerplus.fbreader.book.Book;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A trial (ReadStant.READTYPE 0) offers 购买, which posts JumpBuyEvent and closes the reader. On
 * closing, the scrolled share of the text goes to ReadStant.READAGE (and, for a whole book, to its
 * DownListDao row of ReadStant.PHONE) and ReadProgressEvent is posted.
 */
public class FBReader extends Activity {

    private ScrollView scroll;
    private TextView text;

    /** bookmark: always null here (no bookmarks in the stand-in). */
    public static void openBook(Context context, Book book, Object bookmark) {
        Intent intent = new Intent(context, FBReader.class).putExtra("path", book.getPath());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Book book = new Book(getIntent().getStringExtra("path"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(book.getTitle());
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);
        text = new TextView(this);
        try {
            text.setText(book.read(StandardCharsets.UTF_8));
        } catch (IOException e) {
            text.setText("无法打开此文件");
        }
        scroll = new ScrollView(this);
        scroll.addView(text);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (ReadStant.READTYPE == 0) {
            Button buy = new Button(this);
            buy.setText("购买");
            buy.setOnClickListener(v -> {
                EventBus.getDefault().post(new JumpBuyEvent());
                finish();
            });
            root.addView(buy);
        }
        setContentView(root);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            int max = text.getHeight() - scroll.getHeight();
            int percent = max > 0 ? Math.min(100, scroll.getScrollY() * 100 / max) : 100;
            ReadStant.READAGE = String.valueOf(percent);
            if (ReadStant.READTYPE == 1) {
                new DownListDao(this).updateRang(getIntent().getStringExtra("path"), ReadStant.PHONE, percent, System.currentTimeMillis());
            }
            EventBus.getDefault().post(new ReadProgressEvent());
        }
    }
}
