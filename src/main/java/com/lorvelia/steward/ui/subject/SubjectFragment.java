package com.lorvelia.steward.ui.subject;

/**
 * The subject list of TSubjectActivity: the list of SubjectListFragment, which tells its
 * TSubjectFragmentListener when it is ready.
 */
public class SubjectFragment extends SubjectListFragment {

    public void setListener(TSubjectFragmentListener listener) {
        setObserver(listener);
    }
}
