/*
 * Fills one grid cell for a followed user's current activity: portrait, name, gender icon and
 * color, the first identity icon and a status line. Binding checks each nested level of the item
 * for null. A click runs the item's JSON action when it has one, and otherwise opens the user's
 * profile by user id. The holder keeps the bound UserDoingThing for the click handler.
 */
package com.dorvinia.lizhifm.socialbusiness.message.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserDoingThing;
import com.dorvinia.lizhifm.common.base.models.config.ImageOptionsConfig;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.builder.activity.UserProfileRouter;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.common.base.views.adapters.BaseItemProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.message.views.items.UserDoingThingItem;

import org.json.JSONException;

public class UserDoingThingItemViewProvider extends BaseItemProvider<UserDoingThingItem, UserDoingThingItemViewProvider.ViewHolder> {

    @Override
    protected void bindView(@NonNull ViewHolder viewHolder, @NonNull UserDoingThingItem doingThing, int i) {
        viewHolder.setPosition(i);
        // When userDoingThing or userPlus is null the cell is left as it was, with no fields
        // updated.
        if (doingThing.userDoingThing != null && doingThing.userDoingThing.userPlus != null) {
            if (doingThing.userDoingThing.userPlus.user != null) {
                if (doingThing.userDoingThing.userPlus.user.portrait != null && doingThing.userDoingThing.userPlus.user.portrait.original != null) {
                    LZImageLoader.getInstance().displayImage(doingThing.userDoingThing.userPlus.user.portrait.original.file, viewHolder.portraitView, ImageOptionsConfig.avatarOptions);
                }
                viewHolder.nameView.setText(doingThing.userDoingThing.userPlus.user.name);
                // Gender 1 gets the female icon and color; any other value, including unknown
                // ones, gets the male ones.
                viewHolder.genderView.setTextColor(viewHolder.genderView.getResources().getColor(doingThing.userDoingThing.userPlus.user.gender == 1 ? R.color.color_ff6d89 : R.color.color_37c4dd));
                viewHolder.genderView.setText(doingThing.userDoingThing.userPlus.user.gender == 1 ? R.string.ic_female : R.string.ic_male);
            }
            if (doingThing.userDoingThing.userPlus.userPlusDetailProperty != null && doingThing.userDoingThing.userPlus.userPlusDetailProperty.identities != null
                    && doingThing.userDoingThing.userPlus.userPlusDetailProperty.identities.size() > 0) {
                // Only the first identity's icon is shown; clearing the image otherwise stops a
                // recycled cell from showing a previous user's icon.
                LZImageLoader.getInstance().displayImage(doingThing.userDoingThing.userPlus.userPlusDetailProperty.identities.get(0).icon, viewHolder.identityView, ImageOptionsConfig.identityIconOptions);
            } else {
                viewHolder.identityView.setImageBitmap(null);
            }
            viewHolder.statusView.setText(doingThing.userDoingThing.status);
            // An empty status hides both the text and its container with INVISIBLE, which keeps
            // their space so cells in a row stay the same height.
            viewHolder.statusView.setVisibility(!TextUtils.isEmpty(doingThing.userDoingThing.status) ? View.VISIBLE : View.INVISIBLE);
            viewHolder.mLlStatus.setVisibility(TextUtils.isEmpty(doingThing.userDoingThing.status) ? View.INVISIBLE : View.VISIBLE);
            // Stored last, so the click handler sees the item that was just drawn.
            viewHolder.setUserDoingThing(doingThing.userDoingThing);

        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.view_user_doing_thing_item, viewGroup, false));
    }

    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorvinia.lizhifm.R.id.bg_music_list_view_id)
        View mLlStatus;
        @BindView(com.dorvinia.lizhifm.R.id.recharge_zhifubao_name)
        RoundedImageView portraitView;
        @BindView(com.dorvinia.lizhifm.R.id.live_gift_container)
        ImageView identityView;
        @BindView(com.dorvinia.lizhifm.R.id.country_code_list_view)
        TextView nameView;
        @BindView(com.dorvinia.lizhifm.R.id.live_hit_layout)
        IconFontTextView genderView;
        @BindView(R.id.friend_list_view)
        TextView statusView;

        private UserDoingThing userDoingThing;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setUserDoingThing(UserDoingThing userDoingThing) {
            this.userDoingThing = userDoingThing;
        }


        @OnClick(2131756277)
        public void onViewClicked() {
            // A configured action wins; otherwise open the user's page
            if (!TextUtils.isEmpty(userDoingThing.action)) {
                Action action = null;
                try {
                    // If the action string fails to parse, the error is logged and nothing opens;
                    // the profile is not used as a fallback here.
                    action = Action.parseJson(NBSJSONObjectInstrumentation.init(userDoingThing.action), "");
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
                IActionService service = ModuleServiceUtil.HostService.actionService;
                // The host action service is checked before use, and a null service means the
                // click does nothing.
                if (action != null && service != null) {
                    service.action(action, itemView.getContext(), "");
                }
            } else if (userDoingThing.userPlus != null && userDoingThing.userPlus.user != null) {
                // The profile opens only when both userPlus and its user are present; otherwise
                // the click has no effect.
                UserProfileRouter router = new UserProfileRouter(itemView.getContext(),userDoingThing.userPlus.user.userId);
                router.start();
            }
        }

        /**
         * Records the adapter position set in bindView.
         */
        public void setPosition(int position) {
            this.position = position;
        }
    }

}
