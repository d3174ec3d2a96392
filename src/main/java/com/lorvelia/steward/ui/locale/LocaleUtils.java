/*
 * Formats locale and diary data for display and keeps a per-user copy of the current locale. The
 * summary builders join price, area, house name and style into one slash-separated string. They
 * show prices of 1000 or more in units of ten thousand (万) and smaller ones in 元, then strip the
 * trailing slash. The show methods render such text into a TextView through Html.fromHtml.
 * loadLocaleDiaries fetches locales asynchronously, and saveLocale stores the first one as JSON
 * under the current user id, which getCachedLocale and getSavedLocale read back. The diary helpers
 * collect lists, count images, sum prices, stamp picture metadata and group pictures by progress.
 */
package com.lorvelia.steward.ui.locale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.locale.TLocaleDetail;
import com.lorvelia.api.entity.locale.TLocaleDiaryParameter;
import com.lorvelia.api.entity.locale.TLocalePic;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.comm.util.PrefsHelper;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.util.DiaryDetailAscComparator;
import com.lorvelia.steward.util.DiaryDetailDescComparator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LocaleUtils {
	/**
	 * HTML color that showProductPrice and showPriceAfterDeduct pass to wrapFontColor for the
	 * numeric part of the price; it is public and non-final, so a reassignment affects all later
	 * calls.
	 */
	public static String highlightColor = "#ff8a00";

	/**
	 * 小区格式化
	 * 
	 * @return java.lang.String
	 * @param details
	 */
	public static String getLocaleSummary(TLocale details) {
		String area = "";
		String houseType = "";
		String price = "";
		if (details.getArea() != null)
			area = "" + String.valueOf(details.getArea());
		if (details.getHouseTypeName() != null)
			houseType = details.getHouseTypeName();
		String style = "";
		// Here the area is parsed with Integer.parseInt, so 89 becomes "89㎡/", while zero or a
		// negative value drops the area segment entirely.
		if (area != null && area.length() > 0) {
			int a = Integer.parseInt(area);
			if (a > 0) {
				area += "㎡/";
			} else {
				area = "";
			}
		}
		if (houseType != null && houseType.length() > 1) {
			houseType += "/";
		} else {
			houseType = "";
		}
		if (details.gettStyles() != null) {
			style = details.getStyleString();
		}
		// 处理价格
		if (details.getProductPrice() != null
				&& details.getProductPrice().length() > 0) {
			price = (details.getProductPrice());
		}
		// Example: "12345" is at least 1000, so it becomes 1.2345, which is formatted with one
		// decimal as "1.2" and shown as "1.2万/"; "850" stays below 1000 and becomes "850.0元/".
		if (price != null && price.length() > 0) {
			float f = Float.parseFloat(price);
			if (f >= 1000) {
				f = f / 10000;
				DecimalFormat df = new DecimalFormat("##0.0");
				price = df.format(f);
				if (f > 0f) {
					price += "万/";
				} else {
					price = "";
				}
			} else {
				DecimalFormat df = new DecimalFormat("##0.0");
				price = df.format(f);
				// The formatted text is parsed again, so a value like 0.04, which formats to
				// "0.0", counts as zero and leaves no price segment.
				if (Float.parseFloat(price) > 0f) {
					price = Float.parseFloat(price) + "元/";
				} else {
					price = "";
				}
			}

		}

		// 组合字符串
		String result = price + area + houseType + style;
		// Segments are joined in the order price, area, house type, style; each of the first three
		// carries its own slash, so when style is empty the one left at the end is cut here.
		if (result != null && result.endsWith("/")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * Same layout as formatDetailSummary, but the caller's prefix takes the place of the price
	 * segment and is joined directly before the area with no separator added; area is parsed as a
	 * float, so 89 shows as "89.0㎡/".
	 */
	public static String formatDetailSummaryWithPrefix(TLocaleDetail details,
			String prefix) {
		// 组合头部信息
		String area = "";
		String houseType = "";
		if (details.getArea() != null)
			area = "" + String.valueOf(details.getArea());
		if (details.getHouseName() != null)
			houseType = details.getHouseName();
		String style = "";
		if (area != null && area.length() > 0) {
			float a = Float.parseFloat(area);
			if (a > 0f) {
				area = a + "㎡/";
			} else {
				area = "";
			}
		}
		// A house name of any non-empty length gets a slash, and an empty or missing name leaves
		// houseType empty.
		if (houseType != null && houseType.length() > 0) {
			houseType += "/";
		}
		if (details.getStyleString() != null) {
			style = details.getStyleString();
		}
		String headerInfo = prefix + area + houseType + style;
		if (headerInfo != null && headerInfo.endsWith("/")) {
			// 去掉最右/
			headerInfo = headerInfo.substring(0, headerInfo.length() - 1);
		}
		return headerInfo;
	}

	/**
	 * Builds the same price/area/house/style string as getLocaleSummary, but from a TLocaleDetail:
	 * area is parsed as a float (89 becomes "89.0㎡/") and the house part comes from getHouseName.
	 */
	public static String formatDetailSummary(TLocaleDetail details) {
		// 组合头部信息
		String area = "";
		String houseType = "";
		String price = "";
		if (details.getArea() != null)
			area = "" + String.valueOf(details.getArea());
		if (details.getHouseName() != null)
			houseType = details.getHouseName();
		String style = "";
		if (area != null && area.length() > 0) {
			float a = Float.parseFloat(area);
			if (a > 0f) {
				area = a + "㎡/";
			} else {
				area = "";
			}
		}
		if (houseType != null && houseType.length() > 0) {
			houseType += "/";
		}
		if (details.getStyleString() != null) {
			style = details.getStyleString();
		}
		// 处理价格
		if (details.getProductPrice() != null
				&& details.getProductPrice().length() > 0) {
			price = details.getProductPrice();
		}
		if (price != null && price.length() > 0) {
			float f = Float.parseFloat(price);
			DecimalFormat df;
			if (f >= 1000) {
				f = f / 10000;
				df = new DecimalFormat("##0.0");
				price = df.format(f);
				if (f > 0f) {
					price = price + "万/";
				} else {
					price = "";
				}
			} else {
				df = new DecimalFormat("##0.0");
				price = df.format(f);
				if (Float.parseFloat(price) > 0f) {
					price = Float.parseFloat(price) + "元/";
				} else {
					price = "";
				}
			}
		}
		String headerInfo = price + area + houseType + style;
		if (headerInfo != null && headerInfo.endsWith("/")) {
			// 去掉最右/
			headerInfo = headerInfo.substring(0, headerInfo.length() - 1);
		}
		return headerInfo;
	}

	/**
	 * Wraps the text in a font tag, which Html.fromHtml renders as colored text; src is inserted
	 * as given.
	 */
	public static String wrapFontColor(String src, String color) {
		src = "<font color='" + color + "'>" + src + "</font>";
		return src;
	}

	/**
	 * Works like formatDetailSummary, but the price shown is the detail's product price minus the
	 * given list's price, and the result is set straight into tv as HTML; neither object is
	 * changed.
	 */
	public static void showPriceAfterDiff(TLocaleDetail details, TList deduct,
			TextView tv) {

		// 组合头部信息
		String area = "";
		String houseType = "";
		String price = "";
		if (details.getArea() != null)
			area = "" + String.valueOf(details.getArea());
		if (details.getHouseName() != null)
			houseType = details.getHouseName();
		String style = "";
		if (area != null && area.length() > 0) {
			float a = Float.parseFloat(area);
			if (a > 0f) {
				area = a + "㎡/";
			} else {
				area = "";
			}
		}
		if (houseType != null && houseType.length() > 0) {
			houseType += "/";
		}
		if (details.getStyleString() != null) {
			style = details.getStyleString();
		}
		// 处理价格
		if (details.getProductPrice() != null
				&& details.getProductPrice().length() > 0) {
			price = details.getProductPrice();
		}
		if (price != null && price.length() > 0) {
			// Example: 12000 minus 2000 gives 10000, shown as "1.0万/"; a zero or negative
			// difference takes the lower branch, fails the positive check and leaves the price
			// segment out.
			float f = Float.parseFloat(price) - Float.parseFloat(deduct.getPrice());
			DecimalFormat df;
			if (f >= 1000) {
				f = f / 10000;
				df = new DecimalFormat("##0.0");
				price = df.format(f);
				if (f > 0f) {
					price = price + "万/";
				} else {
					price = "";
				}
			} else {
				df = new DecimalFormat("##0.0");
				price = df.format(f);
				if (Float.parseFloat(price) > 0f) {
					price = Float.parseFloat(price) + "元/";
				} else {
					price = "";
				}
			}
		}
		String headerInfo = price + area + houseType + style;
		if (headerInfo != null && headerInfo.endsWith("/")) {
			// 去掉最右/
			headerInfo = headerInfo.substring(0, headerInfo.length() - 1);
		}
		tv.setText(Html.fromHtml(headerInfo));
	}

	/**
	 * 判断是否需要更新用户信息
	 * 
	 * @return 是否需要更新
	 */
	public static boolean isUserInfoUpdateNeeded(Context context) {
		// Only the exact string "1" means an update is needed; null or any other value yields
		// false, and calling equals on the literal avoids a null dereference.
		return "1".equals(AppServices.getInstance()
				.getSessionStore(context).getUserSession().getNeedUpdateUserInfo());
	}

	/**
	 * Flattens the lists of all diaries and sums their prices; an entry whose price does not parse
	 * adds nothing.
	 */
	public static float getTotalListPrice(List<TDiaryDetail> diaries) {
		List<TList> deducts = collectDiaryLists(diaries);
		// 遍历所有买材计算总价格
		// 计算总金额
		float totalPrice = 0;
		totalPrice = sumListPrices(deducts);
		return totalPrice;
	}

	public static List<TList> collectDiaryLists(List<TDiaryDetail> diaries) {
		List<TList> deducts = new ArrayList<TList>();
		// Diaries whose list is null are skipped; the result holds references to the same TList
		// objects held by the diaries.
		for (TDiaryDetail diary : diaries) {
			List<TList> lists = diary.getLists();
			if (diary.getLists() != null) {
				deducts.addAll(lists);
			}
		}
		return deducts;
	}

	public static int countDiaryImages(List<TDiaryDetail> diaries) {
		int r = 0;
		// Counts images across diaries; a null image list counts as zero, and an empty input
		// returns 0.
		for (TDiaryDetail diary : diaries) {
			if (diary.getImgs() != null) {
				r += diary.getImgs().size();
			}
		}
		return r;
	}

	public static float sumListPrices(List<TList> lists) {
		int i = 0;
		float r = 0;
		for (TList list : lists) {
			// A null or non-numeric price makes Float.parseFloat throw, and the catch skips that
			// entry so one bad price does not stop the total; for prices "10", "x" and "2.5" the
			// sum is 12.5.
			try {
				i++;
				float p = Float.parseFloat(list.getPrice());
				r += p;
			} catch (Exception e) {
				// 价格无法解析时不计入总金额
			}
		}
		if (i == 0) {
			r = 0;
		}
		return r;
	}

	/**
	 * Copies the owning diary's locale, id, progress id and name, sub-tag name and content onto
	 * each of its pictures; null or empty input and diaries without images are skipped.
	 */
	public static void assignPicInfo(List<TDiaryDetail> diarys, String locale) {
		if (diarys == null || diarys.size() == 0)
			return;
		for (TDiaryDetail dry : diarys) {
			List<TPic> pics = dry.getImgs();
			if (pics == null) {
				continue;
			}
			for (TPic pic : pics) {
				pic.setLocaleId(locale);
				pic.setDiaryId(dry.getId());
				pic.setProgressId(dry.getProgressId());
				pic.setProgressName(dry.getProgressName());
				pic.setSubProgressName(dry.getSubTagName());
				pic.setTitle(dry.getContent());
			}
		}
	}

	/**
	 * 排序日记
	 * 
	 * @param data
	 *            要排序的数据
	 * @param desc
	 *            是否降序
	 */
	public static void sortDiaries(List<TDiaryDetail> data, boolean desc) {
		// Sorts the given list in place; the chosen comparator decides the order.
		if (desc) {
			Collections.sort(data, new DiaryDetailDescComparator());
		} else {
			Collections.sort(data, new DiaryDetailAscComparator());
		}
	}

	/**
	 * 保存小区信息到本地
	 * 
	 * @param locale
	 */
	public static void saveLocale(TLocale locale, Context context) {
		// The JSON is stored under the current user id in the locales preference file, the same
		// key that getCachedLocale and getSavedLocale read.
		PrefsHelper pf = new PrefsHelper(context);
		String json = new Gson().toJson(locale);
		pf.putStringToFile(AppServices.getInstance()
				.getSessionStore(context).getUserSession().getUserId(), json,
				PrefsHelper.localesPrefName);
	}

	/**
	 * 加载小区日记
	 */
	public static void loadLocaleDiaries(final Context context) {
		// Requests the current user's own entries: the locale id comes from the session's live id,
		// owner and uid are both the user id, and type is "1".
		TLocaleDiaryParameter param = new TLocaleDiaryParameter();
		// 请求参数
		param.setLocaleId(AppServices.getInstance().getSessionStore(context).getUserSession()
				.getLiveId());
		// 获取个人内容
		param.setOwnerId(AppServices.getInstance().getSessionStore(context).getUserSession()
				.getUserId());
		param.setUid(AppServices.getInstance().getSessionStore(context).getUserSession()
				.getUserId());
		param.setType("1");
		LiveApi liveApi = new LiveApi();
		// The call is asynchronous and returns at once; only a normal response with at least one
		// locale updates the saved copy, while cache responses and errors are ignored.
		liveApi.listLocales(0, 0, null,
				param, new CallbackListener() {

					@Override
					public void onCacheResponse(TDataResult dataResult) {
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}

					@Override
					public void onResponse(Object response) {
						onDiaryLoaded((TDataResult) response);
					}

					// Only the first locale of the result is saved; a null context or empty data
					// leaves the stored copy as it was.
					public void onDiaryLoaded(TDataResult<List<TLocale>> result) {
						// 获取到小区信息后，更新
						if (context != null && result.getData() != null
								&& result.getData().size()>0) {
							saveLocale(result.getData().get(0), context);
						}
					}
				});
	}

	/**
	 * 获取缓存中的小区日记
	 * 
	 * @param context
	 * @return 本地缓存的数据
	 */
	public static TLocale getCachedLocale(Context context) {
		PrefsHelper pf = new PrefsHelper(context);
		// Reads the JSON written by saveLocale under the current user id; when nothing is stored,
		// this returns null instead of parsing.
		String json = pf.getStringFromFile(AppServices.getInstance()
				.getSessionStore(context).getUserSession().getUserId(),
				PrefsHelper.localesPrefName);
		if (json == null) {
			return null;
		}
		return new Gson().fromJson(json, new TypeToken<TLocale>() {
		}.getType());
	}

	/**
	 * 获取缓存中的小区日记
	 * 
	 * @param context
	 * @return 本地缓存的数据
	 */
	public static TLocale getSavedLocale(Context context) {
		// Reads the same stored entry in the same way as getCachedLocale.
		PrefsHelper pf = new PrefsHelper(context);
		String json = pf.getStringFromFile(AppServices.getInstance()
				.getSessionStore(context).getUserSession().getUserId(),
				PrefsHelper.localesPrefName);
		if (json == null) {
			return null;
		}
		return new Gson().fromJson(json, new TypeToken<TLocale>() {
		}.getType());
	}

	public static void registerDetailReceiver(Context context,
			LocaleDetailBroadCastReciver mLocaleDetailBroadCastReciver) {
		IntentFilter detailFilterIntentFilter = new IntentFilter();
		// The sender must broadcast this exact action. The caller has to unregister the receiver
		// on the same context. The app's own screens send it, so from Android 13 on the receiver
		// is registered as not exported, which Android 14 requires of it.
		detailFilterIntentFilter.addAction("com.lorvelia.localedetail");
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(mLocaleDetailBroadCastReciver, detailFilterIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mLocaleDetailBroadCastReciver, detailFilterIntentFilter);
		}

	}

	/**
	 * Shows the full product price with the number highlighted and the unit and count outside the
	 * color: "23456" with count "7" shows 2.3 in the highlight color followed by "万(7条)". The
	 * price must parse as a float.
	 */
	public static void showProductPrice(TLocaleDetail localeDetail,
			TextView tvTotalPrice) {
		String priceStr;
		float f = Float.parseFloat(localeDetail.getProductPrice());
		DecimalFormat df;
		if (f >= 1000) {
			f = f / 10000;
			df = new DecimalFormat("##0.0");
			priceStr = df.format(f);
			priceStr = wrapFontColor(priceStr, highlightColor);
			priceStr = priceStr + "万";
		} else {
			df = new DecimalFormat("##0.0");
			priceStr = df.format(f);
			priceStr = wrapFontColor("" + priceStr, highlightColor);
			priceStr = priceStr + "元";
		}
		priceStr = priceStr + "(" + localeDetail.getProductNumber() + "条)";
		tvTotalPrice.setText(Html.fromHtml(priceStr));
	}

	/**
	 * Removes one list entry from the totals by subtracting its price, lowering the product count
	 * by one and writing both back into info before display. Example: price "5000", deduct "800"
	 * and count "4" leave info at "4200.0" and "3", shown as 0.4万(3条).
	 */
	public static void showPriceAfterDeduct(TLocaleDetail info,
			TextView tvTotalPrice, TList deduct) {
		String priceStr;

		float f = Float.parseFloat(info.getProductPrice());
		f -= Float.parseFloat(deduct.getPrice());
		info.setProductNumber((Integer.parseInt(info.getProductNumber()) - 1)
				+ "");
		// The price is stored as the float's string form, such as "4200.0", which Float.parseFloat
		// reads back on the next call.
		info.setProductPrice(f + "");

		DecimalFormat df;
		if (f >= 1000) {
			f = f / 10000;
			df = new DecimalFormat("##0.0");
			priceStr = df.format(f);
			priceStr = wrapFontColor(priceStr, highlightColor);
			priceStr = priceStr + "万";
		} else {
			df = new DecimalFormat("##0.0");
			priceStr = df.format(f);
			priceStr = wrapFontColor("" + priceStr, highlightColor);
			priceStr = priceStr + "元";
		}
		priceStr = priceStr + "(" + info.getProductNumber() + "条)";

		tvTotalPrice.setText(Html.fromHtml(priceStr));
	}

	/**
	 * Shows a dialog with a single button, which only dismisses it.
	 */
	public static void showCannotDeleteDialog(Context context) {
		new AlertDialog.Builder(context)
				.setMessage("您的装修日记写得非常好，正在精选日记列表里展示，暂时不能删除哦~")
				.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	public static String getLocaleTitle(TLocale locale) {
		String title = locale.getName();
		// The diary count is appended only when above 5: a locale named "X" with 6 diaries becomes
		// "X(6篇)", and with 5 it stays "X".
		if (locale.getDiaryNum() > 5) {
			title += "(" + locale.getDiaryNum() + "篇)";
		}
		return title;
	}

	/**
	 * Unlike the other methods this is an instance method. It groups the detail's diary pictures
	 * by progress id, orders the groups by numeric id ascending or descending, and numbers the
	 * pictures across the groups.
	 */
	public List<TLocalePic> buildPicLocalePages(TLocaleDetail details,
			boolean desc) {
		List<TLocalePic> tLocalePics = new ArrayList<TLocalePic>();
		List<TDiaryDetail> diarys = details.getDiaryList();

		// 设置有图的日记的位置，每张图片的位置，位置从0开始
		int position = 0;
		int index = 0;
		// The first pass numbers pictures from 0 in diary order and sets each title from its
		// diary's content; the final loop overwrites these positions, while the titles remain.
		for (TDiaryDetail diary : diarys) {
			List<TPic> pics2 = diary.getImgs();
			if (pics2 == null) {
				continue;
			}
			for (TPic tPic : pics2) {
				tPic.setPosition(position++);
				tPic.setTitle(diary.getContent());
			}
		}

		HashMap<Integer, TLocalePic> picProgress = new HashMap<Integer, TLocalePic>();
		// 按进场顺序归类图片
		for (TDiaryDetail dry : diarys) {
			List<TPic> pics = dry.getImgs();
			// 如果有图片，按进场归类
			if (pics != null && pics.size() > 0) {
				// Progress ids must parse as integers. A group's name comes from the first diary
				// seen with that id, and later diaries with the same id append their pictures,
				// which are the same TPic objects the diaries hold.
				if (picProgress.containsKey(Integer
						.parseInt(dry.getProgressId()))) {
					// 如果存在该进场的图片，追加
					TLocalePic pr0 = picProgress.get(Integer.parseInt(dry
							.getProgressId()));
					List<TPic> pics0 = pr0.getPicList();
					pics0.addAll(dry.getImgs());
				} else {
					// 如果不存在该类图片，则添加
					TLocalePic tLocalePic = new TLocalePic(
							dry.getProgressName(), dry.getProgressId());
					List<TPic> pics0 = new ArrayList<TPic>();
					pics0.addAll(pics);
					tLocalePic.setPicList(pics0);
					picProgress.put(Integer.parseInt(dry.getProgressId()),
							tLocalePic);
				}
			}
		}

		// 对进场顺序排序(按hashmap的key）,然后按进场顺序将图片加入结果集合
		Set<Integer> keys = picProgress.keySet();
		Integer[] keysArray = new Integer[keys.size()];
		int index2 = 0;
		Iterator<Integer> ite = keys.iterator();
		while (ite.hasNext()) {
			keysArray[index2] = ite.next().intValue();
			index2++;
		}
		// Keys are sorted numerically because HashMap iteration order is unspecified; ids 10, 2, 7
		// become 2, 7, 10, or 10, 7, 2 when desc is true.
		Arrays.sort(keysArray);

		if (desc) {
			for (int i = keysArray.length - 1; i > -1; i--) {
				tLocalePics.add(picProgress.get(keysArray[i]));
			}
		} else {
			for (int i = 0; i < keysArray.length; i++) {
				tLocalePics.add(picProgress.get(keysArray[i]));
			}
		}
		// Positions run from 0 through the groups in result order, so with groups of 2 and 3
		// pictures the first group gets 0 to 1 and the second 2 to 4, replacing the diary-order
		// numbers.
		Iterator<TLocalePic> iterator2 = tLocalePics.iterator();
		while (iterator2.hasNext()) {
			List<TPic> pics = iterator2.next().getPicList();
			for (TPic tPic : pics) {
				tPic.setPosition(index++);
			}
		}
		return tLocalePics;
	}

}
