package com.dalvera.rider.utils.permissions;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import app.rider.common.util.permission.DelayedAction;
import app.rider.common.util.permission.PermissionInfo;
import app.rider.common.util.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Retained headless fragment that requests permissions with request code 42 and reports the
 * outcome to callback.
 */
public class PermissionsFragment extends Fragment {

    public PermissionListener callback;

    public void setCallback(PermissionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch (requestCode){
            case 42:
                List<PermissionInfo> permissionInfos = new ArrayList<>(permissions.length);
                // showRationale is true only when the system would show a rationale; the last two
                // branches both record false, so a denied permission and one that has not been
                // denied are stored alike.
                for (String permission:permissions){
                    if (DelayedAction.shouldShowRationale(getActivity(),permission)){
                        permissionInfos.add(new PermissionInfo(permission, true));
                    }else if (DelayedAction.isPermissionDenied(getActivity(), permission)) {
                        // if permission rationale is not show, and user denied permission, means "never ask again"
                        permissionInfos.add(new PermissionInfo(permission, false));
                    }else {
                        permissionInfos.add(new PermissionInfo(permission, false));
                    }
                }
                for (PermissionInfo permissionInfo:permissionInfos){
                    // The first denied entry ends the loop with onFailed; its argument is true
                    // when no rationale would be shown for the permission set as a whole.
                    if (DelayedAction.isPermissionDenied(getActivity(),permissionInfo.name)&&callback!=null){
                        callback.onFailed(!DelayedAction.shouldShowRationale(getActivity(),permissions));
                        return;
                    }
                }
                // onSuccess is reached only when every permission is granted.
                if (callback!=null)
                    callback.onSuccess();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestAppPermissions(String[] permissions) {
        requestPermissions(permissions, 42);
    }
}
