/*
 * Same capture-and-save pipeline as BitMapQQTask, but onPostExecute starts the target activity
 * directly, without a chooser. isQuan picks one of two activities in the same external package,
 * and the true branch also attaches a caption from R.string.share_quan under the Kdescription
 * extra.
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

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.utils.BitmapUtils;

import java.io.File;

public class BitMapTask extends AsyncTask<View, Void, File> {

    private Context context;
    private boolean isQuan;

    public BitMapTask(Context context, boolean isQuan) {
        this.context = context;
        this.isQuan = isQuan;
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
        Intent intent = new Intent();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.evbero.shareplugin.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            uri = Uri.fromFile(file);
        }
        ComponentName componentName;
        if (isQuan == false) {
            componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        } else {
            componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.putExtra("Kdescription", context.getResources().getString(R.string.share_quan));
        }

        intent.setComponent(componentName);
        intent.setAction(Intent.ACTION_SEND);
        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");

        // If the target component is not installed, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(intent);
    }
}
