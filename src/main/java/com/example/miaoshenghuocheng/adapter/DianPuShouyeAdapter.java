/*
 * Binds a list of shop entries to rows that show a logo, name, address, opening-status badge, a
 * strip of gallery images and a certification icon. All images go through one xUtils BitmapUtils
 * whose disk cache directory the constructor creates first. Rows are recycled through a ViewHolder
 * stored as the view tag. Binding a row whose status is 1 or 3 also writes that status into the
 * "user" SharedPreferences, so the stored value is whichever of those rows was drawn last.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.DianPuBase;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.utils.LuJingFile;
import com.example.miaoshenghuocheng.utils.Util;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.List;

public class DianPuShouyeAdapter extends BaseAdapter {

    private Context context;
    private List<DianPuBase.DianpushujuEntity> listdata;
    /**
     * Shared by every row, so the default load-failed image configured in getView applies to all
     * later loads through this instance.
     */
    BitmapUtils bitmapUtils;
    /**
     * Looked up again on each getView; editor is reassigned before every write.
     */
    private SharedPreferences perfence;
    private SharedPreferences.Editor editor;

    /**
     * Creates the cache directory before BitmapUtils is built on that path, so its disk cache has
     * a folder to write into.
     */
    public DianPuShouyeAdapter(Context context,
                               List<DianPuBase.DianpushujuEntity> listdata) {
        this.context = context;
        this.listdata = listdata;
        String diskCachePath = Util.getDiskCacheDir(context, "bitmap");
        File file = new File(diskCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        bitmapUtils = new BitmapUtils(context, diskCachePath);
    }

    /**
     * Creates LuJingFile.IMAGE_PATH and any missing parents if needed, then returns that same
     * path.
     */
    public static String getImageDir() {
        File file = new File(LuJingFile.IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return LuJingFile.IMAGE_PATH;
    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int position) {
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
            holder = new ViewHolder();
            holder.shangPuIcon = (ImageView) convertView
                    .findViewById(R.id.picname_hospital_s);
            holder.shanghuName = (TextView) convertView
                    .findViewById(R.id.hdf_yy_name);
            holder.address = (TextView) convertView
                    .findViewById(R.id.hdf_yy_address);
            holder.yinyeTime = (TextView) convertView
                    .findViewById(R.id.yingye);
            holder.yuyueSm = (TextView) convertView.findViewById(R.id.yuyuesm);
            holder.renzhengs = (ImageView) convertView
                    .findViewById(R.id.renzhengs);
            holder.llLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DianPuBase.DianpushujuEntity entity = listdata.get(position);
        String kuaidiname = entity.getDianpuname();
        String kuaidiid = entity.getDianpuid();
        // Every child of ll_item is cast to ImageView, so the layout must hold only ImageViews
        // there. With 3 children and 2 URLs, the first two load and the third becomes GONE, which
        // also clears leftovers on a recycled row.
        for (int i = 0; i < holder.llLayout.getChildCount(); i++) {
            ImageView img = (ImageView) holder.llLayout.getChildAt(i);
            if (i < entity.getImagesurl().size()) {
                img.setVisibility(View.VISIBLE);
                img.setTag(entity.getImagesurl());
                bitmapUtils.display(img, entity.getImagesurl().get(i).trim());
            } else {
                img.setVisibility(View.GONE);
            }
        }
        // Loads started after this call show dianpuwuwang_icon when they fail. That covers this
        // row's logo and badge, and the gallery images of rows bound later.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
        holder.shangPuIcon.setTag(entity.getDianpulogo());
        bitmapUtils.display(holder.shangPuIcon, entity.getDianpulogo().trim());
        holder.shanghuName.setText(entity.getDianpuname());
        holder.address.setText(entity.getLianxidizi());
        perfence = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // Status 1 and 3 clear the booking note. Only status 2 shows the entity's booking
        // description.
        if (entity.getZhuangtaipaihu() == 1) {
            holder.yinyeTime.setTextSize(12);
            holder.yinyeTime.setText("营业中");
            holder.yinyeTime.setTextColor(context.getResources().getColor(R.color.beise));
            holder.yinyeTime.setBackgroundColor(context.getResources().getColor(R.color.honse_yanse));
            holder.yinyeTime.setTextSize(12);
            holder.yuyueSm.setText("");
            // commit() writes to disk synchronously, and it runs every time such a row is bound,
            // including while scrolling.
            editor = perfence.edit();
            editor.putInt("state", 1);
            editor.commit();
        } else if (entity.getZhuangtaipaihu() == 2) {
            holder.yinyeTime.setTextSize(12);
            holder.yinyeTime.setText("可预约");
            holder.yinyeTime.setTextColor(context.getResources().getColor(R.color.beise));
            holder.yinyeTime.setBackgroundColor(context.getResources().getColor(R.color.white_bom));
            holder.yinyeTime.setTextSize(12);
            holder.yuyueSm.setText(entity.getYuyueshuomin());
        } else if (entity.getZhuangtaipaihu() == 3) {
            holder.yinyeTime.setTextSize(12);
            holder.yinyeTime.setText("休息中");
            holder.yinyeTime.setTextColor(context.getResources().getColor(R.color.beise));
            holder.yinyeTime.setBackgroundColor(context.getResources().getColor(R.color.divider_gray));
            holder.yinyeTime.setTextSize(12);
            holder.yuyueSm.setText("");
            editor = perfence.edit();
            editor.putInt("state", 3);
            editor.commit();
        }
        // The certification field is used directly as an image URL and trimmed like the logo.
        holder.renzhengs.setTag(entity.getRenzheng());
        bitmapUtils.display(holder.renzhengs, entity.getRenzheng().trim());
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    public static class ViewHolder {
        public ImageView shangPuIcon;
        public TextView shanghuName;
        public TextView address;
        public TextView yinyeTime;
        public TextView yuyueSm;
        public ImageView renzhengs;
        private LinearLayout llLayout;
    }
}
