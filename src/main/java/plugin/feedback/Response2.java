package plugin.feedback;

// What the report server answered: its status and body, or the failure that kept the request from it.
public class Response2 {
    private final int statusCode;
    private final String body;
    private final Exception error;

    public Response2(int statusCode, String body, Exception error) {
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }

    @Override
    public String toString() {
        return this.error != null ? "failed: " + this.error : this.statusCode + " " + this.body;
    }
}
