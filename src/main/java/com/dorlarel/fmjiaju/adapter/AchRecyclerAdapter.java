/*
 * Binds achievement entries into two-text grid cells inflated from one item layout. Each entry is
 * cast from the shared Object list held by the base adapter. The page calls setType before binding
 * to choose what the first text shows: the summed amount for 1 or the count for 2. The second text
 * always shows the label.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.FMAchievementBean;
import com.dorlarel.fmjiaju.widget.PullRecycleView.BaseAdapter;

import java.util.List;

public class AchRecyclerAdapter extends BaseAdapter<AchRecyclerAdapter.ViewHolder> {

    // 标志出，用于判断是哪个页面
    private int type;

    public AchRecyclerAdapter(Context context, List<Object> listDatas) {
        super(context, listDatas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement_gv, parent, false);
        return new ViewHolder(views);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The base adapter's binding runs first, and then this row's texts are filled.
        super.onBindViewHolder(holder, position);
        // Every element in listDatas must be an FMAchievementBean, or this cast throws
        // ClassCastException.
        FMAchievementBean bean = (FMAchievementBean) listDatas.get(position);
        switch (type) {
            case 1:
                holder.mTv_first.setText(bean.sumAmount);
                break;
            case 2:
                holder.mTv_first.setText(bean.count);
                break;
        }
        holder.mTv_second.setText(bean.label);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    public void setType(int type) {
        this.type = type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTv_first;
        public TextView mTv_second;

        public ViewHolder(View view) {
            super(view);
            mTv_first = (TextView) view.findViewById(R.id.tv_first_item_achgv);
            mTv_second = (TextView) view.findViewById(R.id.tv_second_item_achgv);
        }
    }
}
