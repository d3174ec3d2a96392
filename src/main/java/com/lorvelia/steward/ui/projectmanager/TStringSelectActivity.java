/*
 * Feeds a plain list of strings to SelectItemActivity. The Builder puts the list into the Intent
 * under "item", initParam reads it back from the args, and getData returns it.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TStringSelectActivity extends  SelectItemActivity<String>{

	private List<String> items;
	
	@Override
	protected void initParam(Bundle args) {
		super.initParam(args);
		items = args.getStringArrayList("item");
	}

	@Override
	protected List<String> getData() {
		return items;
	}

	public static class Builder extends SelectItemActivity.Builder<String>{

		public Builder(Activity activity) {
			super(activity, new Intent(activity, TStringSelectActivity.class));
		}
		
		public SelectItemActivity.Builder setItems(List<String> items){
			// The list must really be an ArrayList, because the cast throws ClassCastException for
			// any other List type.
			getIntent().putStringArrayListExtra("item", (ArrayList<String>) items);
			return this;
		}
	}

}
