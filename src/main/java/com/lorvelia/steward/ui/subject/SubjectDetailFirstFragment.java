/*
 * Shows the first page of a subject detail, with title, description and number read from the
 * fragment arguments "first_title", "first_dis" and "first_num" once the view exists. A page-key
 * text view either forwards clicks to a PageKeyClickListener or is hidden, depending on the stored
 * "SUBJECT_SHOW_NUM" preference.
 */
package com.lorvelia.steward.ui.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseFragment;
import com.lorvelia.steward.custom.TNumView;
import com.lorvelia.steward.util.PreferenceHelper;

public class SubjectDetailFirstFragment extends TBaseFragment {
	private TextView pageKeyView;
	private PageKeyClickListener pageKeyListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_subject_deail_first, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}
	/**
	 * Needs arguments set before the view is created, since getArguments() is dereferenced
	 * directly for all three keys.
	 */
	private void initViews() {
		String title=getArguments().getString("first_title");
		String num=getArguments().getString("first_num");
		String dis=getArguments().getString("first_dis");
		TextView txtTitle=(TextView) findView(R.id.txt_title);
		TextView txtDis=(TextView) findView(R.id.txt_dis);
		pageKeyView=(TextView) findView(R.id.txt_page_key);
		TNumView tNumView=(TNumView) findView(R.id.id_number);
		tNumView.setStrNum(num);
		tNumView.setNumMargin((int)getResources().getDimension(R.dimen.num_margin));//设置数字左右margin
		txtDis.setText(dis);
		txtTitle.setText(title);
		// Only a stored value of 0, which is also the default when nothing is stored, keeps the
		// page key clickable; any other value removes it with GONE.
		if (PreferenceHelper.readInt("SUBJECT_SHOW_NUM",0)==0) {
			pageKeyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener is read at click time, so setPageKeyClickListener may be called
					// before or after the view is built.
					if (pageKeyListener!=null) {
						pageKeyListener.onPageKeyClick();
					}
				}
			});
		}else {
			hidePageKey();
		}
	}
	public void setPageKeyClickListener(PageKeyClickListener pageKeyListener) {
		this.pageKeyListener = pageKeyListener;
	}

	 public interface  PageKeyClickListener{
	    void onPageKeyClick();
	}


	/**
	 * pageKeyView is assigned in initViews, so this must only be called after onViewCreated has
	 * run.
	 */
	public void hidePageKey() {
		pageKeyView.setVisibility(View.GONE);
	}

}
