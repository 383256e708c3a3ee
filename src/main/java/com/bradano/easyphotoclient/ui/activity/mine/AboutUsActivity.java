/*
 * Shows an "about us" page fetched from the server in a web view. onCreate creates the model,
 * binds the views and configures the web view before initData sends the request. Because of that
 * order, the loading-dialog client is in place when the content loads. On a status-200 response
 * tagged about_us, the HTML content is loaded and the screen title is replaced by the server's
 * title. A failed request is ignored, leaving the page blank.
 */
package com.bradano.easyphotoclient.ui.activity.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.AboutUsBean;
import com.bradano.easyphotoclient.model.PersonModel;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.LoadingDialogHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener,BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected WebView webView;

    private PersonModel personModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must exist before initData, which sends the request through it.
        personModel = new PersonModel(this,this);
        initView();
        initParams();
        // Called last so the web view client and settings are set before any content can arrive.
        initData();

    }

    @Override
    public void initData() {
        personModel.about_us();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webView);

    }

    @Override
    public void initParams() {
        // Ties the shared loading dialog to the page lifecycle: shown when a page starts and
        // dismissed when it finishes.
        WebViewClient viewClient = new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                LoadingDialogHelper.getInstance().showLoadingDialog(AboutUsActivity.this);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                LoadingDialogHelper.getInstance().dismissLoadingDialog();
                super.onPageFinished(webView, s);
            }
        };
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on for the HTML loaded from the server response.
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int code) {

    }

    @Override
    public void requestFinish(int code) {

    }

    @Override
    public void requestSuccess(int requestcode, Object result) {
        // The result is cast before the request code is checked. Then both status 200 and the
        // about_us code must match before anything is shown.
        AboutUsBean aboutUsBean = (AboutUsBean) result;
        if (200==aboutUsBean.getStatus()) {
            if(requestcode == personModel.about_us){
                webView.loadDataWithBaseURL(null, aboutUsBean.getData().getContent(), "text/html", "UTF-8", null);
                // The title comes from the response, so it changes only after a successful load.
                tvTitle.setText(aboutUsBean.getData().getTitle());
            }
        }
    }

    @Override
    public void requestFailed(int requestcode, String msg) {

    }

}
