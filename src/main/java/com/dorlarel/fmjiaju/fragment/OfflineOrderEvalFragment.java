/*
 * Shows an order's evaluations in two lists: a service-evaluation list filled from the server and
 * a goods list filled with placeholder beans. When an order bean has been set before initView,
 * getUserId loads the order info through OrderUtils and builds the joined staff id string and the
 * order id. getCommentInfo then posts them and, on the UI thread, hands the first returned
 * evaluation's comments to the service adapter. setOrderListBean therefore has to be called before
 * the view is built, and initData before initView, since the adapters are created from mContext
 * and the two lists.
 */
package com.dorlarel.fmjiaju.fragment;

import android.view.View;

import com.google.gson.JsonArray;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OffOrderEvalGoodsLvAdapter;
import com.dorlarel.fmjiaju.adapter.OffOrderEvalPeopleLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.EvaluationListBean;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.bean.OrderInfoBean;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;
import com.dorlarel.fmjiaju.widget.MyListView;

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
 * 功能描述: 评价tab
 */
@Deprecated
public class OfflineOrderEvalFragment extends BaseFragment{

    //BaseActivity上下文
    private BaseActivity mContext;
    private MyListView mLv_people;
    private MyListView mLv_goods;
    //服务评价列表适配器
    private OffOrderEvalPeopleLvAdapter adapter_people;
    //商品评价适配器
    private OffOrderEvalGoodsLvAdapter adapter_goods;
    //测试
    private List<GoodsInfoBean> list;

    //服务评价Elv的集合
    private List<EvaluationListBean> orderElvList;

    //订单号
    private String orderId;
    /**
     * '#'-separated ids of the designer, saler, installer and delivery staff, built in getUserId
     * and sent as lockUserID; reset to empty before each lookup.
     */
    private String usersId;
    //客户信息数据
    private OrderListBean orderListBean;

    private OrderUtils orderUtils;

    @Override
    public void initData() {
        mContext=(BaseActivity)getActivity();

        list = new ArrayList<>();
        orderElvList = new ArrayList<>();

        /**
         * 模拟数据 往集合中添加 bean
         */
        GoodsInfoBean bean = new GoodsInfoBean();
        // The goods list holds five references to the same empty GoodsInfoBean, so all five goods
        // rows read one object.
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);

    }

    @Override
    public View initView() {

        view = UIUtils.inflate(R.layout.fragment_offorder_eval);
        mLv_people = (MyListView) view.findViewById(R.id.lv_people_fragment_offorder_eval);
        mLv_goods = (MyListView) view.findViewById(R.id.lv_goods_fragment_offorder_eval);

        adapter_people = new OffOrderEvalPeopleLvAdapter(mContext, orderElvList);
        mLv_people.setAdapter(adapter_people);
        adapter_goods = new OffOrderEvalGoodsLvAdapter(mContext, list);
        mLv_goods.setAdapter(adapter_goods);

        // Without an order bean no request is made and the service list stays empty.
        if (orderListBean!=null){
            //获取设计师、营销人员id
            getUserId();
        }

        return view;
    }

    /**
     * Sends usersId and orderId as form fields; both are set in getUserId's callback just before
     * this is called, so it only runs after the order info has arrived.
     */
    private void getCommentInfo(){
        CommonUtils.LogPrint("lockUserID=="+usersId+";orderId=="+orderId);
        //创建表单
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID",usersId)
                .add("orderId",orderId)
                .build();
        //创建请求
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/commentinfo.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //提示操作失败
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("评价综合:"+response);
                if(response.isSuccessful()){
                    // The body is read on OkHttp's background thread; only the adapter update is
                    // posted to the main thread.
                    final String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // An empty array result leaves the current service list untouched.
                    if (!NetUtils.isArrayEmpty(body)){
                        final JsonArray Jarray=MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first element of the array is used; its comments list
                                // replaces orderElvList and is passed to the adapter.
                                if (Jarray.size()>0){
                                    EvaluationListBean gsonInfo = MyApp.getGson().fromJson(Jarray.get(0), EvaluationListBean.class);
                                    orderElvList = gsonInfo.comments;
                                    if (adapter_people!=null){
                                        adapter_people.refreshData(orderElvList);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void setOrderListBean(OrderListBean orderListBean) {
        this.orderListBean = orderListBean;
    }

    /**
     * 获取设计师、营销人员id
     */
    private void getUserId() {
        orderUtils = new OrderUtils(mContext);

        usersId="";
        // getOrderInfo delivers the order bean under the "bean" key of the map passed to the
        // listener's onClick.
        orderUtils.getOrderInfo(orderListBean.id, new DataGetListener() {
            @Override
            public void onClick(View v, Map<String, Object> map) {
                OrderInfoBean orderInfoBean = (OrderInfoBean) map.get("bean");
                String s1= CommonUtils.getJointStr(orderInfoBean.designerId);
                String s2= CommonUtils.getJointStr(orderInfoBean.salerId);
                String s3= CommonUtils.getJointStr(orderInfoBean.installorId);
                String s4= CommonUtils.getJointStr(orderInfoBean.deliveryorId);
                // The four pieces are concatenated and one trailing '#' is dropped, e.g. "d1#s1#"
                // becomes "d1#s1".
                usersId=s1+s2+s3+s4;
                if (usersId.endsWith("#")){
                    usersId=usersId.substring(0,usersId.length()-1);
                }

                // orderId is taken from the fetched order info, not from the bean passed to
                // setOrderListBean.
                orderId=orderInfoBean.id;

                getCommentInfo();

            }
        });
    }

}
