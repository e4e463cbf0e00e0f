/*
 * A row of two buttons, one to view the notice and one to close it, each forwarding the tap with
 * this view to a listener set by the caller. LinearLayout defaults to horizontal, so the buttons
 * sit side by side in the order added.
 */
package com.dordadex.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

// 公告提示条
public class NotificationView extends LinearLayout {
    private DismissListener dismissListener;
    private ViewDetailListener viewDetailListener;

    public NotificationView(Context context) {
        super(context);
        Button detail = new Button(context);
        detail.setText("您有一条新公告，查看详情");
        detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are called without a null check, so both setters must run before
                // either button can be tapped. Passing this view lets the caller remove it.
                viewDetailListener.onClick(NotificationView.this);
            }
        });
        addView(detail);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissListener.onDismiss(NotificationView.this);
            }
        });
        addView(close);
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void setViewDetailListener(ViewDetailListener listener) {
        viewDetailListener = listener;
    }

    public interface DismissListener {
        void onDismiss(NotificationView view);
    }

    public interface ViewDetailListener {
        void onClick(NotificationView view);
    }
}
