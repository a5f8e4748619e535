/*
 * List adapter that shows card entries stored as string maps. It inflates card_item rows once and
 * caches their views in a holder kept in the row tag. Name and slogan come from the cardName and
 * cardSlogan keys, and Picasso loads the two images from the card_img and cardIcon values.
 */
package com.briletro.account.jzb.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briletro.account.jzb.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class CardAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, String>> list;

    public CardAdapter(Context context, List<Map<String, String>> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reads as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // A recycled row already carries its holder, so the view lookups run only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item, null);
            holder = new MyHolder();
            holder.card_img = (ImageView) convertView.findViewById(R.id.card_img);
            holder.card_icon = (ImageView) convertView.findViewById(R.id.card_icon);
            holder.card_name = (TextView) convertView.findViewById(R.id.card_name);
            holder.card_slogan = (TextView) convertView.findViewById(R.id.card_slogan);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // All fields are set on every bind, because a recycled row still shows the previous card.
        Map<String, String> map = list.get(position);
        holder.card_name.setText(map.get("cardName"));
        holder.card_slogan.setText(map.get("cardSlogan"));
        // Picasso cancels an earlier load into the same ImageView, so a late image for a recycled
        // row's old card does not overwrite this one.
        Picasso.with(mContext).load(map.get("card_img")).into(holder.card_img);
        Picasso.with(mContext).load(map.get("cardIcon")).into(holder.card_icon);
        return convertView;
    }

    class MyHolder {
        ImageView card_img;
        ImageView card_icon;
        TextView card_name;
        TextView card_slogan;
    }
}
