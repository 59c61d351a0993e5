/*
 * Shows one training entry's details and its attachments, split into an image grid and a file
 * list. The owner passes in the detail and list beans through the two setters; initView fills the
 * fields from the detail bean and starts the attachment fetch when each bean was set before the
 * view was built, and refreshView can be called again later with new details. getFiles asks
 * TrainUtils for the attachments and, in the listener it passes, sorts them by extension into
 * imgsList and fileList and wires up their adapters and tap handlers. Tapping an image opens a
 * zoom screen; tapping a file downloads it under a name cut down to its last path segment.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.seceaseui.widget.EaseExpandGridView;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FollowNotifyImageAdapter;
import com.dorlarel.fmjiaju.adapter.NoticeFileLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.NoticeFileBean;
import com.dorlarel.fmjiaju.bean.TrainDetailBean;
import com.dorlarel.fmjiaju.bean.TrainManaListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.ZoomImageShowActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.FileUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.TrainUtils;
import com.dorlarel.fmjiaju.widget.HtmlImageGetter;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class TrainPublishDetailFragment extends BaseFragment{
    private BaseActivity mContext;
    private ImageView mIv_img;
    private TextView mTv_title,mTv_people,mTv_date,mTv_start,mTv_end,mTv_address,mTv_range,mTv_check,mTv_content;

    private EaseExpandGridView mGv_imgs;
    private MyListView mLv_files;
    /**
     * Full image URLs, shared by the grid adapter and the zoom screen launched on tap.
     */
    private List<String> imgsList;
    private List<NoticeFileBean> fileList;
    private FollowNotifyImageAdapter imgAdapter;
    private NoticeFileLvAdapter fileAdapter;
    /**
     * Stored by setTrainDetailBean; initView applies it only if it arrived before the view was
     * made.
     */
    private TrainDetailBean trainDetailBean;
    /**
     * Supplies the id for the attachment lookup.
     */
    private TrainManaListBean trainListBean;
    /**
     * Assigned from the return value of TrainUtils.getFiles and read back inside the listener
     * passed to that same call.
     */
    private List<NoticeFileBean> trainFileList;
    @Override
    public void initData() {
        mContext= (BaseActivity) getActivity();
        imgsList=new ArrayList<>();
        fileList=new ArrayList<>();
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_train_publish_detail);
        mIv_img= (ImageView) view.findViewById(R.id.iv_img_train_publish_detail);
        mTv_title= (TextView) view.findViewById(R.id.tv_title_train_publish_detail);
        mTv_people= (TextView) view.findViewById(R.id.tv_people_train_publish_detail);
        mTv_date= (TextView) view.findViewById(R.id.tv_date_train_publish_detail);
        mTv_start= (TextView) view.findViewById(R.id.tv_start_train_publish_detail);
        mTv_end= (TextView) view.findViewById(R.id.tv_end_train_publish_detail);
        mTv_address= (TextView) view.findViewById(R.id.tv_address_train_publish_detail);
        mTv_range= (TextView) view.findViewById(R.id.tv_range_train_publish_detail);
        mTv_check= (TextView) view.findViewById(R.id.tv_check_train_publish_detail);
        mTv_content= (TextView) view.findViewById(R.id.tv_content_train_publish_detail);
        mGv_imgs= (EaseExpandGridView) view.findViewById(R.id.gv_imgs_train_publish_detail);
        mLv_files= (MyListView) view.findViewById(R.id.lv_files_train_publish_detail);
       // Setter calls made before the view exists take effect here; the two checks are
       // independent, so either part can load without the other.
       if(trainDetailBean!=null){
          refreshView(trainDetailBean);
       }
        if(trainListBean!=null){
           getFiles();
        }

        return view;
    }

    /**
     * trainDetailBean1 and its data must be non-null; the whole update is skipped while the views
     * are not inflated, with mIv_img serving as the marker.
     */
    public void refreshView(TrainDetailBean trainDetailBean1){

        if(mIv_img!=null){
            BitmapHelp.setCacheImage(mContext, LockImageUtils.getImageFileUrl(trainDetailBean1.data.path),mIv_img);
            mTv_title.setText(trainDetailBean1.data.title);
            mTv_people.setText(trainDetailBean1.data.createUserName);
            mTv_date.setText(LockDateUtils.getYMDHMTime(trainDetailBean1.data.createTime));
            mTv_start.setText(LockDateUtils.getYMDHMTime(trainDetailBean1.data.startDate));
            mTv_end.setText(LockDateUtils.getYMDHMTime(trainDetailBean1.data.endDate));
            mTv_address.setText(trainDetailBean1.data.address);
            // The content is HTML, and the image getter loads embedded images into mTv_content.
            HtmlImageGetter htmlImageGetter=new HtmlImageGetter(mContext,mTv_content);
            mTv_content.setText(Html.fromHtml(trainDetailBean1.data.content,htmlImageGetter,null));


            // isAudit is compared as text; a value other than "0" or "1" leaves whatever mTv_check
            // already showed.
            if ("0".equals(trainDetailBean1.data.isAudit)) {
                mTv_check.setText("否");
            } else if("1".equals(trainDetailBean1.data.isAudit)){
                mTv_check.setText("是");
            }

            // The range field is always blanked.
            mTv_range.setText("");
        }

    }

    private void getFiles(){
        trainFileList = TrainUtils.getFiles(mContext, trainListBean.id, new DataGetListener() {
            @Override
            public void onClick(View v, Map<String, Object> map) {
                // A null or empty attachment list leaves both adapters unset and both views empty.
                if(trainFileList!=null && trainFileList.size()>0){
                    for (NoticeFileBean bean:trainFileList){
                        // The extension is the text after the last dot: "report.final.JPG" gives
                        // "JPG", which matches case-insensitively, while a name with no dot gives
                        // an empty extension and goes to the file list.
                        String[] names = bean.name.split("\\.");
                        String ext = names.length > 1 ? names[names.length - 1] : "";
                        if("png".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)){
                            // Images are kept as URLs for the grid; every other attachment keeps
                            // its bean for download.
                            imgsList.add(LockImageUtils.getImageFileUrl(bean.path));
                        }else{
                            fileList.add(bean);
                        }
                    }
                    imgAdapter = new FollowNotifyImageAdapter(mContext, imgsList);
                    mGv_imgs.setAdapter(imgAdapter);
                    mGv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(mContext, ZoomImageShowActivity.class);
                            intent.putExtra("position", position);
                            // The cast holds because initData creates imgsList as an ArrayList.
                            intent.putStringArrayListExtra("mImageList", (ArrayList<String>) imgsList);
                            mContext.startActivity(intent);
                        }
                    });

                    fileAdapter = new NoticeFileLvAdapter(mContext, fileList);
                    mLv_files.setAdapter(fileAdapter);
                    mLv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Unlike the training lists, the position indexes fileList directly
                            // with no offset.
                            NoticeFileBean bean = fileList.get(position);
                            // Downloads use getImageUrl, while grid images use getImageFileUrl.
                            String url1 = LockImageUtils.getImageUrl(bean.path);
                            // Saved under ConstParam.LOCKFILE_PATH with the name passed through
                            // localFileName, so separators in the server-supplied name add no
                            // folders to the target path.
                            FileUtils.downloadFile(mContext,url1,ConstParam.LOCKFILE_PATH,localFileName(bean.name),null);

                            if(view!=null){
                                NoticeFileLvAdapter.ViewHolder vh = (NoticeFileLvAdapter.ViewHolder) view.getTag();
                                // Marks the tapped row by recoloring its name; this relies on the
                                // adapter storing a NoticeFileLvAdapter.ViewHolder as each row's
                                // tag.
                                vh.name.setTextColor(UIUtils.getColor(R.color.red_57));
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Keeps only the last path segment, treating backslashes as slashes, so a\b/c.pdf becomes
     * c.pdf. An empty, "." or ".." result becomes "file", and null stays null.
     */
    private static String localFileName(String name){
        if(name==null){
            return null;
        }
        String fileName = new File(name.replace('\\', '/')).getName();
        if(fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)){
            fileName = "file";
        }
        return fileName;
    }

    /**
     * Must be called before initView for attachments to load; a later call only stores the bean.
     */
    public void setTrainListBean(TrainManaListBean trainListBean1){
        trainListBean=trainListBean1;
    }
    /**
     * Only stores the bean; once the view exists, refreshView must be called to show new details.
     */
    public void setTrainDetailBean(TrainDetailBean trainDetailBean){
        this.trainDetailBean=trainDetailBean;
    }

}
