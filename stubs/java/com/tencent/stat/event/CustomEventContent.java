// Stand-in for the Tencent MTA analytics SDK: the payload of a custom event.
package com.tencent.stat.event;

import java.util.Properties;

public class CustomEventContent {
    public String eventId;
    public String[] args;
    public Properties properties;
}
