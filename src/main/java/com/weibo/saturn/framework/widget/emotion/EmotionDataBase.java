/*
 * Abstract database type that hands out the emoticon DAO through getEmotionDao.
 */
package com.weibo.saturn.framework.widget.emotion;

import com.weibo.saturn.framework.common.datebase.AppDatabase;

public abstract class EmotionDataBase extends AppDatabase {

    public abstract EmotionDao getEmotionDao();
}
