/*
 * Grid adapter for a month calendar: each cell shows a day number and its lunar text, taken from a
 * CalendarDate in the list given at construction. Cells outside the shown month are blanked, the
 * cell whose day matches the reference date is tinted, and cells flagged as selected get the green
 * background. The reference date is fixed in the constructor, while selection comes from each
 * entry's own flag, so callers change flags and then redraw.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.entity.CalendarDate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<CalendarDate> mDaysList; //每个月对应的bin
	
	private Drawable selectedBackground;
	private int selectedBackgroundRes;
	
	private CalendarDate mSelectDateEntity;
	@SuppressWarnings("unused")
	private int selectedPosition = -1 ; 
	/**
	 * dateEntity must be non-null, because getView reads its day for every in-month cell.
	 */
	public CalendarAdapter( Context context, List<CalendarDate> daysList, CalendarDate dateEntity) { 
		mContext = context;
		mDaysList = daysList;
		selectedBackground = mContext.getResources().getDrawable(R.drawable.bg_date_green);
		selectedBackgroundRes = R.drawable.bg_date_green;
		this.mSelectDateEntity = dateEntity;
	}
	@Override
	public int getCount() {
		return mDaysList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDaysList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         CalendarDate dayEntity = mDaysList.get(position);
         View dayView = LayoutInflater.from(mContext).inflate(R.layout.calendar_day_info, null, false);
         TextView dayNumberView = (TextView)dayView.findViewById(R.id.txt_day_num);
         TextView dayNongliView = (TextView)dayView.findViewById(R.id.txt_day_nongli);

         dayNumberView.setText(""+dayEntity.getDay());
         dayNongliView.setTextColor(mContext.getResources().getColor(android.R.color.darker_gray));

         Calendar calendar = Calendar.getInstance();
         calendar.setTime(new Date());

         // Out-of-month cells keep their slot in the grid but show no text, so the month's first
         // day still falls under the right weekday.
         if(!dayEntity.isCurrMonthDate()){	//不是当前月显示的日期
        	 dayNumberView.setTextColor(mContext.getResources().getColor(android.R.color.darker_gray));
        	 dayNongliView.setText("");
        	 dayNumberView.setText("");
         }else{//是当前月显示的日期
        	 dayNongliView.setText(""+dayEntity.getChinaDay());
         }

         //是否为当天
         if(dayEntity.getYear() == calendar.get(Calendar.YEAR) && dayEntity.getMonth() == calendar.get(Calendar.MONTH) && dayEntity.getDay() == calendar.get(Calendar.DAY_OF_MONTH)){
         }
         // Only the day field is compared. With reference day 15, the in-month cell for 15 takes
         // main_color, and it turns white when its entry is also selected so it stands out on the
         // green background.
         if(dayEntity.isCurrMonthDate() && dayEntity.getDay() == mSelectDateEntity.getDay()){
        	 dayNumberView.setTextColor(mContext.getResources().getColor(R.color.main_color));
        	 if(dayEntity.getIsSelected()){
        		 dayNumberView.setTextColor(mContext.getResources().getColor(R.color.white));
        	 }
         }
         // 判断是否为最新选择按钮。
         if(dayEntity.getIsSelected()){
        	 dayNumberView.setBackgroundResource(selectedBackgroundRes);
         }else{
        	 // Resource 0 removes any background, which clears a highlight left by an earlier draw
        	 // of this view.
        	 dayNumberView.setBackgroundResource(0);
         }
         return dayView;
    }

}
