/*
 * Describes one emoticon package: identity, version, download URL, display flag, type, names in
 * several languages, page count, sort order and its emotions. It is filled either through setters
 * or by parsing a JSON description. When parsing, an emoticon is kept only if its image file
 * exists in the given directory. Parsing keeps any packageId and url already set and overwrites
 * the other parsed fields.
 */
package com.weibo.saturn.framework.widget.emotion;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmotionPackage implements Serializable{
    /**
     * value gives the number for each constant; the type field itself holds a plain int.
     */
    public enum TYPE{
        DEFAULT(0),
        EXTEND(1);
        public int value;
        private TYPE(int value){
            this.value = value;
        }
    }

    private int id;
    private long version;
    private String url;// 下载地址
    private String packageId;
    private boolean isDisplayOnly;
    private int type;
    private String name;
    private String nameCn; // 简变
    private String nameEn;
    private String nameTw; // 繁体
    private String JsonFilePath;
    private ArrayList<Emotion> emotions;
    /**
     * JSON parsing never sets this; only setPages does.
     */
    private int pages; //整个表情包的页数
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public boolean isDisplayOnly() {
        return isDisplayOnly;
    }

    public void setDisplayOnly(boolean displayOnly) {
        isDisplayOnly = displayOnly;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameTw() {
        return nameTw;
    }

    public void setNameTw(String nameTw) {
        this.nameTw = nameTw;
    }

    public ArrayList<Emotion> getEmotions() {
        return emotions;
    }

    public void setEmotions(ArrayList<Emotion> emotions) {
        this.emotions = emotions;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public String getJsonFilePath() {
        return JsonFilePath;
    }

    public void setJsonFilePath(String jsonFilePath) {
        JsonFilePath = jsonFilePath;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public EmotionPackage(){

    }
    /**
     * The JSON is parsed first, then the directory is recorded as JsonFilePath. If parsing fails,
     * the path is still set and the other fields keep whatever was parsed before the failure.
     */
    public EmotionPackage(String fileString, String subFileDirPath){
        initFromJsonString(fileString, subFileDirPath);
        this.JsonFilePath = subFileDirPath;
    }

    public void initFromJsonString(String jsonString, String subFileDirPath) {
        // Any exception, including malformed JSON, is swallowed, leaving the fields parsed up to
        // that point.
        try {
            JSONObject jso = new JSONObject(jsonString);
            this.initFromJsonObject(jso, subFileDirPath);
        } catch (Exception e) {

        }
    }

    public void initFromJsonObject(JSONObject json, String subFileDirPath) {
        if (json != null) {
            String packageId = json.optString("id");
            // An existing packageId wins over the JSON "id". On a freshly constructed package the
            // field is empty, so the JSON value is used. optString yields an empty string for a
            // missing key.
            if(TextUtils.isEmpty(this.packageId)){
                this.packageId = packageId;
            }
            // optLong yields 0 when "version" is absent.
            this.version = json.optLong("version");
            if(TextUtils.isEmpty(this.url)){
                this.url = json.optString("download_url");
            }
            // A display_only of 1 gives true; any other value, or a missing key, gives false.
            this.isDisplayOnly = json.optInt("display_only")==1? true:false;
            this.type = json.optInt("group_type");
            this.name = json.optString("group_name");
            this.nameCn = json.optString("group_name_cn");
            this.nameEn = json.optString("group_name_en");
            this.nameTw = json.optString("group_name_tw");

            // Without an "emoticons" array, the emotions field keeps its previous value, which is
            // null on a new package.
            JSONArray emotions = json.optJSONArray("emoticons");
            JSONObject emotion = null;
            if (null != emotions) {
                int len = emotions.length();
                // Any earlier list is replaced by a fresh one sized for the array.
                this.emotions = new ArrayList<Emotion>(len);
                for (int i = 0; i < len; i++) {
                    try {
                        emotion = emotions.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Emotion emotionObj = new Emotion();
                    emotionObj.setChsName(emotion.optString("chs"));
                    emotionObj.setChtName(emotion.optString("cht"));
                    emotionObj.setEnName(emotion.optString("en"));
                    // "png" names the image file inside subFileDirPath. Entries with no png name,
                    // or whose file does not exist, are dropped, so the list can be shorter than
                    // the array. Example: 3 entries with one file missing give 2 emotions.
                    String fileName = emotion.optString("png");
                    if (!TextUtils.isEmpty(fileName)) {
                        File file = new File(subFileDirPath + "/" + fileName);
                        if(file.exists()){
                            emotionObj.setLocalPath(subFileDirPath + "/" + fileName);
                            this.emotions.add(emotionObj);
                        }
                    }
                }
            }
        }
    }
}
