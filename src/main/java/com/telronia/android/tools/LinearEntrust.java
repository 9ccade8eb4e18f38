/*
 * Spacing and divider rules for a RecyclerView laid out by a LinearLayoutManager, in either
 * orientation; both methods cast to it. getItemOffsets reserves leftRight and topBottom pixels
 * around each item, plus a closing gap after the last adapter item. onDraw paints the shared
 * divider as a band topBottom tall (vertical) or leftRight wide (horizontal) between neighbouring
 * visible children.
 */
package com.telronia.android.tools;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearEntrust extends SpacesItemDecorationEntrust {
    public LinearEntrust(int leftRight,int topBottom,int color){
        super(leftRight,topBottom,color);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        //解决线性布局分割线
        LinearLayoutManager llm = (LinearLayoutManager) parent.getLayoutManager();
        // Nothing is drawn when no colour was given (mDivider is null) or no children are laid
        // out.
        if (mDivider == null || llm.getChildCount() == 0){
            return;
        }
        final int childCount = parent.getChildCount();
        if (llm.getOrientation() == LinearLayoutManager.VERTICAL){
            // Stops before the last visible child, so no divider follows it.
            for (int i = 0; i < childCount - 1; i++){
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // Centres the band in the decoration height below the child. Example: decoration
                // 31, topBottom 10 gives (31+1-10)/2 = 11, a band from bottom+11 to bottom+21; the
                // +1 rounds an odd half up.
                final int top = child.getBottom() +
                        (llm.getTopDecorationHeight(child) + 1 - topBottom) / 2;
                final int right = parent.getWidth() - llm.getLeftDecorationWidth(child);
                final int left = llm.getLeftDecorationWidth(child);
                final int bottom = top + topBottom;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        } else {
            for (int i = 0; i < childCount - 1; i++){
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int top = llm.getTopDecorationHeight(child);
                final int bottom = parent.getHeight() - llm.getTopDecorationHeight(child);
                // The same centring along x for horizontal lists, using the left decoration width
                // and leftRight.
                final int left = child.getRight() +
                        (llm.getLeftDecorationWidth(child) + 1 - leftRight) / 2;
                final int right = left + leftRight;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //解决线性布局item间距
        LinearLayoutManager llm = (LinearLayoutManager)parent.getLayoutManager();
        if (llm.getOrientation() == LinearLayoutManager.VERTICAL ){
            // Only the last adapter item also gets a bottom gap; the others get just the top gap
            // set below.
            if (parent.getChildAdapterPosition(view) == llm.getItemCount() - 1){
                //最下面的item把分割线的高也空出来
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.right = leftRight;
        }
        else
        {
            if (parent.getChildAdapterPosition(view) == llm.getItemCount() - 1){
                //最右面的item把分割线的高也空出来
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.bottom = topBottom;
        }
    }
}
