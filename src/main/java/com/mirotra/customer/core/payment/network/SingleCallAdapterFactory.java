package com.mirotra.customer.core.payment.network;

import com.mirotra.customer.core.common.network.ApiCallExecutor;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Lets a Retrofit service return a Single: the call runs when the Single is subscribed,
 * and an answer that carries errors ends it with the error (see ApiCallExecutor). As with the
 * app's other calls, the answer arrives on the main thread.
 */
public class SingleCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Single.class) {
            return null;
        }
        Type responseType = returnType instanceof ParameterizedType
                ? getParameterUpperBound(0, (ParameterizedType) returnType) : Object.class;
        return new CallAdapter<Object, Single<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Single<Object> adapt(Call<Object> call) {
                return ApiCallExecutor.execute(call::clone).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
