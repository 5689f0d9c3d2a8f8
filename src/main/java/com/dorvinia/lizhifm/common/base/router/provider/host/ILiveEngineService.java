/*
 * Playback contract for a live player: play by id and name, pause, stop, release, destroy, and
 * state queries.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

public interface ILiveEngineService {

    void playStream(long id, String name);

    void pause();

    void release();

    void destroy();

    void stop();

    int getState();

    boolean isPlay();

    void destroyLivePlayer(boolean handleAudioFocus);

    void destroyLivePlayerAndSaveData();

    void destroyLivePlayerService();
}
