/*
 * A plain holder that is filled through setters: the entry's name, its access point string and its
 * proxy, each null until set.
 */
package plugin.feedback;

// The preferred APN as the telephony provider lists it.
public class ApnInfo {
    private String name;
    private String apn;
    private ProxyAddress proxy;

    public void setName(String name) {
        this.name = name;
    }

    public String getApn() {
        return this.apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public ProxyAddress getProxy() {
        return this.proxy;
    }

    public void setProxy(ProxyAddress proxy) {
        this.proxy = proxy;
    }
}
