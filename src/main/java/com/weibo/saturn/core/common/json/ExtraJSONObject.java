/*
 * A JSONObject subclass that is Serializable and carries a Gson adapter annotation; its
 * constructors pass straight to JSONObject, and equality is defined by serialized text.
 */
package com.weibo.saturn.core.common.json;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@JsonAdapter(ExtraJSONGsonParser.class)
public class ExtraJSONObject extends JSONObject implements Serializable {

    private static final long serialVersionUID = -7210135431942090192L;

    public ExtraJSONObject() {
        super();
    }

    public ExtraJSONObject(Map copyFrom) {
        super(copyFrom);
    }

    public ExtraJSONObject(JSONTokener readFrom) throws JSONException {
        super(readFrom);
    }

    public ExtraJSONObject(String json) throws JSONException {
        super(json);
    }

    public ExtraJSONObject(JSONObject copyFrom, String[] names) throws JSONException {
        super(copyFrom, names);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when their toString output is identical, so the same keys
        // and values written in a different order are unequal. This object never equals a plain
        // JSONObject, and if both strings are null the result stays true.
        boolean result = true;
        if(this == o) {
            result = true;
        } else if(!(o instanceof ExtraJSONObject)) {
            result = false;
        } else {
            ExtraJSONObject item = (ExtraJSONObject) o;
            String myString = this.toString();
            String targetString = item.toString();
            if(myString != null) {
                result = myString.equals(targetString);
            } else if(targetString != null) {
                result = false;
            }
        }
        return result;
    }
}
