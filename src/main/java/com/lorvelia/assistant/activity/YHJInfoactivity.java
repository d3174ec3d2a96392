/*
 * Shows a single coupon passed in the launching intent, and lets the user save it to favourites or
 * ask for contact by phone. onCreate sets the image loader before bindCouponInfo, which reads the
 * parcelable extra "coupon" and fills the views. The contact button opens dialog 4096, whose
 * confirm listener is given the inflated dialog view. submitPhoneAndContact checks the phoneNumber
 * field and, when it is valid, closes the dialog and starts a ContactSubmitTask on a new thread
 * with handler.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.task.ContactSubmitTask;
import com.lorvelia.bean.Coupon;
import com.lorvelia.util.CheckUtil;
import com.lorvelia.util.FavoriteDao;
import com.lorvelia.util.ImageLoaderHelper;
import com.lorvelia.util.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YHJInfoactivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    public YHJInfoactivity()
    {
        // handler is built before onCreate, so it already exists when a ContactSubmitTask is
        // started.
        handler = new YHJInfoHandler(this);
    }

    private void bindCouponInfo()
    {
        // Requires a Coupon extra under "coupon", since the whole screen is filled from it.
        coupon = (Coupon)getIntent().getExtras().getParcelable("coupon");
        leftButton = (Button)findViewById(R.id.btn_left);
        rightButton = (Button)findViewById(R.id.btn_right);
        titleText = (TextView)findViewById(R.id.title_tv);
        titleText.setText(coupon.getCname());
        rightButton.setText("\u6536\u85CF");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        headImage = (ImageView)findViewById(R.id.iv_info_head);
        nameText = (TextView)findViewById(R.id.tv_info_name);
        activityText = (TextView)findViewById(R.id.tv_info_hd);
        popularityText = (TextView)findViewById(R.id.tv_info_rq);
        contentText = (TextView)findViewById(R.id.tv_info_nr);
        validityText = (TextView)findViewById(R.id.tv_info_yxq);
        contactButton = (Button)findViewById(R.id.btn_info_xz);
        contactButton.setOnClickListener(this);
        addressText = (TextView)findViewById(R.id.tv_info_dz);
        detailText = (TextView)findViewById(R.id.tv_info_jtnr);
        // imageLoader must already be set, which is why onCreate assigns it before calling this
        // method.
        imageLoader.displayImage(coupon.getPhoto(), headImage, ImageLoaderHelper.getDisplayOptions());
        nameText.setText(coupon.getCname());
        activityText.setText(coupon.getTitle());
        popularityText.setText("\u4EBA\u6C14:" + coupon.getViewNum());
        contentText.setText(coupon.getContent());
        validityText.setText("\u6709\u6548\u671F:" + coupon.getStartTime() + "\u81F3" + coupon.getEndTime());
        addressText.setText("\u5730\u5740:" + coupon.getAddress());
        detailText.setText(coupon.getIntroduce());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.btn_left:
            finish();
            break;
        case R.id.btn_right:
            // A positive row id from FavoriteDao.insert counts as saved; any other result shows
            // the second toast.
            if (FavoriteDao.insert(4, coupon, this, "") > 0L)
            {
                new ToastHelper(this, "\u6536\u85CF\u6210\u529F");
                break;
            }
            new ToastHelper(this, "\u5DF2\u6536\u85CF");
            break;
        case R.id.btn_info_xz:
            // showDialog calls onCreateDialog only the first time for an id and reuses that dialog
            // on later calls.
            showDialog(4096);
            break;
        default:
            break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int i)
    {
        // Ids other than 4096 return null, so no dialog appears.
        AlertDialog dialog = null;
        switch (i)
        {
        case 4096:
            View view = LayoutInflater.from(this).inflate(R.layout.yhj_info_alert, null);
            dialog = (new AlertDialog.Builder(this)).setIcon(R.drawable.icon)
                    .setTitle("\u8BF7\u8F93\u5165\u4F60\u7684\u7535\u8BDD").setView(view)
                    .setPositiveButton("\u786E\u5B9A", new PhoneDialogConfirmListener(this, view))
                    .setNegativeButton("\u53D6\u6D88", new PhoneDialogCancelListener(this)).create();
            break;
        default:
            break;
        }
        return dialog;
    }

    final void submitPhoneAndContact()
    {
        // An invalid number keeps the dialog open and shows a toast; only a valid number closes it
        // and sends the request, with the coupon content plus a fixed suffix as the message.
        if (CheckUtil.isPhoneNumber(phoneNumber))
        {
            dismissDialog(4096);
            (new Thread(new ContactSubmitTask(handler, phoneNumber, coupon.getContent() + ",\u8BE6\u8BE2\u5546\u5BB6"))).start();
        } else
        {
            new ToastHelper(this, "\u8BF7\u8F93\u5165\u7535\u8BDD\u53F7\u7801");
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.yhjinfoactivity);
        imageLoader = ImageLoaderHelper.getImageLoader();
        bindCouponInfo();
    }

    private static final int DIALOG_PHONE_INPUT = 4096;
    private Coupon coupon;
    private TextView titleText;
    private Button leftButton;
    private Button rightButton;
    private ImageView headImage;
    private TextView nameText;
    private TextView activityText;
    private TextView popularityText;
    private TextView contentText;
    private TextView validityText;
    private Button contactButton;
    private TextView addressText;
    private TextView detailText;
    private ImageLoader imageLoader;
    Handler handler;
    /**
     * Read by submitPhoneAndContact and checked with CheckUtil.isPhoneNumber before use.
     */
    String phoneNumber;
    EditText phoneInput;
}
