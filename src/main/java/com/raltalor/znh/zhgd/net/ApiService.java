/*
 * Declares one Retrofit endpoint that fetches the newest app version as an RxJava Observable.
 */
package com.raltalor.znh.zhgd.net;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * All three arguments are sent as query parameters of a single GET request.
     */
    @GET("api/version/upgrade/getNewVersion")
    Observable<BaseResponse> getNewVersion(@Query("versionCode") int versionCode,
                                           @Query("programType") int programType,
                                           @Query("mobileType") String mobileType);
}
