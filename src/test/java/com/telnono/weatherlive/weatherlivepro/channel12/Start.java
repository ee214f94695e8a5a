/*
 * Starts the main screen, the notification and the widget the way AppTest does and prints what
 * each shows, so the app's output can be read on the console.
 */
package com.telnono.weatherlive.weatherlivepro.channel12;

import static com.telnono.weatherlive.weatherlivepro.channel12.AppTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telnono.weatherlive.weatherlivepro.channel12.widgets.LineWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The app's start under Robolectric, its host here (the README's start command, not a test). */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The main screen's own load fills the weather list first, which the notification and
        // widget below then read; each pager page is printed in turn.
        for (Fragment page : AppTest.startMainScreen().getSupportFragmentManager().getFragments()) {
            View view = page.getView();
            System.out.println("Page: " + text(view, R.id.tvCity) + ", " + text(view, R.id.tvTemp) + "\n" + text(view, R.id.tvDaily));
        }
        Notification notification = AppTest.startNotification();
        System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE) + ", " + notification.extras.getString(Notification.EXTRA_TEXT));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(App.context));
        // Creating the widget runs its update straight away, with the weather already loaded.
        View widget = widgets.getViewFor(widgets.createWidget(LineWidgetProvider.class, R.layout.line_widget));
        System.out.println("Widget: " + text(widget, R.id.widgetTemperature) + ", " + text(widget, R.id.widgetCity) + ", "
                + text(widget, R.id.widgetDescription) + ", " + text(widget, R.id.txttime) + ", " + text(widget, R.id.widgetLastUpdate));
    }
}
