/*
 * Requests one page of list items for a category through Retrofit and reports the result to a
 * caller-supplied listener. The constructor builds the Retrofit instance once, and each fetchData
 * call then reuses apiService. Results arrive asynchronously: on success, onSuccess runs first,
 * then onTotalPageCount, but only when the body has meta.
 */
package kr.co.lanrelia.daview.api_client_strapi;

import android.util.Log;

import java.util.List;

import kr.co.lanrelia.daview.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final String BASE_URL = "https://api.example/";
    private ApiService apiService;

    public ApiClient() {
        // The base URL comes from the daview.api_url system property when it is set, and falls
        // back to BASE_URL otherwise. Retrofit rejects a base URL that does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("daview.api_url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    public interface ApiResponseListener {
        void onSuccess(List<DataModel> data);
        void onTotalPageCount(int totalPageCount);
        void onError(String errorMessage);
    }

    public void fetchData(String ca_name, int page, int page_size, final ApiResponseListener listener) {
        Call<ResponseModel> call = apiService.getList(ca_name, page, page_size);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseModel responseModel = response.body();
                    Log.d(Common.TAG, "== 서버에서 데이터 가져옴: " + responseModel.getData());
                    listener.onSuccess(responseModel.getData());
                    if (responseModel.getMeta() != null) {
                        int totalPageCount = responseModel.getMeta().getTotalPageCount();
                        listener.onTotalPageCount(totalPageCount);
                    }
                } else {
                    // A non-success HTTP status and an empty body both end up here with the same
                    // fixed message.
                    listener.onError("Failed to fetch data");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Network or conversion failures land here; getMessage can be null for some
                // throwables.
                listener.onError(t.getMessage());
            }
        });
    }

}
