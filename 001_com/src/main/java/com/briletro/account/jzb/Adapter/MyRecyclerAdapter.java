/*
 * A BaseAdapter for list views, not a RecyclerView adapter. Each shop_item row shows a BuyCount's
 * commodity name and money, with both text views cached in a holder in the row tag.
 */
package com.briletro.account.jzb.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briletro.account.jzb.R;
import com.briletro.account.jzb.bean.login.shop.BuyCount;

import java.util.List;

public class MyRecyclerAdapter extends BaseAdapter {

    private Context mContext;
    private List<BuyCount> list;

    public MyRecyclerAdapter(Context context, List<BuyCount> list) {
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
        // Views are looked up only for newly inflated rows; recycled rows reuse the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_item, null);
            holder = new MyHolder();
            holder.shop_item_name = (TextView) convertView.findViewById(R.id.shop_item_name);
            holder.shop_item_money = (TextView) convertView.findViewById(R.id.shop_item_money);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        holder.shop_item_name.setText(list.get(position).getCommodityName());
        // String.valueOf turns the money into text, so 12 becomes "12"; an int passed straight to
        // setText would be read as a string resource id.
        holder.shop_item_money.setText(String.valueOf(list.get(position).getCommodityMoney()));
        return convertView;
    }

    class MyHolder {
        TextView shop_item_name;
        TextView shop_item_money;
    }
}
