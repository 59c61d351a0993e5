/*
 * Card verification entry screen: the user either opens the scanner, tagged
 * "scan_card_verification", or types a card number and continues to VerificationCardActivity. The
 * header's right-hand text opens VerificationRecordActivity. The class is marked @Deprecated.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.zxing.activity.CaptureActivity;

@Deprecated
public class MineCardActivity extends BaseActivity {
	private MineCardActivity mContext;
	private ImageView mIv_scan;
	private Button mBt_next;
	private EditText mEt_cardnum;
	private HeadHelper headHelper;
	/**
	 * Re-read and trimmed from the input field on every tap of the next button.
	 */
	protected String cardnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_card);

		mContext = this;
		initView();
		initData();

	}


	private void initData() {

	}

	private void initView() {
		initHead();
		mEt_cardnum = (EditText) findViewById(R.id.et_cardnum_card);
		mIv_scan = (ImageView) findViewById(R.id.iv_scan_card);
		mBt_next = (Button) findViewById(R.id.bt_next_card);
		
		mIv_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CaptureActivity.class);
				// This extra tells CaptureActivity which flow launched it.
				intent.putExtra("activity", "scan_card_verification");
				mContext.startActivity(intent);
			}
		});
		
		mBt_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation order is empty first, then Chinese characters; only a number that
				// passes both is forwarded under the "cardnum" extra.
				cardnum = mEt_cardnum.getText().toString().trim();
				if(TextUtils.isEmpty(cardnum)){
					centerToast("核销卡号不能为空");
				}else if(CommonUtils.isContainChinese(cardnum)){
					centerToast("卡号不能包含汉字");
				}else {
					Intent intent = new Intent(mContext, VerificationCardActivity.class);
					intent.putExtra("cardnum", cardnum);
					startActivity(intent);
				}
			}
		});

	}

	private void initHead() {
		headHelper = HeadHelper.with(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("卡券核销");
		headHelper.mTv_head_right.setText("核销记录");
		// The right header text is restyled here and turned into a link to the record screen.
		headHelper.mTv_head_right.setTextColor(Color.parseColor("#535353"));
		headHelper.mTv_head_right.setTextSize(14);
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(VerificationRecordActivity.class);
			}
		});

	}

}
