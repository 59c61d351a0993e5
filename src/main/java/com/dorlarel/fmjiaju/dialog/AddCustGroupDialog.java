/*
 * Dialog that asks for a new group name and passes it back through a DataGetListener. Only the
 * two-argument constructor inflates the layout, wires both buttons and creates the map that
 * carries the result.
 */
package com.dorlarel.fmjiaju.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加新的群组
 *
 */
public class AddCustGroupDialog extends Dialog implements android.view.View.OnClickListener{

    private TextView mTv_cancel;
    private DataGetListener listener;
    private Map<String,Object> map_send;
    private TextView mTv_confirm;
    private EditText mEt_name;
	private String groupname;
	Context context;
	public Spinner mSp_group_invite;
	public AddCustGroupDialog(Context context) {
		super(context);
		this.context = context;
	}
	public AddCustGroupDialog(Context context, DataGetListener listener) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.listener = listener;
		map_send = new HashMap<String, Object>();
		initView();
	}
	private void initView() {
		 UIUtils.setDialogSize(this, context, 0.8f, 0.3f);
		 View view = getLayoutInflater().inflate(R.layout.dialog_add_cust_group, null);
	     setContentView(view);
	     mEt_name = (EditText) view.findViewById(R.id.et_name_add_cust_group);
	     mTv_cancel =(TextView) view.findViewById(R.id.tv_cancel_add_cust_group);
	     mTv_confirm=(TextView) view.findViewById(R.id.tv_confirm_add_cust_group);
	     mTv_cancel.setOnClickListener(this);
		 mTv_confirm.setOnClickListener(this);
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}
	@Override
	public void onClick(View v) {
		 // Both cancel and confirm land here. The trimmed text is stored under "groupname" and the
		 // clicked view is passed on, so the listener must tell the buttons apart by id. It also
		 // decides whether to close the dialog, since nothing here dismisses it.
		 groupname=mEt_name.getText().toString().trim();
		 map_send.put("groupname", groupname);
		 System.out.println(map_send);
		 listener.onClick(v,map_send);
	}
}
