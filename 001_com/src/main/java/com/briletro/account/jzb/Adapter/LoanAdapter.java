/*
 * List adapter over loan entries stored as string maps. Each loan_item row fills five text views
 * from the onLoanName, onLoanPosition, onLoanSlogan, onLoanLoan and onLoanInterests keys. It also
 * loads its image with Picasso from onLoanImg. Row views are found once and cached in a holder in
 * the tag.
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

public class LoanAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, String>> list;

    public LoanAdapter(Context context, List<Map<String, String>> list) {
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
        // Only fresh rows inflate loan_item and run the six lookups; recycled rows reuse the
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.loan_item, null);
            holder = new MyHolder();
            holder.loan_img = (ImageView) convertView.findViewById(R.id.loan_img);
            holder.loan_name = (TextView) convertView.findViewById(R.id.loan_name);
            holder.loan_position = (TextView) convertView.findViewById(R.id.loan_position);
            holder.loan_slogan = (TextView) convertView.findViewById(R.id.loan_slogan);
            holder.loan_loan = (TextView) convertView.findViewById(R.id.loan_loan);
            holder.loan_interests = (TextView) convertView.findViewById(R.id.loan_interests);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        Map<String, String> map = list.get(position);
        // A key missing from the map yields null, and setText(null) leaves that view blank instead
        // of keeping the recycled row's old text.
        holder.loan_name.setText(map.get("onLoanName"));
        holder.loan_position.setText(map.get("onLoanPosition"));
        holder.loan_slogan.setText(map.get("onLoanSlogan"));
        holder.loan_loan.setText(map.get("onLoanLoan"));
        holder.loan_interests.setText(map.get("onLoanInterests"));
        // Picasso cancels an earlier request on this ImageView, so a recycled row never receives
        // the previous entry's image late.
        Picasso.with(mContext).load(map.get("onLoanImg")).into(holder.loan_img);
        return convertView;
    }

    class MyHolder {
        ImageView loan_img;
        TextView loan_name;
        TextView loan_position;
        TextView loan_slogan;
        TextView loan_loan;
        TextView loan_interests;
    }
}
