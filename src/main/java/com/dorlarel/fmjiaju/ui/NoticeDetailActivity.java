/*
 * Shows one notice that was passed in the intent. It fills the title, sender, time, recipients and
 * counts from that bean, then splits attachments into an image grid and a downloadable file list.
 * It then posts the notice id to the server and replaces the bean with the response, rendering its
 * HTML content into the content view. The "type" extra decides whether the sent and read counts
 * are shown. The request completes on an OkHttp thread, so the view update is posted to the UI
 * thread.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FollowNotifyImageAdapter;
import com.dorlarel.fmjiaju.adapter.NoticeFileLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.NoticeBean;
import com.dorlarel.fmjiaju.bean.NoticeFileBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.FileUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.HtmlImageGetter;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 通知详情
 */
public class NoticeDetailActivity extends BaseActivity {

  private NoticeDetailActivity mContext;

  private HeadHelper headHelper;

  private TextView mTv_title;
  private TextView mTv_name, mTv_time;
  private TextView mTv_people, mTv_peoplenum;
  private LinearLayout mLl_numarea;
  private TextView mTv_sendnum, mTv_readnum;
  private TextView mTv_content;
  private MyListView mLv_files;
  private GridView mGv_imgs;
  private WebView mWv;

  private NoticeBean bean;
  private NoticeFileLvAdapter fileAdapter;
  private FollowNotifyImageAdapter imgAdapter;
  private String url;
  private WebSettings settings;
  private int type;

  private String downLoadUrl;

