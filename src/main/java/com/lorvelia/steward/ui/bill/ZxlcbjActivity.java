/*
 * Collects a home-renovation quote request from a form and posts it to a server as a single
 * request. Tapping a row opens a bottom wheel picker that writes both the row's label and a
 * numeric id into fields of the activity. The submit button reads those fields when the request is
 * built, so the ids hold defaults until a picker changes them. Validation is done in order: area,
 * then status, then a phone number in a dialog. A progress dialog stays up until one of the three
 * request callbacks closes it.
 */
package com.lorvelia.steward.ui.bill;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lorvelia.api.entity.filter.TFilterCollection;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.wheelview.OnWheelChangedListener;
import com.lorvelia.steward.custom.wheelview.WheelAdapter;
import com.lorvelia.steward.custom.wheelview.WheelView;
import com.lorvelia.steward.entity.bean.ApiError;
import com.lorvelia.steward.entity.bean.City;
import com.lorvelia.steward.entity.bean.FTWFileter;
import com.lorvelia.steward.entity.bean.Province;
import com.lorvelia.steward.entity.bean.SerchFilter;
import com.lorvelia.steward.util.AppConstants;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ConfigCache;
import com.lorvelia.steward.util.a.RequestCallback;
import com.lorvelia.steward.util.a.RequestParams;
import com.lorvelia.steward.util.a.RequestSender;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each picker listener writes straight into these fields, so the fields are the only state shared
 * between the pickers and the submit step.
 */
public class ZxlcbjActivity extends FragmentActivity implements View.OnClickListener{
	private String zxztid;//装修状态
	/**
	 * Display words for the room counts, with index 0 of each picker array as the default; each
	 * one is kept in step with fid, sid, tid or wid.
	 */
	private String fstr="一房";
	private String sstr="一厨";
	private String tstr="一厅";
	private String wstr="一卫";
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout3;
	private RelativeLayout relativeLayout4;
	private RelativeLayout relativeLayout5;
	private RelativeLayout relativeLayout6;
	private RelativeLayout relativeLayout7;
	private ImageView btn_left;
	private TextView btn_right;
	private TextView title_tv;
	private TextView fangxing;
	private TextView level;
	private TextView fangtingwei;
	private TextView location;
	private TextView style;
	private TextView status;
	private EditText areaedit;
	private String[] datas;
	private TFilterCollection filterCollection;
	private String[] provincenames;
	private String[] citynames;
	private String styleid="13";
	private String fid="1";//房间
	private String tid="1";//客厅
	private String wid="1";//卫生间
	private String areaid;//面积id
	private String provinceid="14";//省份id
	private String hxid="1";//户型id
	private String dcid="1"; //档次id
	private String sid="1"; //厨房
	private String levelid;
	private String cityid="130"; //城市id
	private String phonenumber;
	private String area;//面积
	private TextView city;
	/**
	 * Tags passed to ShowDialog to pick which id field its wheel updates; ShowDialog checks only
	 * STYLE_TYPE, HXID, DCID and ZXZTID.
	 */
	private int STYLE_TYPE=1;
	private int FID=2;
	private int TID=3;
	private int WID=4;
	private int AREAID=5;
	private int PID=6;
	private int CITYID=7;
	private int HXID=8;
	private int LEVELID=9;
	private int DCID=10;
	private int SID=11;
	private int ZXZTID=12;
  /**
   * The title bar is turned off before setContentView, because a window feature cannot be
   * requested once content is set.
   */
  @Override
protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.zxlcbjactivity);
	init();
}
  private void init(){
	  // The filter collection is cached here but not read anywhere else in this class.
	  filterCollection= ConfigCache.getInstance().getFilterCollection(this);
	  pdlog=new ProgressDialog(this);
	  pdlog.setMessage("正在提交...");
	  btn_left=(ImageView)findViewById(R.id.btn_left);
	  btn_right=(TextView)findViewById(R.id.btn_right);
	  title_tv=(TextView)findViewById(R.id.title_tv);
	  title_tv.setText(R.string.zxlcbj);
	  btn_right.setText("获取报价");
	  btn_left.setOnClickListener(this);
	  btn_right.setOnClickListener(this);
	  relativeLayout2=(RelativeLayout)findViewById(R.id.mx_relativeLayout2);
	  relativeLayout3=(RelativeLayout)findViewById(R.id.mx_relativeLayout3);
	  relativeLayout4=(RelativeLayout)findViewById(R.id.mx_relativeLayout4);
	  relativeLayout5=(RelativeLayout)findViewById(R.id.mx_relativeLayout5);
	  relativeLayout6=(RelativeLayout)findViewById(R.id.mx_relativeLayout6);
	  relativeLayout7=(RelativeLayout)findViewById(R.id.mx_relativeLayout7);
	  relativeLayout2.setOnClickListener(this);
	  relativeLayout3.setOnClickListener(this);
	  relativeLayout4.setOnClickListener(this);
	  relativeLayout5.setOnClickListener(this);
	  relativeLayout6.setOnClickListener(this);
	  relativeLayout7.setOnClickListener(this);
	  fangxing=(TextView)findViewById(R.id.item_et_hx);
	  level=(TextView)findViewById(R.id.item_et_zxdc);
	  fangtingwei=(TextView)findViewById(R.id.item_et_ftw);
	  location=(TextView)findViewById(R.id.item_et_zxlocation);
	  style=(TextView)findViewById(R.id.item_et_zxfg);
	  areaedit=(EditText)findViewById(R.id.item_et_symj);
	  status=(TextView)findViewById(R.id.item_et_zxstatus);
	  // Limits input to digits, so the area value sent later is a plain number string.
	  areaedit.setKeyListener(new NumericKeyListener());
	  // Builds the combined label from the defaults in the order rooms, halls, kitchens, baths.
	  fangtingwei.setText(fstr + tstr + sstr + wstr);
	  style.setText("简约");
  }
  /**
   * One dialog is reused for every submission; it is shown before the request and dismissed in
   * each callback.
   */
  private ProgressDialog pdlog;
 /**
  * Handles the back button, the submit button and the six picker rows, each identified by its view
  * id.
  */
 @Override
