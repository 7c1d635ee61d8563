package app.res;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout the SDK looks up by name inflates (its views, styles, drawables and custom views exist). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int count = 0;
        for (Field layout : org.cocos2dx.javascript.R.layout.class.getFields()) {
            if (layout.getName().startsWith("dmz_")) {   // the SDK's own, not the libraries' merged in
                assertNotNull(layout.getName(), LayoutInflater.from(activity).inflate(layout.getInt(null), null));
                count++;
            }
        }
        assertTrue(count > 30);
    }
}
