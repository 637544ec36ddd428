/*
 * Downloads a book file on an io thread and reports progress on the main thread as an RxJava
 * stream. fetch claims the url in downCalls with a placeholder Call, reads the remote and local
 * lengths, swaps in a Range request and hands it to save, which streams the body to disk. cancel
 * shares that map: a removed entry or a cancelled Call ends the stream with an error.
 */
package cn.fenrator.guiydc.utils.common;

import android.os.SystemClock;

import cn.fenrator.guiydc.listener.DownLoadObserver;
import cn.fenrator.guiydc.model.res.DownloadInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 电子书下载：文件存到 Constant.FILE_PATH 下，文件名为 bookId 加地址里的扩展名。
 * 已有一部分时用 Range 续传；回调在主线程。
 */
public class DownLoadManager {

    /**
     * One shared instance, so all callers use the same client and the same downCalls map.
     */
    private static final DownLoadManager INSTANCE = new DownLoadManager();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * 正在下载的请求，按地址
     */
    private final Map<String, Call> downCalls = new ConcurrentHashMap<>();

    private DownLoadManager() {
    }

    public static DownLoadManager getInstance() {
        return INSTANCE;
    }

    /**
     * 同一地址正在下载时不再重复下载，observer 直接收到 onComplete（downloadInfo 为 null）。
     */
    public void download(String url, String bookId, DownLoadObserver observer) {
        Observable.create((ObservableEmitter<DownloadInfo> emitter) -> fetch(url, bookId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void fetch(String url, String bookId, ObservableEmitter<DownloadInfo> emitter) {
        // Never executed; it only claims the url so that a second download of the same url stops
        // at putIfAbsent.
        Call call = client.newCall(new Request.Builder().url(url).build());
        if (downCalls.putIfAbsent(url, call) != null) {
            // Returns before the try, so no finally removes the entry that the running download
            // owns.
            emitter.onComplete();
            return;
        }
        try {
            DownloadInfo info = createDownInfo(url, bookId);
            long done = getDownLength(info);
            // A known total and a local file at least that long: report full progress and finish
            // without reading a body.
            if (info.getTotal() > 0 && done >= info.getTotal()) {
                info.setProgress(info.getTotal());
                emitter.onNext(info);
                emitter.onComplete();
                return;
            }
            // With nothing on disk, done is 0 and the header is bytes=0-, which asks for the whole
            // file.
            Call range = client.newCall(call.request().newBuilder().header("Range", "bytes=" + done + "-").build());
            // cancel 已经移除了这个地址时不再开始
            if (!downCalls.replace(url, call, range)) {
                throw new IOException("Canceled");
            }
            // From here the finally removes the entry only while it still maps to this Range
            // request.
            call = range;
            save(call, info, done, emitter);
        } catch (IOException e) {
            emitter.tryOnError(e);
        } finally {
            downCalls.remove(url, call);
        }
    }

    private void save(Call call, DownloadInfo info, long done, ObservableEmitter<DownloadInfo> emitter) throws IOException {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("下载失败：" + response.code());
            }
            // 206 才是续传，服务器不支持 Range 时从头写
            boolean append = response.code() == 206;
            long progress = append ? done : 0;
            if (info.getTotal() <= 0) {
                // Fills the total only when createDownInfo found none: a 206 with done 400 and 600
                // bytes remaining gives 1000.
                info.setTotal(progress + response.body().contentLength());
            }
            File file = new File(Constant.FILE_PATH, info.getFileName());
            file.getParentFile().mkdirs();
            // Zero lets the first chunk emit at once; after that there is at most one emit per 200
            // ms.
            long lastEmit = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    progress += len;
                    if (SystemClock.elapsedRealtime() - lastEmit > 200) {
                        lastEmit = SystemClock.elapsedRealtime();
                        // A fresh copy each time, because the main thread reads it while this loop
                        // keeps counting.
                        emitter.onNext(progress(info, progress));
                    }
                }
            }
            // Always emits the final count, which the 200 ms throttle may have skipped.
            emitter.onNext(progress(info, progress));
            emitter.onComplete();
        }
    }

    private static DownloadInfo progress(DownloadInfo info, long progress) {
        DownloadInfo copy = new DownloadInfo();
        copy.setUrl(info.getUrl());
        copy.setBookId(info.getBookId());
        copy.setFileName(info.getFileName());
        copy.setTotal(info.getTotal());
        copy.setProgress(progress);
        return copy;
    }

    /**
     * 暂停：取消这个地址正在进行的下载，observer 收到 onError
     */
    public void cancel(String url) {
        if (url == null) {
            return;
        }
        // A fetch that has not yet reached replace then throws Canceled; a call already running
        // fails its read after cancel.
        Call call = downCalls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 下载信息与文件总长度（阻塞，要在子线程调用）；取不到长度时总长为 0
     */
    public DownloadInfo createDownInfo(String url, String bookId) {
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setBookId(bookId);
        // Query and fragment are cut off: ".../12.pdf?x=1" with bookId b7 gives b7.pdf, and a name
        // without a dot gives just b7.
        String name = url.split("[?#]")[0];
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        info.setFileName(bookId + (dot < 0 ? "" : name.substring(dot)));
        // A plain GET whose body is closed unread; an unknown length of -1 becomes 0.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful()) {
                info.setTotal(Math.max(response.body().contentLength(), 0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 已下载到本地的长度
     */
    public long getDownLength(DownloadInfo downloadInfo) {
        return new File(Constant.FILE_PATH, downloadInfo.getFileName()).length();
    }
}
