/*
 * Splits fragment setup into a data step tied to onCreate and a view step tied to onCreateView, so
 * subclasses build their layout only when a view is asked for.
 */
package com.dorlarel.fmjiaju.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the app's fragments. initData runs once when the fragment is created (subclasses take
 * their activity and create their lists there); initView builds the layout into view and returns
 * it each time the fragment's view is created.
 */
public abstract class BaseFragment extends Fragment {

    protected View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs again whenever the fragment's view is recreated, but initData does not. State
        // set in initData survives, and views are rebuilt.
        view = initView();
        return view;
    }

    /**
     * 初始化布局，赋值并返回 view
     */
    public abstract View initView();

    /**
     * 初始化数据，先于 initView 执行
     */
    public abstract void initData();

}
