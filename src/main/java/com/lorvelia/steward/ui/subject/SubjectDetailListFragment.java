/*
 * Shows a list of subjects below a header of share buttons, leaving out the subject whose detail
 * is open. On activity creation it reads the subject id from the host TSubjectDetailActivity and
 * builds a ListPager that loads pages of 30 subjects through SubjectApi. It then wires the pager's
 * adapter and scroll listener into the ListView. Results return through the static
 * SubjectListHandler: each network success removes the open subject from the pager's item list, at
 * most once, and the finish and network-error callbacks refresh the empty view. The header buttons
 * share the host activity's title, content, image and link.
 */
package com.lorvelia.steward.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lorvelia.api.SubjectApi;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseLoaderActivity;
import com.lorvelia.steward.TBaseFragment;
import com.lorvelia.steward.adapter.SubjectAdapter;
import com.lorvelia.steward.callback.FragmentPresenter;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.custom.TRefreshView;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ShareDialog;
import com.lorvelia.steward.util.ToastUtil;

import java.util.List;
import java.util.Observer;

public class SubjectDetailListFragment extends BaseLoaderActivity implements View.OnClickListener, TRefreshView.RefreshListener {
    private TRefreshView refreshView;
    private ListView listView;

    private SubjectAdapter adapter;
    private ListPager<TSubject> controller;
    private SubjectApi subjectApi;
    /**
     * Id of the subject the host activity shows; removeSubject compares it with each item's
     * article id to drop that item from the list.
     */
    private String subjectId;

    private Observer observer;
    /**
     * Set by a cast in onActivityCreated, so this fragment only runs inside TSubjectDetailActivity
     * (any other host throws ClassCastException); it also supplies every share field in onClick.
     */
    private TSubjectDetailActivity activity;
    private Context context;
    private ShareDialog shareHelper;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout_ attributes are not applied.
        return inflater.inflate(R.layout.fragment_subject_deail_list, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity=(TSubjectDetailActivity)getActivity();

        // Read before initController, because the handler's removeSubject compares items against
        // this id.
        subjectId=activity.getSubjectId();

        context=getActivity();
        // initController must run before initViews, which calls controller.refresh(), the pager's
        // scroll listener and the adapter it creates.
        initController();
        initViews();
        if (observer != null) {
            observer.update(null, this);
        }

    }

    private void initController() {
        subjectApi = new SubjectApi();
        controller = new ListPager<>(new PagedListLoader.PageLoader<List<TSubject>>() {
            @Override
            public void loadPage(int pageIndex, boolean immediately, CallbackListener<List<TSubject>> listener) {
                // Requests page pageIndex with 30 items per page; results go to the listener that
                // ListPager passes in.
                subjectApi.getSubjectList("0", "0", true , pageIndex, 30, listener);
            }
        }, new SubjectListHandler(this));

        adapter = new SubjectAdapter(context, controller.getItems());
        controller.setAdapter(adapter);
    }

