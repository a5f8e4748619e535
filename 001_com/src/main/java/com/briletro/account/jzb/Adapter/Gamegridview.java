/*
 * Grid adapter over NewGame entries. Each game_item cell shows the name from getHx_gameName and an
 * image that Picasso loads from getHx_gameImg, with the cell's views cached in a holder in its
 * tag.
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
import com.briletro.account.jzb.bean.login.game.NewGame;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Gamegridview extends BaseAdapter {

    private Context mContext;
    private List<NewGame> list;

    public Gamegridview(Context context, List<NewGame> list, String type) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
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
        // Only new cells inflate and look up their views; recycled cells reuse the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.game_item, null);
            holder = new MyHolder();
            holder.game_item_img = (ImageView) convertView.findViewById(R.id.game_item_img);
            holder.game_item_name = (TextView) convertView.findViewById(R.id.game_item_name);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Both fields are rewritten on every bind so a recycled cell drops the previous game.
        holder.game_item_name.setText(list.get(position).getHx_gameName());
        // Picasso cancels any pending load into the same ImageView, so an older game's image
        // cannot land in a recycled cell.
        Picasso.with(mContext).load(list.get(position).getHx_gameImg()).into(holder.game_item_img);
        return convertView;
    }

    class MyHolder {
        ImageView game_item_img;
        TextView game_item_name;
    }
}
