/*
 * Serves as an invisible relay between RxGalleryFinal and the system content picker. onCreate
 * launches the picker once, and onActivityResult gathers the returned URIs. The files are copied
 * into cache/gallery on the io scheduler, with an optional centred square crop of the first one.
 * deliver then turns them into a bus event on the main thread. Every path ends in finish. A
 * cancelled pick posts nothing, so the caller's subscription waits until RxGalleryFinal disposes
 * it on the next open.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import cn.fenrator.guiydc.view.rxgalleryfinal.bean.MediaBean;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.RxBus;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.fenrator.guiydc.view.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.fenrator.guiydc.view.rxgalleryfinal.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 透明的中转页：打开系统选择器，把选中的内容复制到缓存目录，结果发到 RxBus 后关闭
 */
public class MediaPickActivity extends Activity {

    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_RADIO = "radio";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_MAX_SIZE = "maxSize";
    public static final String EXTRA_SELECTED = "selected";

    private static final int REQUEST_PICK = 1;
    private static final int CROP_MAX_SIDE = 1080;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate, the picker from the first launch is still running and will return
        // here, so it is not launched again.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType(getIntent().getBooleanExtra(EXTRA_VIDEO, false) ? "video/*" : "image/*");
            // Multiple selection is requested whenever single choice is off; the picker app
            // decides whether to honour it.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !getIntent().getBooleanExtra(EXTRA_RADIO, false));
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Multi-select pickers return ClipData, while single ones return only getData. If both are
        // missing, the list stays empty and deliver gets no files.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Copying runs off the main thread. Delivery and finish run back on it. Any copy error
        // skips delivery entirely.
        Observable.fromCallable(() -> copyAll(uris))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliver, e -> {
                    Logger.e(e.toString());
                    finish();
                });
    }

    private List<File> copyAll(List<Uri> uris) throws Exception {
        File dir = new File(getCacheDir(), "gallery");
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        for (Uri uri : uris) {
            String type = getContentResolver().getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            // nanoTime keeps names distinct within one batch. The extension comes from the MIME
            // type, with jpg used when the type or extension is unknown.
            File file = new File(dir, "pick_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // read returns -1 at end of stream, which ends the copy.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            files.add(file);
        }
        if (getIntent().getBooleanExtra(EXTRA_CROP, false) && !files.isEmpty()) {
            // The crop is appended after the copies, so in single choice the list is [original,
            // crop].
            files.add(cropSquare(files.get(0), dir));
        }
        return files;
    }

    /**
     * 缩小到长边不超过 CROP_MAX_SIDE 后取居中的正方形，存成 jpg
     */
    private File cropSquare(File source, File dir) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inSampleSize = 1;
        // The sample size doubles until the long side fits. For 4000x3000, sizes 1 and 2 give 4000
        // and 2000, both over 1080, and 4 gives 1000, so the image decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > CROP_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The square side is the shorter edge, centred on the longer one. For 1000x750 the side is
        // 750, at offset (125, 0).
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        File file = new File(dir, "crop_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void deliver(List<File> files) {
        // Single choice posts files.get(0), the copied original. When cropping, the listener gets
        // the last file, which is the cropped square. An empty result posts nothing.
        if (getIntent().getBooleanExtra(EXTRA_RADIO, false)) {
            if (!files.isEmpty()) {
                if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
                    IRadioImageCheckedListener listener = RxGalleryListener.getInstance().getRadioImageCheckedListener();
                    if (listener != null) {
                        listener.cropAfter(files.get(files.size() - 1));
                    }
                }
                RxBus.getDefault().post(new ImageRadioResultEvent(new MediaBean(files.get(0).getPath())));
            }
        } else {
            List<MediaBean> result = new ArrayList<>();
            List<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
            // The earlier selections always come first and are never trimmed. New files fill only
            // the room left under maxSize. With maxSize 9, 7 earlier items and 4 new ones, just 2
            // new ones are added.
            for (String path : selected) {
                result.add(new MediaBean(path));
            }
            int maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 9);
            for (int i = 0; i < files.size() && result.size() < maxSize; i++) {
                result.add(new MediaBean(files.get(i).getPath()));
            }
            RxBus.getDefault().post(new ImageMultipleResultEvent(result));
        }
        finish();
    }
}
