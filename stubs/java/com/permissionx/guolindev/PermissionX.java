// Stand-in for PermissionX (com.permissionx.guolindev): the served library needs AndroidX; this one
// takes the support library's FragmentActivity and answers from the permissions already granted.
package com.permissionx.guolindev;

import android.support.v4.app.FragmentActivity;

import com.permissionx.guolindev.request.PermissionBuilder;

public final class PermissionX {
    private PermissionX() {
    }

    public static PermissionBuilder init(FragmentActivity activity) {
        return new PermissionBuilder(activity);
    }
}
