package com.ixvevik.ai.idcardrecognition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvevik.ai.idcardrecognition.R;

/**
 * 下拉刷新、上拉到列表底部时加载更多的SwipeRefreshLayout（内含一个ListView）
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    private final View mFooterView;
    private final int mScaledTouchSlop;
    private ListView mListView = null;
    private OnLoadMoreListener mListener = null;
    private boolean isLoading = false;
    // 列表至少有这么多条（满一页）才加载更多
    private int mItemCount = 20;
    private float mDownY = 0;
    private float mUpY = 0;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = View.inflate(context, R.layout.view_footer, null);
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    mListView = (ListView) getChildAt(i);
                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (canLoadMore()) {
                                loadData();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if (canLoadMore()) {
                                loadData();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mUpY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mUpY = ev.getY();
                if (canLoadMore()) {
                    loadData();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 上拉了一段距离、列表已到底、列表满一页且不在加载中
    private boolean canLoadMore() {
        if (mListView == null || mListener == null || isLoading) {
            return false;
        }
        ListAdapter adapter = mListView.getAdapter();
        return (mDownY - mUpY) >= mScaledTouchSlop && adapter != null && adapter.getCount() >= mItemCount
                && mListView.getLastVisiblePosition() == adapter.getCount() - 1;
    }

    private void loadData() {
        setLoading(true);
        mListener.onLoadMore();
    }

    /**
     * 设置是否正在加载，加载时在列表底部显示加载中的布局
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView == null) {
            return;
        }
        if (loading) {
            mListView.addFooterView(mFooterView);
        } else {
            mListView.removeFooterView(mFooterView);
            mDownY = 0;
            mUpY = 0;
        }
    }

    /**
     * 设置一页的条数，列表不满一页时不加载更多
     */
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    /**
     * 加载更多的回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
