/*
 * Provides the announcement dialog: HTML content in a web view, a headline, a close button and an
 * action button. The task class builds it, sizes its window, fills it with setHeadLine, setMessage
 * and set_tv_refuse, then calls hideNav and show. The action button reports a click and, on
 * success, opens the linked page in a floating web view. The close button only cancels.
 */
package com.dordadex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybefen.clustersdk.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.ui.webview.WebViewStarter;
import com.dordadex.view.MyWebView;

public class AnnouncementDialog extends Dialog{
    private final TextView tv_refuse;
    private final MyWebView dialog_message;
    private final TextView tv_headline;
    private final ImageView dialog_close;

    /**
     * All views are looked up once, right after setContentView, so the layout must contain all
     * four ids.
     */
    public AnnouncementDialog(Context context) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.tc_announcement_dialog_view);
        dialog_message = findViewById(R.id.web_content_announcement);
        dialog_close = findViewById(R.id.dialog_close);
        tv_refuse = findViewById(R.id.tv_refuse_announcement);
        tv_headline = findViewById(R.id.tv_headline);
    }
    /**
     * width is in pixels. The caller passes 60% of the display width.
     */
    public void setHeadLine(String headLine,int width){
        tv_headline.setText(headLine);
        tv_headline.setWidth(width);
    }

    /**
     * Scroll bars are hidden and the HTML is loaded as UTF-8 text.
     */
    public void setMessage(String message){
        dialog_message.setHorizontalScrollBarEnabled(false);
        dialog_message.setVerticalScrollBarEnabled(false);
        dialog_message.loadData(message, "text/html", "UTF-8");
        dialog_message.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
    }

    /**
     * The click posts log_id and is_login with the token as the Authorization header. Only a
     * successful report opens url in a floating web view, with width and height passed as strings.
     * The dialog is cancelled right away, without waiting for the reply.
     */
    public void set_tv_refuse(String log_id,String url,String token,int is_Login,String WIDTH, String HEIGHT) {
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostRequest<SimpleResponse> clickRequest = OkGo.<SimpleResponse>post("https://data.gamedata.example/currency/v1/sdk/push/message/click")//
                        .headers("Authorization", token)//
                        .params("log_id", log_id)//
                        .params("is_login", is_Login);
                clickRequest.execute(new JsonCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(Response<SimpleResponse> clickResponse) {
                        WebViewStarter.getInstance().startFloatWebView(url,token,2,WIDTH,HEIGHT);
                    }
                });
                AnnouncementDialog.this.cancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The close listener is attached on every show, replacing any earlier one.
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Uses the same immersive scheme as the account activity. It hides the navigation bar now and
     * re-applies full-screen flags on each system UI change, with sticky immersive mode from API
     * 19 and low profile below.
     */
    public void hideNav(final Dialog dialog){
        if (dialog!=null){
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    }else{
                        uiOptions=View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                |  View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
        }
    }
}
