/*
 * Keeps one process-wide, lazily built catalogue of emoticons, and a lookup table that finds an
 * emoticon by its name with the square brackets removed. Loading runs in a fixed order.
 * loadDefaultEmotions fills the list with built-in entries. buildNameMap indexes them.
 * loadRemoteEmotions then appends stored packages, skipping any name the map already holds, and
 * registers each addition in the map. getEmotions returns the shared list, and findEmotion
 * resolves a name such as "[微笑]" or "微笑" to its entry. All state lives in two static fields, and
 * loading happens at most once per process.
 */
package com.weibo.saturn.framework.widget.emotion;

import android.text.TextUtils;

import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.storage.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class EmotionCache {

    /**
     * Ordered catalogue: built-in entries in declaration order, then accepted remote entries in
     * storage order; null means nothing has been loaded yet, and that null check is what triggers
     * loading.
     */
    private static ArrayList<Emotion> emotions;

    /**
     * Keys are names with every '[' and ']' removed; both the simplified and the traditional name
     * point at the same Emotion, and a later put with an equal key replaces the earlier value.
     */
    private static HashMap<String, Emotion> emotionMap;

    /**
     * 初始化，加载表情。
     */
    public static void ensureLoaded() {
        // Loads only while the list is null; once loaded, later changes to stored remote packages
        // are not picked up. This method holds no lock, unlike getEmotions.
        if (emotions == null) {
            loadDefaultEmotions();
            buildNameMap();
            loadRemoteEmotions();
        }
    }

    /**
     * 加载表情。
     *
     * @return ArrayList<Emotion>表情数组。
     */
    public static synchronized ArrayList<Emotion> getEmotions() {
        // Same three-step load as ensureLoaded, run under the class lock; the order matters
        // because the remote step checks duplicates against the map built from the defaults.
        if (emotions == null) {
            loadDefaultEmotions();
            buildNameMap();
            loadRemoteEmotions();
        }
        return emotions;
    }

    /**
     * 建立名字和表情的映射。由于存在中文繁体、简体的问题，所以需要进行name-》Emotion的构建
     */
    private static void buildNameMap() {
        // Starts from a fresh map, so it must run after loadDefaultEmotions and before any
        // registerEmotion call, or registered remote keys would be lost.
        emotionMap = new HashMap<String, Emotion>();
        for (Emotion emotion : emotions) {
            final String chsName = emotion.getChsName();
            // Strips brackets anywhere in the name, e.g. "[哈哈]" becomes "哈哈"; built-in names carry
            // no brackets, so for them the key equals the name.
            emotionMap.put(chsName.replace("[", "").replace("]", ""), emotion);

            // An empty traditional name adds no key; when it equals the simplified one (e.g.
            // "鼓掌"), the second put just rewrites the same entry.
            if (TextUtils.isEmpty(emotion.getChtName())) {
                continue;
            }

            emotionMap.put(emotion.getChtName().replace("[", "").replace("]", ""), emotion);
        }

    }

    /**
     * Adds one emotion under the same key rules as buildNameMap, creating the map if needed; the
     * simplified name must be non-null because replace is called on it, which the remote loop
     * guarantees by checking it first.
     */
    private static void registerEmotion(final Emotion emotion) {
        if (emotionMap == null) {
            emotionMap = new HashMap<String, Emotion>();
        }

        final String chsName = emotion.getChsName().replace("[", "").replace("]", "");
        emotionMap.put(chsName, emotion);

        if (TextUtils.isEmpty(emotion.getChtName())) {
            return;
        }

        final String chtName = emotion.getChtName().replace("[", "").replace("]", "");
        emotionMap.put(chtName, emotion);
    }

    /**
     * Returns null for a null or empty name, and also when no key matches after the brackets are
     * stripped.
     */
    public static Emotion findEmotion(final String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // Loading always assigns the map before any remote step, so the get below has a map to
        // read once ensureLoaded returns normally.
        if (emotionMap == null) {
            ensureLoaded();
        }

        // E.g. "[doge]" becomes "doge" and hits the built-in key; matching is exact and
        // case-sensitive, so "no" does not find the built-in "NO".
        final String filtered = name.replace("[", "").replace("]", "");
        return emotionMap.get(filtered);
    }

    private static void loadRemoteEmotions() {
        // Looks up the app's StorageManager service; any failure from here on is absorbed by the
        // catch below.
        final StorageManager stgMgr = ApolloApplication.getSysCore().getAppService(StorageManager.class);
        try {
            // Reads the list saved under "wcffemotion"/"remoteEmotion" with the KEEP strategy,
            // using EmotionPackage's class loader to rebuild the objects. The cast is unchecked,
            // and an exception at any point ends the load, keeping the defaults plus whatever was
            // added before it.
            @SuppressWarnings({"unchecked", "ConstantConditions"}) final ArrayList<EmotionPackage> remoteEmotions = (ArrayList<EmotionPackage>)
                    stgMgr.load("wcffemotion", "remoteEmotion", StorageManager.STRATEGY.KEEP,
                            EmotionPackage.class.getClassLoader());
            // A missing or empty stored list leaves only the built-in emotions.
            if (remoteEmotions == null || remoteEmotions.size() <= 0) {
                return;
            }

            for (EmotionPackage remoteEmotionPackage : remoteEmotions) {
                // Null packages and packages without emotions are skipped; the rest continue.
                if (remoteEmotionPackage == null || remoteEmotionPackage.getEmotions() == null
                        || remoteEmotionPackage.getEmotions().size() <= 0) {
                    continue;
                }

                // 只用简体的表情名判断是否重复。
                for (Emotion remoteEmotion : remoteEmotionPackage.getEmotions()) {
                    // A remote emotion with an empty simplified name is dropped, even if it has a
                    // traditional name.
                    if (!TextUtils.isEmpty(remoteEmotion.getChsName())) {
                        final String chsName = remoteEmotion.getChsName();
                        final String filteredChName = chsName.replace("[", "").replace("]", "");

                        // The map already holds traditional keys, so a remote emotion whose
                        // simplified name equals a built-in traditional name (e.g. "可愛") is also
                        // skipped. Remote traditional names are not checked, so registerEmotion
                        // may replace the value of an existing key.
                        if (emotionMap.containsKey(filteredChName)) {
                            // 本地不缓存重复表情。
                            continue;
                        }
                        // Appended after all built-ins, so the remote entries come last in
                        // getEmotions.
                        emotions.add(remoteEmotion);
                        registerEmotion(remoteEmotion);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the list outright. Each entry gets a simplified name, a traditional name (empty
     * when there is none), an empty third argument and a mipmap drawable id; the order here is the
     * order getEmotions returns.
     */
    private static void loadDefaultEmotions() {
        emotions = new ArrayList<Emotion>();
        emotions.add(new Emotion("微笑", "微笑", "", R.mipmap.d_hehe));

        emotions.add(new Emotion("可爱", "可愛", "", R.mipmap.d_keai));

        emotions.add(new Emotion("太开心", "太開心", "", R.mipmap.d_taikaixin));

        emotions.add(new Emotion("鼓掌", "鼓掌", "", R.mipmap.d_guzhang));

        emotions.add(new Emotion("嘻嘻", "", "", R.mipmap.d_xixi));

        emotions.add(new Emotion("哈哈", "", "", R.mipmap.d_haha));

        emotions.add(new Emotion("笑cry", "", "", R.mipmap.d_xiaoku));

        emotions.add(new Emotion("挤眼", "擠眼", "", R.mipmap.d_jiyan));

        emotions.add(new Emotion("馋嘴", "饞嘴", "", R.mipmap.d_chanzui));

        emotions.add(new Emotion("黑线", "黑線", "", R.mipmap.d_heixian));

        emotions.add(new Emotion("汗", "", "", R.mipmap.d_han));

        emotions.add(new Emotion("挖鼻", "", "", R.mipmap.d_wabishi));

        emotions.add(new Emotion("哼", "", "", R.mipmap.d_heng));

        emotions.add(new Emotion("怒", "", "", R.mipmap.d_nu));

        emotions.add(new Emotion("委屈", "", "", R.mipmap.d_weiqu));

        emotions.add(new Emotion("可怜", "可憐", "", R.mipmap.d_kelian));

        emotions.add(new Emotion("失望", "", "", R.mipmap.d_shiwang));

        emotions.add(new Emotion("悲伤", "悲傷", "", R.mipmap.d_beishang));

        emotions.add(new Emotion("泪", "淚", "", R.mipmap.d_lei));

        emotions.add(new Emotion("允悲", "", "", R.mipmap.d_yunbei));

        emotions.add(new Emotion("害羞", "", "", R.mipmap.d_haixiu));

        emotions.add(new Emotion("污", "", "", R.mipmap.d_wu));

        emotions.add(new Emotion("爱你", "愛你", "", R.mipmap.d_aini));

        emotions.add(new Emotion("亲亲", "親親", "", R.mipmap.d_qinqin));

        emotions.add(new Emotion("色", "", "", R.mipmap.d_huaxin));

        emotions.add(new Emotion("舔屏", "", "", R.mipmap.d_tian));

        emotions.add(new Emotion("憧憬", "憧憬", "", R.mipmap.d_xingxingyan));

        emotions.add(new Emotion("doge", "", "", R.mipmap.d_doge));

        emotions.add(new Emotion("喵喵", "", "", R.mipmap.d_miao));

        emotions.add(new Emotion("二哈", "", "", R.mipmap.d_erha));

        emotions.add(new Emotion("坏笑", "壞笑", "", R.mipmap.d_huaixiao));

        emotions.add(new Emotion("阴险", "", "", R.mipmap.d_yinxian));

        emotions.add(new Emotion("笑而不语", "笑而不語", "", R.mipmap.d_heiheihei));

        emotions.add(new Emotion("偷笑", "", "", R.mipmap.d_touxiao));

        emotions.add(new Emotion("酷", "", "", R.mipmap.d_ku));

        emotions.add(new Emotion("并不简单", "並不簡單", "", R.mipmap.d_bingbujiandan));

        emotions.add(new Emotion("思考", "", "", R.mipmap.d_sikao));

        emotions.add(new Emotion("疑问", "疑問", "", R.mipmap.d_yiwen));

        emotions.add(new Emotion("费解", "費解", "", R.mipmap.d_feijie));

        emotions.add(new Emotion("晕", "暈", "", R.mipmap.d_yun));

        emotions.add(new Emotion("衰", "", "", R.mipmap.d_shuai));

        emotions.add(new Emotion("骷髅", "骷髏", "", R.mipmap.d_kulou));

        emotions.add(new Emotion("嘘", "噓", "", R.mipmap.d_xu));

        emotions.add(new Emotion("闭嘴", "閉嘴", "", R.mipmap.d_bizui));

        emotions.add(new Emotion("傻眼", "", "", R.mipmap.d_shayan));

        emotions.add(new Emotion("吃惊", "吃驚", "", R.mipmap.d_chijing));

        emotions.add(new Emotion("吐", "", "", R.mipmap.d_tu));

        emotions.add(new Emotion("感冒", "", "", R.mipmap.d_ganmao));

        emotions.add(new Emotion("生病", "", "", R.mipmap.d_shengbing));

        emotions.add(new Emotion("拜拜", "", "", R.mipmap.d_baibai));

        emotions.add(new Emotion("鄙视", "鄙視", "", R.mipmap.d_bishi));

        emotions.add(new Emotion("白眼", "白眼", "", R.mipmap.d_landelini));

        emotions.add(new Emotion("左哼哼", "", "", R.mipmap.d_zuohengheng));

        emotions.add(new Emotion("右哼哼", "", "", R.mipmap.d_youhengheng));

        emotions.add(new Emotion("抓狂", "", "", R.mipmap.d_zhuakuang));

        emotions.add(new Emotion("怒骂", "怒罵", "", R.mipmap.d_numa));

        emotions.add(new Emotion("打脸", "打臉", "", R.mipmap.d_dalian));

        emotions.add(new Emotion("顶", "頂", "", R.mipmap.d_ding));

        emotions.add(new Emotion("互粉", "", "", R.mipmap.f_hufen));

        emotions.add(new Emotion("钱", "錢", "", R.mipmap.d_qian));

        emotions.add(new Emotion("哈欠", "哈欠", "", R.mipmap.d_dahaqi));

        emotions.add(new Emotion("困", "", "", R.mipmap.d_kun));

        emotions.add(new Emotion("睡", "睡", "", R.mipmap.d_shuijiao));

        emotions.add(new Emotion("吃瓜", "吃瓜", "", R.mipmap.d_chigua));

        emotions.add(new Emotion("抱抱", "", "", R.mipmap.d_baobao));

        emotions.add(new Emotion("摊手", "攤手", "", R.mipmap.d_tanshou));

        emotions.add(new Emotion("跪了", "跪了", "", R.mipmap.d_guile));

        emotions.add(new Emotion("心", "", "", R.mipmap.l_xin));

        emotions.add(new Emotion("伤心", "傷心", "", R.mipmap.l_shangxin));

        emotions.add(new Emotion("鲜花", "鮮花", "", R.mipmap.w_xianhua));

        emotions.add(new Emotion("男孩儿", "", "", R.mipmap.d_nanhaier));

        emotions.add(new Emotion("女孩儿", "", "", R.mipmap.d_nvhaier));

        emotions.add(new Emotion("握手", "", "", R.mipmap.h_woshou));

        emotions.add(new Emotion("作揖", "作揖", "", R.mipmap.h_zuoyi));

        emotions.add(new Emotion("赞", "贊", "", R.mipmap.h_zan));

        emotions.add(new Emotion("耶", "", "", R.mipmap.h_ye));

        emotions.add(new Emotion("good", "", "", R.mipmap.h_good));

        emotions.add(new Emotion("弱", "", "", R.mipmap.h_ruo));

        // Keys keep their case, so this entry is found only as "NO", while "ok" below is found
        // only in lower case.
        emotions.add(new Emotion("NO", "NO", "", R.mipmap.h_buyao));

        emotions.add(new Emotion("ok", "", "", R.mipmap.h_ok));

        emotions.add(new Emotion("haha", "", "", R.mipmap.h_haha));

        emotions.add(new Emotion("来", "來", "", R.mipmap.h_lai));

        emotions.add(new Emotion("拳头", "拳頭", "", R.mipmap.h_quantou));

        emotions.add(new Emotion("加油", "", "", R.mipmap.h_jiayou));

        emotions.add(new Emotion("熊猫", "熊貓", "", R.mipmap.d_xiongmao));

        emotions.add(new Emotion("兔子", "兔子", "", R.mipmap.d_tuzi));

        emotions.add(new Emotion("猪头", "豬頭", "", R.mipmap.d_zhutou));

        emotions.add(new Emotion("草泥马", "草泥馬", "", R.mipmap.d_shenshou));

        emotions.add(new Emotion("奥特曼", "奧特曼", "", R.mipmap.d_aoteman));

        emotions.add(new Emotion("太阳", "太陽", "", R.mipmap.w_taiyang));

        emotions.add(new Emotion("月亮", "", "", R.mipmap.w_yueliang));

        emotions.add(new Emotion("浮云", "浮雲", "", R.mipmap.w_fuyun));

        emotions.add(new Emotion("下雨", "", "", R.mipmap.w_xiayu));

        emotions.add(new Emotion("沙尘暴", "沙塵暴", "", R.mipmap.w_shachenbao));

        emotions.add(new Emotion("微风", "微風", "", R.mipmap.w_weifeng));

        emotions.add(new Emotion("围观", "圍觀", "", R.mipmap.o_weiguan));

        emotions.add(new Emotion("飞机", "飛機", "", R.mipmap.o_feiji));

        emotions.add(new Emotion("照相机", "", "", R.mipmap.o_zhaoxiangji));

        emotions.add(new Emotion("话筒", "話筒", "", R.mipmap.o_huatong));

        emotions.add(new Emotion("音乐", "音樂", "", R.mipmap.o_yinyue));

        emotions.add(new Emotion("蜡烛", "蠟燭", "", R.mipmap.o_lazhu));

        emotions.add(new Emotion("喜", "", "", R.mipmap.f_xi));

        emotions.add(new Emotion("给力", "給力", "", R.mipmap.f_geili));

        emotions.add(new Emotion("威武", "", "", R.mipmap.f_v5));

        emotions.add(new Emotion("干杯", "乾杯", "", R.mipmap.o_ganbei));

        emotions.add(new Emotion("蛋糕", "", "", R.mipmap.o_dangao));

        emotions.add(new Emotion("礼物", "禮物", "", R.mipmap.o_liwu));

        emotions.add(new Emotion("钟", "鐘", "", R.mipmap.o_zhong));

        emotions.add(new Emotion("肥皂", "", "", R.mipmap.d_feizao));

        emotions.add(new Emotion("绿丝带", "綠絲帶", "", R.mipmap.o_lvsidai));

        emotions.add(new Emotion("围脖", "圍脖", "", R.mipmap.o_weibo));

        emotions.add(new Emotion("浪", "", "", R.mipmap.d_lang));

        // A new entry here is indexed by buildNameMap with no other change, and its simplified
        // name then blocks any remote emotion with the same simplified name.
        emotions.add(new Emotion("最右", "", "", R.mipmap.d_zuiyou));

    }

}
