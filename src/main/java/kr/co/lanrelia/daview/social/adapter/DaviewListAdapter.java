/*
 * Shows a list of DataModel rows in a RecyclerView, followed by one extra load-more row while
 * isLoadMoreVisible is true. Positions below data.size() are data rows, and the position equal to
 * data.size() is the load-more row. Clicks go to the OnItemClickListener: a data row passes its
 * wr_link1 value, and the load-more row calls onLoadMoreClick. addData appends a page of rows in
 * place, and setLoadMoreVisible adds or removes the footer.
 */
package kr.co.lanrelia.daview.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.co.lanrelia.daview.R;
import kr.co.lanrelia.daview.api_client_strapi.DataModel;
import kr.co.lanrelia.daview.util.ZUtils;

public class DaviewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor keeps the caller's list itself, so addData grows that same list.
     */
    private List<DataModel> data;
    private OnItemClickListener listener;
    private static final int VIEW_TYPE_DATA = 1;
    private static final int VIEW_TYPE_LOAD_MORE = 2;
    /**
     * Starts true, so a new adapter shows the footer even with an empty list: getItemCount returns
     * 1 and position 0 becomes the load-more row.
     */
    private boolean isLoadMoreVisible = true; // 초기에는 Load More 버튼을 보이게 설정

    public DaviewListAdapter(List<DataModel> data, OnItemClickListener listener) {

        this.data = data;
        this.listener = listener;
    }

    public void addData(List<DataModel> newData) {

        // The old size is the first new index. With 10 rows and 5 new ones, positions 10 to 14 are
        // inserted and the footer moves from position 10 to 15.
        int startPosition = data.size();        // 데이터 추가

        data.addAll(newData);

        notifyItemRangeInserted(startPosition, newData.size()); // 새로운 데이터만 추가된 위치부터 UI 업데이트
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so the footer layout is inflated only for the
        // position at data.size().
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_social_row_daview_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_social_row_daview, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which onCreateViewHolder already chose from the view
        // type of this position.
        if (holder instanceof ViewHolder) {
            DataModel item = data.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.caNameTextView.setText(item.getCa_name());
            viewHolder.subjectTextView.setText(item.getWr_subject());

            // 날짜 포매팅 호출
            String formattedDate = ZUtils.formatDateTimeFacebookStyle(item.getWr_datetime());
            viewHolder.dateTimeTextView.setText(formattedDate);

            // The click listener is set again on every bind because a recycled view keeps the
            // lambda from its last row; the lambda captures the item bound now.
            viewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item.getWr_link1());
                }
            });

        } else if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            loadMoreViewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onLoadMoreClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer only while it is visible.
        return isLoadMoreVisible ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past data.size() is the footer. When the footer is hidden,
        // getItemCount never reaches that index.
        return position < data.size() ? VIEW_TYPE_DATA : VIEW_TYPE_LOAD_MORE;
    }

    public void setLoadMoreVisible(boolean visible) {
        isLoadMoreVisible = visible;
        // A full refresh, because the footer row appears or disappears at the end. It redraws
        // every row even when the value has not changed.
        notifyDataSetChanged();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding does not call findViewById
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView caNameTextView;
        TextView subjectTextView;
        TextView dateTimeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            caNameTextView = itemView.findViewById(R.id.caNameTextView);
            subjectTextView = itemView.findViewById(R.id.subjectTextView);
            dateTimeTextView = itemView.findViewById(R.id.dateTimeTextView);
        }
    }

    /**
     * Needs no fields: its whole itemView is the click target set in onBindViewHolder.
     */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String url);
        void onLoadMoreClick(); // Load More 클릭 이벤트
    }
}
