package com.weibo.saturn.framework.widget.emotion;

import android.text.TextUtils;

import com.weibo.saturn.framework.AppResources;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.storage.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;

public class EmotionCache {

    private static ArrayList<Emotion> emotions;

    private static HashMap<String, Emotion> emotionMap;

    /**
     * 初始化，加载表情。
     */
    public static void ensureLoaded() {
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
        if (emotions == null) {
            loadDefaultEmotions();
            buildNameMap();
        }
        return emotions;
    }

    /**
     * 建立名字和表情的映射。由于存在中文繁体、简体的问题，所以需要进行name-》Emotion的构建
     */
    private static void buildNameMap() {
        emotionMap = new HashMap<String, Emotion>();
        for (Emotion emotion : emotions) {
            final String chsName = emotion.getChsName();
            emotionMap.put(chsName.replace("[", "").replace("]", ""), emotion);

            if (TextUtils.isEmpty(emotion.getChtName())) {
                continue;
            }

            emotionMap.put(emotion.getChtName().replace("[", "").replace("]", ""), emotion);
        }

    }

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

    public static Emotion findEmotion(final String name) {
        Emotion res = null;

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        if (emotionMap == null) {
            ensureLoaded();
        }

        final String filtered = name.replace("[", "").replace("]", "");
        res = emotionMap.get(filtered);
        return res;
    }

