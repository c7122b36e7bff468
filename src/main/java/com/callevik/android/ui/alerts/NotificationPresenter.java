/*
 * Keeps the alerts screen's in-memory list, held by the view through getAlerts and setAlerts, in
 * step with a local alert repository and the server API. Each load runs as an RxJava chain.
 * Blocking repository and server work runs on the io scheduler, builds a new list, diffs it
 * against the old one and swaps it in, and the ui scheduler then hands the diff to the view. Flag
 * pairs gate paging, and initService must run before any server call.
 */
package com.callevik.android.ui.alerts;

import android.util.Log;
import android.util.Pair;

import androidx.recyclerview.widget.DiffUtil;

import com.png.android.R;
import com.callevik.android.AlertDiffUtil;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CompanyApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

public class NotificationPresenter<V extends NotificationView> extends BasePresenter<V> {

    /**
     * Set once a server page of older alerts comes back empty or shorter than 20; after that,
     * loadOlderAlerts does nothing.
     */
    private boolean reachedOldestEnd = false;
    /**
     * False while an older-page chain is in flight, so calls made before its ui consumer resets
     * the flag are ignored.
     */
    private boolean idle = true;

    /**
     * Set by refreshAlerts when its repository page held fewer than 20 alerts. While it is true,
     * refreshAlerts skips its own load and calls loadOlderAlerts instead.
     */
    private boolean reachedNewestEnd = false;
    /**
     * False from the start of a refreshAlerts chain until its ui consumer runs, so overlapping
     * refreshes are dropped.
     */
    private boolean refreshIdle = true;

    /**
     * Created by initService. sendStatusUpdate and fetchOlderAlerts both call through it, so
     * initService has to run first.
     */
    private CompanyApi alertService;

    public NotificationPresenter(
        BaseView view,
        SchedulerProvider scheduler,
        CompositeDisposable disposables
    ) {
        super(view, scheduler, disposables);
    }

    /**
     * Sends the status map to the server and reports the outcome as a Boolean. The callbacks
     * record into a list that is read right after executeQuietly returns. The first recorded value
     * is the answer, and if neither callback has run by then the result is false.
     */
    private Boolean sendStatusUpdate(HashMap alertDict){
        Call<SPResult> call = alertService.createAlert(alertDict);

        final ArrayList<Boolean> fetchAlertsSucceeded = new ArrayList<>();

        ApiClient.executeQuietly(call,
            ApplicationFile.getInstance().getAppContext().getString(R.string.fetching_alerts),
            new ResponseCallback2() {
                @Override
                public void onError(SPResult result) {
                    fetchAlertsSucceeded.add(false);
                }

                @Override
                public void onSuccess(SPResult result) {
                    fetchAlertsSucceeded.add(true);
                }
            });

        if (fetchAlertsSucceeded.size() == 0) {
            return false;
        }
        return fetchAlertsSucceeded.get(0);
    }

    /**
     * Scans the list in order for the first alert whose alertId matches, using
     * ObjectUtils.isEqual. pos starts at -1 and is bumped before each test, so the first element
     * gives 0; for [x, y, z] with y matching, the result is 1. Returns -1 when nothing matches or
     * the list is empty.
     */
    private Integer indexOfAlert(UUID alertId, ArrayList<ModelAlert> alerts){
        Integer pos = -1;
        for(ModelAlert alert:alerts){
            pos+=1;
            if (ObjectUtils.isEqual(alert.getAlertId(),alertId)){
                return pos;
            }
        }
        return -1;
    }

