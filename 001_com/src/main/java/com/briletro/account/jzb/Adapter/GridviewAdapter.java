/*
 * Grid adapter over Tubiao entries. Each gridview_item cell sets its image resource from getI()
 * and its label from getS(), caching the two views in a holder stored as the cell's tag.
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
import com.briletro.account.jzb.util.Tubiao;

import java.util.List;

public class GridviewAdapter extends BaseAdapter {

    private List<Tubiao> list;
    private Context mContext;

    public GridviewAdapter(List<Tubiao> list, Context context) {
        this.list = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows no cells.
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
        // Views are looked up only when a cell is inflated; recycled cells take the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
            holder = new MyHolder();
            holder.grid_img = (ImageView) convertView.findViewById(R.id.grid_img);
            holder.grid_name = (TextView) convertView.findViewById(R.id.grid_name);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // The image is set straight from a resource id, so no loader or cancellation is involved;
        // both fields are rewritten on each bind.
        holder.grid_img.setImageResource(list.get(position).getI());
        holder.grid_name.setText(list.get(position).getS());
        return convertView;
    }

    class MyHolder {
        ImageView grid_img;
        TextView grid_name;
    }
}
