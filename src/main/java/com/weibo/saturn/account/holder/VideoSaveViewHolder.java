/*
 * Shows one finished download as a list row, with cover, title, duration, size, watched state and
 * a "save to album" action. bind reads the record and its cached feed item. When the record is not
 * yet saved, bind attaches a click listener. The listener copies the video file into the public
 * DCIM/Camera folder on a background thread. It then posts back to the main thread to update the
 * row, persist the saved flag through DownloadDao and refresh the adapter.
 */
package com.weibo.saturn.account.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.weibo.saturn.account.adapter.VideoSaveAdapter;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadDataBase;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.download.database.DownloadDao;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.utils.RoundedCornersTransform;
import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.utils.ToastUtils;
import com.weibo.saturn.utils.VideoActionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoSaveViewHolder extends ItemViewHolder {
    View rootView;
    ImageView avatarImage;
    TextView titleText;
    TextView durationText;
    ImageView deleteButton;
    VideoSaveAdapter adapter;
    ApolloProvider context;
    TextView saveText;
    TextView watchText;
    TextView sizeText;
    public VideoSaveViewHolder(View view, VideoSaveAdapter adapter, ApolloProvider context) {
        super(view);
        this.rootView = view;
        this.adapter = adapter;
        this.context = context;
        avatarImage = (ImageView)view.findViewById(R.id.video_avatar_image);
        titleText = (TextView)view.findViewById(R.id.video_title);
        durationText = (TextView)view.findViewById(R.id.video_duration);
        deleteButton = (ImageView)view.findViewById(R.id.delete_btn);
        watchText = (TextView)view.findViewById(R.id.whether_watch);
        sizeText = (TextView)view.findViewById(R.id.video_size);
        saveText = (TextView)view.findViewById(R.id.restore_to_photo);
    }
    ///用于绑定视频封面，视频标题等数据
    public void bind(final ApolloDownLoadInfo data, final int position) {
        titleText.setText(data.title);

        // The extras JSON is parsed once and cached on the record; media_info is dereferenced
        // afterwards without a null check.
        if (data.extraObject == null) {
            data.extraObject = new Gson().fromJson(data.extras, FeedItem.class);
        }
        FeedItem feedItem = (FeedItem) data.extraObject;
        if (feedItem.media_info.pic != null && feedItem.media_info.pic.pic_small != null
                && !TextUtils.isEmpty(feedItem.media_info.pic.pic_small.url)) {
            Glide.with(ApolloApplication.getContext())
                    .load(feedItem.media_info.pic.pic_small.url)
                    .placeholder(R.mipmap.ic_place_holder)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop((Context) context),
                            new RoundedCornersTransform(itemView.getContext(), 2)})
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(R.mipmap.ic_place_holder);
        }
        // Duration comes from the feed item, while the size comes from the record's totalSize.
        durationText.setText(ToastUtils.formatDuration(feedItem.media_info.duration));
        sizeText.setText(AppUtils.formatSize(data.totalSize));
        rootView.setTag(position);
        //显示视频删除图标
        if (feedItem.deleteModel) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setImageResource(feedItem.deleteCheck ? R.mipmap.ic_radio_checked : R.mipmap.ic_radio_normal);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        ///判断是否观看
        if(data.wheatherWatch){
            watchText.setText("已观看");
            watchText.setTextColor(Color.parseColor("#afb3bb"));
            saveText.setVisibility(View.VISIBLE);
        }
        else {
            watchText.setText("未观看");
            watchText.setTextColor(Color.parseColor("#3571b3"));
            saveText.setVisibility(View.VISIBLE);
        }
        ///判断是否保存到相册
        if(data.wheatherRestoreToPhoto){
            saveText.setText("已经保存到相册");
            saveText.setTextColor(Color.parseColor("#afb3bb"));
            saveText.setOnClickListener(null);
            return;
        }
        saveText.setOnClickListener(new  View.OnClickListener(){

            @Override
            public void onClick(View v) {
                //1.将文件复制到系统图库文件夹
                //2.复制成功后将文件保存状态改变，刷新列表，提示
                ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
                saveExecutor.execute(new Runnable() {
                    public void run() {
                        File file = new File(data.savePath);
                        // The copy keeps the source file name under DCIM/Camera, so a file there
                        // with the same name is overwritten by the FileOutputStream.
                        File file_copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/Camera/"+file.getName());
                        try{
                            // mkdirs makes sure the Camera folder exists; a failure here is only
                            // logged, and the copy below then fails inside its own try.
                            File cameraDir = file_copy.getParentFile();
                            cameraDir.mkdirs();
                        }
                        catch(Exception e){
                           Log.v("VideoSave","创建文件异常");
                        }
                        try{
                        FileInputStream in =new FileInputStream(file);
                        FileOutputStream out = new FileOutputStream(file_copy);

                        int byteread=0;
                        byte[] buffer = new byte[1024];

                        // read returns -1 at end of file, and only byteread bytes are written
                        // because the last chunk may be partial, e.g. a 2500-byte file is copied
                        // as 1024, 1024 and 452 bytes.
                        while((byteread = in.read(buffer)) !=-1 ){
                            out.write(buffer,0,byteread);
                        }

                        in.close();
                            out.flush();
                        out.close();
                        // The copy is registered with the gallery only after both streams are
                        // closed, so the file is complete by then.
                        VideoActionUtils.addToGallery(file_copy);
                        Log.v("VideoSave","保存成功");
                        // Toast and view changes must run on the UI thread, so they are posted to
                        // the main looper; the database update runs there too.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                Toast.makeText((Context) context,"保存成功",Toast.LENGTH_SHORT).show();
                                saveText.setText("已经保存到相册");
                                saveText.setTextColor(Color.parseColor("#afb3bb"));
                                saveText.setOnClickListener(null);
                                // The flag is set on the record before it is written with update,
                                // so the refreshList rebind takes the already-saved early-return
                                // path.
                                data.wheatherRestoreToPhoto = true;
                                DatabaseManager manager = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
                                // Opens the same "apolloDownLoad" database that holds the download
                                // records.
                                ApolloDownLoadDataBase db = manager.createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad");
                                DownloadDao videodao = db.getDownloadDao();
                                videodao.update(data);
                                adapter.refreshList();
                            }});
                        }
                        catch(Exception e){
                            // Any failure, such as a missing source file or no write access, is
                            // only logged; the row and record stay unchanged, so the user can tap
                            // again.
                            Log.v("VideoSave","保存异常 "+e.toString());
                            e.printStackTrace();
                        }
                    }});

            }});

    }
}
