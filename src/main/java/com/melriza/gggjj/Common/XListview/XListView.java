package com.melriza.gggjj.Common.XListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.gggjj.R;

/**
 * 可下拉刷新、点底部加载更多的 ListView.
 * 第 0 行是下拉刷新的表头 (所以数据行的 position 要减 1), 最后一行是 "加载更多".
 * 在列表顶部往下拉过表头高度再松手触发 onRefresh(); 点 "加载更多" 触发 onLoadMore().
 * 数据取完后调用 stopRefresh() / stopLoadMore() 恢复.
 */
public class XListView extends ListView {

    //下拉距离和表头高度变化的比例, 拉起来有阻力感
    private static final float OFFSET_RADIO = 1.8f;
    //表头内容的高度 (dp), 下拉超过它松手才刷新
    private static final int HEADER_HEIGHT_DP = 60;

    /**
     * Optional. With no listener set, the header and footer still change state, but nothing loads.
     */
    private IXListViewListener mListener;

    private LinearLayout mHeaderContainer;
    private TextView mHeaderHint;
    private View mHeaderProgress;
    /**
     * HEADER_HEIGHT_DP in pixels; at density 3 it is 180.
     */
    private int mHeaderHeight;

    private TextView mFooterView;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    /**
     * -1 means no position is tracked yet. It is reset on release.
     */
    private float mLastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The cast truncates rather than rounds.
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);

        // 表头: 不可选, 点它不会走 OnItemClickListener
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContainer = (LinearLayout) header.findViewById(R.id.xlistview_header_container);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
        addHeaderView(header, null, false);

        // 表尾: 同样不可选, 自己处理点击
        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Header and footer are added in the constructor, so they are in place before any
        // setAdapter call.
        addFooterView(footer, null, false);
    }

    /**
     * 是否允许下拉刷新 (默认允许)
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Turning this off also folds a header that is already pulled down, but it does not end a
        // running refresh.
        if (!enable) {
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * 是否显示 "加载更多" (默认不显示)
     */
    public void setPullLoadEnable(boolean enable) {
        // Also clears a running load, so the footer reads normal again.
        mEnablePullLoad = enable;
        mPullLoading = false;
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * 刷新完成, 收起表头
     */
    public void stopRefresh() {
        // The header collapses at once, with no animation.
        mPullRefreshing = false;
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderVisibleHeight(0);
    }

    /**
     * 加载完成, 表尾恢复 "加载更多"
     */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
    }

    private void startLoadMore() {
        // Guards against taps during a load: onLoadMore fires once until stopLoadMore or
        // setPullLoadEnable.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText(R.string.xlistview_footer_hint_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void startRefresh() {
        // The header is held open at full height while refreshing. Pulls are ignored until
        // stopRefresh.
        mPullRefreshing = true;
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        setHeaderVisibleHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        // The height is clamped at 0, so pushing up past the top never gives a negative height.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // For an event that arrives with no tracked position, start from it, so its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen Y, so the distance does not shift as the list itself moves.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // 在顶部往下拉 (或已拉出表头时往回推) 改变表头高度
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // The header grows by the drag divided by 1.8. For example, a 90px drag adds
                    // 50px.
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    // The hint changes once the header is taller than its content. With a 180px
                    // header, that takes over 324px of drag.
                    mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                }
                break;
            default:
                // 松手: 拉过表头高度就刷新, 否则收回
                mLastY = -1;
                // Every action other than DOWN and MOVE lands here, CANCEL included. A cancelled
                // drag past full height therefore also refreshes.
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > 0) {
                    if (getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        // The event still goes to the ListView, so scrolling and row clicks work alongside the
        // pull.
        return super.onTouchEvent(ev);
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
