package landator.room.decor.ideas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Not a test: the README's start command. Starts the app as a tap on its icon does, and prints the screen's text. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        View screen = Screens.startApp().getWindow().getDecorView();
        print(screen);
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
