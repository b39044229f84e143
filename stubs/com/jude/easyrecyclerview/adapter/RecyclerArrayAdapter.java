// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview.adapter, not served): a list adapter with a "load more" footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_MORE = -1000;
    private final List<T> objects = new ArrayList<>();
    private int moreLayout;
    private OnMoreListener moreListener;
    /** The footer shows while more may come; it asks for the next page once each time it is reached. */
    private boolean moreActive, moreAsked;

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) { return 0; }

    public void setMore(int layoutRes, OnMoreListener listener) {
        moreLayout = layoutRes;
        moreListener = listener;
        moreActive = true;
    }

    public void stopMore() {
        moreActive = false;
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) objects.addAll(collection);
        moreActive = moreListener != null && collection != null && !collection.isEmpty();
        moreAsked = false;
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public List<T> getAllData() { return new ArrayList<>(objects); }

    public T getItem(int position) { return objects.get(position); }

    private boolean footerShown() { return moreActive && moreListener != null && !objects.isEmpty(); }

    @Override
    public int getItemCount() { return objects.size() + (footerShown() ? 1 : 0); }

    @Override
    public int getItemViewType(int position) {
        return position == objects.size() ? TYPE_MORE : getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            BaseViewHolder<Object> footer = new BaseViewHolder<>(parent, moreLayout);
            footer.itemView.setOnClickListener(v -> moreListener.onMoreClick());
            return footer;
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position == objects.size()) {
            if (!moreAsked) {
                moreAsked = true;
                holder.itemView.post(moreListener::onMoreShow);
            }
            return;
        }
        holder.setData(objects.get(position));
    }
}
