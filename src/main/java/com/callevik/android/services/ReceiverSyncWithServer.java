/*
 * On any broadcast it starts a data sync, then scans the stored trackers for one that is active
 * now and whose group is cached locally, and checks location settings for it. The break stops at
 * the first match, so each broadcast runs at most one check.
 */
package com.callevik.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.repository.RepositoryHolder;

import java.sql.SQLException;

public class ReceiverSyncWithServer extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		SyncDataJob.start();
		try
		{
			for (ModelTracker tracker : RepositoryHolder.Companion.getOrCreate().getModelTrackerRepository().getDao()
					.queryForAll())
			{
				if (TrackerUtilities.isTrackerActiveNow(tracker))
				{
					ModelGroup groupCache = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository()
							.findById(tracker.getGroupId());
					if (groupCache != null)
					{
						NotificationHelper.checkTrackerLocationSettings(null, tracker, groupCache);
						break;
					}
				}
			}

		} catch (SQLException e)
		{
			// A query failure is only logged; the sync job has already been started by then.
			e.printStackTrace();
		}
	}

}
