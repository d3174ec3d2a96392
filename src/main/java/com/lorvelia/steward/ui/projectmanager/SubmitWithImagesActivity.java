/*
 * Abstract form screen where the user adds images from the album or the camera to a grid run by
 * ImageGridController, types a description, and submits from the menu. Submitting validates the
 * input, asks for confirmation, shows a progress dialog and passes the text and image paths to the
 * subclass's onSubmit. The subclass's request reports back through SubmitResponseCallback, which
 * dismisses the progress dialog on error and maps status 0 or 1 to a failure toast or a success
 * dialog. The camera output path lives in fileName and is kept across activity recreation.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.database.entity.verify.TStateEntity;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.comm.util.BitmapDecoder;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.PhotoGridAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.ImageGridController;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.ui.selectpic.TMultipleImageSelectActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.PageUrls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 圖片+描述提交  ui抽象類  ：选择圖片->描述->提交   请使用此类
 */
public abstract class SubmitWithImagesActivity extends BaseFormActionBarActivity {

    /**
     * Request codes let onActivityResult tell camera and album results apart; any other code is
     * passed on to the grid controller.
     */
    public static final int IMG_CAMERA_REQUEST = 1;
    public static final int IMG_ALBUM_REQUEST = 2;
    /**
     * Cap on the number of grid images, which also sets how many slots the album picker is
     * offered.
     */
    public static final int MAX_NUMBER = 15;
    private GridView gridAddImg;
    protected EditText editContent;
    private ProgressDialog progressDialog;
    private ImageGridController addImageManager;
    /**
     * Target path given to the camera app in takePhoto and read back in onCamraResult, since the
     * captured image is written to this file.
     */
    private String fileName;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // addImageManager is created in initView, so initView must have run before state is saved
        // or restored.
        addImageManager.saveState(outState);
        outState.putString("fileName", fileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        addImageManager.restoreState(savedInstanceState);
        fileName = savedInstanceState.getString("fileName");
    }

    @Override
    protected boolean checkData() {
        // Only requires some text; the minimum length, image and blank checks run when the submit
        // item is pressed.
        return !TextUtils.isEmpty(editContent.getText());
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_submit;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.submit;
    }

    public abstract void onSubmit(String content, List<String> imgs);

    @Override
    public void initData() {
        progressDialog = new ProgressDialog(this);
        setBackListener(onBackClick);
    }

    public void setProgressDialog(String msg) {
        progressDialog.setMessage(msg);
    }

