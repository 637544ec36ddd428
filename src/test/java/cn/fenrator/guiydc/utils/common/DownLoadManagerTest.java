/*
 * Runs DownLoadManager against a local JDK HttpServer that serves a 100,000-byte pattern and
 * honours "Range: bytes=N-". A full download must write the exact bytes under Constant.FILE_PATH
 * with a name built from the id. A file that already holds the first 40,000 bytes must be resumed
 * with a range request. download() starts the manager with an observer, then idles the main looper
 * until completion or error, recording whether every onNext ran on the main thread.
 */
package cn.fenrator.guiydc.utils.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.guiydc.listener.DownLoadObserver;
import cn.fenrator.guiydc.model.res.DownloadInfo;

@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {

    private final byte[] content = new byte[100_000];
    /**
     * Holds every request's Range header, or "null" when it is absent. A CopyOnWriteArrayList is
     * used because server threads add to it while the test reads it.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws IOException {
        for (int i = 0; i < content.length; i++) {
            // Byte i is i mod 251. A shifted write, unless the shift is a multiple of 251, changes
            // the bytes that are compared.
            content[i] = (byte) (i % 251);
        }
        // Port 0 lets the system pick a free port, and url is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // serves "Range: bytes=N-" with 206 and the rest of the file
        server.createContext("/files/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // The header "bytes=40000-" becomes 40000, and a missing header means the whole file.
            // Only the open-ended form is parsed; any other form leaves text that makes parseInt
            // throw.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            // The length sent is what remains: 60,000 bytes for a request from 40,000.
            ex.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(content, from, content.length - from);
            } catch (IOException ignored) {
                // the length probe closes early
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/book.epub";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsIntoFilePathOnMainThread() throws Exception {
        DownloadInfo info = download();
        // The name is the id "7" with the extension of the URL's file.
        assertEquals("7.epub", info.getFileName());
        assertEquals(content.length, info.getProgress());
        assertArrayEquals(content, Files.readAllBytes(new File(Constant.FILE_PATH + "/" + info.getFileName()).toPath()));
    }

    @Test
    public void resumesPartialFile() throws Exception {
        DownloadInfo created = DownLoadManager.getInstance().createDownInfo(url, "7");
        // createDownInfo gets the total size from the server before any bytes are written.
        assertEquals(content.length, created.getTotal());
        File file = new File(Constant.FILE_PATH, created.getFileName());
        Files.write(file.toPath(), Arrays.copyOf(content, 40_000));
        // The partial file's length is what getDownLength reports, and the next assertion shows
        // the resume starts from it.
        assertEquals(40_000, DownLoadManager.getInstance().getDownLength(created));

        DownloadInfo info = download();
        // Shows that the resume asked only for the missing tail.
        assertTrue(ranges.contains("bytes=40000-"));
        assertEquals(content.length, info.getProgress());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    private DownloadInfo download() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AtomicBoolean allOnMain = new AtomicBoolean(true);
        AtomicReference<DownloadInfo> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        DownLoadManager.getInstance().download(url, "7", new DownLoadObserver() {
            @Override
            public void onNext(DownloadInfo value) {
                super.onNext(value);
                // compareAndSet changes the value only while it is true, so a single call off the
                // main thread leaves it false.
                allOnMain.compareAndSet(true, Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
                done.set(true);
            }

            @Override
            public void onComplete() {
                // downloadInfo is the observer's own field, filled through super.onNext.
                result.set(downloadInfo);
                done.set(true);
            }
        });
        // The limit is ten seconds of wall time. The loop idles the main looper, where callbacks
        // run, and sleeps so the background threads can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.get()) {
            if (System.currentTimeMillis() > end) fail("download timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(error.get());
        assertTrue(allOnMain.get());
        return result.get();
    }
}
