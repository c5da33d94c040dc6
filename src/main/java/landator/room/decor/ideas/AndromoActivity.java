package landator.room.decor.ideas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens. Each screen sets its layout in setContentView(); with the toolbar
 * enabled, the layout's toolbar is the action bar, and its up arrow leads to the parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether an activity's parent can be reached in a navigation style.
     */
    public static class ParentActivityHelper {

        /**
         * Only the "material" style has a way up: the toolbar's up arrow, to the first class of
         * getParentClassNamesArray().
         */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            return "material".equals(style) && activity.isToolbarEnabled()
                    && activity.getParentClassNamesArray().length > 0;
        }
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTypeForAnalytics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent parentIntent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(parentIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