public void onClick(View v) {
	switch (v.getId()){
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// Area is checked first, so the phone dialog never opens without an area.
			if(areaedit.getText().toString().equals("")){
				Toast.makeText(this,"请输入面积",Toast.LENGTH_LONG).show();
				return;
			}
			// The status text starts as the layout prompt; opening the status picker replaces it,
			// so this check passes only after that row has been tapped.
			if(status.getText().toString().equals("选择你的装修状态")){
				Toast.makeText(this,"请请选择装修状态",Toast.LENGTH_LONG).show();
				return;
			}
			// The phone number is entered in a dialog built in code rather than in the layout; the
			// params below are set but never attached to the view.
			final EditText phoneEdit=new EditText(this);
			phoneEdit.setHint("请输入您接收报价的手机号码");
			phoneEdit.setHintTextColor(Color.parseColor("#a19e9e"));
			phoneEdit.setKeyListener(new NumericKeyListener());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
			params.leftMargin=10;
			params.rightMargin=10;
			new AlertDialog.Builder(this).setView(phoneEdit).setTitle("报价将以短信发送到您手机上")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// An empty number and a number that fails AppUtils.isMobileNumber each
							// show a toast, and the request is not sent.
							if(phoneEdit.getText().toString().equals("")){
								Toast.makeText(ZxlcbjActivity.this, "请输入电话",Toast.LENGTH_LONG).show();
							}else if(!AppUtils.isMobileNumber(phoneEdit.getText().toString())){
								Toast.makeText(ZxlcbjActivity.this, "请输入正确的电话号码",Toast.LENGTH_LONG).show();
							}else{
							if(areaedit.getText()==null)
							{Toast.makeText(ZxlcbjActivity.this,"请输入面积",Toast.LENGTH_LONG).show();
							}else {
								MobclickAgent.onEvent(ZxlcbjActivity.this,"zxlc_znbj_click_getbj");
							  // Every id is read here at send time, so the request carries
							  // whatever the pickers last wrote or the field defaults.
							  RequestParams rp=new RequestParams();
							  rp.put("url","http://www.homeapp.example/mobileapp/zxhelper.php?action=setbaojia");
							  rp.put("post","post");
							  rp.put("uid",AppServices.getInstance().getSessionStore(ZxlcbjActivity.this).getUid());
							  rp.put("roomtype",hxid);
							  // Sent in the order rooms, kitchens, halls, baths; for example three
							  // rooms, one kitchen, two halls and one bath give "3,1,2,1".
							  rp.put("ftw",fid+","+sid+","+tid+","+wid);
							  rp.put("area",areaedit.getText().toString());
							  rp.put("level",dcid);
							  rp.put("style",styleid);
							  rp.put("phone",phoneEdit.getText().toString());
							  rp.put("province",provinceid);
							  rp.put("city",cityid);
                              rp.put("source","1");
                                rp.put("ptag", "30032_4_3_3");
							  // The displayed status text is sent, not zxztid.
							  rp.put("status",status.getText().toString());
							  pdlog.show();
								MobclickAgent.onEvent(ZxlcbjActivity.this,"zhinengbaojia");
								// Each callback dismisses pdlog, so a failed request does not
								// leave the progress dialog on screen.
								new RequestSender().send(rp, new RequestCallback() {
									@Override
									public void onError(Exception e) {
										Toast.makeText(ZxlcbjActivity.this,"网络不佳，请稍后再试",Toast.LENGTH_LONG).show();
										pdlog.dismiss();
									}
									@Override
									public void onApiError(ApiError error) {
										pdlog.dismiss();
										Toast.makeText(ZxlcbjActivity.this,"获取报价失败，请稍后再试",Toast.LENGTH_LONG).show();
									}
									@Override
									public void onSuccess(JSONObject data) {
										pdlog.dismiss();
										Toast.makeText(ZxlcbjActivity.this,"报价已生成，请注意查收短信！",Toast.LENGTH_LONG).show();
									}
								},ZxlcbjActivity.this);
									dialogInterface.dismiss();
							}}}})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}}).create().show();
			break;
		case R.id.mx_relativeLayout2:
			hidsoftkeybord();
			// Every picker row hides the soft keyboard first so the bottom popup is not covered by
			// it.
			ShowDialog("请选择户型", R.array.select_dialog_huxing, relativeLayout4, fangxing,null,HXID);
			break;
		case R.id.mx_relativeLayout3:
			hidsoftkeybord();
			showfourdialog(fangtingwei, relativeLayout3);
			break;
		case R.id.mx_relativeLayout4:
			hidsoftkeybord();
			ShowDialog("档次", R.array.select_dialog_dangci, relativeLayout4, level,null,DCID);
			break;
		case R.id.mx_relativeLayout5:
			hidsoftkeybord();
			// Copies the shared filter list and drops its first entry, so wheel index i maps to
			// stys index i, which is filters index i+1; styleid is then read from stys.
			stys=new ArrayList<SerchFilter>();
			stys.addAll(TApplication.filters);
			stys.remove(0);
			String[] str = new String[stys.size()];
			for(int i=0;i<stys.size();i++)
			{str[i]=stys.get(i).name;
			}
			ShowDialog("风格", 0, relativeLayout6, style,str,STYLE_TYPE);
		
			break;
		case R.id.mx_relativeLayout6:
			hidsoftkeybord();
			showlocationpiker(location, relativeLayout6);
		     break;
		case R.id.mx_relativeLayout7:
			hidsoftkeybord();
			String[] zxzts=this.getResources().getStringArray(R.array.popu_zxzt_array);
			// Sets the first status before the picker opens, because the wheel starts at index 0
			// and fires no change for the item already shown.
			zxztid=zxzts[0];
			status.setText(zxzts[0]);
			ShowDialog("装修状态", R.array.popu_zxzt_array, relativeLayout6, status,null,ZXZTID);
						break;
		}
	}
	int index;
	List<SerchFilter> stys;
		//显示单选的弹出框 
		void ShowDialog(String str,int arrayid,View view,final TextView view1,String[] strs,final int arrayACTICON)
		{
			// A non-null strs array takes priority over the resource id, which is why the style
			// call passes 0 as arrayid.
			if(strs!=null)
			{ datas=strs;
			}else
			{datas=this.getResources().getStringArray(arrayid);
			}
			View v=LayoutInflater.from(this).inflate(R.layout.onepikerpopuwindow, null);
			WheelView wheelView=(WheelView)v.findViewById(R.id.onpiker);
			wheelView.setAdapter(new WheelAdapter<String>(datas));
			wheelView.addChangingListener(new OnWheelChangedListener() {
	
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// The label shows the chosen text; the tag picks the field to update, with a
					// 1-based id for layout and grade (index 0 gives "1") and the filter's own id
					// for style.
					view1.setText(datas[newValue]);
					if(arrayACTICON==STYLE_TYPE)
					{
						styleid=stys.get(newValue).getId()+"";
					}
					if(arrayACTICON==HXID)
					{hxid=newValue+1+"";
					}
					if(arrayACTICON==DCID)
					{dcid=newValue+1+"";
					}
					if(arrayACTICON==ZXZTID)
					{zxztid=datas[newValue];
					}
				}
			});
			// Passing false makes the popup unfocusable, so it does not take input focus from the
			// activity.
			PopupWindow popupWindow = new PopupWindow(v,LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, false);
			// 需要设置一下此参数，点击外边可消失
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 设置点击窗口外边窗口消失
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.showAtLocation(view,
					Gravity.BOTTOM, 0, -AppConstants.maxWidth );
		}
					
		/**
		 * Shows a list dialog with two unchecked FTWFileter entries, using the same layout as the
		 * four-wheel picker.
		 */
		public void showdialog()
		{ 
			View x = LayoutInflater.from(this).inflate(R.layout.threepikerpopuwindow, null);
            ListView list=(ListView)x.findViewById(R.id.mlist);
		    List<FTWFileter> fils=new ArrayList<FTWFileter>();
			fils.add(new FTWFileter(0, "阳台",false));
			fils.add(new FTWFileter(0, "厨房",false));
			FilterListAdapter adapter = new FilterListAdapter(fils,this);
			list.setAdapter(adapter);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setView(x);
	        AlertDialog alert=builder.create();
	        alert.show();
		}
		//显示四个数的dialog
	public void showfourdialog(final TextView v,View view)
	{   
		// Index i of each array matches the id i+1 stored in the listeners, and every array has
		// five entries, so the ids run from 1 to 5.
		final String[] fang = { "一房","二房","三房","四房","五房"};
		final String[] ting = { "一厅", "二厅","三厅","四厅","五厅"};
		final String[] chu  = { "一厨","二厨","三厨","四厨","五厨"};
		final String[] wei  = { "一卫","二卫","三卫","四卫","五卫"};
		View e=LayoutInflater.from(this).inflate(R.layout.threepikerpopuwindow, null);
		WheelView wi1=(WheelView)e.findViewById(R.id.passw_1);
		WheelView wi2=(WheelView)e.findViewById(R.id.passw_3);
		WheelView wi3=(WheelView)e.findViewById(R.id.passw_2);
		WheelView wi4=(WheelView)e.findViewById(R.id.passw_4);
		wi1.setAdapter(new WheelAdapter<String>(fang));
		wi2.setAdapter(new WheelAdapter<String>(chu));
		wi3.setAdapter(new WheelAdapter<String>(ting));
		wi4.setAdapter(new WheelAdapter<String>(wei));
	    // Each wheel updates its own id and word, then rebuilds the whole label; picking index 2
	    // on the rooms wheel sets fid to "3" and fstr to "三房".
	    wi1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				fid=newValue+1+"";
				fstr=fang[newValue];
				v.setText(fstr + tstr + sstr + wstr);
			}
		});
	    wi2.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				sid=(newValue+1)+"";
			   sstr=chu[newValue];
			   v.setText(fstr+tstr+sstr+wstr);
			}
		});
	    wi3.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tid=newValue+1+"";
				tstr=ting[newValue];
				v.setText(fstr + tstr + sstr + wstr);
			}
		});
	    wi4.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wid=newValue+1+"";
				wstr=wei[newValue];
			    v.setText(fstr+tstr+sstr+wstr);
			}
		});
	    // The wheels are restored from the saved words, so reopening the picker shows the previous
	    // choice.
	    wi1.setCurrentItem(this.getindex(fang, fstr));
		wi2.setCurrentItem(getindex(chu, sstr));
		wi3.setCurrentItem(getindex(ting, tstr));
		wi4.setCurrentItem(getindex(wei, wstr));
	    PopupWindow popupWindow = new PopupWindow(e,LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(view, Gravity.BOTTOM,0, -AppConstants.maxWidth);
	}
	/**
	 * A linear search that returns the index of the first match, or 0 when mstr is absent, so an
	 * unknown word falls back to the first entry.
	 */
	public int getindex(String[] datas,String mstr)
	{  int index=0;
	   for(int i=0;i<datas.length;i++)
	   {if(mstr.equals(datas[i]))
	   {index=i;
	   break;
	   }
	   }
		return index;
	}
	//省市二级联动 
    public  void showlocationpiker(final TextView v,View view)
    {
    	// The province wheel drives the city wheel; both are rebuilt from the parsed data each
    	// time the picker opens.
    	View e=LayoutInflater.from(this).inflate(R.layout.twopikerpopuwindow, null);
		final WheelView wi1=(WheelView)e.findViewById(R.id.province);
		final WheelView wi2=(WheelView)e.findViewById(R.id.city);
		// Province 0's cities fill the city wheel at first, so this code needs at least one
		// province that has at least one city.
		final List<Province> provinces=new BillDataParser().loadProvinces(this);
		provincenames=new String[provinces.size()];
		for(int i=0;i<provincenames.length;i++)
		{provincenames[i]=provinces.get(i).getProvincename();
		}
		wi1.setAdapter(new WheelAdapter<String>(provincenames));
		final List<City> citys=provinces.get(0).getCity();
		citynames=new String[citys.size()];
		for(int i=0;i<citys.size();i++)
		{citynames[i]=citys.get(i).cityname;
		}
		wi2.setAdapter(new WheelAdapter<String>(citynames));
		// A province change rebuilds citynames and resets the city wheel to index 0, and stores
		// that first city's id together with the province id.
		wi1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				final Province province= provinces.get(newValue);
				final List<City> cities=province.getCity();	
				citynames=new String[cities.size()];
				for(int i=0;i<citynames.length;i++)
				{citynames[i]=cities.get(i).cityname;
				}
				v.setText(province.getProvincename()+cities.get(0).getCityname());
				wi2.setAdapter(new WheelAdapter<String>(citynames));
				wi2.setCurrentItem(0);
				cityid=cities.get(0).getCityid();
				provinceid=province.getProvinceid();
		}});
		// The province is read from wi1's current item, so the city id always comes from the
		// province the wheel currently shows.
		wi2.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				v.setText(provinces.get(wi1.getCurrentItem()).getProvincename()+citynames[newValue]);
				cityid=""+provinces.get(wi1.getCurrentItem()).getCity().get(newValue).getCityid();
			}});
	    PopupWindow popupWindow = new PopupWindow(e,LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		// The background drawable lets outside touches close the popup, as the other pickers
		// explain.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(view, Gravity.BOTTOM,0, -AppConstants.maxWidth);
    }

	//隐藏软键盘
	public void hidsoftkeybord(){
		// Uses the area field's window token, which belongs to this activity's window, so the
		// keyboard is hidden whichever field has focus.
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(areaedit.getWindowToken(),0);
	}
	/**
	 * The analytics and push SDK calls are paired between onResume and onPause, so each SDK sees
	 * when the screen becomes active and when it stops.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
