/*
 * DiagnosisReportRequest calls this on its sender thread once a post finishes or fails.
 */
package plugin.feedback;

public interface ResponseListener {
    void onResponse(Response2 response);
}
