/*
 * Shows one company's comments in a paged list filtered by a comment type, inside a host activity
 * that must be a TBaseActivity. onActivityCreated reads the fragment arguments and builds a
 * CompanyCommentPager whose loader asks CompanyApi for 30 reviews per page. The adapter is built
 * on the pager's item list. The pager also supplies the scroll listener and the footer, and
 * refresh starts the first load. CommentListCallback receives the load events and attaches the
 * shared empty view once loading finishes.
 */
package com.lorvelia.steward.ui.company;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.CompanyApi;
import com.lorvelia.api.entity.company.TCompanyComment;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.TBaseFragment;
import com.lorvelia.steward.adapter.CompanyDetailCommentAdapter;
import com.lorvelia.steward.callback.FragmentPresenter;
import com.lorvelia.steward.paging.CompanyCommentPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;

public class CompanyCommentFragment extends TBaseFragment {

    private Context context;
    private ImageService locator;
    private CompanyApi companyApi;
    private CompanyCommentPager pageRequest;
    private CompanyDetailCommentAdapter commentAdapter;
    /**
     * companyId and companyName come from the "companyId" and "companyName" arguments. commentType
     * comes from "type"; it is sent to the server as a string and also picks the empty-state text.
     */
    private String companyId , companyName;
    private ListView commentListView;
    private int commentType;
    private CommentListCallback listCallback;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.find_company_comment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        companyApi = new CompanyApi();
        companyId = getArguments().getString("companyId");
        commentType = getArguments().getInt("type");
        companyName = getArguments().getString("companyName");
        locator = AppServices.getInstance().getImageService(context);
        commentListView = (ListView) getView().findViewById(R.id.comment_listview);
        listCallback = new CommentListCallback(this, false);
        // The loader reads companyId and commentType from the fields on every request, so they
        // must be set before refresh. For type 2 and a startPage of 1 the call is
        // getCompanyReviews(true, 1, 30, companyId, "2", "1", callback).
        pageRequest = new CompanyCommentPager(new PagedListLoader.PageLoader() {

            @Override
            public void loadPage(int startPage, boolean allData, CallbackListener callback) {
                companyApi.getCompanyReviews( true , startPage , 30 , companyId
                        , String.valueOf(commentType) , String.valueOf(1) , callback);
            }
        } , listCallback);

        // The adapter is built on the list from pageRequest.getItems() and then registered back
        // with the pager, which ties the pager to the adapter that draws its items.
        commentAdapter = new CompanyDetailCommentAdapter(context, pageRequest.getItems() , locator);
        commentAdapter.setCompanyName(companyName);
        pageRequest.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(pageRequest.createScrollListener());
        // This cast requires the host activity to extend TBaseActivity; any other host throws a
        // ClassCastException here.
        emptyView = ((TBaseActivity) context).getEmptyView();
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_image);
        // Types 1 to 4 each pick their own empty-state string, and any other value falls back to
        // the same text as type 1. For example, type 3 shows R.string.empty_comment_common.
        switch (commentType){
            case 1:
                textView.setText(R.string.empty_comment);
                break;
            case 2:
                textView.setText(R.string.empty_comment_good);
                break;
            case 3:
                textView.setText(R.string.empty_comment_common);
                break;
            case 4:
                textView.setText(R.string.empty_comment_bad);
                break;
            default:
                textView.setText(R.string.empty_comment);
                break;
        }
        imageView.setImageResource(R.drawable.empty_comment);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup)commentListView.getParent()).addView(emptyView);
        // The footer is added before setAdapter, which is the order older ListView versions
        // require for footers.
        commentListView.addFooterView(pageRequest.createFooterView(getActivity()));
        commentListView.setAdapter(commentAdapter);
        pageRequest.refresh();
    }

    /**
     * The class is static, so it holds no implicit reference to the fragment. Each override casts
     * its Object argument to CompanyCommentFragment, so the presenter must pass back the fragment
     * given to the constructor.
     */
    private static class CommentListCallback extends FragmentPresenter {
        public CommentListCallback(CompanyCommentFragment fragment, boolean reuse) {
            super(fragment, reuse);
        }

        /**
         * onFinish and onDataLoaded both end in onCommentListLoaded, so the empty view is attached
         * whichever completion path the presenter takes.
         */
        @Override
        protected void onFinish(Object o) {
            onCommentListLoaded((CompanyCommentFragment) o);
        }

        @Override
        public void onError(Object o, VolleyError error) {
            onLoadError((CompanyCommentFragment) o, error);
        }

        @Override
        public void onResult(Object o, TDataResult result) {
            onCommentsLoaded((CompanyCommentFragment) o, result);
        }

        @Override
        protected void onDataLoaded(TBaseFragment fragment) {
            onCommentListLoaded((CompanyCommentFragment) fragment);
        }

        /**
         * Runs the base onDataLoaded handling first. It then connects the empty view, so ListView
         * shows it only while the adapter has no items.
         */
        protected void onCommentListLoaded(CompanyCommentFragment fragment) {
            super.onDataLoaded(fragment);
            fragment.commentListView.setEmptyView(fragment.emptyView);
        }

        /**
         * onResult and onError override the presenter without calling super and route here. These
         * bodies are empty, so neither event has handling of its own in this class.
         */
        public void onCommentsLoaded(CompanyCommentFragment fragment,
                                     TDataResult<TCompanyComment> result) {
        }

        public void onLoadError(CompanyCommentFragment fragment, VolleyError error) {
        }
    }
}