    private void initViews() {
        shareHelper=new ShareDialog();
        // The first load starts here, before the views below are found and attached.
        controller.refresh();
        refreshView = (TRefreshView) getView().findViewById(R.id.refresh_view);
        listView = (ListView) getView().findViewById(R.id.subject_list);


        View head= LayoutInflater.from(getActivity()).inflate(R.layout.subjct_detail_list_head,null);
        // The header is added before setAdapter, which older Android versions require; it also
        // shifts item positions by one, which the click handler below has to cope with.
        listView.addHeaderView(head);

        // All four header buttons are routed to this fragment's onClick, which picks the share
        // target by view id.
        head.findViewById(R.id.img_xinlan).setOnClickListener(this);
        head.findViewById(R.id.img_weixin).setOnClickListener(this);
        head.findViewById(R.id.img_pyq).setOnClickListener(this);
        head.findViewById(R.id.img_qq).setOnClickListener(this);


        refreshView.setEmptyViewRes(R.drawable.empty_diary, R.string.empty_subject);
        refreshView.setShowView(listView);
        // A pull on the refresh view calls back into refresh or refresh2, and both reload the
        // pager from the start.
        refreshView.setOnRefreshLister(this);

        listView.setOnScrollListener(controller.createScrollListener());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                // the header row carries no subject
                if (item instanceof TSubject) {
                    TSubject ts = (TSubject) item;
                    Intent intent = new Intent(getActivity(), TSubjectDetailActivity.class);
                    // The tapped subject goes to the new screen both as its id and as the whole
                    // object.
                    intent.putExtra("subject_id", ts.getArticle_id());
                    intent.putExtra("subject", ts);
                    startActivity(intent);
                    // Finishing the current host means tapping through subjects replaces the
                    // detail screen instead of stacking one per tap.
                    getActivity().finish();
                }

            }
        });
    }


    @Override
    protected void onReload() {
        // Runs the base reload first, then restarts paging from the first page.
        super.onReload();
        controller.refresh();
    }

    @Override
    public void refresh() {
        controller.refresh();
    }

    @Override
    public void refresh2() {
        refresh();
    }

    /**
     * Static, so it holds no implicit reference to the fragment; each callback receives the
     * fragment as a parameter instead.
     */
    private static class SubjectListHandler extends FragmentPresenter<SubjectDetailListFragment, List<TSubject>> {
        /**
         * Scratch index of the matching item, reset to -1 after each removal.
         */
        private int position=-1;
        /**
         * Becomes true after the first successful removal, so later pages or refreshes never
         * remove anything again.
         */
        private boolean isRemove =false;

        public SubjectListHandler(SubjectDetailListFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onNetError(SubjectDetailListFragment fragment) {
            finishRefresh(fragment);
        }

        @Override
        public void onError2(SubjectDetailListFragment fragment, VolleyError volleyError) {
            handleError(fragment, volleyError);
        }

        @Override
        public void onSuccess2(SubjectDetailListFragment fragment, TDataResult<List<TSubject>> result) {
            removeSubject(fragment,result);
        }

        @Override
        public void onCacheData(SubjectDetailListFragment fragment, TDataResult<List<TSubject>> result) {
            handleSuccess(fragment, result);
        }

        public void handleSuccess(SubjectDetailListFragment fragment, TDataResult<List<TSubject>> result) {
            // Cached data gets only the base class handling; unlike onSuccess2 it does not filter
            // out the open subject.
            super.onCacheData(fragment, result);
        }


        // drops the subject that is currently shown from the list, only once
        public void removeSubject(SubjectDetailListFragment fragment, TDataResult<List<TSubject>> result) {
            // Example: items with ids A, B, C and subjectId B give position 1, so B is removed, A
            // and C remain, and isRemove is set; with no match position stays -1 and the next
            // success scans again.
            List<TSubject> filterResult = fragment.controller.getItems();
            if (!isRemove){
                for (TSubject subject:filterResult){
                    // Every match overwrites position, so even when the id appears more than once
                    // only one entry is removed.
                    if (subject.getArticle_id().equals(fragment.subjectId))
                        position=filterResult.indexOf(subject);
                }
                if (position != -1) {
                    filterResult.remove(position);
                    fragment.adapter.notifyDataSetChanged();
                    position=-1;
                    isRemove =true;
                }
            }
        }


        public void handleError(SubjectDetailListFragment fragment, VolleyError volleyError) {

        }

        @Override
        protected void onFinish2(SubjectDetailListFragment fragment) {
            finishRefresh(fragment);
        }

        protected void finishRefresh(SubjectDetailListFragment fragment) {
            super.onFinish2(fragment);
            // Runs after the base finish handling, so the empty view reflects the list after any
            // removal; network errors take this same path.
            fragment.refreshView.checkEmpty();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.img_xinlan:
                // When getNetworkType returns 0, a toast is shown and nothing is shared; this case
                // exits through the else and the break instead of returning early.
                if (AppUtils.getNetworkType(context) == 0) {
                    ToastUtil.showToast("\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc");
                } else
                    shareHelper.shareToSina(context, activity.getShareTitle(), activity.getShareContent(), activity.getShareImageUrl(), activity.getShareUrl());
                break;
            case  R.id.img_weixin:

                // The installed-client check comes before the network check; either failure shows
                // its own toast and ends the click.
                if (!shareHelper.isWeChatInstalled()) {
                    ToastUtil.showToast("\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff0c\u6682\u4e0d\u80fd\u5206\u4eab\u81f3\u5fae\u4fe1\u597d\u53cb");
                    return;
                }
                if (AppUtils.getNetworkType(context) == 0) {
                    ToastUtil.showToast("\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc");
                    return;
                }
                shareHelper.shareToWeChat(context,activity.getShareTitle(), activity.getShareContent(), activity.getShareImageUrl(), activity.getShareUrl());

                break;
            case R.id.img_pyq:
                // Same two checks, in the same order, as the previous case, before sharing through
                // shareToWxCircle.
                if (!shareHelper.isWeChatInstalled()) {
                    ToastUtil.showToast("\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff0c\u6682\u4e0d\u80fd\u5206\u4eab\u81f3\u5fae\u4fe1\u597d\u53cb");
                    return;
                }
                if (AppUtils.getNetworkType(context) == 0) {
                    ToastUtil.showToast("\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc");
                    return;
                }
                shareHelper.shareToWxCircle(context, activity.getShareTitle(), activity.getShareContent(), activity.getShareImageUrl(), activity.getShareUrl());

                break;

            case  R.id.img_qq:
                // Only the network check applies here; there is no client check as in the two
                // cases above.
                if (AppUtils.getNetworkType(context) == 0) {
                    ToastUtil.showToast("\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc");
                    return;
                }
                shareHelper.shareToQq(context, activity.getShareTitle(), activity.getShareContent(), activity.getShareImageUrl(), activity.getShareUrl());

                break;

        }
    }



}
