/*
 * Shows one category's posts as a list that grows page by page. The view starts with an empty
 * adapter and asks for the first page, and each answer from the client is appended on the main
 * thread. The total page count hides the load-more control once the last page is in, and the
 * adapter's taps either open a post or ask for the next page. The page counter is shared by
 * onLoadMoreClick and onTotalPageCount.
 */
package kr.co.lanrelia.daview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import es.dmoral.toasty.Toasty;
import kr.co.lanrelia.daview.api_client_strapi.ApiClient;
import kr.co.lanrelia.daview.api_client_strapi.DataModel;
import kr.co.lanrelia.daview.databinding.FragmentDynamicBinding;
import kr.co.lanrelia.daview.social.adapter.DaviewListAdapter;

/** One category's posts, page by page; a tap opens the post in the browser screen. */
public class DynamicFragment extends Fragment implements DaviewListAdapter.OnItemClickListener, ApiClient.ApiResponseListener {

    private static final String ARG_CA_NAME = "ca_name";
    private static final int PAGE_SIZE = 20;

    private final ApiClient apiClient = new ApiClient();
    /** The list is changed on the main thread, whichever thread the client answers on. */
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private DaviewListAdapter adapter;
    private String caName;
    private int page = 1;

    /**
     * The category goes in the arguments bundle, not a constructor, because the fragment manager
     * restores that bundle when it recreates the fragment.
     */
    public static DynamicFragment newInstance(String caName) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CA_NAME, caName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentDynamicBinding binding = FragmentDynamicBinding.inflate(inflater, container, false);
        caName = requireArguments().getString(ARG_CA_NAME);
        adapter = new DaviewListAdapter(new ArrayList<>(), this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // A rebuilt view starts again from page one with a fresh empty adapter, so earlier pages
        // are not appended a second time.
        page = 1;
        apiClient.fetchData(caName, page, PAGE_SIZE, this);
        return binding.getRoot();
    }

    @Override
    public void onSuccess(List<DataModel> data) {
        // A null answer appends an empty list and leaves the rows as they are.
        mainThread.post(() -> adapter.addData(data == null ? new ArrayList<>() : data));
    }

    @Override
    public void onTotalPageCount(int totalPageCount) {
        // Example: with 3 pages in all, the first answer leaves the control shown; after two
        // load-more taps page is 3 and it is hidden.
        if (page >= totalPageCount) {
            mainThread.post(() -> adapter.setLoadMoreVisible(false));
        }
    }

    @Override
    public void onError(String errorMessage) {
        mainThread.post(() -> {
            // The context is null once the fragment is detached, and then the message is dropped.
            if (getContext() != null) {
                Toasty.info(getContext(), errorMessage).show();
            }
        });
    }

    @Override
    public void onItemClick(String url) {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_URL, url);
        intent.putExtra(MainActivity.CALL_FROM_NATIVE, "Y");
        startActivity(intent);
    }

    @Override
    public void onLoadMoreClick() {
        // The counter moves before the request, so the next page is the one asked for: from 1 it
        // asks for page 2, 20 rows.
        page++;
        apiClient.fetchData(caName, page, PAGE_SIZE, this);
    }
}
