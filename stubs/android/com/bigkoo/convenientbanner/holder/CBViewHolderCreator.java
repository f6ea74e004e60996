// Stand-in for ConvenientBanner's holder.CBViewHolderCreator (bigkoo, served by no registry):
// makes one Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
