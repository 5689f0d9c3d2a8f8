package com.dorvinia.lizhifm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command, not a test: lets Robolectric create the app (AppShell), starts the stand-in
 * server, chooses it as the app's custom "host:port" server and starts the app again so that it
 * reads the choice, launches the manifest's launcher activity, follows the screens it hands on to,
 * then prints the texts the first screen shows and writes its picture to target/start-screen.png.
 *
 * Run: mvn -B -o -q test -Dtest=StartScreen [-Dstart.user=NAME]
 * With start.user a demo account is registered with the stand-in and signed in first (ops 0 and 1
 * through the app's requests) and named so on its profile screen, so the launcher opens the main
 * screen instead of login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    private static final int MAX_HOPS = 5;

    @Test
    public void showFirstScreen() throws Exception {
        BackendStandIn server = CoreServiceRig.startServerAndApp();
        try {
            System.out.println("stand-in server: " + server.hostPort());
            String user = System.getProperty("start.user");
            if (user != null && user.length() > 0) {
                signIn(user);
            }
            Activity screen = launch();
            print(screen);
            File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
            writePicture(screen, png);
            System.out.println("picture: " + png.getPath());
        } finally {
            server.stop();
        }
    }

    private static void signIn(String name) throws InterruptedException {
        CoreServiceRig.signIn("86-13800000000", "password-digest");
        CoreServiceRig.nameUser(name);
    }

    /**
     * Starts the launcher activity; while a screen finishes at once or shows nothing, and starts
     * another, the other one is the screen shown.
     */
    @SuppressWarnings("unchecked")
    private static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        for (int hop = 0; hop < MAX_HOPS && intent != null; hop++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("start: " + type.getName());
            screen = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            boolean empty = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() == 0;
            intent = screen.isFinishing() || empty ? next : null;
        }
        return screen;
    }

    private static void print(Activity screen) {
        System.out.println("first screen: " + screen.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void writePicture(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
