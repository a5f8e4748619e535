/*
 * List adapter over HotGame entries. Each hotgame_item row shows the game's name, content,
 * internal text and play count, and loads its image through Picasso. The five views are cached in
 * a holder in the row tag.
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
import com.briletro.account.jzb.bean.login.game.HotGame;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyAdapter extends BaseAdapter {

    private Context mContext;
    private List<HotGame> list;

    public MyAdapter(Context context, List<HotGame> list, String type) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        // Lookups run only for newly inflated rows; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hotgame_item, null);
            holder = new MyHolder();
            holder.hot_img = (ImageView) convertView.findViewById(R.id.hot_img);
            holder.hot_name = (TextView) convertView.findViewById(R.id.hot_name);
            holder.hot_content = (TextView) convertView.findViewById(R.id.hot_content);
            holder.hot_internal = (TextView) convertView.findViewById(R.id.hot_internal);
            holder.hot_count = (TextView) convertView.findViewById(R.id.hot_count);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Every field is rewritten on each bind, so nothing from the row's previous game stays
        // visible.
        HotGame game = list.get(position);
        holder.hot_name.setText(game.getHx_gameName());
        holder.hot_content.setText(game.getHx_gameContent());
        holder.hot_internal.setText(game.getHx_gameInternal());
        // getString formats adapter_play_count with the play count as its single argument, so the
        // resource's placeholder must match the type that getHx_playCount returns.
        holder.hot_count.setText(mContext.getString(R.string.adapter_play_count, game.getHx_playCount()));
        // Picasso cancels a pending load into the same ImageView, so a recycled row cannot show
        // the previous game's image late.
        Picasso.with(mContext).load(game.getHx_gameImg()).into(holder.hot_img);
        return convertView;
    }

    class MyHolder {
        ImageView hot_img;
        TextView hot_name;
        TextView hot_content;
        TextView hot_internal;
        TextView hot_count;
    }
}
