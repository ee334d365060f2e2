/*
 * Shows full-screen guide images chosen by the "Type" extra and closes the screen on taps. With
 * "main" the first image shows, and touches step through the second and third images before
 * finishing. With "down" only the fourth image shows, and the next touch that passes the timer
 * finishes. Touches are gated by lastStepTime, so a step happens only more than 1000 ms after the
 * previous one. Because lastStepTime starts at 0, the first touch always passes. Any other Type
 * keeps the layout's default visibility and behaves like "down".
 */
package com.talrinex.jiyouce.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;
import com.umeng.a.b_2;

public class GuideActivity extends Activity {
    /**
     * How far the main sequence has advanced: 0 shows image one, 1 shows image two, 2 shows image
     * three.
     */
    private int step = 0;
    private ImageView guideImage1;
    private ImageView guideImage2;
    private ImageView guideImage3;
    private ImageView guideImage4;
    private long lastStepTime = 0;
    private String launchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_guide_layout);
        // The extra must be present, since equals is called on it here and on every touch.
        launchType=getIntent().getStringExtra("Type");
        guideImage1 = (ImageView) findViewById(R.id.test1);
        guideImage2 = (ImageView) findViewById(R.id.test2);
        guideImage3 = (ImageView) findViewById(R.id.test3);
        guideImage4 = (ImageView) findViewById(R.id.test4);
        if(launchType.equals("main")) {
        	guideImage1.setVisibility(View.VISIBLE);
        	guideImage2.setVisibility(View.GONE);
        	guideImage3.setVisibility(View.GONE);
        	guideImage4.setVisibility(View.GONE);
        }else if(launchType.equals("down")) {
        	guideImage1.setVisibility(View.GONE);
        	guideImage2.setVisibility(View.GONE);
        	guideImage3.setVisibility(View.GONE);
        	guideImage4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.a(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long now = System.currentTimeMillis();
        // onTouchEvent receives every event of a tap, down and up alike, and the 1000 ms gate
        // keeps one tap from advancing two steps. Example: a tap at t=5000 moves step 0 to 1, its
        // up event at 5100 is ignored, and a tap at 6200 moves to step 2.
        if(launchType.equals("main")) {
        	if (step == 0 && now - lastStepTime > 1000) {
	            guideImage1.setVisibility(View.GONE);
	            guideImage2.setVisibility(View.VISIBLE);
	            guideImage3.setVisibility(View.GONE);
	            lastStepTime = System.currentTimeMillis();
	            step++;
	        } else if (step == 1 && now - lastStepTime > 1000) {
	            guideImage1.setVisibility(View.GONE);
	            guideImage2.setVisibility(View.GONE);
	            guideImage3.setVisibility(View.VISIBLE);
	            lastStepTime = System.currentTimeMillis();
	            step++;
	        } else if (step == 2 && now - lastStepTime > 1000) {
	            lastStepTime = System.currentTimeMillis();
	            this.finish();
	        }
        }else{
        	if(now - lastStepTime > 1000) {
        		this.finish();
        	}
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only delegates to Activity.finish; both touch branches end here.
     */
    public void finish() {
        super.finish();
    }
}
