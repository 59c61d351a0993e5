/*
 * Chat row for template messages, whose text body holds a JSON object. It extends the text row,
 * inflating a sent or received template layout and filling an image, title and description from
 * the JSON, with the image chosen by the type field. A parse failure is printed, and the inherited
 * text handling still runs afterwards.
 */
package com.easemob.seceaseui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.seceaseui.R;

import org.json.JSONObject;

public class EaseChatRowMould extends EaseChatRowText {

    protected ImageView imageView;
    protected TextView tv_title;
    protected TextView tv_des;
    private String url;

    public EaseChatRowMould(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Any direction other than RECEIVE gets the sent layout.
        inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_mould
                : R.layout.ease_row_sent_mould, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView)findViewById(R.id.image);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_des = (TextView)findViewById(R.id.tv_des);
    }

    @Override
    public void onSetUpView() {
        // Every key is read with get, so a missing type, title, des, url or imgurl throws, as does
        // a non-string value through its cast; the catch then leaves the image and texts unset.
        try {
            String textContent = ((TextMessageBody)message.getBody()).getMessage();
            JSONObject jsonObject = new JSONObject(textContent);
            String type = (String) jsonObject.get("type");
            String title = (String) jsonObject.get("title");
            String des = (String) jsonObject.get("des");
            url = (String) jsonObject.get("url");
            String imgurl = (String) jsonObject.get("imgurl");
            // Project and commodity templates load imgurl through Glide, cropped to fill, with the
            // default image shown while loading and on error. The other listed types use bundled
            // drawables, and an unknown type leaves the image view unchanged.
            if ("sh_project".equals(type)||"sh_commodity".equals(type)){
                Glide.with(context)
                        .load(imgurl)
                        .centerCrop()
                        .placeholder(R.drawable.ease_default_image)
                        .error(R.drawable.ease_default_image)
                        .into(imageView);
            }else if ("sh_customer".equals(type)||"sh_tk".equals(type)){
                imageView.setImageResource(R.drawable.sh_tk);
            }else if ("sh_discount".equals(type)){
                imageView.setImageResource(R.drawable.sh_discount);
            }else if ("sh_coupon".equals(type)){
                imageView.setImageResource(R.drawable.sh_coupon);
            }else if ("sh_cut".equals(type)){
                imageView.setImageResource(R.drawable.sh_cut);
            }else if ("sh_propaganda".equals(type)){
                imageView.setImageResource(R.drawable.sh_propaganda);
            }else if ("sh_seckill".equals(type)){
                imageView.setImageResource(R.drawable.sh_seckill);
            }
            tv_title.setText(title);
            tv_des.setText(des);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after the try block, so it runs whether or not the JSON parsing succeeded.
        handleTextMessage();
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter given to the constructor, not just this
        // row.
        adapter.notifyDataSetChanged();
    }
}
