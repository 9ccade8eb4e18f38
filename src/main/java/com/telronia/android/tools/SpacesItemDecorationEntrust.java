/*
 * Shared state for the spacing strategies: horizontal and vertical gap sizes and an optional
 * solid-colour divider. Subclasses supply the offset and drawing logic through methods shaped like
 * RecyclerView.ItemDecoration's.
 */
package com.telronia.android.tools;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//共通内容
public abstract class SpacesItemDecorationEntrust {
    protected int leftRight;
    protected int topBottom;
    protected Drawable mDivider;

    public SpacesItemDecorationEntrust(int leftRight,int topBottom,int color){
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        // A colour of 0 leaves mDivider null, which LinearEntrust treats as nothing to draw.
        if (color!=0){
            this.mDivider = new ColorDrawable(color);
        }
    }
    //获得item上下左右多余的方法
    abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);
    //item中间留空（多余）处方法
    abstract void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state);
}
