/*
 * Tests for the two Firebase services. A push message whose text holds fields separated by '#'
 * must post notification 101 with its title, text and click link. A token refresh must store the
 * token under regId in the ah_firebase preferences and broadcast it locally. The images that the
 * message names are served by a local loopback HTTP server, so building the notification can fetch
 * them without the outside network.
 */
package com.syneno.postermaker.exit.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    @Test
    public void aPushMessagePostsNotification101WithItsTitleAndText() throws Exception {
        // An 8 x 8 PNG is encoded once and returned for every path, so both image URLs in the
        // message get the same bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, and the second 0 uses the default backlog.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            // Passing the exact byte count fixes the content length, so the response is sent
            // without chunking.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        images.start();
        String base = "http://127.0.0.1:" + images.getAddress().getPort();
        try {
            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            // The fields are, in order: text, title, link, then two image URLs on the local
            // server. The assertions below check the first three.
            service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message",
                    "Fresh templates are in#New posters#https://apps.example/app#" + base + "/icon.png#" + base + "/banner.png")));
        } finally {
            // The server is stopped as soon as the call returns, so any image fetch has to happen
            // within onMessageReceived. The notification is read only after that.
            images.stop(0);
        }

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification returns null if nothing was posted under id 101, which the next line
        // rejects.
        Notification notification = shadowOf(manager).getNotification(101);
        assertNotNull(notification);
        assertEquals("New posters", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fresh templates are in", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The link field must end up as the data of the intent saved in the content PendingIntent.
        assertEquals("https://apps.example/app", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void aTokenRefreshStoresTheIdAndBroadcastsIt() {
        final List<String> broadcast = new ArrayList<>();
        // Registered before the refresh so the broadcast is not missed; the list records the token
        // extra of each delivery.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));

        FirebaseInstanceIDService service = Robolectric.buildService(FirebaseInstanceIDService.class).create().get();
        service.onTokenRefresh();
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so it must be
        // idled before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected token is whatever the instance reports, so the test does not depend on its
        // value.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getString("regId", null));
        // Exactly one broadcast must have arrived, and it must carry the same token.
        assertEquals(Collections.singletonList(token), broadcast);
    }
}
