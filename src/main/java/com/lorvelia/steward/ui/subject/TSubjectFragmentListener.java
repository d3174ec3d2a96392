package com.lorvelia.steward.ui.subject;

import java.util.Observable;
import java.util.Observer;

/**
 * Loads the first page of TSubjectActivity's subject list once the list is ready, unless the
 * screen is already closing.
 */
public class TSubjectFragmentListener implements Observer {

    private final TSubjectActivity activity;
    private final SubjectFragment fragment;

    public TSubjectFragmentListener(TSubjectActivity activity, SubjectFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!activity.isFinishing()) {
            fragment.refresh();
        }
    }
}
