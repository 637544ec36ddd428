// Stand-in for the reader module's PdfActivity (com.zenvovel.view): shows a PDF file's name and page count.
package com.zenvovel.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.geometerplus.fbreader.book.Book;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Extra "url": the file path. Pages are the file's "/Type /Page" objects. */
public class PdfActivity extends Activity {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("url");
        TextView view = new TextView(this);
        view.setText("无法打开此文件");
        if (path != null) {
            try {
                Matcher m = PAGE.matcher(new Book(path).read(StandardCharsets.ISO_8859_1));
                int pages = 0;
                while (m.find()) {
                    pages++;
                }
                view.setText(new File(path).getName() + "\n共" + pages + "页");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setContentView(view);
    }
}
