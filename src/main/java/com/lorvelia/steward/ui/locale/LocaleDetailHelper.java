/*
 * Holds the state of one locale detail screen and binds it onto views: the detail object, its
 * click tracker, the diary cache, and a map from creation time to cached diary JSON. syncDiaries
 * merges cached diaries into the locale's diary list and fills diaryJsonMap. deleteDiaryItem later
 * uses that map to find the cache entry to drop. deleteDiary instead asks the server to remove a
 * diary, then updates the list, adapter and screen. The other methods format price and location
 * text, build a summary TLocale and compute picture bounds for the zoom animation.
 */
package com.lorvelia.steward.ui.locale;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.database.entity.TLocation;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.locale.TLocaleDetail;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.adapter.DiaryDetailAdapter;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.callback.LoadingDialog;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.DiaryDataStore;
import com.lorvelia.steward.entity.TDiaryJson;
import com.lorvelia.steward.entity.TPicAnimInfo;
import com.lorvelia.steward.ui.diary.DiaryDateHelper;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 工地贴详情页面的逻辑基类
 *
 */
public class LocaleDetailHelper {

	public TLocaleDetail locale = null;
	public LocaleActionTracker localeTracker;
	public boolean editable;
	public DiaryDataStore<TDiaryJson, TDiaryDetail> diaryStore;
	public Map<Long,TDiaryJson> diaryJsonMap = new HashMap<Long, TDiaryJson>();
	public Context context;






	/**
	 * A null locale leaves the field null, so setLocale must be called before any method that
	 * reads it. editable also serves as the tracker's owner flag. The Activity is kept as the
	 * context for dialogs and session lookups.
	 */
	public LocaleDetailHelper(TLocaleDetail locale,ClickStreamApi clickStreamApi, boolean editable ,Activity context ,int pageType) {
		if (locale != null) {
			this.locale = locale;
		}
		localeTracker = new LocaleActionTracker(editable,pageType);
		diaryStore = AppServices.getInstance().getDiaryCache();
		this.context = context;
		this.editable = editable;

	}

	public TLocaleDetail getLocale() {
		return locale;
	}

	public void setLocale(TLocaleDetail locale) {
		this.locale = locale;
	}

	public boolean isEditing() {
		return editable;
	}


	public void applyDiaryList(List<TDiaryDetail> diaryList, boolean reverse) {
		LocaleUtils.sortDiaries(diaryList, reverse);
	}

	public void prepare(){

	}


	// 显示价格
	public void setPriceText(TextView priceTV) {
		// formatPrice first turns the raw price into a short label such as "1.5万/", and
		// LocaleUtils then builds the summary line from it.
		priceTV.setText(LocaleUtils.formatDetailSummaryWithPrefix(locale, formatPrice(locale.getProductPrice())));
	}


	//位置信息的显示
	public void bindLocationInfo(View communityLayout,View companyLayout,View searchLayout, TextView communityNameTV, TextView companyNameTV, TextView priceTV) {
		// With no community name the row is hidden. When it is shown, it is clickable and shows
		// its arrow only if a latitude is present.
		if (TextUtils.isEmpty(locale.getCommunityName())) {
			communityLayout.setVisibility(View.GONE);
		} else {
			communityLayout.setVisibility(View.VISIBLE);
			if(!"".equals(locale.getLatitude()) && locale.getLatitude() != null) {
				communityLayout.setClickable(true);
				communityLayout.findViewById(R.id.community_left).setVisibility(View.VISIBLE);
			} else {
				communityLayout.setClickable(false);
				communityLayout.findViewById(R.id.community_left).setVisibility(View.GONE);
			}
			communityNameTV.setText(locale.getCityName() + " " + locale.getCommunityName());
		}
		if (TextUtils.isEmpty(locale.getCompanyName())) {
			companyLayout.setVisibility(View.GONE);
		} else {
			
			companyLayout.setVisibility(View.VISIBLE);
			companyNameTV.setText(""+locale.getCompanyName());
			// A company id that is empty, null or "0" hides the arrow with INVISIBLE, which keeps
			// its space, and makes the row unclickable.
			if("".equals(locale.getCompanyId()) || locale.getCompanyId() == null  || "0".equals(locale.getCompanyId())){
				companyLayout.findViewById(R.id.company_left).setVisibility(View.INVISIBLE);
				companyLayout.setClickable(false);
			}else{
				companyLayout.findViewById(R.id.company_left).setVisibility(View.VISIBLE);
				companyLayout.setClickable(true);
			}
		}

		//绑定价格
		if("0".equals(locale.getProductNumber()) || locale.getProductPrice() == null){
			priceTV.setText("0元");
		}else{
			LocaleUtils.showProductPrice(locale, priceTV);
		}


	}
	

