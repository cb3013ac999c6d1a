/*
 * Handles a single diagnosis run: b clears DiagnosisLauncher.diagnosing and sends the result in a
 * DiagnosisReportRequest whose response ResponseLogger prints, while a does nothing.
 */
package plugin.feedback;

import com.common.ntesfeedback.requests.DiagnosisReportRequest;

final class DiagnosisCallback implements com.netease.LDNetDiagnoService.h {
    @Override
    public void a(String log) {
    }

    @Override
    public void b(String result) {
        DiagnosisLauncher.diagnosing = false;
        new DiagnosisReportRequest(result).send(new ResponseLogger(this));
    }
}
