/*
 * Supplies list items to an ItemSelectionView from two sources. loadMasterData filters the local
 * master-data repository on the io scheduler and hands the rows to the view on the ui scheduler.
 * loadReportData calls the report API for a navigation node and stores the returned report config
 * and report rows in the local database. It then flattens each row into a MasterDataPojo whose
 * data map is keyed by column key and passes the list to the view. Both methods dismiss the
 * progress dialog on each success path.
 */
package com.callevik.android;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ReportApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportConfig;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.ReportDataUtils;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleFragmentPresenter<V extends ItemSelectionView> extends BasePresenter<V> {

    public SimpleFragmentPresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    public void loadMasterData(ModelSchemaProperty modelSchemaProperty){
        // The parameter is shadowed: the schema is read from the view, and the outer argument is
        // not used.
        getCompositeDisposable().add(Observable.just(getMvpView().getSchema()).flatMap(new Function<ModelSchemaProperty, ObservableSource<ArrayList>>() {
            @Override
            public ObservableSource<ArrayList> apply(ModelSchemaProperty modelSchemaProperty) {
                Long lastUpdatedTimeStamp = System.currentTimeMillis();
                if (ObjectUtils.isNotNull(getMvpView().getSelectedItems())){
                    Long timeStampHolder = getMvpView().getSelectedItems().size() > 0 ? ((MasterDataPojo) getMvpView().getSelectedItems().get(getMvpView().getSelectedItems().size() - 1)).getUpdatedOn(): null;
                    lastUpdatedTimeStamp = timeStampHolder == null ? lastUpdatedTimeStamp : timeStampHolder;
                }
                ArrayList<MasterDataPojo> masterDataPojos = (ArrayList<MasterDataPojo>) dataManager.getMasterDataPojoRepository().filterMasterData(modelSchemaProperty.getMasterId(), modelSchemaProperty.getFilterStringExpression());
                // A null repository result becomes an empty list, so setItems never gets null from
                // this path.
                ArrayList<MasterDataPojo> pojosOrEmpty = (null != masterDataPojos) ? masterDataPojos : new ArrayList<>();
                return Observable.just(pojosOrEmpty);
            }
        }).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<ArrayList>() {
            @Override
            public void accept(ArrayList masterDataPojos) {
                getMvpView().setItems(masterDataPojos);
                // the query has no offset or limit: it returns every row at once, so nothing more follows
                PhoneHelper.dismissProgressDialog();
            }
        }));
    }

    public void loadReportData(final NavigationNode node) {

        ReportApi reportApi = ApiClient.getRetrofit().create(ReportApi.class);
        HashMap<String, String> queryParams = new HashMap<String, String>();
        try {
            // The filter parameter is sent only when the node has applied filter values,
            // serialized to JSON by the shared ObjectMapper and passed through encodeBase64. If
            // serialization fails, the stack trace is printed and the request goes out without a
            // filter.
            if (ObjectUtils.hasEntries(node.getAppliedFilterValues())) {
                queryParams.put("filter", ChatTextFormatter.encodeBase64(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(node.getAppliedFilterValues())));
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ApiClient.enqueueWithNetworkFallback(reportApi.getReportData(node.getCompanyId(), node.getNodeId(), queryParams), new ResponseCallback2() {
            @Override
            public void onSuccess(SPResult model) {
                if (model.getResponse() == null) {
                    PhoneHelper.dismissProgressDialog();
                    ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.no_report_data_available));
                    return;
                }
                // The response is read as a map holding a "reportConfig" map and a "reportData"
                // list.
                HashMap result = (HashMap<String, Object>) model.getResponse();
                HashMap reportConfig = (HashMap) result.get("reportConfig");
                // Without a report config the dialog is dismissed, but no toast is shown and the
                // view's items stay as they were.
                if (reportConfig == null) {
                    PhoneHelper.dismissProgressDialog();
                    return;
                }

                // The config is converted to ReportConfig, attached to the node, and the node is
                // saved; a SQLException is only printed, so the rows are still processed after a
                // failed save.
                ReportConfig parsedReportConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(reportConfig, ReportConfig.class);
                node.setReportConfig(parsedReportConfig);
                try {
                    dataManager.getModelDashBoardNodeRepository().getDao().createOrUpdate(node);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                ArrayList reportDataArray = (ArrayList) result.get("reportData");
                if (ListHelper.isNotEmpty(reportDataArray)) {
                    try {
                        dataManager.getModelDashBoardNodeRepository().getDao().createOrUpdate(node);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    List<ReportData> reportDatas = objectMapper.convertValue(reportDataArray,
                            ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ReportData.class));
                    List<ReportData> finalReportData = new ArrayList<>();
                    Integer index = 0;
                    // deleteReportData runs for this node before the new rows are saved, and only
                    // when the response has at least one report.
                    ReportDataUtils.deleteReportData(node.getNodeId());
                    for (ReportData reportData : reportDatas) {
                        // Null entries are skipped without using an index, so report ids stay
                        // consecutive: for node 42 the first three non-null reports get ids "420",
                        // "421" and "422".
                        if (ObjectUtils.isNotNull(reportData)) {
                            node.setLastSyncTimeStamp(System.currentTimeMillis());
                            reportData.setReportConfig(parsedReportConfig);
                            reportData.setNodeId(node.getNodeId());
                            reportData.setReportId(node.getNodeId().toString() + index.toString());

                            try {
                                dataManager.getReportDataRepository().getDao().createOrUpdate(reportData);
                            } catch (SQLException ne) {
                                ne.printStackTrace();
                            }
                            index = index + 1;
                            finalReportData.add(reportData);
                        }
                    }

                    // keysMap maps a column position to its column key and is reused across
                    // reports. Each row value is stored under the key at its position, so columns
                    // [name, qty] and row ["Pen", 3] give data {name=Pen, qty=3}.
                    HashMap<Integer, String> keysMap = new HashMap<>();
                    List<MasterDataPojo> masterDataPojos = new ArrayList<>();
                    for (ReportData reportData : finalReportData) {
                        for (int i1 = 0; i1 < reportData.getColumns().size(); i1++) {
                            keysMap.put(i1, reportData.getColumns().get(i1).getKey());
                        }

                        for (List<Object> row : reportData.getRows()) {
                            MasterDataPojo masterDataPojo = new MasterDataPojo();
                            HashMap<String, Object> data = new HashMap<>();
                            for (int j = 0; j < row.size(); j++) {
                                data.put(keysMap.get(j), row.get(j));
                            }
                            masterDataPojo.data = data;
                            masterDataPojos.add(masterDataPojo);
                        }
                    }
                    // Rows from all reports reach the view as one list, in report order and then
                    // row order.
                    getMvpView().setItems((ArrayList) masterDataPojos);
                    PhoneHelper.dismissProgressDialog();
                } else {
                    // When reportData is empty, the progress dialog is dismissed and a notice shown.
                    PhoneHelper.dismissProgressDialog();
                    ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.no_report_data_available));
                }
            }

            @Override
            public void onError(SPResult model) {
            }
        });
    }
}
