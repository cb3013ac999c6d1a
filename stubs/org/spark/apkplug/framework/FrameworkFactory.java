// Stand-in for the apkplug plug-in host framework, which the host app starts and this plug-in
// runs in. The OSGi service registry behind it is Apache Felix's.
package org.spark.apkplug.framework;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.Constants;

public class FrameworkFactory {
    private static final FrameworkFactory instance = new FrameworkFactory();
    private FrameworkInstance framework;

    public static FrameworkFactory getInstance() {
        return instance;
    }

    // The running framework, or null before the host has started it.
    public FrameworkInstance getFramework() {
        return framework;
    }

    // Called by the host: starts the framework once, with its storage in a new temporary folder.
    public synchronized FrameworkInstance start() throws Exception {
        if (framework == null) {
            Map<String, String> config = new HashMap<>();
            config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("apkplug").toString());
            config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
            config.put("felix.service.urlhandlers", "false");
            FrameworkInstance started = new FrameworkInstance(config);
            started.start();
            framework = started;
        }
        return framework;
    }
}
