/*
 * Persistence operations for Emotion rows: add or replace one, delete one, and read them all.
 */
package com.weibo.saturn.framework.widget.emotion;

import java.util.List;

public interface EmotionDao {

    public void insert(Emotion emotion);

    public void delete(Emotion emotion);

    public List<Emotion> getAllEmotions();
}
