/*
 * Builds a picture row. onInflatView() puts a fixed 120 dp square ImageView, centre-cropped, into
 * the frame's bubble. onSetUpView() loads the message's local file into it through Glide, then
 * shows the send state.
 */
package com.easemob.seceaseui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.seceaseui.R;
import com.easemob.seceaseui.utils.EaseCommonUtils;

/**
 * Row of a picture message: the picture in the bubble.
 */
public class EaseChatRowImage extends EaseChatRow {

    protected ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        ImageView image = new ImageView(context);
        image.setId(R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = EaseCommonUtils.dp2px(context, 120);
        buildRowFrame().addView(image, new LayoutParams(size, size));
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onSetUpView() {
        String localUrl = ((ImageMessageBody) message.getBody()).getLocalUrl();
        // Placeholder and error share one drawable, so a file that fails to load looks the same as
        // one still loading.
        Glide.with(context).load(localUrl).centerCrop().placeholder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image).into(imageView);
        handleSendStatus();
    }

    @Override
    protected void onUpdateView() {
        // Redraws the whole list, which rebinds this row along with the others.
        adapter.notifyDataSetChanged();
    }
}
