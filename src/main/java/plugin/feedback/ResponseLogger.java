/*
 * Prints each report response from a single diagnosis run to standard output.
 */
package plugin.feedback;

class ResponseLogger implements ResponseListener {
    final DiagnosisCallback callback;

    ResponseLogger(DiagnosisCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response2 response) {
        System.out.println(response);
    }
}
