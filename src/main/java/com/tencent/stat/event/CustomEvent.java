/*
 * A CUSTOM statistics event carrying an event id, optional tag strings and optional key-value
 * properties, which appendTo writes into the JSON after StatEvent has added the common fields.
 */
package com.tencent.stat.event;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent extends StatEvent {
    protected CustomEventContent params;
    private long duration;

    public CustomEvent(Context context, int sessionId, String eventId) {
        super(context, sessionId);
        this.params = new CustomEventContent();
        // -1 means no duration; appendTo writes "du" only for positive values.
        this.duration = -1;
        this.params.eventId = eventId;
    }

    @Override
    public EventType getEventType() {
        return EventType.CUSTOM;
    }

    public void setTags(String[] tags) {
        if (tags != null) {
            // The array is cloned so later changes by the caller don't alter the event; a null
            // array leaves earlier tags in place.
            this.params.args = tags.clone();
        }
    }

    @Override
    public boolean appendTo(JSONObject json) throws JSONException {
        boolean noContent = true;
        json.put("ei", this.params.eventId);
        if (this.duration > 0) {
            json.put("du", this.duration);
        }
        if (!(this.params.properties == null && this.params.args == null)) {
            noContent = false;
        }
        // An event with neither tags nor properties still gets an empty "kv" object; when
        // properties exist, "kv" is set below instead.
        if (noContent) {
            json.put("kv", new JSONObject());
        }
        if (this.params.args != null) {
            JSONArray array = new JSONArray();
            for (String arg : this.params.args) {
                array.put(arg);
            }
            json.put("ar", array);
        }
        if (this.params.properties != null) {
            JSONObject properties;
            try {
                properties = new JSONObject();
                for (Map.Entry<Object, Object> entry : this.params.properties.entrySet()) {
                    // Keys and values are turned into strings; a null key or value throws, and the
                    // catch falls back to building the object straight from the map.
                    properties.put(entry.getKey().toString(), entry.getValue().toString());
                }
            } catch (Exception e) {
                properties = new JSONObject(this.params.properties);
            }
            json.put("kv", properties);
        }
        // Always returns true, so fillCommonFields reports success unless an exception is thrown.
        return true;
    }
}
