/*
 * Argument type built from a ModelTask that exposes no fields or accessors.
 */
package com.callevik.android.events;

import com.callevik.android.dto.ModelTask;

public class TaskArg {


    public TaskArg(ModelTask task){

    }
}
