/*
 * Fills a plain list with the gallery titles and starts the gallery activity at the tapped
 * position. TITLES and GALLERIES are parallel arrays: entry i of TITLES labels entry i of
 * GALLERIES, so they must keep the same length and order.
 */
package landator.room.decor.ideas;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's first screen: the galleries by title. A tap opens the gallery tapped.
 */
public class MainActivity extends ListActivity {

    /**
     * The order here is the order of the list, because a tap's position indexes this array
     * directly.
     */
    private static final Class<?>[] GALLERIES = {Gallery84299.class, Gallery84300.class,
            Gallery84302.class, Gallery84303.class, Gallery84304.class};

    private static final int[] TITLES = {R.string.Gallery84299_activity_title,
            R.string.Gallery84300_activity_title, R.string.Gallery84302_activity_title,
            R.string.Gallery84303_activity_title, R.string.Gallery84304_activity_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles are resolved once, when the screen is created; the platform's one-line item
        // layout shows each string.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View item, int position, long id) {
        // Positions run over the adapter's entries, which number TITLES.length, so GALLERIES needs
        // at least that many entries.
        ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
    }
}
