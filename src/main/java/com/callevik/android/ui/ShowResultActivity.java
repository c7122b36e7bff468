/*
 * Shows a list of voter strings, passed in the "votersList" intent extra, in a ListView through
 * PollVoteAdapter. The list sits under a toolbar with up navigation and the all-votes title.
 */
package com.callevik.android.ui;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;

import java.util.ArrayList;

public class ShowResultActivity extends BaseActivity {

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectShowResult(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is read straight after setSupportActionBar, which installs the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.all_votes);
        // The list goes to the adapter as received, including when the extra is absent.
        ArrayList<String> list = getIntent().getStringArrayListExtra("votersList");
        ListView listView = (ListView) findViewById(R.id.recycler_view);
        listView.setAdapter(new PollVoteAdapter(list, ShowResultActivity.this, true));
    }
}