	/**
	 * Asks for confirmation, then calls the server delete with the session user id. Only a full
	 * response edits the list; cache and error responses just close the loading dialog.
	 */
	public void deleteDiary(final String diaryId, final TLocaleDetailActivity activity, final LoadingDialog loadingDialog, final DiaryListCallback diarycallback, final List<TDiaryDetail> list, final Object adapter , final RefreshCallback refreshCallback) {
		String msg = "删除后不可恢复，确定删除吗?";
		AppUtils.showConfirmDialog(activity, msg, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadingDialog.show("正在删除");
				AppServices.getInstance().getClickTracker().getApi()
						.onEvent("3001225_7_11_16");
				CallbackListener<String> callbackListener = new CallbackListener<String>() {

					@Override
					public void onResponse(TDataResult<String> response) {
						handleDeleteResult(response);
					}

					@Override
					public void onCacheResponse(TDataResult<String> response) {
						if (activity != null) {
							loadingDialog.dismiss();
						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (activity != null) {
							loadingDialog.dismiss();
						}

					}

					/**
					 * 删除日记返回
					 */
					public void handleDeleteResult(TDataResult<String> response) {
						if (activity != null) {
							loadingDialog.dismiss();
							ToastUtil.showToast("" + response.getData());
							// Removes only the first entry whose id matches, then stops looping.
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getId().equals(diaryId)) {
									list.remove(i);
									break;
								}
							}

							diarycallback.onDiaryListChanged(list);
							notifyAdapterChanged(adapter);
							// The top image is repositioned after the default remove-animation
							// duration, so it is placed after the deleted row has animated out.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									// 设置背景图常显高度
									activity.refreshTopImagePosition();
								}
							}, new DefaultItemAnimator().getRemoveDuration());
							refreshCallback.refreshData();
						}
					}
				};

				LiveApi api = new LiveApi();
				api.deleteDiary(diaryId, AppServices.getInstance().getSessionStore(activity).getUserId(),
						callbackListener);

			}
		});

	}
	
	//删除
	public void notifyAdapterChanged(Object adapter) {
		if (adapter instanceof RecyclerView.Adapter<?>) {
			((RecyclerView.Adapter<?>) adapter).notifyDataSetChanged();
		}
		if (adapter instanceof DiaryDetailAdapter) {
			((DiaryDetailAdapter) adapter).notifyDataSetChanged();
		}
	}
	
	/**
	 * Deletes without a server call: it removes the cache entry, the screen list item and the
	 * locale's own list item.
	 */
	public void deleteDiaryItem(final TDiaryDetail diary,final List<TDiaryDetail> list,final RecyclerView.Adapter adapter,final RefreshCallback refreshCallback){
		String msg = "删除后不可恢复，确定删除吗?";
		AppUtils.showConfirmDialog(context, msg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cache entries are found by matching the JSON creation time, the key syncDiaries
				// stored them under, to the diary's tag time. The loop breaks right after
				// removing, because continuing to iterate a HashMap key set after removing from
				// the map throws ConcurrentModificationException.
				for (long key : diaryJsonMap.keySet()) {
					if(diaryJsonMap.get(key).getCreateTime() == diary.getTagTime()){
						diaryStore.delete(diaryJsonMap.get(key));
						diaryJsonMap.remove(key);
						break;
					}
				}
				
				list.remove(diary);//列表删除
				locale.getDiaryList().remove(diary);//对象删除
				adapter.notifyDataSetChanged();//刷新列表
				refreshCallback.refreshData();

			}
		});
	}

	public void fillFromUser(TUser user) {
		locale.setCompanyName(user.getCompany().getValue());
		locale.setCompanyId(user.getCompany().getTypeId());
		locale.setCommunityId(user.getCommunity().getTypeId());
		locale.setCommunityName(user.getCommunity().getValue());
		locale.setHouseName(user.getHomeType().getValue());
		locale.setArea("" + user.getArea());
		locale.setLatitude(user.getCommunityLatitude());// 修改坐标
		locale.setLongitude(user.getCommunityLongitude());
	}

	/**
	 * A null new-diary image array returns the summary with no new pictures. Otherwise the first
	 * one to three images fill newPic1 to newPic3 in order.
	 */
	public TLocale buildLocale() {
		TLocale temp = new TLocale();
		
		temp.setCoverPhoto(locale.getCoverImage());//封面图
		temp.setViewNum(locale.getViewNumber());//浏览量
		temp.setCommentNum(locale.getCommentNumber());//评论量
		temp.setStyleString(locale.getStyleString());//风格
		temp.setHouseType(locale.getHouseType());//房形
		temp.setDiaryNum(locale.getDiaryNumber());
		
		temp.setLocalid(locale.getId());
		
		if(locale.getNewDiaryimg() == null){
			return temp;
		}
		// 设置新日记图片
		if (locale.getNewDiaryimg().length > 0) {
			temp.setNewPic1(locale.getNewDiaryimg()[0]);
			if (locale.getNewDiaryimg().length > 1) {
				temp.setNewPic2(locale.getNewDiaryimg()[1]);
				if (locale.getNewDiaryimg().length > 2) {
					temp.setNewPic3(locale.getNewDiaryimg()[2]);
				}
			}
		}
		return temp;
	}

	/**
	 * Takes the view's screen bounds and, for a size string like "800*600", stretches entry 2 or 3
	 * to the picture's aspect. Since 800 > 600, entry 2 becomes entry 3 × 800 / 600, so 300
	 * becomes 400 with integer division. A missing size, or one without "*", leaves the bounds as
	 * measured.
	 */
	public static int[] scaleLocations(View view, TPic pic) {
		int[] locations = AppUtils.getViewScreenBounds(view);
		String sSize = pic.getSize();
		if (sSize != null && sSize.contains("*")) {
			String[] sarSize = sSize.split("\\*");
			int picW = Integer.parseInt(sarSize[0]);
			int picH = Integer.parseInt(sarSize[1]);
			if (picW > picH) {
				locations[2] = locations[3] * picW / picH;
			} else {
				locations[3] = locations[2] * picH / picW;
			}
		}
		return locations;
	}

	/**
	 * Parses the size the same way as scaleLocations, but hands the ratio to TPicAnimInfo instead
	 * of applying it to the bounds.
	 */
	public static TPicAnimInfo buildPicAnimInfo(View view, TPic pic) {
		TPicAnimInfo picAnimInfo = new TPicAnimInfo(view.getContext());
		picAnimInfo.setLocations(AppUtils.getViewScreenBounds(view));
		String sSize = pic.getSize();
		if (sSize != null && sSize.contains("*")) {
			String[] sarSize = sSize.split("\\*");
			picAnimInfo.setPicRatio(Integer.parseInt(sarSize[0]), Integer.parseInt(sarSize[1]));
		}
		return picAnimInfo;
	}

	/**
	 * 当前城市是否去过
	 */
	public boolean isCurrentCityVisited() {
		// 检查是否去过
		boolean ifVisited = false;
		// Both names drop every "市" before comparing, so "广州市" matches "广州". The result is true
		// only when the cities match and ifVisit is above zero. With no location, defaultCityName
		// stays null and the result is false.
		String localeCityName = locale.getCityName();
		TLocation location = AppServices.getInstance().getMapService(TApplication.getAppContext()).getLocation();
		String defaultCityName = location == null ? null : location.getCity();
		if (localeCityName != null) {
			if (localeCityName.contains("市")) {
				localeCityName = localeCityName.replace("市", "");
			}
		}
		if (defaultCityName != null) {
			if (defaultCityName.contains("市")) {
				defaultCityName = defaultCityName.replace("市", "");
			}
		}
		if (defaultCityName != null && defaultCityName.equals(localeCityName) && locale.getIfVisit() > 0) {
			ifVisited = true;
		}
		return ifVisited;
	}

	/**
	 * Returns "" for null, empty or non-positive prices. Values of 1000 or more are shown in
	 * ten-thousands with one decimal, so "15000" gives "1.5万/". Smaller positive values keep their
	 * float form, so "500" gives "500.0元/". A non-numeric string makes parseFloat throw
	 * NumberFormatException.
	 */
	public String formatPrice(String price) {
		price = price != null && price.length() > 0 ? price : "";
		if (price != null && price.length() > 0) {
			float fPrice = Float.parseFloat(price);
			if (fPrice >= 1000) {
				float dCurrentPrice = fPrice / 10000;
				DecimalFormat df = new DecimalFormat("##0.0");
				String formate = df.format(dCurrentPrice);
				if (dCurrentPrice > 0) {
					price = formate + "万/";
				} else {
					price = "";
				}
			} else if (fPrice > 0) {
				price = fPrice + "元/";
			} else {
				price = "";
			}
		}
		return price;
	}

	public List<TDiaryJson> getCachedDiaries() {
		return diaryStore.getAll();
	}

	public void syncDiaries() {
		// Cached diaries are merged only when the signed-in user owns the locale; for other users
		// the list is left untouched.
		if (locale.getOwnerId().equals(AppServices.getInstance().getSessionStore(context).getUserId())) {
			if (locale.getDiaryList() == null) {
				locale.setDiaryList(new ArrayList<TDiaryDetail>());
			}
			// 取得缓存数据
			List<TDiaryDetail> cacheList = new ArrayList<TDiaryDetail>();
			List<TDiaryJson> cachedJsons = getCachedDiaries();
			if (cachedJsons != null && cachedJsons.size() > 0) {
				for (TDiaryJson diaryJson : cachedJsons) {
					TDiaryDetail diaryDetail = DiaryDateHelper.toDiaryDetail(diaryJson);
					cacheList.add(diaryDetail);
					// Each cached diary gets status "-2" and is stored in diaryJsonMap under its
					// creation time for deleteDiaryItem. It is also queued as pending if it is not
					// already there.
					diaryDetail.setStatus("-2");
					diaryJsonMap.put(diaryJson.getCreateTime(), diaryJson);
					if (!diaryStore.getPending().contains(diaryJson)) {
						diaryStore.addPending(diaryJson);
					}
					boolean replaced = false;
					// A cached diary with the same id replaces that list entry in place; one with
					// a null id or no match is appended.
					for (int i = 0; i < locale.getDiaryList().size(); i++) {
						if (locale.getDiaryList().size() > i && diaryDetail.getId() != null &&
								locale.getDiaryList().get(i).getId().equals(diaryDetail.getId())) {
							locale.getDiaryList().set(i, diaryDetail);
							replaced = true;
							break;
						}
					}
					if (!replaced) {
						locale.getDiaryList().add(diaryDetail);
					}
				}
			}
		}
	}

	public List<TDiaryDetail> getDiaryList() {
		// With no locale or no list this returns a new empty list, so changes made to it are not
		// kept on the locale.
		return (locale == null || locale.getDiaryList() == null) ? new ArrayList<TDiaryDetail>() : locale
				.getDiaryList();
	}
	
	public interface RefreshCallback{
		public void refreshData();
	}
}
