/*
 * Spacing rules for a RecyclerView using a StaggeredGridLayoutManager. Each item gets a gap after
 * it along the scroll axis, and items in the first row or column also get one before it. Across
 * the scroll axis the gap is split so each column gets the same total inset. getSpanGroupIndex
 * finds the row or column an adapter position falls in, and onDraw draws nothing.
 */
package com.telronia.android.tools;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredGridEntrust extends SpacesItemDecorationEntrust {
    public StaggeredGridEntrust(int leftRight,int topBottom,int color) {
        super(leftRight,topBottom,color);
    }

    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager sgl = (StaggeredGridLayoutManager)parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int itemPosition = parent.getChildAdapterPosition(view);
        //行数
        int spanCount = sgl.getSpanCount();
        //跨行
        int spanRange = 1;
        if (params.isFullSpan()) spanRange = sgl.getSpanCount();
        if (sgl.getOrientation() == StaggeredGridLayoutManager.VERTICAL ){
            //最上面的item把上下焦距空出来
            if (getSpanGroupIndex(itemPosition,spanCount,spanRange) == 0){
                outRect.top = topBottom;
            }
            outRect.bottom = topBottom;
            if (params.isFullSpan()){
                outRect.left = leftRight;
                outRect.right = leftRight;
            }
            else
            {
                // Each item gets leftRight*(spanCount+1)/spanCount in total, split by column. With
                // 2 spans and leftRight 20, column 0 gets 20 left and 10 right, and column 1 gets
                // 10 left and 20 right, so the outer edges are 20 and the inner gap is 10+10.
                outRect.left = (int)((float)(spanCount - params.getSpanIndex()) / (float)spanCount * leftRight);
                outRect.right = (int)((float)leftRight * (spanCount + 1) / spanCount - outRect.left);
            }
        }
        else
        {
            //最左面的item把左右焦距空出来
            if (getSpanGroupIndex(itemPosition,spanCount,spanRange) == 0){
                outRect.left = leftRight;
            }
            outRect.right = leftRight;
            if (params.isFullSpan()){
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            }
            else
            {
                outRect.top = (int)((float)(spanCount - params.getSpanIndex()) / (float)spanCount * topBottom);
                outRect.bottom = (int)((float)topBottom * (spanCount + 1) / spanCount - outRect.top);
            }
        }
    }

    public int getSpanGroupIndex(int adapterPosition,int spanCount,int spanRange){
        int span = 0;
        int group = 0;
        // Fills rows with spanRange per earlier item; an exact fill starts the next row empty, and
        // an overflow starts it holding spanRange. Example: spanCount 2, spanRange 1, position 3
        // ends with group 1, span 1.
        for (int i = 0; i < adapterPosition;i++){
            span += spanRange;
            if (span == spanCount) {
                group ++;
                span = 0;
            }
            else if (span > spanCount)
            {
                group ++;
                span = spanRange;
            }
        }
        // Moves to the next group when the current item does not fit in what is left of the row;
        // position 0 with 2 spans gives 0+1 > 2 false, so group 0 and a leading gap.
        if (span + spanRange > spanCount) group ++;
        return group;
    }

    @Override
    void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

    }
}
