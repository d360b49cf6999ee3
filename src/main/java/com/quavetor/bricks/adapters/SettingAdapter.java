/*
 * Serves a list of ready-built Views as ViewPager pages, with no inflation of its own.
 * instantiateItem adds the page's View to the container and returns that same View as the page
 * key. destroyItem removes it, and isViewFromObject matches by identity.
 */
package com.quavetor.bricks.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SettingAdapter extends PagerAdapter {

    private Context context;
    private List<View> datas;

    public SettingAdapter(Context context, List<View> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A View can have only one parent, so each list entry must be detached when its page is
        // created; otherwise addView throws IllegalStateException.
        container.addView(datas.get(position));
        return datas.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }
}
