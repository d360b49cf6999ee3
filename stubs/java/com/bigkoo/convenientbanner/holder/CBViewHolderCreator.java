// A small stand-in for the banner library's CBViewHolderCreator (not served by any registry),
// written from the app's calls only.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page.
 */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
