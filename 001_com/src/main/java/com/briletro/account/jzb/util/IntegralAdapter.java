/*
 * Backs the points-exchange list. Each row shows a commodity name, a points cost and an image
 * taken from one string map. Tapping the row's button opens ExchangeActivity with that item's
 * fields and finishes the hosting activity. Rows are recycled through a holder kept in the view
 * tag. The row's "uservip" and "vip" values decide whether the button opens the exchange or shows
 * a not-a-member toast.
 */
package com.briletro.account.jzb.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.ExchangeActivity;
import com.briletro.account.jzb.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * 积分兑换界面Adapter
 */
public class IntegralAdapter extends BaseAdapter {

	Activity content ;
	List<Map<String, String>> list;

	public IntegralAdapter(Activity content, List<Map<String, String>> list) {
		this.list = list;
		this.content = content;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself, not the row's map, so callers must index the list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MyHolder holder;
		// Views are inflated only when no recycled view is offered, and the holder is reused,
		// which avoids repeated findViewById calls while scrolling.
		if (convertView == null) {
			convertView = LayoutInflater.from(content).inflate(
					R.layout.info_item, null);
			holder = new MyHolder();

			holder.trade_name = (TextView) convertView.findViewById(R.id.trade_name);
			holder.credits = (TextView) convertView.findViewById(R.id.credits);
			holder.img = (ImageView)convertView.findViewById(R.id.img);
			holder.btn_lay = (LinearLayout)convertView.findViewById(R.id.btn_lay);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		// Appending "" turns a missing key into the text "null" instead of passing null to
		// setText.
		holder.trade_name.setText(list.get(position).get("hx_commodityName") + "");
		holder.credits.setText(list.get(position).get("hx_commodityMoney") + "");
		// Picasso shows the stub icon while loading and on failure, and fit() resizes the image to
		// the ImageView's bounds.
		Picasso.with(content).load(list.get(position).get("hx_commodityImg")).placeholder(R.mipmap.icon_stub)
				.error(R.mipmap.icon_stub).fit().into(holder.img);

		// A new listener is set on every bind, so a recycled row never keeps the previous item's
		// click behaviour. When "uservip" is "1", the exchange opens whatever the item's "vip"
		// value is.
		if ("1".equals(list.get(position).get("uservip"))){
			holder.btn_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Intent intent = new Intent(content, ExchangeActivity.class);
						intent.putExtra("imgUrl",list.get(position).get("hx_commodityImg"));
						intent.putExtra("name",list.get(position).get("hx_commodityName")+"");
						intent.putExtra("number", list.get(position).get("hx_commodityMoney") + "");
						intent.putExtra("vip",list.get(position).get("vip"));
                        intent.putExtra("price",list.get(position).get("hx_commodityPrice"));
                		intent.putExtra("doby",list.get(position).get("hx_commodityBody"));
                        intent.putExtra("url",list.get(position).get("hx_location")+"");
						content.startActivity(intent);
						// Finishing removes this list activity once the exchange screen has
						// started.
						content.finish();
				}
			});
		}else {
			holder.btn_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For other users, only items whose "vip" is "0" can be exchanged; any other
					// value, including a missing key, shows the toast.
					if ("0".equals(list.get(position).get("vip"))){
						Intent intent = new Intent(content, ExchangeActivity.class);
						intent.putExtra("imgUrl",list.get(position).get("hx_commodityImg"));
						intent.putExtra("name",list.get(position).get("hx_commodityName")+"");
						intent.putExtra("number", list.get(position).get("hx_commodityMoney") + "");
						intent.putExtra("vip",list.get(position).get("vip"));
						intent.putExtra("price",list.get(position).get("hx_commodityPrice"));
						intent.putExtra("doby",list.get(position).get("hx_commodityBody"));
						intent.putExtra("url",list.get(position).get("hx_location")+"");
						content.startActivity(intent);
						content.finish();
					}else {
						Toast.makeText(content, "亲，你不是会员用户哦！",Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		return convertView;
	}

	class MyHolder {
		TextView trade_name;
		TextView credits;
		ImageView img;
		LinearLayout btn_lay;

	}
}
