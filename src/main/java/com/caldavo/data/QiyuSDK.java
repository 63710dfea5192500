package com.caldavo.data;

import android.graphics.Bitmap;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;

import jalrivio.MainStatic;

public class QiyuSDK {
    static String mName;
    static void Init(String data) {
        String[] result = data.split("\n");
        // Init expects exactly two lines, the app key and then a name; any other count is silently
        // ignored and mName stays unset.
        if(result.length == 2) {
            mName = result[1];
            // The image loader returns no bitmap and never calls its listener, so the SDK gets no
            // images from this loader.
            Unicorn.init(MainStatic.activity, result[0], options(), new UnicornImageLoader() {
                @Override
                public Bitmap loadImageSync(String uri, int width, int height) {
                    return null;
                }

                @Override
                public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {

                }
            });
        }
    }
    static void Open() {
        String title = mName;
        // The same mName is used as the window title and as the consult source title, so Open
        // before a successful Init passes null for both.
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
