package com.dorvinia.lizhifm.record.audiomixerclient;

/**
 * What the recording engines report: volume, periodic state saves and decoder failures.
 */
public interface AudioRecordListener {

    void onVolumeChanged(float volume, float micVolume);

    void onAddVolumeData(float volume);

    void onSaveRecordState();

    void onOpenMediaError();

    void onInitMediaError();
}