    //FETCH OLDER ALERTS FROM SERVER BLOCKING METHOD
    private Boolean fetchOlderAlerts(){
        // Marks the presenter busy before the request; when called from loadOlderAlerts, the flag
        // is already false.
        idle = false;
        //QUERY -> SERVER
        Call<SPResult> call;
        // The last element is treated as a loader entry, so more than one element means at least
        // one real alert, and the second-last is the oldest of them. For [a, b, c, loader] the
        // request is getUserAlerts with c's id and 20. With zero or one element it falls back to
        // getAlerts(20).
        if(((NotificationView)getMvpView()).getAlerts().size() > 1){
            ModelAlert lastAlert = (ModelAlert) ObjectUtils.getSecondLast(((NotificationView) getMvpView()).getAlerts());
            call = alertService.getUserAlerts(lastAlert.getAlertId(), 20);
        }else{
            call = alertService.getAlerts(20);
        }

        final ArrayList<Boolean> fetchAlertsSucceeded = new ArrayList<>();

        ApiClient.executeQuietly(call,
            ApplicationFile.getInstance().getAppContext().getString(R.string.fetching_alerts),
            new ResponseCallback2() {
                @Override
                public void onError(SPResult result) {
                    Log.d("", "");
                    fetchAlertsSucceeded.add(false);
                }

                @Override
                public void onSuccess(SPResult result) {
                    // Converts the untyped response into a ModelAlert list through Jackson's
                    // collection type. Each entry is then written to the repository, so the
                    // repository query that loadOlderAlerts runs next can see the new alerts.
                    final ArrayList<ModelAlert> results = objectMapper.convertValue(result.getResponse(), objectMapper.getTypeFactory().constructCollectionType(List.class, ModelAlert.class));
                    cacheAlerts(results);
                    // A short page means the server has nothing older. Twelve results, or none,
                    // sets reachedOldestEnd and stops further older loads; exactly 20 leaves
                    // paging open.
                    if (ObjectUtils.isEmpty(results) || results.size() < 20)
                        reachedOldestEnd = true;
                    fetchAlertsSucceeded.add(true);
                }
            });

        // Neither callback recorded anything by the time executeQuietly returned, so the fetch
        // counts as failed.
        if (fetchAlertsSucceeded.size() == 0){
            fetchAlertsSucceeded.add(false);
        }

        return fetchAlertsSucceeded.get(0);
    }

