/*
 * An ERROR statistics event holding an error text and a type, built either from a Throwable's
 * printed stack trace or from a supplied string cut to a maximum length. appendTo adds them as
 * "er" and "ea" to the JSON that StatEvent fills with common fields.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatCommonHelper;
import com.tencent.stat.util.StatUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent extends StatEvent {
    private int errorType;
    private String errorContent;
    /**
     * Frame limit for the wrapper's stack trace; deeper traces are cut to the first 100 frames.
     */
    private int maxStackDepth = 100;

    public ErrorEvent(Context context, int sessionId, int errorType, Throwable throwable) {
        super(context, sessionId);
        if (throwable != null) {
            // Wrapping makes the given throwable the cause, so the printed text is the wrapper's
            // trace followed by the original under "Caused by"; the depth limit below applies to
            // the wrapper's own frames.
            Throwable wrapped = new Throwable(throwable);
            try {
                StackTraceElement[] stackTrace = wrapped.getStackTrace();
                if (stackTrace != null && stackTrace.length > this.maxStackDepth) {
                    StackTraceElement[] truncated = new StackTraceElement[this.maxStackDepth];
                    for (int i = 0; i < this.maxStackDepth; i++) {
                        truncated[i] = stackTrace[i];
                    }
                    wrapped.setStackTrace(truncated);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            wrapped.printStackTrace(printWriter);
            this.errorContent = stringWriter.toString();
            // With a null throwable, errorType stays 0 and errorContent stays null.
            this.errorType = errorType;
            printWriter.close();
        }
    }

    public ErrorEvent(Context context, int sessionId, String error, int errorType, int maxLength) {
        super(context, sessionId);
        if (error != null) {
            // A zero or negative maxLength falls back to the limit from StatCommonHelper.
            if (maxLength <= 0) {
                maxLength = StatCommonHelper.getMaxErrorLength();
            }
            if (error.length() <= maxLength) {
                this.errorContent = error;
            } else {
                // Example: a 5000-character error with maxLength 1024 keeps characters 0 to 1023.
                this.errorContent = error.substring(0, maxLength);
            }
        }
        this.errorType = errorType;
    }

    @Override
    public EventType getEventType() {
        return EventType.ERROR;
    }

    public void setTimestamp(long timestamp) {
        // Replaces the timestamp set by StatEvent, which is in seconds.
        this.timestamp = timestamp;
    }

    @Override
    public boolean appendTo(JSONObject json) throws JSONException {
        // errorContent may be null when no throwable or string was given.
        StatUtils.jsonPut(json, "er", this.errorContent);
        json.put("ea", this.errorType);
        return true;
    }
}
