/*
 * Binds a list of MixedDto items to RecyclerView rows, each showing a name, a document-count
 * footer, a folder icon and a more-options button. Container items take their icon from a color
 * name and a security level; any other item is treated as an uncategorized bin. The more button
 * opens a popup menu, and its rename entry opens a text-input dialog that stores its views in the
 * adapter's fields. add and remove change the list and notify the RecyclerView so the rows stay in
 * step with the data.
 */
package com.welravik.utils;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.welravik.R;

import java.util.ArrayList;

public class AdapterClass extends RecyclerView.Adapter<AdapterClass.ViewHolder> {
    /**
     * Holds the caller's list reference, not a copy, so changes made by the caller also need a
     * notify call to update the rows.
     */
    private ArrayList<MixedDto> mDataset;
    /**
     * folderName and mNameTextInputLayout are set on each rename dialog, so they always point at
     * the most recently opened dialog.
     */
    private EditText folderName;
    private TextInputLayout mNameTextInputLayout;
    private ProgressDialog mProgressDialog ;

    /**
     * position must be between 0 and the current size. For example, on a list of 3, add(3, x)
     * appends and notifies row 3.
     */
    public void add(int position, MixedDto item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The item must be in the list: indexOf matches with equals, and if there is no match it
     * returns -1, which remove(int) rejects.
     */
    public void remove(MixedDto item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterClass(ArrayList<MixedDto> myDataset) {
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_list_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding runs in three stages: the footer for container items, then the name and the more
        // button, then the icon and the final visibility of the more button.
        final MixedDto mixedDto = mDataset.get(position);
        if (mixedDto instanceof ContainerDto_) {
            final ContainerDto_ containerDto = (ContainerDto_) mixedDto;

            // The footer counts the documents in the first wrapper only. For example, a first
            // wrapper holding 3 documents shows "3 documents", and one holding 0 shows "Empty".
            if (containerDto.getDocumentDtos() != null
                    && containerDto.getDocumentDtos().size() > 0) {
                // The first wrapper's own document list must be non-null; only the outer list is
                // null-checked.
                if(containerDto.getDocumentDtos().get(0).getDocumentDtos().size()>0) {
                   holder.txtFooter.setText(containerDto.getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
                } else{
                    holder.txtFooter.setText("Empty");
                }

            } else {
                holder.txtFooter.setText("Empty");
            }
        }


        // getNotNullName is the text used both for the header and for the Master Bin test below.
        holder.txtHeader.setText(mixedDto.getNotNullName());
        holder.txtHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The name is matched ignoring case. For ContainerDto_ items, the block further down sets
        // the visibility again, so this result only lasts for the other item types.
        if(mixedDto.getNotNullName().equalsIgnoreCase("Master Bin")){

            // Hiding more option image for master bin.

            holder.ivMore.setVisibility(View.GONE);
        }else{
            holder.ivMore.setVisibility(View.VISIBLE);
        }


        // A new listener is set on every bind, because recycled holders would otherwise keep the
        // listener of an earlier item.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup(view);
                Toast.makeText(view.getContext(), "Menu item is Clicked", Toast.LENGTH_SHORT).show();
            }
        });



        if(mixedDto instanceof  ContainerDto_) {
            // Common Folder .
            final ContainerDto_ containerDto = (ContainerDto_) mixedDto;
            // A positive common room id marks a shared folder, which gets no edit menu and shows
            // the default privacy icon.
            holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
            if (containerDto.getCommonRoomId() > 0) {
                       // Disabling more option view for common room
                holder.ivMore.setVisibility(View.GONE);

                      } else {
                   // Enabling more option view for other folders

                holder.ivMore.setVisibility(View.VISIBLE);
                if (containerDto.getContainerColor() != null) {
                    // Switching on a String needs the null check above; an unknown color keeps
                    // the default icon. getSecurityLevel must not be null for any listed color.
                    switch (containerDto.getContainerColor()) {
                        case "folder_blue":
                            // A security level of "HIGH", in any letter case, picks the locked
                            // icon; any other non-null level, for example "LOW", picks the active
                            // icon. Each color case below follows the same rule.
                            if(containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")){
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_locked);
                            }
                            else{
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                            }
                            break;
                        case "folder_green":
                            if(containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")){
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_locked);
                            }
                            else{
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_active);
                            }
                            break;

                        case "folder_light_green":
                            if(containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")){
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_lighr_green_locked);
                            }
                            else{
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_green_active);
                            }
                            break;

