/*
 * Drives a refund-approval screen. Tapping the fund-type row opens a wheel picker whose single
 * column is the two refund types; the picker writes the chosen type into a label, and closing it
 * swaps the explanation text to match. Tapping the confirm button opens a confirmation popup, then
 * a chain of two notice popups. All three popups call each other through fields, so the two notice
 * popups must be built in initView before any button tap. Field values like the code, business
 * type and amount labels are looked up but never filled here.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Deprecated
public class AgreeFundActivity extends BaseActivity implements View.OnClickListener {

    private HeadHelper headHelper;
    private AgreeFundActivity mContext;
    private TextView mTv_code,//审批编码
                     mTv_dealtype,//业务类型
                     mTv_paytype, //支付机构
                     mTv_fundtype,//退款类型
                     mTv_funddes,//说明
                     mTv_wdmoney;//提现金额
    private EditText mEt_remark;//审批备注
    private LinearLayout mLl_fundarea;//资金类别
    private Button mBt;//确定审批

    private WheelSelectPopupWindow typePop; //退款类型选择弹出框
    /**
     * Order matters: index 0 pairs with str1 and index 1 with str2, both in the wheel lookup and
     * in the dismiss check.
     */
    private String[] strtype={"原路返回","线下打款"};
    private List<String> list_fundtype;//弹框内容
    private ArrayList<List<String>> list;//弹框内容
    private String str1="确认退款后，退款将在3个工作日原路返回买家支付账户。";
    private String str2="如退款金额较大，您需要通过第三方银行转账等处理，线下打款仅做记录，不做实际退款处理。";

    /**
     * 确认审批弹出框
     */
    private CustomPopWindow agreePop;

    /**
     * 给出退款提示弹框
     */
    private CustomPopWindow remindDialog1;
    /**
     * 操作成功提示弹框
     */
    private CustomPopWindow remindDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_fund);
        mContext=this;
        list=new ArrayList<>();
        // Arrays.asList wraps strtype as a fixed-size list, so wheel index 0 or 1 maps straight to
        // the same strtype entry.
        list_fundtype=Arrays.asList(strtype);
        initView();
    }
    private void initView() {
        headHelper=HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("同意退款");
        mTv_code=(TextView)findViewById(R.id.tv_code_agree_fund);
        mTv_dealtype=(TextView)findViewById(R.id.tv_dealtype_agree_fund);
        mTv_paytype=(TextView)findViewById(R.id.tv_paytype_agree_fund);
        mLl_fundarea=(LinearLayout) findViewById(R.id.ll_fundarea_agree_fund);
        mTv_fundtype=(TextView)findViewById(R.id.tv_fundtype_agree_fund);
        mTv_funddes=(TextView)findViewById(R.id.tv_funddes_agree_fund);
        mTv_wdmoney=(TextView)findViewById(R.id.tv_wdmoney_agree_fund);
        mEt_remark=(EditText) findViewById(R.id.et_remark_agree_fund);
        mBt=(Button)findViewById(R.id.bt_agree_fund);

        // Starts with the description for strtype[0], the first wheel entry.
        mTv_funddes.setText(str1);

        mLl_fundarea.setOnClickListener(this);
        mBt.setOnClickListener(this);

        /**
         * 给出退款提示弹框
         */
        remindDialog1=new CustomPopWindow(mContext,"",
                "退款已向支付机构发起成功，退款金额将在3个工作日内退到消费者的付款账号。",
                new View.OnClickListener() {//确定后回调
                    @Override
                    public void onClick(View v) {
                          // The notice chain goes confirm → remindDialog1 → remindDialog2.
                          // remindDialog2 is assigned after this listener is created, but the
                          // listener only runs on a tap, when the field is already set.
                          remindDialog1.dismiss();
                          remindDialog2.show();
                    }
                });

        /**
         * 操作成功提示弹框
         */
        remindDialog2=new CustomPopWindow(mContext,"",
                "操作成功，请确保实际线下已进行转账打款。",
                new View.OnClickListener() {//确定后回调
                    @Override
                    public void onClick(View v) {
                        remindDialog2.dismiss();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_fundarea_agree_fund://退款类型
                // Cleared before adding so repeated taps keep exactly one wheel column instead of
                // stacking copies.
                list.clear();
                list.add(list_fundtype);
                typePop=new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
                    @Override
                    public void WindowonChanged(int whatChanged, int oldValue,
                                                int newValue, Map<String, Integer> tempMap) {
                        // "first" holds the selected index of the first wheel column; for example
                        // index 1 sets the label to strtype[1], the offline-payment type.
                        mTv_fundtype.setText(list_fundtype.get(tempMap.get("first")));
                    }
                });
                // The popup is anchored to the rl_area view rather than the tapped row.
                typePop.showPopupWindow(mContext.findViewById(R.id.rl_area_agree_fund));
                //弹框关闭事件，更新退款说明
                typePop.setOnDismissListener(new PopupWindow.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        // The description is chosen from the label text, not from the wheel index.
                        // If the label matches neither strtype entry, for example before any pick,
                        // the description stays as it was.
                        String type=mTv_fundtype.getText().toString().trim();//选择的退款类型
                        if (strtype[0].equals(type)) {
                            mTv_funddes.setText(str1);
                        }else if (strtype[1].equals(type)){
                            // Choosing the offline-payment entry switches to str2, which says the
                            // refund is only recorded, not paid out.
                            mTv_funddes.setText(str2);
                        }
                    }
                });

                break;
            case R.id.bt_agree_fund://确定审批
                /**
                 * 确认审批弹出框
                 */
                agreePop=new CustomPopWindow(mContext,"","您确认退款吗？",
                        new View.OnClickListener() {//确定后回调
                    @Override
                    public void onClick(View v) {
                        //执行确认后续操作
                        agreePop.dismiss();
                        // The confirmation is dismissed first, then the first notice is shown,
                        // keeping one popup on screen at a time.
                        remindDialog1.show();
                    }
                });
                // A new confirmation popup is built on every tap, replacing the earlier agreePop
                // reference.
                agreePop.show();
                break;
            // Other views routed here are ignored.
            default:
                break;
        }
    }
}
