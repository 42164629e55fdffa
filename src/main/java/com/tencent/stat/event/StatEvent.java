/*
 * Base for statistics events: the constructor reads app key, custom user id, account, index, app
 * version, channel and a timestamp in seconds from the Context. fillCommonFields writes these
 * under short keys and then hands the same object to the subclass's appendTo for its own fields.
 * toJsonString builds one JSON object this way and returns its text.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatAccount;
import com.tencent.stat.StatCommonHelper;
import com.tencent.stat.StatManager;
import com.tencent.stat.util.StatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatEvent {
    protected String appKey = null;
    protected String appVersion = null;
    protected StatAccount account = null;
    protected Context context;
    protected String customUserId = null;
    protected int index;
    protected int sessionId;
    protected long timestamp;
    protected String channel = null;

    public abstract boolean appendTo(JSONObject json) throws JSONException;

    public abstract EventType getEventType();

    /**
     * Package-private, so only event classes in this package can extend it.
     */
    StatEvent(Context context, int sessionId) {
        this.context = context;
        // Seconds since the epoch, written as "ts".
        this.timestamp = System.currentTimeMillis() / 1000;
        this.sessionId = sessionId;
        this.appKey = StatCommonHelper.getAppKey(context);
        this.customUserId = StatCommonHelper.getCustomUserId(context);
        this.account = StatManager.getInstance(context).getAccount(context);
        this.index = StatUtils.getIndex(context);
        this.appVersion = StatUtils.getAppVersion(context);
        this.channel = StatCommonHelper.getInstallChannel(context);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Returns false instead of throwing when any put or appendTo fails, leaving the fields already
     * written in the object.
     */
    public boolean fillCommonFields(JSONObject json) {
        try {
            StatUtils.jsonPut(json, "ky", this.appKey);
            json.put("et", getEventType().getValue());
            if (this.account != null) {
                json.put("ui", this.account.getUid());
                StatUtils.jsonPut(json, "mc", this.account.getMac());
                json.put("ut", this.account.getUserType());
            }
            StatUtils.jsonPut(json, "cui", this.customUserId);
            // Session-environment events omit app version and channel.
            if (getEventType() != EventType.SESSION_ENV) {
                StatUtils.jsonPut(json, "av", this.appVersion);
                StatUtils.jsonPut(json, "ch", this.channel);
            }
            StatUtils.jsonPut(json, "mid", StatCommonHelper.getMid(this.context));
            json.put("idx", this.index);
            json.put("si", this.sessionId);
            json.put("ts", this.timestamp);
            // Written only when an account exists with user type 0 and activation state 1: user
            // type 0 with state 1 adds "ia":1, while user type 2 adds nothing.
            if (this.account != null && !(this.account.getUserType() != 0 || StatUtils.getActivationState(this.context) != 1)) {
                json.put("ia", 1);
            }
            return appendTo(json);
        } catch (Throwable th) {
            return false;
        }
    }

    public Context getContext() {
        return this.context;
    }

    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            // The boolean result is ignored, so a partly filled object is still serialized; on
            // failure an empty string is returned.
            fillCommonFields(json);
            return json.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
