package com.briletro.account.jzb.util;

import com.briletro.account.jzb.R;

/** The themes of the skin grid: entry 0 is the default theme, entry i (i >= 1) loads skin[i - 1] from the assets. */
public class Skin_shuManager {

    public static int[] imageUrls = {R.mipmap.skin_preview, R.mipmap.skin_preview1, R.mipmap.skin_preview3};

    public static String[] themeText = {"默认主题", "蓝色主题", "绿色主题"};

    public static String[] sizeText = {"内置", "10KB", "10KB"};

    public static String[] skin = {"skin.skin", "skin3.skin"};
}
