package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.UploadVoiceTestScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.VoiceTestResultScene;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J34: the voice test page stops at its microphone check (the host has no recorder; past it the
 * native encoder is needed); a recording is then given an upload slot (op 7170) and its voice
 * test result is known (op 7171).
 */
@RunWith(RobolectricTestRunner.class)
public class SoundCardActivityTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    private Object[] upload(File file) throws Exception {
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        LizhiCore.getNetCore().addNetSceneEndListener(7170, ends);
        LizhiCore.getNetCore().send(new UploadVoiceTestScene(file.getAbsolutePath(), 3));
        return ends.await(60);
    }

    private int result(long voiceId) throws Exception {
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        LizhiCore.getNetCore().addNetSceneEndListener(7171, ends);
        LizhiCore.getNetCore().send(new VoiceTestResultScene(voiceId));
        return (Integer) ends.await(60)[1];
    }

    @Test
    public void recordingEndsWithoutAMicrophoneAndARecordingGetsAnUploadSlot() throws Exception {
        CoreServiceRig.signIn("13800000037", "alice-digest");
        SoundCardActivity activity = Robolectric.buildActivity(SoundCardActivity.class).setup().get();
        activity.findViewById(R.id.btn_identification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.sound_card_no_microphone),
                ((TextView) activity.findViewById(R.id.tv_identification)).getText().toString());

        // An empty recording gets no slot.
        File voice = new File(activity.getCacheDir(), "voice_test.aac");
        voice.createNewFile();
        assertEquals(1, upload(voice)[1]);
        assertEquals(1, result(5001L));

        FileOutputStream out = new FileOutputStream(voice);
        out.write(new byte[2048]);
        out.close();
        assertEquals(0, upload(voice)[1]);
        // The stand-in's first slot is voice id 5001; its result is now known (op 7171). The
        // upload record goes on to the upload manager, whose transfer is not answered here.
        assertEquals(0, result(5001L));
    }
}