    /**
     * Loads the next page of older alerts: it refreshes from the server, then rebuilds the view's
     * list from the repository. synchronized covers only the flag check and the subscription,
     * because the chain runs later on the io thread. The idle flag, not the lock, is what keeps
     * pages from overlapping.
     */
    private synchronized void loadOlderAlerts(){
        if(ObjectUtils.isTrue(idle) && ObjectUtils.isFalse(reachedOldestEnd)){
            // Offline: show the error and leave idle true, so a later call can try again.
            if(!PhoneHelper.isNetworkConnected()){
                ((NotificationView)getMvpView()).showError();
                idle = true;
            }else{
                ((NotificationView)getMvpView()).showLoading();
                // Set here on the calling thread, so a second call that arrives before the io work
                // starts is already blocked.
                idle = false;
                //ELSE IF NETWORK CONNECTED UPDATE CACHE AND MEM CACHE FROM SERVER
                getCompositeDisposable().add(
                        //UPDATE CACHE, THEN UPDATE MEMCACHE
                        Observable.just(1)
                        .flatMap(new Function<Integer, ObservableSource<Pair<Boolean,DiffUtil.DiffResult>>>() {
                            @Override
                            public ObservableSource<Pair<Boolean,DiffUtil.DiffResult>> apply(Integer event) throws Exception {
                                //INSTANTIATE ARRAY OF ALERTS TO DISPLAY
                                ArrayList<ModelAlert> alertsToDisplay = new ArrayList<>();
                                // The server fetch runs first, so the repository queries below
                                // already include the alerts it just cached. Its Boolean only
                                // chooses which diff method the consumer calls.
                                Boolean cacheUpdateResult =
                                        fetchOlderAlerts();//UPDATE CACHE FROM SERVER
                                int memoryCacheSize = ((NotificationView)getMvpView()).getAlerts().size();
                                Long maxFetchCount = 20L;
                                // With more than one element, every entry except the trailing
                                // loader is kept, and up to 20 stored alerts created before the
                                // second-last one are appended. For [a, b, c, loader] the new list
                                // is [a, b, c] followed by alerts older than c. The rebuilt list
                                // has no loader at its end.
                                if(memoryCacheSize > 1){
                                    ModelAlert oldestAlertInCache =
                                            (ModelAlert)ObjectUtils
                                                    .getSecondLast(((NotificationView) getMvpView()).getAlerts());
                                    //ADD ALL MESSAGES IN MEMORY CACHE EXCLUDING LAST ARRAY VALUE (THATS AN EXPENDABLE LOADER)
                                    alertsToDisplay.addAll(((NotificationView)getMvpView()).getAlerts().subList(0
                                            ,((NotificationView)getMvpView()).getAlerts().size()-1));
                                    //INSERT NEW OLDER ALERTS AT LAST INDEX
                                    alertsToDisplay.addAll(
                                            dataManager.getModelAlertRepository()
                                            .findOlderThan(oldestAlertInCache.getCreatedOn(), maxFetchCount)
                                    );
                                }else{
                                    // With only a loader or nothing in memory, start over from the
                                    // newest 20 stored alerts.
                                    alertsToDisplay.addAll(
                                            dataManager.getModelAlertRepository().findLatest(maxFetchCount));
                                }
                                // The diff is taken against the list getAlerts still returns,
                                // before setAlerts replaces it. Reversing these two steps would
                                // compare the new list with itself.
                                DiffUtil.DiffResult memCacheDiff =
                                        DiffUtil.calculateDiff(new AlertDiffUtil(((NotificationView) getMvpView()).getAlerts(),alertsToDisplay));

                                ((NotificationView)getMvpView()).setAlerts(alertsToDisplay);//UPDATE MEM CACHE

                                return Observable.just(new Pair<>(cacheUpdateResult,memCacheDiff));
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(getSchedulerProvider().ui())
                                .subscribe(new Consumer<Pair<Boolean,DiffUtil.DiffResult>>() {
                                               @Override
                                               public void accept(Pair<Boolean,DiffUtil.DiffResult> results) {
                                                   // The view's list has already been replaced, so the
                                                   // diff is applied whether or not the server fetch
                                                   // succeeded; the badge is updated only on success.
                                                   if(ObjectUtils.isTrue(results.first)){
                                                       ((NotificationView)getMvpView()).applyPendingDiff(results.second);
                                                   }else{
                                                       ((NotificationView)getMvpView()).applyDiff(results.second);
                                                   }
                                                   // Released after the diff has reached the view, on
                                                   // the ui thread.
                                                   idle = true;
                                               }
                                           }
                                        , new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                // Failures from the io work end up here and are only
                                                // printed; no view method is called.
                                                throwable.printStackTrace();
                                            }
                                        }));
            }
        }
    }

    /**
     * Each alert is written with createOrUpdate. A SQLException on one alert is printed and the
     * loop continues with the rest, so the repository can end up with only part of a page.
     */
    private void cacheAlerts(ArrayList<ModelAlert> alerts){
        for(ModelAlert alert:alerts){
            try {
                dataManager.getModelAlertRepository().getDao().createOrUpdate(alert);
            } catch (SQLException e) {
                e.printStackTrace();
                //CACHE UPDATE FAILED
            }
        }
    }

    public void initService(){
        // Builds the Retrofit CompanyApi used for every server call here. It must run before
        // setAlertRead or an older-page load reaches the network.
        alertService = ApiClient.getRetrofit().create(CompanyApi.class);
    }

    /**
     * Sends a READ or UNREAD status for one alert to the server, and only after success mirrors it
     * in the repository and the view's list. On success the io work returns (true, position),
     * where position is -1 if the alert is not in the view's list. On failure it returns (false,
     * null).
     */
    public void setAlertRead(UUID alertId, boolean markRead) {
        getCompositeDisposable().add(
                //UPDATE CACHE, THEN UPDATE MEMCACHE
                Observable.just(alertId)
                        .flatMap(new Function<UUID, ObservableSource<Pair<Boolean,Integer>>>() {
                            @Override
                            public ObservableSource<Pair<Boolean,Integer>> apply(UUID event) throws Exception {
                                //EXECUTE API CALL
                                HashMap alertDict = new HashMap();
                                // The request map has two keys: alertId, and status, which is READ
                                // when markRead is true and UNREAD otherwise.
                                alertDict.put("alertId",alertId);
                                if(markRead) {
                                    alertDict.put("status", "READ");
                                }else{
                                    alertDict.put("status", "UNREAD");
                                }
                                // Blocks the io thread until sendStatusUpdate has an answer;
                                // nothing local changes unless that answer is true.
                                Boolean apiSuccessful
                                        = sendStatusUpdate(alertDict);//API CALL BLOCKING CALL
                                //IF API SUCCESSFUL
                                if(ObjectUtils.isTrue(apiSuccessful)){
                                    //THEN GO UPDATE CACHE AND THEN UI
                                    //UPDATE CACHE
                                    ModelAlert alErt = dataManager.getModelAlertRepository().findByAlertId(alertId);
                                    // Uses the cached alert's id. If getAlert returns nothing,
                                    // this line throws and the subscriber's error handler logs it.
                                    int pos = indexOfAlert(alErt.getAlertId(),((NotificationView)getMvpView()).getAlerts());
                                    // The alert is not in the view's list, so the repository copy
                                    // stays untouched and (true, -1) tells the consumer there is
                                    // no row to redraw.
                                    if(ObjectUtils.isEqual(pos,-1)){
                                        //ALERT TO UPDATE IN CACHE NOT FOUND
                                        return Observable.just(new Pair<>(true,pos));
                                    }else{
                                        // The status is set on the repository copy and written
                                        // back. That same object then replaces the entry at pos in
                                        // the view's list.
                                        if(markRead){alErt.setStatus("READ");}
                                        else{alErt.setStatus("UNREAD");}
                                        //BLOCK CALL
                                        dataManager.getModelAlertRepository().getDao().createOrUpdate(alErt);
                                        //UPDATE MEMORY CACHE
                                        ((NotificationView) getMvpView()).getAlerts().set(pos,alErt);
                                        return Observable.just(new Pair<>(true,pos));
                                    }
                                }else{
                                    //PUT IN NO INTERNET DISPLAY
                                    return Observable.just(new Pair<>(false,null));
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Pair<Boolean,Integer>>() {
                                       @Override
                                       public void accept(Pair<Boolean,Integer> result) {
                                           // Success with a position redraws that row. A server
                                           // failure shows the error, and success with -1 does
                                           // nothing. With (false, null) the && stops at
                                           // result.first, so the null position is never compared.
                                           if (ObjectUtils.isTrue(result.first) && ObjectUtils.isNotEqual(result.second, -1)) {
                                               ((NotificationView) getMvpView()).notifyAlertChanged(result.second);
                                           } else if (ObjectUtils.isFalse(result.first)) {
                                               //PUT IN NO INTERNET DISPLAY
                                               ((NotificationView) getMvpView()).showError();
                                           }

                                       }
                                   }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }));
    }

    /**
     * Extends the view's list from the repository. Once the repository runs short, it hands over
     * to loadOlderAlerts. It does nothing while an earlier refresh is still in flight.
     */
    public synchronized void refreshAlerts(){
        if(ObjectUtils.isTrue(refreshIdle) && ObjectUtils.isFalse(reachedNewestEnd)){
            refreshIdle = false;
            getCompositeDisposable().add(
                    //UPDATE CACHE, THEN UPDATE MEMCACHE
                    Observable.just(1)
                            .flatMap(new Function<Integer, ObservableSource<Pair<Boolean,DiffUtil.DiffResult>>>() {
                                @Override
                                public ObservableSource<Pair<Boolean,DiffUtil.DiffResult>> apply(Integer event) throws Exception {
                                    //INSTANTIATE ARRAY OF ALERTS TO DISPLAY
                                    ArrayList<ModelAlert> alertsToDisplay = new ArrayList<>();

                                    boolean memoryCacheEmpty =
                                            ObjectUtils.isEmpty(((NotificationView)getMvpView()).getAlerts());
                                    Long maxFetchCount = 20L;
                                    ArrayList<ModelAlert> cacheFetchResult;
                                    // If the list is empty, take the newest 20 stored alerts.
                                    // Otherwise keep the whole current list and append up to 20
                                    // stored alerts created before its last element.
                                    if(memoryCacheEmpty){
                                        //QUERY CACHE FOR PAGINATED WHOLE BATCH
                                        cacheFetchResult = (ArrayList<ModelAlert>)
                                                dataManager.getModelAlertRepository().findLatest(maxFetchCount);
                                        //ADD CACHED ALERTS TO ALERTS TO DISPLAY
                                        alertsToDisplay.addAll(cacheFetchResult);
                                    }else{
                                        ModelAlert memAlert = (ModelAlert)
                                                ObjectUtils.getLast(((NotificationView)getMvpView()).getAlerts());
                                        //ADD ALL EXISTING MESSAGES IN MEMORY CACHE
                                        alertsToDisplay.addAll(((NotificationView)getMvpView()).getAlerts());
                                        //QUERY CACHE FOR PAGINATED BATCH OLDER THAN THE LAST MEMORY MESSAGE
                                        cacheFetchResult = (ArrayList<ModelAlert>)
                                                dataManager.getModelAlertRepository().findOlderThan(memAlert.getCreatedOn(), maxFetchCount);
                                        //ADD NEW CACHE RESULT TO DISPLAY
                                        alertsToDisplay.addAll(cacheFetchResult);
                                    }
                                    // A page shorter than 20 sets the flag. Seven results gives
                                    // true, so the consumer follows up with loadOlderAlerts, and
                                    // later calls go straight there. Exactly 20 leaves the flag
                                    // false.
                                    reachedNewestEnd = cacheFetchResult.size() < maxFetchCount;
                                    //UPDATE MEMORY CACHE
                                    DiffUtil.DiffResult memCacheDiff =
                                            DiffUtil.calculateDiff(new AlertDiffUtil(((NotificationView) getMvpView()).getAlerts(),alertsToDisplay));
                                    ((NotificationView)getMvpView()).setAlerts(alertsToDisplay);

                                    // The flag travels with the diff, so the ui consumer decides
                                    // the follow-up from the same value that was computed here.
                                    return Observable.just(new Pair<>(reachedNewestEnd,memCacheDiff));

                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(getSchedulerProvider().ui())
                            .subscribe(new Consumer<Pair<Boolean,DiffUtil.DiffResult>>() {
                                           @Override
                                           public void accept(Pair<Boolean,DiffUtil.DiffResult> results) {
                                               // The diff is applied in both branches; only when
                                               // the repository ran short are older alerts also
                                               // requested from the server.
                                               if(ObjectUtils.isTrue(results.first)){
                                                   ((NotificationView)getMvpView()).applyDiff(results.second);
                                                   loadOlderAlerts();
                                               }else {
                                                   //DIFF MEM AND CACHE -> UI
                                                   ((NotificationView)getMvpView()).applyDiff(results.second);
                                               }
                                               // Reset after any follow-up call, on the ui thread.
                                               refreshIdle = true;
                                           }
                                       }
                                    , new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    }));
        }else if(ObjectUtils.isTrue(refreshIdle) && ObjectUtils.isTrue(reachedNewestEnd)){
            // Refresh is idle and the repository is known to be short, so this goes straight to
            // the server-backed older load. When refreshIdle is false, neither branch runs.
            loadOlderAlerts();
        }
    }

    /**
     * Brings in stored alerts that are newer than the head of the view's list and reports how many
     * arrived. It has no busy flag, so each call runs a full chain.
     */
    public synchronized void loadCachedAlerts(){
        //QUERY CACHE
        //BUILDS MEMORY CACHE FOR LATER USE
        getCompositeDisposable().add(
                //UPDATE CACHE, THEN UPDATE MEMCACHE
                Observable.just(1)
                        .flatMap(new Function<Integer, ObservableSource<Pair<DiffUtil.DiffResult,Integer>>>() {
                                     @Override
                                     public ObservableSource<Pair<DiffUtil.DiffResult,Integer>> apply(Integer event) throws Exception {
                                         //INSTANTIATE ARRAY OF ALERTS TO DISPLAY
                                         ArrayList<ModelAlert> alertsToDisplay = new ArrayList<>();
                                         //QUERY CACHE AND UPDATE MEMORY CACHE
                                         ArrayList<ModelAlert> cacheFetchResult = null;
                                         // If the list is empty, the newest 20 stored alerts
                                         // become the list and their count is reported. Otherwise
                                         // every stored alert created after the first element goes
                                         // in front of the current list, with no limit. For 3
                                         // newer alerts the list grows by 3, and 3 is reported.
                                         if(ObjectUtils.isEmpty(((NotificationView)getMvpView()).getAlerts())){
                                             cacheFetchResult = (ArrayList<ModelAlert>)
                                                 dataManager.getModelAlertRepository().findLatest(20L);
                                             alertsToDisplay.addAll(cacheFetchResult);
                                         }else{
                                             ModelAlert memAlert = ((NotificationView)getMvpView()).getAlerts().get(0);
                                             cacheFetchResult = (ArrayList<ModelAlert>)
                                                     dataManager.getModelAlertRepository().findNewerThan(memAlert.getCreatedOn());
                                             alertsToDisplay.addAll(cacheFetchResult);
                                             alertsToDisplay.addAll(((NotificationView)getMvpView()).getAlerts());
                                         }
                                         //UPDATE MEMCACHE
                                         DiffUtil.DiffResult memCacheDiff =
                                                 DiffUtil.calculateDiff(new AlertDiffUtil(((NotificationView) getMvpView()).getAlerts(),alertsToDisplay));
                                         ((NotificationView)getMvpView()).setAlerts(alertsToDisplay);
                                         //DIFF MEM AND CACHE -> UI
                                         return Observable.just(new Pair<>(memCacheDiff,cacheFetchResult.size()));
                                     }
                                 })
                        .subscribeOn(Schedulers.io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Pair<DiffUtil.DiffResult,Integer>>() {
                                       @Override
                                       public void accept(Pair<DiffUtil.DiffResult,Integer> results) {
                                           //DIFF MEM AND CACHE -> UI
                                           ((NotificationView)getMvpView()).applyDiff(results.first);
                                           ((NotificationView)getMvpView()).showNewAlertCount(results.second);
                                       }
                                   }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }));
    }
}
