/*
 * Base for the app's screens. It records each activity with ActivityManager for its lifetime and
 * builds the content view, with an optional toolbar. It then runs the subclass hooks initView,
 * initData and initListener in that fixed order. Subclasses supply the layout ids and the hooks,
 * and the helpers start other activities and show short toasts.
 */
package com.evbero.zhuanmitu.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evbero.zhuanmitu.manager.ActivityManager;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        if (showToolBar()) {
            // toolbar above the content
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = getLayoutInflater();
            // The toolbar is inflated straight into root, so it becomes the first child and sits
            // on top.
            inflater.inflate(getToolBarResId(), root);
            // The content gets height 0 and weight 1, so it fills whatever height the toolbar
            // leaves.
            root.addView(inflater.inflate(getContentViewResId(), root, false),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        } else {
            setContentView(getContentViewResId());
        }
        // Views must exist before data loading and listeners use them, which is why these three
        // run in this order inside onCreate.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // With a null bundle the activity starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityByIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Safe to call from any thread.
     */
    public void showToastShort(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public abstract int getContentViewResId();

    public abstract boolean showToolBar();

    /**
     * Read only when showToolBar returns true.
     */
    public abstract int getToolBarResId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();
}
