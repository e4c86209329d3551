/*
 * Abstract holder for a context, a user tag and a view supplied by subclasses through getView.
 * setId and setVisibility are passed to that view and are skipped while it is null. release clears
 * the context and the tag.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.content.Context;
import android.view.View;

public abstract class ViewBase {
	protected Context context = null;
	protected Object userTag = null;

	abstract public View getView();

	public ViewBase(Context context) {
		this.context = context;
	}

	public void setId(int id) {
		if (getView() != null)
			getView().setId(id);
	}

	public void setVisibility(int visibility) {
		if (getView() != null)
			getView().setVisibility(visibility);
	}

	/**
	 * After release, context is null, so subclasses must not build views afterwards.
	 */
	public void release() {
		context = null;
		userTag = null;
	}

	public void setTag(Object tag) {
		userTag = tag;
	}

	public Object getTag() {
		return userTag;
	}

	public void onAnimStart(){
		
	}

	public void onAnimEnd(){
		
	}
}
