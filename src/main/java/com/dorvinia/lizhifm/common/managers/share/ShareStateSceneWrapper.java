/*
 * Lazily created singleton, built through the holder class, that turns a share-state request
 * carrying an int argument into a ShareStateScene. It returns it as an observable scene via the
 * inherited createScene.
 */
package com.dorvinia.lizhifm.common.managers.share;

import com.dorvinia.lizhifm.common.scene.ShareStateScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

public class ShareStateSceneWrapper extends BaseSceneWrapper {

  private ShareStateSceneWrapper() {

  }

  public static ShareStateSceneWrapper getInstance() {
    return ShareStateHolder.instance;
  }

  private static class ShareStateHolder {
    private static final ShareStateSceneWrapper instance = new ShareStateSceneWrapper();
  }

  public SceneObservable<LZActiveBusinessPtlbuf.ResponseShareState> requestShareState(int test) {
    return createScene(new ShareStateScene(test));
  }


}
