package com.dordadex.ui.sole;

// SKELETON
public interface DialogCallbackPopup {
    void callback(boolean agree);
}
