/*
 * Shows the products of an order as list rows: name, "￥"-prefixed price, "X"-prefixed quantity, an
 * optional colour and model, and a product image loaded through xUtils BitmapUtils. A value of "0"
 * in the colour or model field hides that label. getView binds rows with a recycled ViewHolder.
 * getBitmapFromUrl is a separate blocking download-and-decode helper.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.DingDanSP;
import com.example.miaoshenghuocheng.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DingDanAdapter extends BaseAdapter {

    private List<DingDanSP> list;
    private Context ctx;

    /**
     * Builds BitmapUtils with only the context, so it uses the library's default cache settings.
     */
    public DingDanAdapter(Context ctx, List<DingDanSP> list) {
        super();
        this.list = list;
        this.ctx = ctx;
        bitmapUtils = new BitmapUtils(ctx);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    BitmapUtils bitmapUtils;

    /**
     * Each call re-sets the visibility of both optional labels, so a recycled row never keeps a
     * hidden or shown state from another product.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.item_dingdan_shangpin,
                    null);
            holder.shangping_ivtupian = (ImageView) convertView
                    .findViewById(R.id.shangping_ivtupian);
            holder.shangpin_name = (TextView) convertView
                    .findViewById(R.id.shangpin_name);
            holder.shangpin_jiage = (TextView) convertView
                    .findViewById(R.id.shangpin_jiage);
            holder.shangpin_shuliang = (TextView) convertView
                    .findViewById(R.id.shangpin_shuliang);
            holder.shangpin_yanses = (TextView) convertView
                    .findViewById(R.id.shangpin_yanses);
            holder.shangpin_xinghao = (TextView) convertView
                    .findViewById(R.id.shangpin_xinghao);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DingDanSP sp = list.get(position);
        holder.shangpin_name.setText(sp.getShopname());
        holder.shangpin_jiage.setText("￥" + sp.getJiage());
        holder.shangpin_shuliang.setText("X" + sp.getShuliang());
        // "0" means no colour. Comparing the constant with equals also treats a null colour as
        // shown rather than hidden.
        if ("0".equals(sp.getYanse())) {
            holder.shangpin_yanses.setVisibility(View.GONE);
        } else {
            holder.shangpin_yanses.setVisibility(View.VISIBLE);
            holder.shangpin_yanses.setText(sp.getYanse());

        }

        // Resets the image before loading starts, so a recycled row does not show the previous
        // product's picture while this one downloads.
        holder.shangping_ivtupian
                .setImageResource(R.drawable.dianpuwuwang_icon);
        // A final local copy lets the anonymous callback reach the same ImageView.
        final ImageView holders = holder.shangping_ivtupian;
        // The callback takes over display: a loaded bitmap is set directly, and a failure falls
        // back to a different drawable than the placeholder.
        bitmapUtils.display(holders, sp.getShopimg(),
                new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView arg0, String arg1,
                                                Bitmap arg2,
                                                BitmapDisplayConfig arg3,
                                                BitmapLoadFrom arg4) {
                        holders.setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadFailed(ImageView arg0, String arg1,
                                             Drawable arg2) {
                        holders.setImageResource(R.drawable.yonghutouxiang);
                    }

                });
        // Same "0" rule as the colour label, applied to the model text.
        if ("0".equals(sp.getXinghao())) {
            holder.shangpin_xinghao.setVisibility(View.GONE);
        } else {
            holder.shangpin_xinghao.setVisibility(View.VISIBLE);
            holder.shangpin_xinghao.setText(sp.getXinghao());
            holder.shangpin_xinghao.setText(sp.getXinghao());

        }

        return convertView;
    }

    /**
     * 网络图片转换成Bitmap
     *
     * @param imgUrl 图片地址
     * @return 解码得到的Bitmap，失败时为null
     */
    public Bitmap getBitmapFromUrl(String imgUrl) {
        // Does blocking network I/O on the calling thread, so it has to run off the Android main
        // thread. It returns null when the URL is malformed, the connection fails or the data
        // cannot be decoded.
        URL url;
        Bitmap bitmap = null;
        try {
            url = new URL(imgUrl);
            // 得到输入流
            InputStream inputstream = url.openConnection().getInputStream();

            BufferedInputStream bis = new BufferedInputStream(inputstream);
            // BitmapFactory.decodeStream returns null rather than throwing when the stream is not
            // a decodable image.
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Holds the six child views of item_dingdan_shangpin for reuse on recycled rows.
     */
    class ViewHolder {
        private ImageView shangping_ivtupian;
        private TextView shangpin_name;
        private TextView shangpin_jiage;
        private TextView shangpin_shuliang;
        private TextView shangpin_yanses;
        private TextView shangpin_xinghao;
    }
}
