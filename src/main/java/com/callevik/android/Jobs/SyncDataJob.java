/*
 * Pulls pending notifications from the server in pages of five and replays each one through the
 * same handler used for live pushes. It then plays a single sound if any newly seen item
 * qualifies. start also queues the daily token refresh once, and adds this job only when the sync
 * queue is empty. Each fetch resumes either from the oldest unprocessed stored notification
 * (inclusive) or from the stored cursor, runs the page as an RxJava chain, and calls itself again
 * while full pages keep coming back. Failures are logged and never retried.
 */
package com.callevik.android.Jobs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Pair;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.NotificationApi;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.Logs.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

public class SyncDataJob extends Job {

	/**
	 * Page size sent as limit. A page of this size or larger triggers another fetch.
	 */
	private static final int MAX_NOTIFICATION_SIZE = 5;

	public SyncDataJob() {
		// Priority 1, needs network, and is persisted across restarts.
		super(new Params(1).requireNetwork().persist());
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() {
		try {
			fetchNotification();
		} catch (Exception e) {
			PhoneHelper.logError(e);
			e.printStackTrace();
			// Rethrown to the queue, where shouldReRunOnThrowable ends the job without retry.
			throw e;
		}
	}

	@Override
	protected void onCancel(int i, Throwable throwable) {

	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
		// A failed sync is dropped; a later start call queues a new one once the sync queue is
		// empty.
		return new RetryConstraint(false);
	}

	public static void start(){
		// The preference flag makes the daily refresh job get queued only once; after that the job
		// reschedules itself.
		if(AppUtils.ObjectUtils.isFalse(ApplicationFile.getInstance().getPreferences().isGcmRefreshScheduled())) {
			ApplicationFile.getInstance().getPreferences().setGcmRefreshScheduled(true);
			ApplicationFile.getInstance().getJobManager().addJob(new SyncDailyGCMRefreshJob());
		}

		final SyncDataJob job = new SyncDataJob();
		// The queue count and the add run off the main thread. The check adds the job only when
		// the sync queue holds none.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (ApplicationFile.getInstance().getSyncJobManager().count() == 0)
					ApplicationFile.getInstance().getSyncJobManager().addJob(job);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
			}
		};
		try {
			task.execute(new Void[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GET Notification from server and parse it based on Type and invoke a method
	 */

	private static void fetchNotification(){
		// Ends quietly when offline or when there is no user token. The recursive next-page fetch
		// also stops here.
		if(AppUtils.ObjectUtils.isFalse(PhoneHelper.isNetworkConnected()))
			return;

		if(ApplicationFile.getInstance().getPreferences() == null || ApplicationFile.getInstance().getPreferences().getActiveUserToken() == null || ApplicationFile.getInstance().getPreferences().getActiveUserToken().isEmpty())
			return;

		// No scheduler is set, so the whole chain runs synchronously on the caller's thread,
		// including the recursive next-page call.
		Observable.just(1).flatMap(new Function<Integer, ObservableSource<SPResult>>() {
			@Override
			public ObservableSource<SPResult> apply(Integer integer) throws Exception {

				NotificationApi notificationApi = ApiClient.getRetrofit().create(NotificationApi.class);
				// id and inclusive come from getLastNotificationId. inclusive is true when the
				// oldest unprocessed stored item is being fetched again.
				Pair<UUID, Boolean> lastNotification = getLastNotificationId();
				HashMap<String, Object> queryParam = new HashMap<>();
				queryParam.put("id", lastNotification.first);
				queryParam.put("inclusive", lastNotification.second);
				queryParam.put("deviceType", "ANDROID");
				queryParam.put("limit", MAX_NOTIFICATION_SIZE);
				Response<SPResult> spResult = ApiClient.executeOrThrow(notificationApi.getNotifications(queryParam));
				if (spResult.body() == null || spResult.body().getStatus() != 0) {
					Logger.debug("fetchNotification","API fail");
					// A null body or a non-zero status becomes an empty SPResult. Its null
					// response gives an empty page below rather than an error.
					return Observable.just(new SPResult()); //worst case ;) just return the empty object
				}

				Logger.debug("fetchNotification","API success");
				return Observable.just(spResult.body());
			}
		}).flatMap(new Function<SPResult, ObservableSource<List<ModelNotification>>>() {
			@Override
			public ObservableSource<List<ModelNotification>> apply(SPResult spResult) {
				ModelNotification[] notifications = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), ModelNotification[].class);

				if (notifications == null || notifications.length == 0)
					return Observable.just(new ArrayList<ModelNotification>());

				// concatMap keeps the server's order, so notifications are handled one after
				// another.
				return Observable.fromIterable(Arrays.asList(notifications)).concatMap(new Function<ModelNotification, ObservableSource<ModelNotification>>() {
					@Override
					public ObservableSource<ModelNotification> apply(ModelNotification item) {
				return Observable.just(item).map(new Function<ModelNotification, ModelNotification>() {
					@Override
					public ModelNotification apply(ModelNotification oModelNotification) {

						// LOGIN entries only move the stored cursor forward and skip the handler.
						if (String.valueOf(oModelNotification.getType()).equals("LOGIN")){
							ApplicationFile.getInstance().getPreferences().setNotificationId(oModelNotification.getNotificationId());
							return oModelNotification;
						}

						Bundle data = new Bundle();
						data.putString("data", oModelNotification.getData());
						data.putString("from", String.valueOf(oModelNotification.getFrom()));
						// handlers that also serve live pushes read the sender as "fromSender" (ContactInviteHandler, DirectoryAddedHandler)
						data.putString("fromSender", String.valueOf(oModelNotification.getFrom()));
						data.putString("notificationId", String.valueOf(oModelNotification.getNotificationId()));
						data.putString("type", oModelNotification.getType());
						data.putBoolean("from_sync", true);

						if(oModelNotification.getMiscellaneous() != null) {
							try {
								// Miscellaneous data is turned back into JSON; if that fails, the
								// key is simply left out.
								data.putString("miscellaneous", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(oModelNotification.getMiscellaneous()));
							} catch (JsonProcessingException e) {
								e.printStackTrace();
							}
						}
						Log.d("notification data", (String)data.get("data"));

						// The processed state is read before the handler runs, so it shows whether
						// an earlier run already handled the item. The sound check relies on it.
						oModelNotification.setProcessed(RepositoryHolder.Companion.getOrCreate().getModelNotificationRepository().isNotificationProcessed(oModelNotification.getNotificationId()));
						SPGCMListenerService.processNotification(data, ApplicationFile.getInstance(), ApplicationFile.getInstance().getObjectMapper(), ApplicationFile.getInstance().getPreferences());
						return oModelNotification;
					}
				}).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ModelNotification>>() {
					@Override
					public ObservableSource<? extends ModelNotification> apply(Throwable throwable) {
						throwable.printStackTrace();
						// A failing item is replaced by a blank notification so the rest of the
						// page still runs. The placeholder still counts toward the page size.
						return Observable.just(new ModelNotification());
					}
				});
					}
				}).toList().toObservable();
			}

		}).subscribe(new Consumer<List<ModelNotification>>() {
				 @Override
				 public void accept(List<ModelNotification> oModelNotifications) {
					 // Example: five results, even if some are placeholders, trigger a fetch of
					 // the next page and skip the sound check for this page. Four or fewer end the
					 // run.
					 if(oModelNotifications.size() != 0 && oModelNotifications.size() >= MAX_NOTIFICATION_SIZE) {
						 Logger.debug("fetchNotification","JOB CONTINUED AGAIN");
						 fetchNotification();
					 }
					 else {
							 Logger.debug("fetchNotification","JOB END");
						 if (AppUtils.ObjectUtils.hasItems(oModelNotifications)) {
							 boolean shouldPlaySound = false;
							 for (ModelNotification modelNotification : oModelNotifications) {
								 // An item qualifies only if it was unprocessed, system
								 // notifications are on, its type does not suppress sound, its
								 // chat or group is not muted, the app-wide mute is off, and the
								 // logged-in user did not send it. One qualifying item is enough,
								 // because the check short-circuits once shouldPlaySound is true.
								 if(AppUtils.ObjectUtils.isFalse(shouldPlaySound)
										 && AppUtils.ObjectUtils.isFalse(modelNotification.isProcessed())
										 && NotificationManagerCompat.from(ApplicationFile.getInstance().getApplicationContext()).areNotificationsEnabled()
										 && AppUtils.ObjectUtils.isFalse(shouldNotPlaySoundForTypes(modelNotification.getType()))
										 && AppUtils.ObjectUtils.isFalse(isGroupMuteIfGroupChat(modelNotification))
										 && AppUtils.ObjectUtils.isFalse(ApplicationFile.getInstance().getPreferences().isNotificationMute())
										 && AppUtils.ObjectUtils.isFalse(ApplicationFile.getInstance().getPreferences().getLoggedInUserUuid().equals(modelNotification.getFrom()))
								) {
									 shouldPlaySound = true;
								 }
							 }
							 if(shouldPlaySound) {
								 NotificationHelper.playNotificationSound();
							 }
						 }
					 }
				 }
			 }, new Consumer<Throwable>() {
				 @Override
				 public void accept(Throwable throwable) {
					 throwable.printStackTrace();
					 // Stream errors end here after logging and never reach the catch in onRun, so
					 // the job still completes.
					 PhoneHelper.logError(new Exception(throwable));
				 }
			});
	}

