/*
 * Checks the statistics screens against a fixed set of bills written straight to the local
 * database. bill() builds a Bill the way the entry screen does. homeWithBills() seeds the default
 * book across 2023 and 2024 and puts one bill in another book. texts, rows, bars and pie flatten
 * views and chart data into strings, so one assertion covers a whole screen. The tests walk the
 * flow screen with its year picker and month drill-down, the chart's series buttons, and the
 * category pies with their date range and income and spending tabs.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.util.TBshuju;
import com.briletro.account.jzb.util.Tubiao;
import com.briletro.account.jzb.util.api;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Flow statistics (AnotherBarActivity) and category statistics (Statistics with its pies). */
public class StatisticsTest extends AppTestBase {
    /** Stores a bill as WDZDActivity does: status 0 spending / 1 income, img the category's grid position. */
    private static void bill(Activity a, String book, String date, int status, int img, String money) {
        // The category is the item at position img in the spending or the income grid list, so img
        // must be a valid index there; its getS() text becomes the bill's property.
        Tubiao t = (status == 0 ? new TBshuju().zhichu() : new TBshuju().shouru()).get(img);
        Bill b = new Bill();
        b.setHx_countName(book);
        b.setHx_tel(api.getName(a));
        b.setHx_subtotal(status + "");
        b.setHx_billProperty(t.getS());
        b.setHx_billMoney(money);
        b.setHx_billDate(date);
        b.setHx_Mark(null);
        b.setHx_imgMark(img + "");
        b.setHx_sysDate(date);
        new BillTools(a).add(b);
    }

