/*
 * Callback for reporting a selected case by its Long identifier.
 */
package com.callevik.android.ui.caseManagement;

public interface CaseSelectionListener {
    void onCaseSelected(Long caseId);
}
