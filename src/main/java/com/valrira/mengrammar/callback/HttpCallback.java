package com.valrira.mengrammar.callback;

import com.valrira.mengrammar.baseclass.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a response with the success code to onSuccess; any other code, an HTTP error or a failed
 * call goes to onError with its code and message.
 */
public abstract class HttpCallback<T extends BaseResponse> implements Callback<T> {
    public static final int SUCCESS_CODE = 200;

    public abstract void onSuccess(Call<T> call, T response);

    public abstract void onError(int code, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body == null) {
            onError(response.code(), response.message());
        } else if (body.getCode() == SUCCESS_CODE) {
            onSuccess(call, body);
        } else {
            onError(body.getCode(), body.getMessage());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(-1, t.getMessage());
    }
}
