package com.superluo.textbannerlibrary;

/**
 * Stand-in for the TextBannerView library, which no registry serves: a tap on a banner item.
 */
public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
