/*
 * Runs a runtime permission request for a caller. The static starter passes the permission names
 * as an extra and starts this activity for a result. onCreate requests them at once, and the
 * result callback reports one code and closes the activity.
 */
package com.evbero.zhuanmitu.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks for the given permissions and answers PERMISSIONS_GRANTED or PERMISSIONS_DENIED.
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * The varargs travel as a String array extra, and requestCode routes the answer back to the
     * caller's onActivityResult.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 0 is fixed here because only this activity receives the callback.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // an interrupted request (no results) counts as refused
        boolean denied = grantResults.length == 0;
        // A single refusal makes the whole result denied; for example, results granted and refused
        // give PERMISSIONS_DENIED.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied = true;
            }
        }
        setResult(denied ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED);
        finish();
    }
}
