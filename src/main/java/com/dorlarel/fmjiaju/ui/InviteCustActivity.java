/*
 * Shows the logged-in user's head image, name with post, branch and shop QR code, all read from
 * MyApp, along with a link that opens CustomerFileActivity. initHead uses the post type to decide
 * whether the header offers sharing of that QR code through SharePopupWindow.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.SharePopupWindow;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

public class InviteCustActivity extends BaseActivity {
    private InviteCustActivity mContext;
    private HeadHelper headHelper;
    private ImageView mIv_head;
    private TextView mTv_name;
    private TextView mTv_shop;
    private ImageView mIv_shopcode;
    protected HashMap<String, Object> map_share;
    protected SharePopupWindow popupWindow;
    protected Context context;
    protected UMImage image;
    private TextView mTv_add_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_invite_cust );
        mContext = this;
        initView();
    }


    private void initView() {
        initHead();
        mIv_head = ( ImageView ) findViewById( R.id.iv_head_invite_cust );
        mTv_name = ( TextView ) findViewById( R.id.tv_name_invite_cust );
        mTv_shop = ( TextView ) findViewById( R.id.tv_shop_invite_cust );
        mIv_shopcode = ( ImageView ) findViewById( R.id.iv_shopcode_invite_cust );
        mTv_add_new = ( TextView ) findViewById( R.id.add_new_invite_cust ) ;

        // Loads the user's head image through BitmapHelp, using the rectangular variant.
        BitmapHelp.setRectHeadImage( mContext, MyApp.getHead(), mIv_head );
        // Name and post are joined as name(post), for example a post name of Guide gives
        // "Alice(Guide)".
        mTv_name.setText( MyApp.getUserName() + "(" + MyApp.getPostName() + ")" );
        mTv_shop.setText( MyApp.getBranchName() );
        mTv_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.openActivity(CustomerFileActivity.class) ;
            }
        });
        //加载店铺二维码
        Glide.with( mContext ).load( MyApp.getLockUserQrcode() ).into( mIv_shopcode );
    }

    private void initHead() {
        headHelper = HeadHelper.with( mContext );
        headHelper.mHead_title.setText( "邀请客户" );
        headHelper.setTitleBackgroundWhite( mContext );
        // A post type of 1 hides the right icon; any other value shows a 40dp share icon with a
        // click handler.
        int postyType = Integer.parseInt( MyApp.getPostType() );
        if (1 == postyType) {
            headHelper.mIv_head_right.setVisibility( View.GONE );
        } else {//换用分享二维码图标
            //分享二维码
            headHelper.mIv_head_right.setVisibility( View.VISIBLE );
            headHelper.mIv_head_right.setImageResource( R.drawable.head_share_three );
            CommonUtils.setImageParams( headHelper.mIv_head_right, EaseCommonUtils.dp2px( mContext, 40 ), EaseCommonUtils.dp2px( mContext, 40 ) );
            headHelper.mIv_head_right.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs a QR address; an empty or null address shows a toast instead
                    // of the popup.
                    if (!TextUtils.isEmpty( MyApp.getLockUserQrcode() )) {
                        image = new UMImage( mContext, MyApp.getLockUserQrcode() );
                        //分享的参数map
                        map_share = new HashMap<>();
                        map_share.put( "image", image );
                        map_share.put( "url", MyApp.getLockUserQrcode() );
                        map_share.put( "title", "邀请客户二维码" );
                        map_share.put( "des", "扫一扫,欢迎关注!" );
                        map_share.put( "imgurl", "" );
                        map_share.put( "type", "sh_customer" );
                        popupWindow = new SharePopupWindow( mContext, map_share );
                        // The popup is anchored to the ll_area_invite_cust view of this screen.
                        popupWindow.showPopupWindow( mContext.findViewById( R.id.ll_area_invite_cust ) );
                    } else {
                        mContext.centerToast( "分享地址为空" );
                    }
                }
            } );
        }
    }
}
