/*
 * Binds a list of training-appointment approval records to list rows and sends each approve or
 * reject decision to the server. getView fills a row's head image, name and department and sets up
 * the two text buttons from the record's audit status. The click handlers act on the button's
 * current label rather than on the record. A pending row opens a confirm popup for approval or an
 * input popup for a rejection reason, and both paths call TrainApprove. TrainApprove posts the
 * decision with OkHttp and, when the server reports status "1", calls the listener on the UI
 * thread so the owner can reload the list.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.bean.TrainPubApprListBean;
import com.dorlarel.fmjiaju.dialog.CustomInputPopWindow;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Needed at this API level because the rows call View.setBackground.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TrainPublishLvAdapter extends BaseAdapter {


    private List<TrainPubApprListBean> list;
    private BaseActivity activity;
    protected Dialog dialog_delete;
    /**
     * Each click builds a new popup, so these fields only hold the most recently opened one.
     */
    private CustomPopWindow mPassPop;
    protected CustomInputPopWindow mRejectPop;
    /**
     * Called with a null view and a null map after a successful audit, as a signal to refresh.
     */
    private DataGetListener listener;

    public TrainPublishLvAdapter(BaseActivity activity, List<TrainPubApprListBean> list, DataGetListener listener) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.list = (list == null) ? new ArrayList<TrainPubApprListBean>() : list;
        this.activity = activity;
        this.listener  = listener;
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
        // Rows have no stable ids, so the position is used as the id.
        return position;
    }

    /**
     * Replaces the backing list reference as given and redraws every visible row.
     */
    public void refreshData(List<TrainPubApprListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TrainPubApprListBean bean = list.get(position);
        ViewHolder  holder;
        // Recycled row views reuse the ViewHolder stored in their tag, which avoids repeating the
        // findViewById lookups.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_publish_list);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BitmapHelp.setRectCacheHeadImage(activity, LockImageUtils.getImageUrl(bean.head),holder.head);

        holder.name.setText(bean.empName);
        holder.depart.setText(bean.deptName);

        // The status arrives as a string and is parsed to pick a case. Values other than -1, 0, 1
        // and 2 match no case and change nothing.
        if(bean.auditStatus!=null){
            switch (Integer.parseInt(bean.auditStatus)){

                case -1: //已驳回
                    // Every case sets the right button's text, background and colour explicitly,
                    // because a recycled view may still carry another status's look.
                    holder.left.setVisibility(View.GONE);
                    holder.right.setBackground(UIUtils.getDrawable(R.drawable.add_new_shape));
                    holder.right.setTextColor(UIUtils.getColor(R.color.app_black53));
                    holder.right.setText("已驳回");
                    
                break;

                case 1: //已审核  2 已发布
                case 2:
                    holder.left.setVisibility(View.GONE);
                    // For approved or published rows, an isSign value of "1" switches the label to
                    // the signed-in text and removes the border.
                    if("1".equals(bean.isSign)){
                        holder.right.setText("已签到");
                        holder.right.setBackground(null);
                        holder.right.setTextColor(UIUtils.getColor(R.color.add_gray));
                    }else{
                        holder.right.setText("已通过");
                        holder.right.setBackground(UIUtils.getDrawable(R.drawable.border_train_green));
                        holder.right.setTextColor(UIUtils.getColor(R.color.train_light_green));
                    }
                    
                   


                    break;

                case 0: //待审核
                    // Only pending rows show the left button, and their right button gets the
                    // reject label that its click handler checks for.
                    holder.left.setVisibility(View.VISIBLE);
                    holder.right.setBackground(UIUtils.getDrawable(R.drawable.border_train_red));
                    holder.right.setTextColor(UIUtils.getColor(R.color.red_57));
                    holder.right.setText("不通过");

                break;

            }
        }

        // The last row shows the full-width divider and hides the indented one. Every other row
        // shows the indented divider instead.
        if(position==list.size()-1)//最后一条,整屏显示
        {
            holder.line_whole.setVisibility(View.VISIBLE);
            holder.line_part.setVisibility(View.GONE);
        }else{//部分显示
            holder.line_whole.setVisibility(View.GONE);
            holder.line_part.setVisibility(View.VISIBLE);
        }

        // The anonymous listeners need a final reference to this row's holder.
        final ViewHolder finalHolder = holder;
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action depends on the label text. Clicks only do something when the trimmed
                // text equals the approve label.
                String title  = finalHolder.left.getText().toString().trim();
                if("通过".equals(title)) { //通过
                  mPassPop  =  new CustomPopWindow(activity, "", "确认是否通过?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Approval sends audit status 1 with a fixed remark.
                            TrainApprove(bean.id,1,"通过审核"); //通过
                        }
                    });
                    mPassPop.show();
                }

            }
        });


        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title  = finalHolder.right.getText().toString().trim();
                if("不通过".equals(title)) { //不通过

                    // The button's label becomes the popup title, and the reason the user types is
                    // returned in the map.
                    mRejectPop = new CustomInputPopWindow(activity, title, "请输入不通过意见", new DataGetListener() {
                        @Override
                        public void onClick(View view, Map<String, Object> map) {

                            // The input popup stores the typed text under the key "content". That
                            // text is sent as the remark with status -1.
                            String content = (String) map.get("content");
                            TrainApprove(bean.id,-1,content); //不通过
                        }
                    });
                    // The popup is anchored to a view looked up in the host activity, so that
                    // activity's layout must contain this id.
                    mRejectPop.showPopupWindow(activity.findViewById(R.id.ll_train_publish_area));

                }

            }
        });
        return convertView;
    }


    /**
     * auditStatus is 1 for approve and -1 for reject. id is sent as the "ids" field for a single
     * record.
     */
    private void TrainApprove(String id,int auditStatus,String auditRemarks) {//auditStatus审核状态
        // Shows the wait indicator before the request. It is hidden at the end of onResponse.
        activity.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("activeUser",MyApp.getUserId_2())
                .add("ids",id)
                .add("auditStatus",auditStatus+"")
                .add("auditRemarks",auditRemarks)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/audittrainingappointment.do")
                .post(formBody)
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread. That is why the listener call
        // is posted through runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.showFailureInfo(activity,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()){
                    CommonUtils.LogPrint("培训列表审核结果:"+response);
                    // The body can be read only once, so it is saved into a string before parsing.
                    String bodycontent = response.body().string();
                    // handleJson returns the JSON to parse. An empty result skips the parsing, the
                    // toast and the refresh.
                    String body = NetUtils.handleJson(activity, bodycontent);
                    if(!NetUtils.isEmpty(body)){
                        SpecialMessageBean gsonInfo = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                        activity.showUiToast(gsonInfo.message);
                        // The server's own status "1" marks success, separately from the HTTP code
                        // checked above. The toast is shown either way.
                        if("1".equals(gsonInfo.status)){//成功
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(listener!=null){//回调刷新
                                        listener.onClick(null,null);
                                    }
                                }
                            });

                        }
                    }
                }else {
                    CommonUtils.LogPrint("response:"+response);
                }
                // Runs after both successful and unsuccessful HTTP responses.
                activity.cancelUiWait();

            }
        });

    }


    /**
     * Caches the row's child views, which are found by id once when the row is first inflated.
     */
    class ViewHolder{
        public View line_part;
        public ImageView head;
        public TextView name;
        public TextView depart;
        public TextView left;
        public TextView right;
        public View line_whole;

        ViewHolder(View convertView){
            head = (ImageView) convertView.findViewById(R.id.iv_head_item_publish);
            name = (TextView) convertView.findViewById(R.id.tv_name_item_publish);
            depart = (TextView) convertView.findViewById(R.id.tv_depart_item_publish);
            left = (TextView) convertView.findViewById(R.id.tv_left_item_publish);
            right = (TextView) convertView.findViewById(R.id.tv_right_item_publish);
            line_part = convertView.findViewById(R.id.line_part_item_publish);
            line_whole = convertView.findViewById(R.id.line_whole_item_publish);
        }


    }

}
