/*
 * Shows a paged, sortable list of shops for the community id stored in the "user" preferences,
 * loaded with xUtils GET requests and drawn in a pull-to-refresh list. The first page comes from
 * getLieBiao with no sort. Choosing a sort popup entry or one of the two sort buttons clears the
 * list, resets paging and calls initData2 with a paixu code from 0 to 5, which is remembered so
 * later pages keep that order. Pulling up increments pageNum and appends the next page to
 * totallist, the list the adapter draws, and a failed request steps pageNum back. Both loaders
 * share one static HttpHandler, so starting a request cancels one still running, and tapping a
 * shop saves its id and name to preferences and opens its shop page.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.DianPuBase;
import com.example.miaoshenghuocheng.adapter.DianPuShouyeAdapter;
import com.example.miaoshenghuocheng.https.WangLuos;
import com.example.miaoshenghuocheng.utils.ActionItem;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.ShouYeTitlePopup;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MeiShiJiaYinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One client serves both loaders; each request sets the cache, pool and charset settings again
     * just before it is sent.
     */
    private HttpUtils httpUtils;
    private ImageView leftImg;
    private TextView text_title,zhonghepaixu_shangchao;
    /**
     * Static, so every instance of this activity shares it; initView assigns it before any
     * request, click handler or onDestroy reads it.
     */
    private static SharedPreferences share;
    /**
     * Community id read from the "user" preferences in initView, or an empty string when none is
     * stored; it is the id parameter of every list URL.
     */
    public static String shequid;
    /**
     * Sent as leixing on every request; each sort handler sets it back to 1 before loading the
     * first page, and being static it is shared across instances.
     */
    public static int leixing=1;
    private DianPuShouyeAdapter adapter;
    private ZhuanTaiLianColor ztcColor;
    /**
     * Page being requested, starting at 1. Pull-up increments it before the request, every sort
     * change resets it to 1, and a failed request steps it back down.
     */
    private int pageNum = 1;
    /**
     * Last paixu requested through initData2, or -1 while no sort has been chosen.
     */
    private int dangqianPaixu = -1;
    /**
     * Rows the adapter draws, since the adapter is built on this same list; each successful page
     * is appended, and a sort change clears it before reloading.
     */
    public List<DianPuBase.DianpushujuEntity> totallist = new ArrayList<DianPuBase.DianpushujuEntity>();
    public PullToRefreshListView listView_frag;
    /**
     * Loading dialog shown by the sort handlers and dismissed by every success and failure
     * callback of both loaders.
     */
    private Dialog db;
    private  TextView meishi_xiaoliangzuigao,meishi_julizuijin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meishijiaying_content);
        // The dialog is created only while the activity is not already finishing.
        if (!isFinishing()) {
            db = DialogProcess.creatDialog(MeiShiJiaYinActivity.this);
        }
        initView();

    }

    private void initView() {
        ztcColor = new ZhuanTaiLianColor(MeiShiJiaYinActivity.this);
        ztcColor.zhuangtai();
        httpUtils = new HttpUtils();
        text_title = (TextView) findViewById(R.id.titlebar_tv);
        text_title.setText("美食佳饮 ");
        text_title.setTextColor(getResources().getColor(R.color.beise));
        text_title.setTextSize(20);

        meishi_xiaoliangzuigao=(TextView)findViewById(R.id.meishi_xiaoliangzuigao);
        meishi_julizuijin=(TextView)findViewById(R.id.meishi_julizuijin);

        leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
        leftImg.setImageResource(R.drawable.left_img_icon);
        leftImg.setOnClickListener(this);

        meishi_xiaoliangzuigao.setOnClickListener(this);
        meishi_julizuijin.setOnClickListener(this);

        listView_frag=(PullToRefreshListView)findViewById(R.id.shangchao_pull_refresh_scrollview_meishi);
        share = getSharedPreferences("user", MODE_PRIVATE);
        shequid = share.getString("shequid", "");
        // First page, requested with no sort; its rows are appended to totallist, the list the
        // adapter built below wraps.
        getLieBiao(shequid, pageNum, leixing);

        zhonghepaixu_shangchao=(TextView)findViewById(R.id.zhonghepaixu_shangchao_meishi);
        zhonghepaixu_shangchao.setOnClickListener(this);
        // The loaders only add to or clear totallist and then call notifyDataSetChanged; they
        // never give the adapter a new list.
        adapter = new DianPuShouyeAdapter(MeiShiJiaYinActivity.this,
                totallist);
        listView_frag.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Sort popup. initPopupData adds its entries in the order the click listener maps to paixu
        // 0 to 3.
        titlePopup=new ShouYeTitlePopup(MeiShiJiaYinActivity.this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        titlePopup.setItemOnClickListener(titePopupItemOnclick);
        initPopupData();

        // BOTH allows pulling from either end: pulling down only shows a toast, and pulling up
        // loads the next page.
        listView_frag.setMode(PullToRefreshBase.Mode.BOTH);
        // Proxy for the end (pull-up) loading layout only, so these labels show while more is
        // loading; initData2 may blank them once the list has ended.
        ILoadingLayout iLoadingLayout = listView_frag.getLoadingLayoutProxy(false, true);
        iLoadingLayout.setPullLabel("下拉加载。。。");
        iLoadingLayout.setRefreshingLabel("正在加载。。。");
        iLoadingLayout.setReleaseLabel("加载更多。。。");
        listView_frag.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pulling down reloads nothing. After a one-second delay it ends the refresh
                // animation and shows a toast, whose text depends on whether GetNetworkType
                // returned an empty network type, taken here as no connection.
                listView_frag.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("Ning", "已经到顶了");
                        String cc = WangLuos.GetNetworkType(MeiShiJiaYinActivity.this);
                        if (TextUtils.isEmpty(cc)) {
                            // The custom toast casts the toast view to LinearLayout to put a check
                            // mark before the text; any exception while building it is only
                            // printed, so the screen keeps running without the toast.
                            try {
                                listView_frag.onRefreshComplete();
                                Toast toast = Toast.makeText(MeiShiJiaYinActivity.this, "当前没有网络或者流量未开启", Toast.LENGTH_LONG);
                                LinearLayout layout = (LinearLayout) toast.getView();
                                ImageView image = new ImageView(MeiShiJiaYinActivity.this);
                                image.setImageResource(R.drawable.check_mark);
                                layout.addView(image, 0);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                listView_frag.onRefreshComplete();
                                Toast toast = Toast.makeText(MeiShiJiaYinActivity.this, "已经到顶了", Toast.LENGTH_LONG);
                                LinearLayout layout = (LinearLayout) toast.getView();
                                ImageView image = new ImageView(MeiShiJiaYinActivity.this);
                                image.setImageResource(R.drawable.check_mark);
                                layout.addView(image, 0);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 1000);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advanced before the request so the URL asks for the following page. For example,
                // after page 1 a pull-up requests pageNum=2, and if that fails onFailure sets it
                // back to 1.
                pageNum++;
                Log.i("Ning", "上啦加载更多");
                // Pull-up pages keep the chosen sort; without one they go through getLieBiao,
                // whose URL carries no paixu or coordinates.
                if (dangqianPaixu >= 0) {
                    initData2(shequid, pageNum, leixing, dangqianPaixu);
                } else {
                    getLieBiao(shequid, pageNum, leixing);
                }

            }
        });
        listView_frag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one for the pull-to-refresh header
                DianPuBase.DianpushujuEntity dianpushujuEntity = totallist.get(position - 1);
                Log.d("Hao", "店铺名称=============" + dianpushujuEntity.getDianpuname());
                Intent intent_dianppu = new Intent(MeiShiJiaYinActivity.this,
                        DianPuShouYeActivity.class);
                intent_dianppu.putExtra("titleName", dianpushujuEntity.getDianpuname());
                intent_dianppu.putExtra("id", dianpushujuEntity.getDianpuid());
                intent_dianppu.putExtra("msg",dianpushujuEntity.getMassages());

                // Writes the chosen shop to the "user" preferences alongside the intent extras;
                // commit writes synchronously, so the values are stored before the next activity
                // starts.
                SharedPreferences.Editor editor = share.edit();
                editor.putString("dianpuid", dianpushujuEntity.getDianpuid() + "");
                editor.putString("titleName", dianpushujuEntity.getDianpuname() + "");
                editor.putInt("anquan", 1);
                editor.putInt("dianpuStatet", 1);
                editor.commit();

                startActivity(intent_dianppu);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);

            }
        });

    }

    /**
     * Static handle to the last request from either loader, shared by all instances, checked
     * before each send and cancelled and cleared in onDestroy.
     */
    private static HttpHandler<String> handler = null;
    /**
     * Loads one page with no sort. The pageNum parameter hides the field, which is why onFailure
     * names MeiShiJiaYinActivity.this.pageNum to roll the field back.
     */
    private void getLieBiao(String id, int pageNum, int leixing) {
        String pathCheck = "http://www.store.example/Mshc/findByShequid5.action?" +
                "id=" + id + "&pageNum=" + pageNum + "&leixing=" + leixing;
        Log.i("Ning", "加载的地址====" + pathCheck);
        // cancel a request that is still running
        if (handler != null && handler.getState() != HttpHandler.State.FAILURE && handler.getState() != HttpHandler.State.SUCCESS && handler.getState() != HttpHandler.State.CANCELLED) {
            handler.cancel();
        }
        // Sets a 1000 ms cache expiry for this request and 0 as the default, a pool of 10 threads
        // and UTF-8 decoding, all on the client both loaders share.
        httpUtils.configCurrentHttpCacheExpiry(1000);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configRequestThreadPoolSize(10);
        httpUtils.configResponseTextCharset("utf-8");
        handler = httpUtils.send(HttpRequest.HttpMethod.GET, pathCheck,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        db.dismiss();
                        String result = responseInfo.result;
                        // A body longer than 20 characters is taken as a page of shops and parsed
                        // with Gson into DianPuBase. A shorter body is read as a small JSON object
                        // that marks either the end of the list or a message. A malformed long
                        // body only has its stack trace printed.
                        if (result.length() > 20) {
                            try {
                                DianPuBase BisinessData = new Gson().fromJson(result, DianPuBase.class);
                                List<DianPuBase.DianpushujuEntity> sgrid = BisinessData.getDianpushuju();
                                // Appends rather than replaces, so page 2 follows page 1 in the
                                // same list; the sort handlers clear the list before their first
                                // page.
                                totallist.addAll(sgrid);
                                adapter.notifyDataSetChanged();
                                listView_frag.onRefreshComplete();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject json = new JSONObject(result);
                                // No "massages" key is taken as the end of the list. When the key
                                // is present, only the refresh is ended.
                                if (!json.has("massages")) {
                                    listView_frag.onRefreshComplete();
                                    Toast toast = Toast.makeText(MeiShiJiaYinActivity.this, "已经到低了", Toast.LENGTH_LONG);
                                    LinearLayout layout = (LinearLayout) toast.getView();
                                    ImageView image = new ImageView(MeiShiJiaYinActivity.this);
                                    image.setImageResource(R.drawable.check_mark);
                                    layout.addView(image, 0);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                } else {
                                    listView_frag.onRefreshComplete();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Log.d("Hao", "onLoading==xutils");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        db.dismiss();
                        listView_frag.onRefreshComplete();
                        // Undoes the pull-up increment so the same page is asked for again. For
                        // example, a pull-up moves pageNum from 2 to 3; if that fails it returns
                        // to 2, and the next pull-up requests 3 again. Page 1 is never lowered.
                        if (MeiShiJiaYinActivity.this.pageNum > 1) {
                            MeiShiJiaYinActivity.this.pageNum--;
                        }
                        setToast(MeiShiJiaYinActivity.this, "服务器连接中断,请稍后再试。");
                    }
                });
    }

    /**
     * Centred long toast used by both failure paths; it is static because it needs only the
     * activity passed in.
     */
    private static void setToast(Activity activity, String infString) {
        Toast toast = Toast.makeText(activity, infString, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The back arrow closes the screen with the same left-push animation used when a shop
            // is opened.
            case R.id.titlebar_iv_left:
                finish();
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.zhonghepaixu_shangchao_meishi:
                titlePopup.show(v);
                break;
            // Both sort buttons reset to page 1 and leixing 1, clear the rows and show the dialog
            // before requesting paixu 4 or 5. notifyDataSetChanged runs right after the
            // asynchronous call, so the emptied list shows until the response arrives.
            case R.id.meishi_xiaoliangzuigao:
                 pageNum=1;
                 leixing=1;
                totallist.clear();
                db.show();
                initData2(shequid, pageNum, leixing, 4);
                adapter.notifyDataSetChanged();
                break;
            // Paixu 5 makes initData2 add the stored coordinates to the URL.
            case R.id.meishi_julizuijin:
                 pageNum=1;
                 leixing=1;
                totallist.clear();
                db.show();
                initData2(shequid, pageNum, leixing, 5);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;

        }
    }

    private ShouYeTitlePopup titlePopup;
    /**
     * Adds the four popup entries. Their order sets the position the listener receives, and the
     * listener passes that position straight through as paixu.
     */
    public void initPopupData() {
        titlePopup.addAction(new ActionItem(MeiShiJiaYinActivity.this, "综合排序", R.drawable.zhpx_hao1));
        titlePopup.addAction(new ActionItem(MeiShiJiaYinActivity.this, "速度最快", R.drawable.zhpx_hao2));
        titlePopup.addAction(new ActionItem(MeiShiJiaYinActivity.this, "评分最高", R.drawable.zhpx_hao3));
        titlePopup.addAction(new ActionItem(MeiShiJiaYinActivity.this, "起送价最低", R.drawable.zhpx_hao4));
    }
    /**
     * Each position resets to page 1 and leixing 1, clears the rows and requests a paixu equal to
     * the position; for example, the third entry (position 2) sends paixu=2.
     */
    ShouYeTitlePopup.OnItemOnClickListener titePopupItemOnclick = new ShouYeTitlePopup.OnItemOnClickListener() {

        @Override
        public void onItemClick(ActionItem item, int position) {
            switch (position) {
                case 0:
                    pageNum = 1;
                    leixing=1;
                    Log.d("Hao", "综合排序");
                    totallist.clear();
                    db.show();
                    initData2(shequid, pageNum, leixing, 0);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    pageNum = 1;
                    leixing=1;
                    Log.d("Hao", "速度最快");
                    totallist.clear();
                    db.show();
                    initData2(shequid, pageNum, leixing, 1);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    pageNum = 1;
                    leixing=1;
                    Log.d("Hao", "评分最高");
                    totallist.clear();
                    db.show();
                    initData2(shequid, pageNum, leixing, 2);
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    pageNum = 1;
                    leixing=1;
                    Log.d("Hao", "起送价最低");
                    totallist.clear();
                    db.show();
                    initData2(shequid, pageNum, leixing, 3);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Loads one page in the given sort, paixu 0 to 5 from the popup or the two buttons; pull-up
     * also calls it with the remembered sort.
     */
    public void initData2(String id, int pageNum, int leixing, int paixu) {
        dangqianPaixu = paixu;
        String url = null;
        // For example, paixu 5 with id S yields
        // findByShequid5.action?id=S&pageNum=1&leixing=1&paixu=5&x=X&y=Y, where X and Y come from
        // zuobiaox and zuobiaoy, or are empty when those keys are absent.
        if (paixu == 5) {
            // sort by distance: append the stored coordinates
            Log.d("Hao", "距离最近x=======" + share.getString("zuobiaox", ""));
            Log.d("Hao", "距离最近y=======" + share.getString("zuobiaoy", ""));
            url = "http://www.store.example/Mshc/findByShequid5.action?"
                    + "id=" + id
                    + "&pageNum=" + pageNum
                    + "&leixing=" + leixing
                    + "&paixu=" + paixu
                    + "&x=" + share.getString("zuobiaox","")
                    + "&y=" + share.getString("zuobiaoy","");
        } else {
            // Every code other than 5 sends only paixu, with no coordinates.
            url = "http://www.store.example/Mshc/findByShequid5.action?"
                    + "id=" + id
                    + "&pageNum=" + pageNum
                    + "&leixing=" + leixing
                    + "&paixu=" + paixu;
        }
        Log.d("Hao", "加载的地址initData2====" + url);
        // Same cancellation rule as getLieBiao, so a new sort replaces any request from either
        // loader that is still in flight.
        if (handler != null && handler.getState() != HttpHandler.State.FAILURE && handler.getState() != HttpHandler.State.SUCCESS && handler.getState() != HttpHandler.State.CANCELLED) {
            handler.cancel();
        }
        httpUtils.configCurrentHttpCacheExpiry(1000);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configRequestThreadPoolSize(10);
        httpUtils.configResponseTextCharset("utf-8");
        handler = httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        db.dismiss();
                        String result = responseInfo.result;
                        // Same 20-character split as getLieBiao between a page of shops and a
                        // short JSON status.
                        if (result.length() > 20) {
                            try {
                                DianPuBase BisinessData = new Gson().fromJson(result, DianPuBase.class);
                                List<DianPuBase.DianpushujuEntity> sgrid = BisinessData.getDianpushuju();
                                totallist.addAll(sgrid);
                                adapter.notifyDataSetChanged();
                                listView_frag.onRefreshComplete();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject json = new JSONObject(result);
                                // A short body that has "massages" only ends the refresh. Without
                                // that key the list has ended: the pull-up labels are blanked and
                                // replaced by the add_icon drawable, and these settings stay on
                                // the loading layout for later pull-ups.
                                if (json.has("massages")) {
                                    listView_frag.onRefreshComplete();
                                    db.dismiss();
                                } else {
                                    listView_frag.onRefreshComplete();
                                    ILoadingLayout iLoadingLayout = listView_frag.getLoadingLayoutProxy(false, true);
                                    iLoadingLayout.setPullLabel("");
                                    iLoadingLayout.setRefreshingLabel("");
                                    iLoadingLayout.setReleaseLabel("");
                                    iLoadingLayout.setLoadingDrawable(MeiShiJiaYinActivity.this.getResources().getDrawable(R.drawable.add_icon));
                                    db.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Unlike getLieBiao, progress callbacks here show the dialog again, so it
                        // stays up while the body downloads until success or failure dismisses it.
                        db.show();
                        Log.d("Hao", "onLoading==xutils");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Same rollback as in getLieBiao: pageNum drops by one only when it is
                        // above 1, so the next pull-up retries the failed page.
                        db.dismiss();
                        listView_frag.onRefreshComplete();
                        if (MeiShiJiaYinActivity.this.pageNum > 1) {
                            MeiShiJiaYinActivity.this.pageNum--;
                        }
                        setToast(MeiShiJiaYinActivity.this, "服务器连接中断,请稍后再试。");
                        Log.i("Ning", "网络异常");
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight and clears the static handle, which would otherwise
        // outlive this instance.
        if (handler != null) {
            handler.cancel();
            handler = null;
        }
        // A posd value of 0, which is also the default when the key is missing, hides
        // ShengHuoChengActivity's static xinrenli view.
        int posds = 0;
        posds = share.getInt("posd", 0);
        if (posds == 0) {
            ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the slide-down exit animation. Every key, Back included,
        // returns false without calling super, so no key is reported as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.slide_down_out);
        }
        return false;
    }

}
