/*
 * Shows the image files named in the "mListOfFilePaths" extra in a swipeable pager, one page per
 * path. An optional edit button on each page opens FilterActivity for that image. When the filter
 * screen returns, the adapter is rebuilt so the pages read the files again from disk. A one-time
 * flag on the application decides whether the edit button is shown. A preview event is recorded
 * through Mixpanel.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.scan.FilterActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import java.io.File;
import java.util.ArrayList;

public class PreviewImageActivity extends BaseActivity {

    private FloatingActionButton mEditButton;
    private Toolbar toolbar;
    MyImagePagerAdapter myCustomPagerAdapter;
    ViewPager viewPager;
    private MixpanelAPI mixpanel;

    /**
     * The same list object is given to the adapter, so the adapter and the edit handlers see the
     * same paths.
     */
    private ArrayList<String> mListOfFilePaths = new ArrayList<String>();
    private boolean mHideEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view_pager);
        if (getIntent().hasExtra("mListOfFilePaths")) {

            if (mListOfFilePaths != null)
                mListOfFilePaths.clear();
            // The extra is checked for presence but not for null contents; an absent extra leaves
            // the list empty and the pager with no pages.
            mListOfFilePaths.addAll(getIntent().getExtras().getStringArrayList("mListOfFilePaths"));
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.preview);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        // The flag is read and then reset to false, so it affects only the screen opened right
        // after it was set.
        mHideEdit = TouchDoxApplication.isUsFromAlerttoPriview();
        TouchDoxApplication.setUsFromAlerttoPriview(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myCustomPagerAdapter = new MyImagePagerAdapter(this, mListOfFilePaths);
        viewPager.setAdapter(myCustomPagerAdapter);

        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

        // Records one Mixpanel event each time the screen is created.
        mixpanel.track("Document preview (P)");

    }

    private class MyImagePagerAdapter extends PagerAdapter {

        Context context;
        ArrayList<String> images = new ArrayList<String>();
        LayoutInflater layoutInflater;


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
            // Casts the page object to CoordinatorLayout, so the image_item layout must have a
            // CoordinatorLayout as its root.
            return view == ((CoordinatorLayout) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = layoutInflater.inflate(R.layout.image_item, container, false);

            //Select the image to be displayed
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // The field is overwritten by each page the pager builds, so it holds the button of
            // the most recently built page.
            mEditButton = (FloatingActionButton) itemView.findViewById(R.id.edit_image);
            if (images != null) {
                // Decodes the file at this position each time the page is built, so an image
                // changed on disk shows its new content when the page is rebuilt.
                Drawable mDrawable = Drawable.createFromPath(images.get(position));
                imageView.setImageDrawable(mDrawable);
                container.addView(itemView);
            }
            // The flag is read once when the screen is created, so every page follows the same
            // edit button visibility.
            if (mHideEdit) {
                mEditButton.setVisibility(View.GONE);

            } else {
                mEditButton.setVisibility(View.VISIBLE);
                mEditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File temp = new File(mListOfFilePaths.get(position));

                        // The original is taken to be the file with the same name in the hidden
                        // eimage_container folder, while the shown path is passed on as the
                        // modified copy.
                        File dest = new File(Environment.getExternalStorageDirectory() + File.separator + ".welravik" + File.separator + "eimage_container" + File.separator + temp.getName());

                        String originalFilePath = dest.getAbsolutePath();

                        openFilter(originalFilePath, mListOfFilePaths.get(position), null);
                    }
                });
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view. The file list is unchanged, so the page can be built again
            // from the same path.
            container.removeView((CoordinatorLayout) object);
        }
    }

    private void openFilter(String originalSelectedFilePath, String modifiedSelectedFilePath, String name) {

        Intent scanimage = new Intent(this, FilterActivity.class);
        scanimage.putExtra("path", modifiedSelectedFilePath);
        // The original path is stored on the application and also sent as the "actual_path" extra.
        TouchDoxApplication.setOriginalFilePath(originalSelectedFilePath);
        scanimage.putExtra("actual_path", originalSelectedFilePath);
        scanimage.putExtra("name", name);
        scanimage.putExtra("from_camera", false);
        // Request code 1001 ties the result back to onActivityResult.
        startActivityForResult(scanimage, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the pager for any result code, including a cancel.
        if (requestCode == 1001) {

            // reload the pager after the filter screen returns
            myCustomPagerAdapter = new MyImagePagerAdapter(this, mListOfFilePaths);
            viewPager.setAdapter(myCustomPagerAdapter);

        }
    }

}
