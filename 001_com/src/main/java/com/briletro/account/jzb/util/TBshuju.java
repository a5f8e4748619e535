/*
 * Builds the fixed expense and income category lists, each entry pairing an icon resource with a
 * label.
 */
package com.briletro.account.jzb.util;

import com.briletro.account.jzb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 记账分类，下标即账单的 hx_imgMark
 */
public class TBshuju {

    //支出
    public List<Tubiao> zhichu() {
        // Twelve entries, indexes 0 to 11; a stored mark of 3 means 购物. Reordering or inserting
        // entries changes what existing marks point to.
        List<Tubiao> list = new ArrayList<>();
        list.add(new Tubiao(R.mipmap.zc_chifan, "吃饭"));
        list.add(new Tubiao(R.mipmap.zc_jiaotong, "交通"));
        list.add(new Tubiao(R.mipmap.zc_tongxun, "通讯"));
        list.add(new Tubiao(R.mipmap.zc_gouwu, "购物"));
        list.add(new Tubiao(R.mipmap.zc_riyong, "日用"));
        list.add(new Tubiao(R.mipmap.zc_yule, "娱乐"));
        list.add(new Tubiao(R.mipmap.zc_zhufang, "住房"));
        list.add(new Tubiao(R.mipmap.zc_yiliao, "医疗"));
        list.add(new Tubiao(R.mipmap.zc_fushi, "服饰"));
        list.add(new Tubiao(R.mipmap.zc_xuexi, "学习"));
        list.add(new Tubiao(R.mipmap.zc_renqing, "人情"));
        list.add(new Tubiao(R.mipmap.zc_qita, "其他"));
        return list;
    }

    //收入
    public List<Tubiao> shouru() {
        // Seven entries, indexes 0 to 6, numbered apart from the expense list, so the same mark
        // names a different category here. Each call builds a new list.
        List<Tubiao> list = new ArrayList<>();
        list.add(new Tubiao(R.mipmap.sr_gongzi, "工资"));
        list.add(new Tubiao(R.mipmap.sr_jiangjin, "奖金"));
        list.add(new Tubiao(R.mipmap.sr_jianzhi, "兼职"));
        list.add(new Tubiao(R.mipmap.sr_licai, "理财"));
        list.add(new Tubiao(R.mipmap.sr_hongbao, "红包"));
        list.add(new Tubiao(R.mipmap.sr_baoxiao, "报销"));
        list.add(new Tubiao(R.mipmap.sr_qita, "其他"));
        return list;
    }
}
