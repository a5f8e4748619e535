/*
 * Binds a list of per-month maps to ListView rows. Each map must hold "income", "expend",
 * "surplus" and "month" entries. getView reuses a recycled row through the MyHolder tag and shows
 * a coloured "+ " or "- " sign, chosen by comparing income with expend. It then prints all three
 * amounts without their sign. The constructor stores the caller's list reference, not a copy, and
 * every method reads that list on each call.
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

public class WaterAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's own list; getCount treats null as an empty list.
     */
    private List<Map<String, Object>> List;

    public WaterAdapter(Context context, List<Map<String, Object>> list) {
        mContext = context;
        List = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view draws nothing instead of failing.
        return List == null ? 0 : List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    // 填充每一条数据项到listview
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {//若不存在则创建视图
            convertView = inflater.inflate(R.layout.water_item, null);//单条数据项的布局文件路径
            holder = new MyHolder();
            holder.water_surplus_symbol = (TextView) convertView.findViewById(R.id.water_surplus_symbol);
            holder.water_surplus = (TextView) convertView.findViewById(R.id.water_surplus);
            holder.water_expend = (TextView) convertView.findViewById(R.id.water_expend);
            holder.water_income = (TextView) convertView.findViewById(R.id.water_income);
            holder.water_month = (TextView) convertView.findViewById(R.id.water_month);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Each value goes through string concatenation before parsing. A missing key becomes the
        // text "null", which Double.parseDouble rejects with NumberFormatException.
        String income=""+List.get(position).get("income");
        String expend=""+List.get(position).get("expend");
        String surplus=""+List.get(position).get("surplus");
        Double income_int=Double.parseDouble(income);
        Double expend_int=Double.parseDouble(expend);
        Double surplus_int=Double.parseDouble(surplus);
        // The test is strictly greater, so equal income and expend, say 200 and 200, get the "- "
        // sign and the bake2 colour.
        if(income_int>expend_int){
            //如果收入大于支出，就为"+"
            holder.water_surplus_symbol.setText("+ ");
            holder.water_surplus_symbol.setTextColor(mContext.getResources().getColor(R.color.bake1));
        }else {
            holder.water_surplus_symbol.setText("- ");
            holder.water_surplus_symbol.setTextColor(mContext.getResources().getColor(R.color.bake2));
        }
        //从集合中读取并设置TextView的内容
        if(income_int>0) {
            income_int=Double.parseDouble(income);
        } else {
            income_int=0-Double.parseDouble(income);
        }
        if(expend_int>0) {
            expend_int=Double.parseDouble(expend);
        } else {
            expend_int=0-Double.parseDouble(expend);
        }
        if(surplus_int>0) {
            surplus_int=Double.parseDouble(surplus);
        } else {
            surplus_int=0-Double.parseDouble(surplus);
        }
        // Concatenating a Double prints its toString form, so 200 appears as "200.0".
        holder.water_surplus.setText(""+surplus_int);
        holder.water_expend.setText(""+expend_int);
        holder.water_income.setText(""+income_int);
        // The month entry is shown as given, without parsing.
        holder.water_month.setText("" + (List.get(position).get("month")));


        return convertView;
    }

    /**
     * Per-row cache of the five TextViews, looked up once when the row is inflated.
     */
    class MyHolder {
        TextView water_surplus_symbol;
        TextView water_surplus;
        TextView water_expend;
        TextView water_income;
        TextView water_month;
    }
}
