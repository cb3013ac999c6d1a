package plugin.feedback;

// An APN's proxy host and port.
public class ProxyAddress {
    private final String host;
    private final String port;

    public ProxyAddress(String host, String port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return this.host;
    }
}
