/*
 * Lets the user pick one colleague, either from a flat colleague list or from an
 * organization-structure view, switched by radio buttons over a ViewPager. Both pick fragments
 * receive the launching intent's extras as arguments and the same colleague list from
 * ColleagueUsersDao. The boolean "type" extra chooses getAllColleagueUsersAndMine over
 * getAllColleagueUsers. Text typed in the header search box goes to the fragment whose radio
 * button is checked, and switching tabs resets that fragment's filter. onCreate must inject views
 * before initView, and initData must build the fragments before initView creates the adapter and
 * loads colleagues.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.fragment.ColleageSinglePickFragment;
import com.dorlarel.fmjiaju.fragment.OrganStrucSinglePickFragment;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;
import com.dorlarel.fmjiaju.widget.CacheViewPager;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事单选
 */
public class ColleageSinglePickActivity extends BaseActivity {

    private ColleageSinglePickActivity mContext;


    private List<String> selectList;
    private List<ColleagueUsersBean> colleagueList;
    private ColleagueUsersDao colleagueUsersDao;
    private ColleagueOrganDBUtils colleagueOrganDBUtils;


    @ViewInject(R.id.hlv_colleage_pick)
    private HorizontalListView mHlv;
    @ViewInject(R.id.vp_colleage_pick)
    private CacheViewPager mVp;
    @ViewInject(R.id.ll_content_area_pick)
    private LinearLayout mLl_content;
    private RadioGroup mRadioGroup;
    private RadioButton mRb_second;

    private HeadHelper headHelper;

    private ColleageSinglePickFragment colleageSinglePickFragment;
    private OrganStrucSinglePickFragment organStrucSinglePickFragment;
    /**
     * Pager pages in order: the colleague list at 0, a blank placeholder at 1 matching the hidden
     * second radio button, and the organization structure at 2; the setCurrentItem indices depend
     * on this order.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    /**
     * Taken from the boolean "type" extra; true makes getColleagues use
     * getAllColleagueUsersAndMine.
     */
    private boolean isContainMe;

    private ViewPagerAdapter adapter;

    private String transmit_activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colleage_pick);

        mContext = this;
        // Must run after setContentView so the annotated views can be found, and before initView,
        // which uses them.
        ViewUtils.inject(this);
        colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
        colleagueOrganDBUtils = new ColleagueOrganDBUtils(mContext);

        initData();
        initView();
    }

    private void initData() {
        transmit_activity = getIntent().getStringExtra("activity");
        isContainMe = getIntent().getBooleanExtra("type", false);

        CommonUtils.LogPrint("transmit_activity==" + transmit_activity);

        selectList = new ArrayList<String>();
        // The list is cleared first and fragments are created only when null, so the pager always
        // has exactly three pages with one instance of each fragment.
        list.clear();
        if (colleageSinglePickFragment == null) {
            colleageSinglePickFragment = new ColleageSinglePickFragment();
        }
        if (organStrucSinglePickFragment == null) {
            organStrucSinglePickFragment = new OrganStrucSinglePickFragment();
        }
        list.add(colleageSinglePickFragment);
        list.add(new Fragment());
        list.add(organStrucSinglePickFragment);

        // Both fragments get the caller's intent extras as their arguments.
        colleageSinglePickFragment.setArguments(getIntent().getExtras());
        organStrucSinglePickFragment.setArguments(getIntent().getExtras());
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);

        headHelper.mHead_title.setText("同事");

        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only the fragment behind the checked radio button is filtered; the placeholder
                // page has no filter.
                int checkedRadioButtonId = mRadioGroup.getCheckedRadioButtonId();
                switch (checkedRadioButtonId) {
                    case R.id.rb_first_pick:
                        colleageSinglePickFragment.refreshView(s);
                        break;

                    case R.id.rb_third_pick:
                        organStrucSinglePickFragment.refreshView(s);
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_colleage_pick);
        mRb_second = (RadioButton) findViewById(R.id.rb_second_pick);
        // The middle option is hidden, so users only switch between the colleague list and the
        // organization structure.
        mRb_second.setVisibility(View.GONE);

        // The check is made before the listener is attached, so no refreshView call happens at
        // startup.
        mRadioGroup.check(R.id.rb_first_pick);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_first_pick:
                        if (colleageSinglePickFragment != null) {
                            // Switching tabs clears the fragment's filter by passing an empty
                            // string; the search box keeps its text.
                            colleageSinglePickFragment.refreshView("");
                        }

                        mVp.setCurrentItem(0);
                        break;

                    case R.id.rb_second_pick:
                        mVp.setCurrentItem(1);
                        break;

                    case R.id.rb_third_pick:
                        if (organStrucSinglePickFragment != null) {
                            organStrucSinglePickFragment.refreshView("");
                        }

                        mVp.setCurrentItem(2);
                        break;

                    default:
                        break;
                }
            }
        });

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);

        // The horizontal list and the content area are hidden on this single-pick screen.
        mHlv.setVisibility(View.GONE);
        mLl_content.setVisibility(View.GONE);

        getColleagues();
    }

    /**
     * Loads colleagues from the database and hands the same list to both fragments; an exception
     * is only printed, and then neither fragment is given a list.
     */
    private void getColleagues() {
        try {
            if (isContainMe) {
                colleagueList = colleagueUsersDao.getAllColleagueUsersAndMine();
            } else {
                colleagueList = colleagueUsersDao.getAllColleagueUsers();
            }
            colleageSinglePickFragment.setColleaguelist(colleagueList);
            organStrucSinglePickFragment.setColleaguelist(colleagueList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
