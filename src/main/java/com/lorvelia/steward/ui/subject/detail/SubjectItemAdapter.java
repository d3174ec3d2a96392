/*
 * Binds TSubject items into list rows built from adapter_subject_item_b, each showing a picture, a
 * title, description text and a phase number. BaseItemAdapter drives it: createView inflates a
 * row, createViewHolder caches the row's child views, and bindView fills those views for one item.
 */
package com.lorvelia.steward.ui.subject.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.BaseItemAdapter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.TNumView;

import java.util.List;

public class SubjectItemAdapter extends BaseItemAdapter<SubjectItemAdapter.ViewHolder, TSubject> {

    private ImageService imageLoader;
    private List<TSubject> subjects;

    public SubjectItemAdapter(Context context, List<TSubject> subjects) {
        super(context, subjects);
        imageLoader = AppServices.getInstance().getImageService(context);
        this.subjects = subjects;
    }

    @Override
    public ViewHolder createViewHolder(View v, TSubject subject, int index) {
        ViewHolder h = new ViewHolder();
        h.image = (ImageView) v.findViewById(R.id.img_subject);
        h.description = (TextView) v.findViewById(R.id.txt_subject_describe);
        h.title = (TextView) v.findViewById(R.id.txt_subject_title);
        h.numView = (TNumView) v.findViewById(R.id.linear_num);
        return h;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup root, int type) {
        // Inflated without a parent, so the row root's layout_ attributes are not applied.
        View v = inflater.inflate(R.layout.adapter_subject_item_b, null);
        return v;
    }

    @Override
    public void bindView(ViewHolder h, TSubject item, int index) {
        // A light gray placeholder is set first, so a reused row does not keep the previous item's
        // picture while the new one loads.
        h.image.setImageDrawable(new ColorDrawable(0xffe3e3e3));
        imageLoader.display(h.image, item.getFilename());
        h.title.setText(item.getTitle());
        h.description.setText(item.getContent());
        // The phase is passed as a string to TNumView.
        h.numView.setStrNum(item.getPhase());
        // The dimension resolves to pixels for the current density, and the int cast drops any
        // fraction.
        h.numView.setNumMargin((int) getContext().getResources().getDimension(R.dimen.num_margin));

    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView description;
        TNumView numView;

    }
}
