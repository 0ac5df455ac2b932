/*
 * Lists candidate communities and lets the user choose one with a radio button per row. Row
 * checked states live in the states map, keyed by position string. A row matching the community
 * saved in the "user" SharedPreferences starts out checked. A click asks the backend to make that
 * community the user's default. On a success code it updates static fields on DingWeiActivity,
 * clears ShengHuoChengActivityGroup.totallist, saves the community into preferences and restarts
 * MainActivity with the new shequid. round provides the half-up decimal rounding used for the
 * distance label.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.DingweiBean;
import com.example.miaoshenghuocheng.DingWeiActivity;
import com.example.miaoshenghuocheng.MainActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works against static state owned by other classes: DingWeiActivity.adapter, dingwei_fault,
 * userid and shequname, and ShengHuoChengActivityGroup.totallist. Those must be set before a row
 * is clicked.
 */
public class DingWeiAdapter extends BaseAdapter {

    public static int temp = -1;

    private Context context;
    private LayoutInflater inflater;
    private List<DingweiBean.DingweiListEntity> listmap = new ArrayList<>();
    private HttpUtils httpUtils;
    /**
     * Maps a position string such as "3" to whether that row's radio is checked. It is kept across
     * getView calls, so a recycled row takes its checked state from here, not from the view.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();


    /**
     * Stores the caller's list itself, replacing the empty list created at the field.
     */
    public DingWeiAdapter(Context context, List<DingweiBean.DingweiListEntity> listmap) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listmap = listmap;
        httpUtils = new HttpUtils();

    }

    @Override
    public int getCount() {
        return listmap.size();
    }

    @Override
    public Object getItem(int arg0) {
        return listmap.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Binding order matters. The saved-community check may mark states before the radio is read
     * back at the end, and the click listener is replaced on every bind, so it always refers to
     * the current position and item.
     */
    @Override
    public View getView(final int position, View converView, ViewGroup arg2) {
        System.out.println("进入定位Adapter");
        ViewHolder holder;
        if (converView == null) {
            holder = new ViewHolder();
            converView = inflater.inflate(R.layout.dingwei_item, null);
            holder.city = (TextView) converView.findViewById(R.id.city);
            holder.diqu = (TextView) converView.findViewById(R.id.diqu);
            holder.shequ = (TextView) converView.findViewById(R.id.shequ);
            holder.juli = (TextView) converView.findViewById(R.id.juli);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        final DingweiBean.DingweiListEntity item = listmap.get(position);
        // Distance is taken as metres in a string. Only strings longer than 5 characters are
        // shown: "12345.6" becomes 12.3456, which rounds to "12.3km", while "850.0" (5 characters)
        // hides the label.
        if (item.getDistance().length() > 5) {
            holder.juli.setVisibility(View.VISIBLE);
            Double shuDouble = Double.parseDouble(item.getDistance());
            holder.juli.setText(round(shuDouble / 1000, 1) + "km");
        } else {
            holder.juli.setVisibility(View.GONE);
        }
        // An empty region name hides the label. A null name would make equals return false and
        // display the null.
        if (!"".equals(item.getDiqu_name())) {
            holder.diqu.setText(item.getDiqu_name());
        } else {
            holder.diqu.setVisibility(View.GONE);
        }

        final SharedPreferences preferences = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        // "wu" is the default meaning no city has been saved yet. Only after a save does the row
        // matching the saved shequid get pre-checked and its fields written back.
        if (!preferences.getString("city", "wu").equals("wu")) {
            if (item.getShequ_id().equals(
                    preferences.getString("shequid", ""))) {
                states.put(position + "", true);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("city", item.getSuoshu_shensi());
                editor.putString("shequid", item.getShequ_id());
                editor.putString("shequname", item.getShequ_name());
                editor.putString("xinrenli_zt", item.getXinrenli());
                editor.commit();
            }
        }

        holder.shequ.setText(item.getShequ_name());
        holder.city.setText(item.getSuoshu_shensi());
        // The radio is looked up on every bind instead of being cached at inflation, then stored
        // in the holder.
        final RadioButton radio = (RadioButton) converView
                .findViewById(R.id.radio);
        holder.radio = radio;
        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears every position already seen, so at most one entry stays true after the
                // click. Positions never bound have no key and are not touched.
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                // Stores the radio's state right after the click, before the server answers. A
                // failed request therefore still leaves this row marked in states.
                states.put(String.valueOf(position), radio.isChecked());
                //修改默认的社区
                System.out.println("--修改--" + item.getShequ_id());
                System.out.println("--修改--" + item.getShequ_name());
                System.out.println("--修改--" + item.getSuoshu_shensi());
                // The change is sent as a GET with the user id from DingWeiActivity and the
                // clicked item's shequ_id as query parameters.
                String path_defultcommunity = "http://www.shop-backend.example/Mshc/defaultShequ.action?" + "userid=" + DingWeiActivity.userid + "&" + "shequid=" + item.getShequ_id();
                httpUtils.send(HttpRequest.HttpMethod.GET, path_defultcommunity, new RequestCallBack<String>() {
                    // A network failure is ignored, so labels, preferences and MainActivity stay
                    // as they were.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String info = arg0.result;
                        System.out.println("修改默认社区----" + info);
                        if (info != null) {
                            try {
                                JSONObject obj = new JSONObject(info);
                                int message = obj.getInt("message");
                                // The response must be JSON with an integer "message". Codes 0 and
                                // 1 both switch the community. The only difference is whether
                                // totallist is cleared before or after MainActivity is started.
                                // Any other code, or a JSON error, changes nothing beyond states.
                                switch (message) {
                                    case 0:
                                        DingWeiActivity.adapter.notifyDataSetChanged();
                                        DingWeiActivity.dingwei_fault.setText("默认社区：" + item.getShequ_name());
                                        DingWeiActivity.shequname = item.getShequ_name();
                                        //切换社区，添加跳转
                                        Intent intent = new Intent(context,MainActivity.class);
                                        // CLEAR_TOP with the new shequid and flag=false restarts
                                        // MainActivity for the chosen community.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("shequid",item.getShequ_id());
                                        intent.putExtra("flag",false);
                                        context.startActivity(intent);

                                        ShengHuoChengActivityGroup.totallist.clear();
                                        DingWeiActivity.adapter.notifyDataSetChanged();
                                        // Saves the same four keys that the pre-check in getView
                                        // reads and writes, so this row is pre-checked when the
                                        // list is shown again.
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("city", item.getSuoshu_shensi());
                                        editor.putString("shequid", item.getShequ_id());
                                        editor.putString("shequname", item.getShequ_name());
                                        editor.putString("xinrenli_zt", item.getXinrenli());
                                        editor.commit();
                                        break;
                                    case 1:
                                        ShengHuoChengActivityGroup.totallist.clear();
                                        DingWeiActivity.adapter.notifyDataSetChanged();
                                        DingWeiActivity.dingwei_fault.setText("默认社区：" + item.getShequ_name());
                                        DingWeiActivity.shequname = item.getShequ_name();
                                        //切换社区，添加跳转
                                        Intent intent_01 = new Intent(context,MainActivity.class);
                                        intent_01.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent_01.putExtra("shequid",item.getShequ_id());
                                        intent_01.putExtra("flag",false);
                                        context.startActivity(intent_01);
                                        SharedPreferences.Editor editor01 = preferences.edit();
                                        editor01.putString("city", item.getSuoshu_shensi());
                                        editor01.putString("shequid", item.getShequ_id());
                                        editor01.putString("shequname", item.getShequ_name());
                                        editor01.putString("xinrenli_zt", item.getXinrenli());
                                        editor01.commit();
                                        Log.i("DingWeiAdapter","切换成功");

                                        break;

                                    // Unknown message codes are ignored.
                                    default:
                                        break;
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });
            }
        });
        // Positions with no entry, or a false one, are written back as false. This ensures every
        // bound position has a key, which the click handler's reset loop relies on.
        boolean res = false;
        // The null test comes first because comparing a null Boolean with false would unbox it and
        // throw NullPointerException.
        if (states.get(String.valueOf(position)) == null
                || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
        } else
            res = true;

        holder.radio.setChecked(res);

        return converView;
    }

    class ViewHolder {
        public TextView city;
        public TextView diqu;
        public TextView shequ;
        public RadioButton radio;
        public TextView juli;
    }

    /**
     * Rounds half-up to scale decimals. round(12.345, 1) gives 12.3, round(0.05, 1) gives 0.1, and
     * a null value gives 0.0. A negative scale throws IllegalArgumentException.
     */
    public static double round(Double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        } else {

            // Going through Double.toString gives the short decimal form. For example, 0.05
            // becomes exactly 0.05 instead of the longer binary expansion, so half-up rounding
            // acts on the digits that are printed.
            BigDecimal b = v == null ? new BigDecimal("0.0") : new BigDecimal(
                    Double.toString(v));
            BigDecimal one = new BigDecimal("1");
            // Dividing by one at the requested scale is how the value is rounded with HALF_UP
            // before it is turned back into a double.
            return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

}
