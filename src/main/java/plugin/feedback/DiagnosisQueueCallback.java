/*
 * Carries one queued run's context and the remaining target list. b sends the result as a
 * DiagnosisReportRequest, then calls DiagnosisLauncher.diagnoseNext with the same list, which
 * starts the next target or clears the diagnosing flag.
 */
package plugin.feedback;

import android.content.Context;

import com.common.ntesfeedback.requests.DiagnosisReportRequest;

import java.util.List;

final class DiagnosisQueueCallback implements com.netease.LDNetDiagnoService.h {
    final Context context;
    final List<String> remainingTargets;

    DiagnosisQueueCallback(Context context, List<String> remainingTargets) {
        this.context = context;
        this.remainingTargets = remainingTargets;
    }

    @Override
    public void a(String log) {
    }

    @Override
    public void b(String result) {
        new DiagnosisReportRequest(result).send(new QueueResponseLogger(this));
        DiagnosisLauncher.diagnoseNext(this.context, this.remainingTargets);
    }
}
