/*
 * Shows the details of one case passed in the "bean" intent extra and lets the user share it.
 * onCreate reads the bean and builds the detail-page address from its id, and initData puts that
 * address and the bean's image, name and mark into a share map. initView then sets up the header,
 * whose share icon opens a SharePopupWindow with that map, and renders the bean's info field as
 * HTML.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ProjectListBean;
import com.dorlarel.fmjiaju.dialog.SharePopupWindow;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.HtmlImageGetter;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

@Deprecated
public class CaseInfoActivity extends BaseActivity {

    private HeadHelper headHelper;
    private CaseInfoActivity mContext;
    private TextView mTv_content;
    private ProjectListBean bean;
    private UMImage image;
    private String url;
    private SharePopupWindow popupWindow;
    private HashMap<String, Object> map_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caseinfo_detail);
        mContext = this;
        // The extra is put by CaseListActivity's item taps as the ProjectListBean at the tapped
        // position.
        bean = (ProjectListBean) getIntent().getSerializableExtra("bean");
        url = "https://203.0.113.10:8080/res/op/gotoCaseDetail.do?caseId=" + bean.id+"&isApp=true";
        initData();
        initView();
    }

    /**
     * Runs before initView so the share map is filled before the share icon can be tapped; with a
     * null bean the map stays empty.
     */
    private void initData() {
        // 分享信息
        map_share = new HashMap<>();
        if (bean != null) {
            image = new UMImage(mContext, LockImageUtils.getImageUrl(bean.img2));
            map_share.put("image", image);
            map_share.put("url", url);
            map_share.put("title", bean.name);
            map_share.put("des", bean.mark);
            // The same resolved image address is stored both as a UMImage and as a plain string
            // under "imgurl".
            map_share.put("imgurl", LockImageUtils.getImageUrl(bean.img2));
            map_share.put("type", "sh_project");
        }
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setVisibility(View.VISIBLE);

        headHelper.mHead_title.setText("案例详情");
        headHelper.mIv_head_right.setImageResource(R.drawable.head_share_three);
        headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every tap, so it always reads the current contents of
                // map_share.
                popupWindow = new SharePopupWindow(mContext, map_share);
                popupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_caseinfo_detail));
            }
        });

        mTv_content = (TextView) findViewById(R.id.tv_content_caseinfo_detail);
        // HtmlImageGetter is given the TextView, so images referenced in the HTML are resolved for
        // that view while Html.fromHtml builds the text.
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(mContext, mTv_content);
        mTv_content.setText(Html.fromHtml(bean.info,htmlImageGetter,null));
    }

}
