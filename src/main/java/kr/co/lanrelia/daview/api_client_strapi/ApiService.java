/*
 * Declares one GET request to /daviews, sending the category, page and page size as query
 * parameters.
 */
package kr.co.lanrelia.daview.api_client_strapi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiService {

    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET("/daviews")
    Call<ResponseModel> getList(@Query("ca_name") String ca_name, @Query("page") int page, @Query("page_size") int page_size);
}
