/*
 * Runs DownloadManager against the file host of a BackendStandIn server's ShareOps area. Each
 * download's CallBack puts a word for how it ended onto a queue, and awaitEnd runs the main looper
 * until one arrives. The resume test has the server cut the first transfer at 100000 of 200000
 * bytes and expects a failure that leaves a 100000-byte .tmp file. Starting the same request again
 * must complete with the whole file and a second request asking for the rest by byte range. The
 * md5 test gives a digest and expects a plain failure with the 4096-byte file kept.
 */
package com.dorvinia.lizhifm.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.lizhifm.common.managers.download2.DownloadManager;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.ShareOps;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Downloads with resume (J76) in the started app: a file served by the stand-in's file address
 * breaks off halfway, and the next start asks for the rest and ends with the whole file; a
 * download that names its md5 ends at DigestUtils' hidden algorithm.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * A fresh server per test, so files and the recorded ranges never carry over between tests.
     */
    private BackendStandIn server;
    private ShareOps files;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        files = server.area(ShareOps.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        // Stops the file host before the server that owns it.
        files.stopFiles();
        server.stop();
    }

    /** The end of one download: "completed", "mismatched" (its md5) or "failed". */
    private static String awaitEnd(BlockingQueue<String> ends) throws InterruptedException {
        // Gives up after 60 s of wall time and returns null, which then fails the caller's
        // assertEquals against the expected word.
        long until = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < until) {
            // Idling first lets any callback queued on the main looper run before each 20 ms poll
            // of the queue.
            shadowOf(Looper.getMainLooper()).idle();
            String end = ends.poll(20, TimeUnit.MILLISECONDS);
            if (end != null) {
                return end;
            }
        }
        return null;
    }

    private static CallBack recorder(final BlockingQueue<String> ends) {
        return new CallBack() {
            public void onStarted() { }
            public void onConnecting() { }
            public void onConnected(long total, boolean isRangeSupport) { }
            public void onProgress(long finished, long total, int progress) { }
            public void onCompleted() { ends.add("completed"); }
            // Pause and cancel are recorded too, so an unexpected end shows up as a wrong word
            // instead of a timeout.
            public void onDownloadPaused() { ends.add("paused"); }
            public void onDownloadCanceled() { ends.add("canceled"); }
            // Only ERROR_MD5 maps to "mismatched"; every other error code becomes "failed".
            public void onFailed(DownloadException ex) { ends.add(ex.getErrorCode() == DownloadException.ERROR_MD5 ? "mismatched" : "failed"); }
        };
    }

    @Test
    public void aDownloadBrokenHalfwayResumesToTheWholeFile() throws Exception {
        byte[] data = new byte[200000];
        // A fixed seed gives the same 200000 bytes on every run, so a byte mismatch can be
        // reproduced.
        new Random(76).nextBytes(data);
        files.addFile("ad76.mp4", data);
        // Only the next serving of this file stops after 100000 bytes; later requests get the
        // rest.
        files.cutNext("ad76.mp4", 100000);
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads76");
        DownloadRequest request = new DownloadRequest.Builder().setUri("http://" + files.fileHostPort() + "/files/ad76.mp4")
                .setFolder(folder).setName("ad76.mp4").build();
        BlockingQueue<String> ends = new LinkedBlockingQueue<String>();

        DownloadManager.getInstance().startDownload(request, "ad76", recorder(ends));
        assertEquals("failed", awaitEnd(ends));
        // The partial data stays under the name plus ".tmp" at exactly the cut length, which is
        // what the second start continues from.
        assertEquals(100000, new File(folder, "ad76.mp4.tmp").length());

        // The same request and the same key "ad76" are used again, so this start picks up the
        // partial file.
        DownloadManager.getInstance().startDownload(request, "ad76", recorder(ends));
        assertEquals("completed", awaitEnd(ends));
        assertArrayEquals(data, Files.readAllBytes(new File(folder, "ad76.mp4").toPath()));
        // The first request carried no range, recorded as an empty string; the second asked for
        // bytes=100000-, which is offset 100000 through the last byte, 199999.
        assertEquals(Arrays.asList("", "bytes=100000-"), files.fileRanges());
    }

    @Test
    public void aDownloadWithAnMd5EndsAtTheBlankedDigest() throws Exception {
        // 4096 zero bytes; the md5 given below is compared against whatever digest the download
        // computes for them.
        files.addFile("anim76.zip", new byte[4096]);
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "anim76");
        DownloadRequest request = new DownloadRequest.Builder().setUri("http://" + files.fileHostPort() + "/files/anim76.zip")
                .setFolder(folder).setName("anim76.zip").setMd5("0123456789abcdef0123456789abcdef").build();
        BlockingQueue<String> ends = new LinkedBlockingQueue<String>();

        DownloadManager.getInstance().startDownload(request, "anim76", recorder(ends));
        // Not "mismatched": the file's digest is DigestUtils', whose algorithm is a hidden string.
        assertEquals("failed", awaitEnd(ends));
        // The file is still stored under its final name at its full 4096 bytes, even though the
        // download reports a failure.
        assertEquals(4096, new File(folder, "anim76.zip").length());
    }
}