	/**
	 * Chooses where the next fetch starts. The oldest unprocessed stored notification is used
	 * while its fail count is at most 10, and each pick increments and saves that count. For
	 * example, at count 10 it is sent once more with inclusive=true and becomes 11; after that the
	 * stored cursor is used with inclusive=false. A database error gives a null id.
	 */
	public static Pair<UUID, Boolean> getLastNotificationId() {
		UUID nodeId = null;
		boolean isLastSame = false;
		try {
			//first process the unprocessed messages
			Dao<ModelNotification, UUID> notificationDao = RepositoryHolder.Companion.getOrCreate().getModelNotificationRepository().getDao();
			ModelNotification modelNotification = notificationDao.queryBuilder().orderBy("timestamp", true).
					where().eq("processed", false).queryForFirst();
			if(modelNotification != null && modelNotification.getFailCount()<=10) {
				nodeId = modelNotification.getNotificationId();
				modelNotification.setFailCount(modelNotification.getFailCount()+1);
				notificationDao.update(modelNotification);
				isLastSame = true;
			}
			else{
				nodeId = ApplicationFile.getInstance().getPreferences().getNotificationId();
			}

		} catch (SQLException e) {
			nodeId = null;
			e.printStackTrace();
		}
		return new Pair<>(nodeId, isLastSame);
	}

