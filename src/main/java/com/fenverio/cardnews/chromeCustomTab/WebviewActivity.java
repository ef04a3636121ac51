/*
 * Shows one URL, read from the "extra.url" intent extra, in a WebView with JavaScript enabled and
 * the URL as the screen title. The action bar's Up button closes the screen.
 */
package com.fenverio.cardnews.chromeCustomTab;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenverio.cardnews.R;

public class WebviewActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);

    String url = getIntent().getStringExtra("extra.url");

    WebView webView = (WebView) findViewById(R.id.webview);
    // A plain WebViewClient keeps followed links inside this WebView rather than handing them to
    // an external browser.
    webView.setWebViewClient(new WebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    setTitle(url);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    webView.loadUrl(url);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
