/*
 * Pager adapter that inflates one image page per file path and decodes the file into a drawable
 * when the page is created. It removes the page view when the pager destroys the item. Tapping an
 * image shows a toast with its 1-based position.
 */
package com.welravik.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lansatra.welravik.R;

import java.util.ArrayList;

/**
 * Pager adapter showing images loaded from file paths
 */

public class MyImagePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;

    ArrayList<String> images = new ArrayList<>();

    public MyImagePagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is cast to LinearLayout, so the root of image_item must be a
        // LinearLayout or the cast throws.
        return (view == (LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = layoutInflater.inflate(R.layout.image_item, container, false);

        ImageView imageView = (ImageView)itemView.findViewById(R.id.imageView);
        // Decoding happens on the calling thread each time a page is created; createFromPath
        // returns null when the file can't be decoded, which leaves the image empty.
        Drawable drawable = Drawable.createFromPath(images.get(position));
        imageView.setImageDrawable(drawable);
        container.addView(itemView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is 0-based, so the first page reports 1.
                Toast.makeText(context, "you clicked image " + (position+1), Toast.LENGTH_LONG).show();
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
