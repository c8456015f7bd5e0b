/*
 * Supplies the pager with one page view per drawable image, 626 in all. On the first page request,
 * loadImages looks up every image's resource ID by name and caches it. instantiateItem then
 * inflates a layout, sets that page's image mirrored around Y and adds it to the container.
 * destroyItem removes the view again.
 */
package com.example.zzeezz.quran14;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomSwipeAdapter extends PagerAdapter {
    boolean picsLoaded = false;
    /**
     * Index i holds the resource ID of drawable "p" followed by i + 1, so index 0 maps to p1 and
     * index 625 to p626; getIdentifier gives 0 for a name it cannot find.
     */
    private int[] image_resources = new int[626];
    private Context ctx;
    private LayoutInflater layoutInflater;

    public CustomSwipeAdapter(Context ctx) {
        this.ctx = ctx;

    }

    public void loadImages(){
        for (int i = 0; i <= 625; i++) {
            String tmp = "p" + Integer.toString(i+1);
            int resID = ctx.getResources().getIdentifier(tmp, "drawable", ctx.getPackageName());
            image_resources[i] = resID; }
        picsLoaded = true;
    }
    @Override
    public int getCount() {
        return image_resources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (LinearLayout)object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            if (!picsLoaded) {loadImages();}
            layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View item_view = layoutInflater.inflate(R.layout.swipe_layout, container, false);
            ImageView imageView = (ImageView) item_view.findViewById(R.id.image_view);
            imageView.setImageResource(image_resources[position]);
            // Mirrors the image back, since MainActivity rotates the whole pager 180° around Y.
            imageView.setRotationY(180);
            container.addView(item_view);

            return item_view;
        }
        catch (Exception e){
            return null;
        }
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
