/*
 * Activity base that keeps a stack of content views. Pushing a view shows it and moves focus to
 * it, and popping returns to the view below. Popping when one view or none is left finishes the
 * activity instead.
 */
package com.cynerix.sdk.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Stack;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {
	
	protected Stack mStackView = new Stack();

	public Boolean isTop() {
		return mStackView.size() <= 1;
	}

	protected void popViewFromStack() {
		if (mStackView.size()  > 1) {
			
			( (View)mStackView.pop()).clearFocus();
			View v = (View) mStackView.peek();
			setContentView(v);
			v.requestFocus();
		}
		else{
			finish();
		}
	}

	protected void pushView2Stack(View v) {
		if( mStackView.size()>0 )
			((View) mStackView.peek()).clearFocus();
		mStackView.push(v);
		setContentView(v);
		v.requestFocus();
	}
}
