/*
 * Shows a paged list of DingDanGroupBean.DiangdanlistEntity items in a pull-to-refresh list, or
 * the ll_xingogneng view when the first page is empty. The list view, data list, adapter and page
 * number are static, so the static initData and its callbacks share them across all instances and
 * can be called without one. Pulling down resets to page 1 after a one-second delay; pulling up
 * moves to the next page and appends it. onStart reloads the current page when
 * WXPayEntryActivity.code is 0.
 */
package com.example.miaoshenghuocheng.utils.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.DingDanGroupBean;
import com.example.miaoshenghuocheng.DingDanActivity;
import com.example.miaoshenghuocheng.FuctionActivity;
import com.example.miaoshenghuocheng.KefuActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.adapter.JinQiAdapter;
import com.example.miaoshenghuocheng.group.DingDanActivityGroup;
import com.example.miaoshenghuocheng.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ShowToast", "HandlerLeak"})
public class JiqiFragment extends Fragment
{
    // Static so that the static initData and its callback can reach it; each onCreateView replaces
    // it with the newest view.
    static PullToRefreshListView lists;
    private LinearLayout ll_xingongneng_touch;
    public static LinearLayout ll_xingogneng;
    public static List<DingDanGroupBean.DiangdanlistEntity> list_dingdangroup = new ArrayList<DingDanGroupBean.DiangdanlistEntity>();
    // Page sent to the server: initData's URL always uses pageNum, while its page argument only
    // decides between replacing and appending the data.
    public static int pageNum = 1;
    public static JinQiAdapter adapter;
    private static HttpUtils httpUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.jingqi_tab01, null);
        lists = (PullToRefreshListView) view.findViewById(R.id.listhahaes);
        ll_xingogneng = (LinearLayout) view.findViewById(R.id.ll_xingongneng);
        ll_xingongneng_touch = (LinearLayout) view.findViewById(R.id.ll_xingogneng_touch);

        JiqiLists();

        return view;
    }

    private void JiqiLists()
    {
        // Loads whatever pageNum currently holds; because the field is static, this can be above 1
        // when a new view is created after earlier paging.
        initData(pageNum, getActivity().getApplicationContext());
        ll_xingongneng_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), FuctionActivity.class);
                startActivity(intent);
            }
        });
        // Needs DingDanActivity.iv_title_right to be assigned before this view is created, or the
        // call throws NullPointerException.
        DingDanActivity.iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), KefuActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private static void initListView(final Context context)
    {
        // BOTH enables pulling from the top to refresh and from the bottom to load more.
        lists.setMode(PullToRefreshBase.Mode.BOTH);

        lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The reset to page 1 runs after 1000 ms; notifyDataSetChanged runs as soon as the
                // request is sent, before any reply.
                lists.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pageNum = 1;
                        initData(1, context);
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The page is advanced before the request; if that page comes back empty,
                // onSuccess lowers pageNum again.
                ++pageNum;
                initData(pageNum, context);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public static void initData(int page, final Context context)
    {
        httpUtils = new HttpUtils();
        HttpUtils.sHttpCache.clear();
        Log.e("Ning", "刷新==" + "http://api.shop.example/Mshc/findjinqidingdan3.action?userid=" + DingDanActivity.userid + "&pageNum="+pageNum);
        // Uses the static pageNum instead of the page argument; in all callers here the two hold
        // the same value when the request is sent.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example/Mshc/findjinqidingdan3.action?userid=" + DingDanActivity.userid + "&pageNum=" + pageNum, new RequestCallBack<String>()
        {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                DingDanActivityGroup.progressDialog.dismiss();
                String infoString = responseInfo.result;
                // A reply of 20 characters or fewer counts as empty: on a later page it only ends
                // the refresh, and on page 1 it hides the list and shows ll_xingogneng.
                if (infoString.length() > 20)
                {
                    lists.setVisibility(View.VISIBLE);
                    ll_xingogneng.setVisibility(View.GONE);
                    //通过gson解析json

                    DingDanGroupBean dingDanGroupBean = new Gson().fromJson(infoString, DingDanGroupBean.class);
                    //通过分组类调用getDiangdanlist方法，得到装有订单的list
                    if (page > 1) {
                        // Later pages are appended to the current list; page 1 replaces the
                        // reference with the freshly parsed list.
                        list_dingdangroup.addAll(dingDanGroupBean.getDiangdanlist());
                    } else {
                        list_dingdangroup = dingDanGroupBean.getDiangdanlist();
                    }
                    adapter = new JinQiAdapter(context,list_dingdangroup);
                    lists.setAdapter(adapter);
                    // The refresh mode and listener are set only here, so they exist only after
                    // the first non-empty reply; each later success sets them again.
                    initListView(context);
                    adapter.notifyDataSetChanged();
                    lists.onRefreshComplete();
                }else if (page > 1) {
                    // Undoes the increment from onPullUpToRefresh; for example, an empty page 3
                    // sets pageNum back to 2, so the next pull up asks for page 3 again.
                    pageNum--;
                    lists.onRefreshComplete();
                }else {
                    lists.setVisibility(View.GONE);
                    ll_xingogneng.setVisibility(View.VISIBLE);
                    if (list_dingdangroup.size()< 1){
                        DingDanActivityGroup.progressDialog.dismiss();
                        lists.setVisibility(View.GONE);
                        ll_xingogneng.setVisibility(View.VISIBLE);
                    }
                    lists.onRefreshComplete();
                    DingDanActivityGroup.progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                // Uses the context passed to initData, since this static callback has no fragment
                // of its own; the refresh indicator is stopped so the list can be pulled again.
                Toast.makeText(context, "服务器连接中断,请稍后再试。", Toast.LENGTH_LONG).show();
                DingDanActivityGroup.progressDialog.dismiss();
                lists.onRefreshComplete();
            }
        });
    }

    @Override
    public void onStart()
    {
        // Code 0 reloads the current page; -1 and -2 only log, and any other value does nothing.
        int code = WXPayEntryActivity.code;
        switch (code) {
            case -1:
                Log.i("Ning", "近期微信支付失败");
                break;
            case 0:
                initData(pageNum, getActivity().getApplicationContext());
                break;
            case -2:
                Log.i("Ning", "近期微信支付失败");
                break;
            default:
                break;
        }
        super.onStart();
    }

    private void setToast(Activity activity, String chuandi)
    {
        // Shows the message centered on the screen, using the application context of the given
        // activity.
        Toast toast = Toast.makeText(activity.getApplicationContext(), chuandi, 100);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onPause() {
        Log.e("Hao", "近期暂停");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("Hao", "近期恢复");
        super.onResume();
    }

}
