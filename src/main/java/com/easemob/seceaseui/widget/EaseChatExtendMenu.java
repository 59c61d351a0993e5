/*
 * Keeps the registered actions in one list that both the grid's adapter and the click listener
 * index by position, so the cell at position n and the action run for it are always the same item.
 * Each registration appends to the list and refreshes the grid. A click calls that item's listener
 * with the item's own id, not its position.
 */
package com.easemob.seceaseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid under the input bar with the extra actions the screen registers (take a picture, pick
 * a picture …), four to a row; a click goes to the item's listener with the item's id.
 */
public class EaseChatExtendMenu extends ExpandGridView {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /**
     * One registered action; its fields are set once, in registerMenuItem.
     */
    private static class MenuItem {
        int nameRes;
        int drawableRes;
        int id;
        EaseChatExtendMenuItemClickListener listener;
    }

    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private final BaseAdapter itemAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the item's own id, so the id handed to onItemClick matches the registered
            // one.
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            MenuItem item = getItem(position);
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            // Each cell is built in code: 8dp of padding around a 56dp square picture, with the
            // name centred below it.
            int pad = EaseCommonUtils.dp2px(context, 8);
            view.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(context);
            image.setImageResource(item.drawableRes);
            int size = EaseCommonUtils.dp2px(context, 56);
            view.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setText(item.nameRes);
            name.setGravity(Gravity.CENTER);
            view.addView(name);
            return view;
        }
    };

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four columns: six actions fill one row and two cells of the next.
        setNumColumns(4);
        setAdapter(itemAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = items.get(position);
                // An item registered with a null listener is shown, but clicks on it do nothing.
                if (item.listener != null) {
                    item.listener.onClick(item.id, view);
                }
            }
        });
    }

    /**
     * Adds an action: its name (string resource), picture (drawable resource), id and listener.
     */
    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        MenuItem item = new MenuItem();
        item.nameRes = nameRes;
        item.drawableRes = drawableRes;
        item.id = itemId;
        item.listener = listener;
        // Registration order is display order; the same id may be registered twice, and then it
        // shows twice.
        items.add(item);
        // Tells the grid to re-read the list so the new cell appears.
        itemAdapter.notifyDataSetChanged();
    }
}
