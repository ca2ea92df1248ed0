/*
 * Binds DocumentDto items to list rows, reusing inflated rows through a view holder stored in each
 * row's tag, and tracks which row positions are selected. getView fills each row's name, size and
 * status text, hiding name and size for the document whose name matches the primary account user
 * id plus ".jpg". The selection methods keep only selected positions in a SparseBooleanArray and
 * call notifyDataSetChanged so the list redraws with the new state.
 */
package com.welravik.utils;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.welravik.R;

import java.text.DecimalFormat;
import java.util.List;

public class ListViewAdapter extends ArrayAdapter<DocumentDto> {

    Context context;
    LayoutInflater inflater;
    ViewHolder holder;
    /**
     * The same list object passed to the constructor; getView, remove and getDocuments all read or
     * change it.
     */
    List<DocumentDto> documentDto;
    /**
     * Holds only positions that are selected, so its size is the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public ListViewAdapter(Context context, int resourceId, List<DocumentDto> items) {
        super(context, resourceId, items);
        this.context = context;
        documentDto = items;
        inflater = LayoutInflater.from(context);
    }

    private class ViewHolder {
        TextView nameView;
        TextView sizeView;
        TextView typeView;
        ImageView selectorView;
        LinearLayout mLLMore;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its child views looked up once; a recycled row brings its
        // holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name_container_clip_location);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.tvDocSize);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.tvDocType);
            holder.selectorView=(ImageView) convertView.findViewById(R.id.iv_selector);
            holder.mLLMore=(LinearLayout)convertView.findViewById(R.id.ll_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows with a positive common room id show the name and the user name joined by a slash.
        if (documentDto.get(position).getCommonRoomId() > 0) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(documentDto.get(position).getNotNullName() + "/"
                    + documentDto.get(position).getUserName());
        } else {
            // The primary account's profile picture is listed without a name
            String profileDsc = TouchDoxApplication.getPrimaryAccountUserId() + ".jpg";
            if(profileDsc!=null){
                if (documentDto.get(position).getName() != null
                        && documentDto.get(position).getName().equalsIgnoreCase(profileDsc)) {
                    holder.nameView.setVisibility(View.GONE);
                } else {
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.nameView.setText(documentDto.get(position).getNotNullName());
                }
            }

        }
        // Size text uses the same profile-picture name check as the name text.
        long size = documentDto.get(position).getDocumentSize();
        String profileDsc = TouchDoxApplication.getPrimaryAccountUserId() + ".jpg";
        if(profileDsc!=null){
            if (documentDto.get(position).getName() != null
                    && documentDto.get(position).getName().equalsIgnoreCase(profileDsc)) {
                holder.sizeView.setVisibility(View.GONE);
            } else {
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.sizeView.setText(getDocSize(size));
            }
        }
        // Every branch sets the type text because recycled rows would otherwise keep the previous
        // document's text; the status match ignores case.
        if (documentDto.get(position).getStatus() != null
                && documentDto.get(position).getStatus()
                .equalsIgnoreCase("Local File")) {
            holder.typeView
                    .setText(context.getResources().getString(R.string.local_only));
        } else if (documentDto.get(position).getStatus() != null
                && documentDto.get(position).getStatus()
                .equalsIgnoreCase("CHECKEDOUT")) {
            // Checked-out documents show no type text
            holder.typeView.setText("");
        } else {
            holder.typeView.setText("");
        }
        return convertView;
    }
    public static String getDocSize(long size) {
        String docSize = "N/A";
        // Zero and negative sizes fall through to "N/A".
        if (size > 0) {
            final String[] units = new String[] { "byte", "KB", "MB", "GB", "TB" };
            // Picks the unit from the base-1024 magnitude: 1536 gives log10(1536)/log10(1024) ≈
            // 1.06, truncated to 1, so 1536/1024 formats as "1.5 KB"; 1023 gives 0 and "1,023
            // byte".
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            docSize = new DecimalFormat("#,##0.#").format(size
                    / Math.pow(1024, digitGroups))
                    + " " + units[digitGroups];
        }
        return docSize;
    }

    @Override
    public void remove(DocumentDto object) {
        // Removes from the stored list and redraws.
        documentDto.remove(object);
        notifyDataSetChanged();
    }

    public List<DocumentDto> getDocuments() {
        // Returns the stored list itself, so changes to it change what the adapter shows.
        return documentDto;
    }

    public void toggleSelection(int position) {
        // An absent position reads as false, so an unselected row becomes selected and a selected
        // one is cleared.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        // Replaces the array instead of clearing it, so a reference obtained earlier from
        // getSelectedIds keeps the old selections.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        // Deselecting deletes the key rather than storing false, keeping getSelectedCount equal to
        // the number of selected rows.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

}
