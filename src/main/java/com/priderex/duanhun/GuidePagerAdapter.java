/*
 * Pager adapter over three blank ImageViews created in the constructor. instantiateItem adds the
 * view for a position to the container and returns that same view as the page key.
 * isViewFromObject matches keys by identity, and destroyItem removes the view.
 */
package com.priderex.duanhun;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    private List<ImageView> views = new ArrayList<>();

    public GuidePagerAdapter(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        this.views.add(new ImageView(context));
        this.views.add(new ImageView(context));
        this.views.add(new ImageView(context));
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // Each position always reuses one view instance, so destroyItem must have removed it
        // before it is added again.
        viewGroup.addView(this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
