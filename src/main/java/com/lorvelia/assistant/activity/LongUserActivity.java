/*
 * Shows a site contact's name, phone, address and company as read-only fields, and lets a
 * signed-in user replace the head image and upload it. Tapping the head image opens a
 * camera/gallery popup. onActivityResult then stores the raw photo path, encodes it into headUrl,
 * shows a preview and makes the save button visible. Save uploads the encoded file with the user
 * id while a progress dialog is shown. Back returns headUrl with result code 3, which
 * LongPhotoItemActivity reads to show the new image.
 */
package com.lorvelia.assistant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.network.ApiUrls;
import com.lorvelia.assistant.activity.network.FileParam;
import com.lorvelia.assistant.activity.network.UploadClient;
import com.lorvelia.assistant.activity.network.UploadParams;
import com.lorvelia.bean.GongdiInfo;
import com.lorvelia.util.Constants;
import com.lorvelia.util.ImageLoader;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加个人信息Activity
 */

public class LongUserActivity extends BaseActivity implements OnClickListener{

    private TextView titleView;
    private Button leftButton;
    private Button rightButton;

    EditText chEdit;//称呼
    EditText dhEdit;//电话
    EditText addressEdit;//施工地址
    EditText companyEdit;//施工单位
    ImageView headImage;//头像
    PopupWindow popupWindow;
    /**
     * Set only in onActivityResult: the temp capture path for the camera, or the resolved path for
     * a gallery pick.
     */
    String photoPath;//拍照保存在本地Path

    private String userKey;

    /**
     * The encoded copy of photoPath. The back button returns it only when it is non-empty.
     */
    String headUrl;
    ProgressDialog uploadDialog;
    
