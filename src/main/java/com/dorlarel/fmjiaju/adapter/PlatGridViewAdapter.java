/*
 * Fills a grid with menu entries, each an image and a label. The image is a drawable resource id
 * stored as text in bean.url. Views are built once per position and cached in mHashMap instead of
 * reusing convertView, and each call rebinds the cached view with the current bean.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.OrgMenuBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 平台 GridView适配器
 */

public class PlatGridViewAdapter extends BaseAdapter {

    private BaseActivity activity;

    private List<OrgMenuBean> list;

    /**
     * Cache from position to item view. refreshData never clears it, so positions seen before keep
     * their views and only the image and text change.
     */
    private HashMap<Integer, View> mHashMap;

    public PlatGridViewAdapter(BaseActivity activity, List<OrgMenuBean> list) {
        super();
        this.activity = activity;
        this.list = list == null ? new ArrayList<OrgMenuBean>() : list;
        mHashMap = new HashMap<>();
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

    public void refreshData(List<OrgMenuBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A single holder field shared by all calls and reassigned in each getView. It is only
     * meaningful during that call.
     */
    private Holder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        if (mHashMap.get(position) == null) {
            holder = new Holder();
            view = UIUtils.inflate(R.layout.item_main_platform_grid);
            holder.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            holder.itemText = (TextView) view.findViewById(R.id.itemText);
            mHashMap.put(position, view);
            view.setTag(holder);
        } else {
            view = mHashMap.get(position);
            holder = (Holder) view.getTag();
        }

        OrgMenuBean bean = list.get(position);
        // bean.url must be a decimal integer naming a drawable resource. Integer.parseInt throws
        // NumberFormatException for any other text, including null.
        holder.itemImage.setImageResource(Integer.parseInt(bean.url));
        holder.itemText.setText(bean.name);
        return view;
    }

    class Holder {
        ImageView itemImage;
        TextView itemText;
    }


}
