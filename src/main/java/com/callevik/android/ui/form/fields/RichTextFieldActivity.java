/*
 * Full-screen HTML editor for a rich-text form value, started with the current HTML, a title and a
 * render mode as intent extras. onCreate binds the views, reads the extras, then either locks the
 * editor and hides the formatting bar for read-only or enables it and wires each formatting button
 * to the matching RichEditor command. Both the back key and the done icon end the activity with
 * RESULT_OK and the editor's HTML under the same richvalue key it was started with.
 */
package com.callevik.android.ui.form.fields;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;

import jp.wasabeef.richeditor.RichEditor;

public class RichTextFieldActivity extends BaseActivity {
@BindView(R.id.richTextFieldEditor)
RichEditor mRichEditor;
@BindView(R.id.action_bold)
ImageButton actionBoldButton;
@BindView(R.id.action_italic)
ImageButton actionItalicButton;
@BindView(R.id.action_underline)
ImageButton actionUnderLineButton;
@BindView(R.id.action_align_left)
ImageButton actionAlignLeft;
@BindView(R.id.action_align_center)
ImageButton actionAlignCenter;
@BindView(R.id.action_align_right)
ImageButton actionAlignRight;
@BindView(R.id.action_insert_bullets)
ImageButton actionInsertBullets;
@BindView(R.id.action_insert_numbers)
ImageButton actionInsertNumbers;
@BindView(R.id.action_strikethrough)
ImageButton actionStrikethrough;
@BindView(R.id.linear_layout)
LinearLayout linearLayout;
    /**
     * Replaced by readExtras with the TITLE extra, which may be null.
     */
    private String title = "";
    /**
     * Overwritten by readExtras; a missing extra leaves null, which the mode check treats as
     * editable.
     */
    private String renderMode = "editable";
View parentLayout;
    ImageView doneImageView;
Unbinder unbinder;
    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectRichTextField(this);
    }

    /**
     * Back does not cancel: it returns the current HTML with RESULT_OK, exactly like the done
     * icon, so the caller cannot tell the two apart.
     */
    @Override
    public void onBackPressed() {
      returnResult();
    }

    private void returnResult(){
        Intent intent=new Intent();
        // The result uses the same key the input was read from, so a caller reads the edited HTML
        // back under richvalue.
        intent.putExtra("richvalue",mRichEditor.getHtml());
        setResult(RESULT_OK,intent);
        finish();
    }
    private void readExtras(){
        String value=getIntent().getStringExtra("richvalue");
        title = getIntent().getStringExtra("TITLE");
        renderMode = getIntent().getStringExtra("renderMode");
        // The text "null" is skipped as well as a real null, so the editor starts empty for both.
        if(mRichEditor != null && value != null && !value.equals("null")){
            mRichEditor.setHtml(value);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_text_field);
        parentLayout = findViewById(R.id.parent_layout);
      // Binding must happen before readExtras, which needs mRichEditor to load the HTML.
      unbinder= ButterKnife.bind(this);
      Toolbar toolbar=findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      doneImageView= findViewById(R.id.done_image_view);
        readExtras();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

      // Example: read_only locks editing and hides the bar; editable, any other text or no extra
      // at all take the else branch.
      if ("read_only".equals(renderMode)){
          mRichEditor.setEnabled(false);
          mRichEditor.setClickable(false);
          parentLayout.setEnabled(false);
          mRichEditor.setInputEnabled(false);
          // INVISIBLE hides the bar but keeps its space in the layout.
          linearLayout.setVisibility(View.INVISIBLE);
      }else{
          parentLayout.setEnabled(true);
          mRichEditor.setInputEnabled(true);
          mRichEditor.setClickable(true);
          mRichEditor.setEnabled(true);
          linearLayout.setVisibility(View.VISIBLE);
          // Formatting listeners are attached only in edit mode.
          setupEditor();
      }


    // The done icon is wired in both modes, so read-only still returns the unchanged HTML.
    doneImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        returnResult();
        }
    });
    }


    private void setupEditor(){
        // Font size, colour and placeholder are set only here, so read-only mode shows the
        // editor's own defaults.
        mRichEditor.setEditorFontSize(16);
        mRichEditor.setEditorFontColor(Color.BLACK);
        mRichEditor.setPlaceholder(getString(R.string.Insert_text_value));
        actionBoldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRichEditor.setBold();
            }
        });
        actionItalicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRichEditor.setItalic();
            }
        });
        actionStrikethrough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRichEditor.setStrikeThrough();
            }
        });
        actionUnderLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRichEditor.setUnderline();
            }
        });
        actionAlignLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRichEditor.setAlignLeft();
            }
        });
        actionAlignCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRichEditor.setAlignCenter();
            }
        });
        actionAlignRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRichEditor.setAlignRight();
            }
        });
        actionInsertBullets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRichEditor.setBullets();
            }
        });
        actionInsertNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRichEditor.setNumbers();
            }
        });
    }
}
