/*
 * Builds the paged grid data behind the emotion picker: a flat list of pages, each a list of
 * emotions, plus two index lists that map packages to pages and pages back to packages.
 * rebuildPages puts the recently used emotions on page 0, then splits the default set, merged with
 * every extended package, into pages of 20. It appends a delete entry to each page that has
 * emotions. The view layer reads page counts, items and package/page mappings through the getters
 * and draws items with bindEmotionView. After a rebuild, updateRecentPackage swaps page 0 on its
 * own.
 */
package com.weibo.saturn.framework.widget.emotion.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.widget.emotion.Emotion;
import com.weibo.saturn.framework.widget.emotion.EmotionPackage;
import com.weibo.saturn.framework.widget.emotion.EmotionManager;
import com.weibo.saturn.framework.widget.emotion.EmotionCache;

import java.util.ArrayList;

public class EmotionPageProvider {

    public interface PageSelectedListener {
        void onPageSelected(int position);
    }

    private Context context;
    /**
     * Packages in index order: 0 is the recent package and 1 the merged default package after a
     * rebuild.
     */
    private ArrayList<EmotionPackage> emotionPackages = new ArrayList<>();
    /**
     * Every page in display order; a rebuild always puts the recent page at index 0, followed by
     * the default pages.
     */
    private ArrayList<ArrayList<Emotion>> pageEmotions = new ArrayList<>();
    private PageSelectedListener listener;
    // 各表情组第一页在全数据源中的embed data中的index
    private ArrayList<Integer> packageFirstPage = new ArrayList<>();
    // 各个页面所属表情组的index
    private ArrayList<Integer> pagePackageIndexes = new ArrayList<>();
    /**
     * Scratch lists filled during rebuildPages and copied into the live index lists only at the
     * end, by syncPageIndexes.
     */
    private ArrayList<Integer> tempPackageFirstPage = new ArrayList<>();
    private ArrayList<Integer> tempPagePackageIndexes = new ArrayList<>();
    /**
     * Running counters during a rebuild: the next page index to assign and the index of the
     * package being paged.
     */
    private int pageCursor = 0;
    private int packageCursor = 0;
    public EmotionPageProvider(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds all pages from the current EmotionManager and EmotionCache data.
     */
    public void reload(boolean gif, boolean needBg) {
        rebuildPages();
    }

    private void rebuildPages() {
        // The page list and the scratch index lists start over, while the live index lists keep
        // their old values until syncPageIndexes runs.
        pageEmotions=new ArrayList<>();
        tempPackageFirstPage = new ArrayList<>();
        tempPagePackageIndexes = new ArrayList<>();
        emotionPackages.clear();
        // 最近使用表情
        EmotionPackage recentEmotionPackage = EmotionManager.getRecentPackage(context);
        // A null or empty recent list still gets an empty page 0, so the default pages always
        // start at index 1.
        if (recentEmotionPackage.getEmotions() != null && recentEmotionPackage.getEmotions().size() > 0) {
            ArrayList<Emotion> page = new ArrayList<>();
            page.addAll(recentEmotionPackage.getEmotions());
            //增加删除按钮
            page.add(new DeleteEmotion());
            pageEmotions.add(page);
        } else {
            pageEmotions.add(new ArrayList<Emotion>());
        }
        emotionPackages.add(0, recentEmotionPackage);
        //增加一页的数目
        pageCursor = 0;
        packageCursor = 0;
        tempPackageFirstPage.add(pageCursor++);
        tempPagePackageIndexes.add(packageCursor);

        // 默认组
        EmotionPackage defaultPackage = new EmotionPackage();
        defaultPackage.setPackageId("com.sina.default");
        defaultPackage.setDisplayOnly(false);
        defaultPackage.setEmotions(new ArrayList<Emotion>());
        // Default emotions come from EmotionCache, then each extended package's emotions are
        // appended in order, so all of them share package index 1.
        defaultPackage.getEmotions().addAll(EmotionCache.getEmotions());

        for (EmotionPackage ep : EmotionManager.emotionPackages
                ) {

        }
        // 附加表情组并入默认组
        for (EmotionPackage temp : EmotionManager.extendedPackages) {
            defaultPackage.getEmotions().addAll(temp.getEmotions());
        }
        tempPackageFirstPage.add(pageCursor);
        // Pages needed at 20 per page, rounded up: 45 emotions give ceil(45/20) = 3 pages holding
        // 20, 20 and 5, which grow to 21, 21 and 6 items once the delete entry is added. With no
        // emotions pageCount is 0 and no default page is added, though its first page is still
        // recorded.
        int pageCount = (int) Math.ceil((double) defaultPackage.getEmotions().size() / getEmotionsPerPage());
        pageCursor += pageCount;
        packageCursor++;
        for (int i = 0; i < pageCount; i++) {
            ArrayList<Emotion> page = new ArrayList<>();
            // The second bound stops the last page early: on page i = 2 of 45 items, j runs 0..4
            // because 40 + 5 reaches the size.
            for (int j = 0; j < getEmotionsPerPage()
                    && getEmotionsPerPage() * i + j < defaultPackage.getEmotions().size(); j++) {
                page.add(defaultPackage.getEmotions().get(getEmotionsPerPage() * i + j));
            }
            //增加删除按钮。每页单独按钮
            page.add(new DeleteEmotion());
            pageEmotions.add(page);
            tempPagePackageIndexes.add(packageCursor);

        }

        emotionPackages.add(defaultPackage);

        // For the 45-item example the live lists become packageFirstPage = [0, 1] and
        // pagePackageIndexes = [0, 1, 1, 1].
        syncPageIndexes();

        // Each rebuild reports page 0 to the listener.
        if (listener != null) {
            listener.onPageSelected(0);
        }

    }

    /**
     * Refills the live lists in place from the scratch lists, keeping the same list objects.
     */
    private void syncPageIndexes() {
        packageFirstPage.clear();
        pagePackageIndexes.clear();
        packageFirstPage.addAll(tempPackageFirstPage);
        pagePackageIndexes.addAll(tempPagePackageIndexes);
    }

    /**
     * 最近面板的表情单独刷新
     */
    public void updateRecentPackage() {


        // Replaces only index 0 in both lists; the recent package keeps exactly one page, so
        // packageFirstPage and pagePackageIndexes stay valid without a rebuild. This must follow a
        // rebuild, because remove(0) on an empty list throws IndexOutOfBoundsException.
        emotionPackages.remove(0);
        // 最近使用表情
        EmotionPackage recentEmotionPackage = EmotionManager.getRecentPackage(context);
        pageEmotions.remove(0);
        if (recentEmotionPackage.getEmotions() != null && recentEmotionPackage.getEmotions().size() > 0) {
            ArrayList<Emotion> page = new ArrayList<>();
            page.addAll(recentEmotionPackage.getEmotions());
            //增加删除按钮
            page.add(new DeleteEmotion());
            pageEmotions.add(0, page);
        } else {
            pageEmotions.add(0, new ArrayList<Emotion>());
        }
        emotionPackages.add(0, recentEmotionPackage);
    }


    private int getEmotionsPerPage() {
        return 20;
    }

    public int getPageCount() {
        return pageEmotions!=null?pageEmotions.size():0;
    }

    public int getPackageCount() {
        return countPackages();
    }

    public int countPackages() {
        return emotionPackages != null ? emotionPackages.size() : 0;
    }

    /**
     * Computed from the package's emotion count at 20 per page, not from the built pages. A
     * missing, null or empty package counts as one page, matching the single page 0 kept for an
     * empty recent list.
     */
    public int getPackagePageCount(int packageIndex) {
        if (packageIndex < countPackages()) {
            EmotionPackage p = emotionPackages.get(packageIndex);
            if (p != null && p.getEmotions() != null && p.getEmotions().size() > 0) {
                return (int) Math.ceil((double) p.getEmotions().size() / getEmotionsPerPage());
            }
        }

        return 1;
    }

    public void setListener(PageSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only index 0 (recent) and index 1 (default) get an icon; any other index leaves the
     * ImageView as it is.
     */
    public void setPackageIcon(ImageView imageView, int index) {
        if (index < emotionPackages.size()) {
            switch (index) {
                case 0:
                    imageView.setImageResource(R.mipmap.compose_emotion_table_recent);
                    break;
                case 1:
                    imageView.setImageResource(R.mipmap.compose_emotion_table_default);
                    break;

                default:
                    break;
            }
        }
    }

    public void bindEmotionView(ImageView imageView, int position, int pageIndex) {
        Emotion emotion = pageEmotions.get(pageIndex).get(position);

        String path = emotion.getLocalPath();
        // A local file is loaded through Glide only when the resource id is reported invalid and a
        // path exists, and the bitmap is fitted into a 32 dp square. Otherwise the resource id is
        // shown directly, scaled with CENTER_INSIDE.
        if (EmotionManager.isInvalidResId(emotion.getResId()) && !TextUtils.isEmpty(path)) {
            int size = DensityUtils.dp2px(32.0F);
            Glide.with(context).load(path).asBitmap().override(size, size).fitCenter().into(imageView);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(emotion.getResId());
        }
        // The value of getChsName becomes the accessibility description.
        imageView.setContentDescription(emotion.getChsName());
    }

    public int getEmotionCountInPage(int pageIndex) {
        return pageEmotions.get(pageIndex).size();
    }

    /**
     * Returns 0 for an index within the page list and 1 for any index past its end.
     */
    public int getPageType(int pageIndex) {
        return pageIndex < pageEmotions.size() ? 0 : 1;
    }

    /**
     * Both index lookups throw IndexOutOfBoundsException for indexes beyond the lists built by the
     * last rebuild.
     */
    public int getPackageStartPage(int packageIndex) {
        return packageFirstPage.get(packageIndex);
    }

    public int getPagePackageIndex(int pageIndex) {
        return pagePackageIndexes.get(pageIndex);
    }

    /**
     * Returns the stored Emotion object itself, after fillDescription has set its recent
     * description.
     */
    public Emotion getEmotion(int pageIndex, int position) {
        Emotion emotion = pageEmotions.get(pageIndex).get(position);
        return fillDescription(emotion);
    }


    /**
     * Names already containing '[' are kept as they are, and any other name is wrapped, so 'smile'
     * becomes '[smile]'. The emotion is changed in place.
     */
    private Emotion fillDescription(Emotion emotion) {
        StringBuilder stringBuilder = new StringBuilder();
        String chsName = emotion.getChsName();
        if (!TextUtils.isEmpty(chsName)&& chsName.contains("[")){
            stringBuilder.append(chsName);
        }else {
            stringBuilder.append("[").append(emotion.getChsName()).append("]");
        }
        emotion.setRecentEmotionDes(stringBuilder.toString());
        return emotion;
    }

    // 自定义删除图标使用
    private class DeleteEmotion extends Emotion {

        public DeleteEmotion() {
            super();
            setResId(R.drawable.emotion_delete_icon);

        }
    }

}
