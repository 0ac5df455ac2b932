/*
 * Empty subclass that adds nothing to the library's RequestParams.
 */
package com.example.miaoshenghuocheng.https;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
