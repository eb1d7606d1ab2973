/*
 * Captures a View as a bitmap off the UI thread and saves it as share.jpg in the app's external
 * files directory. Back on the UI thread it sends the file as an image/jpeg share intent aimed at
 * a fixed external activity, wrapped in a chooser. Run it with execute(view); only the first View
 * is used.
 */
package com.evbero.zhuanmitu.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.evbero.zhuanmitu.utils.BitmapUtils;

import java.io.File;

public class BitMapQQTask extends AsyncTask<View, Void, File> {

    private Context context;

    public BitMapQQTask(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(View... views) {
        Bitmap bitmap = BitmapUtils.getViewBitmap(views[0]);
        String s = context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
        BitmapUtils.savePhotoToSDCard(bitmap, s, "share");
        File file = new File(s + "share.jpg");
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        ComponentName componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        intent.setComponent(componentName);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.evbero.shareplugin.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        context.startActivity(Intent.createChooser(intent, "分享图片"));

    }
}