    /** A logged-in user on the home screen whose default book holds bills of two years, several months and categories. */
    private static HostActivity homeWithBills() throws Exception {
        HostActivity host = loggedIn();
        idleFor(200);
        String b = "默认账本";
        bill(host, b, "2023-11-05", 0, 0, "40");     // 吃饭
        bill(host, b, "2023-12-20", 1, 0, "1000");   // 工资
        bill(host, b, "2023-12-20", 0, 1, "15.5");   // 交通
        bill(host, b, "2024-01-10", 1, 0, "3000");   // 工资
        bill(host, b, "2024-01-10", 0, 0, "25.5");   // 吃饭
        bill(host, b, "2024-01-15", 0, 0, "14.5");   // 吃饭
        bill(host, b, "2024-03-02", 0, 3, "200");    // 购物
        bill(host, b, "2024-03-02", 1, 4, "88");     // 红包
        bill(host, b, "2024-03-28", 0, 1, "60");     // 交通
        bill(host, b, "2024-03-28", 0, 0, "30");     // 吃饭
        bill(host, "旅行", "2024-03-28", 0, 0, "999"); // another book: counts nowhere here
        return host;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The visible texts of a view, '|'-joined. */
    private static String texts(View v) {
        // Hidden or gone views add nothing, so a series turned off vanishes from the joined text;
        // a TextView is a leaf and ends the descent.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String s = "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /** Every row of a list as its texts, rows ';'-joined. */
    private static String rows(ListView list) {
        ListAdapter a = list.getAdapter();
        String s = "";
        // Each row is built fresh through getView with no convertView, so every adapter item is
        // included, not only the rows on screen.
        for (int i = 0; i < a.getCount(); i++) s += texts(a.getView(i, null, list)) + ";";
        return s;
    }

    /** Each data set of the bar chart as colour (收入 ff33cc99, 支出 ffff9933, 结余 ffcc00cc) = month index:value. */
    private static String bars(Activity a) {
        String s = "";
        for (BarDataSet set : ((BarChart) a.findViewById(R.id.chart)).getData().getDataSets()) {
            // A set is labelled by its first colour as lowercase hex, for example ff33cc99.
            s += Integer.toHexString(set.getColor(0)) + "=";
            // Zero values are skipped, so a year with bills only in January and March prints
            // indices 0 and 2 alone.
            for (Entry e : set.getYVals()) s += e.getVal() == 0 ? "" : e.getXIndex() + ":" + e.getVal() + " ";
            s += ";";
        }
        return s;
    }

    private static String pie(Activity a) {
        String s = "";
        for (Entry e : ((PieChart) a.findViewById(R.id.chart)).getData().getDataSet().getYVals()) s += e.getVal() + " ";
        // The legend rows come first, then each slice's value in data order.
        return rows((ListView) a.findViewById(R.id.pie_listview)) + s;
    }

    /** Picks the range on `time` and returns the Statistics it opens. */
    private static Statistics range(Activity from, int y1, int m1, int d1, int y2, int m2, int d2) throws Exception {
        // Months are given 1-based and converted for DatePicker, which counts from 0, so March
        // passes 2.
        time t = startFrom(from, time.class);
        ((DatePicker) t.findViewById(R.id.start_picker)).updateDate(y1, m1 - 1, d1);
        ((DatePicker) t.findViewById(R.id.end_picker)).updateDate(y2, m2 - 1, d2);
        click(root(t), R.id.time_ok);
        Statistics s = startFrom(t, Statistics.class);
        idleFor(100);
        return s;
    }

    @Test
    public void flowStatisticsLatestYearOtherYearAndMonthDays() throws Exception {
        HostActivity host = homeWithBills();
        click(root(host), R.id.layout_incom);
        AnotherBarActivity bar = startFrom(host, AnotherBarActivity.class);
        // 2024: income 3000+88, spending 25.5+14.5+200+60+30
        assertEquals("2024|3088.0|330.0|2758", text(root(bar), R.id.year) + "|" + text(root(bar), R.id.m_income)
                + "|" + text(root(bar), R.id.m_expend) + "|" + text(root(bar), R.id.m_surplus));
        // Only months with bills appear; each row reads month, income, spending, sign and the
        // balance without its sign, for example March 88 - 290 gives "- " and 202.0.
        assertEquals("01月|3000.0|40.0|+ |2960.0|;03月|88.0|290.0|- |202.0|;", rows((ListView) bar.findViewById(R.id.m_listview)));
        // Bar x indices are zero-based months, so January is 0 and March is 2.
        assertEquals("ff33cc99=0:3000.0 2:88.0 ;ffff9933=0:40.0 2:290.0 ;ffcc00cc=0:2960.0 2:202.0 ;", bars(bar));

        click(root(bar), R.id.selectYear);
        // The year picker is started for a result; the test builds it from that intent and feeds
        // its result back to the flow screen by hand.
        Intent pick = shadowOf(bar).getNextStartedActivityForResult().intent;
        SelectYearActivity years = start(SelectYearActivity.class, pick);
        ListView yearList = (ListView) years.findViewById(R.id.year_listview);
        // Years are listed newest first, so position 1 is 2023.
        assertEquals("2024|;2023|;", rows(yearList));
        yearList.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(years).getResultCode());
        shadowOf(bar).receiveResult(pick, Activity.RESULT_OK, shadowOf(years).getResultIntent());
        // 2023: income 1000, spending 40+15.5
        assertEquals("2023|1000.0|55.5|944.5", text(root(bar), R.id.year) + "|" + text(root(bar), R.id.m_income)
                + "|" + text(root(bar), R.id.m_expend) + "|" + text(root(bar), R.id.m_surplus));
        ListView months = (ListView) bar.findViewById(R.id.m_listview);
        assertEquals("11月|0.0|40.0|- |40.0|;12月|1000.0|15.5|+ |984.5|;", rows(months));
        // November and December are indices 10 and 11; the income set has no November entry
        // because that value is 0.
        assertEquals("ff33cc99=11:1000.0 ;ffff9933=10:40.0 11:15.5 ;ffcc00cc=10:40.0 11:984.5 ;", bars(bar));

        // Position 1 is the December row, which opens that month's days.
        months.performItemClick(null, 1, 1);
        OptionyearActivity days = startFrom(bar, OptionyearActivity.class);
        assertEquals("2023年12月", text(root(days), R.id.topTitle));
        ExpandableListView ex = (ExpandableListView) days.findViewById(R.id.year_expandableListView);
        ExpandableListAdapter a = ex.getExpandableListAdapter();
        assertEquals(1, a.getGroupCount());
        // The one day group sums both bills, and each child row shows a category with its amount
        // as stored, 1000 without a decimal.
        assertEquals("2023-12-20|收入 : 1000.0|支出 : 15.5|工资|1000|交通|15.5|", texts(a.getGroupView(0, true, null, ex))
                + texts(a.getChildView(0, 0, false, null, ex)) + texts(a.getChildView(0, 1, true, null, ex)));
    }

    @Test
    public void chartButtonsHideTheirSeriesAndKeepOneShown() throws Exception {
        HostActivity host = homeWithBills();
        click(root(host), R.id.lay_zhichu1);
        AnotherBarActivity bar = startFrom(host, AnotherBarActivity.class);
        View r = root(bar);
        // Each button toggles its series; once only the balance is left its button is disabled, so
        // one series always stays drawn.
        click(r, R.id.m_income_btn);
        assertEquals("ffff9933=0:40.0 2:290.0 ;ffcc00cc=0:2960.0 2:202.0 ;", bars(bar));
        click(r, R.id.m_expend_btn);
        assertEquals("ffcc00cc=0:2960.0 2:202.0 ;", bars(bar));
        assertFalse(r.findViewById(R.id.m_surplus_btn).isEnabled());
        click(r, R.id.m_income_btn);
        assertEquals("ff33cc99=0:3000.0 2:88.0 ;ffcc00cc=0:2960.0 2:202.0 ;", bars(bar));
        assertTrue(r.findViewById(R.id.m_surplus_btn).isEnabled());
    }

    @Test
    public void categoryStatisticsPiesAndDateRange() throws Exception {
        HostActivity host = homeWithBills();
        click(root(host), R.id.lay_chart);
        Statistics st = startFrom(host, Statistics.class);
        idleFor(100);
        // the latest day, 2024-03-28: 交通 60, 吃饭 30 of 90
        assertEquals("2024-03-28", text(root(st), R.id.pie_start_time));
        assertEquals("2024-03-28", text(root(st), R.id.pie_end_time));
        // Each percentage is a slice over the day's total: 60 / 90 = 66.67%, 30 / 90 = 33.33%.
        assertEquals("交通|66.67%|60|;吃饭|33.33%|30|;60.0 30.0 ", pie(st));

        click(root(st), R.id.piebutton);
        // The date button finishes the pie screen; range() then starts the picker from it.
        assertTrue(st.isFinishing());
        st = range(st, 2024, 1, 1, 2024, 3, 31);
        // spending 2024-01..03: 吃饭 25.5+14.5+30, 购物 200, 交通 60 of 330
        assertEquals("2024-01-01", text(root(st), R.id.pie_start_time));
        assertEquals("2024-03-31", text(root(st), R.id.pie_end_time));
        // 70 / 330 = 21.21%, 200 / 330 = 60.61%, 60 / 330 = 18.18%.
        assertEquals("吃饭|21.21%|70.0|;购物|60.61%|200|;交通|18.18%|60|;70.0 200.0 60.0 ", pie(st));

        click(root(st), R.id.tab_income);
        idleFor(100);
        // income 2024-01..03: 工资 3000, 红包 88 of 3088
        assertEquals("工资|97.15%|3000|;红包|2.85%|88|;3000.0 88.0 ", pie(st));

        click(root(st), R.id.piebutton);
        st = range(st, 2023, 12, 20, 2024, 1, 10);
        // the income tab again; both ends are inclusive: 工资 1000 + 3000
        assertEquals("工资|100%|4000|;4000.0 ", pie(st));
        click(root(st), R.id.tab_expend);
        idleFor(100);
        // 交通 15.5, 吃饭 25.5 of 41
        assertEquals("交通|37.8%|15.5|;吃饭|62.2%|25.5|;15.5 25.5 ", pie(st));
    }

    @Test
    public void emptyBookAndEmptyRangeSayNoData() throws Exception {
        HostActivity host = loggedIn();
        idleFor(200);
        // Year and today come from the real clock, because an empty book falls back to the current
        // date.
        String year = new SimpleDateFormat("yyyy").format(new Date());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        click(root(host), R.id.layout_incom);
        AnotherBarActivity bar = startFrom(host, AnotherBarActivity.class);
        waitForToast("暂无数据");
        assertEquals(year, text(root(bar), R.id.year));
        assertEquals(0, ((ListView) bar.findViewById(R.id.m_listview)).getCount());

        // A single income bill leaves the book with no spending at all.
        bill(host, "默认账本", "2024-03-02", 1, 4, "88");
        click(root(host), R.id.lay_chart);
        Statistics st = startFrom(host, Statistics.class);
        idleFor(100);
        assertEquals(today, text(root(st), R.id.pie_start_time)); // the latest day has no spending
        click(root(st), R.id.tab_income);
        idleFor(100);
        assertEquals("红包|100%|88|;88.0 ", pie(st));
        click(root(st), R.id.piebutton);
        // A 2023 range holds none of the bills, so the legend list is empty while the end field
        // still reads today.
        st = range(st, 2023, 1, 1, 2023, 12, 31);
        assertEquals(today, text(root(st), R.id.pie_end_time));
        assertEquals(0, ((ListView) st.findViewById(R.id.pie_listview)).getCount());
    }
}
