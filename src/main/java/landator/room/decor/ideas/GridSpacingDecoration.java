/*
 * Gives each cell of a RecyclerView the same inset on all four sides, so two neighbours are
 * separated by twice that inset.
 */
package landator.room.decor.ideas;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts 1dp around each grid cell, so neighbouring thumbnails stand 2dp apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(Context context) {
        // One dp in pixels, rounded: a density of 2.75 gives 3 pixels, and a density of 0.75 gives
        // 1, so the inset never drops to zero.
        spacing = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
