/*
 * Activity base that shows each subclass layout inside a shared title-bar frame. onCreate sets the
 * frame layout, and the overridden setContentView inflates a subclass layout into the frame's
 * content container instead of replacing the frame. By default the left button finishes the
 * activity, and the back key is reported to a login helper before the normal handling runs.
 */
package com.talrinex.jiyouce.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;

public class BaseTitleActivity extends Activity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Calls the superclass method directly, because this class's own setContentView adds into
		// layout_content, which exists only once this frame is set.
		super.setContentView(R.layout.cc_base_activity_with_titlebar);
		
		this.setTitle(null);
		this.setLeftButton("", new BackClickListener(this));
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode==KeyEvent.KEYCODE_BACK){  
        	com.talrinex.jiyouce.cc.login.tencent.LoginMessageHelper.handleBackKey();
        }  
        // The back key still falls through to the default handling, so the activity closes as
        // usual.
        return super.onKeyDown(keyCode, event);  
    } 
	
	public void showLeftButton()
	{
		Button leftButton=(Button)this.findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Needs this class's onCreate to have run first, or layout_content is not found; each call
	 * appends another child, so two calls stack two layouts.
	 */
	@Override
	public void setContentView(int layoutResId)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout linear = (LinearLayout) findViewById(R.id.layout_content);
		// With a null parent, the inflated root's layout params are not resolved against the
		// LinearLayout.
		linear.addView(inflater.inflate(layoutResId, null));
	}
	
	/**
	 * The left button starts with empty text and a finish listener from onCreate; this replaces
	 * both.
	 */
	public void setLeftButton(String text, View.OnClickListener onClickListener)
	{
		Button leftButton=(Button)this.findViewById(R.id.left_button);
		leftButton.setText(text);
		leftButton.setOnClickListener(onClickListener);
	}

	public void setLeftButtonRes(int resId, View.OnClickListener onClickListener)
	{
		Button leftButton=(Button)this.findViewById(R.id.left_button);
		String text=getResources().getString(resId);
		leftButton.setText(text);
		leftButton.setOnClickListener(onClickListener);
	}
	
	public void setTitleText(String title)
	{
		TextView titleView=(TextView)this.findViewById(R.id.base_title);
		titleView.setText(title);
	}

	
}
