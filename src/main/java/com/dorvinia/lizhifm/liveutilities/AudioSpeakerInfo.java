package com.dorvinia.lizhifm.liveutilities;

/**
 * Volume of one speaker in a voice call, as reported by the voice engine.
 */
public class AudioSpeakerInfo {
    public int uid;
    public int volume;
}