  /**
   * Starts false, so the recipient line begins collapsed; each tap on the count label flips it.
   */
  private Boolean peopleClickStatus=false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notice_detail);
    mContext = this;
    initData();
    initView();
  }

  private List<String> imgsList;
  private List<NoticeFileBean> fileList;

  private void initData() {
    noticeBean = (NoticeBean) getIntent().getSerializableExtra("bean");
    // If the extra is missing it defaults to -1, which matches neither branch in initView, so the
    // count area keeps its layout visibility.
    type = getIntent().getIntExtra("type", -1);
    imgsList = new ArrayList<>();
    fileList = new ArrayList<>();
    CommonUtils.LogPrint("传递进来的type::==" + type + ";noticeBean==" + MyApp.getGson().toJson(noticeBean));
  }

  private void initView() {
    headHelper = HeadHelper.with(mContext);
    headHelper.setTitleBackgroundWhite(mContext);
    headHelper.mHead_title.setVisibility(View.VISIBLE);
    headHelper.mHead_title.setText("通知详情");

    mTv_title = (TextView) findViewById(R.id.tv_title_notice_detail);
    mTv_name = (TextView) findViewById(R.id.tv_name_notice_detail);
    mTv_time = (TextView) findViewById(R.id.tv_time_notice_detail);
    mTv_people = (TextView) findViewById(R.id.tv_people_notice_detail);
    mTv_peoplenum = (TextView) findViewById(R.id.tv_peoplenum_notice_detail);
    mLl_numarea = (LinearLayout) findViewById(R.id.ll_numarea_notice_detail);
    mTv_sendnum = (TextView) findViewById(R.id.tv_sendnum_notice_detail);
    mTv_readnum = (TextView) findViewById(R.id.tv_readnum_notice_detail);
    mTv_content = (TextView) findViewById(R.id.tv_content_notice_detail);
    mGv_imgs = (GridView) findViewById(R.id.gv_imgs_notice_detail);
    mLv_files = (MyListView) findViewById(R.id.lv_files_notice_detail);

    // Without a bean none of the fields or attachments are filled and no request is sent.
    if (null != noticeBean) {
      mTv_title.setText(noticeBean.title);
      mTv_name.setText(noticeBean.fromUser.name);
      mTv_time.setText(noticeBean.createDate);

      String people = "";
      // Names are joined with a one-character full-width comma, so removing the last character
      // strips the trailing one: A and B give "A，B".
      for (ColleagueUsersBean bean : noticeBean.consignees) {
        people = people + bean.userName + "，";
      }
      if (people.length() > 0) {  //去掉末尾的分隔符
        people = people.substring(0, people.length() - 1);
      }
      mTv_people.setText(people);
      // The label shows the server's total consigneeNumber, which need not equal the number of
      // names listed.
      mTv_peoplenum.setText("等" + noticeBean.consigneeNumber + "人");
      mTv_sendnum.setText(noticeBean.consigneeNumber + "人");
      mTv_readnum.setText(noticeBean.readNumber + "人");

      mTv_peoplenum.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Expanding lets the names wrap without an ellipsis; collapsing restores one ellipsized
          // line and the count label, read from noticeBean at click time.
          peopleClickStatus=!peopleClickStatus;
          if(peopleClickStatus){  //展开
            mTv_people.setSingleLine(false);
            mTv_people.setEllipsize(null);
            mTv_peoplenum.setText("收起");
          }else{  //收起
            mTv_people.setSingleLine(true);
            mTv_people.setEllipsize(TextUtils.TruncateAt.END);
            mTv_peoplenum.setText("等" + noticeBean.consigneeNumber + "人");
          }
        }
      });

      // Type 0 hides the sent and read counts and type 1 shows them; any other value leaves the
      // layout default.
      if (0 ==type) {
        mLl_numarea.setVisibility(View.GONE);
      } else if (1 == type) {
        mLl_numarea.setVisibility(View.VISIBLE);
      }

      //图片和文件分离
      for (NoticeFileBean noticeFileBean : noticeBean.files) {
        // The dot is escaped because split takes a regular expression. A name with no dot has no
        // suffix and goes into the file list.
        String[] split = noticeFileBean.name.split("\\.");
        // Only the last dot-separated part counts and the match ignores case, so "a.b.PNG" is
        // treated as an image.
        String suffix = split.length > 1 ? split[split.length - 1] : "";  //文件的后缀类型
        if ("png".equalsIgnoreCase(suffix) || "jpg".equalsIgnoreCase(suffix) || "jpeg".equalsIgnoreCase(suffix)) {  //图片
          // The grid adapter gets the stored paths, while the zoom viewer gets full URLs built
          // from the same paths below.
          imgsList.add(noticeFileBean.path);
        } else {  //其他文件
          fileList.add(noticeFileBean);
        }
      }
      imgAdapter = new FollowNotifyImageAdapter(mContext, imgsList);
      mGv_imgs.setAdapter(imgAdapter);
      // Built in the same order as imgsList, so a grid position indexes the matching URL.
      final ArrayList<String> imgs = new ArrayList<>();
      for (String url : imgsList) {
        imgs.add(LockImageUtils.getImageUrl(url));
      }
      mGv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Intent intent = new Intent(mContext, ZoomImageShowActivity.class

          );
          intent.putExtra("position", position);
          intent.putStringArrayListExtra("mImageList", imgs);
          intent.putExtra("activity", NoticeDetailActivity.class.getName());
          mContext.startActivity(intent);
        }
      });
      fileAdapter = new NoticeFileLvAdapter(mContext, fileList);
      mLv_files.setAdapter(fileAdapter);
      mLv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The position indexes fileList directly because the adapter was built from that same
          // list and it is not changed afterwards.
          NoticeFileBean noticeFileBean = fileList.get(position);
          downLoadUrl = LockImageUtils.getImageUrl(noticeFileBean.path);
          // The file is saved under ConstParam.LOCKFILE_PATH with the attachment's own name.
          FileUtils.downloadFile(mContext, downLoadUrl, ConstParam.LOCKFILE_PATH, noticeFileBean.name, null);
          if (null != view) {
            // Assumes the adapter stored a ViewHolder as the row tag; the tapped name turns red.
            NoticeFileLvAdapter.ViewHolder viewHolder = (NoticeFileLvAdapter.ViewHolder) view.getTag();
            viewHolder.name.setTextColor(UIUtils.getColor(R.color.red_57));
          }
        }
      });
    }

    // The request needs noticeBean.id, so it is only sent when a bean was passed in.
    if (null != noticeBean) {
      getNoticeInfo();
    }
  }

  private NoticeBean noticeBean;

  /**
   * 通知详情
   */
  public void getNoticeInfo() {
    mContext.showUiWait();
    RequestBody build = new FormBody.Builder()
        .add("oaNoticeId", noticeBean.id)
        .build();
    //请求数据
    Request request = new Request.Builder()
        .url("https://203.0.113.10:8080/mob/api/noticeinfo.do")
        .post(build)
        .build();
    // enqueue returns at once, and both callbacks run on an OkHttp worker thread, not the UI
    // thread.
    MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        mContext.showFailureInfo(mContext, e);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        CommonUtils.LogPrint("通知详情:" + response);
        // An unsuccessful status skips parsing but still reaches cancelUiWait below.
        if (response.isSuccessful()) {
          String bodycontent = response.body().string();
          String body = NetUtils.handleJson(mContext, bodycontent);
          if (!NetUtils.isEmpty(body)) {
            // This replaces the passed-in bean, so the collapse handler later reads
            // consigneeNumber from the server version.
            noticeBean = MyApp.getGson().fromJson(body, NoticeBean.class);

            mContext.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // Html.fromHtml resolves image tags through htmlImageGetter, and setText must run
                // on the UI thread, which is why it is posted here.
                HtmlImageGetter htmlImageGetter = new HtmlImageGetter(mContext, mTv_content);
                mTv_content.setText(Html.fromHtml(noticeBean.content, htmlImageGetter, null));
              }
            });
          }
        }
        mContext.cancelUiWait();
      }
    });

  }
}
