/*
 * Page that holds a small set of child pages and switches between them with animated transitions.
 * onAttachedToWindow builds the children chosen by the view flag, shows the first one without
 * animation and hands it the stored data type and filter. showPage moves forward to a child whose
 * getMyViewPosition matches. showPrevious moves back to one, or falls back to the
 * ActivityInterface when none matches. When a backward animation ends, the page that was left is
 * destroyed through mPreviousIndex. Key, position, animation-end, detach, result and destroy calls
 * go to the child at mCurrentPageIndex, so they need at least one child.
 */
package com.telronia.android.view;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.telronia.android.GlobalVariables;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.control.ContainerTitleBar;
import com.telronia.android.control.MAnimation;
import com.telronia.android.control.MDialog;
import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.model.PageObject;
import com.telronia.android.widget.MViewAnimator;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;

import java.util.ArrayList;

public class ContainerPage extends BasePage implements View.OnClickListener {
    /**
     * 各页面对应实例
     */
    private ArrayList<PageObject> mPages = new ArrayList<PageObject>();
    /**
     * 当前页面在mPages中的索引
     */
    private int mCurrentPageIndex = 0;
    /**
     * ActivityInterface实例
     */
    private ActivityInterface mAif;
    /**
     * 自定义Dialog
     */
    private MDialog mDialog;

    /**
     * 页面标题栏
     */
    private ContainerTitleBar mContainerTitleBar;
    /**
     * 动画监听器实例
     */
    private MViewAnimator.OnAnimatorHelperListener animationListener = new MViewAnimator.OnAnimatorHelperListener() {
        // Every animation end is reported to the current child; only a backward move, direction
        // -1, also destroys the page left behind.
        @Override
        public void onAnimationEnd(Animation animation, int direction, int messageId) {
            // 动画执行完后回调函数
            onAttachFinished(animation, messageId);
            if (direction == -1) // 如果是后退动画执行完后，调用删除不需要页面
            {
                destroyItemPage();
            }
        }
    };
    /**
     * 视图动画管理器用于页面跳转动画管理
     */
    private MViewAnimator container_animator;

    /**
     * 之前的页面索引
     */
    private int mPreviousIndex = -1;
    public Context mContext;
    /**
     * 是否初始化完成
     */
    private boolean isFinishedInit = false;
    /**
     * 页面筛选对象
     */
    private FilterObj mFilter;
    /**
     * 页面数据类型
     */
    private int mDataType = -1;

    public ContainerPage(Context context, View view, ActivityInterface aif, BluetoothIBridgeAdapter bleAdapter, BtEventHandler bleHandler) {
        super(context, view, aif);
        mContext = context;
        this.mAif = aif;

        // The dialog and the title bar are built on the same root view, and the animator gets the
        // listener that triggers destruction of pages left behind.
        mDialog = new MDialog(context, view);
        mContainerTitleBar = new ContainerTitleBar(context, view, this, aif);
        container_animator = (MViewAnimator) view.findViewById(R.id.container_animator);
        container_animator.setDoMySelf(true);
        container_animator.setOnAnimatorHelperListener(animationListener);
    }

    @Override
    public void showDialog(int titleRes, int messageRes, int positiveRes, int negativeRes, View.OnClickListener clickListener) {
        mDialog.setTitle(titleRes).setMessage(messageRes).setPositiveButton(positiveRes).setNegativeButton(negativeRes).setOnClickListener(clickListener)
                .show();
    }

    @Override
    public void showDialog(String title, String message, int positiveRes, int negativeRes, View.OnClickListener clickListener) {
        mDialog.setTitle(title).setMessage(message).setPositiveButton(positiveRes).setNegativeButton(negativeRes).setOnClickListener(clickListener).show();
    }

    @Override
    public void hideDialog() {
        mDialog.dismiss();
    }

    @Override
    public boolean isDialogShow() {
        return mDialog.isShow();
    }

