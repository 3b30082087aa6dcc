/*
 * Displays a web page whose URL comes from the route extra link, with a simulated progress bar, an
 * offline placeholder and a per-URL title cache. initWebView loads the page and installs three
 * callbacks. TitleProgressChromeClient records the real load percentage and page titles.
 * PageLoadClient starts the progress animation for http(s) navigation, toggles the offline layout
 * and hands other schemes to the system. AppDownloadListener queues downloads with
 * DownloadManager. The bar is driven by progressHandler, which re-posts itself every 20 ms and
 * reads the loadProgress written by the chrome client.
 */
package com.weibo.saturn.account.page;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.util.NetworkUtils;
import com.weibo.saturn.framework.base.BaseLayoutActivity;

import java.io.File;
import java.util.HashMap;

public class AgreementWebviewActivity extends BaseLayoutActivity {
    LinearLayout                 loadingLayout;
    TextView                     loadingText;
    ProgressBar                  progressBar;
    WebSettings                  webSettings;
    String                       linkUrl;
    Bundle                       extras;
    boolean                      titleFromPage;
    boolean                      goBackUsed    = false;
    //加载进度条
    int                          maxProgress   = 500;
    int                          progressStep  = maxProgress/ 100;
    private int loadProgress = 0;
    private int animProgress = 0;
    /**
     * Animation loop on message 0: animProgress runs on a 0–500 scale (loadProgress times 5), and
     * each tick advances it and re-posts after 20 ms until it passes 500, then hides the bar. Up
     * to 300 it steps by 5 at full opacity, about 60 ticks or 1.2 s. Past 300 it fades linearly,
     * stepping by 10 while behind the real load and by 2 once ahead; at 400, for example, alpha is
     * 1 - 100/200 = 0.5. A finished load (100) steps by 10 without changing alpha.
     */
    private Handler                      progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (loadProgress == 100) {
                        animProgress += 10;
                    } else {
                        if (animProgress <= 300) {
                            animProgress += 5;
                            progressBar.setAlpha(1);
                        } else if (loadProgress * 5 > animProgress) {
                            animProgress += 10;
                            progressBar.setAlpha(1 - (animProgress - 300) / 200f);
                        } else {
                            animProgress += 2;
                            progressBar.setAlpha(1 - (animProgress - 300) / 200f);
                        }
                    }
                    if (animProgress > 500) {
                        progressBar.setAlpha(0);
                        return;
                    }
                    progressBar.setProgress(animProgress);
                    progressHandler.sendEmptyMessageDelayed(0, 20);
                    break;
                default:
                    break;
            }
        }
    };

    private WebView webView;

    /**
     * Context captured for the inner listener classes, where this would refer to the listener
     * instead.
     */
    Context activity = this;

    boolean firstLoad   = true;
    /**
     * Maps a page URL to the first title recorded for it; onPageFinished reads it back.
     */
    HashMap<String, String> titleCache = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.agreement_webview);
        loadingLayout = (LinearLayout) this.findViewById(R.id.aggrement_loading);
        loadingText = (TextView) this.findViewById(R.id.agreement_load_text);
        progressBar = (ProgressBar) this.findViewById(R.id.agreementProgressBar);
        progressBar.setMax(maxProgress);
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the offline placeholder retries only when a network is connected.
                if(NetworkUtils.isNetworkConnected(activity)) {
                    webView.reload();
                }
            }
        });
        initWebView();

    }

    private void initWebView() {
        webView = (WebView) this.findViewById(R.id.agreementWebView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached resources are used whenever present, even if expired, and the network only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        extras = getRouteExtras();
        // Without a link there is nothing to show, so the screen closes at once.
        if(extras == null || !extras.containsKey("link")) {
            finish();
            return;
        }
        linkUrl = extras.getString("link");

        webView.loadUrl(linkUrl);
        // A title extra fixes the toolbar title; otherwise titles reported by the page are used.
        if(extras.containsKey("title")) {
            titleFromPage = false;
            setTitle(extras.getString("title"));
        } else {
            titleFromPage = true;
        }

        webView.setWebChromeClient(new TitleProgressChromeClient());
        webView.setWebViewClient(new PageLoadClient());
        webView.setDownloadListener(new AppDownloadListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = true;
        // Back walks the WebView history first and consumes the key; default handling runs only
        // when no history is left.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            goBackUsed = true;
        }
        else {
            retVal = super.onKeyDown(keyCode,event);
        }
        return retVal;
    }


    public class TitleProgressChromeClient extends WebChromeClient{
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if(true == titleFromPage) {
                //过滤掉假标题
                if(!title.startsWith("http")) {
                    // Only the first title seen for a URL is cached and shown, and later titles
                    // for the same URL are ignored. The cache stores view.getTitle() rather than
                    // the title argument.
                    if (titleCache.size() <= 0 || (titleCache.size() > 0 && !titleCache.containsKey(view.getUrl()))) {
                        titleCache.put(view.getUrl(), view.getTitle());
                        setTitle(title);
                    }

                    super.onReceivedTitle(view, title);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            Log.e("agreement_web", "进入changed"+newProgress  + "     " + view.getUrl() );
            // Only recorded here; progressHandler reads it on its next tick.
            loadProgress = newProgress;
        }
    }

    public class PageLoadClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v("agreement_web","加载页面"+url);
            // http and https links stay in the WebView by returning false, and when online they
            // restart the animation from 0. removeMessages first stops any loop already running,
            // so two loops do not overlap.
            if (url.startsWith("http://") || url.startsWith("https://") )
            {

                if(NetworkUtils.isNetworkConnected(activity)) {
                    animProgress = 0;
                    progressHandler.removeMessages(0);
                    progressHandler.sendEmptyMessageDelayed(0, 20);
                }

                return false;
            }

            // Other schemes are offered to the system, and if no app takes them the exception is
            // swallowed. Returning true keeps the WebView from trying to load them.
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }catch (Exception ignored){
            }
            return true;
        }
        /**
         * 页面开始加载
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Being offline when a page starts swaps the page for the placeholder with a retry
            // message.
            if (!NetworkUtils.isNetworkConnected(activity)) {
                loadingText.setText("网络未连接，请检查网络");
                loadingLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            Log.v("agreement_web", "page start ");
        }

        /**
         * 页面加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (!NetworkUtils.isNetworkConnected(activity)) {
                loadingText.setText("网络未连接，请检查网络");
                loadingLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // onReceivedTitle skips URLs already cached, so a page revisited through going
                // back gets its title shown again here.
                if(true == titleFromPage) {
                    setTitle(titleCache.get(view.getUrl()));
                }
            }
        }
    }



    public class AppDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Log.e("下载链接", url);
             // Every download is queued to DownloadManager over Wi-Fi only, with a visible
             // notification, and written to the same fixed file name in the app's external cache
             // directory.
             DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
             request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
             request.setTitle("download");
             request.setDescription("下载文件描述");
             request.setVisibleInDownloadsUi(true);
             request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
             //设置文件存放的路径，和文件的名
            File saveFile = new File(activity.getExternalCacheDir(),"download.apk");
            request.setDestinationUri((Uri.fromFile(saveFile)));
            //下载管理器由此得到
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
        }
    }
}
