/*
 * Lets the user pick a buy-from type and sub-entry from the cached filter configuration, then
 * returns the pick to the caller and closes.
 */
package com.lorvelia.steward.ui.list;

import android.content.Intent;

import com.lorvelia.api.entity.filter.TItemlist;
import com.lorvelia.steward.util.ConfigCache;

import java.util.List;

public class TBuyFromActivity extends BaseListSelectActivity {

	@Override
	public List<TItemlist> getInitData() {
		return ConfigCache.getInstance().getFilterCollection(this).getBuy_from_type().getList();
	}

    @Override
    public void handerSelect(int selectPosition,int subListPosition) {
        TItemlist itemlist = tListSelects.get(selectPosition);
        Intent intent = new Intent();
        intent.putExtra("buy_from_id", itemlist.getId());
        intent.putExtra("buy_from_subid", itemlist.getSublist().get(subListPosition).getId());
        // Sub-ids "1000" and "500" return result code 258 with only the top-level name; any other
        // sub-id returns RESPONSE_BUY_PLACE with both names joined, so name "A" and sub-entry "B"
        // give "A-B".
        if (itemlist.getSublist().get(subListPosition).getId().equals("1000") || itemlist.getSublist().get(subListPosition).getId().equals("500")) {
            intent.putExtra("buy_from", itemlist.getName());
            setResult(258, intent);
        } else {
            intent.putExtra("buy_from", itemlist.getName() + "-"+itemlist.getSublist().get(subListPosition).getName());
            setResult(RESPONSE_BUY_PLACE, intent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.trackPage(this, "1_20250_7_10002");
    }
}
