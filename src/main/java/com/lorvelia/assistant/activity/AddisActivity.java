/*
 * Shows a company's qualification certificates in a grid, using the certificate list and sub
 * number passed in the launching intent. Each certificate's file name is turned into a full-size
 * image URL up front, and that list is passed to BrowsePic together with the tapped position when
 * a cell is clicked. The header's right button dials a number built from the sub number, and the
 * left button clears the activity stack through ActivityUtil and then finishes.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.adapter.CertificateAdapter;
import com.lorvelia.bean.Certificate;
import com.lorvelia.bean.Filename;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ActivityUtil;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;

import java.util.ArrayList;

public class AddisActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private CertificateAdapter adapter;
	private ArrayList<Certificate> certificates;
	private GridView gridView;
	private String subNumber;
	private ArrayList<Filename> filenames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addisactivity);
		certificates = getIntent().getExtras().getParcelableArrayList("zhengshuList");
		subNumber = getIntent().getExtras().getString("subnumber");
		filenames = new ArrayList<Filename>();
		for (Certificate certificate : certificates) {
			// Every "_s." in the file name is replaced with "." to reach the large image, so
			// a_s.jpg becomes a.jpg before being appended to the fixed base path; names without
			// the marker are kept as they are.
			filenames.add(new Filename("http://pic.decorhome.example/c_zhengshu/" + certificate.getFileName().replace("_s.", ".")));
		}
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView.setText("公司资质");
		leftButton.setText("公司详情");
		rightButton.setBackgroundResource(R.drawable.btn_call);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// A sub number of "0" hides the call button, so no dial can be started for it.
		if ("0".equals(subNumber)) {
			rightButton.setVisibility(View.GONE);
		}
		gridView = (GridView) findViewById(R.id.gv_addis);

		// With no certificates a toast is shown and no adapter is set, so the grid stays empty and
		// has no click listener.
		if (certificates == null || certificates.isEmpty()) {
			new ToastUtil(this,"资质证书尚未上传");
			return;
		} else {
			adapter = new CertificateAdapter(this, certificates);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new PictureClickListener());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ActivityUtil.clearStack();
			finish();
			break;

		case R.id.btn_right:
			// The sub number is appended after a 'p' to the fixed number before dialing.
			NetworkUtil.callPhone("4001234567p" + subNumber, this);
			break;
		}
	}

	public class PictureClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("filename", filenames);
			bundle.putString("title", "公司资质");
			// position indexes both the grid and filenames, because filenames was built in the
			// same order as certificates.
			bundle.putInt("position", position);
			ActivityNavigator.navigate(AddisActivity.this, BrowsePic.class, bundle);
		}
	}
}
