package com.dordadex.view;

import android.content.Context;
import android.widget.FrameLayout;

// SKELETON
public class NotificationView extends FrameLayout {
    public NotificationView(Context context) { super(context); }
    public void setDismissListener(DismissListener listener) { }
    public void setViewDetailListener(ViewDetailListener listener) { }
    public interface DismissListener { void onDismiss(NotificationView view); }
    public interface ViewDetailListener { void onClick(NotificationView view); }
}
