/*
 * Binds each group-helper message to a row showing its send time, how many customers it went to,
 * their names and a text, image or voice bubble. The recipients come from two string attributes on
 * the message, read through getMessage, and each hxId is looked up in the customer database to
 * count the row's customers. Rows are recycled through a ViewHolder, so every bind resets the
 * arrow and name state before attaching fresh click listeners. A long press on the lower area
 * opens one shared popup whose delete action removes the message from the "custMassGroup"
 * conversation and from the adapter's list, then rebinds through refreshData. The resend button
 * opens ChatActivity with the same recipients.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.seceaseui.utils.EaseDateUtils;
import com.easemob.seceaseui.utils.EaseSmileUtils;
import com.easemob.seceaseui.widget.EaseChatPopwindow;
import com.easemob.seceaseui.widget.chatrow.EaseChatRowVoicePlayClickListener;
import com.easemob.util.DensityUtil;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.ui.MassHelperActivity;
import com.dorlarel.fmjiaju.ui.ZoomImageShowActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 群助手适配器
 */
public class MassHelperAdapter extends BaseAdapter {
    /**
     * Hosting screen, used as the context for the database, the popup, Glide and dp conversion,
     * and to start other activities.
     */
    private BaseActivity activity;
    /**
     * Messages shown one per row; replaced by refreshData and shrunk in place by the delete
     * action.
     */
    private List<EMMessage> list;
    /**
     * One popup shared by all rows; each long press re-points its delete click at the pressed
     * row's message.
     */
    private EaseChatPopwindow chatPopwindow;//提示选择删除

    private LockCustomerDao customerDao;//客户数据库
    /**
     * Rebuilt on every getView call, so it only holds the customers of the row bound last; its
     * size is what that row's count shows.
     */
    private List<CustomerBean> massCustBeanList;//群聊所包含的客户信息

    public MassHelperAdapter(BaseActivity activity, List<EMMessage> list) {
        // A null list becomes an empty one so getCount returns 0; otherwise the caller's list is
        // kept by reference, so its later changes show after notifyDataSetChanged.
        this.list = list == null ? new ArrayList<EMMessage>() : list;
        this.activity = activity;
        customerDao = LockCustomerDao.getInstance(activity);

        //长按出现提示删除
        chatPopwindow = new EaseChatPopwindow(activity);
        // 加上下面两个属性才能响应backkey事件和点击其他地方使之消失
        chatPopwindow.setBackgroundDrawable(new BitmapDrawable());
        chatPopwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        chatPopwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        chatPopwindow.setFocusable(true);
        chatPopwindow.setTouchable(true);
        chatPopwindow.setOutsideTouchable(true);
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
        // Ids are row positions, so they shift when a message before a row is deleted.
        return position;
    }

