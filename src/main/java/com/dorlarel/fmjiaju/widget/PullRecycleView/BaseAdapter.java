/*
 * Base RecyclerView adapter that keeps the context, inflater and item list for subclasses and
 * attaches one item-click listener to each bound row.
 */
package com.dorlarel.fmjiaju.widget.PullRecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * RecyclerView adapter over a list of items with an item click: subclasses create and fill their
 * holders and call super.onBindViewHolder, which makes the row report its position to the
 * OnItemClickListener.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected Context mContext;
    /**
     * Held by reference as passed in. Subclasses read their rows from it.
     */
    protected List<Object> listDatas;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public BaseAdapter(Context context, List<Object> listDatas) {
        this.mContext = context;
        this.listDatas = listDatas;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // A new click listener is set on every bind, replacing the one left from the row's
        // previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it follows inserts and removals made after binding. It can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }
}
