/*
 * Shows colleagues as an alphabetical pick list, with a letter header at the start of each pinyin
 * initial group and, in any mode other than single_pick, a checkbox per row. Selection lives in
 * the shared MyApp.selectList of ringUserName values: ticking a box updates that list,
 * refreshAllAndMine then re-derives the "all" and "my department" checkboxes held statically by
 * ColleagePickFragment, and the DataGetListener is notified. Row views are cached per position in
 * mHashMap and rebound on every getView call. getSections builds the letter index and the two
 * position maps that getPositionForSection and getSectionForPosition read, so it must run before
 * either of them.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.chat.ColleagePickFragment;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColleagePickAdapter extends BaseAdapter implements
        SectionIndexer {
    /**
     * Views are cached by position and the map is not cleared by refreshData, so a position keeps
     * the same view across data changes and is only rebound.
     */
    public HashMap<Integer, View> mHashMap = new HashMap<Integer, View>();
    private BaseActivity activity;
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
    private List<String> list;//分组index字符的列表
    private List<ColleagueUsersBean> colleageList;
    private String type;
    private DataGetListener listener;
    private ColleagueOrganDBUtils colleagueOrganDBUtils;
    private List<ColleagueUsersBean> mineDeptUserList;
    private Boolean allFlag;
    private Boolean mineFlag;

    public ColleagePickAdapter(BaseActivity activity, List<ColleagueUsersBean> colleageList, String type, DataGetListener listener) {
        // A null list becomes an empty one, so getCount and getView work before any data arrives.
        this.colleageList = colleageList == null ? new ArrayList<ColleagueUsersBean>() : colleageList;
        this.activity = activity;
        this.type = type;
        this.listener = listener;
        colleagueOrganDBUtils = new ColleagueOrganDBUtils(activity);
        // Department members are loaded once here, and refreshAllAndMine compares the selection
        // against this list.
        mineDeptUserList = ColleagueOrganDBUtils.getMineDeptUserList(true);//拉取我的部门员工列表
    }

    @Override
    public int getCount() {
        return colleageList.size();
    }

    @Override
    public ColleagueUsersBean getItem(int position) {
        return colleageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColleagueUsersBean bean = colleageList.get(position);
        ViewHolder vh;
        View view;
        // convertView is not used; the view cached for this position is reused instead.
        if (mHashMap.get(position) == null) {
            view = UIUtils.inflate(R.layout.item_colleage_pick_list);
            vh = new ViewHolder();
            vh.header = (TextView) view.findViewById(R.id.header_item_colleage_pick);
            vh.headImage = (ImageView) view.findViewById(R.id.iv_head_item_colleage_pick);
            vh.name = (TextView) view.findViewById(R.id.tv_name_item_colleage_pick);
            vh.des = (TextView) view.findViewById(R.id.tv_des_item_colleage_pick);
            vh.mCb = (CheckBox) view.findViewById(R.id.cb_item_colleage_pick);
            vh.line_part = view.findViewById(R.id.line_part_item_colleage_pick);
            vh.line_whole = view.findViewById(R.id.line_whole_item_colleage_pick);
            mHashMap.put(position, view);
            view.setTag(vh);
        } else {
            view = mHashMap.get(position);
            vh = (ViewHolder) view.getTag();
        }

        BitmapHelp.setRectCacheHeadImage(activity, bean.head, vh.headImage);
        vh.name.setText(bean.name);
        // The store name is preferred, and the department name is shown only when the store name
        // is empty.
        if (!TextUtils.isEmpty(bean.belongStoreName)) {
            vh.des.setText(bean.belongStoreName);
        } else {
            vh.des.setText(bean.upDeptName);
        }
        //获取该items的首字母
        String header = CommonUtils.getFirstLetter(bean.pinyin);
        /**
         *---------------设置字母分支下的的布局-------------------------------------------
         */
        // 判断是否是第一个items如果是则显示首字母header并且设置为可见
        if (position != 0
                && (header == null || header.equals(CommonUtils
                .getFirstLetter(getItem(position - 1).pinyin)))) {
            vh.header.setVisibility(View.GONE);
            //判断改item的上一个item是否为同一个字母分支的最后subitem
            if (position == getCount() - 1) {
                vh.line_part.setVisibility(View.GONE);
                vh.line_whole.setVisibility(View.VISIBLE);
            } else {
                vh.line_part.setVisibility(View.VISIBLE);
                vh.line_whole.setVisibility(View.GONE);
            }
        } else {
            // An empty initial hides the header even on a section's first row.
            if ("".equals(header)) {
                vh.header.setVisibility(View.GONE);
            } else {
                vh.header.setVisibility(View.VISIBLE);
                vh.header.setText(header);
            }
            vh.line_part.setVisibility(View.VISIBLE);
            vh.line_whole.setVisibility(View.GONE);
        }
        //单选-多选处理，多选赋值
        if ("single_pick".equals(type)) {
            // INVISIBLE rather than GONE keeps the checkbox's space, so single-pick rows lay out
            // like multi-pick rows.
            vh.mCb.setVisibility(View.INVISIBLE);
        } else {
            vh.mCb.setVisibility(View.VISIBLE);
            // The checked state comes from the shared selectList, not from the row, so rows
            // rebuilt after scrolling or refresh keep the selection.
            // The listener takes the row's current colleague from the checkbox tag, so a listener
            // left from an earlier bind never acts on the previous colleague.
            vh.mCb.setTag(bean);
            // setChecked runs before the new listener is attached, so a listener left from an
            // earlier bind may fire here. Because the tag and the state both come from this bean,
            // it only re-adds or removes what selectList already holds, though it still refreshes
            // the two checkboxes and calls the listener.
            if (MyApp.selectList.contains(bean.ringUserName)) {
                vh.mCb.setChecked(true);
            } else {
                vh.mCb.setChecked(false);
            }
            vh.mCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    ColleagueUsersBean bean = (ColleagueUsersBean) buttonView.getTag();
                    if (isChecked) {
                        // The contains checks keep selectList free of duplicates and skip removal
                        // of names that are not in it.
                        if (!MyApp.selectList.contains(bean.ringUserName)) {
                            MyApp.selectList.add(bean.ringUserName);
                            CommonUtils.LogPrint("添加了同事：" + bean.name);
                        }
                    } else {
                        if (MyApp.selectList.contains(bean.ringUserName)) {
                            MyApp.selectList.remove(bean.ringUserName);
                            CommonUtils.LogPrint("移除了同事：" + bean.name);
                        }
                    }
                    //根据已选中的重新设置“全部”和“我的部门”checkbox的状态
                    refreshAllAndMine(colleageList);
                    // The listener gets two nulls and serves only as a signal that the selection
                    // changed.
                    if (listener != null) {
                        listener.onClick(null, null);
                    }
                }
            });
        }
        return view;
    }

    /**
     * 根据已选中的重新设置“全部”和“我的部门”checkbox的状态
     */
    public void refreshAllAndMine(List<ColleagueUsersBean> colleageList) {
        // These locals shadow the fields of the same names, so the fields are left untouched.
        Boolean allFlag = false;//用来判断“全部”checkbox的标记
        Boolean mineFlag = false;//用来判断“我的部门”checkbox的标记
        // Nothing is updated while the fragment's "all" checkbox is null; once it exists, the "my
        // department" checkbox is set as well.
        if (ColleagePickFragment.mCb_all != null) {
            // The flag ends true only if every colleague is selected: for colleagues a and b with
            // only a selected, i=0 sets true and i=1 sets false and breaks. An empty list leaves
            // the flag false.
            for (int i = 0; i < colleageList.size(); i++) {
                if (!MyApp.selectList.contains(colleageList.get(i).ringUserName)) {
                    allFlag = false;
                    break;
                } else {
                    allFlag = true;
                }
            }
            ColleagePickFragment.mCb_all.setChecked(allFlag);
            //刷新我的部门checkbox的状态
            for (int i = 0; i < mineDeptUserList.size(); i++) {
                if (!MyApp.selectList.contains(mineDeptUserList.get(i).ringUserName)) {
                    mineFlag = false;
                    break;
                } else {
                    mineFlag = true;
                }
            }
            ColleagePickFragment.mCb_minedepts.setChecked(mineFlag);
        }
    }

    public void refreshData(List<ColleagueUsersBean> colleageList, String type) {
        this.colleageList = colleageList;
        this.type = type;
        // Only multi_pick re-derives the "all" and "my department" checkboxes before the list
        // redraws.
        if ("multi_pick".equals(type)) {
            refreshAllAndMine(colleageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int section) {
        // A section that getSections never stored returns 0, the default of SparseIntArray.get.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    @Override
    public Object[] getSections() {
        // Section 0 is the "↑" entry and row indexes are stored shifted by one. For initials A, A,
        // B the result is ↑, A, B; positionOfSection holds 1→1 and 2→3, and sectionOfPosition
        // holds 1→1, 2→1 and 3→2.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        list = new ArrayList<String>();
        list.add("↑");
        for (int i = 0; i < count; i++) {
            String letter = CommonUtils.getFirstLetter(getItem(i).pinyin);
            int section = list.size() - 1;
            if (list.get(section) != null
                    && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                positionOfSection.put(section, i + 1);
            }
            sectionOfPosition.put(i + 1, section);
        }
        return list.toArray(new String[list.size()]);
    }

    public class ViewHolder {
        public TextView des;
        public TextView header;
        public TextView name;
        public ImageView headImage;
        public CheckBox mCb;
        public View line_part;
        public View line_whole;
    }
}
