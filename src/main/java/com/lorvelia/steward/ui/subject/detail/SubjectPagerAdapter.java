/*
 * Supplies the pages of a subject detail pager: an intro page, one page for each TContent, and a
 * closing list of other subjects. Position 0 is the intro, positions 1 through pageCount are
 * content pages (position i shows pages.get(i - 1)), and pageCount + 1 is the list. For example, 3
 * content pages give a count of 5, with the list at position 4. getItem builds a new fragment and
 * argument bundle on every call, because FragmentStatePagerAdapter may ask for a page again after
 * discarding it.
 */
package com.lorvelia.steward.ui.subject.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvelia.api.entity.subjectDetail.TContent;
import com.lorvelia.api.entity.subjectDetail.TSubjectDetail;
import com.lorvelia.steward.TBaseFragment;
import com.lorvelia.steward.ui.subject.SubjectDetailFirstFragment;
import com.lorvelia.steward.ui.subject.SubjectDetailFragment;
import com.lorvelia.steward.ui.subject.SubjectDetailListFragment;

import java.util.List;

public class SubjectPagerAdapter extends FragmentStatePagerAdapter {

    //pages表示的是中间（除了首页和list）的Fragment List
    private List<TContent> pages;
    //pageCount表示的中间fragment的个数
    private int pageCount;

    private TSubjectDetail detail;

    //首页的fragment
    private SubjectDetailFirstFragment introFragment;


    public SubjectPagerAdapter(FragmentManager fm, List<TContent> pages, TSubjectDetail detail) {
        super(fm);
        this.pages = pages;
        // Counted once here, so later changes to the pages list do not change getCount or the
        // position ranges.
        pageCount = pages.size();
        this.detail = detail;
    }

    @Override
    public Fragment getItem(int i) {
        TBaseFragment fragment;
        Bundle bundle = new Bundle();
        if (i == 0) {  // return introFragment
            introFragment = new SubjectDetailFirstFragment();
            // The intro fragment reads its title, phase and summary from the bundle under these
            // keys.
            bundle.putString("first_title", detail.getTitle());
            bundle.putString("first_num", detail.getPhase());
            bundle.putString("first_dis", detail.getSummary());
            introFragment.setArguments(bundle);
            fragment = introFragment;
        } else if (i <= pageCount && i > 0) {
            // return Subject Detail fragment；
            SubjectDetailFragment subjectDetailFragment = new SubjectDetailFragment();
            // Content positions start at 1, so index i - 1 maps the pager position to the list
            // entry.
            String url = pages.get(i - 1).getImg();
            bundle.putString("page_dis", pages.get(i - 1).getTxt());
            bundle.putString("page_url", url);
            // The total is passed as a string, while the page number is an int from 1 to
            // pageCount.
            bundle.putString("page_total", "" + pageCount);
            bundle.putInt("page_num", i);
            subjectDetailFragment.setArguments(bundle);
            fragment = subjectDetailFragment;
        } else {  // return the subject list fragment
            // Given no arguments; it reads the subject id from its host activity instead.
            SubjectDetailListFragment subjectDetailListFragment = new SubjectDetailListFragment();
            fragment = subjectDetailListFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The two extra pages are the intro at the start and the subject list at the end.
        return pageCount + 2;
    }

    /**
     * Returns the fragment from the most recent getItem(0) call, or null if position 0 has not
     * been created yet.
     */
    public SubjectDetailFirstFragment getIntroFragment() {
        return introFragment == null ? null : introFragment;
    }


}