                        case "folder_light_blue":
                            if(containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")){
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_locked);
                            }
                            else{
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_active);
                            }
                            break;

                        case "folder_orange":
                            if(containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")){
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_locked);
                            }
                            else{
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_active);
                            }
                            break;
                        case "folder_purple":
                            if(containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")){
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_locked);
                            }
                            else{
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_active);
                            }
                            break;
                        case "folder_red":
                            if(containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")){
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_locked);
                            }
                            else{
                                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_active);
                            }
                            break;

                    }
                }
            }
        }else{
            // Any item that is not a ContainerDto_ must be an UnCategorizedBinDto_, or this cast
            // throws ClassCastException.
            UnCategorizedBinDto_ unCategorizedBinDto = (UnCategorizedBinDto_)mixedDto;
            holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
            // Unlike the container branch, there is no null or empty check here, so the bin must
            // hold at least one wrapper with a non-null document list.
            if(unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos().size()>0) {
                holder.txtFooter.setText(unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
            }else{
                holder.txtFooter.setText("Empty");
            }
        }


    }


        // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reads the shared list, so its result reflects whatever add, remove or the caller last
        // did to it.
        return mDataset.size();
    }


    /**
     * Builds a new popup anchored to the tapped more button each time it is shown.
     */
    private void showFilterPopup(final View v){
        PopupMenu popupMenu = new PopupMenu(v.getContext(),v);
        popupMenu.getMenuInflater().inflate(R.menu.folder_edit_pop_up,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Returning true marks the item as handled and closes the menu. Ids not listed
                // fall through to false.
                switch (item.getItemId()){

                    // Passes the anchor view along so the dialog can get its Context from it.
                    case R.id.rename_folder: showRenameFolderOrClipDialog(v);
                        return true;

                    case R.id.delete_folder:
                        return true;

                    case R.id.other_color:
                        return true;

                    case R.id.unlock_folder:
                        return true;

                }

                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Reuses the code-input dialog layout, changing only the hint to the folder-name string. The
     * references taken from it replace those of any earlier dialog.
     */
    public void showRenameFolderOrClipDialog(final  View v) {

        LayoutInflater inflater = LayoutInflater.from(v.getContext());
        final View dialogView = inflater.inflate(
                R.layout.otp_input_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());

        alertDialogBuilder.setView(dialogView);
        mNameTextInputLayout = (TextInputLayout) dialogView.findViewById(R.id.text_ll_otp);
        folderName = (EditText) dialogView.findViewById(R.id.et_code);
        folderName.setHint(R.string.folder_name);

        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // A new progress dialog replaces mProgressDialog on each OK press,
                                // and setCancelable(true) lets back dismiss it.
                                mProgressDialog = new ProgressDialog(v.getContext(),
                                        ProgressDialog.THEME_HOLO_LIGHT);
                                mProgressDialog.setCancelable(true);
                                mProgressDialog.show();
                                // The custom layout is set after show() because the dialog builds
                                // its default content on first show, which would replace anything
                                // set earlier.
                                mProgressDialog.setContentView(R.layout.progress_layout);



                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Looks up the four row views once per inflated row, so each bind sets data without searching
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView txtHeader;
        public TextView txtFooter;
        public ImageView ivMore;
        public ImageView ivPrivacy;
        public ViewHolder(View v) {
            super(v);
            txtHeader = (TextView) v.findViewById(R.id.tv_name);
            txtFooter = (TextView) v.findViewById(R.id.tvDocNum);
            ivMore = (ImageView)v.findViewById(R.id.iv_modify_container_clip_location);
            ivPrivacy =(ImageView)v.findViewById(R.id.iv_privacy_enable_disable);
        }
    }
}
