/*
 * Collects site photos, shown in a grid, and hands them to an upload task together with a
 * description typed for the newest photo. onCreate reads an int "key" extra and opens the camera
 * or the gallery through startPicker right away. onActivityResult encodes each returned image,
 * appends it to the photos list that the adapter displays, and posts message 0 to the handler.
 * Tapping the last grid cell opens a camera/gallery popup, and tapping any other cell offers to
 * delete that photo. The head image and the name both open LongUserActivity, and a result code 3
 * from it carries a new head image path that this screen shows and later passes back to its own
 * caller.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.adapter.PickedPhotoAdapter;
import com.lorvelia.app.AppHelper;
import com.lorvelia.bean.DecorPic;
import com.lorvelia.bean.GongdiData;
import com.lorvelia.util.Navigator;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.UploadTask;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LongPhotoItemActivity extends BaseActivity implements OnClickListener{

    List<DecorPic> photos;
    PickedPhotoAdapter adapter;
    ImageView headImage;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private EditText descriptionEdit;//描述
    /**
     * Stays null until a result with code 3 arrives in onActivityResult, and the back button uses
     * it to decide whether to return a result.
     */
    private String headUrl=null;
    /**
     * Read from the "key" extra and given to startPicker, where 1 opens the camera and 2 opens the
     * gallery.
     */
    private int mode;//判断是拍照还是打开相册
    private String gondiId;
    String imageUrl;
    private TextView nameView;
    private TextView gongdiNumberView;//工地号
    private TextView addressView;//小区名称
    GongdiData gongdiData;
    private PopupWindow popupWindow;
    private static final int MAX_CAPACITY=100;
    GridView photoGrid;
    
    /**
     * Message 0 is posted after each change to photos and after a cancelled capture.
     */
    Handler handler = new PhotoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.longphotoitemactivity);
        // getExtras() must not be null here, so the caller has to supply at least this extra.
        mode=getIntent().getExtras().getInt("key");
        //从intent获取工地ID
        gondiId=getIntent().getStringExtra("gondiid");
        initViews();
    }

    private void initViews(){
        nameView=(TextView)findViewById(R.id.tv_name);
        nameView.setClickable(true);
        nameView.setOnClickListener(this);
        gongdiNumberView=(TextView)findViewById(R.id.mgongdinumber);
        addressView=(TextView)findViewById(R.id.maddress);
        // This is an ArrayList, and the publish branch depends on that because it casts the list
        // to Serializable.
        photos=new ArrayList<DecorPic>();
        descriptionEdit=(EditText)findViewById(R.id.picdescription);
        titleView=(TextView)findViewById(R.id.title_tv);
        leftButton=(Button)findViewById(R.id.btn_left);
        rightButton=(Button)findViewById(R.id.btn_right);
        
        titleView.setText("我的工地");
        rightButton.setText("发布");
        rightButton.setOnClickListener(this);
        
        leftButton.setText("返回");
        leftButton.setOnClickListener(this);
        headImage=(ImageView)findViewById(R.id.iv_head);
        Bitmap b=BitmapFactory.decodeResource(getResources(), R.drawable.autouserbg);
        headImage.setImageBitmap(NetworkUtil.compressBitmap(b, 90));
        headImage.setClickable(true);
        headImage.setOnClickListener(this);

        photoGrid=(GridView)findViewById(R.id.longphoto_gv);
        // The adapter holds this same list, so adding or removing items in photos changes the grid
        // once notifyDataSetChanged runs.
        adapter=new PickedPhotoAdapter(this, photos);
        photoGrid.setAdapter(adapter);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener());
        
        //根据不同模式，决定打开相机还是打开相册
        startPicker(mode);
        // The picker was launched on the line above, but its result only arrives after onCreate
        // returns, so these fields are filled in first. The "data" extra and its getInfo() must
        // both be non-null.
        gongdiData=(GongdiData)getIntent().getExtras().getSerializable("data");
        gongdiNumberView.setText("工地号:" + gongdiData.getInfo().getNumber());
        addressView.setText("小区名称:" + gongdiData.getInfo().getAddress());
        nameView.setText(gongdiData.getInfo().getName());
        imageUrl=gongdiData.getInfo().getHeadUrl();
        // "head_url" is a local file path that is decoded directly. Without it, a
        // DefaultHeadLoader is started on a new thread instead.
        if(getIntent().getStringExtra("head_url")!=null){
            Bitmap image=BitmapFactory.decodeFile(getIntent().getStringExtra("head_url"));
            headImage.setImageBitmap(NetworkUtil.compressBitmap(image, 90));
        }else{
            new Thread(new DefaultHeadLoader(LongPhotoItemActivity.this)).start();
        }
    }

    /**
     * 按钮点击事件
     * @param view
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                Bundle bundle=new Bundle();
                bundle.putSerializable("data", gongdiData.getInfo());
                Navigator.open(this, LongUserActivity.class, bundle);
                break;
            case R.id.btn_left:
                AppHelper.release();
                // If a new head image came back from LongUserActivity, it is returned with result
                // code 3 under "headurl", the same contract LongUserActivity uses.
                if(headUrl==null){
                    finish();
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("headurl", headUrl);
                    setResult(3, intent);
                    finish();
                }
                break;
            case R.id.tv_name:
                Bundle b=new Bundle();
                b.putSerializable("data", gongdiData.getInfo());
                Navigator.open(this, LongUserActivity.class, b);
                break;
            case R.id.btn_right:
                if(photos.size()>0){
                    // Only the last photo gets the current description. Earlier photos received
                    // theirs when startPicker(1) ran before each new shot. For example, with two
                    // photos the box text is written to index 1.
                    photos.get(photos.size()-1).setDescription(descriptionEdit.getText()!=null?descriptionEdit.getText().toString():"");
                }
                // The upload runs separately while this screen finishes at once. Result code 2
                // returns the same list under "data".
                new UploadTask(photos, LongPhotoItemActivity.this,gondiId).start();
                Intent data = new Intent();
                Bundle dataBundle = new Bundle();
                dataBundle.putSerializable("data", (Serializable) photos);
                data.putExtras(dataBundle);
                setResult(2, data);
                finish();
                break;
        }
    }

    /**
     * 打开相机
     * 打开相册
     * @param state
     */
    private void startPicker(int state){
        // States other than 1 and 2 do nothing.
        switch(state){
            case 1://相机
                if (photos.size()>0) {
                    // Saves the box text onto the latest photo before the next capture, so each
                    // photo keeps the description that was typed while it was the newest.
                    photos.get(photos.size()-1).setDescription(descriptionEdit.getText()!=null?descriptionEdit.getText().toString():"");
                }
                // The limit check uses equality, so the count is expected to reach nine and never
                // go past it.
                if(photos.size() == 9) {
                    Toast toast=Toast.makeText(this, "每次最多上传9张", 1500);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    NetworkUtil.openCamera(LongPhotoItemActivity.this);
                }
                break;
            case 2://相册
                NetworkUtil.openGallery(LongPhotoItemActivity.this);
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is checked before requestCode, so any request that returns code 3 with data is
        // handled as a head image update.
        if(resultCode==3&&data!=null){
            headUrl = data.getStringExtra("headurl");
            Bitmap image=BitmapFactory.decodeFile(headUrl);
            headImage.setImageBitmap(NetworkUtil.compressBitmap(image, 90));
        }else{
            switch (requestCode) {
                case 0:
                    if(resultCode==1){
                        handler.sendEmptyMessage(0);
                    }
                    break;
                // A capture is read back from NetworkUtil.tempFile. A resultCode other than -1
                // (RESULT_OK) counts as cancelled, and if there are no photos yet the screen
                // closes, because it opened straight into the picker.
                case 3023:
                    if (resultCode!=-1) {
                        handler.sendEmptyMessage(0);
                        if(photos.size()==0){
                            finish();
                        }
                    } else {
                        if(NetworkUtil.tempFile.exists()){
                            String path = NetworkUtil.encodeImageFile(NetworkUtil.tempFile.getPath(), null);
                            // A null or empty encoded path counts as failure, and the photo is not
                            // added.
                            if(path==null||"".equals(path)){
                              if(photos.size()==0){
                                finish();
                              }
                            } else {
                            DecorPic decorPic = new DecorPic();
                            decorPic.setPath(path);
                            photos.add(decorPic);
                            }
                            // deleteOnExit only schedules deletion when the VM exits, so the temp
                            // file stays on disk for now.
                            NetworkUtil.tempFile.deleteOnExit();
                        } else {
                            if(photos.size()==0){
                                finish();
                            }
                            Toast.makeText(LongPhotoItemActivity.this, "拍照失败，请在试一次", Toast.LENGTH_LONG).show();
                        }
                        handler.sendEmptyMessage(0);
                    }
                    break;
                // A null intent means nothing was picked. With an empty list the screen closes,
                // just as it does for a cancelled capture.
                case 3024:
                    if (data==null) {
                        if(photos.size()==0){
                            finish();
                        }
                        break;
                    }
                    DecorPic decorPic = new DecorPic();
                    // The content URI is resolved to a file path, and only an existing file is
                    // encoded.
                    File file = new File(NetworkUtil.pickedImagePath(this, data.getData()));
                    if(file.exists()){
                        String path = NetworkUtil.encodeImageFile(file.getPath(), null);
                        decorPic.setPath(path);
                        // An empty encoded path is skipped.
                        if (!"".equals(path)) photos.add(decorPic);
                    }
                    handler.sendEmptyMessage(0);
                    break;
            }
        }
    }

    //显示PopupWindow菜单
    private void showPopupMenu() {
        // A new popup is inflated on every call, and the caller must call showAtLocation. The
        // focusable flag, outside-touch flag and background drawable together let a touch outside
        // the popup dismiss it.
        View view = this.getLayoutInflater().inflate(R.layout.popupwindow_item,null);
        Button qxButton = (Button) view.findViewById(R.id.btn_qx);
        Button pzButton = (Button) view.findViewById(R.id.btn_pz);
        Button xzButton = (Button) view.findViewById(R.id.btn_xz);
        qxButton.setOnClickListener(new PhotoPopupClickListener());
        pzButton.setOnClickListener(new PhotoPopupClickListener());
        xzButton.setOnClickListener(new PhotoPopupClickListener());
        popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupLongAnimation);
    }

    //拍照弹出的按钮点击事件
    public class PhotoPopupClickListener implements OnClickListener {

        /**
         * The camera option checks the nine-photo limit again and leaves the popup open when the
         * limit is reached. The gallery option does not check it.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_qx://取消
                    popupWindow.dismiss();
                    break;
                case R.id.btn_pz://拍照
                    if(photos.size() == 9) {
                        Toast toast=Toast.makeText(LongPhotoItemActivity.this, "每次最多上传9张", 1500);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        startPicker(1);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.btn_xz://选择相册
                    startPicker(2);
                    popupWindow.dismiss();
                    break;
            }
        }

    }
    //点击GridView弹出PopupWindow事件
    public class PhotoItemClickListener implements OnItemClickListener {
        
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The last grid cell is treated as the add action and every other position as an index
            // into photos. An adapter count of 10 therefore means nine photos.
            if(adapter.getCount()-1==position){
                if(adapter.getCount() == 10) {
                    Toast.makeText(LongPhotoItemActivity.this, "每次最多上传9张图片", 1500).show();
                } else {
                    showPopupMenu();
                    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
            }else{
                //删除已选图片
                new AlertDialog.Builder(LongPhotoItemActivity.this)
                .setMessage("确定要删除吗？")
                .setNegativeButton("取消", new CancelClickListener())
                .setPositiveButton("确定", new DeleteClickListener(position))
                .create()
                .show();
            }
        }
        
    }
    //删除确定事件
    private class DeleteClickListener implements DialogInterface.OnClickListener {

        /**
         * Captured when the dialog is built, so the removed index is the cell that was tapped.
         */
        int position;
        public DeleteClickListener(int position) {
            this.position=position;
        }
        
        public void onClick(DialogInterface dialog, int which) {
            // The adapter is notified after removal, and then message 0 is posted, as after an
            // add.
            photos.remove(position);
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessage(0);
            dialog.dismiss();
        }
        
    }
    //删除取消事件
    private class CancelClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
        
    }

    @Override
    protected void onStop() {
        AppHelper.release();
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Refreshes the grid each time the screen comes back to the foreground, for example on
        // return from the camera or gallery.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }
    
}
