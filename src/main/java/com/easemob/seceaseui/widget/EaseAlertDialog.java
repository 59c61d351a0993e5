/*
 * Builds a small confirm dialog entirely in code, so no layout file is needed; ids set on its
 * views let callers find them. A click on either button dismisses the dialog and then hands the
 * answer and the caller's bundle to the AlertDialogUser.
 */
package com.easemob.seceaseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.R;
import com.easemob.seceaseui.utils.EaseCommonUtils;

/**
 * A question with 确定 (and, if asked for, 取消); the answer goes to the AlertDialogUser together
 * with the bundle given.
 */
public class EaseAlertDialog extends Dialog {

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    private final String title;
    private final String msg;
    private final Bundle bundle;
    private final AlertDialogUser user;
    private final boolean showCancel;

    public EaseAlertDialog(Context context, String title, String msg, Bundle bundle, AlertDialogUser user,
                           boolean showCancel) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.bundle = bundle;
        this.user = user;
        this.showCancel = showCancel;
        // A touch outside cancels the dialog without going through answer(), so the user is not
        // told anything in that case.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because Android rejects window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16dp converted to pixels for this screen; it pads the top and sides, and half of it pads
        // the bottom.
        int pad = EaseCommonUtils.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView titleView = new TextView(context);
        titleView.setId(R.id.title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(title);
        // A null title or message hides its view entirely, so no empty line takes up space.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setId(R.id.alert_message);
        messageView.setTextSize(16);
        messageView.setPadding(0, pad / 2, 0, pad);
        messageView.setText(msg);
        messageView.setVisibility(msg == null ? View.GONE : View.VISIBLE);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        // The buttons line up at the end of the row, with 取消 before 确定 when both show.
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setId(R.id.btn_cancel);
        cancel.setText("取消");
        // GONE rather than INVISIBLE, so 确定 moves into the freed space.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        buttons.addView(cancel);
        Button ok = new Button(context);
        ok.setId(R.id.btn_ok);
        ok.setText("确定");
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
    }

    private void answer(boolean confirmed) {
        // Dismissed first, so the dialog is already closing whatever onResult does. The bundle is
        // passed back as given, which lets one user tell several dialogs apart.
        dismiss();
        if (user != null) {
            user.onResult(confirmed, bundle);
        }
    }
}
