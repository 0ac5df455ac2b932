/*
 * Empty subclass, so this package's name stands for the library handler with no added behaviour.
 */
package com.example.miaoshenghuocheng.https;

public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
