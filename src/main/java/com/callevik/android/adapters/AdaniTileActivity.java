/*
 * Shows one level of a tree of dashboard navigation nodes and picks which fragment lists it. The
 * activity is opened either by startWithParentId with a node id string, or by startWithNodes with
 * a ready node list and a title. onCreate reads those extras, sets the toolbar title and puts
 * HomeNodeFragment in the fragmentNodes container when every typed node is "NODE"; otherwise it
 * puts FragmentAdaniHome there. A result for request code 2004 carrying IS_SUBMITTED or IS_DRAFTED
 * shows a green or a yellow snackbar.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.FragmentAdaniHome;
import com.callevik.android.HomeNodeFragment;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdaniTileActivity extends BaseActivity {
    // True when the node list is non-empty and no typed node has a type other than "NODE".
    public static boolean hasOnlyLeafChildren(RepositoryHolder repositoryHolder, String id) {
        // A null id means the top level, so root nodes are read; otherwise the visible children of
        // that node are read. UUID.fromString throws IllegalArgumentException for a malformed id.
        List<NavigationNode> navigationNodesList;
        navigationNodesList = id == null ? repositoryHolder.getModelDashBoardNodeRepository().findRootNodes()
                : repositoryHolder.getModelDashBoardNodeRepository().findVisibleChildren(UUID.fromString(id));
        if (ListHelper.isNotEmpty(navigationNodesList)) {

            for (NavigationNode node : navigationNodesList) {
                // Null nodes and nodes with a null type are skipped, not counted as non-leaf. For
                // example, [NODE, untyped, FORM] returns false when it reaches FORM.
                if (node != null && node.getNodeType() != null && !node.getNodeType().equals("NODE"))
                    return false;
            }
            return true;
        }
        // An empty level gives false, so onCreate sends it to FragmentAdaniHome rather than
        // HomeNodeFragment.
        return false;
    }

    /**
     * Applies the same test as hasOnlyLeafChildren to a list the caller already holds, with no
     * repository lookup.
     */
    public static boolean hasOnlyLeafNodes(ArrayList<NavigationNode> navigationNodesList) {
        if (ListHelper.isNotEmpty(navigationNodesList)) {

            for (NavigationNode node : navigationNodesList) {
                if (ValidationUtils.isNotNull(node) && ValidationUtils.isNotNull(node.getNodeType()) && ValidationUtils.not(node.getNodeType().equals("NODE")))
                    return false;
            }
            return true;
        }
        return false;
    }

    public static void startWithParentId(Activity context, String parentNodeId) {
        Intent intent = new Intent(context, AdaniTileActivity.class);
        // Passed as a string; onCreate parses it back with UUID.fromString.
        intent.putExtra("parentNodeId", parentNodeId);
        context.startActivity(intent);
    }

    public static void startWithNodes(Activity context, String title, ArrayList<NavigationNode> parentNodeId) {
        Intent intent = new Intent(context, AdaniTileActivity.class);
        // The list argument is stored as a Serializable extra, and onCreate casts it back to
        // ArrayList<NavigationNode>.
        intent.putExtra("navigationNodeList", parentNodeId);
        intent.putExtra("nodeTitle", title);
        context.startActivity(intent);
    }

    /**
     * Yellow long snackbar with an OK action that dismisses it, inset by 10dp on every side.
     */
    private void showDraftedSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.text_after_form_drafted), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.Yellow600));
        snackbar.setAction(getActivityContext().getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
        final TextView snackbarText = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(ContextCompat.getColor(this, R.color.white));
        ToastUtils.setMargins2(snackbarView, ToastUtils.dpToPx(10.0F, this), ToastUtils.dpToPx(10.0F, this), ToastUtils.dpToPx(10.0F, this), ToastUtils.dpToPx(10.0F, this));
        snackbar.show();
    }

    /**
     * Green counterpart of the drafted snackbar, without an action button.
     */
    private void showSubmittedSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.text_after_form_submitted), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.Green500));
        final TextView snackbarText = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(ContextCompat.getColor(this, R.color.white));
        ToastUtils.setMargins2(snackbarView, ToastUtils.dpToPx(10.0F, this), ToastUtils.dpToPx(10.0F, this), ToastUtils.dpToPx(10.0F, this), ToastUtils.dpToPx(10.0F, this));
        snackbar.show();
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectTile(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 2004 are handled. Both flags are read separately, so a
        // result with both set shows the submitted snackbar first and then the drafted one.
        if (requestCode == 2004) {
            if (data != null) {
                boolean isSubmitted = data.getBooleanExtra("IS_SUBMITTED", false);
                boolean isDrafted = data.getBooleanExtra("IS_DRAFTED", false);
                if (isSubmitted) showSubmittedSnackbar();
                if (isDrafted) showDraftedSnackbar();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adani_tile);

        // getExtras() is non-null only because both start helpers put extras; starting this
        // activity with no extras throws here.
        String parentNodeId = getIntent().getExtras().getString("parentNodeId");
        String nodeTitle = getIntent().getExtras().getString("nodeTitle");
        // This is null when the activity was started by id, because only startWithNodes puts this
        // extra.
        ArrayList<NavigationNode> navigationNodeList = (ArrayList<NavigationNode>) getIntent().getExtras().getSerializable("navigationNodeList");

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An id takes precedence over a node list. If the id matches no node, the method returns
        // with no title set and no fragment added.
        if (parentNodeId != null) {
            NavigationNode parentNode = repositoryHolder.getModelDashBoardNodeRepository().findByNodeId(UUID.fromString(parentNodeId));
            if (parentNode == null) return;
            getSupportActionBar().setTitle(parentNode.getLocalisedTitle());

            // This queries the repository again, this time for the children of the parent node.
            if (hasOnlyLeafChildren(repositoryHolder, parentNodeId)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragmentNodes, HomeNodeFragment.newInstance(parentNodeId));
                ft.commit();
            } else {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragmentNodes, FragmentAdaniHome.newInstance(false, parentNodeId, navigationNodeList));
                ft.commit();
            }
        } else if (ValidationUtils.isNotEmptyList(navigationNodeList)) {
            getSupportActionBar().setTitle(nodeTitle);
            if (hasOnlyLeafNodes(navigationNodeList)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragmentNodes, HomeNodeFragment.newInstance(parentNodeId));
                ft.commit();
            } else {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragmentNodes, FragmentAdaniHome.newInstance(false, parentNodeId, navigationNodeList));
                ft.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow closes the activity instead of navigating to a parent.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
