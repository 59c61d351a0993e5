/*
 * Lets the user pick colleagues as recipients of a notice and keeps a comma-separated summary of
 * the choice, such as counts of colleagues, "全公司" or "我的部门". onCreate binds the views, then
 * initData builds the pager pages and initView wires the header, radio group and pager and
 * restores the saved summary. getColleagues then loads colleagues from the DAO into the two pick
 * fragments and registers listeners. On each selection change those listeners rebuild the summary,
 * and setContent writes it both to the text view and to shared preferences under
 * "create_notice_consignee". The selected count is read from MyApp.selectList, not from any field
 * of this class.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.chat.ColleagePickFragment;
import com.dorlarel.fmjiaju.chat.OrganStrucPickFragment;
import com.dorlarel.fmjiaju.chat.PositionPickFragment;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;
import com.dorlarel.fmjiaju.widget.CacheViewPager;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同事选择界面
 */

public class NoticeCollPickActivity extends BaseActivity {

    private NoticeCollPickActivity mContext;

    @ViewInject(R.id.hlv_colleage_pick)
    private HorizontalListView mHlv;
    @ViewInject(R.id.ll_content_area_pick)
    private LinearLayout mLl_content;
    @ViewInject(R.id.vp_colleage_pick)
    private CacheViewPager mVp;

    private HeadHelper headHelper;
    private RadioGroup mRadioGroup;
    private RadioButton mRb_second;
    private TextView mTv_content;

    private ViewPagerAdapter adapter;
    private List<Fragment> list = new ArrayList<Fragment>();

    private ColleagePickFragment colleagePickFragment;
    private OrganStrucPickFragment organStrucPickFragment;
    private PositionPickFragment positionPickFragment;

    private ColleagueUsersDao colleagueUsersDao;
    private ColleagueOrganDBUtils colleagueOrganDBUtils;

