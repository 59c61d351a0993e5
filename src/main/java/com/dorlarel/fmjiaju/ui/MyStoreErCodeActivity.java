/*
 * Shows the current branch's name, round avatar and QR code image, taking all three values from
 * MyApp.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.widget.HeadHelper;

public class MyStoreErCodeActivity extends BaseActivity {

    private MyStoreErCodeActivity mContext;
    private ImageView mIv_head;
    private TextView mTv_shop;
    private ImageView mIv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore);
        mContext = this;

        initView();
    }

    private void initView() {
        HeadHelper headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(this);
        headHelper.mHead_title.setText("店铺二维码");
        mIv_head = (ImageView) findViewById(R.id.iv_head_mine_store);
        mTv_shop = (TextView) findViewById(R.id.tv_shop_mine_store);
        mIv_code = (ImageView) findViewById(R.id.iv_code_mine_store);

        mTv_shop.setText(MyApp.getBranchName());
        // Disk caching is off and the memory cache is skipped, so every visit reloads the image
        // from the URL MyApp.getLockBranchQrcode returns and never shows an older code.
        Glide.with(mContext).load(MyApp.getLockBranchQrcode())
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mIv_code);

        BitmapHelp.setCircleCacheImage(mContext, MyApp.getBranchURL(), mIv_head);
    }
}