    public void refreshData(List<EMMessage> list){
        // The caller must pass a non-null list, because unlike the constructor no empty list is
        // substituted here.
        this.list=list;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; stored as the row view's tag.
     */
    class ViewHolder {
        public TextView date;
        public TextView num;
        public TextView names;
        public ImageView arrow;
        public LinearLayout below_area;
        public TextView mTv_content;
        public ImageView mIv_content;
        public LinearLayout voice_area;
        public TextView voicelength;
        public RelativeLayout bubble;
        public ImageView voice;
        public TextView sendnew;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EMMessage message= list.get(position);
        ViewHolder holder = null;
        // Only a new row is inflated and wired; a recycled convertView brings its holder back from
        // its tag.
        if (convertView==null){
            convertView= UIUtils.inflate(R.layout.item_mass_helper);
            holder = new ViewHolder();
            holder.date= (TextView) convertView.findViewById(R.id.tv_date_item_mass);
            holder.num= (TextView) convertView.findViewById(R.id.tv_num_item_mass);
            holder.arrow= (ImageView) convertView.findViewById(R.id.iv_arrow_item_mass);
            holder.names= (TextView) convertView.findViewById(R.id.tv_names_item_mass);
            holder.below_area = (LinearLayout) convertView.findViewById(R.id.ll_below_area_item_mass); // 下方控件父区域
            holder.mTv_content= (TextView) convertView.findViewById(R.id.tv_content_item_mass); // 文字内容区域
            holder.mIv_content= (ImageView) convertView.findViewById(R.id.iv_content_item_mass);
            holder.voice_area= (LinearLayout) convertView.findViewById(R.id.ll_voice_area_item_mass);
            holder.voicelength= (TextView) convertView.findViewById(R.id.tv_length_item_mass);
            holder.bubble= (RelativeLayout) convertView.findViewById(R.id.bubble_item_mass);
            holder.voice= (ImageView) convertView.findViewById(R.id.iv_voice_item_mass);
            holder.sendnew= (TextView) convertView.findViewById(R.id.tv_sendnew_item_mass);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = holder;

        //群消息时间
        holder.date.setText(EaseDateUtils.getTimestampString(new Date(message.getMsgTime())));
        //当前群聊客户
        String hxIds=getMessage(message).get(0);
        String massOpenNames=getMessage(message).get(1);
        massCustBeanList = new ArrayList<CustomerBean>();
        // Ids are comma separated, so "a,b,c" gives three lookups and the count reads 3. Without a
        // comma the whole string is one lookup, so even an empty id string adds one entry and the
        // count reads 1.
        if (hxIds.contains(",")){
            String []hxId=hxIds.split(",");
            for (int i=0;i<hxId.length;i++){
                CustomerBean customerBean=customerDao.getCustomerByHX(hxId[i]);
                massCustBeanList.add(customerBean);
            }
        }else {
            CustomerBean customerBean=customerDao.getCustomerByHX(hxIds);
            massCustBeanList.add(customerBean);
        }
        holder.num.setText(massCustBeanList.size()+"位客户 ：");
        holder.names.setText(massOpenNames);
        //设置名字单行显示，点击箭头展开
        holder.names.setSingleLine(true);
        holder.names.setEllipsize(TextUtils.TruncateAt.END);
        // A recycled row may still carry another message's expanded state, so each bind sets the
        // tag back to collapsed and drops the kept rotation, matching the one-line names set just
        // above.
        holder.arrow.setTag(false);
        holder.arrow.clearAnimation();

        // 上方箭头旋转动画
        final ViewHolder finalHolder1 = holder;
        holder.arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arc depends on this row's state kept in the arrow's tag: collapsed turns
                // from 0 to 180 degrees, expanded from 180 to 360. The pivot is the arrow's
                // centre in its own coordinates.
                boolean expanded = Boolean.TRUE.equals(v.getTag());
                Animation rotateAnim =new RotateAnimation(expanded ? 180 : 0, expanded ? 360 : 180,
                        v.getWidth() /2, v.getHeight() /2);
                // Flipping the tag before the animation starts makes the next click take the
                // opposite arc.
                v.setTag(!expanded);
                rotateAnim.setDuration(300);
                // Fill-after keeps the arrow at its end angle once the 300 ms animation ends;
                // without it the arrow would snap back while the names stayed expanded.
                rotateAnim.setFillAfter(true);
                v.startAnimation(rotateAnim);
                // expanded holds the state before this click, so false means the row is opening
                // and the names may wrap in full.
                if (!expanded){
                    finalHolder1.names.setSingleLine(false);
                    finalHolder1.names.setEllipsize(null);
                }else {
                    finalHolder1.names.setSingleLine(true);
                    finalHolder1.names.setEllipsize(TextUtils.TruncateAt.END);
                }

            }
        });
        //气泡设置
        EMMessage.Type type = message.getType();
        // Each handled type shows one of the text view, image view and voice area and hides the
        // other two, since a recycled row may have shown a different type.
        switch (type){
            case TXT:
                holder.mTv_content.setVisibility(View.VISIBLE);
                holder.mIv_content.setVisibility(View.GONE);
                holder.voice_area.setVisibility(View.GONE);
                //设置消息接受到内容
                TextMessageBody txtBody = (TextMessageBody)message.getBody();
                // Emoji codes in the text are turned into image spans before display.
                Spannable span = EaseSmileUtils.getSmiledText(activity, txtBody.getMessage());
                // 设置内容
                holder.mTv_content.setText(span, TextView.BufferType.SPANNABLE);
                break;
            case IMAGE:
                holder.mTv_content.setVisibility(View.GONE);
                holder.mIv_content.setVisibility(View.VISIBLE);
                holder.voice_area.setVisibility(View.GONE);

                // 显示图片,并设置点击事件
                final String url = ((ImageMessageBody) message.getBody()).getLocalUrl();
                CommonUtils.LogPrint("url==" + url);
                Glide.with(activity).load(url)  //图片url/sd卡路径
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mIv_content);
                 // 储存用于放大显示的图片列表
                final ArrayList<String> imgs = new ArrayList<String>() {{
                    add(url);
                }};
                holder.mIv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ZoomImageShowActivity.class);
                        intent.putExtra("position", 0);
                        intent.putStringArrayListExtra("mImageList", imgs);
                        intent.putExtra("activity", MassHelperActivity.class.getName());
                        activity.startActivity(intent);
                    }
                });
                break;
            case VOICE:
                holder.mTv_content.setVisibility(View.GONE);
                holder.mIv_content.setVisibility(View.GONE);
                holder.voice_area.setVisibility(View.VISIBLE);
                VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
                // A positive length shows as the number followed by a double quote, e.g. 12 shows
                // 12"; 0 or less hides the label.
                if (voiceBody.getLength()>0){
                    holder.voicelength.setText(voiceBody.getLength() + "\"");
                    holder.voicelength.setVisibility(View.VISIBLE);
                }else {
                    holder.voicelength.setVisibility(View.GONE);
                }
                // If the shared player reports this very message as playing, the animated icon is
                // set and started again so a rebind during playback keeps the animation.
                if (EaseChatRowVoicePlayClickListener.playMsgId != null
                        && EaseChatRowVoicePlayClickListener.playMsgId.equals(message.getMsgId())
                        && EaseChatRowVoicePlayClickListener.isPlaying) {
                    holder.voice.setImageResource(R.drawable.voice_to_icon);
                    AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice.getDrawable();
                    voiceAnimation.start();
                }
                // Each tap builds a fresh player listener for this message and calls its onClick
                // directly, handing it the voice icon to animate, this adapter and the activity.
                holder.voice_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击语音后播放并开启动画
                        new EaseChatRowVoicePlayClickListener(
                                message,
                                finalHolder.voice,
                                null,
                                MassHelperAdapter.this, activity)
                                .onClick(finalHolder.voice_area);
                    }
                });
                break;
            default:
                break;
        }
        //点击群助手重新群聊
        holder.sendnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId carries the raw comma-separated hxIds and MassCust_OpenNames the names;
                // chatType 1 marks a group-helper chat.
                Bundle userId = new Bundle();
                userId.putInt("chatType", 1);//群助手
                userId.putString("custMassGroup","custMassGroup");
                userId.putString("userId",getMessage(message).get(0));
                userId.putString("MassCust_OpenNames",getMessage(message).get(1));
                activity.startActivity(new Intent(activity,ChatActivity.class).putExtras(userId));
            }
        });

        //长按删除
        holder.below_area.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chatPopwindow.setDialogDelete();
                // The popup opens half the anchor's width to the right and above it: for a 100 px
                // tall area at density 2, 45 dp is 90 px and the y offset is -(100 + 90) = -190.
                chatPopwindow.showAsDropDown(v, v.getWidth() / 2,
                        -(v.getHeight() + DensityUtil.dip2px(activity, 45)));//向上偏移

                // Set again on every long press so the click refers to the message and position of
                // the row just pressed.
                chatPopwindow.setDeleteClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EMConversation conversation = EMChatManager.getInstance().getConversation("custMassGroup");
                        conversation.removeMessage(message.getMsgId());
                        // position is the index captured when this row was bound; the shortened
                        // list then goes back through refreshData so the rows rebind.
                        list.remove(position);
                        conversation.clear();
                        refreshData(list);
                        chatPopwindow.dismiss();
                    }
                });
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        return convertView;
    }

    /**
     * 获得环信id、客户姓名
     * @param message
     * @return
     */
    private List<String> getMessage(EMMessage message){
        List<String> list=new ArrayList<String>();

        String hxIds="";
        String massOpenNames="";
        // If the first read throws, both strings stay empty; if only the second throws, the ids
        // are kept and the names stay empty.
        try {
            hxIds=message.getStringAttribute("MassCust_HxIds");
            massOpenNames=message.getStringAttribute("MassCust_OpenNames");
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        // The result always has two entries, ids first and names second, which callers read as
        // get(0) and get(1).
        list.add(hxIds);
        list.add(massOpenNames);
        return list;
    }
}
