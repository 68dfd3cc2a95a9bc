/*
 * Main screen with three tab pages, a bottom tab bar and a banner area. init sets the enter
 * transition, then builds the tabs, then the pages, then the ads. setupWithViewPager joins the tab
 * bar to the pager, so the tab added at index i selects page i. The tabs and pages are added in
 * the same order: home, the second tab, then settings. Ad behaviour depends on the AdConfig flags,
 * and the banner goes into bannerView.
 */
package com.torteren.clone.clone;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.torteren.clone.clone.ad.AdActivity;
import com.torteren.clone.clone.ad.AdConfig;
import com.torteren.clone.clone.ad.AdManager;
import com.torteren.clone.clone.base.BaseFragment;
import com.torteren.clone.clone.fragment.HomeFrament;
import com.torteren.clone.clone.fragment.SettingFragment;
import com.torteren.clone.clone.fragment.Tab2Frament;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {
    private Map<String, Boolean> dialogMap = new HashMap<>();

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    /**
     * The fragments are in tab order, and PageAdapter serves them by position. Reordering this
     * list without reordering the tabs in initTabs would make the tabs open the wrong pages.
     */
    private ArrayList<BaseFragment> mPages;

    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    /**
     * Adapter over a fixed list that it holds by reference. getCount is the list size, and getItem
     * expects a position from 0 to size minus 1.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public int getCount() {
            return this.list.size();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();
        showDialogAd();
    }

    private void showDialogAd() {
        // When ads are disabled the method returns at once, so neither the video ad nor the banner
        // is loaded.
        if (AdConfig.adDisable) {
            return;
        }
        // A full-screen video ad is loaded only when vacation equals 2. The banner is shown in
        // every case that passes the adDisable check.
        if (AdConfig.vacation == 2) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        showSecondPage_OneBanner(this.bannerView);
    }

    private void initTabs() {
        QMUITabBuilder builder = this.tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        // 13 sp is converted to pixels for both the normal and selected text sizes. A selected
        // icon scale of 1.0 keeps the selected icon the same size as the normal one.
        builder.setSelectedIconScale(1.0f).setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13)).setDynamicChangeIconColor(false);
        // The same builder is reused for all three tabs. Each build sets both drawables and the
        // text again, while the typeface and text size set above apply to every tab.
        QMUITab home = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel)).setText("首页").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        QMUITab compress = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel)).setText("压缩").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        QMUITab mine = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel)).setText("我的").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        this.tabSegment.addTab(home);
        this.tabSegment.addTab(compress);
        this.tabSegment.addTab(mine);
        // Called after all three tabs are added so the segment lays out the new tab list.
        this.tabSegment.notifyDataChanged();
    }

    private void initPages() {
        this.mPages = new ArrayList<>();
        this.mPages.add(new HomeFrament());
        this.mPages.add(new Tab2Frament());
        this.mPages.add(new SettingFragment());
        this.viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), this.mPages));
        // Swiping is turned off, so the page changes only when a tab is selected.
        this.viewPager.setSwipeable(false);
        this.tabSegment.setupWithViewPager(this.viewPager, false);
    }
}
