/*
 * Declares the binding type for the tag entry screen, with fields for the toolbar, tag name and
 * password inputs, QR scanner image, success message and their layouts. The footer is held as a
 * nested TagContinueBinding, not as a plain view, so a subclass can pass its pending and rebind
 * work through the footer's own binding. The constructor stores each view it receives in the
 * matching field and forwards the binding component, root view and local field count to
 * ViewDataBinding.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class TagBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout autoFillLayout;
    /**
     * A binding of an included layout, not a View; its views are reached through this object, and
     * it has its own dirty state.
     */
    public final TagContinueBinding footerLayout;
    public final EditText tagNameEditText;
    public final AppCompatEditText tagPasswordEditText;
    public final TextView tagHeaderName;
    public final LinearLayout tagNameLayout;
    public final LinearLayout tagPasswordLayout;
    public final LinearLayout tagSuccessMessageLayout;
    public final ImageView tagQrScanner;
    public final Toolbar toolbar;
    public final TextView tagSuccessMessage;

    /**
     * The TextInputLayout passed as view is accepted but not stored in any field.
     */
    protected TagBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout,
                         LinearLayout autoFillLayout, TagContinueBinding footerLayout, EditText tagEtTagName, AppCompatEditText tagEtTagPassword, TextView tagHeaderName,
                         LinearLayout tagLlTagName, LinearLayout tagLlTagPassword, LinearLayout tagLlTagSuccessMessage, ImageView tagTagQrScanner, Toolbar tagToolbar,
                         TextView tagTvSuccessMessage, TextInputLayout view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.autoFillLayout = autoFillLayout;
        this.footerLayout = footerLayout;
        // Parameter names follow the layout ids while fields use shorter names, for example
        // tagEtTagName becomes tagNameEditText.
        this.tagNameEditText = tagEtTagName;
        this.tagPasswordEditText = tagEtTagPassword;
        this.tagHeaderName = tagHeaderName;
        this.tagNameLayout = tagLlTagName;
        this.tagPasswordLayout = tagLlTagPassword;
        this.tagSuccessMessageLayout = tagLlTagSuccessMessage;
        this.tagQrScanner = tagTagQrScanner;
        this.toolbar = tagToolbar;
        this.tagSuccessMessage = tagTvSuccessMessage;
    }
}
