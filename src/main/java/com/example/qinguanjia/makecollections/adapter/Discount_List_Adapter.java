/*
 * Binds a list of coupon entries to list rows, where each row layout holds three alternative
 * blocks and the entry's native type picks which one shows. The constructor keeps the caller's
 * list and builds an inflater; getCount, getItem and getView all index that same list by position.
 * getView inflates a row once and caches its child views in a ViewHolder stored as the row's tag.
 * On every call it resets visibility, text and selection marks, so a recycled row shows only the
 * current entry. Images load through FrecsoUtils from strings held in the entry.
 */
package com.example.qinguanjia.makecollections.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.steward.androidlib.ui.widget.CustomeWave;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class Discount_List_Adapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so later edits to the caller's list are what the adapter
     * reads; a null list makes getCount report zero rows.
     */
    private List<DiscountBean.CouponListBean> list;

    private Context mContext;
    /**
     * Built once in the constructor from the given context and reused for every new row.
     */
    private LayoutInflater inflater = null;

    public Discount_List_Adapter(Context context, List<DiscountBean.CouponListBean> list) {
        this.list = list;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        // A null or empty list both give 0; getItem and getView do no such check and rely on the
        // list widget asking only for positions below this count.
        return null != list && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an entry's id changes whenever earlier entries are
        // inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout's root parameters are not resolved against
            // the list here; the findViewById calls below run only for newly inflated rows.
            view = inflater.inflate(R.layout.discount_list_itm, null);
            holder.vip = (LinearLayout) view.findViewById(R.id.vip);
            holder.hudu = view.findViewById(R.id.hudu);
            holder.heading = (SimpleDraweeView) view.findViewById(R.id.heading);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.phone = (TextView) view.findViewById(R.id.phone);
            holder.chuzhi = (TextView) view.findViewById(R.id.chuzhi);
            holder.money = (TextView) view.findViewById(R.id.money);
            holder.select_true1 = (ImageView) view.findViewById(R.id.select_true1);

            holder.vip_itm = (RelativeLayout) view.findViewById(R.id.vip_itm);

            holder.card_background = (SimpleDraweeView) view.findViewById(R.id.card_background);
            holder.vip_img = (SimpleDraweeView) view.findViewById(R.id.vip_img);
            holder.vip_title = (TextView) view.findViewById(R.id.vip_title);
            holder.vip_name = (TextView) view.findViewById(R.id.vip_name);
            holder.vip_zhe = (TextView) view.findViewById(R.id.vip_zhe);
            holder.zhe = (LinearLayout) view.findViewById(R.id.zhe);
            holder.vip_code = (TextView) view.findViewById(R.id.vip_code);
            holder.itm_ka = (RelativeLayout) view.findViewById(R.id.itm_ka);
            holder.itm_kaleft = (RelativeLayout) view.findViewById(R.id.itm_kaleft);
            holder.money_ka = (TextView) view.findViewById(R.id.money_ka);
            holder.use_type = (TextView) view.findViewById(R.id.use_type);
            holder.itm_karigjt = (RelativeLayout) view.findViewById(R.id.itm_karigjt);
            holder.name_ka = (TextView) view.findViewById(R.id.name_ka);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.select_true = (ImageView) view.findViewById(R.id.select_true);
            holder.wave = (CustomeWave) view.findViewById(R.id.wave);
            // Storing the holder as the tag lets the else branch skip every findViewById when a
            // row is recycled.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Type -1 shows only the vip block. An empty field clears its text, so a recycled row keeps
        // nothing from an earlier item.
        if (list.get(i).getNativeType() == -1) {
            holder.vip.setVisibility(View.VISIBLE);
            holder.itm_ka.setVisibility(View.GONE);
            holder.vip_itm.setVisibility(View.GONE);

            // In this block the coupon id string is loaded as the heading image, and the name,
            // phone and money texts take the id, code and start time.
            FrecsoUtils.loadImage(list.get(i).getCoupon_id().toString(), holder.heading);
            if (!TextUtils.isEmpty(list.get(i).getId())) {
                holder.name.setText(list.get(i).getId());
            } else {
                holder.name.setText("");
            }
            if (!TextUtils.isEmpty(list.get(i).getCode())) {
                holder.phone.setText(list.get(i).getCode());
            } else {
                holder.phone.setText("");
            }
            if (!TextUtils.isEmpty(list.get(i).getStart_time())) {
                holder.money.setText(list.get(i).getStart_time());
            } else {
                holder.money.setText("");
            }
        } else if (list.get(i).getNativeType() == -2) {
            holder.vip.setVisibility(View.GONE);
            holder.itm_ka.setVisibility(View.GONE);
            holder.vip_itm.setVisibility(View.VISIBLE);
            // The entry's color becomes a rounded background with radius R.dimen.x10; getColor is
            // called through toString, so a null color throws here.
            AppUtils.setRadius_background(mContext.getResources().getDimension(R.dimen.x10), list.get(i).getColor().toString(), holder.vip_itm);
            // A non-empty id is loaded as the card background, and a rounded semi-transparent
            // black overlay (hudu) is shown; an empty id hides both, so a recycled row never keeps
            // an earlier card image.
            if (!TextUtils.isEmpty(list.get(i).getId().toString())) {
                FrecsoUtils.loadImage(list.get(i).getId().toString(), holder.card_background);
                holder.card_background.setVisibility(View.VISIBLE);
                AppUtils.setRadius_background(mContext.getResources().getDimension(R.dimen.x10), "#20000000", holder.hudu);
                holder.hudu.setVisibility(View.VISIBLE);
            } else {
                holder.card_background.setVisibility(View.GONE);
                holder.hudu.setVisibility(View.GONE);
            }

            FrecsoUtils.loadImage(list.get(i).getCode().toString(), holder.vip_img);
            holder.vip_title.setText(AppUtils.isNull(list.get(i).getSub_title()));
            holder.vip_name.setText(AppUtils.isNull(list.get(i).getStart_time()));
            // The end time is parsed as a number: exactly 10 hides the zhe block, any other number
            // shows its text (e.g. "8.5" shows, "10" and "10.00" hide), and a parse failure,
            // including null, also hides it.
            try {
                if (Double.parseDouble(list.get(i).getEnd_time()) == 10) {
                    holder.zhe.setVisibility(View.GONE);
                } else {
                    holder.vip_zhe.setText(AppUtils.isNull(list.get(i).getEnd_time()));
                    holder.zhe.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                holder.zhe.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(list.get(i).getTitle())) {
                holder.vip_code.setText(list.get(i).getTitle());
            } else {
                holder.vip_code.setText("");
            }
            // The selection mark is set both ways on every bind so a recycled row does not keep an
            // earlier entry's mark.
            if (list.get(i).isSelecttrue()) {
                holder.select_true1.setVisibility(View.VISIBLE);
            } else {
                holder.select_true1.setVisibility(View.GONE);
            }
        } else {
            holder.vip.setVisibility(View.GONE);
            holder.itm_ka.setVisibility(View.VISIBLE);
            holder.vip_itm.setVisibility(View.GONE);
            // The left part of the small card gets the entry's color with a radius from
            // AppUtils.dip2px(5), not the x10 dimension used by the other block.
            AppUtils.setRadius_background(AppUtils.dip2px(5), list.get(i).getColor().toString(), holder.itm_kaleft);
            // The type string picks the big value and its unit label: DISCOUNT shows the discount
            // and CASH the reduce cost, both at font_sizeY60; GIFT hides the label and shows fixed
            // text at the smaller font_sizeY42.
            if (!TextUtils.isEmpty(list.get(i).getType().toString()) && list.get(i).getType().toString().equals("DISCOUNT")) {
                holder.type.setText("折");
                holder.type.setVisibility(View.VISIBLE);
                // COMPLEX_UNIT_PX is needed because getDimension already returns pixels; the
                // default unit would scale the size a second time.
                holder.money_ka.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_sizeY60));
                holder.money_ka.setText(AppUtils.isNull(list.get(i).getDiscount()));
            } else if (!TextUtils.isEmpty(list.get(i).getType().toString()) && list.get(i).getType().toString().equals("CASH")) {
                holder.type.setText("元");
                holder.type.setVisibility(View.VISIBLE);
                holder.money_ka.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_sizeY60));
                holder.money_ka.setText(AppUtils.isNull(list.get(i).getReduce_cost()));
            } else if (!TextUtils.isEmpty(list.get(i).getType().toString()) && list.get(i).getType().toString().equals("GIFT")) {
                holder.type.setVisibility(View.GONE);
                holder.money_ka.setText("兑换券");
                holder.money_ka.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_sizeY42));
            } else {
                holder.type.setVisibility(View.GONE);
                holder.vip.setVisibility(View.GONE);
                holder.itm_ka.setVisibility(View.GONE);
                holder.vip_itm.setVisibility(View.GONE);
            }
            holder.use_type.setText(AppUtils.isNull(list.get(i).getLeast_cost_title()));
            holder.name_ka.setText(AppUtils.isNull(list.get(i).getTitle()));
            holder.content.setText(AppUtils.isNull(list.get(i).getSub_title()));
            // Start and end time are joined with a hyphen into one line.
            holder.time.setText(AppUtils.isNull(list.get(i).getStart_time()) + "-" + AppUtils.isNull(list.get(i).getEnd_time()));
            if (list.get(i).isSelecttrue()) {
                holder.select_true.setVisibility(View.VISIBLE);
            } else {
                holder.select_true.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Sizes the view to the x400 dimension wide and 11/17 of that tall using integer division,
     * e.g. 400 px wide gives 4400 / 17 = 258 px tall.
     */
    private void stepWidth_height(View view) {
        int width_ka = (int) mContext.getResources().getDimension(R.dimen.x400);
        int width = AppUtils.getScreenWidth();
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
        if (width > width_ka) {
            linearParams.width = width_ka;
            linearParams.height = width_ka * 11 / 17;
        } else {
            linearParams.width = width_ka;
            linearParams.height = width_ka * 11 / 17;
        }
        view.setLayoutParams(linearParams);
    }

    /**
     * One holder per inflated row, filled once in getView; it keeps the views of all three blocks
     * because a recycled row may later show any of them.
     */
    public class ViewHolder {
        LinearLayout vip;
        SimpleDraweeView heading;
        TextView name;
        TextView phone;
        TextView money;
        TextView chuzhi;
        ImageView select_true1;

        RelativeLayout vip_itm;

        SimpleDraweeView card_background;
        SimpleDraweeView vip_img;
        TextView vip_title;
        TextView vip_name;
        TextView vip_zhe;
        LinearLayout zhe;
        TextView vip_code;
        RelativeLayout itm_ka;
        RelativeLayout itm_kaleft;
        TextView money_ka;
        RelativeLayout itm_karigjt;
        TextView use_type;
        TextView name_ka;
        TextView content;
        TextView time;
        TextView type;
        ImageView select_true;
        CustomeWave wave;
        View hudu;
    }
}
