/*
 * Lists the forms related to a selected answer, each with a count of its child answers, and
 * reports a tapped row to the callback. The host must call setFormSchemaIdentifiers and
 * setCallback before onStart. onStart reads the selected answer through the callback, fetches its
 * child answer identifiers from the repository and asks the presenter to build the rows. The
 * presenter then calls showLoading followed by showRelatedLinks or showError.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.RelatedLink;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RelatedLinksFragment extends BaseFragment implements RelatedLinksView {

    RelatedLinksPresenter<RelatedLinksView> presenter;
    @BindView(R.id.relatedLinkRecyclerView)
    EmptyRecyclerView mRelatedLinkRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private RelatedLinkAdapter adapter;
    private List<FormSchemaIdentifier> formSchemaIdentifiers;

    private RelatedLinksListener callback;
    View rootView;


    private void setupRecyclerView() {
        mRelatedLinkRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        mRelatedLinkRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new RelatedLinkAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the tapped view is no longer tied to an adapter position, so
                // the click is ignored rather than indexing the list.
                int itemPosition = mRelatedLinkRecyclerView.getChildAdapterPosition(v);
                if (itemPosition == RecyclerView.NO_POSITION) return;
                RelatedLink relatedLink = adapter.getItems().get(itemPosition);

                // The link's name is passed on as the screen name for the selected form.
                callback.onRelatedLinkSelected(relatedLink.getFormSchemaIdentifier(), relatedLink.getName());
            }
        });
        mRelatedLinkRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    public void setAnswerIdentifiers(ArrayList<AnswerIdentifier> answerIdentifiers) {
        List<AnswerIdentifier> answerIdentifiers1 = new ArrayList<>(answerIdentifiers);
    }

    public void setFormSchemaIdentifiers(ArrayList<FormSchemaIdentifier> formSchemaIdentifiers) {
        // A copy is kept, so later changes to the caller's list do not affect what onStart loads.
        this.formSchemaIdentifiers = new ArrayList<>(formSchemaIdentifiers);
    }

    public void setCallback(RelatedLinksListener callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from an earlier call is detached from its parent and dropped. As a result,
        // the layout, bindings, recycler setup and adapter are created fresh on every call.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent)
                parent.removeView(rootView);
            rootView = null;
        }

        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_related_links, container, false);
            ButterKnife.bind(this, rootView);
            setupRecyclerView();
        }
        return rootView;
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(Throwable error) {
        // Only a generic message is shown; the throwable's details are not displayed.
        showSnackbar(rootView, getString(R.string.some_error_occurred), false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the counts are reloaded each time the fragment becomes
        // visible. callback and formSchemaIdentifiers must be set, and the answer must exist in
        // the repository.
        ModelFormAnswer formAnswer = dataManager.getModelFormAnswerRepository().findById(callback.getSelectedAnswer().getAnswerId());
        presenter.loadRelatedLinks(formSchemaIdentifiers, formAnswer.getChildAnswerIdentifiers());
    }

    @Override
    public void showRelatedLinks(List<RelatedLink> relatedLinks) {
        adapter.setItems(relatedLinks);
    }

    public interface RelatedLinksListener {
        ModelFormAnswer getSelectedAnswer();
        void onRelatedLinkSelected(FormSchemaIdentifier formSchemaIdentifier, String screenName);
    }
}
