/*
 * Prints each report response from the queued diagnosis path to standard output.
 */
package plugin.feedback;

class QueueResponseLogger implements ResponseListener {
    final DiagnosisQueueCallback callback;

    QueueResponseLogger(DiagnosisQueueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response2 response) {
        System.out.println(response);
    }
}
