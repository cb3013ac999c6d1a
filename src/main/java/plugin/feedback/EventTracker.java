/*
 * Records feedback-screen events under the category "feedBack" through the EventWatcherService
 * found by ServiceLocator, and does nothing if that service is not registered. The single shared
 * tracker comes from InstanceHolder.
 */
package plugin.feedback;

import com.netease.tech.baseservice.EventWatcherService;

public class EventTracker {
    EventTracker() {
    }

    public static EventTracker getInstance()
    {
        return InstanceHolder.instance;
    }

    private static void trackEvent(String category, String event) {
        EventWatcherService service = (EventWatcherService)ServiceLocator.getService(EventWatcherService.class.getName());
        if(service != null) {
            service.addEvent(category, event);
        }
    }

    public void trackEnterService() {
        trackEvent("feedBack", "进入客服");
    }

    public void trackServiceEvaluate() {
        trackEvent("feedBack", "客服评价");
    }

    public void trackSubmitEvaluate() {
        trackEvent("feedBack", "客服评价提交");
    }
}
