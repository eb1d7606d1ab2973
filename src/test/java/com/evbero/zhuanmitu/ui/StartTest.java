/*
 * Drives the app's start: the first-run guide, the permission gate and the login check. A first
 * start walks the three-page guide into the gate; the gate asks for permissions through
 * PermissionsActivity and, once they are granted and with no saved token, opens the login screen.
 * A refused permission closes the gate. A login saved in preferences comes back after the
 * application restarts and opens the home screen instead.
 */
package com.evbero.zhuanmitu.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.MainActivity;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.PermissionsActivity;
import com.evbero.zhuanmitu.ui.avtivity.LoginActivity;
import com.evbero.zhuanmitu.ui.avtivity.MyPermessionActivity;
import com.evbero.zhuanmitu.ui.avtivity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartShowsTheGuideThenTheGateOpensOnTheLoginScreen() throws Exception {
        // On a first start the splash shows the guide and stays open.
        SplashActivity splash = start(SplashActivity.class);
        ViewPager vp = splash.findViewById(R.id.vp);
        assertEquals(3, vp.getAdapter().getCount());
        assertFalse(splash.isFinishing());
        vp.setCurrentItem(2);
        // The last child of the pager is clicked, and it is this click on the third page that
        // leaves the guide for the gate.
        vp.getChildAt(vp.getChildCount() - 1).performClick();
        assertEquals(MyPermessionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the gate asks for the permissions, the user grants them
        ActivityController<MyPermessionActivity> gate = Robolectric.buildActivity(MyPermessionActivity.class).setup();
        // Building the gate makes it ask for its permissions; the permission names travel in the
        // "permissions" extra.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity permissions = start(PermissionsActivity.class, ask);
        String[] asked = ask.getStringArrayExtra("permissions");
        shadowOf(app).grantPermissions(asked);
        // A fresh int array is all zeros, which is PERMISSION_GRANTED, so every permission asked
        // counts as granted.
        permissions.onRequestPermissionsResult(0, asked, new int[asked.length]);
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(permissions).getResultCode());
        // The gate gets the same result code that PermissionsActivity set, as a returning activity
        // would deliver it.
        shadowOf(gate.get()).receiveResult(ask, PermissionsActivity.PERMISSIONS_GRANTED, null);
        // Pausing and resuming makes the gate run its resume-time check again, now with the
        // permissions granted.
        gate.pause().resume();

        // no saved token: the login check sends the user to the login screen
        waitUntil(() -> gate.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a second start skips the guide
        assertTrue(start(SplashActivity.class).isFinishing());
    }

    @Test
    public void aRefusedPermissionClosesTheGate() {
        ActivityController<MyPermessionActivity> gate = Robolectric.buildActivity(MyPermessionActivity.class).setup();
        Intent ask = shadowOf(app).getNextStartedActivity();
        PermissionsActivity permissions = start(PermissionsActivity.class, ask);
        String[] asked = ask.getStringArrayExtra("permissions");
        int[] results = new int[asked.length];
        // Only the fourth permission asked is denied and the rest stay 0, granted; the gate needs
        // at least four names here.
        results[3] = PackageManager.PERMISSION_DENIED;
        permissions.onRequestPermissionsResult(0, asked, results);
        shadowOf(gate.get()).receiveResult(ask, shadowOf(permissions).getResultCode(), null);
        assertTrue(gate.get().isFinishing());
    }

    @Test
    public void aSavedLoginSurvivesARestartAndOpensTheHome() throws Exception {
        // signIn saves the token and the login flag in preferences, as a real login does.
        String token = signIn("13800000001");
        MyApp.token = null;
        MyApp.isLogin = false;
        // Clearing the in-memory session and calling onCreate again acts as a restart, which must
        // reload the token from preferences.
        app.onCreate();
        assertEquals(token, MyApp.token);
        // These permissions are granted in advance, so the gate has nothing to ask and goes
        // straight to the login check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyPermessionActivity gate = start(MyPermessionActivity.class);
        waitUntil(gate::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
