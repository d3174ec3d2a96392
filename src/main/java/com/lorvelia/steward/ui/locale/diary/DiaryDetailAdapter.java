/*
 * Supplies group headers for a list of diary entries: each entry's progress id is hashed into a
 * group id, a header view is inflated from a layout, and binding writes the entry's progress name
 * into it. The adapter keeps the list it was given and refills that same list in setDiaryDetails,
 * so a caller holding the reference sees the new items. Binding also records the progress name and
 * the header height in public fields that other code can read.
 */
package com.lorvelia.steward.ui.locale.diary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.a.a.d;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.assistant.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryDetailAdapter implements d {


    private List<TDiaryDetail> diaryDetails;
    private Context context;
    public String progressName;
    public int headerHeight;
    /**
     * Keyed by adapter position and filled as headers bind; nothing in this class removes entries.
     */
    public Map<Integer, String> progressNames = new HashMap<>();

    public DiaryDetailAdapter(List<TDiaryDetail> details, Context context) {
        this.diaryDetails = details;
        this.context = context;
    }

    /**
     * The list is cleared before addAll, so passing this adapter's own list leaves it empty.
     */
    public void setDiaryDetails(List<TDiaryDetail> diaryDetails) {
        this.diaryDetails.clear();
        this.diaryDetails.addAll(diaryDetails);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    // 以完整进度 id 的哈希值作为分组头部的 id
    @Override
    public long a(int position) {
        // The whole progress id is hashed, so ids sharing a first character, such as "12" and
        // "15", land in separate groups.
        return diaryDetails.get(position).getProgressId().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    public DiaryHeaderHolder createHeaderHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without adding it; the caller attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.locale_detaile_diary_item_header, parent, false);
        return new DiaryHeaderHolder(view);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        // The holder must be one created by a(ViewGroup); any other ViewHolder type throws
        // ClassCastException here.
        bindHeader((DiaryHeaderHolder) holder, position);
    }


    public void bindHeader(DiaryHeaderHolder holder, int position) {

        // A position that binds again overwrites its earlier name.
        progressNames.put(position, diaryDetails.get(position).getProgressName());
        // 第一个分组不显示头部
        if (position >= 0 && position != 0) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
        progressName = diaryDetails.get(position).getProgressName();
        holder.titleView.setText(diaryDetails.get(position).getProgressName());
        // getHeight is the last laid-out height, so it is 0 for a header that has not been
        // measured yet.
        headerHeight = holder.itemView.getHeight();
    }


    public static class DiaryHeaderHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public DiaryHeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_progress);
        }
    }
}
