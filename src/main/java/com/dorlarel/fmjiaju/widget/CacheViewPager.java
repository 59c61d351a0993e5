/*
 * Raises the offscreen page limit to cover every page as soon as the adapter is set.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * Tab-driven ViewPager (no swiping, see NoSlipViewPager) that keeps every page alive: once the
 * adapter is set, all pages stay created, so switching tabs never rebuilds a page or loses its
 * state.
 */
public class CacheViewPager extends NoSlipViewPager {

    public CacheViewPager(Context context) {
        super(context);
    }

    public CacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // With 4 pages the limit becomes 3, so every other page stays alive from any current page.
        // The count is read only here, so pages added later are not covered; with one page or none
        // the default limit is kept.
        if (adapter != null && adapter.getCount() > 1) {
            setOffscreenPageLimit(adapter.getCount() - 1);
        }
    }
}