    @Override
    public void initView() {
        gridAddImg = (GridView) findView(R.id.grid_add_img);
        editContent = (EditText) findView(R.id.edit_content);
        addImageManager = new ImageGridController(gridAddImg, imageLoader);
        addImageManager.setMaxNum(MAX_NUMBER);
        addImageManager.setAddClickListener(onAddImageListener);
        addImageManager.setListener(onImgChangeListener);
        editContent.addTextChangedListener(getTextWatcher());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMG_CAMERA_REQUEST) {
                onCamraResult(data);
            } else if (requestCode == IMG_ALBUM_REQUEST) {
                // The album picker returns a serializable list under "localFiles"; each path is
                // appended to the grid in list order.
                if (data.hasExtra("localFiles")) {
                    List<LocalFile> localFiles = (List<LocalFile>) data.getSerializableExtra("localFiles");
                    for (LocalFile localFile : localFiles) {
                        addImageManager.addImage(localFile.getPath());
                    }
                }
            } else {
                addImageManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onCamraResult(Intent data) {
        // When external storage is not mounted, the capture is dropped and nothing is added.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String name = System.currentTimeMillis() + ".jpg";
            // Decodes the captured file at a reduced size bounded by 250 and 250; a null result,
            // such as an unreadable file, adds nothing.
            Bitmap photobit = BitmapDecoder.decodeScaled(fileName, 250, 250);
            if (photobit == null) {
                return;
            }
            File file1 = new File(PageUrls.cameraDir);
            if (!file1.exists()) {
                file1.mkdirs();
            }
            // The thumbnail gets its own millisecond-timestamp name in the camera directory, next
            // to the full capture.
            String thumbPath = PageUrls.cameraDir + "/" + name;
            FileOutputStream b = null;
            try {
                b = new FileOutputStream(thumbPath);
                photobit.compress(Bitmap.CompressFormat.JPEG, 100, b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (b != null) {
                        b.flush();
                        b.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The grid receives the path taken from a LocalFile built on the capture file.
            LocalFile localFile = new LocalFile(fileName);
            localFile.setThumpath(thumbPath);
            addImageManager.addImage(localFile.getPath());
        }
    }

    public void showPicSelectDialog() {
        // Item 0 opens the album picker; any other item opens the camera.
        new AlertDialog.Builder(context).setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    selectImages();
                } else {
                    takePhoto();
                }
            }
        }).create().show();
    }

    public void selectImages() {
        Intent intent = new Intent(SubmitWithImagesActivity.this, TMultipleImageSelectActivity.class);
        // Offers only the remaining slots; for example, with 4 images already in the grid the
        // picker gets 11.
        intent.putExtra("maxnumber", MAX_NUMBER - addImageManager.size());
        startActivityForResult(intent, IMG_ALBUM_REQUEST);
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileNamePath = System.currentTimeMillis() + ".jpg";
        // The path is stored before the camera starts because the result intent is not used to
        // locate the photo.
        fileName = PageUrls.cameraDir + "/" + fileNamePath;
        File file = new File(PageUrls.cameraDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
        startActivityForResult(intent, IMG_CAMERA_REQUEST);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_submit:
                // Checks run in order: fewer than 15 characters, then no images, then text that is
                // blank once trimmed. For example, 20 spaces pass the first check but fail the
                // third.
                if (editContent.getText().length() < 15) {
                    toast("请输入15~300字的描述吧");
                } else if (addImageManager.size() == 0) {
                    toast("请至少上传一张相关图片哦");
                } else if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    toast("内容不能全部为空哦");
                } else {
                    AppUtils.showTitledOkDialog(this, "提示", getDialogHintText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The progress dialog is shown before onSubmit starts;
                            // SubmitResponseCallback.showError dismisses it on error or finish.
                            progressDialog.show();
                            onSubmit(editContent.getText().toString(),addImageManager.getImages());
                        }
                    });
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Also returned when validation fails, so the submit item always counts as handled.
        return true;
    }

    public abstract String getDialogHintText();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed here and never reaches the superclass.
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // Finishes at once only when both the text and the image grid are empty; otherwise it asks
        // for confirmation first.
        if (TextUtils.isEmpty(editContent.getText()) && addImageManager.isEmpty()) finish();
        else {
            AppUtils.showTitledOkDialog(this,
                    "提示",
                    "确定退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
        }
    }

    private View.OnClickListener onAddImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPicSelectDialog();
        }
    };

    /**
     * Status 0 shows a failure toast. Status 1 shows a dialog whose button sets RESULT_OK and
     * closes the screen. Any other status does nothing.
     */
    private void netResponse(int status) {
        switch (status) {
            case 0:
                toast("信息提交失败");
                break;
            case 1:
                AppUtils.showCongratulationDialog(this, "提交成功", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
        }

    }

    /**
     * Static callback that holds no activity reference of its own; each callback receives the
     * activity as a parameter and casts it back to reach its private members.
     */
    protected static class SubmitResponseCallback extends ActivityPresenter {

        public SubmitResponseCallback(SubmitWithImagesActivity activity) {
            super(activity,false);
        }

        @Override
        protected void onNetError(Object obj) {
            // Network errors and onFinish2 both lead to showError, which dismisses the progress
            // dialog.
            showError((SubmitWithImagesActivity) obj);
        }

        @Override
        public void onSuccess(Object obj,TDataResult object) {
            SubmitWithImagesActivity activity = (SubmitWithImagesActivity) obj;
            onNetResult(activity,object);
        }

        @Override
        protected void onFinish2(TBaseActivity baseActivity) {
            showError((SubmitWithImagesActivity) baseActivity);
        }

        @Override
        public void onCacheData(TBaseActivity baseActivity, TDataResult object) {
            onNetResult((SubmitWithImagesActivity) baseActivity, object);
        }

        /**
         * Runs the base cache handling first, then reads the status from the TStateEntity payload.
         */
        public void onNetResult(SubmitWithImagesActivity activity,TDataResult<TStateEntity> tDataResult) {
            super.onCacheData(activity,tDataResult);
            activity.netResponse(tDataResult.getData().getStatus()); //处理网络结果
        }

        protected void showError(SubmitWithImagesActivity activity) {
            // Calls the base onFinish2 directly, because calling the overridden one would loop
            // back into showError.
            super.onFinish2(activity);
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }

    }

    /**
     * Adding or removing an image refreshes the menu through checkMenu, so the submit item
     * reflects changes to the grid.
     */
    private ImageGridController.ImageGridListener onImgChangeListener = new ImageGridController.ImageGridListener() {
        @Override
        public void onImagesAdded(List<String> data, PhotoGridAdapter adapter) {
            checkMenu();
        }

        @Override
        public void onImageRemoved(List<String> data, PhotoGridAdapter adapter) {
            checkMenu();
        }
    };

    private View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

}
