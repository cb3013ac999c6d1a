/*
 * End-to-end check of diagnosis reporting. The test points DiagnosisReportRequest at a local
 * ReportServer through the system property and sets the account in FeedbackManager. It then starts
 * diagnoses and checks which reports arrive, their order, and that each report begins with the
 * account fields.
 */
package plugin.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.ntesfeedback.activities.FeedbackManager;
import com.common.ntesfeedback.requests.DiagnosisReportRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisLauncherTest {
    @Test
    public void reportsReachTheServerOneDiagnosisAtATime() throws Exception {
        ReportServer server = new ReportServer();
        System.setProperty(DiagnosisReportRequest.URL_PROPERTY, server.getUrl());
        FeedbackManager.getInstance().init("app-7", "secret", "user-3");
        Context context = RuntimeEnvironment.getApplication();

        DiagnosisLauncher.startDiagnosis(context, "localhost");
        // Started while the first is still running, this second diagnosis yields no report: the
        // server must hold exactly one.
        DiagnosisLauncher.startDiagnosis(context, "127.0.0.1");
        waitForReports(server, 1);
        // The queue runs its targets one after another, adding two reports in list order for a
        // total of 3.
        DiagnosisLauncher.startDiagnosisQueue(context, Arrays.asList("127.0.0.1", "localhost"));
        waitForReports(server, 3);

        List<String> reports = server.getReports();
        // The report header takes its app id and user id from FeedbackManager and shows the app
        // version as 1.0.
        assertTrue(reports.get(0), reports.get(0).contains("App id: app-7\nApp version: 1.0\nUser id: user-3"));
        assertTrue(reports.get(0).contains("Target: localhost\nDNS: ["));
        assertTrue(reports.get(1).contains("Target: 127.0.0.1\n"));
        assertTrue(reports.get(2).contains("Target: localhost\n"));
    }

    /**
     * Polls up to 300 times at 50 ms, about 15 s, then waits 200 ms more so that an extra report
     * would be counted before the exact count is asserted.
     */
    static void waitForReports(ReportServer server, int count) throws InterruptedException {
        for(int i = 0; i < 300 && server.getReports().size() < count; ++i) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(count, server.getReports().size());
    }
}
