/*
 * Hosts the main land WebView. It configures the view and loads the land home URL in onCreateView,
 * pauses and resumes timers with the lifecycle, and reloads the page on resume when the login
 * state or effective ID has changed. It also serves as the listener for the custom web view and
 * chrome clients: it passes the created WebView to the host activity, opens popups as
 * PopUpActivity with request code 100, and switches between the error layout and the web view.
 * onActivityResult routes results by request code: 1 is a single-file pick, 2 is a multi-file pick
 * or camera capture, and 100 is a popup returning. Each file callback is set to null after it is
 * answered.
 */
package com.nhn.land.android.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.navercorp.nid.login.NidLoginManager;
import com.nhn.land.android.R;
import com.nhn.land.android.activity.PopUpActivity;

import java.io.File;

import app.land.web.AppHelper;
import app.land.web.JavascriptBridge;
import app.land.web.PageMode;
import app.land.web.ServerUrls;

import webclient.LandWebChromeClient;
import webclient.LandWebViewClient;

/**
 * Fragment hosting the main land web view.
 * Activities that contain this fragment must implement the
 * {@link WebViewListener} interface.
 */
public class LandWebViewFragment extends Fragment implements LandWebViewClient.WebViewClientListener, LandWebChromeClient.FileChooserListener {

    /**
     * Cached in onAttach and refilled lazily by getContext; toggleErrorView uses it to find views
     * in the activity layout.
     */
    private Activity activity;

    /**
     * Snapshot of the login state taken in onCreate and onPause, which onResume compares with the
     * current state to catch a login, logout or account switch that happened while the page was
     * hidden.
     */
    private boolean loggedIn = false;
    private String loginId;

    private WebView webView;

    /**
     * Answered by a result with request code 1, then set to null.
     */
    private ValueCallback<Uri> filePathCallback; // 단일 파일 선택 콜백
    /**
     * Set through setFilesCallback; answered by a request-code-2 result or by any non-OK result,
     * then set to null.
     */
    private ValueCallback<Uri[]> filesCallback;  // 다중 파일 선택 콜백

    /**
     * Set through setCameraImagePath before a capture; used when a request-code-2 result comes
     * back without a data URI.
     */
    private String cameraImagePath = null;  // 카메라 촬영으로 사용한 이미지 저장경로

    private WebViewListener listener;



