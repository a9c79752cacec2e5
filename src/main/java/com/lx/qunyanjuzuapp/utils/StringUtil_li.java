package com.lx.qunyanjuzuapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StringUtil_li {
    /** Saves the picture as a JPEG in the device's Pictures folder and has it scanned: "1" when saved, "0" otherwise. */
    public static String saveBmp2Gallery(Context context, Bitmap bmp, String picName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, picName + ".jpg");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return "0";
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return "1";
    }
}
