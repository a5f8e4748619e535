/*
 * List adapter over AllData entries. Each pie_item row shows an icon, the billproperty text, the
 * hundred text and the money. The icon comes from TBshuju's zhichu() list when type is "0" and
 * from shouru() otherwise, at the index held in the entry's imgMark.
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
import com.briletro.account.jzb.bean.login.chart.AllData;
import com.briletro.account.jzb.util.TBshuju;
import com.briletro.account.jzb.util.Tubiao;

import java.util.List;

public class PieAdapter extends BaseAdapter {

    private Context mContext;
    private List<AllData> list;
    private String type;//0支出1收入

    public PieAdapter(Context context, List<AllData> list, String type) {
        mContext = context;
        this.list = list;
        this.type = type;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pie_item, null);
            holder = new MyHolder();
            holder.pie_img = (ImageView) convertView.findViewById(R.id.pie_img);
            holder.pie_name = (TextView) convertView.findViewById(R.id.pie_name);
            holder.pie_hundred = (TextView) convertView.findViewById(R.id.pie_hundred);
            holder.pie_money = (TextView) convertView.findViewById(R.id.pie_money);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        AllData data = list.get(position);
        // A fresh list is built from TBshuju on each bind, and any type other than "0", null
        // included, selects shouru().
        List<Tubiao> tubiaos = "0".equals(type) ? new TBshuju().zhichu() : new TBshuju().shouru();
        String imgMark = data.getImgMark();
        // imgMark must be a decimal index inside the chosen list. Null or empty falls back to
        // index 0, and "3" selects the fourth icon.
        int index = (imgMark == null || "".equals(imgMark)) ? 0 : Integer.parseInt(imgMark);
        holder.pie_img.setImageResource(tubiaos.get(index).getI());
        holder.pie_name.setText(data.getBillproperty());
        holder.pie_hundred.setText(data.getHundred());
        // String.valueOf turns the money value into text before it reaches setText.
        holder.pie_money.setText(String.valueOf(data.getMoney()));
        return convertView;
    }

    class MyHolder {
        ImageView pie_img;
        TextView pie_name;
        TextView pie_hundred;
        TextView pie_money;
    }
}
