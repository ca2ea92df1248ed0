/*
 * Lets a newly signed-up user choose which of six default category folders to keep, then opens the
 * folder screen. showFolders reads the cached folder response from TouchDoxApplication. It picks
 * out the master bin and the containers named Identity, Education, Bills, Health, Home and
 * Appliances and Travel and Tickets, and lists them through MyAdapterClass. Every listed folder
 * starts in a deletion list, and checking a row's box takes it out. Pressing the button deletes
 * each folder still in that list from the local database and, through deleteRootFolder, from the
 * server. It then opens FolderFileActivity with the first remaining folder or, if none remain, the
 * master bin.
 */
package com.welravik.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AfterSignupScreen extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    LinearLayoutManager HorizontalLayout;

    /**
     * Destination used when no category folder is left after deletion. It stays null when the
     * cached response has no uncategorized group, or when its first group is empty.
     */
    private UnCategorizedBinDto_ masterBin;

    private ResponseDocumentsAndFolders responseDocumentsAndFolders;

    ArrayList<String> Number;

    private ImageView mHeadIcon;
    private TextView mHeaderText, mMessageText;
    private RelativeLayout mRLImageView;

    int RecyclerViewItemPosition;

    /**
     * Category folders in display order. MyAdapterClass keeps this same list instance, so anything
     * removed here also disappears from the adapter's data.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<>();
    /**
     * Starts as a copy of every displayed folder. A row leaves it only when its checkbox is
     * checked, so any folder the user does not check is deleted when the button is pressed.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtosToDelete = new ArrayList<>();
    private ArrayList<MixedDto> mListFolderRemaining = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private Button btnGetStarted;

    /**
     * One slot per default category, filled by name in showFolders. A slot stays null when no
     * container with that name is found, and it keeps any earlier value because showFolders never
     * resets it.
     */
    private ContainerDto_ identity, education, bills, health, homeAppliance, travel;
    private MixedDto mSelectedContainer;


    /**
     * Orders folders by name, ignoring case, in ascending order. For example, "bills" against
     * "Education" compares "bills" with "education" and gives a negative result, so Bills comes
     * first.
     */
    public static Comparator<MixedDto> ContainerNameComparator = new Comparator<MixedDto>() {

        @Override
        public int compare(MixedDto container1, MixedDto container2) {

            // If either side is named Master Bin (in any case), the pair is reported as equal
            // rather than ordered by name.
            if(!container1.getNotNullName().equalsIgnoreCase("Master Bin") && !container2.getNotNullName().equalsIgnoreCase("Master Bin")) {

                String containerName1 = container1.getNotNullName();
                String containerName2 = container2.getNotNullName();

                //ascending order
                return containerName1.toLowerCase().compareTo(containerName2.toLowerCase());
            }else
                return 0;
        }

    };

    /**
     * The RecyclerView and its layout manager are set up before showFolders runs, because
     * showFolders attaches the adapter to that view.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_after_sign_screen);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);
        btnGetStarted = (Button) findViewById(R.id.btn_sign_up);

        // Row changes do not resize the RecyclerView itself, so it can skip a full layout pass
        // when items change.
        recyclerView.setHasFixedSize(true);

        RecyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(RecyclerViewLayoutManager);

        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each folder still marked for deletion is removed in three places: the local
                // database, the displayed list, and the server (asynchronously through
                // deleteRootFolder).
                if (mListFolderDocumentsDtosToDelete != null && mListFolderDocumentsDtosToDelete.size() > 0) {
                    for(MixedDto dto:mListFolderDocumentsDtosToDelete) {
                        // The cast holds because every entry in the deletion list came from
                        // showFolders, which cast each one to ContainerDto_.
                        ContainerDBHelper.getInstance(AfterSignupScreen.this).deleteContainer((ContainerDto_) dto);
                        if (mListFolderDocumentsDtos.contains(dto)) {
                            mListFolderDocumentsDtos.remove(dto);
                        }
                        deleteRootFolder(dto);
                    }
                }
                // The destination is the first surviving folder in display order. For example, if
                // Identity was left unchecked (deleted) and Education was checked (kept), get(0)
                // is Education.
                if (mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0) {
                    // Drops the cached response that showFolders read, and flags the next screen
                    // as reached from this one. The folder to open is handed over through
                    // FolderFileActivity's static field, not through intent extras.
                    TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                    Intent intent = new Intent(AfterSignupScreen.this, FolderFileActivity.class);
                    FolderFileActivity.mixedDto = mListFolderDocumentsDtos.get(0);
                    TouchDoxApplication.setIsFromAfterSignUp(true);
                    startActivity(intent);
                    finish();
                }else {
                    TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                    Intent intent = new Intent(AfterSignupScreen.this, FolderFileActivity.class);
                    FolderFileActivity.mixedDto = masterBin;
                    TouchDoxApplication.setIsFromAfterSignUp(true);
                    startActivity(intent);
                    finish();
                }

            }
        });

        // Calling method to fill data into RecyclerView ArrayList.

        showFolders();

    }

    /**
     * Sends a delete request for the folder's object id and returns at once. Only a successful
     * reply whose response.status equals 2000 increments the application's update count. onFailure
     * does nothing, so a network failure leaves the count unchanged.
     */
    private void deleteRootFolder(final MixedDto mixedDto){
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        Call<okhttp3.ResponseBody> call = apiInterface.deleteFolderNew(mixedDto.getValidObjectId());

        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {

                if(response.isSuccessful()){

                    try {

                        // The body can be read only once. It is parsed as
                        // {"response":{"status":...}}; a missing key or non-JSON text raises
                        // JSONException, which is caught and printed.
                        String stringData = response.body().string();
                        JSONObject object = new JSONObject(stringData);
                        JSONObject jsonObject=object.getJSONObject("response");
                        // count is a boxed Long, but comparing it with the long literal 2000l
                        // unboxes it, so the check is numeric rather than by reference.
                        Long count=Long.valueOf(jsonObject.getLong("status"));

                        if (count==2000l){
                            TouchDoxApplication.setUpdateCount((TouchDoxApplication.getUpdateCount()+1));
                            System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Fills the folder list from the cached response held by TouchDoxApplication. When that
     * response is null, no adapter is set and both lists stay empty, so the button falls back to
     * masterBin.
     */
    private void showFolders() {
        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
        if (responseDocumentsAndFolders != null) {
            // Clearing first keeps a repeated call from adding the same folders twice.
            if (mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0) {
                mListFolderDocumentsDtos.clear();
            }

            // Takes the first bin of the first uncategorized group as the master bin. An empty
            // inner list leaves the master bin unset.
            if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size() > 0
                    && responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos().size() > 0)
                masterBin = responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos().get(0);

            // Only the children of the first container group are scanned. Names are matched
            // ignoring case, names outside the six categories are ignored, and a later duplicate
            // name overwrites an earlier match.
            if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0) {
                for (MixedDto mixedDto : responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()) {
                    if (mixedDto.getNotNullName().equalsIgnoreCase("Identity")) {
                        identity = (ContainerDto_) mixedDto;
                    } else if (mixedDto.getNotNullName().equalsIgnoreCase("Education")) {
                        education = (ContainerDto_) mixedDto;
                    } else if (mixedDto.getNotNullName().equalsIgnoreCase("Bills")) {
                        bills = (ContainerDto_) mixedDto;
                    } else if (mixedDto.getNotNullName().equalsIgnoreCase("Health")) {
                        health = (ContainerDto_) mixedDto;
                    } else if (mixedDto.getNotNullName().equalsIgnoreCase("Home and Appliances")) {
                        homeAppliance = (ContainerDto_) mixedDto;
                    } else if (mixedDto.getNotNullName().equalsIgnoreCase("Travel and Tickets")) {
                        travel = (ContainerDto_) mixedDto;
                    }
                }
            }

            // Only the categories that were found are added, since the row binding calls methods
            // on each entry.
            if (identity != null) mListFolderDocumentsDtos.add(identity);
            if (education != null) mListFolderDocumentsDtos.add(education);
            if (bills != null) mListFolderDocumentsDtos.add(bills);
            if (health != null) mListFolderDocumentsDtos.add(health);
            if (homeAppliance != null) mListFolderDocumentsDtos.add(homeAppliance);
            if (travel != null) mListFolderDocumentsDtos.add(travel);

            if(mListFolderDocumentsDtosToDelete != null){
                mListFolderDocumentsDtosToDelete.clear();
            }
            // Copies the same object references, so later contains and remove calls on this list
            // match the objects the adapter binds.
            mListFolderDocumentsDtosToDelete.addAll(mListFolderDocumentsDtos);

            // Empties the application-wide folder list so it holds no entries from an earlier
            // session.
            if(TouchDoxApplication.getmListFolderDocumentsDtos() != null && TouchDoxApplication.getmListFolderDocumentsDtos().size() > 0)
                TouchDoxApplication.getmListFolderDocumentsDtos().clear();

            // The adapter is given mListFolderDocumentsDtos itself, not a copy.
            mAdapter = new MyAdapterClass(mListFolderDocumentsDtos);
            recyclerView.setAdapter(mAdapter);

        }
    }

    private void arrageFolders(){
        List<MixedDto> arrayList = new ArrayList<>();
        arrayList.add(identity);
        arrayList.add(bills);
        arrayList.add(homeAppliance);
        arrayList.add(education);
        arrayList.add(travel);
        arrayList.add(health);

    }

    /**
     * Shows a modal information dialog built from folder_detail_dialog. The title is the folder
     * name followed by the folders string resource, and the header image area is hidden.
     */
    public void featureDialogs(String title, String message) {

        LayoutInflater adbInflater = LayoutInflater.from(this);
        View view = adbInflater.inflate(R.layout.folder_detail_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(view);

        mHeadIcon = (ImageView) view.findViewById(R.id.md_styled_header_pic);
        // The title and message views must exist in folder_detail_dialog, or the setText calls
        // below will throw.
        mHeaderText = (TextView) view.findViewById(R.id.title);
        mMessageText = (TextView) view.findViewById(R.id.message);
        mRLImageView = (RelativeLayout) view.findViewById(R.id.md_styled_header_color);
        mRLImageView.setVisibility(View.GONE);

        mHeaderText.setText(title + " " + getResources().getString(R.string.folders));
        mHeaderText.setTextColor(getResources().getColor(com.scanlibrary.R.color.white));
        mHeaderText.setBackgroundColor(getResources().getColor(R.color.blue));
        mMessageText.setText(message);
        // Not cancelable, so back or an outside touch does not close it; only the got_it button
        // dismisses it.
        builder
                .setCancelable(false)
                .setNegativeButton(R.string.got_it,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Replaces Number with a new list of ten word labels, ONE through TEN, in that order.
     */
    public void AddItemsToRecyclerViewArrayList(){

        Number = new ArrayList<>();

        Number.add("ONE");
        Number.add("TWO");
        Number.add("THREE");
        Number.add("FOUR");
        Number.add("FIVE");
        Number.add("SIX");
        Number.add("SEVEN");
        Number.add("EIGHT");
        Number.add("NINE");
        Number.add("TEN");

    }

    private class MyAdapterClass extends RecyclerView.Adapter<MyAdapterClass.ViewHolder> {

        /**
         * The same list object passed to the constructor, not a copy, so outside changes to it
         * show up here.
         */
        private ArrayList<MixedDto> mDataset;

        /**
         * viewModels must be a different list from mDataset. clear runs first, so passing mDataset
         * itself would leave it empty.
         */
        public void updateData(ArrayList<MixedDto> viewModels) {
            mDataset.clear();
            mDataset.addAll(viewModels);
            notifyDataSetChanged();
        }

        public void add(int position, MixedDto item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * The item must be present: indexOf returns -1 for a missing item, and remove(-1) throws
         * IndexOutOfBoundsException.
         */
        public void remove(MixedDto item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        public MyAdapterClass(ArrayList<MixedDto> myData_set) {

            mDataset = myData_set;
        }

        // Inflating the View Layout of Each List Item one by one.
        @Override
        public MyAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.after_signup_listview, parent, false);

            MyAdapterClass.ViewHolder viewHolder = new MyAdapterClass.ViewHolder(view);

            return viewHolder;
        }

        // Binding text that will be set inside the TextView.
        @Override
        public void onBindViewHolder(MyAdapterClass.ViewHolder Hold, int position) {

            // Captured as final so the click and check listeners below refer to this row's folder.
            final MixedDto name = mDataset.get(position);

            // The listener is re-attached on every bind, so a recycled row always shows the dialog
            // for its current folder. Names outside the six categories open no dialog.
            Hold.ivPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (name.getNotNullName().equalsIgnoreCase("Identity"))
                        featureDialogs(name.getNotNullName(), getResources().getString(R.string.guide_page_heading1_message));
                    else if (name.getNotNullName().equalsIgnoreCase("Bills"))
                        featureDialogs(name.getNotNullName(), getResources().getString(R.string.guide_page_heading10_message));
                    else if (name.getNotNullName().equalsIgnoreCase("Education"))
                        featureDialogs(name.getNotNullName(), getResources().getString(R.string.guide_page_heading3_message));
                    else if (name.getNotNullName().equalsIgnoreCase("Health"))
                        featureDialogs(name.getNotNullName(), getResources().getString(R.string.guide_page_heading2_message));
                    else if (name.getNotNullName().equalsIgnoreCase("Home and Appliances"))
                        featureDialogs(name.getNotNullName(), getResources().getString(R.string.guide_page_heading6_message));
                    else if (name.getNotNullName().equalsIgnoreCase("Travel and Tickets"))
                        featureDialogs(name.getNotNullName(), getResources().getString(R.string.guide_page_heading8_message));
                }
            });

            // Checking the box keeps the folder: it is taken out of the deletion list, so the
            // button will not delete it.
            Hold.ivMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        if(mListFolderDocumentsDtosToDelete.contains(name))
                            mListFolderDocumentsDtosToDelete.remove(name);
                    }
                }
            });


            // Travel and Tickets is added last in showFolders, and its row hides mView; every
            // other row shows it.
            if (name.getNotNullName().equalsIgnoreCase("Travel and Tickets")) {
                Hold.mView.setVisibility(View.GONE);
            }else
                Hold.mView.setVisibility(View.VISIBLE);

            // Uncategorized bins hide both the folder view and mView, whether or not they belong
            // to the current user.
            if (name instanceof UnCategorizedBinDto_) {
                if (((UnCategorizedBinDto_) name).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {

                    Hold.mLLFolderView.setVisibility(View.GONE);
                    Hold.mView.setVisibility(View.GONE);
                } else {
                    Hold.mLLFolderView.setVisibility(View.GONE);
                    Hold.mView.setVisibility(View.GONE);
                }
            } else {
                ContainerDto_ containerDto = (ContainerDto_) name;
                // A container owned by the current user shows its name only when its common room
                // id is zero or less; a positive id hides the row's content. A container owned by
                // another user gets no header text set here.
                if (containerDto.getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    if (containerDto.getCommonRoomId() <= 0)
                        Hold.txtHeader.setText(name.getNotNullName());
                    else {
                        Hold.mLLFolderView.setVisibility(View.GONE);
                        Hold.mView.setVisibility(View.GONE);
                    }
                }
            }

        }

        // Getting the size of overall items.
        @Override
        public int getItemCount() {

            return mDataset.size();
        }

        // A class that describes a single list item View
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtHeader;
            private TextView txtInShare;

            public CheckBox ivMore;
            public ImageView ivPrivacy;
            private LinearLayout mLLinShareView, mLLFolderView;

            private View mView;

            /**
             * Looks up the row's views once per inflated layout, so binding does not repeat
             * findViewById.
             */
            public ViewHolder(View itemView) {

                super(itemView);

                // Initializing the views

                txtHeader = (TextView) itemView.findViewById(R.id.tv_name);

                ivMore = (CheckBox) itemView.findViewById(R.id.iv_modify_container_clip_location);
                ivPrivacy = (ImageView) itemView.findViewById(R.id.iv_privacy_enable_disable);
                mLLFolderView = (LinearLayout) itemView.findViewById(R.id.ll_folder_view);
                mView = itemView.findViewById(R.id.view_id);
            }
        }

    }
}