	/**
	 * Returns true, meaning no sound, for the listed types. Any other type returns false, so it
	 * may play a sound.
	 */
	private static boolean shouldNotPlaySoundForTypes(String type) {
		boolean playSound = false;
		switch (type){
			case "GROUP_CHAT_DELETED":
			case "POST_ADDED":
			case "NEW_USER_IMAGE":
			case "FORCED_UPDATE":
			case "TRACKER_ADDED":
			case "TRACKER_EDITED":
			case "TRACKER_REMOVED":
			case "TRACKER_STARTED":
			case "TRACKER_STOPPED":
			case "TAG_ASSOCIATED_WITH_GROUP":
			case "TAG_DISSOCIATED_FROM_GROUP":
			case "MODULE_REMOVED":
			case "MODULE_ADDED":
			case "FAVORITE_NAVIGATION_NODE_DELETED":
			case "NAVIGATION_NODE_CREATED":
			case "NAVIGATION_NODE_UPDATED":
			case "NAVIGATION_NODE_DELETED":
			case "POST_DELETED":
			case "LIKE_ADDED":
			case "LIKE_REMOVED":
			case "USER_UPDATED":
			case "MEDIA_REMOVED":
			case "MEDIA_ADDED":
			case "BULK_FORM_ARCHIVED":
			case "NEW_GROUP_IMAGE":
			case "DIRECTORY_DELETED":
			case "DIRECTORY_ADDED":
			case "FORM_ARCHIVED":
			case "MEMBER_EDITED":
			case "USER_PROFILE_UPDATED":
			case "USER_CHAT_DELETED":
			case "CANCEL_INVITATION":
				playSound = true;
		}
		return playSound;
	}

	/**
	 * Decides whether the item's chat or group has notifications turned off. Form-answer types
	 * read the chat from the groupChat field of the data JSON, USER_CHAT parses the whole data as
	 * a chat, and the group-scoped types read groupId. All other types are never muted. Any parse
	 * error or missing groupId is caught and gives false.
	 */
	private static boolean isGroupMuteIfGroupChat(ModelNotification modelNotification) {
		boolean mute = false;
		try {
			String type = modelNotification.getType();
			switch (type) {
				case "FORM_ANSWER_UPDATED":
				case "FORM_ANSWER_SUBMITTED":
				case "FORM_ANSWER_FORWARDED":
					HashMap<String, String> response = ApplicationFile.getInstance().getObjectMapper().readValue(modelNotification.getData(), HashMap.class);
					ModelChat modelChat = ApplicationFile.getInstance().getObjectMapper().convertValue(response.get("groupChat"), ModelChat.class);
					mute = !NotificationHelper.isChatNotificationEnabled(modelChat);
					break;
				case "USER_CHAT":
					ModelChat chat = ApplicationFile.getInstance().getObjectMapper().readValue(modelNotification.getData(), ModelChat.class);
					mute = !NotificationHelper.isChatNotificationEnabled(chat);
					break;
				case "GROUP_CHAT_UPDATED":
				case "POLL_STOPPED":
				case "FORM_ADDED":
				case "FORM_EDITED":
				case "TRACKER_REMOVED":
				case "MODULE_REMOVED":
				case "MODULE_ADDED":
				case "BULK_FORM_ARCHIVED":
				case "MEDIA_ADDED":
				case "MEDIA_REMOVED":
				case "DIRECTORY_ADDED":
				case "DIRECTORY_DELETED":
				case "ENTITY_COMMENT_ADDED":
				case "GROUP_CHAT_COMMENT":
				case "MEMBER_LEFT":
				case "MEMBER_REMOVED":
				case "MEMBER_EDITED":
				case "ASSIGNEE_REMOVED":
				case "NEW_GROUP_IMAGE":
				case "GROUP_CHAT":
					HashMap<String, String> notificationData = ApplicationFile.getInstance().getObjectMapper().readValue(modelNotification.getData(), HashMap.class);
					String groupId = notificationData.get("groupId");
					mute = !NotificationHelper.isGroupNotificationEnabled(UUID.fromString(groupId));
					break;
				default:
					mute = false;
					break;

			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return mute;
	}
}
