/*
 * Shows supply approval entries in item_supply_approval rows: a code under a title that depends on
 * the business type, a description and a time, and a coloured status label. getView reuses row
 * views through a ViewHolder kept in the tag, and refreshData replaces the list and triggers a
 * redraw.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ApprovalBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品审批adapter
 *
 */
@TargetApi(11)
public class SupplyApprovalLvAdapter extends BaseAdapter {

    private List<ApprovalBean> list;
    private BaseActivity activity;

    public SupplyApprovalLvAdapter(BaseActivity activity,
                                   List<ApprovalBean> list) {
        super();
        // A null list becomes an empty one, so the list starts with no rows.
        this.list = list == null ? new ArrayList<ApprovalBean>() : list;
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
        // Row ids are plain positions.
        return position;
    }

    public void refreshData(List<ApprovalBean> list) {
        // The list reference is replaced as given, and the widget then rebinds each visible row
        // through getView.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ApprovalBean bean = list.get(position);

        ViewHolder vh = null;
        // Inflation and the six lookups happen only for a new row; recycled rows take their holder
        // from the tag.
        if (null == convertView) {
            convertView = UIUtils.inflate(R.layout.item_supply_approval);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The literal is compared first, so a null biztypeid simply takes the else branch. Only
        // replenishment rows fill the description and time from the bean; other types set the two
        // titles and clear the description and time.
        if ("replenishment".equals(bean.biztypeid)) {
            vh.codetitle.setText("订单编号:");
            vh.destitle.setText("创建人:");
            vh.des.setText(bean.cusername);
            vh.time.setText(bean.begintime);
        } else {
            vh.codetitle.setText("调货编号:");
            vh.destitle.setText("商品数量:");
            vh.des.setText("");
            vh.time.setText("");
        }
        // The business code is shown for every type. Status is then matched as a string with the
        // literal first, so a null status matches no branch: "-1" is pending in red, and "0"
        // passed and "1" rejected both use dark text.
        vh.code.setText(bean.bussinesscode);
        //待审批
        if ("-1".equals(bean.status)) {
            vh.status.setText("待审批");
            vh.status.setTextColor(UIUtils.getColor(R.color.red_57));
        } else if ("0".equals(bean.status)) {//已通过
            vh.status.setText("已通过");
            vh.status.setTextColor(UIUtils.getColor(R.color.app_black53));
        } else if ("1".equals(bean.status)) {//已驳回
            vh.status.setText("已驳回");
            vh.status.setTextColor(UIUtils.getColor(R.color.app_black53));
        }


        return convertView;
    }

    /**
     * Holds the six text views of one approval row, looked up once when the row is inflated.
     */
    class ViewHolder {
        public TextView codetitle;
        public TextView code;
        public TextView status;
        public TextView destitle;
        public TextView des;
        public TextView time;

        ViewHolder(View convertView) {
            codetitle = (TextView) convertView
                    .findViewById(R.id.tv_codetitle_item_supplyappr);
            code = (TextView) convertView
                    .findViewById(R.id.tv_code_item_supplyappr);
            status = (TextView) convertView
                    .findViewById(R.id.tv_status_item_supplyappr);
            destitle = (TextView) convertView
                    .findViewById(R.id.tv_destitle_item_supplyappr);
            des = (TextView) convertView
                    .findViewById(R.id.tv_des_item_supplyappr);
            time = (TextView) convertView
                    .findViewById(R.id.tv_time_item_supplyappr);
        }
    }
}
