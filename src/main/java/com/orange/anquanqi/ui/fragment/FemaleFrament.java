/*
 * Shows five NewsView pages in a ViewPager under a toolbar titled 专属区, with an RVPIndicator of tab
 * titles read from the female_items string array. initData builds the title list and the pages,
 * and initParams then hands both to the indicator and to a ViewPagerAdapter, so initData must run
 * before initParams or both receive null lists. Each page is paired with the title at the same
 * index.
 */
package com.orange.anquanqi.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.orange.anquanqi.ui.adapter.ViewPagerAdapter;
import com.orange.anquanqi.ui.view.NewsView;
import com.orange.base.BaseFragment;
import com.orange.base.view.RVPIndicator;
import com.orange.rl.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 专属区Fragment
 */
public class FemaleFrament extends BaseFragment {


    @BindView(R.id.common_toolbar)
    Toolbar toolbar;

    @BindView(R.id.indicator)
    RVPIndicator mIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private List<String> titles;
    private List<View> pages;
    private ViewPagerAdapter adapter;

    @Override
    public void initViews() {
        toolbar.setTitle("专属区");
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initParams() {
        mIndicator.setTabItemTitles(titles);
        adapter = new ViewPagerAdapter(pages, titles);
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager, 0);
        // Up to three pages on each side of the current one are kept alive, so with five pages at
        // most one goes offscreen.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void initData() {
        titles = Arrays.asList(getResources().getStringArray(R.array.female_items));
        pages = new ArrayList<>();
        // Each NewsView gets the activity and a fixed string argument; the order here sets the tab
        // order.
        pages.add(new NewsView(getActivity(), "10000"));
        pages.add(new NewsView(getActivity(), "1213442674"));
        pages.add(new NewsView(getActivity(), "10008"));
        pages.add(new NewsView(getActivity(), "10001"));
        pages.add(new NewsView(getActivity(), "179223212"));

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_female;
    }
}
