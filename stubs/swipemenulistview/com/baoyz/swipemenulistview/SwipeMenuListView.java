/*
 * Stand-in for the SwipeMenuListView library (not served by any reachable registry), written from
 * the app's calls: a ListView whose rows show a menu of buttons after a left swipe.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Wraps each row of the adapter beside the menu that the creator makes for it. A swipe in the
 * menu's direction shows the row's menu and the opposite swipe hides it; a tap on a button calls
 * the listener with the row's position, the menu and the button's index, and closes the menu when
 * the listener returns false. Plain taps on a row still reach the item-click listener.
 */
public class SwipeMenuListView extends ListView {

    /** The menu opens on a swipe to the left. */
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Only DIRECTION_LEFT exists in this stub; the library also has DIRECTION_RIGHT, which opens
     * on a right swipe.
     */
    private int mDirection = DIRECTION_LEFT;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                View row = getChildAt(mTouchPosition - getFirstVisiblePosition());
                if (row instanceof MenuRow && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    // DIRECTION_LEFT opens on a negative dx and closes on a positive one.
                    ((MenuRow) row).setOpen(dx * mDirection < 0);
                    mTouchPosition = INVALID_POSITION;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the adapter's own view, then the menu's buttons, hidden until the row is swiped.
     */
    private class MenuRow extends LinearLayout {
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        View content;
        int position;

        MenuRow(Context context, View content) {
            super(context);
            setOrientation(HORIZONTAL);
            this.content = content;
            addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mMenuCreator.create(menu);
            menuView = new LinearLayout(context);
            menuView.setVisibility(GONE);
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(item.context);
                button.setImageResource(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setBackground(item.background);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            setOpen(false);
                        }
                    }
                });
                menuView.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * The menu just appears or vanishes here, where the library slides the row open with an
         * animation.
         */
        void setOpen(boolean open) {
            menuView.setVisibility(open ? VISIBLE : GONE);
        }
    }

    /**
     * Hands the app's adapter on, putting each of its views in a MenuRow.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                View content = mAdapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.removeView(row.content);
                    row.addView(content, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    row.content = content;
                }
                row.setOpen(false);
            } else {
                row = new MenuRow(getContext(), mAdapter.getView(position, null, parent));
            }
            row.position = position;
            return row;
        }
    }
}
