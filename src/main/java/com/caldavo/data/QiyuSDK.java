/*
 * Sets up and opens the Unicorn customer-service screen. Init takes two newline-separated lines.
 * It passes the first to Unicorn.init, together with the options from options() and a file-based
 * image loader, and keeps the second in mName. Open then uses mName for the screen title and the
 * consult source, so it needs a successful Init first.
 */
package com.caldavo.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;

import java.io.FileNotFoundException;

import jalrivio.MainStatic;

public class QiyuSDK {
    /**
     * Stays null until Init receives exactly two lines.
     */
    static String mName;
    static void Init(String data) {
        String[] result = data.split("\n");
        // split drops trailing empty strings, so "k\nname\n" still gives two parts, while a single
        // line or three lines skip initialization without any error.
        if(result.length == 2) {
            mName = result[1];
            // The SDK gets its images from this loader: the file at the uri, scaled to width x
            // height. loadImage decodes off the UI thread and tells the listener on it.
            Unicorn.init(MainStatic.activity, result[0], options(), new UnicornImageLoader() {
                @Override
                public Bitmap loadImageSync(String uri, int width, int height) {
                    // Only the path part of the uri is read, and a file that BitmapFactory cannot
                    // decode gives null rather than an exception.
                    Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(uri).getPath());
                    // Scaling to exactly width by height with filtering does not keep the aspect
                    // ratio.
                    return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
                }

                @Override
                public void loadImage(final String uri, final int width, final int height, final ImageLoaderListener listener) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = loadImageSync(uri, width, height);
                            MainStatic.RunInUI(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed decode is reported as a FileNotFoundException
                                    // carrying the uri.
                                    if (bitmap != null) {
                                        listener.onLoadComplete(bitmap);
                                    } else {
                                        listener.onLoadFailed(new FileNotFoundException(uri));
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
        }
    }
    static void Open() {
        String title = mName;
        ConsultSource source = new ConsultSource("http://consult.example:2002",mName, "");
        Unicorn.openServiceActivity(MainStatic.activity, title, source);
    }
    private static YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();

        return options;
    }

}