    @Override
    public View getTitleView(int index) {
        return mContainerTitleBar.getTitleView(index);
    }

    private void onAttachFinished(Animation animation, int direction) {
        int size = mPages.size();
        // The bounds check covers an animation that ends before any child has been added.
        if (mCurrentPageIndex < size)
            mPages.get(mCurrentPageIndex).getPage().onAnimationEnd(animation, direction);
    }

    private void destroyItemPage() {
        // -1 means no page is waiting; the index is cleared before onDestroy, so a repeated call
        // does not destroy the same page again.
        if (mPreviousIndex != -1) {
            PageObject mPreviousPage = mPages.get(mPreviousIndex);
            mPreviousIndex = -1;
            mPreviousPage.getPage().onDestroy();
        }
    }

    @Override
    public void onAttachedToWindow(int from, int viewFlag) {
        View readPageView = null;
        // Flag 7 builds three children (ReadPage, SelectPage, ContrastPage) at indexes 0 to 2, and
        // flags 12 and 14 build one child each; any other flag builds nothing and the method
        // returns early.
        switch (viewFlag) {
            case 7: //阅读心电
            {
                readPageView = LayoutInflater.from(mContext).inflate(R.layout.layout_read, null);
                EcgView ecgView = (EcgView) readPageView.findViewById(R.id.read_ecg_view);
                mPages.add(new PageObject(0, readPageView, new ReadPage(mContext, readPageView, mAif, this, ecgView)));
                GlobalVariables mApp = (GlobalVariables) mContext.getApplicationContext();
                // The reading page's EcgView is also stored in the application object through
                // setView.
                mApp.setView(ecgView);

                View selectPageView = LayoutInflater.from(mContext).inflate(R.layout.layout_select, null);
                mPages.add(new PageObject(1, selectPageView, new SelectPage(mContext, selectPageView, mAif, this)));

                View contrastPageView = LayoutInflater.from(mContext).inflate(R.layout.layout_contrast, null);
                mPages.add(new PageObject(2, contrastPageView, new ContrastPage(mContext, contrastPageView, mAif, this)));
                break;
            }
            case 12: //健康知识
                readPageView = LayoutInflater.from(mContext).inflate(R.layout.layout_knowledge, null);
                mPages.add(new PageObject(0, readPageView, new KnowledgePage(mContext, readPageView, mAif, this)));
                break;
            case 14: //心电管理服务
                readPageView = LayoutInflater.from(mContext).inflate(R.layout.layout_ecg_services, null);
                mPages.add(new PageObject(0, readPageView, new ECGServicesPage(mContext, readPageView, mAif, this)));
                break;
            default: {
                break;
            }

        }
        if (null == readPageView)
            return;
        // Clearing both animations makes the first child appear at once.
        container_animator.setInAnimation(null);
        container_animator.setOutAnimation(null);
        container_animator.setDisplayedChild(readPageView, false, 0, -1);
        mContainerTitleBar.setCurrentPos(viewFlag);
        // This uses mCurrentPageIndex, which is 0 on a fresh container, so the first child built
        // receives the data type and filter stored earlier; setDataType and setFilterObj must
        // therefore come before this attach.
        mPages.get(mCurrentPageIndex).getPage().setDataType(mDataType);
        mPages.get(mCurrentPageIndex).getPage().setFilterObj(from, mFilter);
        mPages.get(mCurrentPageIndex).onAttachedToWindow(from, viewFlag);
    }

    @Override
    public void setFilterObj(int from, FilterObj data) {
        // The filter is only stored here; it reaches a child when onAttachedToWindow runs, and
        // onDestroy destroys it.
        this.mFilter = data;
    }

