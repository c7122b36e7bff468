/*
 * Declares a view that is given items and reports its selected items and schema property.
 */
package com.callevik.android;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.BaseView;

import java.util.ArrayList;

public interface ItemSelectionView extends BaseView {


    void setItems(ArrayList items);

    ArrayList getSelectedItems();
    ModelSchemaProperty getSchema();
}
