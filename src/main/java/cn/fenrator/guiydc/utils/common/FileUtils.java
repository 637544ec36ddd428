/*
 * Small file helpers: UTF-8 text read and write through Okio, delete, video thumbnail and JPEG
 * base64 encoding.
 */
package cn.fenrator.guiydc.utils.common;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileUtils {

    /**
     * 读取文本文件，文件不存在或读取失败时返回 ""
     */
    public static String readFile(String path) {
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            return source.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 写入文本文件，目录不存在时先创建
     */
    public static void writeFile(String path, String content) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // Okio.sink truncates, so the file is replaced rather than appended to; write errors are
        // only printed.
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeUtf8(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String path) {
        // The boolean result of delete is dropped, so callers never learn that a missing file was
        // not removed.
        new File(path).delete();
    }

    public static Bitmap createVideoThumbnail(String path) {
        // MINI_KIND asks the platform for its small thumbnail size; the result can be null for a
        // video it cannot read.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * 图片转 base64（JPEG），没有图片时返回 ""
     */
    public static String base64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80, and NO_WRAP keeps the base64 output on a single line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
