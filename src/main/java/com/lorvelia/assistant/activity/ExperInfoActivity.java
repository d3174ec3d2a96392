/*
 * Shows one expert's detail page. onCreate reads the Exper extra, binds the views, then starts a
 * LoadExperInfoTask thread with the handler and the expert id. When the handler gets an ExperInfo,
 * it stores it in company, fills the views through bindData, hides the progress frame and shows
 * the scroll view. onClick reads company to pass works, certificates, sub-number and cid to other
 * screens, or opens web forms in PublicSendWebActivity. company stays null until that message
 * arrives, so the head, certificate and service-detail branches check it first.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.task.LoadExperInfoTask;
import com.lorvelia.bean.CompanyProfile;
import com.lorvelia.bean.Exper;
import com.lorvelia.bean.ExperInfo;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.DataLoader;
import com.lorvelia.util.ImageLoaderFactory;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 专家详情
 */
public class ExperInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Shown by bindData when a profile field is the empty string or the whole profile is null.
	 */
	private static final String EMPTY_PLACEHOLDER = "暂不详";
	private Button backButton, collectButton;
	LinearLayout insuranceLayout,siteLayout,certificateLayout;
	private ImageView callImage, headImage;
	private TextView companyNameText, reputationText, viewCountText,guaranteeText;
	private TextView scaleText, serviceText, materialText, contractText,
			addressText, companyIntroText, worksCountText,siteCountText,licenseText;
	private LinearLayout designLayout, quoteLayout;
	private RelativeLayout detailLayout;
	/**
	 * Item passed in by the caller under "exper"; its expert id drives the load, and it is the
	 * object stored when the user collects.
	 */
	private Exper exper;
	FrameLayout progressLayout;
	// 滚动视图
	ScrollView scrollView;
	/**
	 * Null until the handler receives the loaded ExperInfo; click branches that read it depend on
	 * the load having finished.
	 */
	ExperInfo company; // 专家详情
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experinfoactivity);
		// The launching Intent must carry an Exper under "exper"; the cast and the getExpertId
		// call below rely on it.
		exper = (Exper) this.getIntent().getExtras().get("exper");
		/* 初始化界面 */
		initViews();
		// Loading runs off the main thread; the result comes back through handler, which was
		// created on the activity's thread and so updates views there.
		new Thread(new LoadExperInfoTask(
				handler, exper.getExpertId())).start();
	}

	/**
	 * 初始化界面，加载控件
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		collectButton = (Button) findViewById(R.id.btn_collect);
		callImage = (ImageView) findViewById(R.id.btn_call);
		companyNameText = (TextView) findViewById(R.id.tv_company_name); // 专家用户名
		reputationText = (TextView) findViewById(R.id.tv_koubei); // 专家口碑
		viewCountText = (TextView) findViewById(R.id.tv_liulan); // 专家浏览人数
		headImage = (ImageView) findViewById(R.id.iv_exper_head); // 专家头像
		insuranceLayout = (LinearLayout) findViewById(R.id.layout_one1); // 支持装修宝
		siteLayout = (LinearLayout) findViewById(R.id.layout_two1); // 工地查询
		certificateLayout = (LinearLayout) findViewById(R.id.layout_three1); // 营业执照证书信息

		detailLayout = (RelativeLayout) findViewById(R.id.relativelayout); // 服务详情
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		addressText = (TextView) findViewById(R.id.tv_addess); // 服务地址
		guaranteeText = (TextView) findViewById(R.id.tv_zxhfk); // 是否支持装修后付款
		siteCountText = (TextView) findViewById(R.id.tv_gdcg); // 工地参观
		licenseText = (TextView) findViewById(R.id.tv_yyzz); // 营业执照
		scaleText = (TextView) findViewById(R.id.tv_guimo); // 规模
		serviceText = (TextView) findViewById(R.id.tv_zhfw);
		materialText = (TextView) findViewById(R.id.tv_clzl);
		contractText = (TextView) findViewById(R.id.tv_hetong);
		companyIntroText = (TextView) findViewById(R.id.tv_gs);

		worksCountText = (TextView) findViewById(R.id.tv_company);
		quoteLayout = (LinearLayout) findViewById(R.id.right_layout);
		designLayout = (LinearLayout) findViewById(R.id.left_layout);

		backButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		callImage.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		quoteLayout.setOnClickListener(this);
		designLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);
		// The handler hides this frame once data is bound.
		progressLayout = (FrameLayout) findViewById(R.id.mprogress);
	}

	@Override
	public void onClick(View v) {
		// One Intent per click, used only by the web-form branches.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_exper_head: // 专家头像
			// Opens the work gallery only when works exist; before the load finishes, a tap does
			// nothing.
			if (company != null && company.getWorks()!= null && !company.getWorks().isEmpty()) {
				Bundle b_com = new Bundle();
				b_com.putString("subnumber", company.getSubNumber());
				// The cast succeeds only if getWorks returns an ArrayList, which
				// putParcelableArrayList requires.
				b_com.putParcelableArrayList("companywork_url",
						(ArrayList<? extends Parcelable>) company.getWorks());
				ActivityNavigator.start(this, CompanyWorkActivity.class, b_com);
			}
			break;
		case R.id.btn_back: // 返回
			this.finish();
			break;
		case R.id.btn_collect: // 收藏
			MobclickAgent.onEvent(this, "zgs_sc");
			// A positive return from addCollection means a new entry was added; zero or less is
			// reported as already collected.
			if (DataLoader.addCollection(2, exper,
					ExperInfoActivity.this, "1") > 0) {
				new ToastUtil(this, "收藏成功");
			} else {
				new ToastUtil(this, "已收藏");
			}
			break;
		case R.id.btn_call: // 拨打电话
			// Dials the fixed prefix followed by the sub-number, e.g. sub-number "123" gives
			// "4000000000p123".
			NetworkUtil.call("4000000000p" + company.getSubNumber(), this);
			break;
		case R.id.left_layout: // 获取免费设计
			MobclickAgent.onEvent(this, "zgs_mfsj");
			// The three web-form branches differ only in title and the sid query value; each URL
			// ends with FROM_CHANNEL.
			intent.putExtra("title", "获取免费设计");
			intent.putExtra("url","http://decor.example/mobileapp/freeapply.php?sid=78&to8to_from="+ApiUrls.FROM_CHANNEL);
			intent.setClass(ExperInfoActivity.this, PublicSendWebActivity.class);
			startActivity(intent);
			break;
		case R.id.right_layout: // 获取免费报价
			MobclickAgent.onEvent(this, "zgs_mfbj");
			intent.putExtra("title", "获取免费报价");
			intent.putExtra("url","http://decor.example/mobileapp/freeapply.php?sid=79&to8to_from="+ApiUrls.FROM_CHANNEL);
			intent.setClass(ExperInfoActivity.this, PublicSendWebActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_one1: // 装修保
			MobclickAgent.onEvent(this, "zgs_zsb");
			intent.putExtra("title", "获取装修保");
			intent.putExtra("url","http://decor.example/mobileapp/freeapply.php?sid=80&to8to_from="+ApiUrls.FROM_CHANNEL);
			intent.setClass(ExperInfoActivity.this, PublicSendWebActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_two1: // 工地
			// Opens the site list unless the site count is exactly "0"; values such as "00" still
			// open it.
			if (!"0".equals(company.getSiteCount())) {
				Bundle bundle11 = new Bundle();
				bundle11.putString("cid", company.getCid());
				bundle11.putString("subnumber", company.getSubNumber());
				ActivityNavigator.start(this, GongdiActivity.class, bundle11);
			}
			break;
		case R.id.layout_three1: // 营业执照图片
			// Same guard as the head image: company loaded and certificate list non-empty.
			if (company != null && company.getCertificates() != null && !company.getCertificates().isEmpty()) {
				Bundle bundle1 = new Bundle();
				bundle1.putString("subnumber", company.getSubNumber());
				bundle1.putParcelableArrayList(
						"zhengshuList",
						(ArrayList<? extends Parcelable>) company.getCertificates());
				ActivityNavigator.start(this, AddisActivity.class, bundle1);
			}
			break;
		case R.id.relativelayout: // 服务详情
			// Before the load completes there is no ExperInfo to pass, so it toasts and returns.
			if (company == null) {
				new ToastUtil(ExperInfoActivity.this, "暂没有公司详细信息...");
				return;
			}
			Bundle bundle11 = new Bundle();
			// The whole ExperInfo is passed as a Serializable extra.
			bundle11.putSerializable("experInfo", company);
			ActivityNavigator.start(this, AtailsActivity.class, bundle11);
			break;
		default:
			break;
		}
	}

	// 专家详情加载完成后绑定数据并显示
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null obj or any other type is ignored, leaving the progress frame visible.
			if (!(msg.obj instanceof ExperInfo)) {
				return;
			}
			// Stored before binding so that later clicks see the loaded data.
			company = (ExperInfo) msg.obj;
			bindData(company);
			// Visibility is swapped only after every view is filled.
			progressLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * 绑定数据
	 */
	private void bindData(ExperInfo company) {
		// Called only from the handler with the loaded ExperInfo; it sets every bound view from
		// that one object.
		companyNameText.setText(company.getName()); // 企业名称
		// With 3 works the label reads "3张作品", and the first work's file name is loaded into the
		// head image.
		if(company.getWorks() == null || company.getWorks().isEmpty()){ //作品图片
			worksCountText.setText("0张作品");
		}else{
			worksCountText.setText(company.getWorks().size() + "张作品");
			Log.i("osme", "张作品 "+company.getWorks().get(0).getFileName());
			ImageLoaderFactory.getImageLoader().displayImage(company.getWorks().get(0).getFileName(),headImage, ImageLoaderFactory.getDisplayOptions());
		}
		reputationText.setText("口碑值 " +company.getReputation()); // 口碑值
		viewCountText.setText(company.getViewCount()); // 浏览数
		CompanyProfile workAndPrice = company.getProfile();
		if (workAndPrice == null) {
			scaleText.setText(EMPTY_PLACEHOLDER);
			serviceText.setText(EMPTY_PLACEHOLDER);
			materialText.setText(EMPTY_PLACEHOLDER);
			contractText.setText(EMPTY_PLACEHOLDER);
		} else {
			// Only the exact empty string maps to the placeholder; null goes to setText unchanged.
			if ("".equals(workAndPrice.getScale())) {
				scaleText.setText(EMPTY_PLACEHOLDER); // 规模
			} else {
				scaleText.setText(workAndPrice.getScale());
			}
			if ("".equals(workAndPrice.getService())) {
				serviceText.setText(EMPTY_PLACEHOLDER);
			} else {
				serviceText.setText(workAndPrice.getService());
			}
			if ("".equals(workAndPrice.getMaterial())) {
				materialText.setText(EMPTY_PLACEHOLDER); // 材料质量
			} else {
				materialText.setText(workAndPrice.getMaterial());
			}
			if ("".equals(workAndPrice.getContract())) {
				contractText.setText(EMPTY_PLACEHOLDER); // 合同
			} else {
				contractText.setText(workAndPrice.getContract());
			}
		}
		// Same empty-string rule as the profile fields, written with the literal.
		if ("".equals(company.getIntroduction())) {
			companyIntroText.setText("暂不详");
		} else {
			companyIntroText.setText(company.getIntroduction());
		}

		if ("".equals(company.getAddress())) {
			addressText.setText("暂不详");
		} else {
			addressText.setText(company.getAddress());
		}
		// The call button is hidden when the sub-number is "0" and shown for any other value.
		if("0".equals(company.getSubNumber())){ //电话
			callImage.setVisibility(View.GONE);
		}else{
			callImage.setVisibility(View.VISIBLE);
		}
		// Only the flag "1" selects the supported text; any other value, null included, gives the
		// unsupported text.
		if("1".equals(company.getGuaranteeFlag())){ //是否支持装修后付款
			guaranteeText.setText("支持安居装修宝,装修后支付");
		}else{
			guaranteeText.setText("暂时不支持安居装修宝,装修后支付");
		}
		// A site count of "5" shows "5个工地可参观，免费预约".
		siteCountText.setText(company.getSiteCount()+"个工地可参观，免费预约"); //工地
		// Hidden only when the list is non-null and empty; a null or non-empty list sets the
		// certified text without changing visibility.
		if(company.getCertificates()!= null && company.getCertificates().isEmpty()){ //营业执照
			licenseText.setVisibility(View.GONE);
		}else{
			licenseText.setText("营业执照已认证");
		}
	}
}
