/*
 * Shows the user's locally stored lists in a multiple-choice ListView and sends the ids of the
 * ticked ones, with the user name and the room id, in one request. ClipsDBHelper's callback fills
 * mLists, and the row labels are built from mLists afterwards, so row i and mLists.get(i) are the
 * same list. On success the screen closes with RESULT_OK; any other outcome keeps it open and
 * shows an error.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.dto.ClipDto;
import com.welravik.dto.RequestManageCRClipCommandList;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shares some of the user's lists into the common room whose id comes as "mCommonRId", the way
 * AddDocumentsInCommonRoom shares documents. The ticked lists are sent together; status 2000
 * returns RESULT_OK so the room reloads its lists.
 */
public class AddListsInCommonRoom extends BaseActivity {

    private long commonRoomId;
    private ListView mListView;
    private List<ClipDto> mLists = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lists_in_common_room);
        // 0 when the extra is missing; that 0 is then sent as the room id.
        commonRoomId = getIntent().getLongExtra("mCommonRId", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.select_clip);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_lists);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // onError leaves mLists as the empty list it started as, so the screen shows no rows and
        // the select button just closes it.
        ClipsDBHelper.getInstance(this).getAllUserClipsWithByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object result) {
                mLists = ((ResponseGetAllUserClips) result).getCollectionOfUserClips().getClipDtos();
            }

            @Override
            public void onError(AdxDataError error) {
            }
        });
        List<String> names = new ArrayList<>();
        for (ClipDto list : mLists) {
            names.add(list.getNotNullName());
        }
        // The built-in multiple-choice row layout gives each row a checkbox, and the ListView
        // keeps the checked state by position.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLists();
            }
        });
    }

    private void addLists() {
        List<Long> listIds = new ArrayList<>();
        // Walks mLists by index and asks the ListView for the checked state at the same position.
        for (int i = 0; i < mLists.size(); i++) {
            if (mListView.isItemChecked(i)) {
                listIds.add(mLists.get(i).getId());
            }
        }
        // With nothing ticked the screen closes without a request and without setting a result.
        if (listIds.isEmpty()) {
            finish();
            return;
        }
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        ServiceGenerator.createService(ApiInterface.class, new RequestManageCRClipCommandList(TouchDoxApplication.getmUserName(), listIds, commonRoomId))
                .addDocumentToCommonRoom().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mProgressDialog.dismiss();
                try {
                    // Success needs both a 2xx reply and a "status" of 2000 inside the "response"
                    // object. A null body or a missing key throws, and the catch falls through to
                    // the error message below.
                    if (response.isSuccessful() && new JSONObject(response.body().string()).getJSONObject("response").getLong("status") == 2000) {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextUtilities.notifyUser(mListView, getString(R.string.error_occured));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProgressDialog.dismiss();
                TextUtilities.notifyUser(mListView, getString(R.string.error_occured));
            }
        });
    }
}
