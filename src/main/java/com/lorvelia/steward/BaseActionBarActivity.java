/*
 * Wraps every subclass layout beneath an inflated action bar header. onCreate hides the support
 * action bar and builds a vertical LinearLayout whose first child is that header. It installs the
 * container through the superclass, so the setContentView overrides append to it instead of
 * replacing the window content. setTitle keeps the header text in step. mLinearLayout and
 * mLayoutInflater are set only in onCreate, so subclasses must call setContentView after
 * super.onCreate.
 */
package com.lorvelia.steward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.ActionBarLayout;

public abstract class BaseActionBarActivity extends TBaseActivity
{
	private LinearLayout mLinearLayout;
	private LayoutInflater mLayoutInflater;
	private View actionBarView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// actionBar is assigned in TBaseActivity.onCreate, which the super call has just run.
		actionBar.hide();
		
		mLinearLayout = new LinearLayout(this);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		mLayoutInflater = getLayoutInflater();
		actionBarView = mLayoutInflater.inflate(R.layout.actionbar_includ,null);
		mLinearLayout.addView(actionBarView);
		
		// The superclass version is called because this class's own overrides append to
		// mLinearLayout instead of setting the window content.
		super.setContentView(mLinearLayout);
		//设置标题
		getActionBarView().setTitleText(getTitle());
		
	}
    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
        getActionBarView().setTitleText(title);
    }

    @Override
    public void setTitle(int titleId)
    {
        super.setTitle(titleId);
        getActionBarView().setTitleText(titleId);
    }
    
    @Override
    public void setContentView(int layoutResID)
    {
    	// Inflating with a null parent drops the root's XML layout params; the View overload then
    	// applies MATCH_PARENT in both directions.
    	setContentView(mLayoutInflater.inflate(layoutResID,null));
    }
    @Override
    public void setContentView(View view)
    {
    	view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	mLinearLayout.addView(view);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
    	view.setLayoutParams(params);
    	mLinearLayout.addView(view);
    }
	
	public ActionBarLayout getActionBarView()
	{
		// The header view is looked up on each call, not cached.
		return (ActionBarLayout)actionBarView.findViewById(R.id.actionbar);
	}
}
