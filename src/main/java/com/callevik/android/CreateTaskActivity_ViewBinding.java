/*
 * Wires the views of the create-task layout into the fields of a CreateTaskActivity and sends
 * clicks on its three buttons to the activity's handler methods. The constructor looks up each
 * required view in source and casts it to its declared type. It keeps the clickable views so that
 * unbind can remove their listeners later. unbind clears everything once; a second call throws.
 */
package com.callevik.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;

public class CreateTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that the bindings were already cleared.
   */
  private CreateTaskActivity target;

  private View prevButtonView;

  private View nextButtonView;

  private View createTaskButtonView;

  public CreateTaskActivity_ViewBinding(final CreateTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the message names both the field
    // and the method. The found view is kept in view so that the same reference receives the
    // listener below.
    target.prevButton = Utils.castView(view = Utils.findRequiredView(source, R.id.prevButton, "field 'prevButton' and method 'onPrevButton'"), R.id.prevButton, "field 'prevButton'", ImageButton.class);
    prevButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onPrevButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPrevButton();
      }
    });
    target.materialSearchView = Utils.findRequiredViewAsType(source, R.id.material_search_view, "field 'materialSearchView'", MaterialSearchView.class);
    target.nextButton = Utils.castView(view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onNextButtonClick'"), R.id.nextButton, "field 'nextButton'", ImageButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextButtonClick();
      }
    });
    target.createTaskButton = Utils.castView(view = Utils.findRequiredView(source, R.id.createTaskButton, "field 'createTaskButton' and method 'onCreateTaskClick'"), R.id.createTaskButton, "field 'createTaskButton'", Button.class);
    createTaskButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCreateTaskClick();
      }
    });
    target.selectedStepTextView = Utils.findRequiredViewAsType(source, R.id.selectedStepTextView, "field 'selectedStepTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateTaskActivity target = this.target;
    // The field is read into a local and checked first, so a repeated unbind fails fast instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prevButton = null;
    target.materialSearchView = null;
    target.nextButton = null;
    target.createTaskButton = null;
    target.selectedStepTextView = null;

    // Detaching the listeners lets go of the anonymous classes that capture the activity, so the
    // views stop reaching it through them.
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    createTaskButtonView.setOnClickListener(null);
    createTaskButtonView = null;
  }
}
