/*
 * Shows one row per nominee user name from the application, and under the tapped name lists the
 * folders and uncategorized bins stored for that person. Tapping a name changes the selection and
 * rebuilds the whole list through loadNominee. For the selected name, loadNominee calls
 * loadFolders, which queries containers and then bins through two database helpers; every callback
 * branch ends in loadNomFolders, which adds the rows. The shared click listener tells rows apart
 * only by view id range, and the tapped item travels in the view tag. Tapping a folder while
 * online opens FolderFileActivity with that item.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.welravik.datamanager.sqlite.helpers.UNCategorizedBinDBHelper;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.welravik.R;

import java.util.ArrayList;
import java.util.List;

public class NomineeFolderActivity extends BaseActivity{

    private Toolbar toolbar;
    private LinearLayout mLLMyDoxContainer;
    private ItemsOnClickListener mClickListener;
    /**
     * Last tapped folder or bin row, handed to FolderFileActivity.
     */
    private MixedDto mSelectedContainer;
    /**
     * Name whose folders are expanded; null means every nominee row is collapsed.
     */
    private String mSelectedNominee;
    /**
     * Compared in onClick with the new selection so that a second tap on the same name collapses
     * it.
     */
    private String mpreviousSelectedNominee;
    /**
     * Combined rows for the selected nominee: containers first, then bins, because the bin query
     * starts only after the container query returns. Refilled by loadFolders and read by
     * loadNomFolders.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<MixedDto>();
    List<ContainerDto_> containerDto_List = new ArrayList<>();
    List<UnCategorizedBinDto_> unCategorizedBinDtos_ = new ArrayList<>();
    /**
     * Set once in onCreate and iterated without a null check in loadNominee, so it must be
     * non-null before the first load.
     */
    private List<String> nomineePrimaryPersonUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nominee_folder);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setTitle(getResources().getString(R.string.nominee_folder));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        this.mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
        this.mClickListener = new ItemsOnClickListener();

        nomineePrimaryPersonUserName = TouchDoxApplication.getNomineePrimaryPersonUserName();

        // Nothing is selected yet, so the first pass draws only collapsed name rows.
        loadNominee();
    }

    private int mScrollposition;

    private void loadNominee() {
        LayoutInflater inflater = getLayoutInflater();
        View v;
        mScrollposition = 0;
        // Removes both name rows and folder rows, so each rebuild starts from an empty container.
        mLLMyDoxContainer.removeAllViews();
        ImageView iv;
        int count = 1;
        for (String name : nomineePrimaryPersonUserName) {
            v = inflater.inflate(R.layout.container_for_nominee_sharedox, this.mLLMyDoxContainer, false);
            // nominee rows use ids starting at 1001
            int id = count + 1000;
            v.setId(id);
            iv = (ImageView) v.findViewById(R.id.iv_modify_container_clip_location);
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_expand_more_black));
            ImageView ivPrivicyEnable = ((ImageView) v.findViewById(R.id.iv_privacy_enable_disable));
            v.setOnClickListener(this.mClickListener);
            // The name is stored as the tag so that onClick can read the selection back from the
            // tapped view.
            v.setTag(name);
            ((TextView) v.findViewById(R.id.tv_name_container_clip_location)).setText(name);
            ((TextView) v.findViewById(R.id.tvDocNum)).setVisibility(View.GONE);

            ivPrivicyEnable.setImageDrawable(getResources().getDrawable(R.mipmap.ic_features_nominate));

            count++;
            this.mLLMyDoxContainer.addView(v);

            // Because mSelectedNominee is null on the first pass and after a collapse, no row
            // matches and none expands.
            if (name.equals(this.mSelectedNominee)){

                iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_expand_less_black));
                loadFolders(inflater);
                v.requestFocus();
                // count was already incremented, so this is the zero-based index of the selected
                // row. For example, the third name leaves count at 4, which gives position 2.
                mScrollposition = count - 2;

            }
        }
    }

    private void loadFolders(final LayoutInflater inflater){


        // Clears the rows of the previously expanded nominee before the new queries append to the
        // list.
        if (this.mListFolderDocumentsDtos != null)
            this.mListFolderDocumentsDtos.clear();

        ContainerDBHelper.getInstance(this).getNomContainerByUserName(mSelectedNominee, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object response) {
                List<ContainerDto> containerDtos = (List)response;



                if(containerDto_List!=null)
                    containerDto_List.clear();
                // Reads only the first element of the response list, so the helper must return at
                // least one ContainerDto.
                for (ContainerDto_ containerDto_:containerDtos.get(0).getContainerDtos()) {

                    containerDto_List.add(containerDto_);

                }

                mListFolderDocumentsDtos.addAll(containerDto_List);
                UNCategorizedBinDBHelper.getInstance(NomineeFolderActivity.this).getUNCategorizedBinByUserNameForNom(mSelectedNominee, new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object response) {

                        if (unCategorizedBinDtos_!=null)
                            unCategorizedBinDtos_.clear();
                        for (UnCategorizedBinDto_ unOrgnizedBinDto : ((UnCategorizedBinDto) ((List<?>) response).get(0)).getUnCategorizedBinDtos()) {

                            unCategorizedBinDtos_.add(unOrgnizedBinDto);
                        }

                        mListFolderDocumentsDtos.addAll(unCategorizedBinDtos_);

                        loadNomFolders(inflater);
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        // If the bin lookup fails, the containers already gathered are still
                        // drawn.
                        loadNomFolders(inflater);
                    }
                });
            }

            @Override
            public void onError(AdxDataError error) {
                // When the container lookup fails, this path uses the same ForNom variant as on
                // success, so only the selected person's bins are listed.
                UNCategorizedBinDBHelper.getInstance(NomineeFolderActivity.this).getUNCategorizedBinByUserNameForNom(mSelectedNominee, new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object response) {

                        if (unCategorizedBinDtos_!=null)
                            unCategorizedBinDtos_.clear();
                        for (UnCategorizedBinDto_ unOrgnizedBinDto : ((UnCategorizedBinDto) ((List<?>) response).get(0)).getUnCategorizedBinDtos()) {

                            unCategorizedBinDtos_.add(unOrgnizedBinDto);
                        }

                        mListFolderDocumentsDtos.addAll(unCategorizedBinDtos_);

                        loadNomFolders(inflater);
                    }

                    @Override
                    public void onError(AdxDataError error) {

                        loadNomFolders(inflater);
                    }
                });
            }

        });}

    private void loadNomFolders(LayoutInflater inflater) {

        // Returns early when the list is null, so no rows are added.
        if (this.mListFolderDocumentsDtos == null)
            return;




        View vTemp;

        TextView tvNameTag;

        // folder rows use ids starting at 8001
        int id = 8000;
        for (MixedDto dto : this.mListFolderDocumentsDtos) {

            vTemp = inflater.inflate(R.layout.nominee_sub_container, mLLMyDoxContainer, false);
            // The pre-increment makes the first row 8001, the second 8002, and so on, which keeps
            // folder ids inside the 8001–11999 range that onClick checks.
            vTemp.setId(++id);

            vTemp.setOnClickListener(this.mClickListener);
            vTemp.findViewById(R.id.iv_modify_container_clip_location).setVisibility(View.GONE);
            vTemp.setOnClickListener(this.mClickListener);
            // The row keeps its MixedDto, so the click handler can pass the item on without
            // another lookup.
            vTemp.setTag(dto);

            tvNameTag = ((TextView) vTemp.findViewById(R.id.tv_name_container_clip_location));
            tvNameTag.setText(dto.getNotNullName());
            ((TextView) vTemp.findViewById(R.id.tvDocNum)).setVisibility(View.GONE);


            // insert into main tree
            mLLMyDoxContainer.addView(vTemp);
        }

    }

    private class ItemsOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Ids 1001–3999 are name rows and 8001–11999 are folder rows. A view with an id
            // outside both ranges is ignored.
            if (id > 1000 && id < 4000) {
                mSelectedNominee = (String) v.getTag();

                // Tapping A sets both fields to A. Tapping A again clears both and collapses.
                // Tapping B afterwards moves the selection to B. Each case redraws the full list.
                if (mpreviousSelectedNominee != null)
                    if (mpreviousSelectedNominee.equals(mSelectedNominee)) {
                        mSelectedNominee = null;
                        mpreviousSelectedNominee = null;
                        loadNominee();
                    } else {
                        mpreviousSelectedNominee = mSelectedNominee;
                        loadNominee();
                    }
                else {
                    mpreviousSelectedNominee = mSelectedNominee;
                    loadNominee();
                }


            } else if (id > 8000 && id < 12000) {
                mSelectedContainer = (MixedDto) v.getTag();

                // With no network connection the tap does nothing.
                if (NetworkUtility.isNetworkConnected(NomineeFolderActivity.this)) {
                    Intent i = new Intent(NomineeFolderActivity.this, FolderFileActivity.class);
                    // The item is passed both through a static field and as the "container" extra,
                    // so it must be serializable or parcelable for putExtra to accept it.
                    FolderFileActivity.mixedDto = mSelectedContainer;

                    i.putExtra("container", mSelectedContainer);
                    startActivity(i);
                }
            }
        }
    }
}
