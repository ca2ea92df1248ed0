/*
 * Lets the user pick one share room and add the document held in the static mSelectedDocument to
 * it. onCreate shows that document's name and size, then fetchShareDox loads the rooms from the
 * local database. If that lookup reports an error, it asks the server instead and re-seeds the
 * local room tables. showCommonRoomLists draws one tagged row per room, and the row listener keeps
 * at most one room selected. The Add button sends the selected room to the server; on success the
 * document is stored locally, and the activity finishes with RESULT_OK.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.CRDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRListDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRMemberDBHelper;
import com.welravik.datamanager.sqlite.helpers.CommonRoomDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddDocumentsToCommonRoom;
import com.lansatra.touchdox.dto.ResponseFetchCommonRoomInfo;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDocShareRoom extends BaseActivity {

  /**
   * Source list for showCommonRoomLists. The local path refills this same instance, while the
   * server path replaces it with a new list.
   */
  private      List<CommonRoomDto> mCommonRoomListDtos;
  private LinearLayout mLLMyDoxContainer, llAddShareDox;
  private SelectFolderOnClickListener mFolderClickListener;
  private AddOptionOnClickListener mClickListener;
  private List<DocumentDto> documentDtosToShare    = new ArrayList<>();
  private List<Long>        commonRoomSharedDocumentId = new ArrayList<>();
  /**
   * Holds at most one room, because every branch of the row listener clears it before adding.
   * showCommonRoomLists checks it with contains, so the tick depends on CommonRoomDto equality.
   */
  private List<CommonRoomDto> mSelectionList;
  private TextView   mTVDocName;
  private TextView   mTVDocSize;
  private LinearLayout ll_mydox_container_for_documents;
  private Toolbar    toolbar;
  /**
   * mSelectedShareDox is the room the Add button sends, and null means nothing is chosen. The
   * previous value is kept only so the listener can tell whether the same row was clicked twice.
   */
  private CommonRoomDto mSelectedShareDox, mPreviouslySelectedShareDox;
  private Button mAddButton;

  /**
   * Static and set from outside before this activity starts. onCreate reads its name and size
   * right away, so it must not be null here.
   */
  public static DocumentDto mSelectedDocument;
  /**
   * One field shared by the add request and the server fallback; each path creates a new dialog
   * and overwrites this reference.
   */
  private ProgressDialog mProgressDialog;


  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_doc_share_room);

    mSelectionList = new ArrayList<CommonRoomDto>();
    mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
    llAddShareDox = (LinearLayout) findViewById(R.id.ll_add_shareDox);

    ll_mydox_container_for_documents = (LinearLayout) findViewById(R.id.ll_mydox_container_for_documents);

    mTVDocName = (TextView) findViewById(R.id.tv_name_container_clip_location);
    mTVDocSize = (TextView) findViewById(R.id.tvDocSize);
    mAddButton = (Button) findViewById(R.id.add_shared_doc);
    mCommonRoomListDtos = new ArrayList<>();
    toolbar = (Toolbar) findViewById(R.id.toolbar);

    mFolderClickListener = new SelectFolderOnClickListener();


    toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });


    // Both values come straight from the static document. A size of zero or less is shown as N/A
    // by getDocSize.
    mTVDocName.setText(mSelectedDocument.getNotNullName());
    mTVDocSize.setText(getDocSize(mSelectedDocument.getDocumentSize()));

    mClickListener = new AddOptionOnClickListener();
    toolbar.setTitle(R.string.add_docum);

    mAddButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        if(mSelectedShareDox != null) {
          // The dialog is not cancelable, so the user cannot start a second request until a
          // callback dismisses it.
          mProgressDialog = new ProgressDialog(AddDocShareRoom.this, ProgressDialog.THEME_HOLO_LIGHT);
          mProgressDialog.setCancelable(false);
          mProgressDialog.show();
          mProgressDialog.setContentView(R.layout.progress_layout);
          addDocumentToCommonroom();
        }else {
          notifyUser("Please select Share Room");
        }

      }
    });

    // Runs last because showCommonRoomLists attaches mFolderClickListener, which must already
    // exist.
    fetchShareDox();

  }

  private void addDocumentToCommonroom() {
    // Cleared first so each request carries exactly one id, that of the selected document.
    commonRoomSharedDocumentId.clear();
    commonRoomSharedDocumentId.add(mSelectedDocument.getValidObjectId());

    // The user name, the room id and the single-id list are handed to createService, and the call
    // method itself takes no arguments.
    ApiInterface apiInterface = ServiceGenerator.createService(
      ApiInterface.class,
      new RequestAddDocumentsToCommonRoom(TouchDoxApplication.getmUserName(),
                                          mSelectedShareDox.getId(),
                                          commonRoomSharedDocumentId));
    Call<String> call = apiInterface.addDocumentIntoCommonRoom();
    call.enqueue(new Callback<String>() {
      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
          if (mProgressDialog != null) {
            mProgressDialog.dismiss();
          }

          // The room id and the room name, used as the virtual path, are set before both local
          // inserts so the stored copies reflect the new room.
          mSelectedDocument.setCommonRoomId(mSelectedShareDox.getId());
          mSelectedDocument.setVirtualPath(mSelectedShareDox.getName());
          DocumentDBHelper.getInstance(AddDocShareRoom.this).insertDocument(mSelectedDocument);
          CRDocumentDBHelper.getInstance(AddDocShareRoom.this).insertDocument(mSelectedDocument);

          notifyUser(getResources().getString(R.string.document_added_into_common_room));
          // RESULT_OK tells the caller the document was added. Error paths leave the result unset
          // and keep the screen open for another try.
          setResult(RESULT_OK);
          finish();
        } else {
          if (mProgressDialog != null) {
            mProgressDialog.dismiss();
          }
          notifyUser(getResources().getString(R.string.error_occured));
        }
      }

      @Override
      public void onFailure(Call<String> call, Throwable t) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        notifyUser(getResources().getString(R.string.error_occured));
      }
    });
  }

  private void fetchShareDox() {
    CommonRoomDBHelper.getInstance(this).getAllShareRoom(new IAdxDataManagerCallback() {
      @Override
      public void onSuccess(Object data) {
        // Unchecked cast; the helper is expected to deliver a List of CommonRoomDto on success.
        List<CommonRoomDto> listCommonRooms = (List<CommonRoomDto>) data;
        if (mCommonRoomListDtos != null) {
          mCommonRoomListDtos.clear();
        }
        // Adds into the existing list instance, so any earlier server result is dropped by the
        // clear above.
        mCommonRoomListDtos.addAll(listCommonRooms);
        showCommonRoomLists();
      }

      @Override
      public void onError(AdxDataError error) {

        // This path runs only when the local lookup reports an error. The rooms are then fetched
        // from the server behind a blocking dialog.
        mProgressDialog = new ProgressDialog(AddDocShareRoom.this,ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        Call<JsonObject> call = apiInterface.usernamecommonroom(TouchDoxApplication.getmUserName());

        call.enqueue(new Callback<JsonObject>() {
          @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            if (response.isSuccessful()) {
              // The Gson JsonObject is turned back into text so Jackson can map it onto
              // ResponseFetchCommonRoomInfo.
              String jsonString = response.body().toString();

              ObjectMapper mapper = new ObjectMapper();
              ResponseFetchCommonRoomInfo responseFetchCommonRoomInfo = null;
              try {
                responseFetchCommonRoomInfo =
                  mapper.readValue(jsonString, ResponseFetchCommonRoomInfo.class);
                mCommonRoomListDtos = responseFetchCommonRoomInfo.getCommonRoomInfo()
                                                                 .getCommonRoomDtoList();

                // Four local tables are emptied before the rooms are re-inserted, so the room
                // table ends up mirroring this response. Only rooms are written back here, so the
                // member, list and document tables stay empty.
                CommonRoomDBHelper.getInstance(AddDocShareRoom.this).removeAllShareRoom(
                  AddDocShareRoom.this);
                CRMemberDBHelper.getInstance(AddDocShareRoom.this).removeAllDocuments(
                  AddDocShareRoom.this);
                CRListDBHelper.getInstance(AddDocShareRoom.this).removeAllClips();
                CRDocumentDBHelper.getInstance(AddDocShareRoom.this).removeAllDocuments(
                  AddDocShareRoom.this);
                for (CommonRoomDto commonRoomDto : mCommonRoomListDtos) {
                  CommonRoomDBHelper.getInstance(AddDocShareRoom.this).insertCRContainer(commonRoomDto);
                }
                showCommonRoomLists();
              } catch (IOException e) {
                e.printStackTrace();
              }

              if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
              }
            } else {
              if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
              }
              // On a non-success status the list is replaced with an empty one, so the container
              // ends up with no rows.
              mCommonRoomListDtos = new ArrayList<>();
              showCommonRoomLists();
            }
          }

          @Override public void onFailure(Call<JsonObject> call, Throwable t) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
              mProgressDialog.dismiss();
            }
            mCommonRoomListDtos = new ArrayList<>();
            showCommonRoomLists();
          }
        });
      }
    });
  }

  /**
   * Shows a long red Snackbar anchored to llAddShareDox. Its action label has a null handler, so
   * tapping it does nothing beyond the Snackbar's default.
   */
  public void notifyUser(String message) {
    Snackbar snackbar  =
      Snackbar.make(llAddShareDox, message, Snackbar.LENGTH_LONG).setAction("Action", null);
    View snackBarView = snackbar.getView();
    snackBarView.setBackgroundColor(Color.RED);
    snackbar.show();
  }

  private class SelectFolderOnClickListener implements View.OnClickListener {

    @Override public void onClick(View v) {

      if (v.getId() == R.id.action_button) {
        return;
      }
      // selecting existing share rooms
      if (v.getId() > 1000 && v.getId() < 8000) {
        // Row ids come from showCommonRoomLists as 1000 plus a position starting at 1, and each
        // row's tag is its dto. For example, the third room's row has id 1003 and passes the range
        // check.
        CommonRoomDto commonRoomDto = (CommonRoomDto) v.getTag();
        mPreviouslySelectedShareDox = mSelectedShareDox;
        mSelectedShareDox = commonRoomDto;
        // First pick, or a previous pick of null: select the clicked room alone.
        if (mPreviouslySelectedShareDox == null || mSelectedShareDox == null) {
          mSelectionList.clear();
          mSelectionList.add(commonRoomDto);
          showCommonRoomLists();
        } else {

          // Clicking the already selected room deselects it. The selection empties and
          // mSelectedShareDox becomes null, so Add then asks the user to choose a room.
          if (mPreviouslySelectedShareDox.equals(mSelectedShareDox)) {
            mSelectionList.clear();
            mSelectedShareDox = null;
            showCommonRoomLists();
          } else {
            mSelectionList.clear();
            mSelectionList.add(commonRoomDto);
            showCommonRoomLists();
          }
        }
      }
    }
  }

  private class AddOptionOnClickListener implements View.OnClickListener {

    public AddOptionOnClickListener() {
    }

    @Override public void onClick(View v) {

    }
  }

  /**
   * Rebuilds the whole list on every call, so selection changes just call it again. Each row gets
   * its id, its dto tag, the shared click listener, the room name and the share-room icon.
   */
  private void showCommonRoomLists() {

    mLLMyDoxContainer.removeAllViews();
    int  i       = 1;
    View newView = null;
    LayoutInflater inflater = getLayoutInflater();
    for (CommonRoomDto commonRoomDto : mCommonRoomListDtos) {
      newView = inflater.inflate(R.layout.new_container_layout, mLLMyDoxContainer, false);
      // Ids start at 1001. Past the 6999th room they reach 8000 or more, and the listener ignores
      // those rows.
      newView.setId(i + 1000);
      View ivModifyFolder = newView.findViewById(R.id.iv_modify_container_clip_location);
      newView.setOnClickListener(mFolderClickListener);

      newView.setTag(commonRoomDto);

      // The modify icon is hidden and the tick is always visible. Only the selected room's tick
      // gets the selected image; the others keep whatever the layout sets.
      ivModifyFolder.setVisibility(View.GONE);
      ImageView ivTickIcon = (ImageView) newView.findViewById(R.id.iv_tick_icon);
      ivTickIcon.setVisibility(View.VISIBLE);
      if (mSelectionList.contains(commonRoomDto)) {
        ivTickIcon.setImageResource(R.mipmap.ticselec);
      }
      ImageView ivPrivacyEnableDisable =
        (ImageView) newView.findViewById(R.id.iv_privacy_enable_disable);

      TextView textView = (TextView) newView.findViewById(R.id.tv_name_container_clip_location);
      textView.setText(commonRoomDto.getName());

      ivPrivacyEnableDisable.setImageDrawable(
        getResources().getDrawable(R.mipmap.ic_cool_share_room));

      mLLMyDoxContainer.addView(newView);
      i++;
    }
  }

  /**
   * A size of zero or less gives N/A. Otherwise digitGroups is the floor of log base 1024 of the
   * size: 500 gives 0, shown as 500 byte, and 1536 gives 1, shown as 1.5 KB.
   */
  public static String getDocSize(long size) {
    if (size <= 0) {
      return "N/A";
    }
    final String[] units     = new String[] { "byte", "KB", "MB", "GB", "TB" };
    int            digitGroups = (int) (Math.log10(size) / Math.log10(1024));
    return new DecimalFormat("#,##0.#").format(
      size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
  }
}
