/*
 * Presenter that fetches the per-member status of a chat entity from the server and passes the
 * result to the view. It sends the request asynchronously through the API client and converts the
 * loosely typed response payload into EntityInfo objects with the base presenter's object mapper.
 * It ends in exactly one view call: the list when it has entries, the empty state otherwise or
 * when the call fails. A detached view gets nothing.
 */
package com.callevik.android.ui.entityStatus;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback2;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.models.EntityInfo;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.UUID;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;

/**
 * Loads from the server who a message was delivered to, and who saw or opened it.
 */
public class EntityStatusPresenter<V extends EntityStatusView> extends BasePresenter<V> {

    public EntityStatusPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * Asks the server for the delivery status of the entity (a chat message) in the group and
     * hands the entries to the view, or the empty state when there are none or the call fails.
     */
    public void loadEntityStatus(UUID entityId, String entityType, UUID groupId) {
        // The group id is sent as a string, or as null when absent. The callback arrives later,
        // which is why both branches check that the view is still attached.
        ApiClient.enqueueRaw(ApiClient.getRetrofit().create(ChatApi2.class)
                .getEntityDeliveryStatus(entityId, entityType, groupId != null ? groupId.toString() : null), new ApiCallback2() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                if (!isViewAttached()) {
                    return;
                }
                List<EntityInfo> entities = null;
                // A missing body or missing payload leaves entities null, which leads to the empty
                // state below.
                if (response.body() != null && response.body().getResponse() != null) {
                    // The TypeReference keeps the List element type, so the generic payload
                    // becomes real EntityInfo objects instead of maps.
                    entities = objectMapper.convertValue(response.body().getResponse(), new TypeReference<List<EntityInfo>>() {
                    });
                }
                // Null and empty lists are both shown as the empty state, so the view never gets
                // an empty list.
                if (entities == null || entities.isEmpty()) {
                    getView().showEmptyState();
                } else {
                    getView().showEntityList(entities);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Failures are not shown as errors, only as the empty state.
                if (isViewAttached()) {
                    getView().showEmptyState();
                }
            }
        });
    }
}
