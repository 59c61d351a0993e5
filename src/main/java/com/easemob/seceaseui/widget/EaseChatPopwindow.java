/*
 * Popup menu for a chat message offering copy, forward and delete items, built from a layout
 * inflated once in the constructor. Callers attach click listeners through the three setters, then
 * call setDialogType with the message, or setDialogDelete, to choose which items show. Copy and
 * forward each have a divider view that is shown or hidden together with the item. Delete is never
 * hidden by these methods.
 */
package com.easemob.seceaseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.seceaseui.R;

public class EaseChatPopwindow extends PopupWindow{

    private TextView tvCopy;
    private TextView tvTransmit;
    private TextView tvDelete;
    private View mLine_first;
    private View mLine_second;

    /**
     * Every constructor ends here, so init has set the content view and item fields before any
     * setter can use them.
     */
    public EaseChatPopwindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EaseChatPopwindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseChatPopwindow(Context context) {
        this(context, null);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_chat_menu,null);
        tvCopy = (TextView) view.findViewById(R.id.tv_pop_chat_copy);
        tvTransmit = (TextView) view.findViewById(R.id.tv_pop_chat_transmit);
        tvDelete = (TextView) view.findViewById(R.id.tv_pop_chat_delete);
        mLine_first = view.findViewById(R.id.line_first);
        mLine_second = view.findViewById(R.id.line_second);
        setContentView(view);
    }

    public void setCopyClick(View.OnClickListener clickListener){
        tvCopy.setOnClickListener(clickListener);
    }

    public void setTransmitClick(View.OnClickListener clickListener){
        tvTransmit.setOnClickListener(clickListener);
    }

    public void setDeleteClick(View.OnClickListener clickListener){
        tvDelete.setOnClickListener(clickListener);
    }


    /**
     * Every branch sets copy, forward and both dividers explicitly, so a reused popup never keeps
     * visibility left over from an earlier message or from setDialogDelete.
     */
    public void setDialogType(EMMessage emMessage) {

        EMMessage.Type type = emMessage.getType();
        switch (type){
            // Voice messages leave delete as the only visible item.
            case VOICE:
                tvCopy.setVisibility(View.GONE);
                mLine_first.setVisibility(View.GONE);

                tvTransmit.setVisibility(View.GONE);
                mLine_second.setVisibility(View.GONE);
                break;
            // Images can be forwarded but not copied.
            case IMAGE:
                tvCopy.setVisibility(View.GONE);
                mLine_first.setVisibility(View.GONE);

                tvTransmit.setVisibility(View.VISIBLE);
                mLine_second.setVisibility(View.VISIBLE);
                break;
            case TXT:
                // template messages cannot be copied
                if (emMessage.getBooleanAttribute("em_is_mould", false)) {
                    tvCopy.setVisibility(View.GONE);
                    mLine_first.setVisibility(View.GONE);
                }else {
                    tvCopy.setVisibility(View.VISIBLE);
                    mLine_first.setVisibility(View.VISIBLE);
                }

                tvTransmit.setVisibility(View.VISIBLE);
                mLine_second.setVisibility(View.VISIBLE);
                break;
            // Any other message type shows all three items.
            default:

                tvCopy.setVisibility(View.VISIBLE);
                mLine_first.setVisibility(View.VISIBLE);
                tvTransmit.setVisibility(View.VISIBLE);
                mLine_second.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hides copy and forward with their dividers, leaving delete alone; a later setDialogType call
     * brings them back.
     */
    public void setDialogDelete(){
        tvCopy.setVisibility(View.GONE);
        mLine_first.setVisibility(View.GONE);
        tvTransmit.setVisibility(View.GONE);
        mLine_second.setVisibility(View.GONE);
    }
}
