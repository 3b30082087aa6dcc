/*
 * Holds one download's record, including source URL, save path, sizes, state and grouping space,
 * and can be serialized. setData fills the identifying fields and gives the record a fresh random
 * id.
 */
package com.weibo.saturn.framework.common.download.database;

import android.text.TextUtils;

import com.weibo.saturn.core.common.model.ApolloJsonData;

import java.io.Serializable;
import java.util.UUID;

public class ApolloDownLoadInfo implements ApolloJsonData, Serializable {

    public static final String DEFAULT_SPACE = "ApolloDefaultDownloadSpace";
    public String infoId;
	public long hasDownSize;
    /**
     * -1 marks a size not yet known.
     */
    public long totalSize = -1;
    public long downloadSize = -1;
    public String interceptClass;
    public int state;
    public String title;
    public String url;
    public String savePath;
    public String space;
    public String extras;
    public boolean wheatherWatch = false;
    public boolean wheatherRestoreToPhoto = false;
    public Object extraObject;


	public ApolloDownLoadInfo() {

	}

    public void setData(String title, String savePath, String url, String space, String extras, Class<?> interceptClass) {
        this.title = title;
        this.savePath = savePath;
        this.url = url;
        // Each call makes a new UUID, so calling setData again changes the record's id.
        infoId = UUID.randomUUID().toString();
        if (interceptClass != null) {
            // Only the class name is kept; a null class leaves the field unchanged.
            this.interceptClass = interceptClass.getName();
        }

        // A null or empty space falls back to DEFAULT_SPACE.
        if (TextUtils.isEmpty(space)) {
            this.space = DEFAULT_SPACE;
        } else {
            this.space = space;
        }

        this.extras = extras;
    }
}
