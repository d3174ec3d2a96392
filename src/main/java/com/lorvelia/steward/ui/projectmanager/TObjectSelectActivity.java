/*
 * Generic list picker: it reads parcelable items from the launch data and gives them to
 * SelectItemActivity as the list to show. ListSelectBuilder writes those items under the same
 * "item" key.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TObjectSelectActivity<T extends Parcelable> extends SelectItemActivity<T> {

	private List<T> items;

	public static class ListSelectBuilder<T extends Parcelable> extends Builder<T> {

		public ListSelectBuilder(Activity context) {
			super(context, new Intent(context, TObjectSelectActivity.class));
		}

		/**
		 * The list is cast to ArrayList, so callers must pass an ArrayList.
		 */
		public Builder putItems(List<T> items) {
			getIntent().putParcelableArrayListExtra("item", (ArrayList) items);
			return this;
		}
	}

	@Override
	protected void initParam(Bundle savedInstanceState) {
		super.initParam(savedInstanceState);
		// Reads the items from the bundle the base class passes in, under the key putItems writes.
		items = savedInstanceState.getParcelableArrayList("item");
	}

	@Override
	protected List<T> getData() {
		return items;
	}
}
