/*
 * Renders social entrance cards with an image, hint text and optional title. A click first records
 * an analytics event carrying the title, then asks a logged-out user to log in when the entrance
 * needs a login, runs the entrance's JSON action when it is of action type, and otherwise shows a
 * toast asking the user to update. The holder keeps the bound item so the click handler can read
 * it.
 */
package com.dorvinia.lizhifm.socialbusiness.message.views.provider;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.SocialEntrance;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.BasePositionItemProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.LoginUtils;
import com.dorvinia.lizhifm.socialbusiness.message.views.items.SocialEntranceItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialEntranceItemViewProvider extends BasePositionItemProvider<SocialEntranceItem,SocialEntranceItemViewProvider.ViewHolder> {



    @Override
    protected void bindView(@NonNull ViewHolder viewHolder, @NonNull SocialEntranceItem social, int i) {
        // The position is stored on the holder before binding the entry.
        viewHolder.setPosition(i);
        viewHolder.bindEntry(social);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.view_social_entrance_item, viewGroup, false));
    }

    @NBSInstrumented
    class ViewHolder extends BasePositionItemProvider.PositionViewHolder {

        @BindView(com.dorvinia.lizhifm.R.id.button_enter_room)
        ImageView socialEntranceImageView;
        @BindView(com.dorvinia.lizhifm.R.id.edit_identity_code)
        TextView mSocialEntranceHint;
        @BindView(com.dorvinia.lizhifm.R.id.choose_country_code_tip)
        IconFontTextView mSocialEntranceTag;
        @BindView(com.dorvinia.lizhifm.R.id.code_layout)
        RelativeLayout socialEntranceItemView;
        @BindView(com.dorvinia.lizhifm.R.id.button_find_by_contact)
        TextView socialEntrancTitleView;


        private SocialEntranceItem entry;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindEntry(final SocialEntranceItem entry) {
            // The entry is stored even when null, and the click handler checks it again before
            // use.
            this.entry = entry;
            if (entry != null && entry.socialEntrance != null) {
                // The image is loaded only when a URL is present, center-cropped with radius 4 and
                // the entrance background as both placeholder and error image.
                if (entry.socialEntrance.imageUrl != null) {
                    ImageLoaderOptions.Builder builder = new ImageLoaderOptions.Builder().centerCrop().setCornerRadius(4).placeholder(R.drawable.social_entrance_bg).setErrorResId(R.drawable.social_entrance_bg);
                    LZImageLoader.getInstance().displayImage(entry.socialEntrance.imageUrl, socialEntranceImageView, builder.build());
                }
                mSocialEntranceHint.setText(entry.socialEntrance.text);
                // The title is set only when non-empty, while the hint is set as given, even when
                // null.
                if (!StringUtils.isNullOrEmpty(entry.socialEntrance.title)) {
                    socialEntrancTitleView.setText(entry.socialEntrance.title);
                }
            }
        }


        @OnClick(2131756231)
        public void onViewClicked() {
            // Nothing happens unless the context, entry, entrance and action string are all
            // present, even on the login path, which does not use the action.
            if (socialEntranceItemView.getContext() != null && entry != null && entry.socialEntrance != null && entry.socialEntrance.action != null) {
                // The analytics event is sent before branching, so every accepted click is counted
                // whatever happens next.
                UmsAgent.onEvent(socialEntranceItemView.getContext(), "EVENT_SOCIAL_ITEM_CLICK", buildTitleJson());
                // The login screen can only start from an Activity context; with any other context
                // the click ends after the event.
                if (entry.socialEntrance.flag == SocialEntrance.FLAG_END_LOGIN && !LoginUtils.isLoggedIn()) {
                    Activity activity = null;
                    if (socialEntranceItemView.getContext() instanceof Activity) {
                        activity = (Activity) socialEntranceItemView.getContext();
                    }
                    if (activity != null) {
                        LoginUtils.startLoginForResult(activity);
                    }
                } else if (entry.socialEntrance.type == SocialEntrance.TYPE_ACTION) {
                    try {
                        // A JSON string that fails to parse is logged and the click ends without
                        // further effect.
                        Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(entry.socialEntrance.action), "");
                        if (action != null) {
                            ModuleServiceUtil.HostService.actionService.action(action, socialEntranceItemView.getContext(), "");
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                } else {
                    // Entrance types this version cannot handle ask the user to update
                    ToastUtils.showToast(socialEntranceItemView.getContext(), socialEntranceImageView.getContext().getString(R.string.str_social_entrance_need_to_update));
                }
            }
        }

        private String buildTitleJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                // Builds {"text": title}; with org.json a null title removes the key, giving an
                // empty object.
                jsonObject.put("text", entry.socialEntrance.title);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            return NBSJSONObjectInstrumentation.toString(jsonObject);
        }
    }

}
