/*
 * Shows the tags from LiveTagPresenter as one TextView row each inside mTagParent. Tapping a row
 * asks the presenter to choose that tag, and the presenter's reply redraws every row with the new
 * selection. The other view callbacks have empty bodies here. Closing posts
 * LiveTagActivityCloseEvent on the default EventBus before finishing, and onDestroy releases the
 * presenter's listener and the ButterKnife binding.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.base.events.LiveTagActivityCloseEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTagComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.presenters.LiveTagPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The anchor chooses the live's tag (op 4658): one row a tag, the chosen one selected; closing
 * tells the prepare page to read the tags again.
 */
public class LiveTagActivity extends BaseActivity implements LiveTagComponent.IView {

    View mBackgroundView;
    LinearLayout mTagParent;

    private Unbinder unbinder;
    private LiveTagComponent.IPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tag);
        unbinder = ButterKnife.bind(this);
        presenter = new LiveTagPresenter(this);
        // A fresh presenter has no cache, so this always fetches from the server.
        presenter.requestLiveTagList(true);
    }

    @Override
    public void onLiveTagList(List<LiveTag> liveTags) {
        // Each reply rebuilds all rows, so reloads never duplicate them.
        mTagParent.removeAllViews();
        for (final LiveTag tag : liveTags) {
            TextView row = new TextView(this);
            row.setText(tag.name);
            // The row's selected state follows the server's flag for that tag.
            row.setSelected(tag.selected);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tag is final, so each listener keeps its own row's id.
                    presenter.selectLiveTag(tag.id);
                }
            });
            mTagParent.addView(row);
        }
    }

    @Override
    public void onCommonUsedTagList(List<CommonUseLiveTag> commonUseTags, String scrollParam) {
    }

    @Override
    public void renderMoreTag() {
    }

    @Override
    public void onGetPreLiveLiveTagList(List<CommonUseLiveTag> list) {
    }

    @Override
    public void hideCommonUsedTag() {
    }

    /**
     * Behaves exactly like onClose, so the close event is posted either way.
     */
    void onLayoutClick() {
        onClose();
    }

    void onClose() {
        // Posted before finish so the prepare page hears it while this screen is still closing.
        EventBus.getDefault().post(new LiveTagActivityCloseEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the presenter's op 4658 listener so no reply reaches this destroyed screen.
        presenter.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
