/*
 * Drives an ExpandableListView of groups with text children, where one group, chosen by index at
 * construction, is kept collapsed and offers an underlined 以往价格 link instead. getChildrenCount
 * reports zero children for that group, so it cannot expand. getGroupView shows the link for that
 * group, and a click opens ShowFormerPricePopupWindow with that group's children, anchored to the
 * activity's product-info area. Other groups that have children show an arrow that flips with
 * their expanded state. groups and childs are parallel lists indexed by group position, and
 * refreshData replaces both together.
 */
package com.dorlarel.fmjiaju.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ChildItem;
import com.dorlarel.fmjiaju.bean.GroupItem;
import com.dorlarel.fmjiaju.dialog.ShowFormerPricePopupWindow;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.List;

/**
 * 适配器
 * 
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Parallel to childs: childs.get(i) holds the children of groups.get(i), so both lists must
     * have the same size.
     */
    List<GroupItem> groups;
    List<List<ChildItem>> childs;
    private BaseActivity activity;
    
    /**
     * Index of the group whose children are hidden from the list and shown in the popup instead; a
     * value that matches no group index hides nothing.
     */
    private int position;
    /**
     * A new window is created on each click of the link.
     */
    protected ShowFormerPricePopupWindow popupWindow;

    public MyExpandableListAdapter(BaseActivity act, List<GroupItem> groups,
            List<List<ChildItem>> childs, int position) {
        this.groups = groups;
        this.childs = childs;
        this.position = position;
        this.activity = act;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Example with position 2: group 2 reports 0 children even if childs.get(2) holds 5 entries,
     * so tapping it never expands it, while group 1 with 3 children reports 3.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
    	//让第position个组不显示孩子集合
    	return position == groupPosition ? 0 : childs.get(groupPosition).size();
    }
    
    public void refreshData(List<GroupItem> groups, List<List<ChildItem>> childs) {
    	this.groups = groups;
    	this.childs = childs;
    	notifyDataSetChanged();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are the positions themselves and hasStableIds returns false, so the list cannot track
     * items across refreshData.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
        	convertView = UIUtils.inflate(R.layout.layout_expand_group);
        	groupViewHolder = new GroupViewHolder(convertView);
        	convertView.setTag(groupViewHolder);
        } else {
        	groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        
        // In the three-way choice below, the empty-children check comes first, so a hidden group
        // with no children shows neither arrow nor link. The arrow is made INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        GroupItem groupItem = groups.get(groupPosition);
        groupViewHolder.itemGroupType.setText(groupItem.getType());
        groupViewHolder.itemGroupDes.setText(groupItem.getDes());
        //如果有孩子集合，就显示右边的箭头
        if (childs.get(groupPosition).size() == 0){
        	groupViewHolder.itemArrow.setVisibility(View.INVISIBLE);
        	groupViewHolder.itemShowDialog.setVisibility(View.GONE);
        } else if(position == groupPosition){
        	groupViewHolder.itemArrow.setVisibility(View.INVISIBLE);
        	groupViewHolder.itemShowDialog.setVisibility(View.VISIBLE);
        	groupViewHolder.itemShowDialog.setText("以往价格");
        	// Underlining marks the text as a tappable link.
        	groupViewHolder.itemShowDialog.getPaint().setFlags(  
        			Paint.UNDERLINE_TEXT_FLAG );
        	// A new listener is set every time this row is bound. The click reads childs at click
        	// time, so it sees the lists passed to the latest refreshData.
        	groupViewHolder.itemShowDialog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the field position, not the groupPosition argument; the two are equal
					// here because this branch runs only when they match.
					popupWindow = new ShowFormerPricePopupWindow(activity, childs.get(position));
					popupWindow.showPopupWindow(
							activity.findViewById(R.id.ll_area_product_info));
				}
			});
        } else {
        	groupViewHolder.itemArrow.setVisibility(View.VISIBLE);
        	groupViewHolder.itemShowDialog.setVisibility(View.GONE);
        }
        // The arrow icon tracks expansion, pointing up when expanded and down when collapsed; it
        // is set even when the arrow is hidden.
        if(isExpanded){//true is Expanded or false is not isExpanded
        	groupViewHolder.itemArrow.setImageResource(R.drawable.arrow_up);
        }else{
        	groupViewHolder.itemArrow.setImageResource(R.drawable.arrow_down);
        }
        
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.layout_expand_child);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Only the child's text field is shown.
        String content = childs.get(groupPosition).get(childPosition).text;
        childViewHolder.itemChildText.setText(content);
        
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Static holders keep no reference to the adapter; one holder is stored as the tag of each
     * inflated group view.
     */
    private static class GroupViewHolder {
        TextView itemGroupType;
        TextView itemGroupDes;
        TextView itemShowDialog;
        ImageView itemArrow;

        public GroupViewHolder(View convertView) {
        	itemGroupType = (TextView) convertView.findViewById(R.id.tv_type_expand_group);
        	itemGroupDes = (TextView) convertView.findViewById(R.id.tv_des_expand_group);
        	itemShowDialog = (TextView) convertView.findViewById(R.id.tv_show_dialog_expand_group);
        	itemArrow = (ImageView) convertView.findViewById(R.id.iv_down_expand_group);
        }
   }

   private static class ChildViewHolder {
       TextView itemChildText;

       public ChildViewHolder(View convertView) {
    	   itemChildText = (TextView) convertView.findViewById(R.id.tv_child_item);
       }
   }

}
