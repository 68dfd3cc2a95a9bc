/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with optional
 * tab titles. The page count and the pages come straight from the list, and titles are used only
 * when they line up one-to-one with it.
 */
package com.torteren.clone.clone.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torteren.clone.clone.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // A null list is replaced by an empty one so getCount and getItem never dereference null;
        // the pager then simply has no pages.
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles apply only when there is exactly one per fragment; otherwise the PagerAdapter
        // default is returned.
        if (titles == null || titles.size() != fragments.size()) {
            return super.getPageTitle(position);
        } else {
            return titles.get(position);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
