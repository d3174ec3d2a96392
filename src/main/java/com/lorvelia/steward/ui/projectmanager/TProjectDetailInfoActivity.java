/*
 * Loads one project by the id passed as the "project" extra and lists its key/value fields as rows
 * in a container. initView finds the container first, then initData starts the request and shows
 * the loading view. ProjectLoadCallback adds the rows and hides the loading view while the
 * activity reference is still held. onReload repeats the request with the same id.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.ProjectApi;
import com.lorvelia.api.entity.project.TProject;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;

import java.util.Iterator;
import java.util.Map;

public class TProjectDetailInfoActivity extends TBaseActivity {

	/**
	 * insertItem only appends rows here; nothing in this class removes earlier ones.
	 */
	LinearLayout linearLayout;
	private String projectID;

	public static void startActivity(Context context, String pId) {
		Intent intent = new Intent(context, TProjectDetailInfoActivity.class);
		intent.putExtra("project", pId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectdetail_info);
		iEvent.onEvent("3001225_7_6_1");
		// initView runs first so linearLayout exists when the load result arrives.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		iEvent.recordContextEvent(context, "1_20250_9_10031");
	}

	@Override
	public void initData() {
		projectID = getIntent().getStringExtra("project");
		loadProject(projectID);
	}

	@Override
	public void initView() {
		linearLayout = (LinearLayout) findView(R.id.container);
	}

	/**
	 * 内部插入子元素
	 */
	public void insertItem(LinearLayout linearLayout, TProject tProject) {

		// Rows follow the map's key iteration order.
		Map<String, String> mapInfo = tProject.getkeyValues();
		Iterator<String> it = mapInfo.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			LinearLayout childView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.project_item_item,
					null);
			TextView txtKey = (TextView) childView.findViewById(R.id.txtKey);
			TextView txtValue = (TextView) childView.findViewById(R.id.txtValue);
			txtKey.setText(key);
			txtValue.setText(mapInfo.get(key));
			// The house-area row gets a square-metre suffix, so a value of 90 shows as 90㎡.
			if (key.equals("房屋面积")) {
				txtValue.setText(mapInfo.get(key) + "㎡");
			}

			linearLayout.addView(childView);
		}

	}

	public void loadProject(String projectId) {
		// The loading view is shown after the request is started; the success path hides it.
		new ProjectApi().getProject(new ProjectLoadCallback(this), projectId);
		showLoadView();
	}

	/**
	 * Static, so it reaches the activity only through getActivity(), which is checked for null
	 * before use.
	 */
	static class ProjectLoadCallback extends ActivityPresenter<TProjectDetailInfoActivity, TProject> {

		@Override
		public void onResponse(TDataResult<TProject> response) {
			handleResult(response);
		}

		public ProjectLoadCallback(TProjectDetailInfoActivity activity) {
			super(activity);
		}

		@Override
		public void handleResult(TDataResult<TProject> response) {
			// Base handling runs before the rows are built.
			super.handleResult(response);
			if (getActivity() != null) {
				getActivity().projectLoadFinish(response.getData());
				getActivity().hideLoadView();
			}
		}

		@Override
		public void onErrorResponse(VolleyError e) {
			super.onErrorResponse(e);

		}
	}

	public void projectLoadFinish(TProject tProject) {
		insertItem(linearLayout, tProject);
	}

	@Override
	protected void onReload() {
		super.onReload();
		loadProject(projectID);
	}

}
