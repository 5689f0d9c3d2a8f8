package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTag;

import java.util.List;

/**
 * The live tags the anchor chooses from (op 4658) and the ones used before.
 */
public interface LiveTagComponent {

    interface IView {
        void onCommonUsedTagList(List<CommonUseLiveTag> commonUseTags, String scrollParam);

        void onLiveTagList(List<LiveTag> liveTags);

        void renderMoreTag();

        void onGetPreLiveLiveTagList(List<CommonUseLiveTag> list);

        void hideCommonUsedTag();
    }

    interface IPresenter extends IBasePresenter {
        /** Shows the tags last had (asks for them when none were had). */
        void getLiveTagList();

        /** Asks the server for the tags. */
        void requestLiveTagList(boolean refresh);

        /** Chooses the tag for the anchor's lives, then shows the tags. */
        void selectLiveTag(long tagId);
    }
}
