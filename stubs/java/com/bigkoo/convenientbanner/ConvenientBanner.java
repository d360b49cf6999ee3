// A small stand-in for the banner library's ConvenientBanner (not served by any registry),
// written from the app's calls only: a ViewPager with one page per item and a row of dots.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每个数据一页，页面由CBViewHolderCreator给出的Holder创建并填充，下方一行圆点指示当前页
 */
public class ConvenientBanner<T> extends FrameLayout {

    /**
     * 圆点行的位置
     */
    public enum PageIndicatorAlign {
        /**
         * Only centred dots are offered here; the library's enum also has left- and right-aligned
         * choices.
         */
        CENTER_HORIZONTAL
    }

    private ViewPager viewPager;
    private LinearLayout indicatorRow;
    private List<T> datas = new ArrayList<>();
    private int[] indicatorIds;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        rowParams.bottomMargin = dp(8);
        addView(indicatorRow, rowParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFocusedDot(position);
            }
        });
    }

    public ConvenientBanner<T> setPages(final CBViewHolderCreator holderCreator, List<T> datas) {
        this.datas = datas;
        // Pages stop at the first and last item, unlike the library's banner, which by default
        // loops so swiping past the last page comes back to the first.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ConvenientBanner.this.datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Holder<T> holder = holderCreator.createHolder();
                View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, ConvenientBanner.this.datas.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildDots();
        return this;
    }

    /**
     * @param ids {未选中圆点, 当前页圆点}
     */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams rowParams = (LayoutParams) indicatorRow.getLayoutParams();
        switch (align) {
            case CENTER_HORIZONTAL:
                rowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        indicatorRow.setLayoutParams(rowParams);
        return this;
    }

    private void buildDots() {
        indicatorRow.removeAllViews();
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            indicatorRow.addView(dot);
        }
        showFocusedDot(viewPager.getCurrentItem());
    }

    private void showFocusedDot(int position) {
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < indicatorRow.getChildCount(); i++) {
            ((ImageView) indicatorRow.getChildAt(i)).setImageResource(i == position ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
