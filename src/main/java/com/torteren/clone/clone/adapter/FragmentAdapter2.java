/*
 * Serves a prebuilt list of fragments to a ViewPager2 via FragmentStateAdapter, hosted by either
 * an activity or a parent fragment, and can link that pager to a TabLayout. createFragment hands
 * out the list entry at the requested position rather than building a new fragment, and the item
 * count is the list size. Titles, if given, label the tabs once setupWithViewPager attaches the
 * mediator.
 */
package com.torteren.clone.clone.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.torteren.clone.clone.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {
    /**
     * Must be non-null: getItemCount and createFragment read it directly with no fallback.
     */
    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter2(@NonNull FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * 和TabLayout绑定
     */
    public void setupWithViewPager(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        // The true argument makes the tabs follow adapter data changes; a tab gets a label only
        // when the titles list exists and has one entry per fragment, otherwise it is left blank.
        new TabLayoutMediator(tabLayout, viewPager, true, (tab, position) -> {
            if (titles != null && titles.size() == fragments.size()) {
                tab.setText(titles.get(position));
            }
        }).attach();
    }
}
