package com.telnono.weatherlive.weatherlivepro.channel12;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telnono.weatherlive.weatherlivepro.channel12.globals.AppGlobals;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Test helper: loads the weather from the stand-in as the app does, run by .ci/run or the README. */
public final class Weather {
    public static void load(Context context) throws Exception {
        new AppGlobals.getMapDataAsync(context, "").execute().get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clear() {
        AppGlobals.allModelData1 = new ArrayList<>();
    }
}
