/*
 * A bottom bar of five image buttons that drives a WebView held by another view: home loads the
 * land URL, back, forward and refresh navigate and then redraw the back and forward icons, and
 * share sends the current page URL through an app chooser. Buttons are bound in onCreateView, but
 * the WebView is only found in onStart. When the host activity's intent carries a "popupType"
 * extra, it is the activity's popup web view; otherwise it comes from the LandWebViewFragment in
 * the inappViewFragment container. The host activity must implement BottomMenuListener, which
 * onAttach checks.
 */
package com.nhn.land.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.nhn.land.android.R;

import app.land.web.ServerUrls;

/**
 * Bottom navigation menu for the web view (home, back, forward, refresh, share).
 */
public class BottomMenuFragment extends Fragment {

    private ImageButton homeButton;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton refreshButton;
    private ImageButton shareButton;

    /**
     * Resolved in onStart rather than onCreateView so the target view already exists; until then
     * it is null, and the navigation listeners check for that and do nothing.
     */
    private WebView webView;

    private BottomMenuListener listener;

    private final View.OnClickListener homeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(webView != null) {
                webView.loadUrl(ServerUrls.getLandUrl());
            }
        }
    };

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(webView != null) {
                webView.goBack();
                // The icons are recomputed from the WebView's history flags right after the step;
                // e.g. going back to the first page makes canGoBack false, so the dimmed prev icon
                // is shown.
                updateNavButtons(webView.canGoBack(), webView.canGoForward());
            }
        }
    };

    private final View.OnClickListener forwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(webView != null) {
                webView.goForward();
                updateNavButtons(webView.canGoBack(), webView.canGoForward());
            }
        }
    };

    private final View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(webView != null) {
                webView.reload();
                updateNavButtons(webView.canGoBack(), webView.canGoForward());
            }
        }
    };

    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String title = getString(R.string.service_name);
            String shareUrl = webView.getUrl();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            // The user picks the target app; the subject carries the service name string and the
            // text carries the URL of the page now shown.
            startActivity(Intent.createChooser(shareIntent, "링크 공유"));
        }
    };

    /**
     * Swaps each arrow between its normal and dimmed drawable; the buttons are assigned in
     * onCreateView, so this must not run before the view exists.
     */
    public void updateNavButtons(boolean canGoBack, boolean canGoForward) {
        backButton.setImageResource(canGoBack ? R.drawable.navi_btn_prev_nor : R.drawable.navi_btn_prev_dim);
        forwardButton.setImageResource(canGoForward ? R.drawable.navi_btn_next_nor : R.drawable.navi_btn_next_dim);
    }


    public BottomMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The interface declares no methods, so this cast only enforces the host's type and
            // fails fast with the activity's name in the message.
            listener = (BottomMenuListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BottomMenuListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_bottom_menu, container, false);

        // 홈 버튼
        homeButton = v.findViewById(R.id.goHomeBtn);
        // 이전 버튼
        backButton = v.findViewById(R.id.goBackBtn);
        // 다음 버튼
        forwardButton = v.findViewById(R.id.goForwardBtn);
        // 새로고침 버튼
        refreshButton = v.findViewById(R.id.refreshBtn);
        // 공유하기 버튼
        shareButton = v.findViewById(R.id.extraBtn);

        // 이벤트 지정
        homeButton.setOnClickListener(homeClickListener);
        backButton.setOnClickListener(backClickListener);
        forwardButton.setOnClickListener(forwardClickListener);
        refreshButton.setOnClickListener(refreshClickListener);
        shareButton.setOnClickListener(shareClickListener);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the fragment no longer holds it once detached.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 팝업이면
        if(getActivity() != null && getActivity().getIntent().getSerializableExtra("popupType") != null) {
            // Popup activities show their own WebView; text zoom is pinned to 100 percent so the
            // system font scale does not resize the page text.
            webView = getActivity().findViewById(R.id.popupWebView);
            // 글자 사이즈 고정
            webView.getSettings().setTextZoom(100);
        } else {
            // On the main screen the web view fragment must be in the inappViewFragment container;
            // its getWebView returns null before its view is created or after it is destroyed.
            LandWebViewFragment webViewFragment = (LandWebViewFragment) getFragmentManager().findFragmentById(R.id.inappViewFragment);
            webView = webViewFragment.getWebView();
        }

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface BottomMenuListener {
    }
}
