// Stand-in for Xiaomi OneTrack's api.EntryListener (outside SDK, not here): takes back the events that were
// kept in files while network access was off.
package com.xiaomi.onetrack.api;

public interface EntryListener {
    void onEntry(String appId, String event);
}
