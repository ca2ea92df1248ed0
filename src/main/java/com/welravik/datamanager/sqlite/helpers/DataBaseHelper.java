package com.welravik.datamanager.sqlite.helpers;

import com.lansatra.welravik.datamanager.sqlite.helpers.AutoDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventLogDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventsLogDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.RegisteredAutoDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserProfileDBHelper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper{
	    
	/**
	 * This absolute path must match the app's database directory, because checkDataBase and
	 * copyDataBase open the file directly instead of through SQLiteOpenHelper.
	 */
	private static String DB_PATH = "/data/data/com.lansatra.welravik/databases/";
	     
	private static String DB_NAME = "WelraVik";
	    
	private SQLiteDatabase myDataBase; 
	     
	private final Context myContext;
	 
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DataBaseHelper(Context context) {
	    	
		// Version 1 is passed here; raising it runs onUpgrade, which drops and recreates every
		// table.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}	
	
	public void createDataBase() throws IOException{
    	 
    	boolean dbExist = checkDataBase();
    	         	
    	if(dbExist){
    		//do nothing - database already exist
    	}else{   		
        	// Opening the database first makes SQLiteOpenHelper create the directory and the file
        	// that copyDataBase then overwrites with the asset.
        	this.getReadableDatabase();        	
        	try {
    			copyDataBase();    			
    		} catch (IOException e) {    			
        		// The IOException is rethrown as an Error, so callers that catch only IOException
        		// will not see it.
        		throw new Error("Error copying database");
        	}
    	}
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
    	SQLiteDatabase checkDB = null;
    	try{    		
    		String myPath = DB_PATH + DB_NAME;    		
    		// A failed read-only open is treated as "the file does not exist", so a corrupt file
    		// is copied over as well.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);   		
    	}catch(SQLiteException e){    		
    		//database does't exist yet.    		
    	}    	
    	if(checkDB != null){
    		checkDB.close();
    	}		
    	return checkDB != null ? true : false;
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException{
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
    	String outFileName = DB_PATH + DB_NAME;
    	
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	
    	// read returns -1 at end of stream; the loop stops at any value of 0 or less.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);	
    	}
    	
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
    
    public void openDataBase() throws SQLException{
    	
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	// This opens the database read-only, in a separate handle from the one SQLiteOpenHelper
    	// manages; close() releases both.
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }
    
    @Override
	public synchronized void close() {
    	    if(myDataBase != null)
    		    myDataBase.close();
    	    super.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// The tables are created in one fixed sequence on first creation. The share room table is
		// not in this list, although onUpgrade drops every name in TableName.
		db.execSQL(LoginDBHelper.CREATE_TABLE);
		db.execSQL(EventLogDBHelper.CREATE_TABLE);
		db.execSQL(EventsLogDBHelper.CREATE_TABLE);
		db.execSQL(UserDBHelper.CREATE_TABLE);
		db.execSQL(AutoDoxDBHelper.CREATE_TABLE);
		db.execSQL(RegisteredAutoDoxDBHelper.CREATE_TABLE);
		db.execSQL(UserProfileDBHelper.CREATE_TABLE);
		db.execSQL(AlertDBHelper.CREATE_TABLE);
		db.execSQL(ContainerDBHelper.CREATE_TABLE);
		db.execSQL(DocumentDBHelper.CREATE_TABLE);
		db.execSQL(ThumNail.CREATE_TABLE);
		db.execSQL(ClipsDBHelper.CREATE_TABLE);
		db.execSQL(MessageDBHelper.CREATE_TABLE);
		db.execSQL(ClipMappingDBHelper.CREATE_TABLE);
		db.execSQL(TagDBHelper.CREATE_TABLE);
		db.execSQL(LocationDBHelper.CREATE_TABLE);
		db.execSQL(PricingPlanDBHelper.CREATE_TABLE);
		db.execSQL(DeletedDocumnetDBHelper.CREATE_TABLE);
		db.execSQL(UNCategorizedBinDBHelper.CREATE_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Every table is dropped on upgrade, so all local data is lost and then rebuilt empty by
		// onCreate.
		for (AdxSqliteConstants.TableName tableName : AdxSqliteConstants.TableName.values()) 
		db.execSQL("DROP TABLE IF EXISTS " + tableName.toString());
		onCreate(db);
	}
	 
}
