package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.welravik.R;

import java.util.ArrayList;

public class ShareDoxContainerActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar toolbar;
    private MyAdapterClass mAdapter;

    //Create lists for the data
    private ArrayList<MixedDto> sharedoxUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dox_container);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setTitle(getResources().getString(R.string.common_room));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // An empty list is created first so the adapter never receives null when the application
        // holds no shared entries.
        sharedoxUserName = new ArrayList<MixedDto>();

        if(TouchDoxApplication.getSharedoxUserName()!= null && TouchDoxApplication.getSharedoxUserName().size()>0){
            // Uses the application's list directly, so adapter add and remove calls change that
            // shared list.
            sharedoxUserName=TouchDoxApplication.getSharedoxUserName();
        }

        // specify an adapter
        mAdapter = new MyAdapterClass(sharedoxUserName);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Lists the shared folders in the common room, one row per entry.
     */
    private class MyAdapterClass extends RecyclerView.Adapter<MyAdapterClass.ViewHolder> {
        private final ArrayList<MixedDto> mDataset;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTShareFolder;
            private TextView mTShareFolderDocNum;
            private ImageView ivPrivacy;
            private View ibModifyOption;

            public ViewHolder(View v) {
                super(v);

                ivPrivacy=(ImageView)v.findViewById(R.id.iv_privacy_enable_disable);
                mTShareFolder = (TextView) v.findViewById(R.id.tv_name);
                mTShareFolderDocNum = (TextView) v.findViewById(R.id.tvDocNum);


            }
        }

        public void add(int position, MixedDto item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * An absent item gives an index of -1, and remove then throws.
         */
        public void remove(MixedDto item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        public MyAdapterClass(ArrayList<MixedDto> myDataset) {
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.share_dox_folder_view, parent, false);
            MyAdapterClass.ViewHolder vh = new MyAdapterClass.ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final MyAdapterClass.ViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            final MixedDto mShareDto = mDataset.get(position);


            // Every row uses the same share-room icon no matter the entry's type.
            holder.ivPrivacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_cool_share_room));


            holder.mTShareFolder.setText(mShareDto.getNotNullName());

            // The cast assumes every shared entry is a ContainerDto_; any other MixedDto throws
            // ClassCastException.
            holder.mTShareFolderDocNum.setText("Shared by "+((ContainerDto_)mShareDto).getUserName());

        }



        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }
}
