/*
 * Nothing is asserted here except the report counts checked by
 * DiagnosisLauncherTest.waitForReports; everything else is printed. The host part has to come
 * first: events reach the watcher only through the framework registry, and report posts and report
 * headers read the URL property and the FeedbackManager account.
 */
package plugin.feedback;

import android.content.Context;

import com.common.ntesfeedback.activities.FeedbackManager;
import com.common.ntesfeedback.requests.DiagnosisReportRequest;
import com.netease.tech.baseservice.EventWatcherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.spark.apkplug.framework.FrameworkFactory;

import java.util.Arrays;

import reportserver.ReportServer;

// The start example: plays the host app's part (Robolectric stands in for Android), then calls each job once.
// Run it with: mvn -q test -Dtest=FeedbackExample
@RunWith(RobolectricTestRunner.class)
public class FeedbackExample {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // The host: the plug-in framework with its event service, the feedback account, the report server.
        BundleContext host = FrameworkFactory.getInstance().start().getSystemBundleContext();
        // Prints on whatever thread calls the tracker.
        EventWatcherService watcher = (category, event) -> System.out.println("host received event: " + category + " / " + event);
        host.registerService(EventWatcherService.class.getName(), watcher, null);
        // Must be set before the diagnoses, whose report headers read these values.
        FeedbackManager.getInstance().init("demo-app", "demo-secret", "demo-user");
        ReportServer server = new ReportServer();
        // Read when each report is posted, so it only has to be set before the first diagnosis
        // finishes.
        System.setProperty(DiagnosisReportRequest.URL_PROPERTY, server.getUrl());

        System.out.println("track events:");
        EventTracker.getInstance().trackEnterService();
        EventTracker.getInstance().trackServiceEvaluate();
        EventTracker.getInstance().trackSubmitEvaluate();
        // The lookup returns the very watcher object registered above; an unregistered name gives
        // null.
        System.out.println("service by name: " + (ServiceLocator.getService(EventWatcherService.class.getName()) == watcher)
                + "; unknown name: " + ServiceLocator.getService("no.such.Service"));

        System.out.println("diagnose localhost, server answers:");
        DiagnosisLauncher.startDiagnosis(context, "localhost");
        // Diagnoses run on their own threads and post through the sender thread, so the example
        // waits for the first report before starting the queue, as DiagnosisLauncherTest does.
        DiagnosisLauncherTest.waitForReports(server, 1);
        System.out.println("diagnose queue [127.0.0.1, localhost], server answers:");
        DiagnosisLauncher.startDiagnosisQueue(context, Arrays.asList("127.0.0.1", "localhost"));
        // 3 is the first report plus one report for each of the two queued targets.
        DiagnosisLauncherTest.waitForReports(server, 3);
        for (String report : server.getReports()) {
            System.out.println("report server received:\n" + report);
        }

        FeedbackToast.show(context, "感谢您的反馈");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Comes back generated, or the same id as before if one is already stored.
        System.out.println("device id: " + DeviceInfo2.getInstance().getImei(context));
        CommonUtils.putSystemSetting(context, "demo_setting", "hello", true);
        // Prints the decrypted value "hello", not the hex that is stored.
        System.out.println("encrypted setting: " + CommonUtils.getSystemSetting(context, "demo_setting", true));
        System.out.println("carrier: " + DeviceInfo2.getInstance().getSimOperatorName(context));
        System.out.println("network status: " + DeviceInfo2.getInstance().getNetworkStatus(context)
                + ", preferred APN: " + DeviceInfo2.getInstance().getApnInfo(context).getApn()
                + ", WAP proxy: " + DeviceInfo2.getInstance().isWapProxy(context));
        System.out.println("SD card mounted: " + DeviceInfo2.isSdCardMounted()
                + ", SDK: " + DeviceInfo2.getInstance().getSdkVersion());
        System.out.println("md5Hex(\"abc\"): " + CommonUtils.md5Hex("abc")
                + ", normalizePunctuation: " + CommonUtils.normalizePunctuation("（好！）"));
        // The DES ciphertext bytes are printed as hex through bytesToHex.
        System.out.println("DES of \"feedback\": " + CommonUtils.bytesToHex(DesCipher.encryptDes("feedback".getBytes())));
    }
}
