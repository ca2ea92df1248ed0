/*
 * Lets the user pick documents from their own bins and containers and add them to the common room
 * whose id arrives in the launching intent. onCreate wires the views and starts fetchFolders,
 * which fills mListFolderDocumentsDtos from the local database or the server; showFoldersList then
 * draws one row per entry and, under the selected entry, that folder's documents. Tapping a
 * document's tick toggles it in mSelectedDocumentDtos, while tapping its name opens it through
 * checkDocType, the availability checks, a decrypt task or a key-then-download request, and
 * finally showDocument. The add button sends the ids of the selected documents with commonRoomId
 * and finishes with RESULT_OK on success. mSelectedContainer, mSelectedDocument, the selection
 * list and the progress dialogs are shared across all these callbacks, so every redraw reads their
 * current values.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestAddDocumentsToCommonRoom;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.welravik.dto.RequestDownloadDocument;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.utils.MasterLayout;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.lansatra.welravik.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDocumentsInCommonRoom extends BaseActivity {
	/**
	 * Parent of the folder rows and, right after the selected folder's row, that folder's document
	 * rows; showFoldersList empties and refills it on every redraw.
	 */
	private LinearLayout mLLMyDoxContainer;
	private ListView mLVDocumentsList;
	private ListView mLVSearchResults;
	/**
	 * Bin or container whose documents are expanded. The load callback sets it to the user's
	 * "Master Bin" when nothing is chosen, and a tap on a folder row or a folder search hit
	 * changes it; rows are matched to it with equals.
	 */
	private MixedDto mSelectedContainer;
	/**
	 * Document last passed to an availability check; the password dialog builds its file paths
	 * from this field rather than from its own argument.
	 */
	private DocumentDto mSelectedDocument;

	private EditText mETSeachBox;

	/**
	 * Last tree handed to the setter; the getter rewrites document virtual paths on every call
	 * before returning it.
	 */
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;

	private TextUtilities mUtils;

	/**
	 * Folder rows in display order: uncategorized bins, then non-HIGH containers, then common-room
	 * containers appended by fetchFolders.
	 */
	private List<MixedDto> mListFolderDocumentsDtos;

	/**
	 * Searched by object id to turn a "doc" search hit into its DocumentDto, both when drawing and
	 * when selecting.
	 */
	private List<DocumentDto> mListDocumentDtos;

	/**
	 * Documents whose ids are sent to the common room. Tick icons toggle entries, while search and
	 * list-item clicks replace the whole list with a single document; membership uses DocumentDto
	 * equals.
	 */
	private List<DocumentDto> mSelectedDocumentDtos;

	/**
	 * Search hits shown by SearchResultAdapter; starts empty, and the adapter treats null as zero
	 * rows.
	 */
	private ArrayList<SearchResultDocumants_> mDocumants_s;

	private SearchResultAdapter mSearchResultAdapter;

	private SelectFileOnClickListener mClickListener;

	private ClipLocationDocumentListAdapter mClipLocationDocumentListAdapter;

	private Button actionButton;

	/**
	 * Backing list for ClipLocationDocumentListAdapter; getCount reads its size directly.
	 */
	private List<DocumentDto> mClipLocationDocumentList;

	private Toolbar toolbar;

	/**
	 * Room the selected documents are added to, read from the "mCommonRId" extra; it stays 0 when
	 * there is no intent.
	 */
	private long commonRoomId;

	/**
	 * Latest tree from either the database or the server path of fetchFolders, shared by both
	 * callbacks.
	 */
	ResponseDocumentsAndFolders responseDocumentsAndFolders;

	private ProgressDialog mProgressDialog;
	public boolean mIsSearching;
	private ProgressBar mPBSearching;
	/**
	 * Rebuilt from the current selection on every add request, so ids from an earlier attempt are
	 * not resent.
	 */
	private List<Long> commonRoomSharedDocumentId = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_select_shared_document);
		mListFolderDocumentsDtos = new ArrayList<MixedDto>();
		mSelectedDocumentDtos = new ArrayList<DocumentDto>();
		mDocumants_s = new ArrayList<SearchResultDocumants_>();
		// A single listener serves the add button and every folder row; it tells them apart by
		// view id, not by the view itself.
		mClickListener = new SelectFileOnClickListener();
		mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
		mUtils = new TextUtilities(this);
		mLVSearchResults = (ListView) this.findViewById(R.id.lv_search_result);
		mLVDocumentsList = (ListView) this.findViewById(R.id.lv_document_list);
		mSearchResultAdapter = new SearchResultAdapter();
		actionButton = (Button) findViewById(R.id.add_shared_doc);
		actionButton.setOnClickListener(mClickListener);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
		toolbar.setTitle(TextUtilities.getBoldText(getString(R.string.add_docum)));

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Reads the target room id once; everything sent later uses this value.
		Intent intent = getIntent();
		if (intent != null) {
			// This throws when the intent carries no extras.
			commonRoomId = intent.getExtras().getLong("mCommonRId");
		}

		mLVSearchResults.setAdapter(mSearchResultAdapter);

		mLVSearchResults.setAdapter(mSearchResultAdapter);
		mLVDocumentsList.setAdapter(mClipLocationDocumentListAdapter);

		// The same listener serves both lists and branches on the tag type each adapter leaves on
		// the row view.
		OnSearchItemClickListener listener = new OnSearchItemClickListener();

		mLVSearchResults.setOnItemClickListener(listener);
		mLVDocumentsList.setOnItemClickListener(listener);

		// Starts the asynchronous load; no rows exist until one of its callbacks runs.
		fetchUserCompleteDocumentsAndFolders();
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}

	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	/**
	 * Returns the children of the first top-level container, or an empty list when there is none.
	 * Because it goes through getmDocumentsAndFoldersList, each call also reapplies document
	 * virtual paths.
	 */
	private List<ContainerDto_> getContainerDtosList(){
		List<ContainerDto_> containerDtos = new ArrayList<>();
		if(getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
				.getContainerDtos().size()>0){
			containerDtos = (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
					.getContainerDtos()).get(0).getContainerDtos();
		}
		return containerDtos;
	}

	/**
	 * Same shape as getContainerDtosList, for the children of the first uncategorized-bin wrapper.
	 */
	private List<UnCategorizedBinDto_> getUncategorizedBinsList(){
		List<UnCategorizedBinDto_> unCategorizedBinDtos = new ArrayList<>();
		if(getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
				.getUnCategorizedBinDtos().size() > 0){

			unCategorizedBinDtos = (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
					.getUnCategorizedBinDtos()).get(0).getUnCategorizedBinDtos();
		}
		return unCategorizedBinDtos;
	}

	/**
	 * The callback given here is the ci of fetchFolders, which clears mListFolderDocumentsDtos
	 * before calling it, so this fills the list from empty. It stores the tree, adds the bins,
	 * adds each child container unless its security level is "HIGH" in any case, and, when nothing
	 * is selected yet, picks a bin named "Master Bin" owned by the current user, both compared
	 * ignoring case. The loop does not break, so the last matching bin wins; with no match the
	 * selection stays null and no document rows are drawn.
	 */
	public void fetchUserCompleteDocumentsAndFolders() {
		fetchFolders(new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseDocumentsAndFolders) {
					setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
					//get uncategorized bins
					mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
					//get containers
					for (ContainerDto_ containerDto : getContainerDtosList()) {
						// HIGH-security containers never get a row, so their documents cannot be
						// selected from this screen.
						if(!containerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
							mListFolderDocumentsDtos.add(containerDto);
					}
					// An existing selection survives a reload, because only a null selection is
					// replaced.
					if (mSelectedContainer == null) {
						for (MixedDto dto : mListFolderDocumentsDtos) {
							if(dto.getNotNullName().equalsIgnoreCase("Master Bin") &&
									dto instanceof UnCategorizedBinDto_ &&
									((UnCategorizedBinDto_) dto).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())){
								mSelectedContainer = dto;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Before returning, sets each document's virtual path to the name of the folder holding it,
	 * but only for documents whose user name equals the current user. Among containers only the
	 * one whose name equals the user name exactly is visited, while every uncategorized bin is
	 * visited. In each case only the first document wrapper is read. When no tree is stored yet,
	 * an empty response is created, stored and returned instead of null.
	 */
	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		if( mDocumentsAndFoldersList != null){
			List<ContainerDto> containerDtos = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();
			if( containerDtos != null && containerDtos.size() > 0) {
				for( ContainerDto_ contdto: containerDtos.get(0).getContainerDtos() ) {
					// Name match here is case-sensitive, unlike the "HIGH" and "Master Bin" checks
					// elsewhere.
					if( contdto.getNotNullName().equals(TouchDoxApplication.getmUserName()) && contdto.getDocumentDtos() != null && contdto.getDocumentDtos().size() > 0) {
						List<DocumentDto> docdtos = contdto.getDocumentDtos().get(0).getDocumentDtos();
						for( DocumentDto docdto: docdtos) {
							if( docdto.getUserName().equals(TouchDoxApplication.getmUserName())) {
								docdto.setVirtualPath(contdto.getNotNullName());
							}
						}
					}
				}
			}
			List<UnCategorizedBinDto> uncatdto = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
			if( uncatdto != null && uncatdto.size() > 0) {
				// Bins are not filtered by name; only the document owner check applies.
				for( UnCategorizedBinDto_ unCatBinDtos: uncatdto.get(0).getUnCategorizedBinDtos() ) {
					if( unCatBinDtos.getDocumentDtos() != null && unCatBinDtos.getDocumentDtos().size() > 0) {
						List<DocumentDto> docdtos = unCatBinDtos.getDocumentDtos().get(0).getDocumentDtos();
						for( DocumentDto docdto: docdtos) {
							if( docdto.getUserName().equals(TouchDoxApplication.getmUserName())) {
								docdto.setVirtualPath(unCatBinDtos.getNotNullName());
							}
						}
					}
				}
			}
		}
		else{
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
		}
		return mDocumentsAndFoldersList;
	}

	/**
	 * The parameter shadows the field, so a null argument is swapped for a placeholder holding one
	 * empty container wrapper and one empty bin wrapper before the field is assigned. The size
	 * checks in the list getters then find an element at index 0.
	 */
	public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
		if (mDocumentsAndFoldersList == null){
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos().add(new ContainerDto());
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().add(new UnCategorizedBinDto());
		}
		this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	}

	/**
	 * Loads the folder tree from the local database first. If the database reports an error, it
	 * requests the tree from the server, rewrites the local cache, and then rebuilds the list. The
	 * callback passed in as ci adds the bins and the user's containers and picks the default bin.
	 */
	private void fetchFolders(final CallbackInterface ci) {
		// Request arguments are packed positionally for MyDoxDBHelper: API path, request body,
		// HTTP method, response class, a null, two content types, the token and two empty strings;
		// their order must match what the helper expects.
		String apiName = "/fetchFile/getUserDocumentsWithMasterBinAndPermission";
		Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
		Object[] obj = new Object[]{apiName,
				new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission"),
				"POST", ResponseDocumentsAndFolders.class, null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(), "", ""};

		// Local-database path: clears the list, lets ci refill it, appends the common-room
		// containers, then draws. Clearing first keeps repeated loads from duplicating rows, and
		// appending after ci puts common-room containers last.
		final CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if( result!=null && result instanceof ResponseDocumentsAndFolders) {
					responseDocumentsAndFolders = (ResponseDocumentsAndFolders) result;
					if( mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0)
						mListFolderDocumentsDtos.clear();
					ci.run(responseDocumentsAndFolders);
					mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
					showFoldersList();
					Log.d("",""+responseDocumentsAndFolders);
				}else{
					AdxDataError adxDataError = new AdxDataError();
					adxDataError.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					adxDataError.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
				}
			}
		};
		MyDoxDBHelper.getInstance(getApplicationContext()).
				getUserDocumentsWithMasterBinAndPermission(obj, new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object result) {
						Log.d("MTK", "METHOD START : onSuccess()"+result);
						callbackInterface.run(result);
					}

					@Override
					public void onError(AdxDataError error) {
						// Local data unavailable: load from the server and cache it
						ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission"));
						// The request object goes to createService, not to the call, so the call
						// itself takes no arguments.
						Call<JsonObject> call = apiService.fetchfolderfile();
						call.enqueue(new retrofit2.Callback<JsonObject>() {
							@Override
							public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

								if (response != null && response.isSuccessful()) {

									Gson gson = new Gson();
									String jsonResponse = response.body().toString();
									// Jackson maps the JSON text of the Gson JsonObject onto
									// ResponseDocumentsAndFolders.
									ObjectMapper mapper = new ObjectMapper();
									try {
										responseDocumentsAndFolders = mapper.readValue(jsonResponse, ResponseDocumentsAndFolders.class);
										// Same clear, ci, append order as the database path, so
										// both paths yield identical row order.
										if (mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0)
											mListFolderDocumentsDtos.clear();
										ci.run(responseDocumentsAndFolders);
										mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
										// The local cache is wiped and rewritten from the server
										// tree, so a later fetchFolders can be answered from the
										// database.
										MyDoxDBHelper.getInstance(AddDocumentsInCommonRoom.this).removeAllData();
										MyDoxDBHelper.getInstance(AddDocumentsInCommonRoom.this).insertDocumentAndFolder(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto(),null);
										// Every locally stored document then has its clip name
										// recorded by physical document id when present, and
										// documents whose security level is "false", compared
										// ignoring case, are also inserted through
										// DocumentDBHelper.
										DocumentDBHelperForLocalOnly.getInstance(AddDocumentsInCommonRoom.this).getAllDocuments(new IAdxDataManagerCallback() {
											@Override
											public void onSuccess(Object result) {
												List<DocumentDto> documentDtos = (List<DocumentDto>) result;
												Iterator<DocumentDto> iterator = documentDtos.iterator();
												while (iterator.hasNext()) {
													DocumentDto dto = iterator.next();
													System.out.println(":::::::::" + dto.getName() + ":::::FolderId::::" + dto.getFolderId() + ":::::UncategorizedId::::" + dto.getUnCategorizedBinId());
													if (dto.getClipName() != null && !dto.getClipName().isEmpty())
														ClipMappingDBHelper.getInstance(AddDocumentsInCommonRoom.this).insertClip(dto.getPhysicalDocumentId(), dto.getClipName());
													if ("false".equalsIgnoreCase(dto.getSecurityLevel())) {
														DocumentDBHelper.getInstance(AddDocumentsInCommonRoom.this).insertDocument(dto);
													}
												}
											}
											@Override
											public void onError(AdxDataError error) {

											}
										});
									} catch (IOException e) {
										e.printStackTrace();
									}
									showFoldersList();
								}
							}

							@Override
							public void onFailure(Call<JsonObject> call, Throwable t) {

							}
						});
					}
				});
	}

	/**
	 * Redraws everything from scratch on each call, which is why every selection toggle calls it
	 * again. Rows follow list order and carry their MixedDto as the tag; directly after the row
	 * equal to mSelectedContainer its documents are inflated into the same parent, so they appear
	 * under that folder.
	 */
	private void showFoldersList() {

		mLLMyDoxContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int count = 1;
		for (MixedDto dto : mListFolderDocumentsDtos) {
			View mContainerView = inflater.inflate(R.layout.new_container_layout, mLLMyDoxContainer, false);
			// Post-increment gives row n, counting from 1, the id 1000 + n, which keeps folder
			// rows apart from the add button and from document rows numbered from 8001.
			mContainerView.setId(count++ + 1000);
			View modifyIcon = mContainerView.findViewById(R.id.iv_modify_container_clip_location);
			mContainerView.setOnClickListener(mClickListener);
			mContainerView.setTag(dto);
			// The modify icon stays hidden because this screen only selects.
			modifyIcon.setVisibility(View.INVISIBLE);
			((TextView) mContainerView.findViewById(R.id.tv_name_container_clip_location)).setText(Html.fromHtml(dto.getNotNullName()));
			ImageView imageView = (ImageView) mContainerView.findViewById(R.id.iv_privacy_enable_disable);
			imageView.setVisibility(View.VISIBLE);
			// Containers get an icon from their color name, with the locked variant when the
			// security level is "HIGH"; a null color falls back to blue.
			if( dto instanceof ContainerDto_) {
				ContainerDto_ containerDto = (ContainerDto_) dto;
				if (containerDto.getContainerColor() != null) {
					switch (containerDto.getContainerColor()) {
						case "folder_blue":
							if (containerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
								imageView.setImageResource(R.mipmap.ic_folder_blue_locked);
							else
								imageView.setImageResource(R.mipmap.ic_folder_blue_active);
							break;
						case "folder_green":
							if (containerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
								imageView.setImageResource(R.mipmap.ic_folder_green_locked);
							else
								imageView.setImageResource(R.mipmap.ic_folder_green_active);
							break;
						case "folder_light_green":
							if (containerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
								imageView.setImageResource(R.mipmap.ic_folder_lighr_green_locked);
							else
								imageView.setImageResource(R.mipmap.ic_folder_light_green_active);
							break;
						case "folder_light_blue":
							if (containerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
								imageView.setImageResource(R.mipmap.ic_folder_light_blue_locked);
							else
								imageView.setImageResource(R.mipmap.ic_folder_light_blue_active);
							break;
						case "folder_orange":
							if (containerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
								imageView.setImageResource(R.mipmap.ic_folder_orange_locked);
							else
								imageView.setImageResource(R.mipmap.ic_folder_orange_active);
							break;
						case "folder_purple":
							if (containerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
								imageView.setImageResource(R.mipmap.ic_folder_purple_locked);
							else
								imageView.setImageResource(R.mipmap.ic_folder_purple_active);
							break;
						case "folder_red":
							if (containerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
								imageView.setImageResource(R.mipmap.ic_folder_red_locked);
							else
								imageView.setImageResource(R.mipmap.ic_folder_red_active);
							break;
						// An unknown color name sets no image, so the view keeps whatever the
						// layout gave it.
						default:
							break;
					}
				} else {
					if (containerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
						imageView.setImageResource(R.mipmap.ic_folder_blue_locked);
					else
						imageView.setImageResource(R.mipmap.ic_folder_blue_active);
				}
			}else{
				// Any entry that is not a ContainerDto_, such as an uncategorized bin, always
				// shows the blue active icon.
				imageView.setImageResource(R.mipmap.ic_folder_blue_active);
			}

			mLLMyDoxContainer.addView(mContainerView);

			// Only called for the row equal to a selection, and equals with null is false, so
			// loadFilesList sees a non-null selection.
			if(dto.equals(mSelectedContainer)){
				loadFilesList(inflater);
			}
		}
	}

	/**
	 * Reads the documents of the first wrapper of the selected container or bin, drops those with
	 * status "Local File", skips favourites and adds one row per remaining document. An empty
	 * wrapper list yields a new empty list, so no rows are drawn.
	 */
	private void loadFilesList(LayoutInflater inflater){
		List<DocumentDto> documentDtos = null;
		// Anything selected that is not a ContainerDto_ is cast to UnCategorizedBinDto_, so the
		// selection must be one of those two types.
		if (mSelectedContainer != null && mSelectedContainer instanceof ContainerDto_) {
			List<DocumentDtosWrapper2> wrappers = ((ContainerDto_) mSelectedContainer).getDocumentDtos();
			documentDtos = wrappers != null && wrappers.size() > 0 ? wrappers.get(0).getDocumentDtos() : new ArrayList<DocumentDto>();
		}else if( mSelectedContainer != null){
			List<DocumentDtosWrapper2> wrappers = ((UnCategorizedBinDto_) mSelectedContainer).getDocumentDtos();
			documentDtos = wrappers != null && wrappers.size() > 0 ? wrappers.get(0).getDocumentDtos() : new ArrayList<DocumentDto>();
		}
		// Removal goes through the DTO's own list, so "Local File" documents stay gone from it on
		// later redraws.
		Iterator iterator = documentDtos.iterator();
		while (iterator.hasNext()){
			DocumentDto dto = (DocumentDto)iterator.next();
			if( dto.getStatus() != null &&  dto.getStatus().equalsIgnoreCase("Local File"))
							iterator.remove();
		}
		int count = 1;
		for (final DocumentDto documentDto : documentDtos) {
			// Favourites are listed nowhere on this screen.
			if( !documentDto.isFavourite()) {
				View mEachDox = inflater.inflate(R.layout.item_doc_select_list, mLLMyDoxContainer, false);
				// Ids start at 8001, above the folder range that SelectFileOnClickListener reacts
				// to.
				mEachDox.setId(8000 + count++);
				mEachDox.setOnClickListener(mClickListener);
				((TextView) mEachDox.findViewById(R.id.tv_fav_doc_name)).setText(documentDto.getNotNullName());
				mEachDox.setTag(documentDto);
				// Replaces the shared listener set just above, so tapping a row's body opens the
				// document instead of selecting.
				mEachDox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkDocType(documentDto);
					}
				});

				// Both branches toggle the same way and differ only in the starting icon: remove
				// returns false when the document is absent, which triggers add, so two taps
				// restore the original state. The full redraw afterwards updates the icon.
				if (mSelectedDocumentDtos.contains(documentDto)) {
					((ImageView) mEachDox.findViewById(R.id.iv_tick_icon))
							.setImageResource(R.mipmap.ic_check_on);
					((ImageView) mEachDox.findViewById(R.id.iv_tick_icon)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!mSelectedDocumentDtos.remove(documentDto))
								mSelectedDocumentDtos.add(documentDto);
							showFoldersList();
						}
					});
				} else {
					((ImageView) mEachDox.findViewById(R.id.iv_tick_icon))
							.setImageResource(R.mipmap.ic_check_off);
					((ImageView) mEachDox.findViewById(R.id.iv_tick_icon)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!mSelectedDocumentDtos.remove(documentDto))
								mSelectedDocumentDtos.add(documentDto);
							showFoldersList();
						}
					});
				}
				mLLMyDoxContainer.addView(mEachDox);
			}
		}
	}

	/**
	 * Routes by type. A PDF, by document type "application/pdf" or extension "pdf", and any
	 * non-image with a nonzero size go to checkDocAvailablilty; the listed image types go to
	 * checkImageAvailablilty. A zero-size non-image only triggers the offline notice when there is
	 * no network and its status is "Dirty Flag", and otherwise nothing happens. The virtual path
	 * is set to the selected folder's name first.
	 */
	private void checkDocType(DocumentDto documentDto) {
		TextUtilities textUtilities = new TextUtilities(AddDocumentsInCommonRoom.this);
		String extension = TextUtilities.getFileExtension(documentDto.getName());
		if (documentDto != null) {
			documentDto.setVirtualPath(mSelectedContainer.getNotNullName());
			if (extension != null && (documentDto.getDocumentType().equalsIgnoreCase("application/pdf") || extension.equalsIgnoreCase("pdf"))) {
				checkDocAvailablilty(documentDto);
			} else if (extension.equalsIgnoreCase("image/jpeg") || extension.equalsIgnoreCase("image/png") || extension.equalsIgnoreCase("image/gif") || extension.equalsIgnoreCase("image/tiff") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("tiff")) {
				checkImageAvailablilty(documentDto);
			} else {
				if (documentDto.getDocumentSize() == 0) {
					if (!NetworkUtility.isNetworkConnected(this)) {
						if ((documentDto.getStatus() != null
								&& documentDto.getStatus().equalsIgnoreCase(
								"Dirty Flag"))) {
							TextUtilities.notifyUser(mLLMyDoxContainer, this.getResources().getString(R.string.offline_mode));
						}
					}
				} else {
					checkDocAvailablilty(documentDto);
				}
			}
		}
	}

	/**
	 * The decrypted image is looked up under ROOT_DIR's temp folder, named by physical document id
	 * for "Local File" documents and by id otherwise. A present file opens at once. Online,
	 * favourites are decrypted from the favourites store and others fetched from the server;
	 * offline, after the notice, favourites and local files are decrypted locally and any other
	 * document does not open.
	 */
	private void checkImageAvailablilty(DocumentDto documentDto) {
		mSelectedDocument = documentDto;
		File nonEncryptedFile = null;
		if( mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
			nonEncryptedFile = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId());
		}else{
			nonEncryptedFile = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
		}
		if (nonEncryptedFile.exists()) {
			showDocument(documentDto);
		} else {
			if (NetworkUtility.isNetworkConnected(this)) {
				TouchDoxApplication.setRedirectFromSearch(false);
				if( documentDto.isFavourite()){
					new OpenEncryptedFileAyncTask().execute(new DocumentDto[]{documentDto});
				}else {
					fetDocumentFromServer(documentDto);
				}
			} else {
				TouchDoxApplication.setRedirectFromSearch(false);
				TextUtilities.notifyUser(mLLMyDoxContainer, this.getResources().getString(R.string.offline_mode_this_doc));
				if( documentDto.isFavourite()){
					new OpenEncryptedFileAyncTask().execute(new DocumentDto[]{documentDto});
				}else if( mSelectedDocument.getStatus() != null &&  mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
					new OpenEncryptedLocalFileAyncTask().execute(new DocumentDto[]{documentDto});
					// The flag is cleared as soon as the task starts, before its background work
					// finishes.
					TouchDoxApplication.setSavedToLocal(false);
				}
			}
		}
	}

	/**
	 * Three cases by status. "Dirty Flag": PDFs open whether or not the temp copy exists, and
	 * other types open only if the upload-container file exists. "Local File": a missing temp copy
	 * triggers local decryption, and otherwise non-PDFs also need the physical-id copy. Any other
	 * status: a present temp copy is opened, with PDFs probed for a password first, and a missing
	 * one is fetched online or handled like the image offline case.
	 */
	private void checkDocAvailablilty(DocumentDto documentDto) {
		mSelectedDocument = documentDto;
		needPass = false;
		String extension = TextUtilities.getFileExtension(documentDto.getName());
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
			// Files live in a hidden directory: "." plus the root folder name under external
			// storage.
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());

			if (extension.equalsIgnoreCase("application/pdf")) {
				File nonPassProtfile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId());
				if (nonPassProtfile.exists()) {
					showDocument(documentDto);
				} else {
					showDocument(documentDto);
				}
			} else if (extension.equalsIgnoreCase("pdf")) {
				File nonPassFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId());
				if (nonPassFile.exists()) {
					showDocument(documentDto);
				} else {
					showDocument(documentDto);
				}
			} else {
				if (file.exists()) {
					showDocument(documentDto);
				}
			}
		} else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
			if (file.exists()) {
				if (extension.equalsIgnoreCase("application/pdf")) {
					showDocument(documentDto);
				} else if (extension.equalsIgnoreCase("pdf")) {
					showDocument(documentDto);
				} else {
					File file1 = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId());
					if (file1.exists()) {
						showDocument(documentDto);
					}
				}
			} else {
				new OpenEncryptedLocalFileAyncTask().execute(new DocumentDto[]{documentDto});
			}
		} else {
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
			if (file.exists()) {
				if (extension.equalsIgnoreCase("application/pdf")) {
					// iText's PdfReader throws BadPasswordException for a protected file, which
					// sets needPass and shows the dialog instead of the viewer; pdfReader is
					// always still null inside that catch. Any other exception is only printed,
					// and the document then opens because needPass stays false.
					PdfReader pdfReader = null;
					try {
						pdfReader = new PdfReader(file.getAbsolutePath());
					} catch (BadPasswordException e) {
						if (pdfReader == null) {
							System.out.println(":::::::::::PDF is password protected..");
							needPass = true;
							TouchDoxApplication.setIsToReplaceSecuredPdf(true);
							TouchDoxApplication.setIsSecuredPdf(true);
							showPasswordDialog(documentDto);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// needPass is reset for each document checked here, so only this PDF's own
					// password protection keeps it from opening.
					if (!needPass)
						showDocument(documentDto);
				} else if (extension.equalsIgnoreCase("pdf")) {
					// Same probe for documents whose extension, rather than type, says "pdf".
					PdfReader pdfReader = null;
					try {
						pdfReader = new PdfReader(file.getAbsolutePath());
					} catch (BadPasswordException e) {
						if (pdfReader == null) {

							System.out.println(":::::::::::PDF is password protected..");
							needPass = true;
							TouchDoxApplication.setIsToReplaceSecuredPdf(true);
							TouchDoxApplication.setIsSecuredPdf(true);
							showPasswordDialog(documentDto);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!needPass)
						showDocument(documentDto);
				} else if (extension.equalsIgnoreCase("image/jpeg") || extension.equalsIgnoreCase("image/jpg") || extension.equalsIgnoreCase("image/png") || extension.equalsIgnoreCase("image/gif") || extension.equalsIgnoreCase("image/tiff") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("tiff")) {
					// Image copies are looked for under ROOT_DIR first by id, then by name; if
					// neither exists nothing opens.
					File file1 = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
					if (file1.exists()) {
						showDocument(documentDto);
					} else {
						File file2 = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
						if (file2.exists()) {
							showDocument(documentDto);
						}
					}
				} else {
					// Any other type opens only if a copy named after the document exists, with no
					// fallback.
					File file1 = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
					if (file1.exists()) {
						showDocument(documentDto);
					}
				}
			} else {
				if (NetworkUtility.isNetworkConnected(this)) {
					fetDocumentFromServer(documentDto);
				} else {
					TouchDoxApplication.setRedirectFromSearch(false);
					TextUtilities.notifyUser(mLLMyDoxContainer, this.getResources().getString(R.string.offline_mode_this_doc));
					if( documentDto.isFavourite()){
						new OpenEncryptedFileAyncTask().execute(new DocumentDto[]{documentDto});
					}else if( mSelectedDocument.getStatus() != null  && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
						new OpenEncryptedLocalFileAyncTask().execute(new DocumentDto[]{documentDto});
						TouchDoxApplication.setSavedToLocal(false);
					}
				}
			}
		}
	}

	/**
	 * Prompts for a PDF password in the md_dialog layout, reusing its folder-name field, which is
	 * kept in folderName. OK loads the temp copy named after mSelectedDocument with the typed
	 * password through PdfBox and, if it is encrypted, strips all security, saves it as "Secured_"
	 * plus the name in the same folder, clears needPass and opens documentDto. A wrong password
	 * marks the field and leaves the dialog open.
	 */
	private void showPasswordDialog(final DocumentDto documentDto) {
		final Dialog dialog = new Dialog(AddDocumentsInCommonRoom.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.setContentView(R.layout.md_dialog);
		folderName = (EditText) dialog.findViewById(R.id.et_folderName);
		folderName.setHint(getResources().getString(R.string.please_enter_pass_code));
		TextView title = ((TextView) dialog.findViewById(R.id.title));
		title.setText(getResources().getString(R.string.pdf_pass));
		TextView ok = (TextView) dialog.findViewById(R.id.ok);
		ok.setText(R.string.ok);
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		cancel.setText(R.string.cancel);
		ok.setOnClickListener(new View.OnClickListener() {

			private String mDocName;

			@Override
			public void onClick(View v) {
				File existingFile = new File(
						Environment.getExternalStorageDirectory()
								+ File.separator
								+ "."
								+ SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
								+ File.separator
								+ mSelectedDocument
								.getName());
				File file = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "."
						+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + "Secured_"
						+ mSelectedDocument.getName());
				File tempDir = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "."
						+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString());
				PDDocument document;
				try {
					// Canonical paths resolve ".." segments, so a name such as "../x.pdf" lands
					// outside the temp folder and the dialog just closes without loading.
					if (!isInside(tempDir, file)) {
						dialog.dismiss();
						return;
					}
					document = PDDocument.load(existingFile, folderName
							.getText().toString());
					// A file that loads but is not encrypted is neither saved nor opened; the
					// dialog simply closes.
					if (document != null && document.isEncrypted()) {

						//Remove all security
						document.setAllSecurityToBeRemoved(true);
						try {
							//Save the final pdf document to a file
							document.save(file);
							needPass = false;
							showDocument(documentDto);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (dialog != null) {
						dialog.dismiss();
					}
				} catch (InvalidPasswordException e) {
					System.out.println("Invaild Password.......");
					folderName.setError("Invalid Password");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
		// Set after show, it still takes effect; only OK or Cancel can close the dialog.
		dialog.setCancelable(false);
	}

	/**
	 * True while the PDF being opened awaits a password; a successful unlock clears it.
	 */
	private boolean needPass;
	/**
	 * Password field of the most recent password dialog.
	 */
	private EditText folderName;

	/**
	 * The viewer receives the DTO as the "mSelectedDocument" extra under request code 1001;
	 * onActivityResult here takes no action on its result.
	 */
	private void showDocument(DocumentDto documentDto) {
		Intent intent = new Intent(AddDocumentsInCommonRoom.this, DocumentViewActivity.class);
		intent.putExtra("mSelectedDocument",documentDto);
		startActivityForResult(intent, 1001);
	}

	/**
	 * Appending a separator stops a sibling with a shared prefix from matching: base "/s/tmp" and
	 * file "/s/tmp2/a" give "/s/tmp2/a", which does not start with "/s/tmp/". The base itself is
	 * not counted as inside.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Set by the cross on the download dialog; writeResponseBodyToDisk checks it only after the
	 * body is fully written.
	 */
	private boolean isCancelled;
	/**
	 * Download dialog shared by the key request, the download and the disk write; whichever step
	 * ends the flow dismisses it.
	 */
	private ProgressDialog mDialog;
	/**
	 * Cross button view; OpenEncryptedFileAyncTask also reassigns this field for its own dialog.
	 */
	private MasterLayout masterLayout;
	private String privateFolderCode;
	/**
	 * Download call, cancelled by the cross together with the key-request call below.
	 */
	private Call<ResponseBody> mResponseService;
	private Call<ResponseBody> mResponseService1;

	/**
	 * Two steps: a decrypt request yields a key, which downloadFileFromServer then uses for the
	 * file. The dialog cannot be dismissed by back, but its cross cancels whichever call is in
	 * flight.
	 */
	private void fetDocumentFromServer(final DocumentDto documentDto) {
		mDialog = new ProgressDialog(AddDocumentsInCommonRoom.this,
				ProgressDialog.THEME_HOLO_LIGHT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setIndeterminate(true);
		mDialog.setMessage(this
				.getResources()
				.getString(
						R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
		mDialog.setCancelable(false);
		mDialog.show();
		mDialog.setContentView(R.layout.progress_with_cross);
		masterLayout = (MasterLayout) mDialog
				.findViewById(R.id.MasterLayout01);
		masterLayout.animation();
		// Reset per fetch, so a cancelled earlier download does not hide this one.
		isCancelled = false;
		masterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mResponseService != null)
					mResponseService.cancel();
				if (mResponseService1 != null)
					mResponseService1.cancel();
				isCancelled = true;
				mDialog.dismiss();
			}
		});
		privateFolderCode = TouchDoxApplication.getmPrivateCode();

		RequestDecryptDocument requestDecryptDocument = null;
		// For a document shared in a common room and owned by someone other than the container
		// owner, the common-room id and the "COMMONROOM_DOCUMENT" type go with the request. Every
		// other case sends id 0. The id is kept here, so the room that addDocumentToCommonroom
		// adds to stays the one this screen was opened for.
		long commonRoomId;
		if( documentDto.getCommonRoomId() > 0 )
		{
			if( !documentDto.getUserName().equals(TouchDoxApplication.getContainerOwner())) {

				commonRoomId = documentDto.getCommonRoomId();
				requestDecryptDocument = new RequestDecryptDocument(
						documentDto.getUserName(),
						documentDto.getPhysicalDocumentId() + "", privateFolderCode, commonRoomId, "COMMONROOM_DOCUMENT");
			} else {

				commonRoomId = 0;
				requestDecryptDocument = new RequestDecryptDocument(
						documentDto.getUserName(),
						documentDto.getPhysicalDocumentId() + "", privateFolderCode, commonRoomId);
			}
		}
		else
		{
			commonRoomId = 0;
			requestDecryptDocument = new RequestDecryptDocument(
					documentDto.getUserName(),
					documentDto.getPhysicalDocumentId() + "", privateFolderCode, commonRoomId);
		}
		mResponseService1 = ServiceGenerator.createService(
				ApiInterface.class,
				requestDecryptDocument)
				.newDecryptDocument();
		mResponseService1.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(
							Call<ResponseBody> call,
							Response<ResponseBody> response) {
						// The body must hold a "response" object with "status" and "data"; only
						// status 2000 passes "data" on as the key, and any other value reports a
						// decrypt error and closes the dialog.
						if (response != null && response.isSuccessful()) {
							try {
								String string = response.body().string();
								JSONObject jObj = new JSONObject(string);
								JSONObject optJSONObject = jObj.getJSONObject("response");
								Long status = optJSONObject.getLong("status");
								if (status == 2000) {
									String key = optJSONObject.getString("data");
									downloadFileFromServer(documentDto, key);
								} else {
									TextUtilities.notifyUser(mLLMyDoxContainer,
											getResources()
													.getString(
															R.string.err_msg_error_occured_in_decrypting_file));
									if(mDialog != null){
										mDialog.dismiss();
									}
								}
								System.out.println("response:::::"
										+ response.body().string());
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							TextUtilities.notifyUser(mLLMyDoxContainer, getResources()
									.getString(R.string.err_msg_error_occured_in_decrypting_file));
							if(mDialog != null){
								mDialog.dismiss();
							}
						}
					}

					// Reached on network errors and when the cross cancels the call; both show the
					// decrypt error.
					@Override
					public void onFailure(Call<ResponseBody> call,
										  Throwable t) {
						TextUtilities.notifyUser(mLLMyDoxContainer, getResources()
								.getString(R.string.err_msg_error_occured_in_decrypting_file));
						if(mDialog != null){
							mDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Downloads by key and physical document id, then writes the body to disk. A false return from
	 * the write shows the error and closes the dialog; a cancelled download returns true, so no
	 * error appears.
	 */
	private void downloadFileFromServer(final DocumentDto selectedFile, String key) {
		mResponseService = ServiceGenerator.createService(
				ApiInterface.class,
				new RequestDownloadDocument(key, selectedFile.getPhysicalDocumentId()), true).newDownloadFile();
		mResponseService.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(
					Call<ResponseBody> call,
					final Response<ResponseBody> response) {
				if (response.isSuccessful()) {
					System.out.println("response:::::"
							+ response.body());
					if (!writeResponseBodyToDisk(
							response.body(),
							selectedFile)) {
						TextUtilities.notifyUser(mLLMyDoxContainer, getResources()
								.getString(R.string.err_msg_error_occured_in_decrypting_file));
						if(mDialog != null){
							mDialog.dismiss();
						}
					}
				} else {
					Log.d("ContentValues", "server contact failed");
					TextUtilities.notifyUser(mLLMyDoxContainer, getResources()
							.getString(R.string.err_msg_error_occured_in_decrypting_file));
					if(mDialog != null){
						mDialog.dismiss();
					}
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				TextUtilities.notifyUser(mLLMyDoxContainer, getResources()
						.getString(R.string.err_msg_error_occured_in_decrypting_file));
				if(mDialog != null){
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Writes the body to the folder-id subfolder of the app's plain folder on external storage,
	 * named by FilesUtility.getFileName. It returns false if the path resolves outside that folder
	 * or on an IO error, including one from closing the streams. Otherwise it returns true and,
	 * unless cancelled, opens the document: images are decoded and cached by id, other files are
	 * copied into the hidden temp folder under the same name.
	 */
	private boolean writeResponseBodyToDisk(
			ResponseBody body, DocumentDto documentDto) {
		try {
			File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator + documentDto.getFolderId());
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(folder + File.separator + FilesUtility.getFileName(documentDto));
			if (!isInside(folder, file)) {
				return false;
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {
				// Reads move at most 4096 bytes at a time; contentLength can be -1 when unknown,
				// and then it only skews the logged progress.
				byte[] buffer = new byte[4096];
				long fileSize = body.contentLength();
				long fileSizeDownloaded = 0;
				inputStream = body.byteStream();
				outputStream = new FileOutputStream(file);

				while (true) {
					int read = inputStream.read(buffer);
					if (read == -1) {
						break;
					}
					outputStream.write(buffer, 0, read);
					fileSizeDownloaded += read;
					Log.d("ContentValues", "file download: " + fileSizeDownloaded + " of " + fileSize);
				}
				outputStream.flush();

				// Cancellation is only seen after the full write, so a cancelled download still
				// leaves its file on disk.
				if( !isCancelled) {
					if (mDialog != null) {
						try {
							mDialog.dismiss();
						}catch (IllegalArgumentException e){
							e.printStackTrace();
						}
					}
					if (documentDto != null) {
						String extension = TextUtilities.getFileExtension(documentDto.getName());

						// Rebuilds the same path as file; its last segment becomes the temp copy's
						// name.
						Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TouchDox" + File.separator + documentDto.getFolderId() + File.separator + FilesUtility.getFileName(documentDto)));
						String uriPath = uri.getPath();
						File returnFile = new File(uriPath);

						File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + uri.getLastPathSegment());

						if (extension.equalsIgnoreCase("image/jpeg") || extension.equalsIgnoreCase("image/png") || extension.equalsIgnoreCase("image/gif") || extension.equalsIgnoreCase("image/tiff") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("tiff")) {
							Bitmap bitmap = BitmapFactory.decodeFile(returnFile.getAbsolutePath());
							// A null bitmap means the file could not be decoded as an image; the
							// error is shown but true is still returned.
							if (bitmap != null) {
								TextUtilities.saveBitmapInLocal(documentDto.getId(), bitmap);
								showDocument(documentDto);
							} else {
								TextUtilities.notifyUser(mLLMyDoxContainer, getResources()
										.getString(R.string.err_msg_error_occured_in_decrypting_file));
							}
						} else {
							// A failed copy is only printed, and the viewer still opens.
							try {
								FileUtils.copyFile(returnFile, file2);
							} catch (IOException e) {
								e.printStackTrace();
							}
							showDocument(documentDto);
						}
					} else {
						if (mDialog != null) {
							try {
								mDialog.dismiss();
							}catch (IllegalArgumentException e){
								e.printStackTrace();
							}
						}
						TextUtilities.notifyUser(mLLMyDoxContainer, getResources()
								.getString(R.string.err_msg_error_occured_in_decrypting_file));
					}
					return true;
				} else {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					return true;
				}
			} catch (IOException e) {
				return false;
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, then sends the request; with nothing selected an
	 * empty id list is sent.
	 */
	public void setSelectedDocumentForCommonRoom() {
		mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.progress_layout);
		addDocumentToCommonroom();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the user name, commonRoomId and the valid object ids of all selected documents.
	 * Success dismisses the dialog, sets RESULT_OK and finishes; any failure keeps the screen and
	 * its selection so the user can retry.
	 */
	private void addDocumentToCommonroom() {
		commonRoomSharedDocumentId.clear();
		for (DocumentDto doc : mSelectedDocumentDtos) {
			commonRoomSharedDocumentId.add(doc.getValidObjectId());
		}
		ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, new RequestAddDocumentsToCommonRoom(TouchDoxApplication.getmUserName(),commonRoomId,commonRoomSharedDocumentId));
		Call<String> call = apiService.addDocumentIntoCommonRoom();
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, retrofit2.Response<String> response) {
				if (response != null && response.isSuccessful()) {
					if (mProgressDialog != null)
						mProgressDialog.dismiss();
					setResult(RESULT_OK);
					finish();
					TextUtilities.notifyUser(mLLMyDoxContainer, getResources().getString(R.string.document_added_into_common_room));
				} else {
					TextUtilities.notifyUser(mLLMyDoxContainer, getResources().getString(R.string.error_occured));
					if (mProgressDialog != null)
						mProgressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				TextUtilities.notifyUser(mLLMyDoxContainer, getResources().getString(R.string.error_occured));
			}
		});

	}

	/**
	 * Shows only the search results; showFolderSelectionView reverses this and redraws the rows.
	 */
	private void showSearchResultListView() {
		mLVDocumentsList.setVisibility(View.GONE);
		mLLMyDoxContainer.setVisibility(View.GONE);
		mLVSearchResults.setVisibility(View.VISIBLE);
	}

	private void showFolderSelectionView() {
		mLVDocumentsList.setVisibility(View.GONE);
		mLVSearchResults.setVisibility(View.GONE);
		mLLMyDoxContainer.setVisibility(View.VISIBLE);
		showFoldersList();
	}

	/**
	 * The add button sends the selection; views with ids 1001 to 8000 are folder rows whose tag
	 * becomes the selection before a redraw. Document rows carry higher ids and their own
	 * listeners.
	 */
	private class SelectFileOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.add_shared_doc) {
				setSelectedDocumentForCommonRoom();
			} else if (v.getId() <= 8000) {
				// Folder rows use ids starting at 1001
				if (v.getId() > 1000) {
					mSelectedContainer = (MixedDto) v.getTag();
					showFoldersList();
				}
			}
		}
	}

	/**
	 * A "doc" hit looks up the matching document, sets its virtual path from the hit and makes it
	 * the only selection. A "folder" hit splits its physical uid on "_", parses the second part as
	 * the id, so "c_42" gives 42, selects the matching entry and returns to the folder view.
	 */
	private void showCurrentSelection(int position) {
		SearchResultDocumants_ documants_ = mDocumants_s.get(position);

		if (documants_.getEntityType().contains("doc")) {
			MixedDto dto = null;
			DocumentDto searchDto = null;
			for (DocumentDto documentDto : mListDocumentDtos) {
				if (documentDto.getValidObjectId() == documants_
						.getDocumentId()) {
					dto = searchDto = documentDto;
					break;
				}
			}
			if (dto != null) {
				searchDto.setVirtualPath(documants_.getVirtualPath());
				mSelectedDocumentDtos.clear();
				// After clear, remove always returns false, so add always runs and the selection
				// becomes exactly this document.
				if (!mSelectedDocumentDtos
						.remove(dto))
					mSelectedDocumentDtos.add((DocumentDto) dto);
			}
			mSearchResultAdapter.notifyDataSetChanged();
		} else if (documants_.getEntityType().contains("folder")) {
			MixedDto dto = null;
			String[] vallst = documants_.getPhysicalDocumentUid().split("_");
			Long val = Long.valueOf(vallst[1]);
			for (MixedDto mixedDto : mListFolderDocumentsDtos) {
				if (mixedDto.getValidObjectId() == val) {
					// A matching folder entry is cast to ContainerDto_, so folder hits must match
					// containers, not bins.
					dto = (ContainerDto_) mixedDto;
					break;
				}
			}
			if (dto != null) {
				mSelectedContainer = dto;
				showFoldersList();
			}
			showFolderSelectionView();
		}
	}

	/**
	 * Adapter over mDocumants_s with search-hit rows; item ids are all 0.
	 */
	private class SearchResultAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public SearchResultAdapter() {
			mInflater = (LayoutInflater) AddDocumentsInCommonRoom.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			if (mDocumants_s == null) {
				return 0;
			}

			return mDocumants_s.size();
		}

		@Override
		public Object getItem(int position) {
			return mDocumants_s.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_search_result_list, parent, false);
			}

			SearchResultDocumants_ lightBoxDocumentDto = (SearchResultDocumants_) this
					.getItem(position);

			ImageView view_list_tickicon = (ImageView) convertView
					.findViewById(R.id.iv_tick_icon);
			((TextView) convertView.findViewById(R.id.tv_search_result_text))
					.setText(lightBoxDocumentDto.getFileName());

			// Recycled views keep old state, so every icon is reset before the row's own ones are
			// shown.
			view_list_tickicon.setVisibility(View.GONE);
			convertView.findViewById(R.id.iv_docicon).setVisibility(
					View.INVISIBLE);
			convertView.findViewById(R.id.iv_foldericon).setVisibility(
					View.INVISIBLE);
			convertView.findViewById(R.id.iv_clipicon).setVisibility(
					View.INVISIBLE);
			convertView.findViewById(R.id.iv_locationicon).setVisibility(
					View.INVISIBLE);
			// Odd positions are grey and even ones white, giving alternating stripes.
			if (position % 2 == 1) {
				convertView
						.setBackgroundResource(R.drawable.list_item_greybackground);
			} else {
				convertView
						.setBackgroundResource(R.drawable.list_item_whitebackground);
			}
			if (lightBoxDocumentDto.getEntityType().contains("doc")) {
				convertView.findViewById(R.id.iv_tick_icon).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.iv_docicon).setVisibility(
						View.VISIBLE);
				// The DocumentDto tag is set only to test selection for the tick; the hit replaces
				// it below.
				for (DocumentDto documentDto : mListDocumentDtos) {
					if (documentDto.getValidObjectId() == lightBoxDocumentDto
							.getDocumentId()) {
						convertView.setTag(documentDto);
						break;
					}
				}
				if (mSelectedDocumentDtos.contains(convertView.getTag())) {
					view_list_tickicon.setImageResource(R.mipmap.tickiconselect);
				} else {
					view_list_tickicon.setImageResource(R.mipmap.tickicon);
				}
			} else if (lightBoxDocumentDto.getEntityType().contains("folder")) {

				convertView.findViewById(R.id.iv_foldericon).setVisibility(
						View.VISIBLE);
			}
			// The final tag is the search hit, which OnSearchItemClickListener routes to
			// showCurrentSelection.
			convertView.setTag(this.getItem(position));
			return convertView;
		}
	}

	private class OnSearchItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(
				AdapterView<?> parent,
				View view,
				int position,
				long id) {
			// A SearchResultDocumants_ tag means a search row; a DocumentDto tag means a
			// document-list row, whose click makes that document the only selection.
			if (view.getTag() instanceof SearchResultDocumants_) {
				showCurrentSelection(position);
			} else if (view.getTag() instanceof DocumentDto) {
				mSelectedDocumentDtos.clear();
				if (!mSelectedDocumentDtos.remove(view.getTag()))
					mSelectedDocumentDtos.add((DocumentDto) view.getTag());
				mClipLocationDocumentListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Lists mClipLocationDocumentList with a tick per row and tags each row with its DocumentDto
	 * for click routing.
	 */
	private class ClipLocationDocumentListAdapter extends BaseAdapter {
		LayoutInflater mInflater = (LayoutInflater) AddDocumentsInCommonRoom.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public ClipLocationDocumentListAdapter() {

		}

		@Override
		public int getCount() {
			return mClipLocationDocumentList.size();
		}

		@Override
		public Object getItem(int position) {
			return mClipLocationDocumentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_multi_select_list, parent, false);
			}

			DocumentDto documentDto = (DocumentDto) this.getItem(position);

			if (mSelectedDocumentDtos.contains(documentDto)) {
				((ImageView) convertView.findViewById(R.id.iv_tick_icon))
						.setImageResource(R.mipmap.ticselec);
			} else {
				((ImageView) convertView.findViewById(R.id.iv_tick_icon))
						.setImageResource(R.mipmap.tickicon);
			}
			((TextView) convertView.findViewById(R.id.tv_fav_doc_name)).setText(
					documentDto.getNotNullName());
			convertView.setTag(documentDto);
			return convertView;
		}
	}

	/**
	 * Decrypts a "Local File" document stored under the hidden LOCAL_ONLY folder by physical
	 * document id, using a device-based private key, into the app's plain folder under its file
	 * name. The background step returns the DTO on success and null when the source is missing,
	 * the target resolves outside the folder or decryption fails; onPostExecute opens the document
	 * or shows the decrypt error.
	 */
	private class OpenEncryptedLocalFileAyncTask extends AsyncTask<DocumentDto, Void, DocumentDto> {

		private ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(AddDocumentsInCommonRoom.this, ProgressDialog.THEME_HOLO_LIGHT);
			mDialog.setMessage(AddDocumentsInCommonRoom.this
					.getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected DocumentDto doInBackground(DocumentDto... params) {
			try {

				File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString());
				File encryptFile = new File(file + File.separator + params[0].getPhysicalDocumentId());
				if (encryptFile.exists()) {
					File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
					if (!file1.exists()) {
						file1.mkdirs();
					}
					File decrypt = new File(file1 + File.separator + FilesUtility.getFileName(params[0]));
					if (!isInside(file1, decrypt)) {
						return null;
					}
					if (!decrypt.exists()) {
						decrypt.createNewFile();
					}
					try {
						Cryptography.decrypt(
								encryptFile,
								decrypt,
								Cryptography.getPrivateKey(Cryptography
										.generateDeviceBasedKeys(AddDocumentsInCommonRoom.this)));
						return params[0];
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(DocumentDto file) {
			super.onPostExecute(file);
			// The dialog is dismissed only while showing and only if the activity is not
			// finishing.
			if (mDialog != null && mDialog.isShowing() && !AddDocumentsInCommonRoom.this.isFinishing()) {
				mDialog.dismiss();
			}
			if (file != null) {
				Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TouchDox" + File.separator + FilesUtility.getFileName(file)));
				File returnFile = new File(uri.getPath());
				// BitmapFactory returns null for non-image files, and that null is passed on to
				// saveBitmapInLocal keyed by physical document id.
				Bitmap bitmap = BitmapFactory.decodeFile(returnFile.getAbsolutePath());
				TextUtilities textUtilities = new TextUtilities(AddDocumentsInCommonRoom.this);
				textUtilities.saveBitmapInLocal(file.getPhysicalDocumentId(), bitmap);

				File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + uri.getLastPathSegment());

				try {
					// Here the document type is compared with short names such as "jpg"; only
					// other types are copied into the hidden temp folder.
					if (!file.getDocumentType().equalsIgnoreCase("jpg") && !file.getDocumentType().equalsIgnoreCase("jpeg") && !file.getDocumentType().equalsIgnoreCase("png") && !file.getDocumentType().equalsIgnoreCase("gif") && !file.getDocumentType().equalsIgnoreCase("tiff")) {
						FileUtils.copyFile(returnFile, file1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				showDocument(file);
			} else {
				TextUtilities.notifyUser(mLLMyDoxContainer, AddDocumentsInCommonRoom.this.getResources()
						.getString(R.string.err_msg_error_occured_in_decrypting_file));
			}
		}
	}

	/**
	 * Decrypts a favourite from the favourites store, in its folder-id subfolder, into the
	 * matching folder-id subfolder of the app's plain folder, using the device-based key. The
	 * cross sets this task's own isCancelled and closes the dialog, but the background work
	 * continues and onPostExecute then does nothing.
	 */
	private class OpenEncryptedFileAyncTask extends AsyncTask<DocumentDto, Void, DocumentDto> {

		private ProgressDialog dialog;
		/**
		 * Separate from the activity's isCancelled, which this task never reads or sets.
		 */
		private boolean isCancelled;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(AddDocumentsInCommonRoom.this, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage(AddDocumentsInCommonRoom.this
					.getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
			dialog.setCancelable(false);
			dialog.show();
			dialog.setContentView(R.layout.progress_with_cross);
			masterLayout = (MasterLayout) dialog
					.findViewById(R.id.MasterLayout01);
			masterLayout.animation();
			masterLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isCancelled = true;
					 dialog.dismiss();
				}
			});
		}

		@Override
		protected DocumentDto doInBackground(DocumentDto... params) {
			try {
				File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + params[0].getFolderId());
				File encryptFile = new File(file + File.separator + FilesUtility.getFileName(params[0]));
				if (encryptFile.exists()) {
					File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator + params[0].getFolderId());
					if (!file1.exists()) {
						file1.mkdirs();
					}
					File decrypt = new File(file1 + File.separator + FilesUtility.getFileName(params[0]));
					if (!isInside(file1, decrypt)) {
						return null;
					}
					if (!decrypt.exists()) {
						decrypt.createNewFile();
					}
					try {
						Cryptography.decrypt(
								encryptFile,
								decrypt,
								Cryptography.getPrivateKey(Cryptography
										.generateDeviceBasedKeys(AddDocumentsInCommonRoom.this)));
						return params[0];
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			new OpenEncryptedFileAyncTask().cancel(true);
		}

		@Override
		protected void onPostExecute(DocumentDto file) {
			super.onPostExecute(file);
			if( !isCancelled) {
				if (dialog != null && dialog.isShowing() && !AddDocumentsInCommonRoom.this.isFinishing()) {
					dialog.dismiss();
				}
				if (file != null) {
					Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TouchDox" + File.separator + file.getFolderId() + File.separator + FilesUtility.getFileName(file)));
					File returnFile = new File(uri.getPath());
					long fileLength = returnFile.length();
					// Caching runs only when the decrypted length equals documentSize, for example
					// 2048 and 2048; any mismatch skips the bitmap cache and temp copy but still
					// opens the document.
					if (file.getDocumentSize() == fileLength) {
						Bitmap bitmap = BitmapFactory.decodeFile(returnFile.getAbsolutePath());
						TextUtilities textUtilities = new TextUtilities(AddDocumentsInCommonRoom.this);
						textUtilities.saveBitmapInLocal(file.getId(), bitmap);

						File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + uri.getLastPathSegment());
						try {
							// Unlike the local-file task, the image check here uses MIME types.
							if (!file.getDocumentType().equalsIgnoreCase("image/jpeg") && !file.getDocumentType().equalsIgnoreCase("image/png") && !file.getDocumentType().equalsIgnoreCase("image/gif") && !file.getDocumentType().equalsIgnoreCase("image/tiff")) {
								FileUtils.copyFile(returnFile, file1);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					showDocument(file);
				} else {
					if (dialog != null && dialog.isShowing() && !AddDocumentsInCommonRoom.this.isFinishing()) {
						dialog.dismiss();
					}
					TextUtilities.notifyUser(mLLMyDoxContainer, AddDocumentsInCommonRoom.this.getResources()
							.getString(R.string.err_msg_error_occured_in_decrypting_file));
				}
			}
		}
	}
}
