package com.weibo.saturn.account.common;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.permission.PermissionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 选择图片（意见反馈发图）：按相册浏览本机图片，选一张发送，结果 "selectPhotos"
 */
public class SelectPhotoActivity extends BaseLayoutActivity implements SelectPhotoAdapter.SelectionListener, View.OnClickListener {

    static final int REQUEST_CODE_FULL_IMAGE = 5005;

    private ArrayList<SelectPhotoAdapter.SelectPhotoEntity> allPhotos = new ArrayList<>();
    private ArrayList<SelectPhotoAdapter.SelectPhotoEntity> shownPhotos = new ArrayList<>();
    private ArrayList<AlbumDirectory> albums = new ArrayList<>();
    private LinkedHashMap<String, ArrayList<SelectPhotoAdapter.SelectPhotoEntity>> albumPhotos = new LinkedHashMap<>();

    private SelectPhotoAdapter photoAdapter;
    private ImageAlbumAdapter albumAdapter;
    private ListView albumList;
    private TextView albumName;
    private TextView sendButton;
    private CheckBox originalCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        setTitle("选择图片");
        GridView photoGrid = (GridView) findViewById(R.id.photo_grid);
        albumList = (ListView) findViewById(R.id.album_list);
        albumName = (TextView) findViewById(R.id.album_name);
        sendButton = (TextView) findViewById(R.id.send_btn);
        originalCheck = (CheckBox) findViewById(R.id.original_check);

        photoAdapter = new SelectPhotoAdapter(this, shownPhotos);
        photoGrid.setAdapter(photoAdapter);
        albumAdapter = new ImageAlbumAdapter(this, albums);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(position);
            }
        });
        albumName.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        onSelectionChanged();
        requestLatePermissions();
    }

    @Override
    protected PermissionItem[] getLatePermissions() {
        return new PermissionItem[]{new PermissionItem(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE, "读取相册图片")};
    }

    @Override
    protected void onLatePermissionsGranted() {
        super.onLatePermissionsGranted();
        SelectPhotoAdapter.loadAllPhotos(this, new SelectPhotoAdapter.CompleteCallback() {
            @Override
            public void onLoaded(ArrayList<SelectPhotoAdapter.SelectPhotoEntity> photos) {
                allPhotos = photos;
                buildAlbums();
                showAlbum(0);
            }
        });
    }

    //第一个相册为全部图片，其余按所在文件夹
    private void buildAlbums() {
        albumPhotos.clear();
        albumPhotos.put("所有图片", allPhotos);
        for (SelectPhotoAdapter.SelectPhotoEntity photo : allPhotos) {
            String dir = new File(photo.url).getParentFile().getName();
            if (!albumPhotos.containsKey(dir)) {
                albumPhotos.put(dir, new ArrayList<SelectPhotoAdapter.SelectPhotoEntity>());
            }
            albumPhotos.get(dir).add(photo);
        }
        albums.clear();
        for (String name : albumPhotos.keySet()) {
            AlbumDirectory album = new AlbumDirectory();
            album.name = name;
            album.imageCount = albumPhotos.get(name).size();
            album.cover = album.imageCount > 0 ? albumPhotos.get(name).get(0).url : null;
            albums.add(album);
        }
        albumAdapter.notifyDataSetChanged();
    }

    private void showAlbum(int position) {
        AlbumDirectory album = albums.get(position);
        albumName.setText(album.name);
        shownPhotos.clear();
        shownPhotos.addAll(albumPhotos.get(album.name));
        photoAdapter.notifyDataSetChanged();
        albumList.setVisibility(View.GONE);
    }

    public boolean isOriginalSelected() {
        return originalCheck.isChecked();
    }

    @Override
    public void onSelectionChanged() {
        int count = photoAdapter.selectedPhotos.size();
        sendButton.setEnabled(count > 0);
        sendButton.setText(count > 0 ? "发送(" + count + ")" : "发送");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_name) {
            albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.send_btn) {
            ArrayList<SelectPhotoAdapter.SelectPhotoEntity> list = new ArrayList<>(photoAdapter.selectedPhotos);
            for (SelectPhotoAdapter.SelectPhotoEntity entity : list) {
                entity.isOriginal = isOriginalSelected() ? 1 : 0;
            }
            setResult(RESULT_OK, new Intent().putExtra("selectPhotos", list));
            finish();
        }
    }

    //大图页点了发送
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FULL_IMAGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
