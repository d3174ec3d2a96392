/*
 * Builds one row per question from the wd_otheraskitem layout, filling in its title and an "asker
 * | time" line. The row view itself serves as the holder, so each bind looks up its two text views
 * again.
 */
package com.lorvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.Question;
import com.lorvelia.steward.adapter.BaseItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Questions with who asked them and when. The rows have no picture, so the picture loader or
 * settings the callers pass go unused.
 */
public class QuestionAdapter extends BaseItemAdapter<View, Question> {

    public QuestionAdapter(Context context, List<Question> questions, ImageLoader imageLoader) {
        super(context, questions);
    }

    public QuestionAdapter(Context context, List<Question> questions, DisplayImageOptions options) {
        super(context, questions);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        // Inflated against the parent to get layout params but not attached to it; the list
        // attaches the row.
        return inflater.inflate(R.layout.wd_otheraskitem, parent, false);
    }

    @Override
    public View createViewHolder(View convertView, Question item, int position) {
        return convertView;
    }

    /**
     * Name and time are joined by string concatenation, so "u1" and "10:00" give "u1 | 10:00", and
     * a null part shows as the text "null".
     */
    @Override
    public void bindView(View holder, Question item, int position) {
        ((TextView) holder.findViewById(R.id.wd_otheraskitem_title)).setText(item.getTitle());
        ((TextView) holder.findViewById(R.id.wd_otheraskitem_user_time)).setText(item.getUserName() + " | "
                + item.getTime());
    }
}
