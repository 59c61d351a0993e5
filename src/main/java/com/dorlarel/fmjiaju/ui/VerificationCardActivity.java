/*
 * Shows a card number as text, as a barcode and as a QR code, and walks the user through a
 * two-step confirmation. onCreate runs initData first because initView reads the number it stores.
 * The verify button's own label holds the state. With "核销卡券", a tap opens a confirmation dialog
 * whose confirm button hides the codes, shows the success views and relabels the button "完成". With
 * "完成", the next tap opens MineCardActivity.
 */
package com.dorlarel.fmjiaju.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.ShowVerificationDialog;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.zxing.encode.EncodeBitmapHelper;

import java.util.Map;

/**
 * 核销卡券
 */
@Deprecated
public class VerificationCardActivity extends BaseActivity {
    private VerificationCardActivity mContext;

    private HeadHelper headHelper;
    private TextView mTv_num;
    private ImageView mIv_barcode, mIv_qrcode;
    private ImageView mIv_success;
    private TextView mTv_success;
    private Button mBt_verify;
    private AlertDialog dialog;


    protected ShowVerificationDialog mDialog;

    /**
     * Card number from the "cardnum" extra; when it is null or empty, no text or codes are drawn.
     */
    private String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_card);

        mContext = this;

        initData();
        initView();
    }

    private void initData() {

        num = getIntent().getStringExtra("cardnum");

    }

    private void initView() {

        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);

        headHelper.mHead_title.setText("卡券核销");

        mTv_num = (TextView) findViewById(R.id.tv_num_verification_card);
        mIv_barcode = (ImageView) findViewById(R.id.iv_barcode_verification_card);
        mIv_qrcode = (ImageView) findViewById(R.id.iv_qrcode_verification_card);
        mIv_success = (ImageView) findViewById(R.id.iv_success_verification_card);
        mTv_success = (TextView) findViewById(R.id.tv_success_verification_card);
        mBt_verify = (Button) findViewById(R.id.bt_verify_verification_card);

        // The barcode and QR code are generated only for a non-empty number; otherwise those views
        // keep their layout defaults.
        if (!TextUtils.isEmpty(num)) {
            mTv_num.setText(num);

            // The barcode is requested at 200 by 200 and the QR code at 500 by 500, both encoding
            // the same number string.
            mIv_barcode.setImageBitmap(EncodeBitmapHelper.creatBarcode(getApplicationContext(), num, 200, 200, false));
            mIv_qrcode.setImageBitmap(EncodeBitmapHelper.createQRImage(num, 500, 500));
        }

        mBt_verify.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // The label comparison decides which step runs, so
                                              // changing the text set in the confirm branch
                                              // changes the flow.
                                              if ("核销卡券".equals(mBt_verify.getText())) {//点击核销卡券

                                                  // A new dialog is built on each tap, and its
                                                  // listener dispatches on the id of the clicked view
                                                  // inside the dialog.
                                                  mDialog = new ShowVerificationDialog(mContext, new DataGetListener() {
                                                      @Override
                                                      public void onClick(View v, Map<String, Object> map) {
                                                          switch (v.getId()) {
                                                              case R.id.tv_cancel_verification://取消
                                                                  mDialog.dismiss();
                                                                  break;
                                                              case R.id.tv_confirm_verification://确定
                                                                  // Confirm swaps the code views for the success views
                                                                  // and relabels the button, which sends the next tap
                                                                  // to the "完成" branch.
                                                                  mTv_num.setVisibility(View.GONE);
                                                                  mIv_barcode.setVisibility(View.GONE);
                                                                  mIv_qrcode.setVisibility(View.GONE);
                                                                  mIv_success.setVisibility(View.VISIBLE);
                                                                  mBt_verify.setText("完成");
                                                                  mTv_success.setVisibility(View.VISIBLE);

                                                                  mDialog.dismiss();
                                                                  break;

                                                              default:
                                                                  break;
                                                          }
                                                      }
                                                  });
                                                  mDialog.show();

                                              } else if ("完成".equals(mBt_verify.getText())) {

                                                  // Reachable only after the confirm branch has
                                                  // relabelled the button.
                                                  openActivity(MineCardActivity.class);//跳转到我的卡券列表页面
                                              }

                                          }
                                      }
        );
    }
}
