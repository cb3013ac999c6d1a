// Stand-in for the apkplug plug-in host framework's running instance: an Apache Felix framework.
package org.spark.apkplug.framework;

import java.util.Map;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;

public class FrameworkInstance extends Felix {
    FrameworkInstance(Map<String, String> config) {
        super(config);
    }

    public BundleContext getSystemBundleContext() {
        return getBundleContext();
    }
}
