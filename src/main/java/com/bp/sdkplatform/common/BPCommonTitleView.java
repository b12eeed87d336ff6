/*
 * A title bar that inflates its layout into itself and holds a left button, a right button and a
 * centre title. init clears all three texts and forces the title to white 18sp text, so any text,
 * colour or size given in the layout is replaced. The setters after that only forward text,
 * backgrounds, listeners and visibility to those children.
 */
package com.bp.sdkplatform.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.util.MResource;

public class BPCommonTitleView extends RelativeLayout {

	private Context context = null;

	private Button   leftBtn = null;
	private Button   rightBtn = null;
	private TextView centerTitle = null;
	
	public BPCommonTitleView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public BPCommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BPCommonTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_common_title_view"), this);
		leftBtn  = (Button) findViewById(MResource.findViewId(context, "bp_left_btn"));
		leftBtn.setText("");
		rightBtn = (Button) findViewById(MResource.findViewId(context, "bp_right_btn"));
		rightBtn.setText("");
		centerTitle = (TextView) findViewById(MResource.findViewId(context, "bp_center_title_textview"));
		centerTitle.setText("");
		
		centerTitle.setTextColor(Color.WHITE);
        // The size is in scaled pixels, so it grows with the user's font-size setting.
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	}
	
	public void setLeftBtnBackgroundResource(int resid) {
		leftBtn.setBackgroundResource(resid);
	}
	
	public void setRightBtnBackgroundResource(int resid) {
		rightBtn.setBackgroundResource(resid);
	}
	
	public void setCenterTitle(String title) {
		this.centerTitle.setText(title);
	}
    
	public void setCenterTitle(int resid) {
		this.centerTitle.setText(resid);
	}
    public void setLeftBtnText(String text){
    	leftBtn.setText(text);
    }
    /**
     * These int overloads read a string resource rather than printing the number.
     */
    public void setLeftBtnText(int resid){
    	leftBtn.setText(resid);
    }
    public void setRightBtnText(String text){
    	rightBtn.setText(text);
    }
    public void setRightBtnText(int resid){
    	rightBtn.setText(resid);
    }
    
    public void setLeftBtnOnClickListener(OnClickListener onClickListener){
    	leftBtn.setOnClickListener(onClickListener);
    }
    
    public void setRightBtnOnClickListener(OnClickListener onClickListener){
    	rightBtn.setOnClickListener(onClickListener);
    }
    
    /**
     * The flag goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
     * View.GONE; GONE also removes the space the button took in the bar.
     */
    public void setLeftBtnVisibility(int flag){
    	leftBtn.setVisibility(flag);
    }
    
    public void setRightBtnVisibility(int flag){
    	rightBtn.setVisibility(flag);
    }
    
    public void setCenterTitleVisibility(int flag){
    	centerTitle.setVisibility(flag);
    }
    
}
