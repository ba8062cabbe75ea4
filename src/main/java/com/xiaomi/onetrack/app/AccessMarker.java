package com.xiaomi.onetrack.app;

/** Tag type of EventData's builder constructor. */
public class AccessMarker {
}
