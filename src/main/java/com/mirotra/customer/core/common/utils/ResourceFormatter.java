package com.mirotra.customer.core.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.mirotra.customer.core.common.application.Application;

/**
 * App strings outside a Context-holding class, read from the Application's resources.
 */
public final class ResourceFormatter {

    private ResourceFormatter() {
    }

    /** True when the device is set to the United Kingdom, whose date formats the app then uses. */
    public static boolean isUkRegion(Context context) {
        return "GB".equals(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    /** True when the device shows the dark theme. */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static String getString(int resId, Object... args) {
        return Application.getInstance().getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return Application.getInstance().getResources().getString(resId, args);
    }

    /** The text as a QR code image (black on white), or null when it can't be encoded. */
    public static Bitmap createBarcode(String contents) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 256, 256);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /** The screen's size in pixels. */
    public static android.graphics.Point getScreenSize() {
        android.util.DisplayMetrics metrics = Application.getInstance().getResources().getDisplayMetrics();
        return new android.graphics.Point(metrics.widthPixels, metrics.heightPixels);
    }
}
