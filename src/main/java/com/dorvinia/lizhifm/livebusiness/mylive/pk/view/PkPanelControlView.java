/*
 * Bottom control bar of the PK panel whose buttons depend on a state number: setState picks which
 * of the close, once-more and cancel buttons show. Their clicks are forwarded to an
 * OnPkPanelControlListener. The listener has to be set through setControlListener before any
 * click, because each handler calls it directly.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.mine.views.ICustomLayout;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PkPanelControlView extends ConstraintLayout implements ICustomLayout {

    private int state;
    @BindView(R.id.register_img_female)
    TextView mCloseBtn;

    @BindView(R.id.itv_female)
    TextView mOnceMoreBtn;

    @BindView(R.id.register_btn_male)
    TextView mCancelMatchBtn;

    public PkPanelControlView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PkPanelControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PkPanelControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutRes(), this);
        ButterKnife.bind(this);

        LayoutParams params = generateDefaultLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        // Adds 8dp of top padding, converted to pixels for the screen density.
        setPadding(0, DisplayUtils.dpToPx(8.f), 0, 0);
        setLayoutParams(params);
    }

    @Override
    public int getLayoutRes() {
        return com.dorvinia.lizhifm.livebusiness.R.layout.live_view_pk_panel_control;
    }


    @OnClick(R.id.pk_close_btn)
    void onClose() {
        controlListener.onClosePkClick();
    }

    @OnClick(R.id.pk_once_more_btn)
    void onOnceMore() {
        controlListener.onOnceMoreClick();
    }

    @OnClick(R.id.pk_cancel_match_btn)
    void onCancelMatch() {
        controlListener.onCancelRequestClick();
    }

    /**
     * States 0 and 2 show only the cancel button, 1 shows close and once-more, and 3 and 4 hide
     * the whole panel; any other value is stored without changing visibility.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
            case 2: {
                mCloseBtn.setVisibility(GONE);
                mOnceMoreBtn.setVisibility(GONE);
                mCancelMatchBtn.setVisibility(VISIBLE);
                // The same button takes two texts: state 2 labels it as cancelling an invitation,
                // state 0 as cancelling a match.
                mCancelMatchBtn.setText(state == 2 ? com.dorvinia.lizhifm.livebusiness.R.string.live_pk_cancel_invite : com.dorvinia.lizhifm.livebusiness.R.string.live_pk_cancel_match);
                setVisibility(VISIBLE);
                break;
            }

            case 1: {
                mCloseBtn.setVisibility(VISIBLE);
                mOnceMoreBtn.setVisibility(VISIBLE);
                mCancelMatchBtn.setVisibility(GONE);

                // Making the panel visible again matters after state 3 or 4 has hidden it.
                setVisibility(VISIBLE);
                break;
            }
            case 3:
            case 4:
                setVisibility(GONE);
                break;
        }
    }

    private OnPkPanelControlListener controlListener;

    public void setControlListener(OnPkPanelControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Each method maps to one button: close, once more and cancel request.
     */
    public interface OnPkPanelControlListener {
        void onClosePkClick();

        void onOnceMoreClick();

        void onCancelRequestClick();
    }


    /**
     * Source-only annotation with no members, for tagging state values in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }
}
