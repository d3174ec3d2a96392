/*
 * Shows and hides loading, network-error and empty overlays for a screen, attaching each layout on
 * first use and toggling its visibility afterwards. A Host decides where views are looked up and
 * added. ActivityHost searches the activity and adds overlays to its content, filling the parent.
 * ViewHost searches one view, adds overlays to the activity behind that view's context and
 * remembers them for later lookups. Each overlay is found by the id it receives when attached.
 */
package com.lorvelia.steward.callback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

import java.util.ArrayList;
import java.util.List;

public class StatusViewManager {

  private Host host;
  /**
   * Applied each time showNetError runs, so set it before that call.
   */
  private View.OnClickListener clickListener;

  public StatusViewManager(Activity activity) {
    host = new ActivityHost(activity);
  }

  public StatusViewManager(View view) {
    host = new ViewHost(view);
  }

  public void showLoading() {
    showStatus(R.id.linear_loading, R.layout.loading_view);
  }

  public void hideLoading() {
    hideStatus(R.id.linear_loading);
  }

  public void showNetError() {
    showStatus(R.id.linear_net_error, R.layout.net_error_view).setOnClickListener(clickListener);
  }

  public View getEmptyView(){
   // Inflates a fresh empty view on each call without attaching it, for callers that place it
   // themselves.
   return  host.inflate(R.layout.empty_view, null);
  }


  public void hideNetError() {
    hideStatus(R.id.linear_net_error);
  }

  public View showEmpty(int iconResId, String content) {
    // Text and icon are set on every call, so a reused overlay shows the latest content.
    View view = showStatus(R.id.linear_empty, R.layout.empty_view);
     TextView contentText= (TextView) view.findViewById(R.id.empty_text);
     ImageView imageView= (ImageView) view.findViewById(R.id.empty_image);
     contentText.setText(content);
     imageView.setImageResource(iconResId);
     return  view;
  }

  public <T extends View> T findView(int viewId) {
    return host.findView(viewId);
  }

  public void setRetryListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  // finds the status view or inflates and attaches it on first use
  private View showStatus(int viewResId, int layoutId) {
    View rv = host.findView(viewResId);
    if (rv == null) {
      rv = host.inflate(layoutId, null);
      // The layout root gets the status id, so later findView and hideStatus calls find this view
      // instead of inflating another.
      rv.setId(viewResId);
      host.addView(rv);
    }

    rv.setVisibility(View.VISIBLE);
    return rv;
  }



  private void hideStatus(int viewId) {
    View rv = host.findView(viewId);
    if (rv != null && rv.getVisibility() == View.VISIBLE) {
      rv.setVisibility(View.GONE);
    }
  }

  public interface Host {
    <T extends View> T findView(int viewResId);

    View inflate(int layoutId, ViewGroup parent);

    void addView(View child);
  }

  public class ActivityHost implements Host {

    private Activity activity;

    public ActivityHost(Activity activity) {
      this.activity = activity;
    }

    @Override public <T extends View> T findView(int viewResId) {
      return (T) activity.findViewById(viewResId);
    }

    @Override public void addView(View child) {
      activity.addContentView(child, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override public View inflate(int layoutId, ViewGroup parent) {
      return View.inflate(activity, layoutId, parent);
    }
  }

  public class ViewHost implements Host {

    private View view;
    // the overlays attached to the activity's content, outside view, where hiding looks for them
    private final List<View> overlays = new ArrayList<>();

    public ViewHost(View view) {
      this.view = view;
    }

    @Override public <T extends View> T findView(int viewResId) {
      View found = view.findViewById(viewResId);
      // Falls back to the remembered overlays only when the view itself lacks the id; the first
      // overlay with a matching id wins.
      for (View overlay : overlays) if (found == null && overlay.getId() == viewResId) found = overlay;
      return (T) found;
    }

    @Override public void addView(View child) {
      Context context = child.getContext();
      // If the context is not an Activity, the overlay is neither attached nor remembered, so it
      // never appears and each show inflates another.
      if (context instanceof Activity) {
        ((Activity) context).addContentView(child, new ViewGroup.LayoutParams(-1, -1));
        overlays.add(child);
      }
    }

    @Override public View inflate(int layoutId, ViewGroup parent) {
      return View.inflate(view.getContext(), layoutId, parent);
    }
  }
}
