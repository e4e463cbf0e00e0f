package com.dordadex.ui.accountobtain;

import android.app.FragmentManager;
import android.app.SearchManager;

import com.dordadex.engine.UserLoginCallBack;
import com.dordadex.ui.BaseDialogFragment;

// SKELETON
public class AccountObtainDialog extends BaseDialogFragment {
    public void setOnDismissListener(SearchManager.OnDismissListener listener) { }
    public void show(FragmentManager manager, UserLoginCallBack callBack) { }
    public void show(FragmentManager manager, UserLoginCallBack callBack, boolean protocol, UserProtocol userProtocol) { }
    public void show(FragmentManager manager, UserLoginCallBack callBack, boolean deleteAccount) { }
    public void show(FragmentManager manager, UserLoginCallBack callBack, boolean specialAccount, String account) { }
}
