/*
 * Category picker that fills BaseListSelectActivity with the category-type list from ConfigCache's
 * filter collection and returns the chosen category and subcategory to the caller.
 */
package com.lorvelia.steward.ui.list;

import android.content.Intent;

import com.lorvelia.api.entity.filter.TItemlist;
import com.lorvelia.steward.util.ConfigCache;

import java.util.List;

public class TProductActivity extends BaseListSelectActivity{

	@Override
	public List<TItemlist> getInitData() {
		return ConfigCache.getInstance().getFilterCollection(this).getCategory_type().getList();
	}
	@Override
	public void handerSelect(int parentPositon, int childPosition) {
		// parentPositon picks the category and childPosition picks an entry of its sublist; the
		// result code is RESPONSE_BUY_PLACE and the screen closes right after.
		TItemlist tItemlist = tListSelects.get(parentPositon);
		// The intent only carries the chosen category and subcategory back as result data.
		Intent intent = new Intent();
		intent.putExtra("product_name", tItemlist.getName());
		intent.putExtra("product_id", tItemlist.getId());
		intent.putExtra("product_suname", tItemlist.getSublist().get(childPosition).getName());
		intent.putExtra("product_subid", tItemlist.getSublist().get(childPosition).getId());
		this.setResult(RESPONSE_BUY_PLACE, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		iEvent.onPageResume(this, "1_20250_7_10003");
	}
	
}
