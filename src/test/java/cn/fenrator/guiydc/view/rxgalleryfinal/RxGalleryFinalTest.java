/*
 * Checks the single-image pick flow from start to end. A subscriber registered through
 * RxGalleryFinal opens MediaPickActivity, which asks the system for content. The test answers that
 * request with a temporary file and waits until the subscriber receives an ImageRadioResultEvent
 * whose path holds the same bytes. It also checks that the picker then finishes.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.fenrator.guiydc.view.rxgalleryfinal.ui.MediaPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RxGalleryFinalTest {

    @Test
    public void pickedImageReachesSubscriber() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so that the anonymous subscriber can store the path while the local
        // variable stays effectively final.
        String[] path = new String[1];
        RxGalleryFinal.with(activity).image().radio().subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent event) {
                path[0] = event.getResult().getOriginalPath();
            }
        }).openGallery();

        // openGallery is expected to start MediaPickActivity from the calling activity, and that
        // intent is used to build the picker.
        Intent open = shadowOf(activity).getNextStartedActivity();
        MediaPickActivity pick = Robolectric.buildActivity(MediaPickActivity.class, open).setup().get();
        // On setup, the picker is expected to have already asked the system for content through
        // ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult request = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());

        byte[] image = {1, 2, 3, 4};
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), image);
        shadowOf(pick).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Polls up to 500 times, about 5 s, idling the main looper and sleeping 10 ms on each
        // pass. The sleep lets work that runs off the main thread go on until the event has set
        // the path.
        for (int i = 0; i < 500 && path[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Only the bytes are compared, so the reported path can be a different file from the temp
        // file, as long as its content matches.
        assertArrayEquals(image, Files.readAllBytes(new File(path[0]).toPath()));
        assertTrue(pick.isFinishing());
    }
}
