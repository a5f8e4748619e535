/*
 * Draws an expense pie chart and a per-category list for one account book over a date range.
 * initview binds the views, reads the optional start_time and end_time arguments, takes the book
 * name from the hosting Statistics activity and calls http. http reads bills through BillTools,
 * merges them by category and computes each category's share of the total. It then fills
 * PieAdapter and the chart, or falls back to showDefault when nothing is found. Tapping the date
 * box hands control to another activity and closes this one.
 */
package com.briletro.account.jzb.frament;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;
import com.briletro.account.jzb.Adapter.PieAdapter;
import com.briletro.account.jzb.R;
import com.briletro.account.jzb.Statistics;
import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.bean.login.chart.AllData;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Expendfragment extends Fragment implements View.OnClickListener{
	private View view; // 总布局
	private TextView pie_start_time;//时间控件
	private TextView pie_end_time;//时间控件
	/**
	 * Both stay null unless the arguments bundle carries them; a null start_time makes http use
	 * the book's latest date instead.
	 */
	String start_time;
	String end_time;
	String name;//用户名
	String toke;//token
	private PieChart pieChart;
	private ListView pie_listview;//支出/收入分类列表
	private PieAdapter pieAdapter;//支出/收入分类列表适配器
	/**
	 * Total expense used as the divisor for every category share; it is assigned only when the
	 * total query returns a non-empty string.
	 */
	BigDecimal zhichu_big;//支出总额
	String countName;//轻账本名称
	private BillTools billTools;//数据库控制类
	private LinearLayout piebutton;//时间控件框
	/**
	 * Expense bills for the chosen range; the merge step in http changes the money of some of
	 * these Bill objects in place.
	 */
	List<Bill> billList;//支出集合

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.piechart,container,false);
		initview();
		return view;

	}
	private void initview(){
		// Token and username are read into fields but not sent anywhere by the code in this class.
		toke=SharedXmlUtil.getInstance(getActivity()).read(key.TOKEN, null);
		name = SharedXmlUtil.getInstance(getActivity()).read(key.USERNAME, null);
		piebutton=(LinearLayout) view.findViewById(R.id.piebutton);
		piebutton.setOnClickListener(this);
		pie_start_time=(TextView) view.findViewById(R.id.pie_start_time);
		pie_end_time=(TextView) view.findViewById(R.id.pie_end_time);
		pie_listview=(ListView) view.findViewById(R.id.pie_listview);
		pieChart=(PieChart)view.findViewById(R.id.chart);
		pieChart.setHoleRadius(50f);  //半径
		pieChart.setTransparentCircleRadius(54f); //半透明圆半径
		pieChart.setDescription("");// 饼状图描述
		pieChart.setDrawYValues(false);// 是否绘制显示数据
		pieChart.setDrawXValues(false);// 是否绘制饼图的Title
		pieChart.setDrawCenterText(true);// 是否绘制中间的文字
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationEnabled(true);// 可以手动旋转
		pieChart.setUsePercentValues(false);// 是否显示成百分比
		Bundle bundle1 = getArguments();//从activity传过来的Bundle
		// getArguments is null when the fragment was created without a bundle; the date fields
		// then keep their previous values.
		if (bundle1 ==null) {
			System.out.println("ggggggggggggg");
		}else{
			System.out.println("ttttttttttt");
			start_time = bundle1.getString("start_time");
			end_time = bundle1.getString("end_time");
		}
		// The cast requires this fragment to be hosted by Statistics, which supplies the current
		// book name.
		countName=((Statistics)getActivity()).getmTitle();
		http(countName);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initview runs here as well as from onCreateView, so the first display queries the
		// database twice, and every return to this fragment re-reads the data and redraws the
		// chart.
		initview();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.piebutton:
				Intent intent=new Intent();
				// The target activity is named by its class string; biaoji "1" and countName go
				// along as extras, and the host is finished so back navigation does not return to
				// it.
				intent.setClassName(getActivity(),"com.briletro.account.jzb.time");
				intent.putExtra("biaoji","1");
				intent.putExtra("countName",countName);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_open, 0);
				getActivity().finish();
				break;
		}
	}
	private void http(String countName){
		// A new BillTools is created on every refresh.
		billTools = new BillTools(getActivity());
		//数据库传参countName轻账本名字
		List<String> totalBookList =  billTools.findAll(countName);//查询条数
		//用返回的查询条数判断有没有数据
		if ((totalBookList !=null && !"null".equals(totalBookList) && !totalBookList.isEmpty())) {
			//得到当前轻账本作为一个条件的最晚一条数据的日期
			String Latelydate = totalBookList.get(0);
			//判断日期数据对否
			if (Latelydate !=null && !"null".equals(Latelydate)) {
				// The book's latest date becomes both the start and the end of the range, so the
				// default view covers that single day.
				String yearTxt=Latelydate;
				//判断是否从时间选择界面传过来过数据
				if (start_time==null) {
					//赋值给时间控件
					pie_start_time.setText(yearTxt);
					pie_end_time.setText(yearTxt);
					//数据库传参countName轻账本名字yearTxt，yearTxt最晚天日期
					billList = billTools.findAlltimeBill(countName, yearTxt , yearTxt , "0");//0支出1收入
					//根据yearTxt获得当前日月的支出总额
					String zhichu = billTools.findstartBill(countName, "0" ,yearTxt , yearTxt);//0支出1收入
					//判断zhichu是否有数据
					if (zhichu !=null && !"null".equals(zhichu) && !zhichu.isEmpty()) {
						//获取支出总额
						zhichu_big = new BigDecimal(zhichu);
						zhichu_big.setScale(2,BigDecimal.ROUND_HALF_UP);
					}else{
						//显示当前轻账本的默认饼状图
						showDefault();
					}
				//从时间选择界面传过来过数据
				}else {
					//赋值给时间控件
					pie_start_time.setText(start_time);
					// Uses the range chosen elsewhere and passed in through the arguments bundle.
					pie_end_time.setText(end_time);
					//数据库传参countName轻账本名字start_time开始日期，end_time条件结束时间，获得需要显示的支出数据
					billList = billTools.findAlltimeBill(countName, start_time , end_time , "0");//0支出1收入
					//获得支出总额
					String zhichu = billTools.findstartBill(countName, "0" ,start_time , end_time);//0支出1收入
					//判断zhichu是否有数据
					if (zhichu !=null && !"null".equals(zhichu) && !zhichu.isEmpty()) {
						//获取支出总额
						zhichu_big = new BigDecimal(zhichu);
						zhichu_big.setScale(2,BigDecimal.ROUND_HALF_UP);
					}else{
						//显示当前轻账本的默认饼状图
						showDefault();
					}
				}
				//判断需要显示的数据对否
				if (billList !=null && !"null".equals(billList) && !billList.isEmpty()) {
					//新建obj数据集合，包含数据库billproperty分类名称，money当前分类总消费，hundred占总消费的百分比，imgMark当前分类位置
					ArrayList<AllData> resultList=new ArrayList<AllData>();
					//定一个Bill集合
					List<Bill> billList1 =new ArrayList<Bill>();
					// One index variable is shared by the three loops that follow.
					int i;
					//获取支出数据中的billproperty，将结果赋值集合
					for (i = 0; i < billList.size(); i++){
						// Groups bills by category: for bills food 10, taxi 5 and food 2.5,
						// billList1 ends with food 12.5 and taxi 5, in order of first appearance.
						String billProperty=billList.get(i).getHx_billProperty();
						String imgMark=billList.get(i).getHx_imgMark();
						BigDecimal billMoney =new BigDecimal(billList.get(i).getHx_billMoney());
						int flag =0;
						for (int j = 0; j < billList1.size(); j++) {
							//得到billList，与需要显示的数据库分类集合中的作比较
							String billProperty1=billList1.get(j).getHx_billProperty();
							BigDecimal billMoney1 =new BigDecimal(billList1.get(j).getHx_billMoney());
							String imgMark1=billList1.get(j).getHx_imgMark();
							//比较
							if (billProperty.equals(billProperty1)) {
								//获得结果
								BigDecimal billMoney2=billMoney1.add(billMoney);
								//将结果赋值给集合与
								billList1.get(j).setHx_billMoney(""+billMoney2);
								// Marks the category as already present. billList1 holds the same
								// Bill objects as billList, so adding to a row here also changes
								// that bill in billList.
								flag = 1;
							}

						}
						if (flag==0) {
							// The first bill seen for a category becomes that category's row.
							billList1.add(billList.get(i));
						}
					}
					for (i=0; i < billList1.size(); i++) {
						AllData allData =new AllData();
						allData.setBillproperty(billList1.get(i).getHx_billProperty());
						BigDecimal money=new BigDecimal(billList1.get(i).getHx_billMoney());
						money.setScale(2,BigDecimal.ROUND_HALF_UP);
						allData.setMoney(money);
						// The share is rounded to 4 decimals and formatted as a percent with up to
						// 2 fractional digits; for example, 1 out of a total of 3 gives 0.3333,
						// shown as 33.33%.
						BigDecimal r= money.divide(zhichu_big, 4, BigDecimal.ROUND_HALF_EVEN).setScale(4,BigDecimal.ROUND_HALF_UP);
						// The percent format follows the device's default locale.
						NumberFormat percent=NumberFormat.getPercentInstance();
						percent.setMaximumFractionDigits(2);
						allData.setHundred(percent.format(r.doubleValue()));
						allData.setImgMark(billList1.get(i).getHx_imgMark());
						resultList.add(allData);
					}
					pieAdapter=new PieAdapter(getActivity(), resultList,"0");
					//赋值给适配器
					pie_listview.setAdapter(pieAdapter);
					//中间文字显示当前轻账本支出总额
					pieChart.setCenterText(""+zhichu_big);
					//设置饼状图中心文字控制
					pieChart.setCenterTextSize(18);
					ArrayList<Entry> ylist = new ArrayList<Entry>();// y轴数据集合
					ArrayList<String> xlist = new ArrayList<String>();// x轴数据集合
					ArrayList<Integer> colors = new ArrayList<Integer>();
					//数据放進集合
					for (i = 0 ; i < resultList.size(); i++) {
						AllData allDataJsonObject =resultList.get(i);
						// Entry x index i matches position i in xlist, which ties each slice to
						// its category label.
						ylist.add(new Entry(
								Float.parseFloat(""+allDataJsonObject.getMoney()), i));
						xlist.add(allDataJsonObject.getBillproperty());
						///根据分类的位置设置分类颜色
						String imgMark=allDataJsonObject.getImgMark();
						// Colors are chosen by imgMark values "0" to "11"; any other value adds no
						// color for that slice.
						if ("0".equals(imgMark)) {
							colors.add(Color.rgb(175, 179, 65));
						}else if ("1".equals(imgMark)) {
							colors.add(Color.rgb(129, 172, 169));
						}else if ("2".equals(imgMark)) {
							colors.add(Color.rgb(158, 120, 102));
						}else if ("3".equals(imgMark)) {
							colors.add(Color.rgb(107, 131, 183));
						}else if ("4".equals(imgMark)) {
							colors.add(Color.rgb(142, 188, 223));
						}else if ("5".equals(imgMark)) {
							colors.add(Color.rgb(235, 138, 190));
						}else if ("6".equals(imgMark)) {
							colors.add(Color.rgb(237, 146, 65));
						}else if ("7".equals(imgMark)) {
							colors.add(Color.rgb(209, 185, 93));
						}else if ("8".equals(imgMark)) {
							colors.add(Color.rgb(144, 105, 181));
						}else if ("9".equals(imgMark)) {
							colors.add(Color.rgb(255, 127, 0));
						}else if ("10".equals(imgMark)) {
							colors.add(Color.rgb(136, 145, 116));
						}else if ("11".equals(imgMark)) {
							colors.add(Color.rgb(191, 178, 190));
						}
					}
					//pieDataSet 饼图Data部分，
					PieDataSet set1 = new PieDataSet(ylist, "");
					set1.setSliceSpace(1f); //设置个饼状图之间的距离
					// 饼图颜色
					colors.add(ColorTemplate.getHoloBlue());
					// HoloBlue is appended after the category colors, so the list has one more
					// color than there are categories with a known imgMark.
					set1.setColors(colors);
					PieData data = new PieData(xlist, set1);
					pieChart.setData(data);
					// 清除高亮
					pieChart.highlightValues(null);
					// 更新绘制
					pieChart.invalidate();
					// Animates both axes for 1500 ms after the new data is set.
					pieChart.animateXY(1500,1500);
					Legend le = pieChart.getLegend();//设置属性说明
					le.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
					le.setXEntrySpace(5f);
					le.setYEntrySpace(7f);
				}else{
					// There are records but none fall in the range, so both date boxes show
					// today's date as yyyy-MM-dd.
					SimpleDateFormat 	formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date curDate = new Date(System.currentTimeMillis());
					pie_start_time.setText(formatter.format(curDate));
					pie_end_time.setText(formatter.format(curDate));
					//显示当前轻账本的默认饼状图
					showDefault();
					Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			// The book has no records at all; the same today-date display and empty chart are
			// used.
			SimpleDateFormat 	formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());
			pie_start_time.setText(formatter.format(curDate));
			pie_end_time.setText(formatter.format(curDate));
			//显示当前轻账本的默认饼状图
			showDefault();
			Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
		}
	}
	//展示空饼状图
	public void showDefault() {
		// Draws a single grey slice of value 1, so the ring appears whole with a placeholder text
		// in the centre.
		pieChart.setCenterText("暂无数据");
		pieChart.setCenterTextSize(18);
		ArrayList<Entry> ylist = new ArrayList<Entry>();// y轴数据集合
		ylist.add(new Entry(1, 0));
		// x轴标签集合
		ArrayList<String> xlist = new ArrayList<String>();
		xlist.add("");
		PieDataSet set1 = new PieDataSet(ylist, "");
		set1.setSliceSpace(1f); //设置个饼状图之间的距离
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(Color.rgb(238, 238, 238));
		// 饼图颜色
		colors.add(ColorTemplate.getHoloBlue());
		set1.setColors(colors);
		PieData data = new PieData(xlist, set1);
		pieChart.setData(data);
		// The legend is hidden because the single placeholder slice has an empty label.
		pieChart.setDrawLegend(false);
		// 清除高亮
		pieChart.highlightValues(null);
		// 更新绘制
		pieChart.invalidate();
		pieChart.animateXY(1500,1500);
	}


}
