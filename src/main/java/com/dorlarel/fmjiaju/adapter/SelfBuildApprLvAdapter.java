/*
 * Adapter for an approval list of SpecialListBean rows. The row count and getItem follow the list,
 * but getView fills every row with the same literal code, status, goods name, branch and time,
 * whatever the bean holds. The ViewHolder constructor does the child lookups once for each
 * inflated row, and the holder is cached in the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SpecialListBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class SelfBuildApprLvAdapter extends BaseAdapter {
    /**
     * Never null after construction, because a null argument becomes an empty list.
     */
    private List<SpecialListBean> list;
    private BaseActivity activity;

    public SelfBuildApprLvAdapter(BaseActivity activity, List<SpecialListBean> list) {
        this.list = list == null ? new ArrayList<SpecialListBean>() : list;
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
        return position;
    }

    /**
     * Unlike the constructor, this keeps a null argument as it is, so the caller must pass a
     * non-null list or getCount throws.
     */
    public void refreshData(List<SpecialListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        final SpecialListBean bean = list.get(position);
        // Inflates only when there is no row to recycle; a reused row gets its holder back from
        // the tag.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_selfbuildappr_list);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // These fixed strings are the same for every position, so all rows look alike.
        viewHolder.code.setText("审55444");
        viewHolder.status.setText("待审核");
        viewHolder.gname.setText("衣柜");
        viewHolder.branch.setText("北京一店");
        viewHolder.time.setText("2016-11-19 18:13");

        return convertView;
    }

    /**
     * The constructor takes the inflated row and resolves all five text views at once.
     */
    class ViewHolder {
        public TextView code;
        public TextView status;
        public TextView gname;
        public TextView branch;
        public TextView time;


        ViewHolder(View convertView) {
            code = (TextView) convertView.findViewById(R.id.tv_code_item_selfbuildappr);
            status = (TextView) convertView.findViewById(R.id.tv_status_item_selfbuildappr);
            gname = (TextView) convertView.findViewById(R.id.tv_gname_item_selfbuildappr);
            branch = (TextView) convertView.findViewById(R.id.tv_branch_item_selfbuildappr);
            time = (TextView) convertView.findViewById(R.id.tv_time_item_selfbuildappr);
        }

    }

}
