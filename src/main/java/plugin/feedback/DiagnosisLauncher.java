/*
 * Starts network diagnosis runs through the external class i, either for one target or for a queue
 * of targets run one after another. The static diagnosing flag keeps runs from overlapping. It is
 * set before a start and cleared by DiagnosisCallback.b for a single run, or by diagnoseNext once
 * the queue is empty. Each run takes the app credentials and user id from FeedbackManager, the
 * device id and carrier label from DeviceInfo2, the app version and the active network type.
 */
package plugin.feedback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.ntesfeedback.activities.FeedbackManager;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisLauncher {
    static boolean diagnosing;

    private static String getNetworkTypeName(Context context) {
        String typeName = "";
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns "" when there is no connectivity manager or active network, otherwise the
        // lowercase type name.
        if(connectivityManager == null) {
            return typeName;
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetworkInfo == null) {
                return typeName;
            } else {
                try {
                    typeName = activeNetworkInfo.getTypeName().toLowerCase();
                } catch (Exception e) {
                }

                return typeName;
            }
        }
    }

    public static void startDiagnosis(Context context, String target) {
        // A call made while any run is active is ignored rather than queued.
        if(!diagnosing) {
            diagnosing = true;
            FeedbackManager feedbackManager = FeedbackManager.getInstance();
            com.netease.LDNetDiagnoService.i diagnosor = new com.netease.LDNetDiagnoService.i(context.getApplicationContext(), feedbackManager.getAppId(), feedbackManager.getAppSecret(), getAppVersion(context), feedbackManager.getUserId(), DeviceInfo2.getInstance().getImei(context), target, DeviceInfo2.getInstance().getSimOperatorName(context), "", "", getNetworkTypeName(context), new DiagnosisCallback());
            diagnosor.b(true);
            diagnosor.c(new String[0]);
        }

    }

    public static void startDiagnosisQueue(Context context, List<String> diagnosisItems) {
        if(!diagnosing && diagnosisItems != null && diagnosisItems.size() >= 1) {
            diagnosing = true;
            // Copies the list so that removing targets during the run leaves the caller's list
            // untouched.
            ArrayList<String> localItems = new ArrayList<String>();
            localItems.addAll(diagnosisItems);
            diagnoseNext(context, localItems);
        }

    }

    private static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo pack = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the "VERSION" entry of the application meta-data, not the package version; a
            // missing meta-data bundle throws and is caught, leaving "".
            Object versionValue = pack.metaData.get("VERSION");
            if (versionValue != null) {
                version = versionValue.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return version;
    }

    // Runs the next queued diagnosis; the callback continues with the rest of the list.
    static void diagnoseNext(Context context, List<String> diagnosisItems) {
        if(diagnosisItems != null && diagnosisItems.size() >= 1) {
            FeedbackManager feedbackManager = FeedbackManager.getInstance();
            // remove(0) takes the next target and shrinks the shared list that
            // DiagnosisQueueCallback passes back here.
            com.netease.LDNetDiagnoService.i diagnosor = new com.netease.LDNetDiagnoService.i(context.getApplicationContext(), feedbackManager.getAppId(), feedbackManager.getAppSecret(), getAppVersion(context), feedbackManager.getUserId(), DeviceInfo2.getInstance().getImei(context), diagnosisItems.remove(0), DeviceInfo2.getInstance().getSimOperatorName(context), "", "", getNetworkTypeName(context), new DiagnosisQueueCallback(context, diagnosisItems));
            diagnosor.b(true);
            diagnosor.c(new String[0]);
        } else {
            // Reached once the queue is used up, which frees the launcher for the next request.
            diagnosing = false;
        }

    }
}
