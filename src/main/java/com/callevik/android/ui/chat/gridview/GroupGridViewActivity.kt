/*
 * Shows one group as a grid: the activity reads a group id from its launch intent, places a
 * GroupGridViewFragment built from that id, and fills its toolbar with the group's name and logo
 * or initials once the fragment hands back the group through onGroupReady. It stays registered on
 * the default EventBus from onCreate until onDestroy, refreshing the logo when the group image
 * changes and showing a snackbar when a form is drafted or submitted. The toolbar title opens the
 * member list, and the timeline menu item asks for confirmation before switching to the chat
 * screen for the same group.
 */
package com.callevik.android.ui.chat.gridview

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.png.android.R
import com.callevik.android.base.BaseActivity
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.di.component2.ActivityComponent
import com.callevik.android.events.FormDraftedEvent
import com.callevik.android.events.FormSubmittedEvent
import com.callevik.android.events.GroupUpdateEvent2
import com.callevik.android.helpers.ChatTextFormatter
import com.callevik.android.helpers.ToastUtils
import com.callevik.android.models.ModelGroup
import com.callevik.android.types.ScreenNavigator
import com.callevik.android.ui.base.BaseView
import com.callevik.android.ui.chat.ActivityChatScreen
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment
import com.callevik.android.utils.validation.ValidationUtils
import com.callevik.android.widgets.RoundedOutlineProvider2
import de.greenrobot.event.EventBus
import java.util.UUID

/**
 * Until the fragment calls onGroupReady, group stays null, and bindGroup and the group-update
 * handler do nothing.
 */
