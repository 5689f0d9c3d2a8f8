/*
 * Lists the anchor's fans medals in a RecyclerView whose adapter reads the medals list directly.
 * One listener handles two ops: the list reply (4659) replaces the contents and toggles the empty
 * view, while a successful rename reply (4660) triggers a fresh list request. The dialog from
 * editClick feeds editMedal, which trims the name before sending. Both listeners are added in
 * onCreate and removed in onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes.EditFansMedalScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes.FansMedalsScene;
import com.dorvinia.lizhifm.livebusiness.mylive.views.fansmedal.MedalItemViewFactory;
import com.dorvinia.lizhifm.livebusiness.mylive.views.items.MyLiveFansMedalItemView;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's fans medals (op 4659); edit names the medal (op 4660), an empty list shows the
 * empty view.
 */
public class MyLiveFansMedalListActivity extends BaseActivity implements ITNetSceneEnd {

    RecyclerView mRecyclerView;
    ConstraintLayout mConstraintLayout;
    TextView mTittleView;
    RelativeLayout mRelativeLayout;

    /**
     * Shared with the adapter; only end changes it, and every change is followed by
     * notifyDataSetChanged.
     */
    private final List<LZLiveBusinessPtlbuf.fansMedal> medals = new ArrayList<>();
    /**
     * onBindViewHolder casts each item view to MyLiveFansMedalItemView, so the factory's views
     * must be of that type.
     */
    private final MedalItemViewFactory factory = new MedalItemViewFactory();
    private Unbinder unbinder;
    /**
     * Latest list scene; end compares by identity, so replies to older requests are ignored.
     */
    private FansMedalsScene listScene;
    private EditFansMedalScene editScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_fans_medal_list);
        unbinder = ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Anonymous subclass because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(factory.createView(parent)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((MyLiveFansMedalItemView) holder.itemView).setMedal(medals.get(position));
            }

            @Override
            public int getItemCount() {
                return medals.size();
            }
        });
        // Listeners are added before the first request so its reply cannot be missed.
        NetCoreManager.getCore().addNetSceneEndListener(4659, this);
        NetCoreManager.getCore().addNetSceneEndListener(4660, this);
        requestMedals();
    }

    private void requestMedals() {
        listScene = new FansMedalsScene();
        NetCoreManager.getCore().send(listScene);
    }

    void editClick() {
        final EditText input = new EditText(this);
        input.setId(R.id.my_live_fans_medal_name_input);
        new AlertDialog.Builder(this).setTitle(R.string.my_live_fans_medal_edit).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when OK is pressed, not when the dialog opens.
                        editMedal(input.getText().toString());
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Names the anchor's medal; a blank name is not sent. */
    void editMedal(String name) {
        // An all-blank name such as "   " stops here with no feedback.
        if (name.trim().isEmpty()) {
            return;
        }
        // Sends the trimmed name; for example, " Gold " is sent as "Gold".
        editScene = new EditFansMedalScene(name.trim());
        NetCoreManager.getCore().send(editScene);
    }

    void onfinish() {
        finish();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Transport success is errType 0 or 4 with errCode below 246; the list reply also needs
        // rcode 0.
        boolean ok = (errType == 0 || errType == 4) && errCode < 246;
        if (scene == listScene) {
            LZLiveBusinessPtlbuf.ResponseMyFansMedals response = listScene.getResponse();
            // Cleared before the check, so a failed list reply empties the screen and shows the
            // empty view instead of keeping old medals.
            medals.clear();
            if (ok && response != null && response.getRcode() == 0) {
                medals.addAll(response.getMedalsList());
            }
            // The empty view appears exactly when no medals remain, whether from an empty list or
            // a failure.
            mRelativeLayout.setVisibility(medals.isEmpty() ? View.VISIBLE : View.GONE);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else if (scene == editScene && ok) {
            requestMedals();
        }
    }

    @Override
    protected void onDestroy() {
        NetCoreManager.getCore().removeNetSceneEndListener(4659, this);
        NetCoreManager.getCore().removeNetSceneEndListener(4660, this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
