// Stand-in for PermissionX's request builder (com.permissionx.guolindev): checks each named
// permission with ContextCompat and answers at once; it never shows a system dialog.
package com.permissionx.guolindev.request;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionBuilder {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<String>();

    public PermissionBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionBuilder permissions(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /**
     * Does nothing in this stub; in PermissionX it makes the explain-reason callback run before
     * the first request rather than after a denial.
     */
    public PermissionBuilder explainReasonBeforeRequest() {
        return this;
    }

    public void request(RequestCallback callback) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (callback != null) {
            callback.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
