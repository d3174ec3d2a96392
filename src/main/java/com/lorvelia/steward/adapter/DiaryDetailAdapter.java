/*
 * Binds diary entries into a sticky-header list, where each header shows a progress name and a
 * date and each row shows text, tags, like and comment counts, an image grid of up to nine
 * pictures and an optional product list. getView caches child views in a ViewHolder, rebinds every
 * field on each call and passes user actions (edit, delete, resend, like, comment, image, product)
 * to a DiaryActionListener. The edit and suspend flags are pulled from that listener only in
 * notifyDataSetChanged and cached for getView to read. The diary status string switches each row
 * between the normal menu and a sending or send-failed menu.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.emoji.view.EmojiconTextView;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.ui.locale.LocaleUtils;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DiaryDetailAdapter extends BaseAdapter implements OnClickListener, StickyListHeadersAdapter {

	/**
	 * Maps a row position to the bottom edge its view had when last bound; it is written by
	 * getView and exposed for callers outside the adapter.
	 */
	public Map<Integer, Integer> viewBottoms;
	/**
	 * Backing list; positions passed to every callback index into it, so it must not change
	 * between binding and the click.
	 */
	List<TDiaryDetail> diaries;
	LayoutInflater inflater;

	@Override
	public Object getItem(int i) {
		return getDiary(i);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on every call and convertView is ignored, so headers never
		// reuse old views.
		View view = inflater.inflate(R.layout.locale_detaile_diary_item_header, null);
		TextView txt_progress = (TextView) view.findViewById(R.id.txt_progress);
		TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
		txt_progress.setText(diaries.get(position).getProgressName() + "");

		try {
			// getOtime is treated as seconds and multiplied by 1000 for milliseconds; if
			// formatting throws, the time label keeps its layout text.
			txt_time.setText(AppUtils
					.formatChineseDateNoPad(diaries.get(position).getOtime() * 1000L));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Records the progress name of whichever header was bound last, which depends on scroll
		// order rather than on the visible row.
		currentProgressName = diaries.get(position).getProgressName();

		return view;
	}

	/**
	 * Callback contract that receives every user action; canEditDiary and isSuspended are polled
	 * only from notifyDataSetChanged.
	 */
	public interface DiaryActionListener {

		void onEditClick(TDiaryDetail diaryDetail);

		void onResendClick(int position);

		void onDeleteClick(TDiaryDetail diaryDetail);

		void onLikeChanged(boolean isLike, String itemId, int position);

		void onCommentClick(TDiaryDetail diaryDetail);

		void onImageClick(List<TPic> images, int position, ImageView originView,
				ImageView[] imagesLayout);

		boolean canEditDiary();

		boolean isSuspended();

		void onProductClick();
	}

	// Diaries are grouped under headers by the first character of their progress id
	@Override
	public long getHeaderId(int position) {
		// The header id is the hash of the whole progress id string, or 0 when it is null;
		// adjacent rows that yield the same id share one sticky header.
		return diaries.get(position).getProgressId() == null ? 0 : diaries.get(position)
				.getProgressId().hashCode();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getCount() {
		return diaries.size();
	}

	public TDiaryDetail getDiary(int i) {
		return diaries.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the stable id, so ids shift whenever the list is reordered.
		return i;
	}

	/**
	 * Written as a side effect of getHeaderView; it is null until the first header has been bound.
	 */
	public String currentProgressName;

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A view is built and its children are looked up only when nothing is recycled; otherwise
		// the cached holder is reused and every field below is overwritten.
		if (null == view) {
			view = inflater.inflate(R.layout.locale_detaile_diray_item, null);
			viewHolder = new ViewHolder();

			viewHolder.commentText = (TextView) view.findViewById(R.id.txt_comment_num);
			viewHolder.likeText = (TextView) view.findViewById(R.id.txt_like_num);
			viewHolder.deleteText = (TextView) view.findViewById(R.id.txt_delete);
			viewHolder.editText = (TextView) view.findViewById(R.id.txt_edt);
			viewHolder.rejectText = (TextView) view.findViewById(R.id.bohui);
			viewHolder.contentText = (EmojiconTextView) view.findViewById(R.id.txt_content);
			viewHolder.tagText = (TextView) view.findViewById(R.id.tag);
			viewHolder.excellentTag = (TextView) view.findViewById(R.id.jianlitag);
			viewHolder.diaryDeleteText = (TextView) view.findViewById(R.id.txt_diary_delete);
			viewHolder.diaryEditText = (TextView) view.findViewById(R.id.txt_diary_edt);
			viewHolder.resendText = (TextView) view.findViewById(R.id.txt_diary_resend);
			viewHolder.sendFailedText = (TextView) view.findViewById(R.id.txt_sendfaild);
			viewHolder.listLayout = (LinearLayout) view.findViewById(R.id.listlayout);
			viewHolder.imageLayout = (LinearLayout) view.findViewById(R.id.imglayout);
			viewHolder.normalMenu = (LinearLayout) view.findViewById(R.id.normal_menue);
			viewHolder.sendingLayout = (LinearLayout) view.findViewById(R.id.sendinglayout);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Listeners are reattached on every bind so that the closures capture the current position
		// instead of the one the recycled view last showed.
		viewHolder.editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onEditClick(diaries.get(position));
			}
		});
		viewHolder.deleteText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// While the account is suspended, the normal-menu delete shows a dialog instead of
				// calling the listener.
				if (suspended) {
					LocaleUtils.showCannotDeleteDialog(context);
				} else {
					listener.onDeleteClick(diaries.get(position));
				}
			}
		});

		// With no remark the reject line is cleared; otherwise it says the diary was rejected for
		// the quoted reason and asks the user to edit and resubmit.
		if (TextUtils.isEmpty(diaries.get(position).getRemark())) {
			viewHolder.rejectText.setText("");
		} else {
			viewHolder.rejectText.setText("你的日记因为【" + diaries.get(position).getRemark()
					+ "】被驳回，请重新编辑提交");
		}

		// Edit and delete appear only when editing is allowed and the diary has no positive
		// supervisor id; INVISIBLE keeps their space in the layout.
		if (canEdit) {
			if (diaries.get(position).getJianliID() > 0) {

				viewHolder.editText.setVisibility(View.INVISIBLE);
				viewHolder.deleteText.setVisibility(View.INVISIBLE);

			} else {
				viewHolder.editText.setVisibility(View.VISIBLE);
				viewHolder.deleteText.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.editText.setVisibility(View.INVISIBLE);
			viewHolder.deleteText.setVisibility(View.INVISIBLE);
		}

		// A positive supervisor id shows the supervisor-diary tag; otherwise the tag is removed
		// from layout with GONE.
		if (diaries.get(position).getJianliID() > 0) {
			viewHolder.excellentTag.setText("监理日记");
			viewHolder.excellentTag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.excellentTag.setVisibility(View.GONE);
		}

		viewHolder.contentText.setText(diaries.get(position).getContent() + "");

		// A zero or negative like count shows blank text, and a positive count shows the number.
		viewHolder.likeText
				.setText(diaries.get(position).getLikeNumber() <= 0 ? ""
						: diaries.get(position).getLikeNumber() + "");

		// Only exactly zero comments shows blank; other counts get a trailing space, for example 3
		// becomes "3 ".
		viewHolder.commentText
				.setText(diaries.get(position).getCommentNumber() == 0 ? ""
						: diaries.get(position).getCommentNumber() + " ");

		if (diaries.get(position).getSubTagName() == null
				|| TextUtils.isEmpty(diaries.get(position).getSubTagName())) {
			viewHolder.tagText.setVisibility(View.GONE);
		} else {
			viewHolder.tagText.setText(diaries.get(position).getSubTagName() + "");
			viewHolder.tagText.setVisibility(View.VISIBLE);
		}

		// A null or empty product list hides the section, and otherwise it is rebuilt from
		// scratch.
		if (diaries.get(position).getLists() != null && diaries.get(position).getLists().size() > 0) {
			viewHolder.listLayout.setVisibility(View.VISIBLE);
			bindProductList(viewHolder.listLayout, diaries.get(position));
		} else {
			viewHolder.listLayout.setVisibility(View.GONE);
		}

		viewHolder.commentText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final TDiaryDetail diaryDetail = diaries.get(position);
				listener.onCommentClick(diaryDetail);
			}
		});

		// The listener is told the new state (true when liking) before the local flag flips; the
		// icon set further down reflects the flip only when the row is bound again.
		viewHolder.likeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				TDiaryDetail diary = diaries.get(position);
				if (diary.getIsZan().equals("1")) {
					listener.onLikeChanged(false, diary.getId(), position);
					diary.setIsZan("0");
				} else {
					listener.onLikeChanged(true, diary.getId(), position);
					diary.setIsZan("1");
				}
			}
		});

		bindImages(viewHolder.imageLayout, diaries.get(position).getImgs(), diaries.get(position)
				.getId());

		// An isZan value of "1" means liked; bounds must be set because setCompoundDrawables does
		// not size the drawable.
		if (diaries.get(position).getIsZan().equals("1")) {
			Drawable collect = context.getResources().getDrawable(R.drawable.icon_diary_liked);
			collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
			viewHolder.likeText.setCompoundDrawables(collect, null, null, null);
		} else {
			Drawable star = context.getResources().getDrawable(R.drawable.icon_diary_collect);
			star.setBounds(0, 0, star.getMinimumWidth(), star.getMinimumHeight());
			viewHolder.likeText.setCompoundDrawables(star, null, null, null);
		}

		// A freshly inflated view has not been laid out yet, so it records 0 here; recycled views
		// report their previous layout position.
		viewBottoms.put(position, view.getBottom());

		// Status "-1" means sending failed and shows the delete, resend and edit actions; "-2"
		// means still sending and hides them; any other value, including null, shows the normal
		// menu.
		if (diaries.get(position).getStatus() != null
				&& diaries.get(position).getStatus().equals("-1")) {
			viewHolder.normalMenu.setVisibility(View.GONE);
			viewHolder.sendingLayout.setVisibility(View.VISIBLE);
			viewHolder.diaryDeleteText.setVisibility(View.VISIBLE);
			viewHolder.resendText.setVisibility(View.VISIBLE);
			viewHolder.diaryEditText.setVisibility(View.VISIBLE);
			viewHolder.sendFailedText.setText("发送失败");
			viewHolder.diaryEditText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.i("osmd", "编辑");
					listener.onEditClick(diaries.get(position));
				}
			});
			// This delete path calls the listener without checking the suspended flag.
			viewHolder.diaryDeleteText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.i("osmd", "删除");
					listener.onDeleteClick(diaries.get(position));
				}
			});
			viewHolder.resendText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.i("osmd", "重新发送");
					listener.onResendClick(position);
				}
			});
		} else if (diaries.get(position).getStatus() != null
				&& diaries.get(position).getStatus().equals("-2")) {
			// The sending state keeps the failed-menu container but hides its three actions with
			// INVISIBLE, so its layout stays the same size.
			viewHolder.normalMenu.setVisibility(View.GONE);
			viewHolder.sendingLayout.setVisibility(View.VISIBLE);
			viewHolder.diaryDeleteText.setVisibility(View.INVISIBLE);
			viewHolder.resendText.setVisibility(View.INVISIBLE);
			viewHolder.diaryEditText.setVisibility(View.INVISIBLE);
			viewHolder.sendFailedText.setText("发送中");
		} else {
			viewHolder.normalMenu.setVisibility(View.VISIBLE);
			viewHolder.sendingLayout.setVisibility(View.GONE);
		}

		return view;
	}

	private Context context;
	private DiaryActionListener listener;
	/**
	 * Both flags default to false, so edit and delete stay hidden until the first
	 * notifyDataSetChanged.
	 */
	private boolean canEdit;
	private boolean suspended;

	private ImageService imageLoader;
	/**
	 * Side length in pixels of every grid image.
	 */
	private int imageSize;

	/**
	 * The layout holds three rows of three ImageViews; the R.id.tag value on each view is the
	 * index into images passed to onImageClick.
	 */
	public void bindImages(LinearLayout layout, final List<TPic> images, String prefix) {

		// With no images, all three rows and the container are hidden and nothing else is touched.
		if (images == null || images.size() == 0) {
			LinearLayout t = (LinearLayout) layout.findViewById(R.id.simglaout1);
			LinearLayout t2 = (LinearLayout) layout.findViewById(R.id.simglaout2);
			LinearLayout t3 = (LinearLayout) layout.findViewById(R.id.simglaout3);
			t.setVisibility(View.GONE);
			t2.setVisibility(View.GONE);
			t3.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);

		LinearLayout t = (LinearLayout) layout.findViewById(R.id.simglaout1);
		LinearLayout t2 = (LinearLayout) layout.findViewById(R.id.simglaout2);
		LinearLayout t3 = (LinearLayout) layout.findViewById(R.id.simglaout3);
		t.setVisibility(View.VISIBLE);
		t2.setVisibility(View.VISIBLE);
		t3.setVisibility(View.VISIBLE);

		ImageView img1 = (ImageView) t.findViewById(R.id.img1);
		ImageView img2 = (ImageView) t.findViewById(R.id.img2);
		ImageView img3 = (ImageView) t.findViewById(R.id.img3);

		ImageView img4 = (ImageView) t2.findViewById(R.id.img1);
		ImageView img5 = (ImageView) t2.findViewById(R.id.img2);
		ImageView img6 = (ImageView) t2.findViewById(R.id.img3);

		ImageView img7 = (ImageView) t3.findViewById(R.id.img1);
		ImageView img8 = (ImageView) t3.findViewById(R.id.img2);
		ImageView img9 = (ImageView) t3.findViewById(R.id.img3);

		// Views in row-major order: indices 0–2 are row one, 3–5 row two, 6–8 row three.
		ImageView[] imageViews = { img1, img2, img3, img4, img5, img6, img7, img8, img9 };

		// A 12 dp gap converted to pixels for the current screen density.
		final int margin = DensityUtil.dpToPx(12, context.getResources());

		params.topMargin = margin;
		// Hides every view first and sets its index tag, so views left from a previous, larger
		// image set do not stay visible.
		for (int i = 0; i < imageViews.length; i++) {
			ImageView imageView = imageViews[i];
			imageView.setVisibility(View.GONE);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setTag(R.id.tag, i);
		}

		// Exactly four images are laid out 2×2 using the first two cells of rows one and two, with
		// indices 0–3 remapped onto img1, img2, img4 and img5.
		if (images.size() == 4) {

			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			img1.setTag(R.id.tag, 0);
			img2.setTag(R.id.tag, 1);
			img4.setTag(R.id.tag, 2);
			img5.setTag(R.id.tag, 3);

			// Narrowing the array means only these four views get click listeners, and
			// onImageClick receives the four-view array.
			imageViews = new ImageView[] { img1, img2, img4, img5 };
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(imageSize, imageSize);
			params2.leftMargin = margin;
			params2.topMargin = margin;

			img2.setLayoutParams(params2);
			img5.setLayoutParams(params2);
			img1.setTag(R.id.tag, 0);
			img2.setTag(R.id.tag, 1);
			img4.setTag(R.id.tag, 2);
			img5.setTag(R.id.tag, 3);

			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(imageSize, imageSize);
			params3.topMargin = margin;
			img1.setLayoutParams(params3);
			img4.setLayoutParams(params3);

			// A URL starting with "http" loads remotely; any other non-null URL displays the local
			// thumbnail path; a null URL leaves the view as it was.
			if (images.get(0).getUrl() != null) {
				if (images.get(0).getUrl().startsWith("http")) {
					loadImage(img1, images.get(0).getUrl());
					imageLoader.display(img1, images.get(0).getUrl());
				} else {
					loadImage(img1, images.get(0).getThumLocalePath());
					imageLoader.displayLocalWithStyle(img1, images.get(0).getThumLocalePath(), 0);
				}
			}

			if (images.get(1).getUrl() != null) {
				if (images.get(1).getUrl().startsWith("http")) {
					loadImage(img2, images.get(1).getUrl());
					imageLoader.display(img2, images.get(1).getUrl());
				} else {
					loadImage(img2, images.get(1).getThumLocalePath());
					imageLoader.displayLocalWithStyle(img2, images.get(1).getThumLocalePath(), 0);
				}
			}

			if (images.get(2).getUrl() != null) {
				if (images.get(2).getUrl().startsWith("http")) {
					loadImage(img4, images.get(2).getUrl());
					imageLoader.display(img4, images.get(2).getUrl());
				} else {
					loadImage(img4, images.get(2).getThumLocalePath());
					imageLoader.displayLocalWithStyle(img4, images.get(2).getThumLocalePath(), 0);
				}
			}

			if (images.get(3).getUrl() != null) {
				if (images.get(3).getUrl().startsWith("http")) {
					loadImage(img5, images.get(3).getUrl());
					imageLoader.display(img5, images.get(3).getUrl());
				} else {
					loadImage(img5, images.get(3).getThumLocalePath());
					imageLoader.displayLocalWithStyle(img5, images.get(3).getThumLocalePath(), 0);
				}
			}

		} else {

			// Any other count fills cells in order up to nine; for example, five images use row
			// one and the first two cells of row two.
			for (int i = 0; i < images.size() && i < 9; i++) {
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(imageSize,
						imageSize);
				// Cells from index 3 onward sit in row two or three and get the top gap.
				if (i > 2)
					params2.topMargin = margin;
				imageViews[i].setVisibility(View.VISIBLE);
				imageViews[i].setTag(i);
				String url = images.get(i).getUrl();
				if (url != null) {
					if (url.startsWith("http")) {
						loadImage(imageViews[i], images.get(i).getUrl());
						imageLoader.display(imageViews[i], images.get(i).getUrl());

					} else {
						loadImage(imageViews[i], images.get(i).getThumLocalePath());
						imageLoader.displayLocalWithStyle(imageViews[i],
								images.get(i).getThumLocalePath(), 0);
					}
				}
				// The middle column (i % 3 == 1, i.e. cells 1, 4, 7) gets side margins that create
				// both gaps in the row; the outer columns get none.
				if (i % 3 == 1) {
					params2.leftMargin = margin;// 定义子view布局参数
					params2.rightMargin = margin;
					imageViews[i].setLayoutParams(params2);
				} else {
					params2.leftMargin = 0;// 定义子view布局参数
					params2.rightMargin = 0;
					imageViews[i].setLayoutParams(params2);
				}
			}
		}
		// Listeners go on every view in the array, hidden ones included, and read the index tag at
		// click time.
		for (int i = 0; i < imageViews.length; i++) {
			final ImageView imageView = imageViews[i];
			final ImageView[] v = imageViews;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onImageClick(images, (Integer) imageView.getTag(R.id.tag), (ImageView) view, v);
				}
			});
		}
	}

	// Clears a recycled view's old bitmap when it is about to show a different image
	public void loadImage(ImageView imageView, String uri) {
		// The stored URL tag is updated only when a drawable is present, so an empty view keeps
		// its old tag.
		if (imageView.getTag(R.id.tag_url) == null || !imageView.getTag(R.id.tag_url).equals(uri)) {
			if (imageView.getDrawable() != null) {
				imageView.setImageBitmap(null);
				imageView.setTag(R.id.tag_url, uri);
			}
		}
	}

	/**
	 * Rebuilds the product rows each time because the container comes from a recycled view; each
	 * row shows the name, "(brand spec)" and the price prefixed with a yuan sign.
	 */
	public void bindProductList(LinearLayout layout, TDiaryDetail diary) {

		layout.removeAllViews();

		List<TList> lists = diary.getLists();
		LayoutInflater inflater = LayoutInflater.from(context);

		for (int i = 0; i < lists.size(); i++) {
			View productView = inflater.inflate(R.layout.diary_list_item, null);
			// Every row after the first gets a 10 dp top gap.
			if (i > 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = DensityUtil.dpToPx(10, context.getResources());
				productView.setLayoutParams(params);
			}

			productView.setBackgroundResource(R.drawable.rect_corner_translate_withe);
			TextView name = (TextView) productView.findViewById(R.id.name);
			TextView brand = (TextView) productView.findViewById(R.id.txt_brand);
			TextView price = (TextView) productView.findViewById(R.id.txt_price);
			productView.setClickable(true);
			name.setText(lists.get(i).getName());
			brand.setText("(" + lists.get(i).getBrand() + " " + lists.get(i).getSpec() + ")");
			price.setText("￥ " + lists.get(i).getPrice());
			// The separator line is shown on all rows except the last.
			if (i != lists.size() - 1) {
				productView.findViewById(R.id.line).setVisibility(View.VISIBLE);
			}
			layout.addView(productView);
			productView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onProductClick();
				}
			});
		}
	}

	/**
	 * super runs first, but the list redraws later on its layout pass, so getView still sees the
	 * refreshed flags.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		canEdit = listener.canEditDiary();
		suspended = listener.isSuspended();
	}

	/**
	 * Caches the child lookups once per inflated row view; it is stored as the view's tag.
	 */
	static class ViewHolder {
		private TextView editText, sendFailedText, deleteText, rejectText, commentText, tagText,
				likeText, resendText, diaryDeleteText, diaryEditText, excellentTag;
		private EmojiconTextView contentText;
		private LinearLayout listLayout, imageLayout, normalMenu, sendingLayout;
	}
}
