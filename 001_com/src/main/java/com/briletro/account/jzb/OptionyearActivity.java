/*
 * Screen that shows the bills of one account book for one month, grouped by day. The title extra
 * is cut into a month key, and http1 keeps the stored date strings that contain that key. For each
 * of those dates it reads income and expense totals and the date's bills from BillTools, then
 * builds a Result group holding its bill items. The inner adapter shows each group with its totals
 * and each bill with an icon, amount and note; all groups start expanded and cannot be collapsed.
 */
package com.briletro.account.jzb;

import account.huancheng.com.library.solid.skinlibrary.base.SkinBaseActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briletro.account.jzb.Adapter.OptionAdapter;
import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.bean.login.home_zhu.Result;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.util.TBshuju;
import com.briletro.account.jzb.util.Tubiao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class  OptionyearActivity extends SkinBaseActivity {
	private List<Map<String, Object>> mAppList;
	ListView Option_list;
	OptionAdapter mAdapter;
	ExpandableListView expandableListView;
	MyExpandableListView myexpandablelistview;
	List<com.briletro.account.jzb.bean.login.home_zhu.List> list = null;
	List<Result> results;
	private BillTools billTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_year);
		initview();

	}

	private void initview() {
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		String title = getIntent().getStringExtra("title");
		topTitle.setText("" + title);
		// The title must hold 年 followed by 月, otherwise substring throws; text "Y年M月" becomes
		// "Y-M", with the month left as written, no padding.
		String time = title.substring(0, title.indexOf("年")) + "-" + title.substring(title.indexOf("年") + 1, title.indexOf("月"));
		expandableListView = (ExpandableListView) findViewById(R.id.year_expandableListView);
		expandableListView.setGroupIndicator(null);
		http1(getIntent().getStringExtra("countName"), time);
	}

	public void http1(String countName, String time) {

		billTools = new BillTools(this);
		results = new ArrayList<Result>();
		// The book's date strings, used below as group dates.
		List<String> totalBookList = billTools.findAll(countName);
		// With nothing stored the list gets no adapter and stays empty.
		if (totalBookList == null || "null".equals(totalBookList) || totalBookList.isEmpty()) {
			return;
		}
		List<String> newBookList = new LinkedList<String>();
		for (int i = 0; i < totalBookList.size(); i++) {
			// Plain substring matching: the month key must appear in the stored date exactly as
			// built above.
			if (totalBookList.get(i).contains(time)) {
				newBookList.add(totalBookList.get(i));
			}
		}
		if (newBookList != null && !"null".equals(newBookList) && !newBookList.isEmpty()) {
			for (int j = 0; j < newBookList.size(); j++) {
				Result mdalei = new Result();
				// Argument "1" gives the value stored as income and "0" the value stored as
				// expenses for that date.
				BigDecimal cat_income = new BigDecimal(billTools.findAllMoney("1", countName, newBookList.get(j)));
				cat_income.setScale(2, BigDecimal.ROUND_HALF_UP);
				BigDecimal cat_draw = new BigDecimal(billTools.findAllMoney("0", countName, newBookList.get(j)));
				cat_draw.setScale(2, BigDecimal.ROUND_HALF_UP);
				mdalei.setDate(newBookList.get(j));
				mdalei.setIncome(cat_income);
				mdalei.setDraw(cat_draw);
				List<Bill> billList = null;
				billList = billTools.findAllBill(countName, newBookList.get(j));
				// A null bill list ends the whole method, so no group built so far reaches the
				// adapter.
				if (billList == null || "null".equals(billList)) {
					return;
				} else {
					// A fresh item list for each date; the field ends up pointing at the last
					// group's list.
					list = new ArrayList<com.briletro.account.jzb.bean.login.home_zhu.List>();
					for (int i = 0; i < billList.size(); i++) {
						com.briletro.account.jzb.bean.login.home_zhu.List mxiaolei = new com.briletro.account.jzb.bean.login.home_zhu.List();
						mxiaolei.setBillproperty(billList.get(i).getHx_billProperty());
						mxiaolei.setSubtatal(billList.get(i).getHx_subtotal());
						BigDecimal money = new BigDecimal(billList.get(i).getHx_billMoney());
						money.setScale(2, BigDecimal.ROUND_HALF_UP);
						mxiaolei.setMoney(money);
						mxiaolei.setBillmark(billList.get(i).getHx_Mark());
						// The stored id must be numeric text, or parseInt throws.
						mxiaolei.setId(Integer.parseInt(billList.get(i).getId()));
						mxiaolei.setImgMark(billList.get(i).getHx_imgMark());
						list.add(mxiaolei);
					}
					mdalei.setList(list);
					results.add(mdalei);
				}
			}
		}
		if (!results.isEmpty()) {
			myexpandablelistview = new MyExpandableListView(this, results);
			expandableListView.setAdapter(myexpandablelistview);
			// Every group is expanded, and the group click listener returns true to consume the
			// click, so none can be collapsed.
			for (int i = 0; i < results.size(); i++) {
				expandableListView.expandGroup(i);
			}
			expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					return true;
				}
			});
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes when the back id is clicked; other ids are ignored.
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Adapter over the Result groups, each group's children being its bill list; ids are plain
	 * positions, so they are not stable.
	 */
	class MyExpandableListView extends BaseExpandableListAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		private List<Result> results;

		public MyExpandableListView(Activity activity, List<Result> results) {
			this.mContext = activity;
			this.results = results;
			this.mInflater = LayoutInflater.from(activity);
		}

		public int getGroupCount() {
			return results.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The child count comes from the group's own item list.
			Result result = results.get(groupPosition);
			List<com.briletro.account.jzb.bean.login.home_zhu.List> list = result.getList();
			return list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return results.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			Result result = results.get(groupPosition);
			List<com.briletro.account.jzb.bean.login.home_zhu.List> list = result.getList();
			return list.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			// View holders cached in the tag save repeated findViewById calls on recycled rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_item, null);
				holder = new GroupViewHolder();
				holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
				holder.lay_income = (TextView) convertView.findViewById(R.id.lay_income);
				holder.lay_draw = (TextView) convertView.findViewById(R.id.lay_draw);
				holder.lay_zong = (LinearLayout) convertView.findViewById(R.id.lay_zong);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			Result it = results.get(groupPosition);
			// A date of the text "null" shows only the empty-state background, and its totals are
			// not written.
			if (it.getDate().equals("null")) {
				holder.lay_zong.setBackgroundResource(R.mipmap.zhu_kong);
			} else {
				holder.tv_group.setText(it.getDate());

				// The check is on the printed text, so only a total that prints exactly as 0.0
				// hides the line; other zero forms such as 0 or 0.00 stay visible.
				if (String.valueOf(it.getIncome()).equals("0.0")) {
					holder.lay_income.setVisibility(View.GONE);
				} else {
					holder.lay_income.setVisibility(View.VISIBLE);
					holder.lay_income.setText("收入 : " + String.valueOf(it.getIncome()));
				}
				if (String.valueOf(it.getDraw()).equals("0.0")) {
					holder.lay_draw.setVisibility(View.GONE);
				} else {
					holder.lay_draw.setVisibility(View.VISIBLE);
					holder.lay_draw.setText("支出 : " + String.valueOf(it.getDraw()));
				}
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.layout_item1, null);
				holder = new ChildViewHolder();
				holder.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
				holder.lay_money = (TextView) convertView.findViewById(R.id.lay_money);
				holder.lay_mark = (TextView) convertView.findViewById(R.id.lay_mark);
				holder.item1_lay = (LinearLayout) convertView.findViewById(R.id.item1_lay);
				holder.iv_child = (ImageView) convertView.findViewById(R.id.iv_child);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			com.briletro.account.jzb.bean.login.home_zhu.List list = results.get(groupPosition).getList().get(childPosition);
			holder.tv_child.setText(list.getBillproperty());
			holder.lay_money.setText(String.valueOf(list.getMoney()));

			// A subtotal of "1" selects the income icon set and style color; anything else uses
			// expense icons and black.
			if (list.getSubtatal().equals("1")) {

				String tu = list.getImgMark();
				// An empty or missing image mark falls back to the set's first icon; a non-numeric
				// mark makes parseInt throw.
				if (tu == null || "".equals(tu)) {
					holder.iv_child.setImageResource(new TBshuju().shouru().get(0).getI());
				} else {
					holder.iv_child.setImageResource(new TBshuju().shouru().get(Integer.parseInt(list.getImgMark())).getI());
				}
				// dynamicAddView registers the text color with the skin base activity so it
				// follows skin changes.
				dynamicAddView(holder.lay_money, "textColor", R.color.style);

			} else {

				String tu = list.getImgMark();
				if (tu == null || "".equals(tu)) {
					holder.iv_child.setImageResource(new TBshuju().zhichu().get(0).getI());
				} else {
					holder.iv_child.setImageResource(new TBshuju().zhichu().get(Integer.parseInt(list.getImgMark())).getI());
				}
				dynamicAddView(holder.lay_money, "textColor", R.color.black);
			}

			// The note is hidden when it is the text "null", not when it is a null reference.
			if (list.getBillmark().equals("null")) {
				holder.lay_mark.setVisibility(View.GONE);
			} else {
				holder.lay_mark.setVisibility(View.VISIBLE);
				holder.lay_mark.setText(list.getBillmark());
			}
			return convertView;
		}




		private class GroupViewHolder {
			TextView tv_group;
			TextView lay_income;
			TextView lay_draw;
			LinearLayout lay_zong;

		}

		private class ChildViewHolder {
			TextView tv_child;
			TextView lay_money;
			TextView lay_mark;
			LinearLayout item1_lay;
			ImageView iv_child;
		}
	}
}
