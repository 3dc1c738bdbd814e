package com.syneno.postermaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.sun.net.httpserver.HttpServer;
import com.velberio.mylibrary.ExitActivity;

import catalogserver.CatalogServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the tests share: the network switch, the process state they start from, the catalog server. */
public final class TestSupport {

    /** Robolectric keeps one process for many tests: start each from a fresh process's static state. */
    public static void resetProcessState() throws ReflectiveOperationException {
        for (Field field : ExitActivity.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == ArrayList.class) {
                ((ArrayList<?>) field.get(null)).clear();
            }
        }
        ExitActivity.startState = 0;
        AdRequest.testFill = false;
        // the FileProvider keeps the roots it read, and each test has its own storage folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, 0, true, online));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
    }

    /** The sample catalog beside the server stand-in, served for the given package. */
    public static HttpServer startCatalogServer(String servedPackage) throws Exception {
        return startCatalogServer(servedPackage, null);
    }

    /** The same, with another update link (null keeps the sample's). */
    public static HttpServer startCatalogServer(String servedPackage, String updateLink) throws Exception {
        Properties catalog = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/catalogserver/catalog.properties"), StandardCharsets.UTF_8)) {
            catalog.load(in);
        }
        catalog.setProperty("package", servedPackage);
        if (updateLink != null) {
            catalog.setProperty("update_link", updateLink);
        }
        return CatalogServer.start(0, catalog);
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/android/api/packageName";
    }

    /** Runs the main looper in step with real time until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Vertical bands of the colours, side by side, as a PNG or (by its name) a JPEG file. */
    public static Uri writeImage(File file, int width, int height, int... bandColors) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int band = width / bandColors.length;
        for (int i = 0; i < bandColors.length; i++) {
            paint.setColor(bandColors[i]);
            canvas.drawRect(i * band, 0, (i + 1) * band, height, paint);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Lays the activity's window out on a 360 x 640 screen, twice so that lists inside pages fill. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 360, 640);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
