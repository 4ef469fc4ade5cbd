/*
 * Wraps runtime permission requests and the location consent asked before a web page may use
 * geolocation. checkLocationAgreement answers a WebView geolocation callback from a saved
 * agreement flag or from a dialog. The request helpers ask the system only for missing
 * permissions. handleRequestPermissionResult interprets the result that later arrives with these
 * request codes.
 */
package app.land.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nhn.land.android.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    /**
     * Request codes matched by handleRequestPermissionResult: a denied location request gets a
     * toast, and a general request is accepted as is.
     */
    public static int LOCATION_REQUEST_CODE = 5;
    public static int GENERAL_REQUEST_CODE = 1;

    public static void checkLocationAgreement(final Context context, final String origin, final GeolocationPermissions.Callback callback) {

        Log.d("PermissionCheker", "afterCheckLocationPermission : origin =  " + origin);

        // The flag defaults to false, so the dialog appears until the user agrees once; after that
        // every origin is granted at once.
        if(AppHelper.getSavedBoolean("agree_current_location") == false) {

            // With a null context, or when NetworkChecker.canShowDialog is false, the callback is
            // never invoked and the page's request gets no answer.
            if (context == null) {
                return;
            }
            if (NetworkChecker.canShowDialog(context) == false) {
                return;
            }

            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.app_name));
                builder.setMessage(context.getString(R.string.location_agree))
                        .setCancelable(true)
                        .setPositiveButton("동의", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                AppHelper.saveBoolean("agree_current_location", true);
                                // invoke(origin, allow, retain): agreeing grants access and asks
                                // WebView to remember the grant for this origin.
                                callback.invoke(origin, true, true);
                            }
                        })
                        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                AppHelper.saveBoolean("agree_current_location", false);
                                // Declining stores false and denies without retaining, so the
                                // dialog is shown again on the next request.
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling, for example with the back key, denies without
                                // changing the saved flag.
                                callback.invoke(origin, false, false);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            callback.invoke(origin, true, true);
        }
    }


    public static boolean hasPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean requestPermissionIfNeeded(Activity activity, String permission, int requestCode) {
        // True means the permission was already granted. False means the system prompt was
        // started, and the answer arrives later in the activity's onRequestPermissionsResult with
        // requestCode.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Only missing permissions are requested: with one of two already granted, the prompt
            // lists just the other and false is returned. An empty array returns true with no
            // prompt.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }


    public static boolean handleRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("PermissionCheker", "onHandlerRequestPermission : request code =  " + String.valueOf(requestCode));
        if (requestCode == LOCATION_REQUEST_CODE) {
            // Only the first result is checked, and an empty array, as from an interrupted
            // request, counts as success; a denial shows a toast and returns false.
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppHelper.showToast(Toast.LENGTH_SHORT, "위치 정보를 사용하실 수 없습니다.");
                return false;
            }
            return true;
        }
        // The general code always succeeds; any other code gives false.
        if (requestCode == GENERAL_REQUEST_CODE) {
            return true;
        }
        return false;
    }
}
