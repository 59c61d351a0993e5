/*
 * Shows a list of InvoiceBean install reports as rows of the item_charge_list layout, reusing
 * recycled rows through convertView and a ViewHolder kept in the row's tag. Each row shows the
 * installer and the expected visit time, an install result and reason decoded from taskObject
 * codes, the report remarks, the reporter with the report time, and the attached files. On each
 * bind the files are copied from FmOrderFileBean into NoticeFileBean and given to a new
 * NoticeFileLvAdapter. Tapping a file starts a download through FileUtils into
 * ConstParam.LOCKFILE_PATH and recolours that file's name.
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
import com.dorlarel.fmjiaju.bean.FmOrderFileBean;
import com.dorlarel.fmjiaju.bean.InvoiceBean;
import com.dorlarel.fmjiaju.bean.NoticeFileBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.FileUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class FmOrderInfoAdapter_Invoice extends BaseAdapter {
    /**
     * Backing rows by position. The constructor makes it non-null, and getView indexes it
     * directly.
     */
    private List<InvoiceBean> list;
    private BaseActivity activity;
    private FollowImageAdapter imgAdapter;

    public FmOrderInfoAdapter_Invoice(BaseActivity activity, List<InvoiceBean> list) {
        // A null list becomes an empty one, so getCount returns 0 and no row is built.
        this.list = (list == null) ? new ArrayList<InvoiceBean>() : list;
        this.activity = activity;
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
        // The id is just the position, so an id does not follow a record when refreshData reorders
        // the list.
        return position;
    }

    /**
     * Keeps the caller's list reference rather than a copy. notifyDataSetChanged makes the host
     * call getCount and getView again.
     */
    public void refreshData(List<InvoiceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InvoiceBean bean = list.get(position);
        final ViewHolder vh;
        // A row is inflated only when the host offers no recycled view. Because rows are reused,
        // every field below is set on each bind, so nothing from an earlier record shows through.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_charge_list);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.mTv_firsttitle.setText("安装工：");
        vh.mTv_firstdes.setText(bean.downName);
        vh.mTv_firstright.setText("预计上门时间：" + bean.installDate);

        vh.mTv_secondtitle.setText("安装结果: ");
        // With a null taskObject, the second row's description and reason are cleared, so a
        // recycled row does not keep the text it showed before.
        if (bean.taskObject != null) {
            String reportStatusDes = "";
            // Comparing from the constant side means a null code does not throw. Codes "0" and "1"
            // get a label, and any other value leaves the text empty.
            if ("0".equals(bean.taskObject.reportStatus)) {
                reportStatusDes = "未完成";
            } else if ("1".equals(bean.taskObject.reportStatus)) {
                reportStatusDes = "已完成";
            }
            vh.mTv_seconddes.setText(reportStatusDes);

            String installFailDes = "";
            // Codes "1" to "4" pick a reason label. Anything else leaves it empty, and the empty
            // value goes to CommonUtils.getDefaultDes together with a fallback label.
            if ("1".equals(bean.taskObject.installFail)) {
                installFailDes = "客户原因";
            } else if ("2".equals(bean.taskObject.installFail)) {
                installFailDes = "货不齐";
            } else if ("3".equals(bean.taskObject.installFail)) {
                installFailDes = "下增补单";
            } else if ("4".equals(bean.taskObject.installFail)) {
                installFailDes = "其它";
            }
            vh.mTv_secondright.setText("原因：" + CommonUtils.getDefaultDes(installFailDes, "暂无"));
        } else {
            vh.mTv_seconddes.setText("");
            vh.mTv_secondright.setText("");
        }

        vh.mTv_thirdtitle.setText("汇报内容：");
        vh.mTv_thirddes.setText(bean.remarks);
        vh.mTv_thirdright.setVisibility(View.GONE);

        // The fourth row is made visible on each bind, so it does not rely on the visibility the
        // layout gives.
        vh.mLl_fourtharea.setVisibility(View.VISIBLE);
        vh.mTv_fourthtitle.setText("汇报人：");
        // The reporter shown is downName, the same value as the installer in the first row.
        vh.mTv_fourthdes.setText(bean.downName);
        vh.mTv_fourthright.setText("汇报时间：" + bean.createTime);


        final List<NoticeFileBean> fileList = new ArrayList<>();
        // bean.orderFile must be non-null. An empty list gives an empty fileList, and the file
        // list is then hidden below.
        for (FmOrderFileBean picBean : bean.orderFile) {
            NoticeFileBean noticeFileBean = new NoticeFileBean();
            noticeFileBean.name = picBean.name;
            noticeFileBean.size = picBean.size;
            noticeFileBean.path = picBean.path;
            fileList.add(noticeFileBean);
        }
        // A new adapter on each bind makes a recycled row list only this record's files.
        final NoticeFileLvAdapter fileAdapter = new NoticeFileLvAdapter(activity, fileList);
        vh.mLv_files.setAdapter(fileAdapter);
        if (fileList.size() > 0) {
            vh.mLv_files.setVisibility(View.VISIBLE);
        } else {
            vh.mLv_files.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and holds this bind's fileList. Its position
        // parameter hides the outer one and is the index of the tapped file within this row.
        vh.mLv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                NoticeFileBean noticeFileBean = fileList.get(position);
                String downLoadUrl = LockImageUtils.getImageUrl(noticeFileBean.path);
                FileUtils.downloadFile(activity, downLoadUrl, ConstParam.LOCKFILE_PATH, noticeFileBean.name, null);
                // The tag is cast to NoticeFileLvAdapter.ViewHolder, so the file rows must carry
                // that holder. Only the tapped view's name colour changes.
                if (view != null) {
                    NoticeFileLvAdapter.ViewHolder viewHolder = (NoticeFileLvAdapter.ViewHolder) view.getTag();
                    viewHolder.name.setTextColor(UIUtils.getColor(R.color.red_57));
                }
            }
        });

        // The divider is hidden only under the last row. For example, with 3 records, position 2
        // hides it and positions 0 and 1 show it.
        if (position == list.size() - 1) {
            vh.mLine_bottom.setVisibility(View.GONE);
        } else {
            vh.mLine_bottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Looks up the child views once per inflated row. mLv_files is cast to MyListView and stored
     * as a ListView.
     */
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
