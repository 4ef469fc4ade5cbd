package webclient;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;

import app.land.web.PermissionChecker;

/**
 * Chrome client of the main land web view: the page's file chooser, launched through the fragment
 * so its onActivityResult answers the page, and the location prompt.
 */
public class LandWebChromeClient extends WebChromeClient {
    private final String logTag = "LandWebChromeClient";

    public interface FileChooserListener {
        Activity getContext();
        ValueCallback<Uri[]> getFilesCallback();
        void setFilesCallback(ValueCallback<Uri[]> filesCallback);
        void setCameraImagePath(String cameraImagePath);
        void startActivityForResult(Intent intent, int requestCode);
    }

    private final FileChooserListener listener;

    public LandWebChromeClient(FileChooserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Log.i(logTag, "onGeolocationPermissionsShowPrompt()");
        Activity activity = listener.getContext();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PermissionChecker.checkLocationAgreement(activity, origin, callback);
        } else {
            if(PermissionChecker.requestPermissionIfNeeded(activity, Manifest.permission.ACCESS_FINE_LOCATION, PermissionChecker.LOCATION_REQUEST_CODE)) {
                PermissionChecker.checkLocationAgreement(activity, origin, callback);
            }
        }
    }

    /**
     * Request code 2: a picked file comes back as the data Uri, several as ClipData, and a photo
     * (offered for single picks only) as the file set through setCameraImagePath.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A callback still pending from an earlier chooser is answered with null first.
        if (listener.getFilesCallback() != null) {
            listener.getFilesCallback().onReceiveValue(null);
        }
        listener.setFilesCallback(filePathCallback);

        boolean multiple = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        contentIntent.setType("*/*");

        Intent chooser = Intent.createChooser(contentIntent, "사진 첨부");
        listener.setCameraImagePath(null);
        Intent cameraIntent = multiple ? null : createCameraIntent();
        if (cameraIntent != null) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        listener.startActivityForResult(chooser, 2);
        return true;
    }

    /**
     * The photo goes to a new file under the app's pictures folder, shared with the camera through
     * the FileProvider. Without that folder no camera is offered.
     */
    private Intent createCameraIntent() {
        Activity activity = listener.getContext();
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        File photo = new File(dir, "land_" + System.currentTimeMillis() + ".jpg");
        listener.setCameraImagePath(photo.getAbsolutePath());

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo));
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return cameraIntent;
    }
}
