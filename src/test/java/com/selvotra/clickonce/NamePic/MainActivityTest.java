/*
 * Checks that pressing the button starts ImageSaver with the typed name and the spinner's chosen
 * colour name as the keyname and keycolor extras.
 */
package com.selvotra.clickonce.NamePic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonStartsImageSaverWithTheNameAndTheChosenColour() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.nameText.setText("Ann");
        // Position 7 of the spinner's list must read Sky Blue, so reordering the colour names
        // breaks this test.
        activity.colorSpinner.setSelection(7);

        activity.btngo.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSaver.class.getName(), started.getComponent().getClassName());
        assertEquals("Ann", started.getStringExtra("keyname"));
        assertEquals("Sky Blue", started.getStringExtra("keycolor"));
    }
}
