/*
 * Looks up an OSGi service by class name through the system bundle context of the running apkplug
 * framework. It returns null when no framework instance exists or no service is registered under
 * that name.
 */
package plugin.feedback;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.spark.apkplug.framework.FrameworkFactory;
import org.spark.apkplug.framework.FrameworkInstance;

public class ServiceLocator {
    public static Object getService(String serviceName) {
        Object service = null;
        FrameworkInstance framework = FrameworkFactory.getInstance().getFramework();
        if(framework != null) {
            BundleContext bundleContext = framework.getSystemBundleContext();
            ServiceReference reference = bundleContext.getServiceReference(serviceName);
            if(reference != null) {
                service = bundleContext.getService(reference);
            }
        }

        return service;
    }
}
