package com.dorvinia.audio.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.audio.player.util.OnlineTempFileUtils;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.MediaOps;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * J84: an online stream is downloaded by range from the stand-in's media host into its temp file
 * and handed to Android's MediaPlayer, which plays it (state 5 reaches the listener); a stream
 * the host does not have ends in the error the player reports.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingMediaPlayerTest {

    private BackendStandIn server;
    private String mediaHost;
    private StreamingMediaPlayer player;
    /**
     * A blocking queue, so the recorder can add and await can poll without extra locking.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /**
     * Only state changes and errors are recorded, as "state N" and "error N"; the other callbacks
     * are ignored.
     */
    private final PlayerStateResponse recorder = new PlayerStateResponse() {
        @Override
        public void fireStateChange(String tag, int state, long position, boolean isPlayForce) {
            events.add("state " + state);
        }

        @Override
        public void fireOnPlayingProgramChanged(String tag, PlayingData data, boolean autoPlay) {
        }

        @Override
        public void fireEventChange(String tag, int event) {
        }

        @Override
        public void fireOnError(String tag, int error) {
            events.add("error " + error);
        }

        @Override
        public void fireOnBufferingUpdate(String tag, float percent) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        // Read once, so upload and the missing-stream URL use the same host.
        mediaHost = server.area(MediaOps.class).mediaHostPort();
        player = new StreamingMediaPlayer(recorder);
    }

    @After
    public void tearDown() throws Exception {
        player.stop(true);
        server.stop();
        // The app starts again for the next test in this process.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    private String upload(String name, byte[] body) throws Exception {
        String url = "http://" + mediaHost + "/media/" + name;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body);
        out.close();
        // The host must answer 201; any other code fails the test here, before playback is tried.
        assertEquals(201, c.getResponseCode());
        return url;
    }

    /** Runs the main looper until an event starting with prefix arrives. */
    private String await(String prefix) throws InterruptedException {
        // Waits at most 60 seconds and returns null when time runs out, which the callers' asserts
        // then report.
        long end = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs the work posted to it before the queue is polled.
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll();
            // Events with another prefix are dropped, so any earlier state does not end a wait for
            // "state 5".
            if (event != null && event.startsWith(prefix)) {
                return event;
            }
            if (event == null) {
                // Sleeps only when the queue was empty; after a non-matching event it polls again
                // at once.
                Thread.sleep(20);
            }
        }
        return null;
    }

    @Test
    public void streamIsDownloadedAndPlayed() throws Exception {
        // 100 KiB following a repeating pattern (i times 31, truncated to a byte), so a range
        // written at the wrong offset shows up in the comparison.
        byte[] stream = new byte[100 * 1024];
        for (int i = 0; i < stream.length; i++) {
            stream[i] = (byte) (i * 31);
        }
        String url = upload("program-1.mp3", stream);
        String tempPath = OnlineTempFileUtils.getTempFilePath(url);
        // Robolectric's MediaPlayer shadow prepares only sources it knows. Registering the temp
        // path with a 60000 ms duration and no preparation delay lets playback start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tempPath), new ShadowMediaPlayer.MediaInfo(60000, 0));

        player.playTrack(url, "program,1", 0, 60000, true, new PlayingData());

        // State 0 (playing) of the engine reaches the listener as 5.
        assertEquals("state 5", await("state 5"));
        // The temp file is read back in full; readFully throws if it is shorter than the upload.
        byte[] downloaded = new byte[stream.length];
        RandomAccessFile file = new RandomAccessFile(tempPath, "r");
        file.readFully(downloaded);
        file.close();
        assertArrayEquals(stream, downloaded);
    }

    @Test
    public void unknownStreamEndsInError() throws Exception {
        // Nothing is uploaded under this name, so the host answers 404.
        String url = "http://" + mediaHost + "/media/missing.mp3";

        player.playTrack(url, "program,2", 0, 60000, true, new PlayingData());

        // The host's 404 is a request error (2) and the player stops.
        assertNotNull(await("error 2"));
    }
}
