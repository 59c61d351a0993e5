/*
 * Shows file names and sizes for a notice in a ListView. Instead of recycling convertView, it
 * keeps one inflated row per position in mHashMap. Each getView call reuses the row cached for
 * that position, or inflates and caches a new one, then rewrites the name and the size in
 * parentheses.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.NoticeFileBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 适配器
 */
public class NoticeFileLvAdapter extends BaseAdapter{
	private BaseActivity activity;

	private List<NoticeFileBean> list;

	public NoticeFileLvAdapter(BaseActivity act, List<NoticeFileBean> list2)
	{
		this.list = list2 == null ? new ArrayList<NoticeFileBean>() : list2;
		this.activity = act;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void refreshData(List<NoticeFileBean> list2)
	{
		this.list = list2;
		notifyDataSetChanged();
	}
	
	/**
	 * Maps each position to its row view. Entries are never removed, not even by refreshData, so a
	 * list of n items holds up to n rows for the adapter's lifetime, and new data at the same
	 * position reuses the same view.
	 */
	public HashMap<Integer, View> mHashMap = new HashMap<Integer, View>();
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		NoticeFileBean bean = list.get(position);
		ViewHolder vh;
		View view;
		
		// convertView is ignored; the position-keyed cache alone decides whether to inflate a new
		// row.
		if (mHashMap.get(position) == null)
		{
			view = UIUtils.inflate(R.layout.item_notice_file);

			vh = new ViewHolder(view);
			view.setTag(vh);// 缓存
			mHashMap.put(position, view);
		}
		else
		{
			view = mHashMap.get(position);
			vh = (ViewHolder) view.getTag();
		}
		
		vh.name.setText(bean.name);
		// A size of "12KB" appears as "(12KB)".
		vh.size.setText("("+bean.size+")");
		
		return view;
	}

    public class ViewHolder{
    	
    	public TextView name;
    	public TextView size;
    	
    	ViewHolder(View convertView)
    	{
    		name = (TextView) convertView.findViewById(R.id.tv_name_item_notice_file);
    		size = (TextView) convertView.findViewById(R.id.tv_size_item_notice_file);
		}
    }
}
