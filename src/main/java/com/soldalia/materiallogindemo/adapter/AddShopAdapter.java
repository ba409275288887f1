/*
 * Feeds a list widget with one row per shop entry, each showing a selection mark, a remote image,
 * a name and an id. getView inflates the row layout only when no recycled view is passed in. It
 * caches the row's child views in a ViewHolder stored as the view's tag, then fills them from the
 * entry at that position.
 */
package com.soldalia.materiallogindemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.bean.ShopData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AddShopAdapter extends BaseAdapter {
    /**
     * Held by reference, so edits the caller makes to this list appear after notifyDataSetChanged.
     */
    private List<ShopData.Shop> mLists;
    private Context mContext;
    private LayoutInflater mInflater;

    public AddShopAdapter(List<ShopData.Shop> lists, Context context) {
        this.mLists = lists;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries are reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_shop, viewGroup, false);
            holder = new ViewHolder();
            holder.ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            holder.ivShop = (ImageView) view.findViewById(R.id.iv_shop);
            holder.tvShopName = (TextView) view.findViewById(R.id.tv_shopname);
            holder.tvShopId = (TextView) view.findViewById(R.id.tv_shopid);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The mark is set to GONE rather than left alone because a recycled row may still show the
        // previous entry's mark.
        if (mLists.get(i).isselect()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }

        holder.tvShopId.setText(mLists.get(i).getShop_id());
        holder.tvShopName.setText(mLists.get(i).getName());

        // Picasso loads asynchronously and replaces any earlier request into the same ImageView,
        // so a recycled row does not end up with an old image.
        Picasso.with(mContext).load(mLists.get(i).getImage()).into(holder.ivShop);
        return view;
    }


    public static class ViewHolder {
        ImageView ivSelect;
        ImageView ivShop;
        TextView tvShopName,tvShopId;
    }
}
