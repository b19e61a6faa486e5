/*
 * Adds paging to the base adapter. Once the adapter is attached, a scroll listener watches for the
 * list reaching its end and asks the LoadMoreListener for the next page. While that load is
 * pending, a loading footer is shown and further triggers are ignored; the caller ends the pending
 * state with setLoading(false). setCanLoadMore(false) stops new requests, and the listener is
 * removed again on detach.
 */
package com.valnedor.liblibrary.adapter.recycler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valnedor.liblibrary.R;

public abstract class RvBaseLoadMoreAdapter<D> extends RvBaseAdapter<D> {
    /**
     * Blocks repeated loadMore calls. It is set by setLoading(true) when a load is triggered and
     * cleared only when the caller calls setLoading(false).
     */
    private boolean isLoading;
    private LoadMoreListener loadMoreListener;
    private final View mFooterView;
    private final View mFooterNoView;
    private boolean canLoadMore=true;
    private RecyclerView.OnScrollListener mScrollListener;
    public RvBaseLoadMoreAdapter(Context context, OnItemClickListener<D> onItemClickListener) {
        super(context, onItemClickListener);
        mFooterView = View.inflate(context,R.layout.view_footer,null);
        mFooterNoView = View.inflate(context,R.layout.view_footer_no,null);
    }
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }
    public void setLoadMoreListener(LoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if(loadMoreListener!=null){
                    boolean canScrollVertically = recyclerView.canScrollVertically(1);
                    boolean mIsBottom = isVisBottom(recyclerView);
                    // Either check triggers a load: the end is seen while the list is idle, or the
                    // list cannot scroll further down, as when a short list fits on one screen.
                    if(mIsBottom||!canScrollVertically)
                        if(canLoadMore){
                            if(!isLoading){
                                setLoading(true);
                                loadMoreListener.loadMore();
                            }
                        }
                        else{
                            // With loading turned off, reaching the end only removes the loading
                            // footer; any no-more footer already shown stays.
                            setLoading(false);
                        }
                }
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);
    }
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if(mScrollListener!=null){
            recyclerView.removeOnScrollListener(mScrollListener);
        }
    }
    /**
     * True only when children are laid out, the last visible position is the last adapter item,
     * and the list is idle; with 20 items, position 19 must be visible.
     */
    private boolean isVisBottom(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition;
        //当前屏幕所看到的子项个数
        int visibleItemCount ;
        //当前RecyclerView的所有子项个数
        int totalItemCount ;
        //RecyclerView的滑动状态
        int state ;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each span reports its own last visible position, so the largest one marks how far
            // the list reaches; spans at [17, 19] give 19.
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            if (lastPositions.length > 0) {
                lastVisibleItemPosition = getMaxIndex(lastPositions);
            } else {
                lastVisibleItemPosition = 0;
            }
        }else{
            // Other layout managers report position 0, so here only a one-item list can count as
            // being at its end.
            lastVisibleItemPosition = 0;
        }
        visibleItemCount = layoutManager.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        state = recyclerView.getScrollState();
        return visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE;
    }
    /**
     * Reads index[0] first, so it needs at least one element; the caller checks the length.
     */
    private int getMaxIndex(int[] index){
        int value = index[0];
        for(int position:index){
            if(position>value){
                value = position;
            }
        }
        return value;
    }
    public void setLoading(boolean loading){
        isLoading= loading;
        if(isLoading){
            removeFooter(mFooterNoView);
            addHeaderFooter(null,mFooterView);
        }
        else{
            removeFooter(mFooterView);
        }
    }
    /**
     * Swaps the loading footer for the no-more footer and leaves isLoading as it is, so no new
     * loadMore call fires until setLoading(false).
     */
    public void showNowData(){
        removeFooter(mFooterView);
        addHeaderFooter(null,mFooterNoView);
    }
    public interface LoadMoreListener{
        void loadMore();
    }
}
