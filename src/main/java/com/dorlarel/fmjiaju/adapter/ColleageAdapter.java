/*
 * Adapts a list of ColleagueUsersBean contacts to rows with a head image, a name, and either a
 * store or a department name. Rows are grouped under letter headers taken from each bean's pinyin
 * through CommonUtils.getFirstLetter. As a SectionIndexer it lets a fast-scroll index jump between
 * those groups. getSections rebuilds the section list and both position maps, and
 * getPositionForSection and getSectionForPosition only read them, so getSections has to run before
 * either. Rows are recycled through a ViewHolder, and every visibility is reset on each bind.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ColleageAdapter extends BaseAdapter implements SectionIndexer {

    private List<ColleagueUsersBean> colleageList;
    private BaseActivity activity;
    /**
     * A snapshot of the list given to the constructor; refreshData leaves it unchanged.
     */
    private List<ColleagueUsersBean> copyColleageList;
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
    /**
     * Section titles from the last getSections call, with the fixed arrow entry always at index 0.
     */
    private List<String> list;

    public ColleageAdapter(BaseActivity activity, List<ColleagueUsersBean> colleageList) {
        super();
        if (colleageList == null) {
            colleageList = new ArrayList<ColleagueUsersBean>();
        }
        this.colleageList = colleageList;
        this.activity = activity;
        this.copyColleageList = new ArrayList<ColleagueUsersBean>();
        this.copyColleageList.addAll(colleageList);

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
        ViewHolder viewHolder;
        ColleagueUsersBean bean = colleageList.get(position);
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_colleage_list);
            viewHolder = new ViewHolder();
            viewHolder.header = (TextView) convertView.findViewById(R.id.header_item_colleage);
            viewHolder.line = convertView.findViewById(R.id.line_item_colleage);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_head_item_colleage);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_item_colleage);
            viewHolder.des = (TextView) convertView.findViewById(R.id.tv_des_item_colleage);
            viewHolder.linewhole = convertView.findViewById(R.id.line_whole_item_colleage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BitmapHelp.setRectCacheHeadImage(activity, bean.head, viewHolder.headImage);
        viewHolder.name.setText(bean.name);
        // belongStoreName is shown when it is non-empty; otherwise upDeptName is shown, whatever
        // it holds.
        if (!TextUtils.isEmpty(bean.belongStoreName)) {
            viewHolder.des.setText(bean.belongStoreName);
        } else {
            viewHolder.des.setText(bean.upDeptName);
        }
        String header = CommonUtils.getFirstLetter(bean.pinyin);
        // Show the letter header only where a new initial letter starts
        if (position == 0 || (header != null && !header.equals(CommonUtils.getFirstLetter(getItem(position - 1).pinyin)))) {
            // An empty letter starts a group without a visible header; the thin line takes its
            // place.
            if ("".equals(header)) {
                viewHolder.header.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.header.setVisibility(View.VISIBLE);
                viewHolder.header.setText(header);
                viewHolder.line.setVisibility(View.GONE);
            }
            viewHolder.linewhole.setVisibility(View.GONE);
        } else {
            viewHolder.header.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);

            // The full-width line shows only under the last row, and only when that row continues
            // a group rather than starting one.
            if (position == colleageList.size() - 1) {
                viewHolder.linewhole.setVisibility(View.VISIBLE);
            } else
                viewHolder.linewhole.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void refreshData(List<ColleagueUsersBean> colleageList) {
        this.colleageList = colleageList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView header;
        public ImageView headImage;
        public TextView name;
        public TextView des;
        public View line;
        public View linewhole;
    }

    @Override
    public int getPositionForSection(int section) {
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    @Override
    public Object[] getSections() {
        // Positions are stored one higher than list indexes (i + 1), and SparseIntArray returns 0
        // for a missing key, so section 0, the arrow, maps to position 0 and back. Example:
        // letters A, A, B give sections arrow, A, B; positionOfSection maps 1 to 1 and 2 to 3;
        // sectionOfPosition maps 1 to 1, 2 to 1 and 3 to 2.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int nCount = getCount();
        list = new ArrayList<>();
        list.add("↑");
        for (int i = 0; i < nCount; i++) {
            String letter = CommonUtils.getFirstLetter(getItem(i).pinyin);
            int section = list.size() - 1;
            // A new section opens only when the letter differs from the last section title. Equal
            // letters merge only when the items sit together, so a letter that returns after a gap
            // opens a second section.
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
}