    /**
     * The handler is built with this activity.
     */
    Handler handler = new UploadHandler(LongUserActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.longuseractivity);
        // getExtras() must not be null, and "key" is read as a String.
        userKey=getIntent().getExtras().getString("key");
        initViews();
        // The dialog is created after initViews, and the save branch shows it just before the
        // upload starts.
        uploadDialog = new ProgressDialog(this);
        uploadDialog.setMessage("正在上传中...");
    }

    private void initViews(){
        titleView=(TextView)findViewById(R.id.title_tv);
        leftButton=(Button)findViewById(R.id.btn_left);
        rightButton=(Button)findViewById(R.id.btn_right);
        leftButton.setText("返回");
        rightButton.setText("保存");
        titleView.setText("用户资料");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        chEdit=(EditText)findViewById(R.id.item_et_ch);
        dhEdit=(EditText)findViewById(R.id.item_et_dh);
        addressEdit=(EditText)findViewById(R.id.item_et_sgdzs);
        companyEdit=(EditText)findViewById(R.id.item_et_sgdw);
        headImage=(ImageView)findViewById(R.id.iv_user_head);
        headImage.setClickable(true);
        headImage.setOnClickListener(this);
        //默认所有编辑框不能在编辑模式
        chEdit.setFocusable(false);
        dhEdit.setFocusable(false);
        addressEdit.setFocusable(false);
        companyEdit.setFocusable(false);

        // Save stays hidden until a camera or gallery result makes it visible, and that is also
        // when photoPath gets set.
        rightButton.setVisibility(View.INVISIBLE);//默认保存按钮不显示

        // The "data" extra must hold a GongdiInfo. A missing extra fails on the next line.
        GongdiInfo gongdiInfo=(GongdiInfo)getIntent().getSerializableExtra("data");
        chEdit.setText(gongdiInfo.getName());
        dhEdit.setText(gongdiInfo.getPhone());
        addressEdit.setText(gongdiInfo.getAddress());
        companyEdit.setText(gongdiInfo.getCompany());

        // A local "head_url" path is decoded without compression. Without it, the image is loaded
        // from the profile's URL through ImageLoader.
        String headPath=getIntent().getStringExtra("head_url");
        if(headPath!=null){
            Bitmap image=BitmapFactory.decodeFile(headPath);
            headImage.setImageBitmap(image);
        }else{
            String imageUrl=gongdiInfo.getHeadUrl();
            ImageLoader.getInstance().display(imageUrl, headImage);
        }
    }

    /**
     * 按钮点击事件
     * @param view
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // With no new image, no result is set, so the caller receives the default result.
                if(headUrl!=null&&!"".equals(headUrl)){
                    Intent intent=new Intent();
                    intent.putExtra("headurl", headUrl);
                    setResult(3, intent);
                }
                finish();
                break;
            case R.id.btn_right:
                //保存信息，上传到服务器
                if(!To8toApplication.getInstance().getUserId().equals("")){
                    UploadParams params = new UploadParams();
                    params.put("url", ApiUrls.UPLOAD_URL);
                    params.put("post", "post");
                    params.put("uid", To8toApplication.getInstance().getUserId());
                    // photoPath is encoded again at save time, and the encoded file is sent as the
                    // "padds" file part together with "url", "post" and "uid".
                    String path = NetworkUtil.encodeImageFile(photoPath,null);
                    params.put("padds", new FileParam(new File(path)));
                    uploadDialog.show();
                    UploadClient uploadClient = new UploadClient();
                    uploadClient.upload(params, new UploadCallback(LongUserActivity.this), LongUserActivity.this);
                }
                break;
            case R.id.iv_user_head:
                if(!To8toApplication.getInstance().getUserId().equals("")){
                    showPopupMenu();
                    popupWindow.showAtLocation(headImage, Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    //设定编辑框的可编辑状态
    private void setEditable(Boolean editable) {
        chEdit.setFocusableInTouchMode(editable);
        dhEdit.setFocusableInTouchMode(editable);
        addressEdit.setFocusableInTouchMode(editable);
        companyEdit.setFocusableInTouchMode(editable);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3023:
                // Only -1 (RESULT_OK) is handled, so a cancelled capture leaves the current image
                // and save state unchanged.
                if (resultCode==-1) {
                    if(NetworkUtil.tempFile!=null&&NetworkUtil.tempFile.exists()){
                        photoPath = NetworkUtil.tempFile.getPath();
                        headUrl = NetworkUtil.encodeImageFile(photoPath,null);
                        // The preview decodes the raw capture, while headUrl holds the encoded
                        // copy.
                        headImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                        rightButton.setVisibility(View.VISIBLE);
                        NetworkUtil.tempFile.deleteOnExit();
                    } else {
                        Toast.makeText(LongUserActivity.this, "拍照失败，请在试一次", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 3024:
                // A null intent from the gallery shows a toast about the storage card and keeps
                // the current state.
                if (data==null) {
                    new ToastUtil(LongUserActivity.this, "请插入sd卡");
                    break;
                }
                photoPath = NetworkUtil.pickedImagePath(this, data.getData());
                headUrl = NetworkUtil.encodeImageFile(photoPath, null);
                // Unlike the camera branch, the gallery preview decodes the encoded file instead
                // of the original.
                headImage.setImageBitmap(BitmapFactory.decodeFile(headUrl));
                rightButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    //玩拍照用
    private void openCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            String cacheDir = Constants.cacheDir;
            File fileDir = new File(cacheDir);
            if (!fileDir.exists()){
                fileDir.mkdir();
            }
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String filename = timeStampFormat.format(new Date());
            NetworkUtil.tempFile.delete();
            if (!NetworkUtil.tempFile.exists()){
                try {
                    NetworkUtil.tempFile.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent camera = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(NetworkUtil.tempFile));
            startActivityForResult(camera,3023);
        }else{
            new ToastUtil(LongUserActivity.this, "请检查你的内存卡是否插入");
            finish();
        }
    }

    //显示PopupWindow菜单
    private void showPopupMenu() {
        // Built anew on each tap and shown by onClick at the bottom of the screen. The
        // outside-touch flag and background drawable let a touch outside dismiss it.
        View view = this.getLayoutInflater().inflate(R.layout.popupwindow_item,null);
        Button qxButton = (Button) view.findViewById(R.id.btn_qx);
        Button pzButton = (Button) view.findViewById(R.id.btn_pz);
        Button xzButton = (Button) view.findViewById(R.id.btn_xz);
        qxButton.setOnClickListener(new UserPopupClickListener());
        pzButton.setOnClickListener(new UserPopupClickListener());
        xzButton.setOnClickListener(new UserPopupClickListener());
        popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    //弹出的按钮点击事件
    public class UserPopupClickListener implements OnClickListener {

        /**
         * Each option dismisses the popup, and no photo-count limit applies here because only one
         * head image is chosen.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_qx://取消
                    popupWindow.dismiss();
                    break;
                case R.id.btn_pz://拍照
                    startPicker(1);
                    popupWindow.dismiss();
                    break;
                case R.id.btn_xz://选择相册
                    startPicker(2);
                    popupWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * 1 opens the camera and 2 opens the gallery. Their results come back to onActivityResult
     * under 3023 and 3024.
     */
    private void startPicker(int state){
        switch(state){
            case 1://相机
                NetworkUtil.openCamera(LongUserActivity.this);
                break;
            case 2://相册
                NetworkUtil.openGallery(LongUserActivity.this);
                break;
        }
    }
}
