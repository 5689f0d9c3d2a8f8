/*
 * Shows a bottom tab bar with one tab for each entry of TAB_IDS, keeping each tab's fragment in
 * the nav_bar_content container with the selected one shown and the rest hidden. onCreate reuses a
 * fragment the manager restored under its tag, builds a text button for each tab and selects the
 * tab named in the intent. onNewIntent selects again from the new intent. selectTab is the only
 * method here that adds, shows or hides tab fragments and marks the selected button.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.fragment.MyFragment;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.util.AppPreferences;

/**
 * The main screen: tabs along the bottom, each showing one fragment above them. The app's tabs
 * are the "Me" tab (MyFragment).
 */
public class NavBarActivity extends NeedLoginOrRegisterActivity {

    public static final String EXTRA_TAB_INDEX = "tab_index";
    public static final String EXTRA_PAGE_ID = "page_id";
    public static final String EXTRA_FROM_WELCOME = "from_welcome";
    public static final String EXTRA_SHOW_PAGE = "show_page";
    /**
     * Extras the intent can carry; of these, only EXTRA_TAB_INDEX is read in this class.
     */
    public static final String EXTRA_SHOW_RECORD_GUIDE = "KEY_SHOW_RECORD_GUIDE";

    /**
     * The tag of tab i is this prefix followed by i, which is how onCreate finds restored tabs.
     */
    private static final String TAB_TAG_PREFIX = "nav_tab_";

    private static final int[] TAB_IDS = {R.id.nav_bar_tab_me};

    /**
     * One fragment for each tab id, in bar order.
     */
    private final BaseFragment[] tabs = new BaseFragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first selectTab call always commits.
     */
    private int currentTab = -1;

    public static Intent intentFor(Context context) {
        return intentFor(context, 0);
    }

    public static Intent intentFor(Context context, int tabIndex) {
        Intent intent = new Intent(context, NavBarActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        return intent;
    }

    public static Intent intentFor(Context context, int tabIndex, int pageId, boolean fromWelcome, boolean showPage,
                                   boolean showRecordGuide) {
        Intent intent = intentFor(context, tabIndex);
        intent.putExtra(EXTRA_PAGE_ID, pageId);
        intent.putExtra(EXTRA_FROM_WELCOME, fromWelcome);
        intent.putExtra(EXTRA_SHOW_PAGE, showPage);
        intent.putExtra(EXTRA_SHOW_RECORD_GUIDE, showRecordGuide);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_nav_bar);
        FragmentManager fm = getSupportFragmentManager();
        // After a restart the fragment manager has made the tabs again; they are reused.
        Fragment me = fm.findFragmentByTag(TAB_TAG_PREFIX + 0);
        // A restored fragment of another type is not used; a new MyFragment is made instead.
        tabs[0] = me instanceof MyFragment ? (BaseFragment) me : new MyFragment();
        buildTabBar();
        // A missing extra selects tab 0.
        selectTab(getIntent().getIntExtra(EXTRA_TAB_INDEX, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The home screen has started once: from its next resume on the splash dialog shows ads.
        AppPreferences.setFirstTimeInitHomeActivitySuccess(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without the extra the current tab is passed in, so selectTab returns at once and nothing
        // changes.
        selectTab(intent.getIntExtra(EXTRA_TAB_INDEX, currentTab));
    }

    private void buildTabBar() {
        LinearLayout bar = (LinearLayout) findViewById(R.id.nav_bar_tabs);
        bar.removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(tabs[i].getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextAppearance(this, R.style.NavBarTabText);
            tab.setId(TAB_IDS[i]);
            // The tag holds the tab index that the click listener passes to selectTab.
            tab.setTag(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab((Integer) v.getTag());
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * An index outside the tabs shows the first one.
     */
    public void selectTab(int index) {
        // For example, -1 or tabs.length becomes 0.
        if (index < 0 || index >= tabs.length) {
            index = 0;
        }
        // Reselecting the tab already shown does nothing.
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            BaseFragment tab = tabs[i];
            if (i == index) {
                // A tab is added with its tag on its first selection and is only shown or hidden
                // after that, so its fragment stays the same across switches.
                if (tab.isAdded()) {
                    transaction.show(tab);
                } else {
                    transaction.add(R.id.nav_bar_content, tab, TAB_TAG_PREFIX + i);
                }
            } else if (tab.isAdded()) {
                transaction.hide(tab);
            }
        }
        // The commit runs later, but currentTab and the selected button change at once.
        transaction.commitAllowingStateLoss();
        currentTab = index;
        LinearLayout bar = (LinearLayout) findViewById(R.id.nav_bar_tabs);
        // The bar's children are in tab order, as buildTabBar added them.
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(i == index);
        }
    }
}
