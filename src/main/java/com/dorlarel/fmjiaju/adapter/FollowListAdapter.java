/*
 * Binds follow-up records to list rows and lets the user delete some of them through a server
 * call. getView fills each recycled row from a FollowListBean. It builds a FollowImageAdapter for
 * the record's pictures, and tapping a picture opens ZoomImageShowActivity. It shows a delete
 * button only when the date check fails and the record's customer is found in the local
 * LockCustomerDao. Tapping that button calls showDeleteDialog, whose confirm button calls
 * deleteFollow. deleteFollow posts the record id and, if the server answers true, removes that
 * position from the shared list on the UI thread and redraws.
 */
package com.dorlarel.fmjiaju.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.seceaseui.widget.ExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.FollowListBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.ui.CustFollowListActivity;
import com.dorlarel.fmjiaju.ui.ZoomImageShowActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FollowListAdapter extends BaseAdapter {

    /**
     * 跟进记录图片集GV
     */
    public FollowImageAdapter imgAdapter;
    /**
     * Rows shown by the list. The constructor replaces a null argument with an empty list, and
     * deleteFollow removes entries from this same object.
     */
    private List<FollowListBean> list;
    private BaseActivity activity;
    /**
     * Used in getView to look up each record's customer by userId and decide whether that row can
     * offer deletion.
     */
    private LockCustomerDao lockCustomerDao;

    public FollowListAdapter(BaseActivity activity, List<FollowListBean> list) {
        this.list = list == null ? new ArrayList<FollowListBean>() : list;
        this.activity = activity;
        lockCustomerDao = LockCustomerDao.getInstance(activity);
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

    /**
     * Stores the given reference without copying it. deleteFollow passes the current list back in
     * after removing a row, so in that path the call only triggers a redraw.
     */
    public void refreshData(List<FollowListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Declared final so the delete click listener can read the record id when the button is
        // tapped.
        final FollowListBean bean = list.get(position);

        // Child views are looked up only when a row is first inflated and then cached in the tag;
        // recycled rows reuse the holder.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_follow_list);
            vh = new ViewHolder();
            vh.mIv_head = (ImageView) convertView.findViewById(R.id.iv_head_follow);
            vh.mTv_name = (TextView) convertView.findViewById(R.id.tv_name_follow);
            vh.mTv_time = (TextView) convertView.findViewById(R.id.tv_time_follow);
            vh.mTv_des = (TextView) convertView.findViewById(R.id.tv_des_follow);
            vh.mGv = (ExpandGridView) convertView.findViewById(R.id.gv_imgs_follow);
            vh.mTv_clock = (TextView) convertView.findViewById(R.id.tv_clock_follow);
            vh.mTv_cust = (TextView) convertView.findViewById(R.id.tv_cust_follow);
            vh.mTv_delete = (TextView) convertView.findViewById(R.id.tv_delete_follow);
            vh.mLine_part = convertView.findViewById(R.id.line_part);
            vh.mLine_whole = convertView.findViewById(R.id.line_whole);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        BitmapHelp.setRectCacheHeadImage(activity, bean.guideHead, vh.mIv_head);
        vh.mTv_name.setText(bean.guideName + "(" + bean.storeName + ")");
        vh.mTv_des.setText(bean.content);
        vh.mTv_cust.setText("客户：" + bean.userName);
        // Built fresh for every bind, so each row's click listener captures its own URL list.
        // bean.pics must not be null, or the for-each throws.
        final List<String> imgs = new ArrayList<String>();
        for (FollowListBean.FollowPicBean picBean : bean.pics) {
            imgs.add(LockImageUtils.getImageUrl(picBean.path));
        }

        // Reassigned on every getView, so this field only refers to the adapter of the row bound
        // most recently.
        imgAdapter = new FollowImageAdapter(activity, imgs);
        vh.mGv.setAdapter(imgAdapter);
        // Hides the grid when the record has no pictures, so image-less rows take no extra height.
        if (imgs != null && imgs.size() > 0) {
            vh.mGv.setVisibility(View.VISIBLE);
        } else {
            vh.mGv.setVisibility(View.GONE);
        }

        vh.mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                Intent intent = new Intent(activity, ZoomImageShowActivity.class);
                intent.putExtra("position", posi);
                // The cast succeeds because imgs was created as an ArrayList above.
                intent.putStringArrayListExtra("mImageList", (ArrayList<String>) imgs);
                // Passes the name of CustFollowListActivity to the image viewer as the "activity"
                // extra.
                intent.putExtra("activity", CustFollowListActivity.class.getName());
                activity.startActivity(intent);
            }
        });

        // Only isHint 1 shows the reminder line with hintDate; 0 and 2 hide it. Any other value
        // leaves the visibility from the row's previous bind.
        switch (bean.isHint) {
            case 0:
                vh.mTv_clock.setVisibility(View.GONE);
                break;
            case 1:
                vh.mTv_clock.setVisibility(View.VISIBLE);
                vh.mTv_clock.setText("事件提醒：" + bean.hintDate);
                break;
            case 2:
                vh.mTv_clock.setVisibility(View.GONE);
                break;
        }

        if (TextUtils.isEmpty(bean.content)) {
            vh.mTv_des.setVisibility(View.GONE);
        } else {
            vh.mTv_des.setVisibility(View.VISIBLE);
        }


        // Starts as true so that a createDate which fails to parse skips the assignment below and
        // keeps the delete button hidden.
        boolean isMinusDate = true;
        try {
            // Parses createDate with sdf, then re-formats it with sdf3 for display.
            vh.mTv_time.setText(LockDateUtils.sdf3.format(LockDateUtils.sdf.parse(bean.createDate)));
            isMinusDate = LockDateUtils.IsMinusDate(new Date(), LockDateUtils.sdf.parse(bean.createDate), 24L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A customer counts as "mine" when the DAO returns a bean with a non-empty userId. The
        // result is dereferenced directly, so queryCustomer must return a non-null bean.
        CustomerBean customerBeanFlag = lockCustomerDao.queryCustomer(bean.userId);
        boolean isMineCust = false;
        if (!TextUtils.isEmpty(customerBeanFlag.userId)) {
            isMineCust = true;
        }
        // Both conditions are required. Either an IsMinusDate result of true for the 24-hour
        // window or a customer missing from the DAO hides the button.
        if (!isMinusDate && isMineCust) {
            vh.mTv_delete.setVisibility(View.VISIBLE);
            vh.mTv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when the row was bound, and deleteFollow
                    // removes that index after the server confirms.
                    showDeleteDialog(position, bean.id);
                }
            });
        } else {
            vh.mTv_delete.setVisibility(View.GONE);
        }

        // The last row gets the full-width divider and every other row the partial one. Both are
        // set each time because views are recycled.
        if (position == list.size() - 1) {
            vh.mLine_whole.setVisibility(View.VISIBLE);
            vh.mLine_part.setVisibility(View.GONE);
        } else {
            vh.mLine_whole.setVisibility(View.GONE);
            vh.mLine_part.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the dialog most recently shown, so the positive-button listener can cancel it through
     * this field.
     */
    protected Dialog dialog_delete;

    /**
     * 显示删除弹窗
     */
    public void showDeleteDialog(final int position, final String id) {
        // The negative button has no listener and relies on the dialog's default dismiss. The
        // positive button first starts the delete request and then cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("确认删除这条跟进记录？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFollow(position, id);
                dialog_delete.cancel();
            }
        });
        dialog_delete = builder.create();
        dialog_delete.show();
    }

    /**
     * 删除条目
     */
    private void deleteFollow(final int position, String id) {
        // Shows the waiting UI. It is cancelled at the end of onResponse.
        activity.showUiWait();
        // The server expects the record id in the form field "followid".
        RequestBody formBody = new FormBody.Builder()
                .add("followid", id).build();

        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/delfollow.do")
                .post(formBody)
                .build();
        // OkHttp runs enqueue callbacks on a background thread. That is why the list change below
        // is posted with runOnUiThread while the toasts go through showUiToast.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.showFailureInfo(activity, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("删除跟进:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    // handleJson turns the raw body into the JSON used below. An empty result
                    // skips both toasts.
                    String body = NetUtils.handleJson(activity, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // The server reports the outcome as a boolean "msg" field. true removes
                        // the row, and false shows a retry toast.
                        Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
                        if (msg) {
                            activity.showUiToast("此条跟进记录删除成功");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    list.remove(position);
                                    refreshData(list);
                                }
                            });
                        } else {
                            activity.showUiToast("此条跟进记录删除失败，请重新删除!");
                        }
                    }
                }
                activity.cancelUiWait();
            }
        });
    }


    /**
     * Caches the child views of one inflated item_follow_list row.
     */
    class ViewHolder {
        public ImageView mIv_head;
        public TextView mTv_name;
        public TextView mTv_time;
        public TextView mTv_des;
        public ExpandGridView mGv;
        public TextView mTv_clock;
        public TextView mTv_cust;
        public TextView mTv_delete;
        public View mLine_part;
        public View mLine_whole;
    }
}
