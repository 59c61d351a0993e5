/*
 * TextView that shows evaluation text inside parentheses; the shorter constructors pass null
 * attributes and style 0 on to the three-argument one.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvaluationTextView extends TextView{
	public EvaluationTextView(Context context) {
		this(context, null);
	}
	
	public EvaluationTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EvaluationTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Java string concatenation turns a null text into "(null)".
	 */
	public void setEvaluationText(String text){
		setText("(" + text + ")");
	}
}
