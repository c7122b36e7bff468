/*
 * Adds a form answer to the local Lucene search index from a persisted background job that
 * requires a network. startIndexingFormAnswer queues the job, and onRun indexes the answer and
 * logs how long it took. A failed run is logged and rethrown, and the job is never run again.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.utils.LuceneSearchUtil;

public class LuceneJob extends SPJob {
    private static final String tag = "LuceneJob";
    private ModelFormAnswer modelFormAnswer;

    public LuceneJob(ModelFormAnswer modelFormAnswer) {
        super(new Params(5).requireNetwork().persist());
        this.modelFormAnswer = modelFormAnswer;
    }

    private void indexFormAnswer() {
        LuceneSearchUtil.insertFormAnswerForIndexing(modelFormAnswer);
    }

    /**
     * Queues indexing without blocking the caller.
     */
    public static void startIndexingFormAnswer(ModelFormAnswer modelFormAnswer) {
        LuceneJob luceneJob = new LuceneJob(modelFormAnswer);
        ApplicationFile.getInstance().getJobManager().addJobInBackground(luceneJob);
    }

    @Override
    public void onRun() {
        try {
            Log.d(tag, "indexing form answer in lucene job started");
            Long startTime = System.currentTimeMillis();
            indexFormAnswer();
            Long endTime = System.currentTimeMillis();
            Log.d(tag, "job took " + (endTime - startTime) + " ms");
        } catch (Exception e){
            PhoneHelper.logError(e);
            e.printStackTrace();
            // Rethrown after logging so the job queue records the run as failed.
            throw e;
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
       // Indexing failures are not retried.
       return new RetryConstraint(false);
    }
}
