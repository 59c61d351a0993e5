/*
 * Shows customers in a ListView. Each row has a head image, a display name, the entry time as a
 * relative distance and a colored badge for the WeChat follow state. refreshData swaps the whole
 * list, and getSearchData replaces it with a filtered copy; both notify the view so getView reruns
 * on the new data. getView reuses row views through a ViewHolder stored as the view's tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseDateUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.TextViewUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 必须传Activity
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AddListViewAdapter extends BaseAdapter {

    protected Dialog dialog_delete;
    private List<CustomerBean> list;
    private BaseActivity activity;

    public AddListViewAdapter(BaseActivity activity, List<CustomerBean> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.list = list == null ? new ArrayList<CustomerBean>() : list;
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

    public void refreshData(List<CustomerBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Keeps, in their given order, the customers whose name, open name or the distance-time text
     * of belongDate contains data. The argument list itself is not changed, so the caller can keep
     * the full list and filter it again for each new query.
     */
    public void getSearchData(List<CustomerBean> list, CharSequence data) {
        List<CustomerBean> filteredList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name.contains(data) || list.get(i).openName.contains(data) || EaseDateUtils.getDistanceTime(list.get(i).belongDate).contains(data)) {
                filteredList.add(list.get(i));
            }
        }
        this.list = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomerBean bean = list.get(position);
        ViewHolder vh;
        // Only a freshly inflated row looks up its child views, because a recycled convertView
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_add_xlistview);
            vh = new ViewHolder();
            vh.headImage = (ImageView) convertView.findViewById(R.id.iv_head_add);
            vh.name = (TextView) convertView.findViewById(R.id.tv_name_add);
            vh.enterTime = (TextView) convertView.findViewById(R.id.tv_entertime_add);
            vh.type = (TextView) convertView.findViewById(R.id.tv_type_add);
            vh.delete = (TextView) convertView.findViewById(R.id.tv_delete_add);
            vh.llCustomer = (LinearLayout) convertView.findViewById(R.id.ll_customer_area_add);
            vh.line_part = convertView.findViewById(R.id.line_part_add);
            vh.line_whole = convertView.findViewById(R.id.line_whole_add);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        BitmapHelp.setRectCacheHeadImage(activity, bean.openHead, vh.headImage);
        // Falls back to the open name when the customer has no name, so such a customer still
        // shows a name.
        if (TextUtils.isEmpty(bean.name)) {
            vh.name.setText(bean.openName);
        } else {
            vh.name.setText(bean.name);
        }
        vh.enterTime.setText(EaseDateUtils.getDistanceTime(bean.createDate));
        // 0 shows the offline-customer badge, 1 the followed badge and 2 the cancelled-follow
        // badge, while any other value sets no badge.
        if (bean.attentionWechat == 0) {
            TextViewUtils.lightBlueBgTextView(vh.type, UIUtils.getString(R.string.offline_customer));
        } else if (bean.attentionWechat == 1){
            TextViewUtils.greenBgTextView(vh.type, UIUtils.getString(R.string.attention_service));
        } else if (bean.attentionWechat == 2){
            TextViewUtils.grayBgTextView(vh.type, UIUtils.getString(R.string.cancel_attention_service));
        }
        // The last row gets the full-width divider and the others get the partial one, so with
        // three customers row 2 shows line_whole and rows 0 and 1 show line_part. Both branches
        // set both lines because a recycled row may carry the other state.
        if (position == list.size() - 1) {
            vh.line_whole.setVisibility(View.VISIBLE);
            vh.line_part.setVisibility(View.GONE);
        } else {
            vh.line_whole.setVisibility(View.GONE);
            vh.line_part.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public LinearLayout llCustomer;
        public TextView name;
        public TextView delete;
        public ImageView headImage;
        public TextView enterTime;
        public TextView type;
        public View line_part;
        public View line_whole;
    }
}
