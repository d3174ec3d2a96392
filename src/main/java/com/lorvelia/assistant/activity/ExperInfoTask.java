/*
 * Turns an ExperInfo into title/value rows on a background thread. On the main thread the rows
 * then show in the details list with the platform's two-line layout. doInBackground builds seven
 * rows in a fixed order, and add fills in the placeholder. onPostExecute keeps the rows on the
 * activity and binds them.
 */
package com.lorvelia.assistant.activity;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.lorvelia.bean.CompanyProfile;
import com.lorvelia.bean.ExperInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lays out the company's details as rows of a title and its value, off the main thread, and shows
 * them in the details list; a value the company left empty reads "暂不详".
 */
class ExperInfoTask extends AsyncTask<ExperInfo, Object, ArrayList<HashMap<String, String>>> {

    private final AtailsActivity activity;

    ExperInfoTask(AtailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(ExperInfo... infos) {
        ExperInfo info = infos[0];
        // A company with no profile gets an empty CompanyProfile, so the four profile rows are
        // still built instead of failing on null.
        CompanyProfile profile = info.getProfile() == null ? new CompanyProfile() : info.getProfile();
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        add(rows, "公司名称", info.getName());
        add(rows, "公司地址", info.getAddress());
        add(rows, "公司规模", profile.getScale());
        add(rows, "服务内容", profile.getService());
        add(rows, "材料质量", profile.getMaterial());
        add(rows, "合同规范", profile.getContract());
        add(rows, "公司简介", info.getIntroduction());
        return rows;
    }

    private static void add(ArrayList<HashMap<String, String>> rows, String title, String value) {
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("title", title);
        // Null and "" both become "暂不详"; for example, a null scale gives the row "公司规模" / "暂不详".
        row.put("value", value == null || value.length() == 0 ? "暂不详" : value);
        rows.add(row);
    }

    @Override
    protected void onPostExecute(ArrayList<HashMap<String, String>> rows) {
        activity.items = rows;
        // The "title" key goes to text1 and "value" to text2, so each row shows its title above
        // its value.
        activity.listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "value"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
