/*
 * Converts ExtraJSONObject to and from Gson by going through JSON text: deserialize turns the
 * incoming JsonObject into a string and builds an ExtraJSONObject from it, while serialize parses
 * the object's toString output back into a Gson JsonObject. Failures are rethrown as
 * JsonParseException.
 */
package com.weibo.saturn.core.common.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ExtraJSONGsonParser implements
        JsonDeserializer<ExtraJSONObject>, JsonSerializer<ExtraJSONObject>{

    public ExtraJSONGsonParser() {
    }

    @Override
    public ExtraJSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context){
        JsonObject obj = null;
        try {
            // Gson's getAsJsonObject throws IllegalStateException for arrays, primitives and
            // JsonNull, so input such as [1,2] ends as a JsonParseException.
            obj = json.getAsJsonObject();
        } catch (IllegalStateException e) {
            throw new JsonParseException(e);
        }
        if(obj == null) {
            throw new JsonParseException("Invalid JsonObject");
        }
        String jsonString = obj.toString();
        try {
            return new ExtraJSONObject(jsonString);
        } catch (Throwable t){
            throw new JsonParseException(t);
        }
    }

    @Override
    public JsonElement serialize(ExtraJSONObject src, Type typeOfSrc, JsonSerializationContext context) {
        if(src == null) {
            throw new JsonParseException("Invalid ExtraJSONObject");
        }
        JsonParser parser = new JsonParser();
        try {
            // If toString yields text that is not a JSON object, such as an array, getAsJsonObject
            // fails and is wrapped like a parse error.
            return parser.parse(src.toString()).getAsJsonObject();
        } catch (Throwable t) {
            throw new JsonParseException(t);
        }
    }

}