    private static void loadRemoteEmotions() {
        final StorageManager stgMgr = ApolloApplication.getSysCore().getAppService(StorageManager.class);
        try {
            @SuppressWarnings({"unchecked", "ConstantConditions"}) final ArrayList<EmotionPackage> remoteEmotions = (ArrayList<EmotionPackage>)
                    stgMgr.load("wcffemotion", "remoteEmotion", StorageManager.STRATEGY.KEEP,
                            EmotionPackage.class.getClassLoader());
            if (remoteEmotions == null || remoteEmotions.size() <= 0) {
                return;
            }

            for (EmotionPackage remoteEmotionPackage : remoteEmotions) {
                if (remoteEmotionPackage == null || remoteEmotionPackage.getEmotions() == null
                        || remoteEmotionPackage.getEmotions().size() <= 0) {
                    continue;
                }

                // 只用简体的表情名判断是否重复。
                for (Emotion remoteEmotion : remoteEmotionPackage.getEmotions()) {
                    if (!TextUtils.isEmpty(remoteEmotion.getChsName())) {
                        final String chsName = remoteEmotion.getChsName();
                        final String filteredChName = chsName.replace("[", "").replace("]", "");

                        if (emotionMap.containsKey(filteredChName)) {
                            // 本地不缓存重复表情。
                            continue;
                        }
                        emotions.add(remoteEmotion);
                        registerEmotion(remoteEmotion);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static void loadDefaultEmotions() {
        emotions = new ArrayList<Emotion>();
        emotions.add(new Emotion("微笑", "微笑", "", AppResources.drawable.d_hehe));

        emotions.add(new Emotion("可爱", "可愛", "", AppResources.drawable.d_keai));

        emotions.add(new Emotion("太开心", "太開心", "", AppResources.drawable.d_taikaixin));

        emotions.add(new Emotion("鼓掌", "鼓掌", "", AppResources.drawable.d_guzhang));

        emotions.add(new Emotion("嘻嘻", "", "", AppResources.drawable.d_xixi));

        emotions.add(new Emotion("哈哈", "", "", AppResources.drawable.d_haha));

        emotions.add(new Emotion("笑cry", "", "", AppResources.drawable.d_xiaoku));

        emotions.add(new Emotion("挤眼", "擠眼", "", AppResources.drawable.d_jiyan));

        emotions.add(new Emotion("馋嘴", "饞嘴", "", AppResources.drawable.d_chanzui));

        emotions.add(new Emotion("黑线", "黑線", "", AppResources.drawable.d_heixian));

        emotions.add(new Emotion("汗", "", "", AppResources.drawable.d_han));

        emotions.add(new Emotion("挖鼻", "", "", AppResources.drawable.d_wabishi));

        emotions.add(new Emotion("哼", "", "", AppResources.drawable.d_heng));

        emotions.add(new Emotion("怒", "", "", AppResources.drawable.d_nu));

        emotions.add(new Emotion("委屈", "", "", AppResources.drawable.d_weiqu));

        emotions.add(new Emotion("可怜", "可憐", "", AppResources.drawable.d_kelian));

        emotions.add(new Emotion("失望", "", "", AppResources.drawable.d_shiwang));

        emotions.add(new Emotion("悲伤", "悲傷", "", AppResources.drawable.d_beishang));

        emotions.add(new Emotion("泪", "淚", "", AppResources.drawable.d_lei));

        emotions.add(new Emotion("允悲", "", "", AppResources.drawable.d_yunbei));

        emotions.add(new Emotion("害羞", "", "", AppResources.drawable.d_haixiu));

        emotions.add(new Emotion("污", "", "", AppResources.drawable.d_wu));

        emotions.add(new Emotion("爱你", "愛你", "", AppResources.drawable.d_aini));

        emotions.add(new Emotion("亲亲", "親親", "", AppResources.drawable.d_qinqin));

        emotions.add(new Emotion("色", "", "", AppResources.drawable.d_huaxin));

        emotions.add(new Emotion("舔屏", "", "", AppResources.drawable.d_tian));

        emotions.add(new Emotion("憧憬", "憧憬", "", AppResources.drawable.d_xingxingyan));

        emotions.add(new Emotion("doge", "", "", AppResources.drawable.d_doge));

        emotions.add(new Emotion("喵喵", "", "", AppResources.drawable.d_miao));

        emotions.add(new Emotion("二哈", "", "", AppResources.drawable.d_erha));

        emotions.add(new Emotion("坏笑", "壞笑", "", AppResources.drawable.d_huaixiao));

        emotions.add(new Emotion("阴险", "", "", AppResources.drawable.d_yinxian));

        emotions.add(new Emotion("笑而不语", "笑而不語", "", AppResources.drawable.d_heiheihei));

        emotions.add(new Emotion("偷笑", "", "", AppResources.drawable.d_touxiao));

        emotions.add(new Emotion("酷", "", "", AppResources.drawable.d_ku));

        emotions.add(new Emotion("并不简单", "並不簡單", "", AppResources.drawable.d_bingbujiandan));

        emotions.add(new Emotion("思考", "", "", AppResources.drawable.d_sikao));

        emotions.add(new Emotion("疑问", "疑問", "", AppResources.drawable.d_yiwen));

        emotions.add(new Emotion("费解", "費解", "", AppResources.drawable.d_feijie));

        emotions.add(new Emotion("晕", "暈", "", AppResources.drawable.d_yun));

        emotions.add(new Emotion("衰", "", "", AppResources.drawable.d_shuai));

        emotions.add(new Emotion("骷髅", "骷髏", "", AppResources.drawable.d_kulou));

        emotions.add(new Emotion("嘘", "噓", "", AppResources.drawable.d_xu));

        emotions.add(new Emotion("闭嘴", "閉嘴", "", AppResources.drawable.d_bizui));

        emotions.add(new Emotion("傻眼", "", "", AppResources.drawable.d_shayan));

        emotions.add(new Emotion("吃惊", "吃驚", "", AppResources.drawable.d_chijing));

        emotions.add(new Emotion("吐", "", "", AppResources.drawable.d_tu));

        emotions.add(new Emotion("感冒", "", "", AppResources.drawable.d_ganmao));

        emotions.add(new Emotion("生病", "", "", AppResources.drawable.d_shengbing));

        emotions.add(new Emotion("拜拜", "", "", AppResources.drawable.d_baibai));

        emotions.add(new Emotion("鄙视", "鄙視", "", AppResources.drawable.d_bishi));

        emotions.add(new Emotion("白眼", "白眼", "", AppResources.drawable.d_landelini));

        emotions.add(new Emotion("左哼哼", "", "", AppResources.drawable.d_zuohengheng));

        emotions.add(new Emotion("右哼哼", "", "", AppResources.drawable.d_youhengheng));

        emotions.add(new Emotion("抓狂", "", "", AppResources.drawable.d_zhuakuang));

        emotions.add(new Emotion("怒骂", "怒罵", "", AppResources.drawable.d_numa));

        emotions.add(new Emotion("打脸", "打臉", "", AppResources.drawable.d_dalian));

        emotions.add(new Emotion("顶", "頂", "", AppResources.drawable.d_ding));

        emotions.add(new Emotion("互粉", "", "", AppResources.drawable.f_hufen));

        emotions.add(new Emotion("钱", "錢", "", AppResources.drawable.d_qian));

        emotions.add(new Emotion("哈欠", "哈欠", "", AppResources.drawable.d_dahaqi));

        emotions.add(new Emotion("困", "", "", AppResources.drawable.d_kun));

        emotions.add(new Emotion("睡", "睡", "", AppResources.drawable.d_shuijiao));

        emotions.add(new Emotion("吃瓜", "吃瓜", "", AppResources.drawable.d_chigua));

        emotions.add(new Emotion("抱抱", "", "", AppResources.drawable.d_baobao));

        emotions.add(new Emotion("摊手", "攤手", "", AppResources.drawable.d_tanshou));

        emotions.add(new Emotion("跪了", "跪了", "", AppResources.drawable.d_guile));

        emotions.add(new Emotion("心", "", "", AppResources.drawable.l_xin));

        emotions.add(new Emotion("伤心", "傷心", "", AppResources.drawable.l_shangxin));

        emotions.add(new Emotion("鲜花", "鮮花", "", AppResources.drawable.w_xianhua));

        emotions.add(new Emotion("男孩儿", "", "", AppResources.drawable.d_nanhaier));

        emotions.add(new Emotion("女孩儿", "", "", AppResources.drawable.d_nvhaier));

        emotions.add(new Emotion("握手", "", "", AppResources.drawable.h_woshou));

        emotions.add(new Emotion("作揖", "作揖", "", AppResources.drawable.h_zuoyi));

        emotions.add(new Emotion("赞", "贊", "", AppResources.drawable.h_zan));

        emotions.add(new Emotion("耶", "", "", AppResources.drawable.h_ye));

        emotions.add(new Emotion("good", "", "", AppResources.drawable.h_good));

        emotions.add(new Emotion("弱", "", "", AppResources.drawable.h_ruo));

        emotions.add(new Emotion("NO", "NO", "", AppResources.drawable.h_buyao));

        emotions.add(new Emotion("ok", "", "", AppResources.drawable.h_ok));

        emotions.add(new Emotion("haha", "", "", AppResources.drawable.h_haha));

        emotions.add(new Emotion("来", "來", "", AppResources.drawable.h_lai));

        emotions.add(new Emotion("拳头", "拳頭", "", AppResources.drawable.h_quantou));

        emotions.add(new Emotion("加油", "", "", AppResources.drawable.h_jiayou));

        emotions.add(new Emotion("熊猫", "熊貓", "", AppResources.drawable.d_xiongmao));

        emotions.add(new Emotion("兔子", "兔子", "", AppResources.drawable.d_tuzi));

        emotions.add(new Emotion("猪头", "豬頭", "", AppResources.drawable.d_zhutou));

        emotions.add(new Emotion("草泥马", "草泥馬", "", AppResources.drawable.d_shenshou));

        emotions.add(new Emotion("奥特曼", "奧特曼", "", AppResources.drawable.d_aoteman));

        emotions.add(new Emotion("太阳", "太陽", "", AppResources.drawable.w_taiyang));

        emotions.add(new Emotion("月亮", "", "", AppResources.drawable.w_yueliang));

        emotions.add(new Emotion("浮云", "浮雲", "", AppResources.drawable.w_fuyun));

        emotions.add(new Emotion("下雨", "", "", AppResources.drawable.w_xiayu));

        emotions.add(new Emotion("沙尘暴", "沙塵暴", "", AppResources.drawable.w_shachenbao));

        emotions.add(new Emotion("微风", "微風", "", AppResources.drawable.w_weifeng));

        emotions.add(new Emotion("围观", "圍觀", "", AppResources.drawable.o_weiguan));

        emotions.add(new Emotion("飞机", "飛機", "", AppResources.drawable.o_feiji));

        emotions.add(new Emotion("照相机", "", "", AppResources.drawable.o_zhaoxiangji));

        emotions.add(new Emotion("话筒", "話筒", "", AppResources.drawable.o_huatong));

        emotions.add(new Emotion("音乐", "音樂", "", AppResources.drawable.o_yinyue));

        emotions.add(new Emotion("蜡烛", "蠟燭", "", AppResources.drawable.o_lazhu));

        emotions.add(new Emotion("喜", "", "", AppResources.drawable.f_xi));

        emotions.add(new Emotion("给力", "給力", "", AppResources.drawable.f_geili));

        emotions.add(new Emotion("威武", "", "", AppResources.drawable.f_v5));

        emotions.add(new Emotion("干杯", "乾杯", "", AppResources.drawable.o_ganbei));

        emotions.add(new Emotion("蛋糕", "", "", AppResources.drawable.o_dangao));

        emotions.add(new Emotion("礼物", "禮物", "", AppResources.drawable.o_liwu));

        emotions.add(new Emotion("钟", "鐘", "", AppResources.drawable.o_zhong));

        emotions.add(new Emotion("肥皂", "", "", AppResources.drawable.d_feizao));

        emotions.add(new Emotion("绿丝带", "綠絲帶", "", AppResources.drawable.o_lvsidai));

        emotions.add(new Emotion("围脖", "圍脖", "", AppResources.drawable.o_weibo));

        emotions.add(new Emotion("浪", "", "", AppResources.drawable.d_lang));

        emotions.add(new Emotion("最右", "", "", AppResources.drawable.d_zuiyou));

    }

}
