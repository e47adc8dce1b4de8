/*
 * Retrofit service interface whose calls return RxJava Observables wrapped in the shared Response
 * type. deliverySet puts the given string into the {status} path segment and yields a list of
 * NoPaperEntity. readPdf and userSet send their argument as the request body, and sendCode posts
 * with no body.
 */
package com.belnoria.nopaper.api;

import com.belnoria.base.net.response.Response;
import com.belnoria.nopaper.entity.NoPagerSignBody;
import com.belnoria.nopaper.entity.NoPaperEntity;
import com.belnoria.nopaper.entity.ReadPdfBody;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HTService {

    @GET("deliverMachine/deliverySet/{status}")
    Observable<Response<List<NoPaperEntity>>> deliverySet(@Path("status") String status);

    @POST("deliverMachine/sendCode")
    Observable<Response<Object>> sendCode();

    @POST("deliverMachine/readPdf")
    Observable<Response<String>> readPdf(@Body ReadPdfBody body);

    @POST("deliverMachine/userSet")
    Observable<Response<Object>> userSet(@Body NoPagerSignBody body);
}
