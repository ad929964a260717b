package com.selvotra.clickonce.NamePic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The app's start in Robolectric, its host here; not part of the default test run. Starts the
 * launcher activity that the manifest names and writes its screen to target/launcher.png. Given
 * -Dname and -Dcolor, it types the name, picks the colour, presses the button, starts the activity
 * that the button asked for and, after the 3 s placeholder, writes that screen to target/picture.png:
 * mvn -q test -Dtest=StartApp -Dname=Ann -Dcolor="Sky Blue"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity launcher = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        write(launcher, "target/launcher.png");
        String name = System.getProperty("name");
        String color = System.getProperty("color");
        if (name == null || color == null) {
            return;
        }
        ((EditText) launcher.findViewById(R.id.editname)).setText(name);
        String[] colors = launcher.getResources().getStringArray(R.array.colornames);
        ((Spinner) launcher.findViewById(R.id.spincolor)).setSelection(Arrays.asList(colors).indexOf(color));
        launcher.findViewById(R.id.btngo).performClick();
        Activity next = start(shadowOf(launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        write(next, "target/picture.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void write(Activity activity, String file) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
