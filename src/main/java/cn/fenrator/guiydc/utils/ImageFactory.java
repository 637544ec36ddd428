/*
 * Turns an image file into JPEG bytes in two passes: a bounds-only decode picks a power-of-two
 * sample size, then the sampled bitmap is re-encoded at falling quality until it fits.
 */
package cn.fenrator.guiydc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageFactory {

    /**
     * 把图片压成 JPEG，逐步降低质量直到不超过 maxSize 字节（质量最低到 10）。
     * 边长先缩到 1280 以内，避免大图占满内存。
     */
    public byte[] compressImage(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // For 4000x3000, 4000 and 2000 exceed 1280 but 1000 does not, so sample size 4 decodes to
        // about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Frees the pixel memory now; the encoded bytes already live in out.
        bitmap.recycle();
        return out.toByteArray();
    }
}
