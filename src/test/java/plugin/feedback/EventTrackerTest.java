/*
 * Checks that EventTracker delivers events only while an EventWatcherService is registered in the
 * plug-in framework's registry, and that ServiceLocator finds the watcher there by class name.
 */
package plugin.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.tech.baseservice.EventWatcherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.ServiceRegistration;
import org.robolectric.RobolectricTestRunner;
import org.spark.apkplug.framework.FrameworkFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    @Test
    public void eventsReachOnlyARegisteredWatcher() throws Exception {
        EventTracker tracker = EventTracker.getInstance();
        // With no watcher registered, tracking must simply drop the event without throwing.
        tracker.trackEnterService();

        List<String> events = new ArrayList<>();
        EventWatcherService watcher = (category, event) -> events.add(category + "/" + event);
        // start gives the one shared framework, so this registration is what ServiceLocator looks
        // up.
        ServiceRegistration<?> registration = FrameworkFactory.getInstance().start().getSystemBundleContext()
                .registerService(EventWatcherService.class.getName(), watcher, null);
        tracker.trackEnterService();
        tracker.trackServiceEvaluate();
        tracker.trackSubmitEvaluate();
        // Each event comes with the category "feedBack" and a fixed name, in call order; the call
        // made before registration is not delivered later.
        assertEquals(Arrays.asList("feedBack/进入客服", "feedBack/客服评价", "feedBack/客服评价提交"), events);

        // After unregistering, new events do not reach the watcher, and the lookup returns null.
        registration.unregister();
        tracker.trackEnterService();
        assertEquals(3, events.size());
        assertNull(ServiceLocator.getService(EventWatcherService.class.getName()));
    }
}
