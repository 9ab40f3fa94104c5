/*
 * Checks that a notification message arriving while the app is in the background ends up as a
 * shown notification. The test starts Firebase as the manifest provider would and marks the app's
 * process as cached. It then sends the broadcast Play services would send, waits for the messaging
 * library to start the app's messaging service, runs that service itself, and reads the title and
 * text of the posted notification.
 */
package com.telbezo.puzzleneq.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.telbezo.puzzleneq.PruebaBase;
import com.telbezo.puzzleneq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

public class NotificacionTest extends PruebaBase {

    @Test
    public void unMensajeConNotificacionEnSegundoPlanSeMuestra() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create(); // Android creates the manifest's providers at start
        // Firebase must be set up from the app's own google_app_id resource before any message is
        // sent.
        assertEquals(app.getString(R.string.google_app_id), FirebaseApp.getInstance().getOptions().getApplicationId());
        ActivityManager.RunningAppProcessInfo proceso = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        proceso.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED; // the app is in the background
        // The activity manager now reports only this cached process, which the messaging library
        // reads as the app not being in the foreground.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(proceso));

        // What Google Play services delivers to the app for a high-priority notification message.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", app.getString(R.string.gcm_defaultSenderId))
                .putExtra("google.message_id", "0:1700000000000000%0")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.notification.title", "Partida lista")
                .putExtra("gcm.notification.body", "Tu rival ya está en la sala"));
        Intent[] inicio = new Intent[1]; // the library starts the service that handles MESSAGING_EVENT (it also calls Play services)
        hasta(() -> {
            Intent i = shadowOf(app).getNextStartedService();
            // Other started services are skipped; only the first one with the messaging event
            // action is kept.
            if (i != null && i.getAction().equals("com.google.firebase.MESSAGING_EVENT")) inicio[0] = i;
            return inicio[0] != null;
        });
        assertEquals(MyFirebaseMessagingService.class.getName(), inicio[0].getComponent().getClassName());
        // Robolectric does not run started services on its own, so the service is built from the
        // captured intent and given one start command.
        Robolectric.buildService(MyFirebaseMessagingService.class, inicio[0]).create().startCommand(0, 1);

        ShadowNotificationManager notificaciones = shadowOf(app.getSystemService(NotificationManager.class));
        // The notification may be posted off the main thread, so the test waits for it.
        hasta(() -> notificaciones.size() > 0);
        Notification n = notificaciones.getAllNotifications().get(0);
        assertEquals("Partida lista", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tu rival ya está en la sala", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
