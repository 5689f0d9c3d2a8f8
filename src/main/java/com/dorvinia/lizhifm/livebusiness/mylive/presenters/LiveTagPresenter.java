/*
 * Loads the live tags on op 4658 and caches them for getLiveTagList and getTags. A plain load and
 * choosing a tag send the same LiveTagsScene, differing only in the chosen tag id (0 for none).
 * Each successful reply replaces the cache and pushes both the full list and the selected tags to
 * the view.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTagComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes.LiveTagsScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * The live tags (op 4658): shows them, the chosen ones as the ones used before, and chooses one.
 */
public class LiveTagPresenter extends BasePresenter implements LiveTagComponent.IPresenter, ITNetSceneEnd {

    private final LiveTagComponent.IView view;
    private LiveTagsScene scene;
    /**
     * Null until the first successful reply; a failed reply keeps the previous list.
     */
    private List<LiveTag> tags;

    public LiveTagPresenter(LiveTagComponent.IView view) {
        this.view = view;
        NetCoreManager.getCore().addNetSceneEndListener(4658, this);
    }

    @Override
    public void getLiveTagList() {
        // A cached list is served without any request; only the first call fetches.
        if (tags != null) {
            view.onLiveTagList(tags);
        } else {
            requestLiveTagList(false);
        }
    }

    @Override
    public void requestLiveTagList(boolean refresh) {
        // refresh does not change what is sent: every call asks with no tag chosen.
        send(0);
    }

    @Override
    public void selectLiveTag(long tagId) {
        send(tagId);
    }

    /**
     * Replacing scene makes replies to earlier requests fail the identity check in end.
     */
    private void send(long selectTagId) {
        scene = new LiveTagsScene(selectTagId);
        NetCoreManager.getCore().send(scene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        if (netScene != scene) {
            return;
        }
        LZLiveBusinessPtlbuf.ResponseLiveTags response = scene.getResponse();
        // Same success rule as the other presenters; on failure the view is told nothing.
        if ((errType == 0 || errType == 4) && errCode < 246 && response != null && response.getRcode() == 0) {
            List<LiveTag> list = new ArrayList<>();
            List<CommonUseLiveTag> used = new ArrayList<>();
            for (LZLiveBusinessPtlbuf.liveTag tag : response.getTagsList()) {
                LiveTag bean = LiveTag.from(tag);
                list.add(bean);
                // Tags the server marks selected also form the pre-live list, in the server's
                // order.
                if (bean.selected) {
                    used.add(new CommonUseLiveTag(bean.id, bean.name));
                }
            }
            // Cached before the view callbacks so getTags already returns the new list inside
            // them.
            tags = list;
            view.onLiveTagList(list);
            view.onGetPreLiveLiveTagList(used);
        }
    }

    public List<LiveTag> getTags() {
        return tags;
    }

    @Override
    public void onDestroy() {
        NetCoreManager.getCore().removeNetSceneEndListener(4658, this);
        super.onDestroy();
    }
}
