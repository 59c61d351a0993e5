/*
 * Lists colleagues for picking, either in "multi_pick" mode with checkboxes or in "single_pick"
 * mode with navigation arrows only. getView keeps built rows in the public mHashMap instead of
 * recycling convertView, and looks them up by the key flowStep*100000+position. Multi-pick choices
 * live in the shared MyApp.selectList as ringUserName strings, so they outlast refreshData calls
 * that swap in another list, type or flowStep. Each checkbox change is reported through the
 * DataGetListener given at construction.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 同事列表
 */
public class OrganStructurePickAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<ColleagueUsersBean> colleageList;
        /**
         * Rows built by getView, keyed by integers; public, so callers can reach rows outside the
         * list's own binding.
         */
        public HashMap<Integer, View> mHashMap=new HashMap<>();
        private int flowStep;
	private String type;
	/**
	 * 单选和多选列表中的已选中的人
	 */
	private List<ColleagueUsersBean> selectList;
	//多选情况下选中一个der监听
	private DataGetListener listener;
	
	/**
	 * A null list becomes an empty one, so getCount returns 0 rather than failing; refreshData
	 * does not apply this fallback.
	 */
	public OrganStructurePickAdapter(BaseActivity _activity,List<ColleagueUsersBean> _colleageList,String _type,int flowStep,DataGetListener _listener) {
		colleageList = _colleageList==null?new ArrayList<ColleagueUsersBean>():_colleageList;		
		activity = _activity;
		type=_type;
		this.flowStep=flowStep;
		selectList=new ArrayList<ColleagueUsersBean>();
		listener=_listener;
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
	public View getView(final int position,View convertView,ViewGroup parent) {
	 View contentView = null;
		final ColleagueUsersBean bean = colleageList.get(position);
		ViewHolder holder = null;
               // The key puts flowStep above the position, e.g. flowStep 2 and position 5 give
               // 200005. When nothing is stored under that key, a new row is inflated and its
               // holder is attached as the tag.
               if (mHashMap.get(flowStep*100000+position)==null) {
                      contentView = UIUtils.inflate(R.layout.item_colleage_pick_list);
                       holder = new ViewHolder();
                   	holder.header=(TextView)contentView.findViewById(R.id.header_item_colleage_pick);
			holder.headImage = (ImageView)contentView.findViewById(R.id.iv_head_item_colleage_pick);
			holder.name = (TextView)contentView.findViewById(R.id.tv_name_item_colleage_pick);
			holder.des = (TextView)contentView.findViewById(R.id.tv_des_item_colleage_pick);
			holder.mCb= (CheckBox) contentView.findViewById(R.id.cb_item_colleage_pick);
			holder.arrow=(ImageView)contentView.findViewById(R.id.iv_arrow_item_colleage_pick);
			holder.line_part=contentView.findViewById(R.id.line_part_item_colleage_pick);
			holder.line_whole=contentView.findViewById(R.id.line_whole_item_colleage_pick);
			mHashMap.put(position, contentView);
			contentView.setTag(holder);
                }else{
                      contentView=mHashMap.get(flowStep*100000+position);
                      holder=(ViewHolder) contentView.getTag();
                }
		
		BitmapHelp.setRectCacheHeadImage(activity, bean.head, holder.headImage);
		holder.name.setText(bean.name);
		// The description prefers the store name; when it is null or empty, it falls back to the
		// parent department name.
		if(!TextUtils.isEmpty(bean.belongStoreName)){
			holder.des.setText(bean.belongStoreName);
		}else{
			holder.des.setText(bean.upDeptName);
		}
                
                holder.header.setVisibility(View.GONE);
                
		if("multi_pick".equals(type)){//多选
			// Only beans whose ringUserName starts with "y" get a checkbox; the rest show an arrow
			// instead. ringUserName must be non-null here.
			if(!bean.ringUserName.startsWith("y")){
				holder.mCb.setVisibility(View.GONE);
				holder.arrow.setVisibility(View.VISIBLE);
			}else{
				holder.mCb.setVisibility(View.VISIBLE);
				holder.arrow.setVisibility(View.GONE);
				
				// Detaching the old listener first keeps setChecked from firing a listener left
				// from an earlier bind. That listener would otherwise add to or remove from
				// MyApp.selectList and notify the caller.
				holder.mCb.setOnCheckedChangeListener(null);
				// The check state comes from the shared selection, not from the view, so a reused
				// row shows the right state for this bean.
				if(MyApp.selectList.contains(bean.ringUserName)){
					holder.mCb.setChecked(true);
				}else{
					holder.mCb.setChecked(false);
				}
				holder.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (bean.ringUserName.startsWith("y")) { //判断是不是同事，同事点击有效
						  if (isChecked) {//如果点击按钮是选中的 
						     // The contains checks keep MyApp.selectList free of duplicates and
						     // make repeated check or uncheck events harmless.
						     if (!MyApp.selectList.contains(bean.ringUserName)) {//判断是否包含id，不包含就加入
						       MyApp.selectList.add(bean.ringUserName);
						        CommonUtils.LogPrint("添加了同事：" + bean.name);
						    }
						  } else {//如果点击的按钮是没选中
						    if (MyApp.selectList.contains(bean.ringUserName)) {//如果id是已经选中，那么取消
						        MyApp.selectList.remove(bean.ringUserName);
						        CommonUtils.LogPrint("移除了同事：" + bean.name);
						    }
						}
						// The caller is notified after every toggle with null arguments and is
						// expected to re-read MyApp.selectList itself.
						listener.onClick(null, null);
						}
					}
				});
			}
		}else if("single_pick".equals(type)){//单选
			// Single pick never shows checkboxes; only rows without the "y" prefix get an arrow.
			holder.mCb.setVisibility(View.GONE);
			if(!bean.ringUserName.startsWith("y")){
				holder.arrow.setVisibility(View.VISIBLE);
			}else{
				holder.arrow.setVisibility(View.GONE);
			}
		}
		
		// Only the last row gets the full-width divider; with 3 rows, position 2 shows line_whole
		// and positions 0 and 1 show line_part.
		if(position!=getCount()-1){
			holder.line_part.setVisibility(View.VISIBLE);
			holder.line_whole.setVisibility(View.GONE);
		}else{
			holder.line_part.setVisibility(View.GONE);
			holder.line_whole.setVisibility(View.VISIBLE);
		}
		return contentView;
	}
	
	public class ViewHolder{
            public TextView header;
		public ImageView headImage;
		public TextView name;
		public TextView des;
		public CheckBox mCb;
		public ImageView arrow;
		public View line_part;
		public View line_whole;
	}
	
	/**
	 * Replaces the list, mode and step, then redraws; the new flowStep changes the keys used to
	 * look rows up in mHashMap.
	 */
	public void refreshData(List<ColleagueUsersBean> _colleageList,String _type,int _flowStep){
		colleageList = _colleageList;
		type=_type;
		flowStep=_flowStep;
		notifyDataSetChanged();
	}
	
}
