package com.briletro.account.jzb.util;

import android.support.v4.view.ViewPager;

/** 
 * 此接口规定了ViewPageIindicator所需要实现的方法
 */  
public interface PageIndicator extends ViewPager.OnPageChangeListener {  
  
    /**
     * viewpage 设置到view中 
     * @param viewPager
     */  
    void setViewPager(ViewPager viewPager);  
    /** 
     * 绑定对象，也设置当前页
     * @param viewPager 
     * @param currentItem 
     */  
    void setViewPager(ViewPager viewPager, int currentItem);  
  
    /** 
     * 跳转到特定的位置 
     * @param item 
     */  
    void setCurrentItem(int item);  
  
    /** 
     * 注册 viewpageindicator 状态监听。 
     * @param listener 
     */  
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);  
  
    /** 
     * 通知指示更新数据
     */  
    void notifyDataSetChanged();  
}
