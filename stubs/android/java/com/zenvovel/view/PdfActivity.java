// Stand-in for the reader module's PdfActivity (com.zenvovel.view): shows a PDF file's name and page count.
package com.zenvovel.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.geometerplus.fbreader.book.Book;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extra "url": the file path, or an http(s) address fetched into the cache first. Pages are the
 * file's "/Type /Page" objects.
 */
public class PdfActivity extends Activity {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("url");
        TextView view = new TextView(this);
        view.setText("无法打开此文件");
        setContentView(view);
        if (path == null) {
            return;
        }
        view.setText("加载中…");
        new Thread(() -> {
            String text = "无法打开此文件";
            try {
                File file = new File(path);
                if (path.startsWith("http")) {
                    file = new File(getCacheDir(), file.getName());
                    try (InputStream in = new URL(path).openStream()) {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                Matcher m = PAGE.matcher(new Book(file.getPath()).read(StandardCharsets.ISO_8859_1));
                int pages = 0;
                while (m.find()) {
                    pages++;
                }
                text = file.getName() + "\n共" + pages + "页";
            } catch (IOException e) {
                e.printStackTrace();
            }
            String shown = text;
            runOnUiThread(() -> view.setText(shown));
        }).start();
    }
}
