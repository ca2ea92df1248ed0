package com.lansatra.touchdox.fragments;

import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the host activity and the TextUtilities instance used by insertThumbNail; both must be set
 * before that method runs.
 */
public class DocumentDetailFragmentNew extends BaseFragment {

	private HomeActivity mHomeActivity;
	private TextUtilities mUtils;

	public void insertThumbNail() {
		RequestDocumentAndFolders reqcms = new RequestDocumentAndFolders(
				TouchDoxApplication.getmUserName(), "UPLOAD",
				"getUserDocumentsWithMasterBinAndPermission");
		// Ten slots are handed to RestExecAsyncTask; slot 4 is never assigned and stays null.
		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/fetchFile/getUserDocumentsWithMasterBinAndPermission";
		paramsForAsync[1] = reqcms;
		paramsForAsync[2] = "POST";
		paramsForAsync[3] = ResponseDocumentsAndFolders.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[8] = "";
		paramsForAsync[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				List<DocumentDto> documentDto = new ArrayList<>();
					
					for(DocumentDto docDto : documentDto){
						Long mSelectedDoc = docDto.getPhysicalDocumentId();
						mUtils.getDocumentByIdInBackground(mSelectedDoc,
								new CallbackInterface() {

									@Override
									public void run(Object result) {
										// Anything other than a ResponseFindDocumentById,
										// including null, is ignored, so no thumbnail row is
										// written for that document.
										if (result != null
												&& result instanceof ResponseFindDocumentById) {
											DocumentDto documentDto = ((ResponseFindDocumentById) result)
													.getDocumentDto();
											
											// Each response inserts its own row, keyed by the
											// document id, user name and physical document id it
											// carries.
											ThumNail.getInstance(mHomeActivity).insertThumbNail(documentDto.getDocumentId(), 
													documentDto.getUserName(), documentDto.getPhysicalDocumentId(), 
													documentDto.getThumbNail());
										}
									}
								});
					}

			}

		};
		// RestExecAsyncTask is an inner class, so it is created through mUtils; a null mUtils
		// throws here.
		TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTaskObj = mUtils.new RestExecAsyncTask<>(
				callbackForAsync, paramsForAsync);
		// The request travels in paramsForAsync, so execute only needs an empty array.
		asyncTaskObj.execute(new RequestDocumentAndFolders[0]);
	}

}
