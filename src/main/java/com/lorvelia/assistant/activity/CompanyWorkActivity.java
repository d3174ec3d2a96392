/*
 * Shows a grid of a company's case pictures passed in through the launching intent, with a back
 * button and a call button in the title bar. onCreate reads the "subnumber" and "companywork_url"
 * extras before initViews, which uses both. initViews builds pictureNames, an index-aligned list
 * of full-size names derived from each thumbnail name. The grid displays workUrls, and tapping a
 * cell opens BrowsePic with pictureNames and the tapped position. The call button dials a fixed
 * number with subNumber appended and is hidden when subNumber is "0".
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.adapter.CompanyWorkAdapter;
import com.lorvelia.bean.Filename;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ActivityUtil;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 公司工程案例展示
 */
public class CompanyWorkActivity extends BaseActivity implements OnClickListener {
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private GridView gridView;
	private CompanyWorkAdapter pictureAdapter;
	private ArrayList<Filename> workUrls;
	private ArrayList<Filename> pictureNames;
	private String subNumber;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.companyworkactivity);
		imageLoader=ImageLoaderUtil.getImageLoader();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras; otherwise getExtras returns null and this line
		// throws.
		subNumber=bundle.getString("subnumber");
		// Must be non-null, because initViews iterates it.
		workUrls=bundle.getParcelableArrayList("companywork_url");
		initViews();
	}
	
	private void initViews(){
		titleView=(TextView)findViewById(R.id.title_tv);
		leftButton=(Button)findViewById(R.id.btn_left);
		rightButton=(Button)findViewById(R.id.btn_right);
		gridView=(GridView)findViewById(R.id.gv_company);
		
		titleView.setText("客户案例");
		leftButton.setText("公司详情");
		rightButton.setBackgroundResource(R.drawable.btn_call);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		// A subNumber of "0" hides the call button.
		if("0".equals(subNumber)){
			rightButton.setVisibility(View.GONE);
		}
		pictureNames=new ArrayList<Filename>();
		for(Filename workUrl:workUrls){
			String fileName=workUrl.getFileName();
			// Every "_s." is replaced by ".", so "a_s.jpg" becomes "a.jpg"; names without "_s."
			// are kept unchanged.
			String pictureName=fileName.replace("_s.", ".");
			pictureNames.add(new Filename(pictureName));
		}
		// The grid shows the thumbnail list, while pictureNames stays index-aligned with it for
		// the browser.
		pictureAdapter=new CompanyWorkAdapter(this,workUrls,imageLoader);
		gridView.setAdapter(pictureAdapter);
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ActivityUtil.goBack();
			this.finish();
			break;
		case R.id.btn_right:
			// The dialed string is the fixed digits, then "p", then subNumber.
			NetworkUtil.dial("4001234567p"+subNumber, this);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public class ItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle=new Bundle();
			bundle.putParcelableArrayList("filename", pictureNames);
			// The grid position indexes pictureNames directly, because both lists were built in
			// the same order.
			bundle.putInt("position", position);
			bundle.putString("title", "客户案例");
			ActivityNavigator.startActivity(CompanyWorkActivity.this, BrowsePic.class, bundle);
		}
		
	}

}
