// Stand-in for ConvenientBanner's listener.OnItemClickListener (bigkoo, served by no registry).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
