package com.syrenor.saturn.settings.common;

import com.weibo.saturn.core.base.ApolloService;

public interface MineSettings extends ApolloService {

    /**
     * 是否硬解优先
     */
    boolean isHardPlay();

    /**
     * 是否开启预加载
     */
    boolean isPreload();

    /**
     * 硬解优先开关
     */
    MineSettings setHardPlay(boolean value);

    MineSettings setPreload(boolean value);

    /**
     * 自动播放的模式
     * @return 自动播放的模式
     */
    int getAutoPlayModel();

    /**
     * 推送类型
     * @return 推送类型
     */
    int getPushType();

    /**
     * 设置自动播放的模式
     */
    MineSettings setAutoPlayModel(int value);

    /**
     * 设置推送类型
     */
    MineSettings setPushType(int type);

    /**
     * 是否使用移动网络播放开关
     */
    boolean isMobliePlay();

    /**
     * 移动网络播放开关
     */
    MineSettings setMobliePlay(boolean value);

    /**
     * 是否横屏全屏播放
     */
    boolean isFullPlayLand();
    MineSettings setFullPlayLand(boolean fullPlayLand);

    /**
     * 保存设置到数据库
     */
    void save();

}
