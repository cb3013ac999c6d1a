// Stand-in for the host app's event service type; the host registers an implementation of it
// in the plug-in framework's service registry.
package com.netease.tech.baseservice;

public interface EventWatcherService {
    void addEvent(String category, String event);
}
