package com.lorvelia.steward.ui.selectpic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.entity.LocalImageGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片: the device's pictures, newest first, in a three-column grid, and the albums (folders)
 * they lie in. The first cell takes a photo with the camera. The caller starts it for a result and
 * gets the chosen files as a list of LocalFile under "localFiles" with RESULT_OK.
 * <p/>
 * Extras: "maxnumber", how many pictures may be ticked (1 when absent); "selectHead", one picture
 * for an avatar: the cells carry no tick and a tap on a picture returns it at once. Otherwise a
 * tap on a picture previews the album from there in TMultipleSelectBrowsBigActivity, where
 * pictures can be ticked too, "预览" previews the ticked ones, and the bar's button returns them.
 * The ticked files are PicListHolder.selectedList, in the order they were ticked.
 */
public class TMultipleImageSelectActivity extends BaseActionBarActivity implements
        LoaderCallbacks<Cursor>, OnClickListener {

    /**
     * TakePhotoLauncher's request code.
     */
    private static final int TAKE_PHOTO_CODE = 100;
    private static final int BROWSE_CODE = 101;

    private static final String[] STORE_IMAGES = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED};

    private ActionBarLayout actionBarLayout;
    private GridView gridPics;
    private ListView listAlbums;
    private TextView txtAlbumName;
    private TextView txtPreview;

    private SelectPicAdapter picAdapter;
    private AlbumListAdapter albumAdapter;
    private List<LocalImageGroup> groups;
    /**
     * The album shown, after a first entry with no path: the camera cell.
     */
    private List<LocalFile> gridFiles;
    private int maxNumber;
    private boolean selectHead;
    private boolean restored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_image_select);
        restored = savedInstanceState != null;
        initData();
        initView();
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void initData() {
        selectHead = getIntent().getBooleanExtra("selectHead", false);
        maxNumber = selectHead ? 1 : getIntent().getIntExtra("maxnumber", 1);
        // The holder's lists are static: a pick starts with none ticked; a recreated screen keeps them.
        if (!restored) {
            PicListHolder.selectedList.clear();
            PicListHolder.previewList.clear();
        }
        groups = new ArrayList<>();
        gridFiles = new ArrayList<>();
        gridFiles.add(new LocalFile(null));
    }

    @Override
    public void initView() {
        actionBarLayout = getActionBarView();
        actionBarLayout.setTitleText("选择图片");
        txtPreview = findView(R.id.txt_preview);
        if (selectHead) {
            actionBarLayout.hideConfirmBtn();
            txtPreview.setVisibility(View.GONE);
        } else {
            actionBarLayout.setConfirmOnclickListener(this);
            refreshNumber();
        }
        txtPreview.setOnClickListener(this);
        txtAlbumName = findView(R.id.txt_album_name);
        txtAlbumName.setOnClickListener(this);

        gridPics = findView(R.id.grid_select_pic);
        picAdapter = new SelectPicAdapter(gridFiles, this, selectHead);
        gridPics.setAdapter(picAdapter);
        gridPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    takePhoto();
                } else if (selectHead) {
                    List<LocalFile> files = new ArrayList<>();
                    files.add(gridFiles.get(position));
                    finishWith(files);
                } else {
                    preview(position);
                }
            }
        });

        listAlbums = findView(R.id.list_album);
        albumAdapter = new AlbumListAdapter(groups, this);
        listAlbums.setAdapter(albumAdapter);
        listAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == actionBarLayout.getConfirmBtn()) {
            finishWith(PicListHolder.selectedList);
            return;
        }
        switch (v.getId()) {
            case R.id.txt_album_name:
                if (listAlbums.getVisibility() == View.VISIBLE) {
                    listAlbums.setVisibility(View.GONE);
                } else if (groups.size() > 0) {
                    listAlbums.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_preview:
                if (PicListHolder.selectedList.size() == 0) {
                    toast("请选择图片");
                } else {
                    Intent intent = new Intent(this, TMultipleSelectBrowsBigActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("maxnumber", maxNumber);
                    intent.putExtra("selectedNumber", PicListHolder.selectedList.size());
                    startActivityForResult(intent, BROWSE_CODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ticks or unticks the picture in cell position (SelectPicAdapter's tick). A picture beyond
     * maxnumber is refused with a toast.
     */
    public void addSelectedPic(int position) {
        LocalFile file = gridFiles.get(position);
        if (position == 0 || file.getPath() == null) {
            return;
        }
        if (file.isHaselected()) {
            file.setHaselected(false);
            PicListHolder.selectedList.remove(file);
        } else {
            if (PicListHolder.selectedList.size() >= maxNumber) {
                toast("最多可选择" + maxNumber + "张");
                return;
            }
            file.setHaselected(true);
            PicListHolder.selectedList.add(file);
        }
        refreshNumber();
        picAdapter.notifyDataSetChanged();
    }

    private void refreshNumber() {
        actionBarLayout.setConfirmBtnText(PicListHolder.selectedList.size() + "/" + maxNumber + "完成");
    }

    /**
     * Previews the album shown, from the picture in cell position (the camera cell is not a
     * page).
     */
    private void preview(int position) {
        PicListHolder.previewList.clear();
        PicListHolder.previewList.addAll(gridFiles.subList(1, gridFiles.size()));
        Intent intent = new Intent(this, TMultipleSelectBrowsBigActivity.class);
        intent.putExtra("preview", true);
        intent.putExtra("position", position - 1);
        intent.putExtra("maxnumber", maxNumber);
        intent.putExtra("selectedNumber", PicListHolder.selectedList.size());
        startActivityForResult(intent, BROWSE_CODE);
    }

    /**
     * The camera adds its photo to the ticked ones and returns them, so nothing is taken once
     * maxnumber are ticked.
     */
    private void takePhoto() {
        if (!selectHead && PicListHolder.selectedList.size() >= maxNumber) {
            toast("最多可选择" + maxNumber + "张");
            return;
        }
        TakePhotoLauncher.start(this);
    }

    private void finishWith(List<LocalFile> files) {
        Intent data = new Intent();
        data.putExtra("localFiles", new ArrayList<>(files));
        setResult(RESULT_OK, data);
        finish();
    }

    private void showGroup(int index) {
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setSelected(i == index);
        }
        LocalImageGroup group = groups.get(index);
        gridFiles.subList(1, gridFiles.size()).clear();
        gridFiles.addAll(group.getPaths());
        txtAlbumName.setText(group.getFoldername());
        listAlbums.setVisibility(View.GONE);
        albumAdapter.notifyDataSetChanged();
        picAdapter.notifyDataSetChanged();
        gridPics.setSelection(0);
    }

    /**
     * The preview ticks and unticks the shared files themselves: the ticked list is brought in
     * line with their flags, keeping the order of ticking.
     */
    private void syncSelected() {
        Iterator<LocalFile> it = PicListHolder.selectedList.iterator();
        while (it.hasNext()) {
            if (!it.next().isHaselected()) {
                it.remove();
            }
        }
        for (LocalFile file : PicListHolder.previewList) {
            if (file.isHaselected() && !PicListHolder.selectedList.contains(file)) {
                PicListHolder.selectedList.add(file);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BROWSE_CODE) {
            // The preview's own back button closes it with no result, its ticks made all the same.
            syncSelected();
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("done", false)) {
                finishWith(PicListHolder.selectedList);
            } else {
                refreshNumber();
                picAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            LocalFile photo = new LocalFile(path);
            List<LocalFile> files = new ArrayList<>();
            if (!selectHead) {
                photo.setHaselected(true);
                files.addAll(PicListHolder.selectedList);
            }
            files.add(photo);
            finishWith(files);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    /**
     * Groups the pictures by folder, after an album of all of them. A picture already ticked keeps
     * its file when the list loads again.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Map<String, LocalFile> ticked = new HashMap<>();
        for (LocalFile file : PicListHolder.selectedList) {
            ticked.put(file.getPath(), file);
        }
        List<LocalFile> all = new ArrayList<>();
        Map<String, List<LocalFile>> folders = new LinkedHashMap<>();
        if (cursor != null) {
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                LocalFile file = ticked.containsKey(path) ? ticked.get(path) : new LocalFile(path);
                all.add(file);
                File parent = new File(path).getParentFile();
                String folder = parent == null ? "/" : parent.getPath();
                if (!folders.containsKey(folder)) {
                    folders.put(folder, new ArrayList<LocalFile>());
                }
                folders.get(folder).add(file);
            }
        }
        groups.clear();
        if (all.size() > 0) {
            groups.add(createGroup("所有图片", all));
            for (Map.Entry<String, List<LocalFile>> entry : folders.entrySet()) {
                String name = new File(entry.getKey()).getName();
                groups.add(createGroup(TextUtils.isEmpty(name) ? entry.getKey() : name,
                        entry.getValue()));
            }
            showGroup(0);
        } else {
            gridFiles.subList(1, gridFiles.size()).clear();
            picAdapter.notifyDataSetChanged();
            albumAdapter.notifyDataSetChanged();
        }
    }

    private static LocalImageGroup createGroup(String name, List<LocalFile> files) {
        LocalImageGroup group = new LocalImageGroup();
        group.setFoldername(name);
        group.setNumber(String.valueOf(files.size()));
        group.setPaths(files);
        return group;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onBackPressed() {
        if (listAlbums.getVisibility() == View.VISIBLE) {
            listAlbums.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
