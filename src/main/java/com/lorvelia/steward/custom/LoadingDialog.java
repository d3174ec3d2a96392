/*
 * Shows a dialog with an animated loading image and an optional tip text. A tip given before the
 * views exist is stored, then applied in onCreate and again when the dialog shows; once the view
 * exists, setTip updates it at once. The show listener starts the image's AnimationDrawable, and
 * onStop stops it.
 */
package com.lorvelia.steward.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    private TextView tipView;

    private ImageView loadingImage;

    private String tip;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context, int theme, String tip) {
        super(context, theme);
        this.tip = tip;
        // A constructor runs before onCreate, so tipView is still null here and the tip reaches
        // the view through onCreate.
        if (tipView != null)
            tipView.setText(tip);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold a TextView tipTextView and an ImageView img whose drawable is an
        // AnimationDrawable, because onShow and onStop cast that drawable.
        setContentView(R.layout.loading_dialog);
        tipView = (TextView) findViewById(R.id.tipTextView);
        loadingImage = (ImageView)findViewById(R.id.img);

        if (tip != null) {
            tipView.setText(tip);
        }

        // Registered in onCreate, so this replaces any show listener set before the dialog was
        // first created.
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // start the loading animation
                AnimationDrawable anim = (AnimationDrawable) loadingImage
                        .getDrawable();
                if (tip != null) {
                    tipView.setText(tip);
                }
                anim.start();

            }
        });
    }

    public void setTip(String str) {
        tip = str;
        if (tipView != null) {
            tipView.setText(str);
        }

    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // loadingImage is null until onCreate runs. clearAnimation clears a View animation; it
        // does not stop the AnimationDrawable started in onShow; onStop does that.
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (loadingImage != null) {
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
        }
    }
}
