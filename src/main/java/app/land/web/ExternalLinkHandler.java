/*
 * Decides how a WebView deals with links that should leave it. isAllowedUrl returns false for
 * ordinary web addresses. shouldOverrideUrl turns other links into Android intents and launches
 * them, opening the market page of a missing app or showing a notice when a call or message link
 * fails without telephony. setContext must be called before shouldOverrideUrl, which reads the
 * context field.
 */
package app.land.web;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.net.URISyntaxException;

public class ExternalLinkHandler {

    Context context = null;

    /**
     * Nothing is shown for a null context or when NetworkChecker.canShowDialog returns false;
     * builder errors are printed and swallowed.
     */
    public static void showNoThreeGDialog(Context context) {
        if (context == null) {
            return;
        }
        if (NetworkChecker.canShowDialog(context) == false) {
            return;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("3G 미지원 알림");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage("3G가 지원되지 않는 기기 입니다.통화나 메시지와 같은 기능은 이용할 수 없습니다.");
            builder.setPositiveButton("확인", null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for the search key consumes it while the dialog is open;
                    // other keys get normal handling.
                    return keyCode == KeyEvent.KEYCODE_SEARCH;
                }

            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPhoneDevice(Context context) {
        PackageManager pm = context.getPackageManager();
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isPhoneEnabled = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        int phoneType = telManager.getPhoneType();
        if (isPhoneEnabled || phoneType != TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        }
        return false;
    }

    public boolean isAllowedUrl(String url) {
        // The URL is lower-cased first so the case-sensitive patterns apply. For example, an https
        // page gives false, while tel: links and the two market link forms give true.
        if (UrlMatcher.isWebUrl(url = url.toLowerCase()) && !UrlMatcher.isMarketUrl(url)) {
            return false;
        }
        return true;
    }

    public boolean shouldOverrideUrl(WebView view, String urlStr, Object certError) {
        Intent intent;
        String lowerUrl = urlStr.toLowerCase();

        try {
            // URI_INTENT_SCHEME parses intent: URIs into package, component and extras, while
            // plain URIs such as tel: become a VIEW intent carrying that data; a parse failure
            // returns false.
            intent = Intent.parseUri(urlStr, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e1) {
            return false;
        }
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        // When no installed activity handles the intent and it names a package, that package's
        // market details page is opened and the link counts as handled. Without a package, flow
        // continues to the data-string path.
        if (resolveInfo == null) {
            String pkg = intent.getPackage();
            if (pkg != null) {
                Uri uri = Uri.parse("market://details?id=" + pkg);
                Intent intentMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intentMarket);
                } catch (ActivityNotFoundException e) {
                    // No market app either: the link is dropped.
                }
                return true;
            }
        }
        String intentUrl = intent.getDataString();
        if (intentUrl == null || intentUrl.isEmpty()) {
            return false;
        }
        Uri dataUri = Uri.parse(intentUrl);

        // Only the data URI is relaunched as a plain VIEW intent, so the parsed intent's component
        // and extras are not used here.
        Intent intentCall = new Intent(Intent.ACTION_VIEW, dataUri);
        try {
            context.startActivity(intentCall);
        } catch (Exception e) {
            // On launch failure, the no-3G notice appears only for sms, mms or tel links on
            // devices without telephony; the method still returns true.
            if(!ExternalLinkHandler.isPhoneDevice(context)) {
                if (UrlMatcher.isSmsOrTelUrl(lowerUrl)) {
                    ExternalLinkHandler.showNoThreeGDialog(context);
                }
            }
            return true;
        }
        return true;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
