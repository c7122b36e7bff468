/*
 * Callback through which a picker delivers the chosen master data rows together with the schema
 * property they were chosen for.
 */
package com.callevik.android;

import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;

/**
 * Receives the master data rows picked for a form field.
 */
public interface MasterDataSelectionListener {
    void onMasterDataFetched(ArrayList<MasterDataPojo> selectedItems, ModelSchemaProperty property);
}