    private List<String> selectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colleage_pick);
        mContext = this;
        // Injection must follow setContentView so that mHlv, mLl_content and mVp are bound before
        // initView uses them.
        ViewUtils.inject(this);  //绑定框架

        colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
        colleagueOrganDBUtils = new ColleagueOrganDBUtils(mContext);

        // initData must run first: initView builds the pager adapter from list and getColleagues
        // calls methods on the fragments created there.
        initData();
        initView();
    }

    private void initData() {
        selectList = new ArrayList<>();

        // Clearing list and reusing any existing fragments means a second call does not add
        // duplicate pages.
        list.clear();
        if (null == colleagePickFragment)
            colleagePickFragment = new ColleagePickFragment();
        if (null == positionPickFragment)
            positionPickFragment = new PositionPickFragment();
        if (null == organStrucPickFragment)
            organStrucPickFragment = new OrganStrucPickFragment();

        list.add(colleagePickFragment);
        // The placeholder keeps page indexes 0, 1 and 2 matched to the first, second and third
        // radio buttons, so the third button still opens page 2.
        list.add(new Fragment());  //第二页占位，对应的按钮已隐藏
        list.add(organStrucPickFragment);

        colleagePickFragment.setTransmitActivity(NoticeCollPickActivity.class.getName());
        organStrucPickFragment.setTransmitActivity(NoticeCollPickActivity.class.getName());
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("同事");

        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("确定");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result carries no extras; by this point the summary text has already been
                // saved to preferences by setContent.
                Intent intent = new Intent();
                mContext.setResult(RESULT_OK, intent);
                mContext.finish();
            }
        });

        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_colleage_pick);
        mRb_second = (RadioButton) findViewById(R.id.rb_second_pick);
        mRb_second.setVisibility(View.GONE);
        // The initial check is made before the listener is attached, so it triggers no refresh;
        // the pager already starts on item 0.
        mRadioGroup.check(R.id.rb_first_pick);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_first_pick:
                        // The fragment is refreshed before the page is shown, so selections made
                        // on the other page are reflected there.
                        if (null != colleagePickFragment)
                            colleagePickFragment.refreshView();   //刷新选择界面
                        mVp.setCurrentItem(0);
                        break;
                    case R.id.rb_second_pick:
                        mVp.setCurrentItem(1);
                        break;
                    case R.id.rb_third_pick:
                        if (null != organStrucPickFragment)
                            organStrucPickFragment.refreshView();   //刷新选择界面
                        mVp.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);

        mHlv.setVisibility(View.GONE);
        mLl_content.setVisibility(View.VISIBLE);
        mTv_content = (TextView) findViewById(R.id.tv_content_pick);
        // Restores the summary saved by an earlier visit; with nothing saved the text starts
        // empty.
        mTv_content.setText(MyApp.getSP(mContext, "create_notice_consignee", ""));

        getColleagues();
    }

    /**
     * 整理同事
     */
    private void getColleagues() {
        // Both fragments receive the same list, which includes the current user.
        List<ColleagueUsersBean> allColleague = colleagueUsersDao.getAllColleagueUsersAndMine();
        colleagePickFragment.setColleaguelist(allColleague);

        organStrucPickFragment.setColleaguelist(allColleague);

        colleagePickFragment.setListener(new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                getCollContent();
            }
        });

        colleagePickFragment.setAllCompanyListener(new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                String text = mTv_content.getText().toString().trim();
                // The listener map must hold a Boolean under "type"; a missing value would throw
                // when it is unboxed in the if below.
                Boolean allFlag = (Boolean) map.get("type");  //true为选中 false为删除
                // "全公司" is put at the front, for example "3位同事" becomes ",全公司,3位同事" before
                // setContent processes it.
                if (allFlag && !text.contains("全公司")) {
                    text = ",全公司," + text;
                } else if (!allFlag && text.contains("全公司")) {
                    // Only the word is removed and its commas stay, so "全公司,3位同事" becomes ",3位同事".
                    text = text.replace("全公司", "");
                }
                setContent(text);
            }
        });
        //我的部门
        colleagePickFragment.setMineDeptListener(new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                String text = mTv_content.getText().toString().trim();
                Boolean deptFlag = (Boolean) map.get("type");  //true为选中 false为删除
                if (deptFlag && !text.contains("我的部门")) {
                    // Unlike "全公司", this entry is appended at the end, for example "3位同事" becomes
                    // "3位同事,我的部门,".
                    text = text + ",我的部门,";
                } else if (!deptFlag && text.contains("我的部门")) {
                    text = text.replace("我的部门", "");
                }
                setContent(text);
            }
        });

        organStrucPickFragment.setListener(new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                getCollContent();
            }
        });
    }

    /**
     * Rebuilds the colleague-count entry from MyApp.selectList while keeping the other entries.
     * Text with no count gets one appended. A text that is only a count is replaced whole.
     * Otherwise every comma-separated part that contains "同事" is dropped and a new count is
     * appended.
     */
    private void getCollContent() {
        String text = mTv_content.getText().toString().trim();
        if (!text.contains("同事")) {
            text = text + "," + MyApp.selectList.size() + "位同事,";
        } else if (!text.contains(",")) {
            text = "," + MyApp.selectList.size() + "位同事,";
        } else {
            String str = "";
            String[] split = text.split(",");
            for (int i = 0; i < split.length; i++) {
                if (!split[i].contains("同事")) {
                    str = str + split[i] + ",";
                }
            }
            // For example "全公司,1位同事,我的部门" with three selected gives "全公司,我的部门,3位同事,".
            text = str + MyApp.selectList.size() + "位同事,";
        }
        setContent(text);
    }

    /**
     * Every summary change goes through here, so the displayed text and the saved preference
     * always match.
     */
    private void setContent(String text) {
        text = CommonUtils.deleteFirstEndComma(text);
        mTv_content.setText(text);
        MyApp.setSP(mContext, "create_notice_consignee", text);
    }
}
