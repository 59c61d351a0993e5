/*
 * Serves fragments from a list to a ViewPager through FragmentPagerAdapter, with page i being list
 * element i.
 */
package com.dorlarel.fmjiaju.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面切换适配器：one page per fragment of the list, in list order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager asks getItem for nothing.
        return list == null ? 0 : list.size();
    }
}
