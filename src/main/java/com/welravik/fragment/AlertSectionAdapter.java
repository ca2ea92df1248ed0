/*
 * Adapter that renders alerts in month sections for a sectioned list. setMappedAlerts supplies a
 * map from a key starting with year and month to a list of AlertDto_. Every section lookup indexes
 * the map's key set by position, so section numbers follow the map's iteration order, which stays
 * the same only while the map is unchanged. Headers show a localized month name and the year. Rows
 * show the alert text, a due date (or, for alerts due today, a highlighted due time) and the name
 * of any linked document, fetched through a DocumentDBHelper callback.
 */
package com.welravik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welravik.activities.AddAlertActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxDBUtils;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.headerview.SectionAdapter;
import com.lansatra.welravik.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AlertSectionAdapter extends SectionAdapter {

	private Activity activity;

	private LayoutInflater inflater;

	/**
	 * Static, so it is shared by every instance. Keys are the two-digit, zero-padded months "01"
	 * to "12", and each constructor call overwrites the values with strings from its own
	 * activity's resources.
	 */
	private static HashMap<String, String> monthMap = new HashMap<String, String>();

	/**
	 * Static month strings, reassigned by every constructor call before being copied into
	 * monthMap.
	 */
	private static String jan;
	private static String feb;
	private static String mar;
	private static String apr;
	private static String may;
	private static String jun;
	private static String jul;
	private static String aug;
	private static String sep;
	private static String oct;
	private static String nov;
	private static String dec;

	private String dueString;

	/**
	 * Stays null until setMappedAlerts is called. numberOfSections, numberOfRows,
	 * getSectionHeaderView and getAlert all dereference it, so it must be set before the list asks
	 * for any data.
	 */
	private HashMap<String, ArrayList> mappedAlerts;

	public AlertSectionAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		dueString = activity.getResources().getString(R.string.alert_due);
		jan = activity.getResources().getString(R.string.month_jan);
		feb = activity.getResources().getString(R.string.month_feb);
		mar = activity.getResources().getString(R.string.month_mar);
		apr = activity.getResources().getString(R.string.month_apr);
		may = activity.getResources().getString(R.string.month_may);
		jun = activity.getResources().getString(R.string.month_jun);
		jul = activity.getResources().getString(R.string.month_jul);
		aug = activity.getResources().getString(R.string.month_aug);
		sep = activity.getResources().getString(R.string.month_sep);
		oct = activity.getResources().getString(R.string.month_oct);
		nov = activity.getResources().getString(R.string.month_nov);
		dec = activity.getResources().getString(R.string.month_dec);

		monthMap.put("01", jan);
		monthMap.put("02", feb);
		monthMap.put("03", mar);
		monthMap.put("04", apr);
		monthMap.put("05", may);
		monthMap.put("06", jun);
		monthMap.put("07", jul);
		monthMap.put("08", aug);
		monthMap.put("09", sep);
		monthMap.put("10", oct);
		monthMap.put("11", nov);
		monthMap.put("12", dec);
	}

	/**
	 * Works only when the adapter was built with a HomeActivity. Any other activity makes the cast
	 * throw ClassCastException once a row needs resources from it.
	 */
	private HomeActivity getHomeActivity() {
		return (HomeActivity) activity;
	}

	public HashMap<String, ArrayList> getMappedAlerts() {
		return mappedAlerts;
	}

	public void setMappedAlerts(HashMap<String, ArrayList> mappedAlerts) {
		this.mappedAlerts = mappedAlerts;
	}

	@Override
	public int numberOfSections() {
		return mappedAlerts.size();
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {

		// A recycled header view is reused as-is; only a null convertView causes a new header
		// layout to be inflated.
		if (convertView == null) {

			convertView = activity
					.getLayoutInflater()
					.inflate(
							activity.getResources().getLayout(
									R.layout.alert_layout_headerview), null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.alertHeader);
		// Section keys start with "yyyy-MM"
		String headerValue = (String) mappedAlerts.keySet().toArray()[section];
		// For a key shaped "yyyy-MM...", characters 0 to 4 give the year and 5 to 7 the month. A
		// month code missing from monthMap makes get return null, which the concatenation below
		// prints as "null".
		String month = headerValue.substring(5, 7);
		String year = headerValue.substring(0, 4);

		String monthValue = monthMap.get(month);
		textView.setText(monthValue + " " + year);

		return convertView;
	}

	@Override
	public int numberOfRows(int section) {
		Set<String> keys = mappedAlerts.keySet();
		Object[] keysArray = keys.toArray();

		// Returns 0 rows when the section is out of range or its list is null, so a bad index
		// yields an empty section instead of an exception.
		if (section >= 0 && section < keys.size()) {

			String headerValue = (String) keysArray[section];
			ArrayList alertsArray = mappedAlerts.get(headerValue);

			if (alertsArray != null) {
				return alertsArray.size();
			}
		}

		return 0;
	}

	/**
	 * Uses the same key-set indexing as numberOfRows, and returns null for any out-of-range
	 * section or row or a missing list.
	 */
	private AlertDto_ getAlert(int section, int row) {

		Set<String> keys = mappedAlerts.keySet();
		Object[] keysArray = keys.toArray();

		if (section >= 0 && section < keys.size()) {

			String headerValue = (String) keysArray[section];
			ArrayList alertsArray = mappedAlerts.get(headerValue);

			if (alertsArray != null && row >= 0 && row < alertsArray.size()) {
				return (AlertDto_) alertsArray.get(row);
			}

		}

		return null;
	}

	/**
	 * Returns null for every cell. The alert for a row is attached instead as the tag of its view
	 * in getRowView.
	 */
	@Override
	public Object getRowItem(int section, int row) {

		return null;
	}

	@Override
	public View getRowView(int section, int row, View convertView,
			ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_new_alert_list,
					parent, false);
		}

		final AlertDto_ alert = getAlert(section, row);
		// With no alert the view is returned untouched, so a recycled view keeps whatever the
		// previous row put in it.
		if (alert == null) {
			return convertView;
		}
		
		TextView tv = (TextView) convertView
				.findViewById(R.id.tv_alert_name);
		
		// The description is parsed as HTML, so tags in it are rendered rather than shown as text.
		tv.setText(Html.fromHtml(alert.getAlertDescription()));
		
		(((TextView)convertView.findViewById(R.id.tv_alert_date)) ).setBackgroundDrawable(null);
		(((TextView)convertView.findViewById(R.id.tv_alert_date)) ).setText("");
		// The two lines above clear the date view's background and text first, so a recycled row
		// whose alert has no date shows no leftover badge or text.
		if( alert.getActualDate() != null) {
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date today = new Date();
			
			String actualdate = AdxDBUtils.getDateFromSqliteInServerFormat(alert.getActualDate());
			String actualdateForAlert = AdxDBUtils.getDateTimeForAlertFormat(alert.getActualDate());
			String timeForAlert = AdxDBUtils.getTimeForAlertFormat(alert.getActualDate());
			// Alerts due today are highlighted and show only the time
			if (actualdate != null && actualdate.equals(sdf.format(today))) {
				// View.setBackground exists only from API 16 (Jelly Bean), so older devices use
				// the deprecated setBackgroundDrawable.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { 
					(((TextView)convertView.findViewById(R.id.tv_alert_date)) ).setBackgroundDrawable(getHomeActivity().getResources().getDrawable(R.drawable.border_signup_new));
				} else { 
					(((TextView)convertView.findViewById(R.id.tv_alert_date)) ).setBackground(getHomeActivity().getResources().getDrawable(R.drawable.border_signup_new));
				}
				(((TextView)convertView.findViewById(R.id.tv_alert_date)) ).setText(dueString + " " + timeForAlert);
			} else {
				(((TextView)convertView.findViewById(R.id.tv_alert_date)) ).setText(dueString + " " + actualdateForAlert); 
			}

		}
		
		final TextView mDocName = (TextView) convertView
				.findViewById(R.id.tv_document_name);
		
		// A documentId of 0 is treated as having no attachment, so the attachment area is hidden.
		if(alert.getDocumentId() == 0) {
			
			convertView.findViewById(R.id.layout_attachment)
			.setVisibility(View.GONE);
			
			
		} else {
		
		convertView.findViewById(R.id.layout_attachment)
				.setVisibility(View.VISIBLE);

		// The callback writes into mDocName, which was captured from this row's view. If onSuccess
		// is never called, or onError runs, the row is left unchanged, and the name shows only
		// once onSuccess has a document.
		DocumentDBHelper.getInstance(getHomeActivity()).getDocumentsById(alert.getDocumentId(),
				new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object data) {

						List<DocumentDto> mDocumentsDto_ = (List<DocumentDto>) data;
						DocumentDto mDocumentDto = null;
						// Only the last document in the result is kept; an empty result leaves
						// mDocumentDto null and the name is not set.
						for (DocumentDto mDocumentsDto : mDocumentsDto_) {
							mDocumentDto = mDocumentsDto;

						}
						if (mDocumentDto == null) {
							return;
						}
						mDocName.setVisibility(View.VISIBLE);
						mDocName.setText(mDocumentDto.getName());

					}

					@Override
					public void onError(AdxDataError error) {

					}
				});
		}
			
		// The tag carries the alert, so code holding only the row view can recover its AlertDto_.
		convertView.setTag(alert);

		return convertView;
	}

	@Override
	public void onRowItemClick(AdapterView<?> parent, View view, int section,
			int row, long id) {
		super.onRowItemClick(parent, view, section, row, id);
		AlertDto_ alert = getAlert(section, row);
	}

	/**
	 * Starts AddAlertActivity with the alert under the extra key "alert" and request code 1003.
	 * The result therefore comes back to the host activity's onActivityResult tagged with that
	 * code.
	 */
	private void showUpdateAlertActivity(AlertDto_ alert) {

		Intent i = new Intent(activity, AddAlertActivity.class);
		i.putExtra("alert", alert);
		activity.startActivityForResult(i, 1003);
	}

	/**
	 * Every section gets a header, including sections whose list is empty.
	 */
	@Override
	public boolean hasSectionHeaderView(int section) {
		return true;
	}

}
