/*
 * Loads the signed-in user's decoration projects from ProjectApi and shows them in a ListView
 * below a header row that can't be tapped. Tapping a row opens TDecorateRequireActivity on a web
 * page for that project. A load runs on create, and again on resume whenever the "isNeedRefresh"
 * preference is true. ProjectListCallback receives both live and cached results and hands the list
 * to projectLoadFinish, which swaps the list contents and clears that flag.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvelia.api.ProjectApi;
import com.lorvelia.api.entity.project.TProject;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.ProjectListAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.TDecorateRequireActivity;
import com.lorvelia.steward.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class TProjectListActivity extends TBaseActivity {
    private ProjectApi projectApi;
    private ListView listView;
    private List<TProject> projects;
    private ProjectListAdapter adapter;
    public static final int REQUEST_CODE_PROJECT_LIST = 1001;
    /**
     * Being static, the callback holds no hidden reference to the activity; the activity comes
     * back as the callback argument and is cast to this class.
     */
    private static class ProjectListCallback extends ActivityPresenter {
        public ProjectListCallback(TProjectListActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(Object activity, TDataResult dataResult) {
            handleResult((TProjectListActivity) activity, dataResult);
        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult dataResult) {
            handleResult((TProjectListActivity) activity, dataResult);
        }

        /**
         * Lets the base presenter handle the result first, then passes the project list on, so
         * live and cached data take the same path.
         */
        public void handleResult(TProjectListActivity activity, TDataResult<List<TProject>> dataResult) {
            super.onCacheData(activity, dataResult);
            activity.projectLoadFinish(dataResult.getData());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectlist);
        showLoadView();
        // initData must run before initView, because initView attaches the adapter created there;
        // onReload comes last because it needs projectApi.
        initData();
        initView();
        onReload();
    }

    @Override
    public void initData() {
        projectApi = new ProjectApi();
        projects = new ArrayList<>();
        adapter = new ProjectListAdapter(this, projects);
    }


    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(this,"1_20250_9_10026");
        // The flag defaults to false, so a resume reloads only after some code has set it to true;
        // projectLoadFinish resets it.
        if(PreferenceHelper.getBoolean("isNeedRefresh",false)){
            onReload();
        }
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listview);
        // The header is added with isSelectable false, so it takes list position 0 and every
        // project row is shifted down by one.
        listView.addHeaderView(LayoutInflater.from(context).inflate(R.layout.project_list_header, null), null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideRedPoint(view);
                // Undoes the header shift: tapping the first project gives position 1, which
                // becomes index 0 in projects.
                position = position - 1;
                Intent intent = new Intent(context, TDecorateRequireActivity.class);
                intent.putExtra("project", "" + projects.get(position).getProjectID());
                intent.putExtra("title", "装修需求");
                TUser TUser = AppServices.getInstance().getSessionStore(context).getUser();
                // The page address carries the session user's id and live id plus the tapped
                // project's id as query parameters.
                intent.putExtra("url","https://mobileapi.homeguide.example/smallapp.php?module=Owner&action=Decorationcontrol&version=2.5&uid="+TUser.getUserId()+ "&live_id="+TUser.getLiveId()+"&"+ "yid="+projects.get(position).getProjectID());
                startActivityForResult(intent, REQUEST_CODE_PROJECT_LIST);
            }


            private void hideRedPoint(View view) {
               view. findViewById(R.id.img_red_point).setVisibility(View.GONE);
            }
        });
        listView.setAdapter(adapter);
    }


    /**
     * Refills the same list instance the adapter was built with, so notifyDataSetChanged shows the
     * new rows without a new adapter.
     */
    public void projectLoadFinish(List<TProject> responces) {
        projects.clear();
        projects.addAll(responces);
        adapter.notifyDataSetChanged();
        // Clearing the flag stops onResume from reloading again until something sets it to true.
        PreferenceHelper.putBoolean("isNeedRefresh",false);
    }

    @Override
    protected void onReload() {
        super.onReload();
        projectApi.listProjects(new ProjectListCallback(this));
    }


}