class GroupGridViewActivity : BaseActivity(), BaseView,
    GroupGridViewFragment.GroupGridViewFragmentListener {

    /**
     * ButterKnife.bind in onCreate fills these views; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.btn_back)
    lateinit var backView: LinearLayout
    @BindView(R.id.back_btn_img)
    lateinit var backBtnImageView: ImageView
    @BindView(R.id.img_profile)
    lateinit var imageView: ImageView
    @BindView(R.id.txt_profie)
    lateinit var txtView: TextView
    @BindView(R.id.action_bar_conversation_with_txt)
    lateinit var actionBarConversationWithTxt: TextView
    @BindView(R.id.id_container_profile)
    lateinit var profileImageView: LinearLayout

    @BindView(R.id.id_toolbar)
    lateinit var toolBar: Toolbar

    lateinit var presenter: GroupGridViewActivityPresenter<Any>

    /**
     * Created on the first call to showGridFragment and reused by any later call on the same
     * activity instance.
     */
    private var fragment: GroupGridViewFragment? = null

    /**
     * Read from the "groupId" extra in onCreate; if the extra is missing it stays null and is
     * passed as null to the fragment and the chat screen.
     */
    private var groupId: UUID? = null
    private var group: ModelGroup? = null;


    /**
     * Stores the group and redraws the toolbar, so a later call with fresh data rebinds the views.
     */
    override fun onGroupReady(modelGroup: ModelGroup) {
        group = modelGroup;
        bindGroup();
    }

    override fun injectComponent(component: ActivityComponent?) {
        component?.let {
            it.injectGroupGridView(this@GroupGridViewActivity)
        }
    }

    companion object {
        /**
         * The id travels as a Serializable extra under "groupId", the key onCreate reads back.
         */
        fun launch(fromActivity: BaseActivity, groupId: UUID) {
            val intent = Intent(fromActivity, GroupGridViewActivity::class.java)
            intent.putExtra("groupId", groupId)
            ContextCompat.startActivity(fromActivity, intent , null)
        }
    }

    /**
     * Both branches call bindLogoOrInitials with the same arguments; the branch for a non-empty
     * image URL first shows the image view and hides the initials text.
     */
    private fun bindGroup() {
        group?.let { callevikGroup ->
            actionBarConversationWithTxt.text = callevikGroup.localisedName
            // The click opens the members screen for the group captured at bind time.
            actionBarConversationWithTxt.setOnClickListener {
                ScreenNavigator.openGroupMembers(this@GroupGridViewActivity, callevikGroup)
            }
            if(ValidationUtils.isNotEmpty(callevikGroup.imageUrl)){
                imageView.visibility = View.VISIBLE
                txtView.visibility = View.GONE

                ChatTextFormatter.bindLogoOrInitials(
                    imageView,
                    txtView,
                    callevikGroup.localisedName,
                    callevikGroup.imageUrl,
                    this,
                    false
                )
            } else {
                ChatTextFormatter.bindLogoOrInitials(
                    imageView,
                    txtView,
                    callevikGroup.localisedName,
                    callevikGroup.imageUrl,
                    this,
                    false
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results return before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            2004 -> {

                data?.let { intent ->
                    try{

                        intent.getBooleanExtra(
                            "IS_SUBMITTED",
                            false
                        )
                        intent.getBooleanExtra(
                            "IS_DRAFTED",
                            false
                        )
                    } catch (e: Exception) {

                    }

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_grid_view)
        ButterKnife.bind(this)

        // The id is read only when extras exist; a value of another type under "groupId" makes the
        // cast throw ClassCastException.
        intent?.let { intent->
            intent.extras?.let { bundle ->
                groupId = intent.getSerializableExtra("groupId") as UUID?
            }
        }

        // The isRegistered check keeps a second register call from throwing EventBus's
        // already-registered exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        setSupportActionBar(toolBar)
        // Clipping the profile container to a rounded outline needs view outlines, which exist
        // from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            profileImageView.setOutlineProvider(RoundedOutlineProvider2())
            profileImageView.setClipToOutline(true)
        }

        backView.setOnClickListener {
            hideKeyboard()
            onBackPressed()
        }

        // Runs after groupId is read, because the fragment is built from it.
        showGridFragment()
    }

    /**
     * replace keeps a single grid fragment in the container; after a configuration change the new
     * activity builds a new fragment and replaces the one the fragment manager restored.
     */
    private fun showGridFragment() {
        if (fragment == null) {
            fragment = GroupGridViewFragment.newInstance(groupId)
        }

        fragment?.let { frag ->
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.layout_login_container,
                frag,
                GroupGridViewFragment.TAG
            )
            transaction.commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_group_grid_view, menu)
        // Hides the timeline item whose selection onOptionsItemSelected answers with a confirm
        // dialog.
        menu?.findItem(R.id.button_timeline)?.setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus keeps no reference to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * EventBus finds handlers by the name onEventMainThread and calls them on the main thread, so
     * renaming breaks delivery. Only events whose entityId equals this group's id, ignoring case,
     * apply; the event's imageUrl becomes the new image URL.
     */
    fun onEventMainThread(eventProfilePhotoChanged: GroupUpdateEvent2) {
        if (ValidationUtils.isNotNull(group)) {
            if (ValidationUtils.equalIgnoreCaseOrBothNull(group?.groupId.toString(), eventProfilePhotoChanged.entityId)) {
                // Changes the ModelGroup received in onGroupReady in place, so any other holder of
                // that same object sees the new URL.
                group?.imageUrl = eventProfilePhotoChanged.imageUrl

                if (ValidationUtils.isNotEmpty(group?.imageUrl)) {
                    // Unlike bindGroup, neither branch here changes the visibility of the image or
                    // text view.
                    ChatTextFormatter.bindLogoOrInitials(
                        imageView,
                        txtView,
                        group?.localisedName,
                        group?.imageUrl,
                        this,
                        false
                    )
                } else {
                    ChatTextFormatter.bindLogoOrInitials(
                        imageView,
                        txtView,
                        group?.localisedName,
                        group?.imageUrl,
                        this,
                        false
                    )
                }
            }
        }
    }

    /**
     * EventBus picks the handler by event class, and both form events arrive on the main thread,
     * where a Snackbar can be shown.
     */
    fun onEventMainThread(eventFormDraftedProfilePhotoChanged: FormDraftedEvent) {
        showDraftedSnackbar()
    }

    fun onEventMainThread(eventFormDraftedProfilePhotoChanged: FormSubmittedEvent) {
        showSubmittedSnackbar()
    }

    /**
     * The snackbar is anchored to the content root and gets a 10 dp margin on each side, converted
     * to pixels by ToastUtils.dpToPx; the cast needs the snackbar view's layout params to be
     * MarginLayoutParams, otherwise it throws ClassCastException.
     */
    private fun showSubmittedSnackbar() {
        val snack = Snackbar.make(findViewById<View>(android.R.id.content)!!, getString(R.string.text_after_form_submitted), Snackbar.LENGTH_LONG)
        snack.view.setBackgroundColor(ContextCompat.getColor(snack.context, R.color.Green500))
        val mTextView = snack.view.findViewById<TextView>(R.id.snackbar_text)!!
        mTextView.setTextColor(ContextCompat.getColor(snack.context, R.color.white))
        val params = snack.view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(ToastUtils.dpToPx(10.0f, snack.context), ToastUtils.dpToPx(10.0f, snack.context), ToastUtils.dpToPx(10.0f, snack.context), ToastUtils.dpToPx(10.0f, snack.context))
        snack.view.setLayoutParams(params)
        snack.show()
    }

    /**
     * Same layout as the submitted snackbar but yellow, with an OK action that dismisses it before
     * its long timeout ends.
     */
    private fun showDraftedSnackbar() {
        val snack = Snackbar.make(findViewById<View>(android.R.id.content)!!, getString(R.string.text_after_form_drafted), Snackbar.LENGTH_LONG)
        snack.view.setBackgroundColor(ContextCompat.getColor(snack.context, R.color.Yellow600))
        snack.setAction(snack.context.getResources().getString(R.string.ok), View.OnClickListener { v -> snack.dismiss() });
        snack.setActionTextColor(ContextCompat.getColor(snack.context, R.color.white))
        val mTextView = snack.view.findViewById<TextView>(R.id.snackbar_text)!!
        mTextView.setTextColor(ContextCompat.getColor(snack.context, R.color.white))
        val params = snack.view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(ToastUtils.dpToPx(10.0f, snack.context), ToastUtils.dpToPx(10.0f, snack.context), ToastUtils.dpToPx(10.0f, snack.context), ToastUtils.dpToPx(10.0f, snack.context))
        snack.view.setLayoutParams(params)
        snack.show()
    }

    /**
     * Home finishes the activity and reaches the final return true; the timeline item returns true
     * once the dialog is shown; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.button_timeline -> {
                val dialogBuilder = ConfirmBoxDialogFragment.Builder.newBuilder()
                dialogBuilder.setMessage(getString(R.string.text_title_switch_to_timeline_view))
                dialogBuilder.setAdditionalText(getString(R.string.text_title_switch_to_timeline_view_description))
                dialogBuilder.setActionText(getString(R.string.submit))
                // Confirming opens the chat screen for the same group id and finishes this
                // activity, so going back from the chat skips the grid.
                dialogBuilder.setActionListener {
                    ActivityChatScreen.openChatScreen(this@GroupGridViewActivity, groupId)
                    finish()
                }
                dialogBuilder.setCancelText(getString(R.string.cancel))
                val userBoxDialogFragment = dialogBuilder.build()
                userBoxDialogFragment.show(supportFragmentManager, "")
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }

        }
        return true
    }

}
