package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Renders a fixed-shape menu list from maps holding an image resource under itemImage and text
 * under itemText. Positions 3, 6 and 9 use a divider layout and all others use item_main_listview,
 * splitting the list into groups 0–2, 4–5, 7–8 and 10. getView uses the position to choose which
 * separator lines each normal row shows, and the two view types let the ListView recycle dividers
 * and items separately.
 */
public class ListViewAdapter extends BaseAdapter {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_DIVIDER = 1;

    private List<HashMap<String, Object>> list;
    private BaseActivity activity;

    public ListViewAdapter(BaseActivity activity, List<HashMap<String, Object>> list) {
        this.list = list == null ? new ArrayList<HashMap<String, Object>>() : list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //这里是重点，记住需要给Item重写这个方法返回复合正确的布局
    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only 0 or 1, which must stay below this count.
        return 2;
    }

    //给每一行添加一个tag，数据加载的时候根据这个标志来动态的加载各自的布局。
    //注意getViewTypeCount()数量的对应
    @Override
    public int getItemViewType(int position) {
        // Position 6 returns TYPE_DIVIDER and position 7 returns TYPE_NORMAL; the map contents are
        // not consulted.
        return position == 3 || position == 6 || position == 9 ? TYPE_DIVIDER : TYPE_NORMAL;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HashMap<String, Object> map = list.get(i);
        int type = getItemViewType(i);

        switch (type) {
            case TYPE_DIVIDER:
                // A divider has no holder or data, so a recycled divider is returned unchanged.
                if (view == null) {
                    view = UIUtils.inflate(R.layout.view_divider);
                }
                break;
            case TYPE_NORMAL:
                ViewHolder holder;
                if (view == null) {
                    view = UIUtils.inflate(R.layout.item_main_listview);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // The itemImage value is unboxed to int, so each normal row's map must hold an
                // Integer there.
                holder.image.setBackgroundResource((int) map.get("itemImage"));
                holder.des.setText("" + map.get("itemText"));
                // Positions 2, 5, 8 and 10 end a group and show the full-width bottom line instead
                // of the half one; position 10 also keeps its top line.
                if (i == 2 || i == 5 || i == 8 || i == 10) {
                    holder.lineHalf.setVisibility(View.GONE);
                    holder.lineFull.setVisibility(View.VISIBLE);
                    if (i == 10) {
                        //最后一个的时候，有两条重复的线，特殊处理
                        holder.lineTop.setVisibility(View.VISIBLE);
                    } else {
                        holder.lineTop.setVisibility(View.GONE);
                    }
                } else if (i == 0 || i == 4 || i == 7) {
                    holder.lineTop.setVisibility(View.VISIBLE);
                    holder.lineFull.setVisibility(View.GONE);
                    holder.lineHalf.setVisibility(View.VISIBLE);
                } else {
                    holder.lineTop.setVisibility(View.GONE);
                    //遮住部分下半截线条
                    holder.lineHalf.setVisibility(View.VISIBLE);
                    holder.lineFull.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return view;
    }

    class ViewHolder {
        public TextView des;
        public ImageView image;
        private View lineFull;
        private View lineHalf;
        private View lineTop;

        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_image_item_main_listview);
            des = (TextView) view.findViewById(R.id.tv_des_item_main_listview);
            lineHalf = view.findViewById(R.id.line_half);
            lineFull = view.findViewById(R.id.line_full);
            lineTop = view.findViewById(R.id.line_top);
        }
    }
}
