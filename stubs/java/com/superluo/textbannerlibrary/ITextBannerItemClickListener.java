// Stand-in for TextBannerView (com.superluo.textbannerlibrary): a tap on the line that is showing.
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
