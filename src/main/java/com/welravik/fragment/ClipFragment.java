/*
 * Shows the user's lists (clips) in a RecyclerView. The lists are read first from the
 * ClipsDBHelper table, and a server read follows when that local read reports an error. A server
 * read, started by that fallback, by a pull-to-refresh or by AddListActivity returning OK,
 * replaces the whole local table with the reply. The table is then read again through showLists,
 * except that an empty reply clears the screen directly. mLists is the one backing list shared by
 * both paths and the adapter, and each update clears it in place and notifies the adapter.
 */
package com.welravik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestGetAllUserClips;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.wang.avi.AVLoadingIndicatorView;
import com.welravik.activities.AddListActivity;
import com.welravik.activities.ListFileActivity;
import com.welravik.activities.ListGuideActivity;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.dto.ClipDto;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lists tab of my documents: the user's lists (clips), read from the local table and, when it
 * holds none or on a pull, from the server. A tap opens the list's documents; the first rows add a
 * list and open the guide to lists.
 */
public class ClipFragment extends Fragment {

	/**
	 * Request code for AddListActivity; onActivityResult fetches again only for this code together
	 * with RESULT_OK.
	 */
	private static final int ADD_LIST = 1001;

	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeContainer;
	private AVLoadingIndicatorView avi;
	/**
	 * The adapter's backing list is cleared and refilled in place and never replaced, so the
	 * adapter set at creation keeps seeing the current rows.
	 */
	private final List<ClipDto> mLists = new ArrayList<ClipDto>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.location_fragment_layout, container, false);
		avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.location_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The adapter must be set before showLists runs, because both load paths call
		// recyclerView.getAdapter().notifyDataSetChanged().
		recyclerView.setAdapter(new ListAdapter());
		((TextView) rootView.findViewById(R.id.ttitle)).setText(R.string.add_new_clip);
		((TextView) rootView.findViewById(R.id.tv_folder_guide)).setText(R.string.guide_to_lists);
		rootView.findViewById(R.id.ll_card_view).setVisibility(View.GONE);
		rootView.findViewById(R.id.ll_add_new_folder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), AddListActivity.class), ADD_LIST);
			}
		});
		rootView.findViewById(R.id.rl_folder_guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ListGuideActivity.class));
				getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});
		swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fetchLists();
			}
		});
		// The local read runs each time the view is created, and a server read follows only when
		// it fails.
		showLists();
		return rootView;
	}

	/** Shows the lists of the local table; when it has none they are read from the server. */
	private void showLists() {
		ClipsDBHelper.getInstance(getActivity()).getAllUserClipsWithIdAndName(new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object data) {
				// The rows are cleared before they are added, so repeated loads never duplicate
				// them.
				mLists.clear();
				mLists.addAll(((ResponseGetAllUserClips) data).getCollectionOfUserClips().getClipDtos());
				recyclerView.getAdapter().notifyDataSetChanged();
				avi.hide();
			}

			@Override
			public void onError(AdxDataError error) {
				// An error from the local read, whatever its cause, falls back to a server read.
				fetchLists();
			}
		});
	}

	/** Reads the lists from the server into the local table, then shows them. */
	private void fetchLists() {
		// During a pull, the swipe spinner already shows progress, so the centre indicator is
		// shown only for other reads.
		if (!swipeContainer.isRefreshing()) {
			avi.show();
		}
		// The request object carries the user name and the operation name and goes to
		// ServiceGenerator along with the service type; fetchList itself takes no arguments.
		ApiInterface api = ServiceGenerator.createService(ApiInterface.class,
				new RequestGetAllUserClips(TouchDoxApplication.getmUserName(), "getAllUserClipsWithIdAndName"));
		api.fetchList().enqueue(new Callback<ResponseGetAllUserClips>() {
			@Override
			public void onResponse(Call<ResponseGetAllUserClips> call, Response<ResponseGetAllUserClips> response) {
				// Both indicators stop on any response, even one with an error status, before the
				// body is looked at.
				swipeContainer.setRefreshing(false);
				avi.hide();
				// isAdded guards the getActivity() call below: a reply can arrive after the
				// fragment has left its activity, and then nothing is stored or shown.
				if (response.isSuccessful() && isAdded()) {
					ClipsDBHelper helper = ClipsDBHelper.getInstance(getActivity());
					// The table is emptied before the reply is inserted, so lists that are gone
					// from the server also disappear locally.
					helper.removeAllClips();
					helper.insertClip(response.body().getCollectionOfUserClips());
					// With an empty reply, the view is cleared here rather than by reading the
					// empty table again.
					if (response.body().getCollectionOfUserClips().getClipDtos().isEmpty()) {
						mLists.clear();
						recyclerView.getAdapter().notifyDataSetChanged();
					} else {
						// Otherwise the table that was just written is read again, so the screen
						// shows the lists as they were stored.
						showLists();
					}
				}
			}

			@Override
			public void onFailure(Call<ResponseGetAllUserClips> call, Throwable t) {
				// On a network failure the indicators stop and the lists already shown stay as
				// they are.
				swipeContainer.setRefreshing(false);
				avi.hide();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new list clears the local table, so the lists are read from the server again.
		if (requestCode == ADD_LIST && resultCode == Activity.RESULT_OK) {
			fetchLists();
		}
	}

	private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

		class ViewHolder extends RecyclerView.ViewHolder {
			final TextView txtHeader;
			final TextView txtOwner;

			ViewHolder(View v) {
				super(v);
				txtHeader = (TextView) v.findViewById(R.id.tv_name);
				txtOwner = (TextView) v.findViewById(R.id.tv_name_container_nominee_name);
				// Rows reuse the folder row layout, and its expand area and edit icon are hidden;
				// INVISIBLE keeps the icon's space, so the row layout does not shift.
				v.findViewById(R.id.ll_collapse_view).setVisibility(View.GONE);
				v.findViewById(R.id.iv_modify_container_clip_location).setVisibility(View.INVISIBLE);
				((ImageView) v.findViewById(R.id.iv_privacy_enable_disable)).setImageResource(R.mipmap.ic_clip);
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_view, parent, false));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Declared final so the click listener below can capture the list bound to this
			// position.
			final ClipDto list = mLists.get(position);
			holder.txtHeader.setText(list.getNotNullName());
			// Lists of another user (a nominee's) carry the owner's name.
			holder.txtOwner.setText(list.getUserName() != null && !list.getUserName().equals(TouchDoxApplication.getmUserName())
					? "(N)" + list.getUserName() : "");
			// A new listener is set on each bind, so a recycled row opens the list that is bound
			// to it now.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ListFileActivity.class);
					// The whole ClipDto travels in the extra "mSelectedList", which requires it to
					// be Serializable or Parcelable.
					intent.putExtra("mSelectedList", list);
					startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return mLists.size();
		}
	}
}
