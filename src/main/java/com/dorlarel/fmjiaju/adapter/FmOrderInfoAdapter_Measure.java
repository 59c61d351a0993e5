/*
 * Shows a list of FmMeasureBean measurement reports in the same item_charge_list row layout: the
 * designer, the measurement time, the remarks, and a list of attachments. Rows are kept per
 * position in viewMap and convertView is ignored. The first bind of a position inflates a row and
 * stores it, and later binds of that position fill the stored row again. File rows get the same
 * download-on-tap handling, into ConstParam.LOCKFILE_PATH with the tapped name recoloured.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.seceaseui.widget.ExpandGridView;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FmMeasureBean;
import com.dorlarel.fmjiaju.bean.FmOrderFileBean;
import com.dorlarel.fmjiaju.bean.NoticeFileBean;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.FileUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FmOrderInfoAdapter_Measure extends BaseAdapter {
    private List<FmMeasureBean> list;
    private BaseActivity activity;
    private FollowImageAdapter imgAdapter;
    /**
     * Maps an adapter position to the row inflated for it. Each row's ViewHolder is in its tag,
     * and getView only adds entries.
     */
    private Map<Integer, View> viewMap;

    public FmOrderInfoAdapter_Measure(BaseActivity activity, List<FmMeasureBean> list) {
        // A null list becomes an empty one, so getCount returns 0.
        this.list = (list == null) ? new ArrayList<FmMeasureBean>() : list;
        this.activity = activity;
        this.viewMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * viewMap is left as it is. After a refresh, a position that was shown before gets its old
     * view back, and every field is set again from the new bean.
     */
    public void refreshData(List<FmMeasureBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FmMeasureBean bean = list.get(position);
        View view;
        final ViewHolder vh;
        // The lookup is by position, not by convertView. For example, position 4 gets the same
        // View object on each call once it has been inflated.
        if (viewMap.get(position) == null) {
            view = UIUtils.inflate(R.layout.item_charge_list);
            vh = new ViewHolder(view);
            view.setTag(vh);
            viewMap.put(position, view);
        } else {
            view = viewMap.get(position);
            vh = (ViewHolder) view.getTag();
        }
        vh.mTv_firsttitle.setText("设计师：");
        // A null user clears the designer name, so the view does not keep what this position
        // showed last.
        if (bean.user != null) {
            vh.mTv_firstdes.setText(bean.user.name);
        } else {
            vh.mTv_firstdes.setText("");
        }
        vh.mTv_firstright.setText("测量时间：" + bean.createTime);

        vh.mTv_secondtitle.setText("汇报内容:");
        vh.mTv_seconddes.setText(bean.remarks);
        // The second row's right view is hidden. The third row below keeps only its title, which
        // labels the attachment list.
        vh.mTv_secondright.setVisibility(View.GONE);

        vh.mTv_thirdtitle.setText("测量附件");
        vh.mTv_thirddes.setVisibility(View.GONE);
        // The fourth area is never touched here, so its visibility is whatever the layout sets.
        vh.mTv_thirdright.setVisibility(View.GONE);

        final List<NoticeFileBean> fileList = new ArrayList<>();
        // bean.files must be non-null. When it is empty the file list is hidden below.
        for (FmOrderFileBean picBean : bean.files) {
            NoticeFileBean noticeFileBean = new NoticeFileBean();
            noticeFileBean.name = picBean.name;
            noticeFileBean.size = picBean.size;
            noticeFileBean.path = picBean.path;
            fileList.add(noticeFileBean);
        }
        // A new adapter on each bind lists only this bean's files, even in a row taken back from
        // viewMap.
        final NoticeFileLvAdapter fileAdapter = new NoticeFileLvAdapter(activity, fileList);
        vh.mLv_files.setAdapter(fileAdapter);
        if (fileList.size() > 0) {
            vh.mLv_files.setVisibility(View.VISIBLE);
        } else {
            vh.mLv_files.setVisibility(View.GONE);
        }
        // The listener holds this bind's fileList. Its position is the file index within the row,
        // not the row's own position.
        vh.mLv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                NoticeFileBean noticeFileBean = fileList.get(position);
                String downLoadUrl = LockImageUtils.getImageUrl(noticeFileBean.path);
                FileUtils.downloadFile(activity, downLoadUrl, ConstParam.LOCKFILE_PATH, noticeFileBean.name, null);
                if (view != null) {
                    // The cast assumes NoticeFileLvAdapter puts its ViewHolder in each file row's
                    // tag.
                    NoticeFileLvAdapter.ViewHolder viewHolder = (NoticeFileLvAdapter.ViewHolder) view.getTag();
                    viewHolder.name.setTextColor(UIUtils.getColor(R.color.red_57));
                }
            }
        });

        // The divider is shown under every row except the last one.
        if (position == list.size() - 1) {
            vh.mLine_bottom.setVisibility(View.GONE);
        } else {
            vh.mLine_bottom.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        public TextView mTv_firsttitle;
        public TextView mTv_firstdes;
        public TextView mTv_firstright;
        public TextView mTv_secondtitle;
        public TextView mTv_seconddes;
        public TextView mTv_secondright;
        public TextView mTv_thirdtitle;
        public TextView mTv_thirddes;
        public TextView mTv_thirdright;
        public LinearLayout mLl_fourtharea;
        public TextView mTv_fourthtitle;
        public TextView mTv_fourthdes;
        public TextView mTv_fourthright;
        public ExpandGridView mGv_imgs;
        public ListView mLv_files;
        public View mLine_bottom;

        ViewHolder(View convertView) {
            mTv_firsttitle = (TextView) convertView.findViewById(R.id.tv_firsttitle_item_chargelist);
            mTv_firstdes = (TextView) convertView.findViewById(R.id.tv_firstdes_item_chargelist);
            mTv_firstright = (TextView) convertView.findViewById(R.id.tv_firstright_item_chargelist);
            mTv_secondtitle = (TextView) convertView.findViewById(R.id.tv_secondtitle_item_chargelist);
            mTv_seconddes = (TextView) convertView.findViewById(R.id.tv_seconddes_item_chargelist);
            mTv_secondright = (TextView) convertView.findViewById(R.id.tv_secondright_item_chargelist);
            mTv_thirdtitle = (TextView) convertView.findViewById(R.id.tv_thirdtitle_item_chargelist);
            mTv_thirddes = (TextView) convertView.findViewById(R.id.tv_thirddes_item_chargelist);
            mTv_thirdright = (TextView) convertView.findViewById(R.id.tv_thirdright_item_chargelist);
            mLl_fourtharea = (LinearLayout) convertView.findViewById(R.id.ll_fourtharea_item_chargelist);
            mTv_fourthtitle = (TextView) convertView.findViewById(R.id.tv_fourthtitle_item_chargelist);
            mTv_fourthdes = (TextView) convertView.findViewById(R.id.tv_fourthdes_item_chargelist);
            mTv_fourthright = (TextView) convertView.findViewById(R.id.tv_fourthright_item_chargelist);
            mGv_imgs = (ExpandGridView) convertView.findViewById(R.id.gv_imgs_item_chargelist);
            mLv_files = (MyListView) convertView.findViewById(R.id.lv_files_item_chargelist);
            mLine_bottom = convertView.findViewById(R.id.line_bottom_item_chargelist);
        }
    }
}
