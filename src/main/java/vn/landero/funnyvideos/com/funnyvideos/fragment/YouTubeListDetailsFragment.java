/*
 * Shows the videos in YoutubeContent.ITEMS in a RecyclerView built in code, one item_youtube row
 * per video with its title, duration and view count. The adapter keeps a reference to the list
 * ITEMS held when the view was made. So a later onDataUpdate call only has to run
 * notifyDataSetChanged to redraw from it. A row tap goes from the row's click listener to
 * OnRecycleViewClick here, which looks the item up in ITEMS and hands it to the host activity that
 * onAttach stored as mListener.
 */
package vn.landero.funnyvideos.com.funnyvideos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import vn.landero.funnyvideos.com.funnyvideos.R;
import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeContent;

/**
 * Lists YoutubeContent.ITEMS, one row a video with its title, duration and views. A tapped row is
 * handed to the host activity, which must implement OnListFragmentInteractionListener.
 */
public class YouTubeListDetailsFragment extends Fragment
        implements OnDataUpdateListener, MyRecycleViewOnclickListener {

    /**
     * Null before onAttach and after onDetach; OnRecycleViewClick checks it, so a tap in those
     * windows does nothing.
     */
    private OnListFragmentInteractionListener mListener;
    private YoutubeRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new YoutubeRecyclerViewAdapter(YoutubeContent.ITEMS, this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked at attach time so a host without the interface fails at once rather than at the
        // first tap.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to an activity it is no longer attached to.
        mListener = null;
    }

    @Override
    public void onDataUpdate() {
        // The response may come before the view is made; the adapter then reads ITEMS when it is.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnRecycleViewClick(int positionClick) {
        if (mListener != null) {
            // The position comes from the adapter, so the host gets the same ITEMS entry the
            // tapped row was bound from.
            mListener.onListFragmentInteraction(YoutubeContent.ITEMS.get(positionClick));
        }
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(YoutubeContent.YoutubeItem item);
    }

    /**
     * Static, so it holds no fragment reference; clicks go back through the
     * MyRecycleViewOnclickListener passed in.
     */
    static class YoutubeRecyclerViewAdapter extends RecyclerView.Adapter<YoutubeRecyclerViewAdapter.ViewHolder> {

        private final List<YoutubeContent.YoutubeItem> mValues;
        private final MyRecycleViewOnclickListener mOnclickListener;

        YoutubeRecyclerViewAdapter(List<YoutubeContent.YoutubeItem> items, MyRecycleViewOnclickListener listener) {
            // The list is stored, not copied, so changes made to it show up after
            // notifyDataSetChanged.
            mValues = items;
            mOnclickListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
            // so the row layout's parameters are applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youtube, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            YoutubeContent.YoutubeItem item = mValues.get(position);
            holder.mTitleView.setText(item.title);
            holder.mDurationView.setText(item.duration);
            holder.mViewsView.setText(item.numberViews);
            // A new listener is set on every bind and replaces the one from the holder's previous
            // item, as holders are reused.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, not the bound position, so it
                    // stays right after rows move.
                    mOnclickListener.OnRecycleViewClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView mTitleView;
            final TextView mDurationView;
            final TextView mViewsView;

            ViewHolder(View view) {
                super(view);
                mTitleView = view.findViewById(R.id.title);
                mDurationView = view.findViewById(R.id.duration);
                mViewsView = view.findViewById(R.id.views);
            }
        }
    }
}
