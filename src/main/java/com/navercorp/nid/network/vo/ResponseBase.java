/*
 * Base for response objects that fill their own fields from JSON by reflection. A JSON string
 * becomes a JSONObject, then each class from ResponseBase down to the runtime subclass is filled
 * in turn. Malformed JSON is only logged, which leaves the fields unset.
 */
package com.navercorp.nid.network.vo;

import androidx.annotation.Keep;

import com.navercorp.nid.log.SafetyStackTracer;
import com.navercorp.nid.network.parser.ReflectionConstructor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ResponseBase implements Serializable {
    private final String TAG = "ResponseBase";

    private void parse(Class cls, JSONObject json) {
        // The recursion runs before the fill, so superclass fields go first. For Sub extends Mid
        // extends ResponseBase, the order is ResponseBase, Mid, Sub.
        if (cls != ResponseBase.class) {
            parse(cls.getSuperclass(), json);
        }
        ReflectionConstructor.parse(cls, this, json);
    }

    public void parse(String jsonString) {
        try {
            parse(new JSONObject(jsonString));
        } catch (JSONException e) {
            SafetyStackTracer.print(this.TAG, e);
        }
    }

    public void parse(JSONObject json) {
        parse(getClass(), json);
    }
}
