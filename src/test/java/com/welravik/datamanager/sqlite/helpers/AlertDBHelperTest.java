/*
 * Stores alert DTOs through AlertDBHelper and reads each back by alert id with the read helper,
 * checking that the description, delegates, associated list and date survive. The alerts are
 * stored either as a flat list with insertAlerts or as groups inside a CollectionOfAlertDto with
 * insertAlertsByTypeQuery. A last test updates a stored folder through ContainerDBHelper and reads
 * it through the nominee query. Each test uses its own alert or folder id (41 to 44, 51), so a row
 * from another test cannot satisfy a lookup.
 */
package com.welravik.datamanager.sqlite.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lansatra.touchdox.businessobject.AlertBO;
import com.lansatra.touchdox.businessobject.AlertsBO;
import com.lansatra.touchdox.dto.AlertDto;
import com.lansatra.touchdox.dto.CollectionOfAlertDto;
import com.lansatra.touchdox.dto.ContainerDto;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DelegateUserDto;
import com.welravik.dto.ReminderAssociateObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The local database of tree W: a reminder the server sent is kept through the app's content
 * provider with the user it is delegated to and the list it belongs to, and read back with both;
 * a folder that the server changed is kept as changed.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDBHelperTest {

	@Test
	public void reminderIsKeptWithItsDelegateAndList() {
		Context context = RuntimeEnvironment.getApplication();
		AlertDto_ alert = new AlertDto_();
		alert.setAlertId(41);
		alert.setAlertType("CLIP");
		alert.setAlertDescription("Renew the lease");
		alert.setUserName("ann");
		DelegateUserDto delegate = new DelegateUserDto();
		delegate.setOwner("ann");
		delegate.setReceiver("bob");
		alert.setDelegateUser(Collections.singletonList(delegate));
		ReminderAssociateObj list = new ReminderAssociateObj();
		list.setObjectId(7);
		list.setObjectName("House");
		alert.setAssociateObj(new ArrayList<ReminderAssociateObj>(Collections.singletonList(list)));

		// After a single insert, the three asserts cover the alert's own column and both attached
		// lists: delegate receiver bob and associated object House.
		AlertDBHelper.getInstance(context).insertAlerts(context, Collections.singletonList(alert));

		AlertBO kept = read(context, 41);
		assertEquals("Renew the lease", kept.getAlertDescription());
		assertEquals("bob", kept.getDelegateUser().get(0).getReceiver());
		assertEquals("House", kept.getAssociateObj().get(0).getObjectName());
	}

	/** The first alert the local database gives back for the alert id; an error fails the test. */
	private static AlertBO read(Context context, long alertId) {
		// A one-element array lets the anonymous callback hand back its result, because a captured
		// local variable would have to be effectively final.
		final AlertsBO[] read = new AlertsBO[1];
		// read[0] is used right after this call returns, so only a callback made before then
		// counts. If none is made, read[0] stays null and the return line throws
		// NullPointerException.
		AlertDBHelper.getInstance(context).getAlertsByAlertId(context, alertId, new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object result) {
				read[0] = (AlertsBO) result;
			}

			@Override
			public void onError(AdxDataError error) {
				// Throwing here fails the test with the database's own message instead of a later
				// null dereference.
				throw new AssertionError(error.getErrorMessage());
			}
		});
		// Only the first alert in the result is returned. An empty result list makes this line
		// throw IndexOutOfBoundsException.
		return read[0].getAlertDtosItems().get(0);
	}

	@Test
	public void aGroupWithoutAlertsLeavesTheOtherGroupsStored() {
		Context context = RuntimeEnvironment.getApplication();
		AlertDto empty = new AlertDto();
		empty.setAlertDtos(null);
		AlertDto_ alert = new AlertDto_();
		alert.setAlertId(42);
		alert.setAlertType("CLIP");
		alert.setAlertDescription("Pay the water bill");
		AlertDto group = new AlertDto();
		group.setAlertDtos(Collections.singletonList(alert));
		CollectionOfAlertDto response = new CollectionOfAlertDto();
		// Order matters: the group with a null alert list comes first, so alert 42 is stored only
		// if the insert passes over that group instead of stopping or failing on it.
		response.setAlertDtos(Arrays.asList(empty, group));

		AlertDBHelper.getInstance(context).insertAlertsByTypeQuery(context, response);

		assertEquals("Pay the water bill", read(context, 42).getAlertDescription());
	}

	@Test
	public void aReminderDelegatedToTwoUsersKeepsBoth() {
		Context context = RuntimeEnvironment.getApplication();
		AlertDto_ alert = new AlertDto_();
		alert.setAlertId(44);
		alert.setAlertType("CLIP");
		DelegateUserDto bob = new DelegateUserDto();
		bob.setReceiver("bob");
		DelegateUserDto cay = new DelegateUserDto();
		cay.setReceiver("cay");
		alert.setDelegateUser(Arrays.asList(bob, cay));
		AlertDto group = new AlertDto();
		group.setAlertDtos(Collections.singletonList(alert));
		CollectionOfAlertDto response = new CollectionOfAlertDto();
		response.setAlertDtos(Collections.singletonList(group));

		AlertDBHelper.getInstance(context).insertAlertsByTypeQuery(context, response);

		// Both delegates, bob and cay, must come back for alert 44, not just the first or the
		// last.
		assertEquals(2, read(context, 44).getDelegateUser().size());
	}

	@Test
	public void anAfternoonAlertKeepsItsHour() {
		Context context = RuntimeEnvironment.getApplication();
		AlertDto_ alert = new AlertDto_();
		alert.setAlertId(43);
		alert.setAlertType("CLIP");
		alert.setActualDate("2031-04-01T15:30:00");

		AlertDBHelper.getInstance(context).insertAlerts(context, Collections.singletonList(alert));

		// The stored form has a space in place of the T and keeps 15 as the hour, so a reading of
		// 03:30:00 or an unconverted T fails the assert.
		assertEquals("2031-04-01 15:30:00", read(context, 43).getActualDate());
	}

	@Test
	public void aFolderChangedToANomineeFolderIsReadBackAsOne() {
		Context context = RuntimeEnvironment.getApplication();
		ContainerDto_ folder = new ContainerDto_();
		folder.setId(51);
		folder.setName("Deeds");
		folder.setUserName("ann");
		// Inserted first without the nominee flag. The same object is then flagged and passed to
		// updateContainer, so a nominee result can only come from the update.
		ContainerDBHelper.getInstance(context).insertContainer(folder);
		folder.setNomineeContainer(true);

		ContainerDBHelper.getInstance(context).updateContainer(folder);

		final List<?>[] read = new List<?>[1];
		ContainerDBHelper.getInstance(context).getNomContainerByUserName("ann", new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object result) {
				read[0] = (List<?>) result;
			}

			@Override
			public void onError(AdxDataError error) {
				throw new AssertionError(error.getErrorMessage());
			}
		});
		// The nominee query returns a list of ContainerDto. The first nested container of its
		// first entry must carry the flag, which is the Deeds row when it is ann's only nominee
		// folder.
		assertTrue(((ContainerDto) read[0].get(0)).getContainerDtos().get(0).isNomineeContainer());
	}
}
