/*
 * A Retrofit Callback whose success and failure handlers do nothing, so subclasses override only
 * what they need; it can carry an int position, zero unless passed in.
 */
package com.welnonex.ashvattha.utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyCallBack<T> implements Callback<T> {

    private int position;

    protected MyCallBack()
    {

    }

    protected MyCallBack(int position)
    {
        this.position=position;
    }

    public int getPosition()
    {
        return position;
    }

    @Override
    public void success(T tResponse, Response response)
    {

    }

    @Override
    public void failure(RetrofitError retrofitError)
    {


    }
}
