package com.lantalin.beatodoc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.home.BaseActivity;
import app.home.NetworkUtils;

public class WebActivity extends BaseActivity {


    public String fileExtension;
    public WebView webView;
    public String url;
    public NetworkUtils helper;


    /**
     * Back goes through the back-press dispatcher.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeps the screen on and dismisses the keyguard while the page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        helper = new NetworkUtils();

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            url = extras.getString("url");

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //finish activity when click back button

                if (isTaskRoot()) {
                    startActivity(new Intent(WebActivity.this, HomeActivity.class));
                }
                finish();
            }
        });

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebClient());
        loadContent();
    }

    /*

    load the url; pdf files are shown through the Google Docs viewer
     */
    public void loadContent() {

        // With no network nothing loads and no loader is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {

            AppController.showLoading(this, (getString(R.string.str_loading)), true);

            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // zoom to fit width
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);


            // fileExtension is the last four characters of the url. For "a/b.pdf" that is ".pdf".
            // The extras url must be present, and must be at least four characters long when it is
            // not empty; an empty url leaves fileExtension null.
            if (url.length() > 0) {

                fileExtension = url.substring(url.length() - 4);
            }

            if (".pdf".equalsIgnoreCase(fileExtension)) {

                // PDFs are shown by passing the url, encoded as one query value, to the Google
                // Docs viewer.
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));

            } else {

                webView.loadUrl(url);

            }
        }
    }

    public class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

            // Only http and https urls are loaded, with the loader shown; other schemes are still
            // consumed and dropped.
            if (urlNewString.startsWith("http:") || urlNewString.startsWith("https:")) {

                AppController.showLoading(WebActivity.this, (getString(R.string.str_loading)), true);
                view.loadUrl(urlNewString);
            }

            // The url is always handled here; only http(s) urls get loaded
            return true;

        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            System.out.println("on onReceivedError");
            webView.clearCache(true);
            // On error the page is blanked and hidden. The loader is not dismissed here.
            webView.loadUrl("about:blank");
            webView.setVisibility(View.GONE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on onPageFinished");

            // A page that finishes with an empty title is reloaded. Only a page with a title
            // scrolls to the top and hides the loader.
            if (view.getTitle().equals("")) {

                view.reload();

            } else {
                webView.scrollTo(0, 0);
                AppController.showLoading(WebActivity.this, (getString(R.string.str_loading)), false);

            }
        }
    }
}
