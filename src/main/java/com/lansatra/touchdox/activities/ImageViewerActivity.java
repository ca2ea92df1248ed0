/*
 * Displays one document image full screen in a zoomable GestureImageView. onCreate reads the
 * DocumentDto from the "selected document dto" extra. convertBitmapToImage then copies the
 * document's stored file into the temp folder and loads a Drawable from there. On entry it sets
 * the application's has-document-to-view flag and clears the favorite-document flag; the back
 * button sets the application flag and closes.
 */
package com.lansatra.touchdox.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.util.PSCONST;
import com.polites.android.GestureImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageViewerActivity extends BaseActivity {

	private ImageView mBackButton;
	private DocumentDto mSelectedDocument;
	LinearLayout.LayoutParams params;
	ViewGroup layout;
    View rootView;
	private GestureImageView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer_activity_layout);

		mBackButton = (ImageView)findViewById(R.id.iv_expand);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				TouchDoxApplication.setFlag(true);
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});
		// The flag is changed only when it is false, so it is true after this block either way.
		if(false == TouchDoxApplication.isHasDocumentToView())
		{
			TouchDoxApplication.setHasDocumentToView(true);
		}

		Intent inent = getIntent();
		// Both branches read the same extra; the favorite branch also clears the favorite flag, so
		// the next open starts without it.
		if(TouchDoxApplication.isFavoriteDocument()==true){
			TouchDoxApplication.setFavoriteDocument(false);
			mSelectedDocument = inent.getParcelableExtra("selected document dto");
			setmSelectedDocument(inent.getParcelableExtra("selected document dto"));
		}else{
			mSelectedDocument = inent.getParcelableExtra("selected document dto");
			setmSelectedDocument(inent.getParcelableExtra("selected document dto"));
		}
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
		view= new GestureImageView(this);
		// Runs after the GestureImageView is created, because convertBitmapToImage sets that
		// view's drawable; it also needs a non-null mSelectedDocument.
		convertBitmapToImage();
		view.setLayoutParams(params);
	    layout = (ViewGroup) findViewById(R.id.layout);
		layout.addView(view);
	}

	public void convertBitmapToImage()
	{

		File downloadFilePath =null;
		// Chooses the source file under TEMP_LOCAL_ONLY by status: "Local File" documents are
		// named by physical document id, others by id. Example: a document with id 42 and another
		// status reads TEMP_LOCAL_ONLY/42. If that file is missing, nothing is copied, but the
		// drawable is still loaded below.
		if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
			downloadFilePath = new File(PSCONST.ROOT_DIR + File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+mSelectedDocument.getPhysicalDocumentId());
		else
			downloadFilePath = new File(PSCONST.ROOT_DIR + File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+mSelectedDocument.getId());
		if (downloadFilePath.exists()) 
		{
			// Copy the stored file into the temp folder so it can be displayed
			InputStream inputStream = null;
			try {
				System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
				if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					inputStream=new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+mSelectedDocument.getPhysicalDocumentId()));
				else
					inputStream=new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+mSelectedDocument.getId()));
				System.out.println("InputStream::::::::"+inputStream);
				FileOutputStream out = null;
				File tmpPdfFile =new File(
						PSCONST.ROOT_DIR + File.separator+ SDFolderNames.TEMP.toString()+File.separator+FilesUtility.getFileName(mSelectedDocument));
				try 
				{
					out = new FileOutputStream(tmpPdfFile.getAbsoluteFile());

					// Write the bytes from inputStream to outputStream using ByteArrayOutputStream
					ByteArrayOutputStream bao = new ByteArrayOutputStream(); 
					// The whole file is held in memory before the single write, so memory use
					// grows with file size.
					byte [] data = new byte[1024]; 
					int count = -1; 
					while ((count = inputStream.read(data)) != -1) 
					{
						bao.write(data, 0, count); 
					}
					// Write the bytes from outputStream to file
					bao.writeTo(out);
				} 
				catch (IOException e) 
				{
					// A failed write is only logged; the input stream is still closed and the
					// display step still runs.
					e.printStackTrace();

				} 
				finally
				{
					if (out != null)
						out.close();
				}
				inputStream.close();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		// The read path is built from external storage, the root folder name with a leading dot,
		// TEMP and the document name. Drawable.createFromPath returns null when the file is absent
		// or can't be decoded, which leaves the view without an image.
		Drawable img = Drawable.createFromPath(new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP.toString()+File.separator+mSelectedDocument.getName()).getAbsolutePath());
		view.setImageDrawable(img);
		
	}

	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}
}