    public LandWebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
        try {
            listener = (WebViewListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement WebViewListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loggedIn = NidLoginManager.INSTANCE.isLoggedIn();
        loginId = NidLoginManager.INSTANCE.getEffectiveId();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_land_web_view, container, false);
        webView = v.findViewById(R.id.landWebView);
        configureWebView(webView);
        // Runs on every view creation, so a recreated view starts again at the land home URL.
        webView.loadUrl(ServerUrls.getLandUrl());
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources; after this, getWebView returns null.
        webView.destroy();
        webView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers affects every WebView in the process, not only this one, so resumeTimers in
        // onResume is needed to restart them.
        webView.pauseTimers();

        loggedIn = NidLoginManager.INSTANCE.isLoggedIn();
        loginId = NidLoginManager.INSTANCE.getEffectiveId();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LandWebViewFragment", "RESUME");
        webView.resumeTimers();
        if(loggedIn != NidLoginManager.INSTANCE.isLoggedIn() ||
                !NidLoginManager.INSTANCE.getEffectiveId().equals(loginId)) {
            webView.reload();
            this.loggedIn = NidLoginManager.INSTANCE.isLoggedIn();
            this.loginId = NidLoginManager.INSTANCE.getEffectiveId();
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface WebViewListener {
        void onWebViewAttached(WebView webView);
        void setPopupOpen(boolean open);

    }

    @Override
    public void onWebViewCreated(WebView webView) {
        // Passes the WebView created by the web view client on to the host activity.
        listener.onWebViewAttached(webView);
    }

    @Override
    public void openPopup(String url, PageMode popupType) {
        Intent popUpIntent = new Intent(getActivity(), PopUpActivity.class);
        popUpIntent.putExtra("pageUrl", url);
        // PageMode is sent as a serializable extra; BottomMenuFragment checks this extra to decide
        // which web view it controls.
        popUpIntent.putExtra("popupType", popupType);
        popUpIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Marks the popup as open; onActivityResult resets it to false when any result arrives.
        listener.setPopupOpen(true);
        // Request code 100 is what onActivityResult matches to apply the popup's redirectUrl.
        startActivityForResult(popUpIntent, 100);

        getActivity().overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    @Override
    public void setErrorState(boolean state) {
        toggleErrorView(state, null);
    }

    /**
     * 에러로 인한 보기모드 전환
     */
    public void toggleErrorView(boolean state, String view) {
        Log.d("LandWebViewFragment", "chageView : "+state + " : " + view);
        // Both views are looked up in the activity's hierarchy rather than taken from the field,
        // so these IDs must exist in the activity's layout.
        LinearLayout errorView = activity.findViewById(R.id.errorLayout);
        WebView webView = activity.findViewById(R.id.landWebView);
        if(state) {
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Activity getContext() {

        // Filled lazily for calls made before onAttach has stored the activity.
        if(activity == null) {
            activity = getActivity();
        }
        return activity;
    }

    public ValueCallback<Uri[]> getFilesCallback() {
        return filesCallback;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setCameraImagePath(String cameraImagePath) {
        this.cameraImagePath = cameraImagePath;
    }

    public void setFilesCallback(ValueCallback<Uri[]> filesCallback) {
        this.filesCallback = filesCallback;
    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("LandWebViewFragment", "onActivityResult");
        // Any other result code, such as a cancel, goes to the final else branch.
        if (resultCode == Activity.RESULT_OK) { // RESULT_OK = -1
            if (requestCode == 1) { // 단일 파일 선택

                if (filePathCallback == null)
                    return;

                Uri uriResult = (intent == null) ? null : intent.getData(); // 단일 이미지
                // Resolves the returned content URI to a filesystem path through the MediaStore
                // DATA column.
                String imagePath = (getPathFromUri(getActivity(), uriResult));

                if (imagePath == null) { // 업로드한 파일이 없거나, 잘못된 파일
                    Toast.makeText(getActivity(), "파일을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    return;
                }
                // The page receives a file URI built from the resolved path, not the original
                // content URI.
                uriResult = Uri.fromFile(new File(imagePath));

                filePathCallback.onReceiveValue(uriResult);
                filePathCallback = null;
            } else if (requestCode == 2) { // 다중 파일 선택 (파일 업로드, 카메라 촬영)

                if (filesCallback == null)
                    return;
                // 결과 데이터가 없으면 카메라로 촬영한 사진파일을 사용한다.
                Uri uriResult = (intent == null) ? null : intent.getData();
                // Camera case: a capture path was set and no data URI came back. If the file
                // exists, the page gets a one-element array; otherwise it gets an empty array.
                if(cameraImagePath != null && uriResult == null) {
                    if(new File(cameraImagePath).exists()) {
                        uriResult = Uri.fromFile(new File(cameraImagePath));
                        scanMediaFile(uriResult);
                    }

                    if(uriResult != null) {
                        filesCallback.onReceiveValue(new Uri[]{uriResult});
                    } else {
                        filesCallback.onReceiveValue(new Uri[0]);
                    }
                    filesCallback = null;
                } else {
                    // Gallery or document picker results, which carry data or ClipData.
                    handleFileChooserResult(resultCode, intent);
                }



            }

        } else {
            if (filesCallback != null) {
                // Passing null answers the pending request as cancelled, so the page can open the
                // chooser again.
                filesCallback.onReceiveValue(null);
                filesCallback = null;
            }

        }
        // Runs for every result, file picks included, so the popup flag is always cleared.
        listener.setPopupOpen(false);
        // When a popup returns OK, its redirectUrl is loaded if present; a null intent reloads the
        // page, and an intent without redirectUrl changes nothing.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if(intent != null) {
                String redirectUrl = intent.getStringExtra("redirectUrl");
                if(redirectUrl != null) {
                    webView.loadUrl(redirectUrl);
                }
            } else {
                webView.reload();
            }

        }
    }


    private String getPathFromUri(final Context context, final Uri uri) {

        /** 이미지 경로 가져오기 */
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            // Queries only the DATA column; a null cursor means the provider returned nothing, and
            // the method then returns null.
            cursor = context.getContentResolver().query(uri,  proj, null , null , null);
            if(cursor != null){
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                // Takes the path from the first row.
                return cursor.getString(column_index);
            } else{
                return null;
            }

        } finally {
            // The cursor is closed in finally, so it is released even if the column lookup throws.
            if (cursor != null)
                cursor.close();
        }

    }

    private void scanMediaFile(Uri propertyImageUri) {
        File mediaFile = new File(cameraImagePath);
        if (mediaFile.exists()) {
            Uri contentUri = Uri.fromFile(mediaFile);
            // Asks the media scanner to index the captured photo so that other apps can find it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            getContext().sendBroadcast(mediaScanIntent);
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void handleFileChooserResult(int resultCode, Intent data) {
        // 사진 등록 취소했을때
        if(data == null) {
            filesCallback.onReceiveValue(null);
        } else if(data.getClipData() == null) {
            // parseResult turns an intent carrying a single URI into the array the callback
            // expects.
            filesCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        } else {
            ClipData clipData = data.getClipData();
            // A multiple selection arrives as ClipData; each item's URI is copied in order, e.g.
            // three picked images give an array of length 3.
            Uri[] results = new Uri[clipData.getItemCount()];
            for(int i=0; i<clipData.getItemCount(); i++) {
                results[i] = clipData.getItemAt(i).getUri();
            }
            filesCallback.onReceiveValue(results);
        }
        // Cleared on every path so one request is never answered twice.
        filesCallback = null;
    }


    public void configureWebView(WebView webView) {
        WebSettings mWebSettings = webView.getSettings();
        // Pages need JavaScript and DOM storage, and window.open creates new windows through the
        // chrome client because multiple windows are enabled.
        mWebSettings.setJavaScriptEnabled(true);  // javascript setting
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); // javascript가 window.open()을 사용할 수 있도록 설정
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);  // 해상도에 맞게 화면 줄임
        mWebSettings.setGeolocationEnabled(true); // Enable and setup Geolocation
        mWebSettings.setSupportMultipleWindows(true); // 멀티 윈도우 사용 인정
        mWebSettings.setLoadWithOverviewMode(true); // 화면 크기에 맞추기
        mWebSettings.setSupportZoom(true);      // 줌 기능 사용 하기
        mWebSettings.setBuiltInZoomControls(true); // 내장 줌 컨트롤 사용
        mWebSettings.setDisplayZoomControls(false);

        // 앱 설정
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + AppHelper.getAppAgent());
        // LOAD_DEFAULT follows the normal HTTP cache headers.
        mWebSettings.setCacheMode(mWebSettings.LOAD_DEFAULT);

        webView.setHorizontalScrollBarEnabled(false); // 스크롤바 사용하지 않음
        webView.setVerticalScrollBarEnabled(false); // 스크롤바 사용하지 않음

        webView.setWebViewClient(new LandWebViewClient(this));

        webView.setWebChromeClient(new LandWebChromeClient(this));

        // Pages reach the bridge object as window.Android.
        webView.addJavascriptInterface(new JavascriptBridge(getContext()), "Android");

        // Remote inspection of web contents is turned on only in debuggable builds.
        if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Pins text zoom to 100 percent so the system font scale does not resize page text.
        mWebSettings.setTextZoom(100);
    }




}
