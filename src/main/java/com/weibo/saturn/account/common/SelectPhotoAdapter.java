/*
 * Backs a photo-picker grid with square cells. Each cell shows a Glide-loaded image and a select
 * toggle, and tapping the cell opens a full-image screen. Selection lives in a HashSet capped by
 * maxSelectCount, and entities match by URL-derived hash codes. loadAllPhotos queries the media
 * store in the background for JPEG and PNG images, newest first, and passes the list to a
 * callback. The host activity learns about toggles through SelectionListener when it implements
 * it, and the cell tap requires the host to be a SelectPhotoActivity.
 */
package com.weibo.saturn.account.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.weibo.saturn.account.datasource.FullImageInfo;
import com.weibo.saturn.core.router.RouteFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class SelectPhotoAdapter extends ArrayAdapter<SelectPhotoAdapter.SelectPhotoEntity> {

    /**
     * Same list object handed to the ArrayAdapter superclass; getCount and both click handlers
     * read it by position.
     */
    public ArrayList<SelectPhotoEntity> photoList;
    private Activity activity;
    /**
     * Screen width in pixels, measured once in the constructor and used to size the cells.
     */
    int screenWidth;
    private int itemWidth;
    private int itemHeight;

    /**
     * Selection cap; isSelectionFull treats zero or a negative value as always full.
     */
    int maxSelectCount = 1;

    /**
     * Chosen entities; lookups rely on SelectPhotoEntity's url-based hashCode and equals.
     */
    HashSet<SelectPhotoEntity> selectedPhotos = new HashSet<>(1);

    /**
     * Cells are a third of the screen width on both sides; for example, a 1080 px wide screen
     * gives 360 x 360 px cells.
     */
    public SelectPhotoAdapter(Activity context, ArrayList<SelectPhotoEntity> objects) {
        super(context, R.layout.adapter_select_photo, objects);
        activity = context;
        photoList = objects;

        screenWidth = getScreenWidth(context);
        itemWidth = screenWidth / 3;
        itemHeight = screenWidth / 3;

    }


    @Override
    public int getCount() {

        return photoList.size();
    }

    /**
     * Reuses recycled cells through the ViewHolder stored as the view's tag, inflating a new cell
     * only when convertView is null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_select_photo, parent, false);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rlPhoto);
            viewHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cell size is applied only when the image already has layout params, which are cast
        // to RelativeLayout.LayoutParams.
        if (viewHolder.photoView.getLayoutParams() != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.photoView.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            viewHolder.photoView.setLayoutParams(lp);
        }
        // 初始状态
        viewHolder.selectView.setVisibility(View.VISIBLE);
        viewHolder.selectView.setImageDrawable(SelectPhotoAdapter
                .loadDrawable(activity, R.mipmap.ic_album_select));
        // The cell tap listener is cleared here and installed again below only when an entity
        // exists at this position.
        viewHolder.layout.setOnClickListener(null);
        viewHolder.selectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position used is the one this getView call was made for, captured by the
                // listener.
                SelectPhotoEntity entity = photoList.get(position);
                // v is the select icon itself, and findViewById returns the view itself when its
                // own id matches.
                ImageView ivSelect = (ImageView) v.findViewById(R.id.iv_select);

                if (activity != null) {
                    if (isSelected(entity)) {
                        ivSelect.setImageDrawable(loadDrawable(activity,
                                R.mipmap.ic_album_select));

                        deselectPhoto(entity);
                    } else {
                        // When the set is full (with the cap of 1, another photo is already
                        // chosen), the set is emptied, this photo is selected and the whole grid
                        // redraws so the old cell's icon resets. The early return skips the
                        // SelectionListener call.
                        if (isSelectionFull()) {
                            selectedPhotos.clear();
                            selectPhoto(entity);
                            notifyDataSetChanged();
                            return;
                        }
                        ivSelect.setImageDrawable(loadDrawable(
                                activity, R.mipmap.ic_album_selected));

                        selectPhoto(entity);
                    }

                    // The host is told about the change only if it implements SelectionListener.
                    if (activity instanceof SelectionListener) {
                        ((SelectionListener) activity).onSelectionChanged();
                    }
                }
            }
        });
        // The cell is filled and made tappable only for a non-null entity at this position.
        if (photoList != null && position >= 0 && photoList.size() >= position && photoList.get(position) != null) {
            SelectPhotoEntity photoEntity = photoList.get(position);
            String filePath = photoEntity.url;
            viewHolder.selectView.setVisibility(View.VISIBLE);

            if (isSelected(photoEntity)) {
                viewHolder.selectView.setImageDrawable(loadDrawable(activity,
                        R.mipmap.ic_album_selected));
            } else {
                viewHolder.selectView.setImageDrawable(loadDrawable(activity,
                        R.mipmap.ic_album_select));
            }
            // Glide loads the media-store file path straight into the cell's image view.
            Glide.with(activity).load(filePath).into(viewHolder.photoView);
            viewHolder.layout.setTag(R.id.rlPhoto, photoEntity);
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    FullImageInfo fullImageInfo = new FullImageInfo();
                    fullImageInfo.setImageUrl(photoList.get(position).url);
                    bundle.putSerializable("fullImageInfo", fullImageInfo);
                    bundle.putInt("flag", 1);
                    SelectPhotoEntity entity = photoList.get(position);
                    // Copies the host's original-image choice onto the entity before it is passed
                    // on; the cast requires the host to be a SelectPhotoActivity.
                    entity.isOriginal = ((SelectPhotoActivity) activity).isOriginalSelected() ? 1 : 0;
                    //添加是否是原图
                    bundle.putSerializable("entity", entity);
                    // Opens the "fullImage" route for a result under REQUEST_CODE_FULL_IMAGE, with
                    // the FullImageInfo, flag 1 and the entity as extras.
                    RouteFactory.getInstance().createRequest("fullImage").withRequestCode(SelectPhotoActivity.REQUEST_CODE_FULL_IMAGE).withExtras(bundle).launch(activity);
                }

            });
        }
        return convertView;
    }


    /**
     * Reads the width from the default display's metrics in pixels.
     */
    public static int getScreenWidth(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }


    /**
     * Returns null for a null activity or a negative id; on Lollipop and later it uses the
     * overload that takes a theme, here passed null.
     */
    public static Drawable loadDrawable(Activity context, int id) {
        if (context == null || id < 0)
            return null;
        Drawable drawable = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(id, null);
        } else {
            drawable = context.getResources().getDrawable(id);
        }
        return drawable;
    }


    /**
     * The media query runs in doInBackground, and the result reaches the callback from
     * onPostExecute.
     */
    public static void loadAllPhotos(final Activity context,
                                     final CompleteCallback completeCallback) {
        new ApolloAsyncTask<Void, Void, ArrayList<SelectPhotoEntity>>() {

            @Override
            protected ArrayList<SelectPhotoEntity> doInBackground(Void... params) {
                ArrayList<SelectPhotoEntity> allPhotoArrayList = new ArrayList<SelectPhotoEntity>();

                Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = context.getContentResolver();

                String sortOrder = Media.DATE_MODIFIED + " desc";
                Log.i("PhotoScan", "准备查找图片");
                // Asks only for the DATA column, so column 0 is the file path; it matches
                // image/jpeg or image/png and sorts by modification date, newest first.
                Cursor mCursor = mContentResolver.query(mImageUri,
                        new String[]{Media.DATA},
                        Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, sortOrder);

                // A null or empty cursor leaves the list empty, so the callback still receives a
                // list.
                if (mCursor != null) {
                    int size = mCursor.getCount();
                    Log.i("PhotoScan", "查到的size是" + size);
                    if (size != 0) {

                        for (int i = 0; i < size; i++) {
                            mCursor.moveToPosition(i);
                            String path = mCursor.getString(0);
                            SelectPhotoEntity entity = new SelectPhotoEntity();
                            entity.url = path;
                            allPhotoArrayList.add(entity);
                        }

                    }
                    // The cursor is closed after every row has been copied.
                    mCursor.close();
                }
                return allPhotoArrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<SelectPhotoEntity> result) {
                super.onPostExecute(result);
                onPhotosLoaded(result);
            }

            protected void onPhotosLoaded(ArrayList<SelectPhotoEntity> photoArrayList) {
                // The callback is skipped when it is null.
                if (photoArrayList != null && completeCallback != null) {
                    completeCallback.onLoaded(photoArrayList);
                }
            }
        }.execute();
    }

    /**
     * Implemented by the host activity to hear about select toggles.
     */
    public static interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Holds one cell's container, image and select icon so recycled views skip findViewById.
     */
    class ViewHolder {
        public RelativeLayout layout;
        public ImageView photoView;
        public ImageView selectView;

    }

    /**
     * Receives the scanned photo list once loading finishes.
     */
    public static interface CompleteCallback {
        void onLoaded(ArrayList<SelectPhotoEntity> photos);
    }


    /**
     * 判断该photo是否被选中
     *
     * @param photo item
     * @return 是否被选中
     */
    public boolean isSelected(SelectPhotoEntity photo) {
        // Returns false for an empty set before doing the hash lookup.
        return selectedPhotos != null && selectedPhotos.size() != 0 && selectedPhotos.contains(photo);
    }


    public void deselectPhoto(SelectPhotoEntity photo) {
        selectedPhotos.remove(photo);

    }

    /**
     * With the default cap of 1, the set is full as soon as one photo is chosen.
     */
    public boolean isSelectionFull() {
        return maxSelectCount <= 0 || selectedPhotos.size() >= maxSelectCount;
    }

    public void selectPhoto(SelectPhotoEntity photo) {
        selectedPhotos.add(photo);
    }


    /**
     * One picker item; Serializable so it can be placed in a Bundle for the full-image screen.
     */
    public static class SelectPhotoEntity implements Serializable {
        public String url;
        public String CompressUrl;
        public int isSelect;
        public int isOriginal = 0;

        public SelectPhotoEntity() {

        }

        /**
         * Reads the four fields from the Parcel in the order url, CompressUrl, isSelect,
         * isOriginal.
         */
        protected SelectPhotoEntity(Parcel in) {
            url = in.readString();
            CompressUrl = in.readString();
            isSelect = in.readInt();
            isOriginal = in.readInt();
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("SelectPhotoEntity{");
            sb.append("url='").append(url).append('\'');
            sb.append(", isSelect=").append(isSelect);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int hashCode() {
            // Uses the url's hash, or the identity hash when url is null.
            return url != null ? url.hashCode() : super.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // Two entities count as equal when their hash codes match, so entities with the same
            // url match whatever their other fields hold. This lets a selection be found again
            // through a different instance.
            if (o instanceof SelectPhotoEntity) {
                return o.hashCode() == this.hashCode();
            }
            return super.equals(o);
        }
    }

}
