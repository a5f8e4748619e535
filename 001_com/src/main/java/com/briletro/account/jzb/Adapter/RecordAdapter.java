/*
 * List adapter over records stored as string maps. Each record_item row shows the commodityName,
 * record_day and commodityPrice values, with the three text views cached in a holder in the row
 * tag.
 */
package com.briletro.account.jzb.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briletro.account.jzb.R;

import java.util.List;
import java.util.Map;

public class RecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, String>> list;

    public RecordAdapter(Context context, List<Map<String, String>> list) {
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
        // Only newly inflated rows look up their views; recycled rows reuse the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.record_item, null);
            holder = new MyHolder();
            holder.record_name = (TextView) convertView.findViewById(R.id.record_name);
            holder.record_day = (TextView) convertView.findViewById(R.id.record_day);
            holder.record_price = (TextView) convertView.findViewById(R.id.record_price);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // All three fields are set on every bind. A missing key gives null, which setText shows as
        // blank, so no text from a recycled row survives.
        Map<String, String> map = list.get(position);
        holder.record_name.setText(map.get("commodityName"));
        holder.record_day.setText(map.get("record_day"));
        holder.record_price.setText(map.get("commodityPrice"));
        return convertView;
    }

    class MyHolder {
        TextView record_name;
        TextView record_day;
        TextView record_price;
    }
}