    @Override
    public void showPage(int viewFlag, FilterObj data) {
        int size = mPages.size();
        // Children are matched by getMyViewPosition, not by index, and when none matches nothing
        // changes.
        for (int index = 0; index < size; index++) {
            PageObject mNextPage = mPages.get(index);
            if (viewFlag == mNextPage.getPage().getMyViewPosition()) {
                PageObject mCurrentPage = mPages.get(mCurrentPageIndex);
                mNextPage.getPage().setFilterObj(viewFlag, data);
                // The target learns which page it came from through the position of the current
                // child before the switch.
                mNextPage.getPage().onAttachedToWindow(mCurrentPage.getPage().getMyViewPosition(), -1);
                onTitleChanged(viewFlag, true);
                // Direction 0 marks a forward move, so the listener destroys nothing when this
                // animation ends.
                setCurrentPage(index, 0);
                return;
            }
        }
    }

    @Override
    public void showPrevious(int viewFlag, FilterObj data) {
        // 先销毁掉之前的页面
        destroyItemPage();
        // A page still pending from an earlier back move is destroyed first; then the current
        // child becomes the one to destroy once this backward animation ends.
        mPreviousIndex = mCurrentPageIndex;
        int size = mPages.size();
        for (int index = 0; index < size; index++) {
            PageObject mNextPage = mPages.get(index);
            if (viewFlag == mNextPage.getPage().getMyViewPosition()) {
                onTitleChanged(viewFlag, false);
                // Direction -1 makes the animation listener call destroyItemPage when the
                // transition finishes.
                setCurrentPage(index, -1);
                return;
            }
        }
        // No child matches the flag, so the request leaves this container and goes to the
        // ActivityInterface with the right-push animations.
        mAif.showPrevious(viewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public void onTitleChanged(int viewFlag, boolean isInit) {
        mContainerTitleBar.onChanged(viewFlag, isInit);
    }

    private void setCurrentPage(int pos, int direction) {
        // Switching to the page already shown does nothing, not even an animation or a data-type
        // update.
        if (mCurrentPageIndex == pos)
            return;
        Animation inAnimation = MAnimation.push_left_in;
        Animation outAnimation = MAnimation.push_left_out;
        // A lower target index uses the right-push animations and a higher one the left-push ones:
        // going from index 2 to 0 picks push_right_in and push_right_out, while going from 0 to 1
        // keeps push_left_in and push_left_out.
        if (mCurrentPageIndex > pos) {
            inAnimation = MAnimation.push_right_in;
            outAnimation = MAnimation.push_right_out;
        }

        // The index is updated before the animator call, so the end-of-animation callbacks address
        // the page being shown.
        mCurrentPageIndex = pos;
        container_animator.setInAnimation(inAnimation);
        container_animator.setOutAnimation(outAnimation);
        mPages.get(mCurrentPageIndex).getPage().setDataType(mDataType);
        container_animator.setDisplayedChild(mPages.get(mCurrentPageIndex).getView(), false, direction, -1);
    }

    @Override
    public void setDataType(int type) {
        mDataType = type;
    }

    @Override
    public void onAnimationEnd(Animation animation, int flag) {
        // This indexes mPages without a bounds check, so a child must exist when an animation
        // ends.
        mPages.get(mCurrentPageIndex).getPage().onAnimationEnd(animation, flag);
        if (isFinishedInit)
            return;
        isFinishedInit = true;
    }

    @Override
    public void onDetachedFromWindow(int flag) {
        mPages.get(mCurrentPageIndex).getPage().onDetachedFromWindow(flag);
    }

    @Override
    public int getMyViewPosition() {
        // The container reports the visible child's position, so any match against it follows the
        // current child.
        return mPages.get(mCurrentPageIndex).getPage().getMyViewPosition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mPages.get(mCurrentPageIndex).getPage().onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        System.out.println("[ContainerPage]onDestroy");
        // Only the visible child is destroyed here, and the filter is destroyed when one was set.
        mPages.get(mCurrentPageIndex).getPage().onDestroy();
        if (null != mFilter)
            mFilter.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("[ContainerPage]onActivityResult");
        mPages.get(mCurrentPageIndex).getPage().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }

    }

}
