/*
 * Builds a data-entry screen from a form's JSON schema and reads the entered values back into an
 * answer map for autosave, drafts and submission. onCreate loads the form, group, answer summary
 * and draft from intent extras. onResume then calls addFormFields, which picks each property's
 * starting value, stores the property as JSON in its card's tag and lets addFieldView build the
 * widget. collectAnswers walks fieldViews, parses each tag back and writes values through
 * putAnswer, validating only when its first argument is false. Sections tied to master data page
 * rows in through startSyncing and SyncResultCallback, which feed loadMasterData and the
 * autocomplete.
 */
package com.callevik.android;

import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.telephony.TelephonyManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewParent;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.content.Intent;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.MenuItem;
import androidx.appcompat.widget.Toolbar;
import android.content.IntentSender;
import android.widget.CheckBox;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Fragments.DatePickerFragment;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.adapters.QuantityListAdapter;
import com.callevik.android.listeners.SelectionCallback;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.onClicks.ClearItemClickListener;
import com.callevik.android.onClicks.DateImageClickListener;
import com.callevik.android.onClicks.DatePickerClickListener;
import com.callevik.android.onClicks.FilePickerClickListener;
import com.callevik.android.onClicks.QrCaptureClickListener;
import com.lamudi.phonefield.PhoneEditText;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.utils.LogUtils;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.LedgerApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.types.UserSession;
import jp.wasabeef.richeditor.RichEditor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.callevik.android.adapters.FilterableListAdapter;
import com.callevik.android.api.FormApi;
import com.callevik.android.enums.MultiMediaType;
import com.callevik.android.events.FormAnswerEvent;
import com.callevik.android.filters.TokenAutoCompleteMultiSelect;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.models.ActionValue;
import retrofit2.Retrofit;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.callevik.android.TrackerManager.TrackerService;
import com.callevik.android.enums.FieldLayoutType;
import com.callevik.android.filters.TokenAutoCompleteMultiMemberIdentifierTextView;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.FilePickerUtils.DocumentPicker;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.api.AssigneeSelectListener;
import com.callevik.android.api.BlobStorageApi;
import com.callevik.android.helpers.NotificationHelper;
import com.tokenautocomplete.TokenCompleteTextView;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.helpers.MediaOpener;
import com.fasterxml.jackson.databind.JavaType;
import com.callevik.android.api.ApiCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.io.File;
import java.sql.SQLException;
import java.util.HashSet;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Implements OnMapReadyCallback so the location field's map fragment reports back here. The API
 * client callbacks let onConnected check location settings once the client built in
 * addLocationField connects, and ResultCallback receives that check so a resolvable failure can
 * open the system dialog. repositoryHolder, objectMapper and userSession are used without being
 * declared here, so they come from BaseActivity; injectDependencies hands this activity to the
 * component.
 */
public class ActivitySubmitForm extends BaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult> {
    /**
     * Scroll offset to restore in onResume; -1 means there is none. onCreate reads it from a
     * restored bundle, where a missing key yields 0. Being static, one value is shared by every
     * instance of this activity and outlives the instance that wrote it.
     */
    private static int savedScrollPosition = -1;
    private static String logTag = "ActivitySubmitForm";
    private static int counter;
    /**
     * Reset to false before a pass and set to true by collectAnswers whenever a validating pass
     * stores a non-null answer; a failed pattern check also drops it. saveForm refuses a non-draft
     * submission while it is still false, and isLayoutValid reads it to tell a blank section row.
     * Static, so every instance shares one flag.
     */
    public static boolean anyFieldFilled;
    public static boolean sectionRowAdded;
    /**
     * True when the intent asks for view-only mode. Field builders then hide pickers and lock
     * inputs, addFormFields skips fields without a value, and saveFormAsync, autoSave and
     * onSaveInstanceState collect nothing.
     */
    public boolean readOnly;
    /**
     * Set by addLocationField when the location field's key is in the schema's top-level required
     * list. isLocked returns it, and collectAnswers then rejects a validating pass until draftFlag
     * says a location is known.
     */
    public boolean locationRequired;
    public ModelForm form;
    public ModelChat chat;
    public ModelGroup group;
    /**
     * Summary of an existing answer, passed in the intent or restored from saved state. Its
     * presence marks the screen as editing an existing answer, and it supplies the answer id, the
     * edited flag and an optional action with its button text.
     */
    public ModelFormAnswerSummary answerSummary;
    /**
     * The answer being built on this screen. collectAnswers writes into its map, putAnswer records
     * its first field, the single-select headers set its priority and status, and saveForm stores
     * it in the repository. Its values win over saved and draft values when addFormFields picks a
     * field's starting value.
     */
    public ModelFormAnswer formAnswer;
    /**
     * Stored answer loaded by the summary's id or by an answerId extra, or parsed from saved
     * state. Its values seed the fields, its read-only list locks fields, and in edit mode its map
     * replaces formAnswer's.
     */
    public ModelFormAnswer savedAnswer;
    /**
     * Draft passed in the modelFormAnswer extra. It seeds field values, supplies linked chat ids
     * and the creator for self member fields, switches object group member fields to the single
     * chooser and is what the debit case of collectAnswers needs before storing a bill.
     */
    public ModelFormAnswer draftAnswer;
    public GoogleMap map;
    public Button submitButton;
    public ImageButton draftButton;
    /**
     * Location-fetch spinner of the location field. addLocationField takes it from the map layout,
     * and it is hidden once onMapReady places a stored marker or locationListener receives a fix.
     */
    public ProgressBar progressBar;
    /**
     * Set to true once a location is known, either from a stored value in addLocationField or from
     * a fix in resolveAddress. collectAnswers reads this field to release the required-location
     * block; inside saveForm a parameter of the same name shadows it, and that parameter is not
     * what the location check reads.
     */
    public Boolean draftFlag = false;
    /**
     * Thumbnail tags of image fields in field order, filled by collectImagePaths. collectAnswers
     * hands them out by a running index, so this list must be filled before a pass that reads
     * images, as saveForm does first.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ScrollView scrollView;
    /**
     * Built and connected in addLocationField with this activity as its callbacks. onConnected
     * then checks location settings against locationRequest, which is only created for an editable
     * field without a stored location.
     */
    protected GoogleApiClient googleApiClient;
    protected LocationRequest locationRequest;
    Boolean fetchLocation = false;
    /**
     * Top-level field cards in schema order, followed by the header views that
     * addSingleSelectField appends for priority and status. Section sub-fields are not added here;
     * they are reached through their section container. visibleFieldCount trims the trailing
     * headers so loops over the first count stop at the schema fields.
     */
    ArrayList<View> fieldViews = new ArrayList<>();
    SelectionFragment fragment;
    Map<String, ModelSchemaProperty> properties;
    /**
     * Created once in onCreate as full width, wrapped height and zero margins, then set on many
     * field views, so all of them share this one instance.
     */
    LinearLayout.LayoutParams fieldLayoutParams;
    /**
     * False until onResume has built the fields. Filling default text during the build fires text
     * watchers on barcode, QR, date and rich text fields; saveFormAsync and autoSave return early
     * while this is false, so those calls save nothing.
     */
    boolean isLoaded = false;
    /**
     * Set by addPriorityAndStatus at the end of the first build. onResume only builds while it is
     * false, so returning to the activity does not add every field a second time. onMediaCaptured
     * reads it to tell whether the field views exist yet.
     */
    boolean dirty = false;
    /**
     * Set by closeForm just before finish(). Debounced text events and delayed runnables may still
     * call autoSave or saveFormAsync after that; both return at once once this is true.
     */
    boolean isFinishing = false;
    SPOrmliteHelper dbHelper;
    LinearLayout formLayout;
    /**
     * True when an answer summary arrived. It makes back and up navigation close directly instead
     * of offering the discard dialog, and makes onMapReady request location permission for the
     * existing answer.
     */
    boolean isEditingExisting = false;
    /**
     * Turned on by addFormFields as soon as any schema property lists predicates; nothing in this
     * class turns it off again.
     */
    boolean autoSaveEnabled = false;
    ModelSchema schema;
    /**
     * Composite key of the media field whose picker was opened last. onSaveInstanceState stores it
     * and onCreate restores it, so the choice survives the activity being recreated while the
     * picker is open.
     */
    String selectedMediaFieldKey;
    /**
     * JSON of the schema property of the media field whose picker was opened last. The same string
     * is set as that field's container tag, so onMediaCaptured can find the container with
     * findViewWithTag and parse the property back; onActivityResult reads the video size limit
     * from it.
     */
    String currentFilePath;
    /**
     * User id by user name, filled by addPaymentField. buildBillParams maps the spinner's chosen
     * name back to an id; two members with the same name keep only the id put last.
     */
    Map<String, UUID> memberIdsByName = new HashMap<>();
    /**
     * Type and description of the property addFormFields is building right now. addTextField and
     * bindSection read these fields instead of their argument, so they are only correct while
     * called within that property's build.
     */
    String currentType;
    String currentDescription;
    /**
     * Request code for the location settings dialog started in onResult. onActivityResult calls
     * enableMyLocation when that dialog comes back without RESULT_OK.
     */
    int mediaRequestCode = 100;
    /**
     * Stored location of the field, set by addLocationField. onMapReady shows a marker when it is
     * set and otherwise asks for location permission to follow the device.
     */
    LatLng latLng;
    private boolean isPlaying = false;
    /**
     * Flipped after every tap on an audio play icon and passed to togglePlayback as whether
     * playback is running. stopPlayback flips it back when a clip ends, so the next tap starts a
     * fresh player.
     */
    private boolean audioPlaying = false;
    /**
     * EditText that receives the next scan result. The barcode and QR fields set it before
     * launching the scanner, and onActivityResult writes the scanned contents into it, which in
     * turn fires that field's save.
     */
    private EditText barCodeText;
    private MediaPlayer mediaPlayer;
    /**
     * Created while the activity is constructed on the main thread, so the progress updater it
     * posts runs on the main looper.
     */
    private Handler handler = new Handler();
    /**
     * Seek bar of the audio field built or tapped last. One reference is shared by all audio
     * fields, so startPlayback, stopPlayback and the updater drive whichever bar was assigned most
     * recently; the play click reassigns it before toggling.
     */
    private SeekBar seekBar;
    private MediaAnswer currentAudio;
    /**
     * Audio answers by field composite key, filled by addAudioField. collectAnswers reads audio
     * values only from this map, never from the audio views.
     */
    private HashMap<String, Object> answerMap = new HashMap<>();
    private String address;
    /**
     * A value of -1 in both coordinates means no location yet, and collectAnswers then stores no
     * location answer. addLocationField fills them from a stored value and resolveAddress from a
     * live fix.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * Moves the seek bar to the player's current position and reposts itself one second later
     * through scheduleProgressUpdate. The chain ends by itself once mediaPlayer is null.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                int pos = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(pos);
                scheduleProgressUpdate();
            }
        }
    };
    /**
     * Master data rows by row id, rebuilt by loadMasterData. populateFields reads a whole row from
     * here when an autocomplete suggestion is picked.
     */
    private HashMap<UUID, Object> answersById;
    /**
     * For each data column key, a list of two-slot arrays holding a row's text value and its row
     * id. setupAutoComplete offers the first slots as suggestions and populateFields uses the
     * second slot to find the row.
     */
    private HashMap<String, Object> fieldValueMap;
    /**
     * Created empty in onCreate. refreshSections looks up master rows in it by master id when
     * rebuilding the options of multi-select fields.
     */
    private HashMap<String, Object> extraData;
    /**
     * Most recent save task. saveFormAsync and autoSave start a new one only when this is null or
     * FINISHED, so a save requested while one runs is dropped, not queued.
     */
    private AsyncTask<Void, Void, Void> loadTask;
    /**
     * In edit mode each location change centres the map on the fix at zoom 16, hides the spinner
     * and hands the fix to resolveAddress, which only acts while no address is known yet.
     */
    private GoogleMap.OnMyLocationChangeListener locationListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            if (!readOnly) {
                LatLng newLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (map != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(newLatLng, 16.0f));
                }
                progressBar.setVisibility(View.GONE);
                resolveAddress(location);
            }
        }
    };
    Boolean pendingFlag;
    Boolean hasLocation;
    LinearLayout.LayoutParams layoutParams;
    /**
     * Same instance as progressUpdater, so removing callbacks under either name cancels the same
     * pending update.
     */
    private Runnable updateSeekBarRunnable = progressUpdater;
    private double lastKnownLatitude, lastKnownLongitude;
    Boolean requiredFlag;
    Boolean saveRequested;
  Boolean pendingSubmit;

    /**
     * Records the QR field's EditText as the target for the next scan result; setEditText does the
     * same for the barcode field.
     */
    private void setBarCodeText(EditText barCodeText) {
        this.barCodeText = barCodeText;
    }

    /**
     * Updates the progress label
     */
    final void updateFetchLabel(int size, TextView progressLabel) {
        // Called from the sync task with the number of rows fetched so far, new page included.
        // Zero shows the no-new-data text; 1250 shows "Fetching 1250 entries".
        if (size == 0) {
            progressLabel.setText(getString(R.string.no_new_data_found));
        } else {
            progressLabel.setText("Fetching " + size + " entries");
        }
    }

    /**
     * Reads the stored master rows for the property's master id and indexes them two ways. A row
     * with id U and data {name: "A", qty: 3} puts that data under U in answersById, adds ["A", U]
     * under "name" and [null, U] under "qty" in fieldValueMap, since only string values fill the
     * first slot.
     */
    final void loadMasterData(ModelSchemaProperty property) {
        Log.d(logTag, "start setSectionMasterDataMap at " + System.currentTimeMillis());
        // Both maps are replaced on every call, so only the master id loaded last can be searched.
        // When the repository has no rows, the method returns and leaves them empty.
        fieldValueMap = new HashMap<>();
        answersById = new HashMap<>();
        try {
            List<MasterDataPojo> masterData = repositoryHolder.getMasterDataPojoRepository().getMasterData(
                    property.getMasterId());
            if (masterData == null) {
                return;
            }
            for (Object pojo : masterData) {
                // convertValue turns each element into a MasterDataPojo whether the repository
                // returned typed objects or plain maps.
                MasterDataPojo tempPojo = objectMapper.convertValue(pojo, MasterDataPojo.class);
                String[] strings;
                UUID uuid = tempPojo.getRowId();
                HashMap<String, Object> tempHashMap = tempPojo.getData();
                answersById.put(uuid, tempPojo.getData());
                for (String key : tempHashMap.keySet()) {
                    // A fresh array for each key, because each list keeps a reference to the array
                    // it receives and a shared array would be overwritten.
                    strings = new String[2];
                    if (tempHashMap.get(key) instanceof String) {
                        strings[0] = tempHashMap.get(key).toString();
                    }
                    strings[1] = uuid.toString();
                    ArrayList list;
                    if (fieldValueMap.get(key) == null) {
                        list = new ArrayList();
                    } else {
                        list = (ArrayList) fieldValueMap.get(key);
                    }
                    list.add(strings);
                    fieldValueMap.put(key, list);
                }
            }
        } catch (Exception e) {
            // A failure is only logged; entries indexed before it stay in the maps.
            PhoneHelper.logError(e);
            e.printStackTrace();
        }
        Log.d(logTag, "end setSectionMasterDataMap at " + System.currentTimeMillis());
    }

    /**
     * Builds a barcode field: an EditText that saves the form after every edit and a button that
     * starts the scanner. onActivityResult later writes the scanned value into the EditText, which
     * fires the same save.
     */
    private View addBarCodeField(final LinearLayout formLayout, String key,
                                 final ModelSchemaProperty property) {
        final View barcodeScanLayout = View.inflate(this, R.layout.tab_form_bar_code, null);
        barcodeScanLayout.setLayoutParams(fieldLayoutParams);
        final EditText editTextBarCode = (EditText) barcodeScanLayout.findViewById(R.id.editTextBarCode);
        editTextBarCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ActivitySubmitForm.this.saveFormAsync(property, formLayout);
            }
        });
        ImageButton scanButton = (ImageButton) barcodeScanLayout.findViewById(R.id.buttonCaptureBarCode);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Recorded before the scanner starts, so onActivityResult knows which EditText
                // gets the result.
                ActivitySubmitForm.this.setEditText(editTextBarCode);
                new QrCaptureClickListener(ActivitySubmitForm.this, barcodeScanLayout).onClick(view);
            }
        });
        // Setting the default fires afterTextChanged, but during the build isLoaded is still
        // false, so saveFormAsync returns without saving.
        if (property.getDefaultValue() != null) {
            editTextBarCode.setText(property.getDefaultValue().toString());
        }
        formLayout.addView(barcodeScanLayout);
        return barcodeScanLayout;
    }

    /**
     * Builds a date or date-time field whose text doubles as its value: collectAnswers takes the
     * text unless it contains "Select". With existing true the views are looked up in the given
     * layout instead of a new one, and nothing is added to it.
     */
    private View addDateTimeField(final LinearLayout formLayout, String key, final ModelSchemaProperty property, boolean existing) {
        View layout = formLayout;
        if (!existing) {
            layout = View.inflate(this, R.layout.tab_form_date_time, null);
        }
        final TextView date = (TextView) layout.findViewById(R.id.dateTimeTxt);
        final ImageView calendarImageButton = (ImageView) layout.findViewById(R.id.iv_add_to_calendar);
        // Cleared calendar for the optional add-to-calendar button; it only gets a time when a
        // stored value parses or the current time is used below.
        Calendar eventDate = Calendar.getInstance();
        eventDate.clear();
        if (property.isDateOnly() != null && property.isDateOnly()) {
            date.setText(getString(R.string.select_date));
        } else {
            date.setText(getString(R.string.select_date_and_time));
        }
        if (property.isEnableEventScheduling() != null && property.isEnableEventScheduling()) {
            calendarImageButton.setVisibility(View.VISIBLE);
        }
        // Underlines the prompt and colours it blue so it reads as something to tap.
        SpannableString content = new SpannableString(date.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        date.setText(content);
        date.setTextColor(Color.BLUE);
        Object dateText;
        if (property.getDefaultValue() != null) {
            dateText = property.getDefaultValue();
        } else {
            dateText = null;
        }
        if (dateText != null) {
            // The parse pattern follows the flags: date-only values use day, short month and year;
            // system-time values add hours, minutes and AM/PM; everything else also uses the
            // date-only pattern. This formatter uses the device locale.
            SimpleDateFormat sdf;
            Date parsedDate = null;
            if (property.isSystemTime() != null && property.isSystemTime() && property.isDateOnly() != null && property.isDateOnly()) {
                sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            } else if (property.isSystemTime() != null && property.isSystemTime()) {
                sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            }
            try {
                parsedDate = sdf.parse((String) dateText);
                eventDate.setTimeInMillis(parsedDate.getTime());
                calendarImageButton.setOnClickListener(new DateImageClickListener(this, eventDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A value the first pattern cannot parse is retried as year-month-day with 24-hour
            // time. The calendar button gets a listener only if one of the two parses succeeds,
            // while the raw stored text is shown either way.
            if (parsedDate == null) {
                try {
                    sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                    eventDate.setTimeInMillis(sdf.parse((String) dateText).getTime());
                    calendarImageButton.setOnClickListener(new DateImageClickListener(this, eventDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            date.setText(dateText.toString());
        }
        final DatePickerClickListener pickerClickListener = new DatePickerClickListener(date, this, calendarImageButton, property.getMinimum(), property.getMaximum());
        // System-time fields ignore the stored value and show the current moment formatted in the
        // US locale. Their text gets no click listener, so the user cannot change it.
        if (property.isSystemTime() != null && property.isSystemTime() && property.isDateOnly() != null && property.isDateOnly()) {
            Date currentDate = new Date();
            date.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(currentDate));
            eventDate.setTimeInMillis(currentDate.getTime());
            calendarImageButton.setOnClickListener(new DateImageClickListener(this, eventDate));
        } else if (property.isSystemTime() != null && property.isSystemTime()) {
            Date currentDate = new Date();
            date.setText(new SimpleDateFormat("dd MMM yyyy " + "hh:mm a", Locale.US).format(currentDate));
            eventDate.setTimeInMillis(currentDate.getTime());
            calendarImageButton.setOnClickListener(new DateImageClickListener(this, eventDate));
        } else if (property.isSystemTime() != null && property.isSystemTime() || property.isDateOnly() != null && property.isDateOnly()) {
            date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatePickerFragment dateFragment = new DatePickerFragment();
                    Bundle args = new Bundle();
                    if (property.getMinimum() != null) {
                        args.putInt("minDayDifference", property.getMinimum());
                    }
                    if (property.getMaximum() != null) {
                        args.putInt("maxDayDifference", property.getMaximum());
                    }
                    dateFragment.setArguments(args);
                    dateFragment.setDateView(date);
                    dateFragment.setImageView(calendarImageButton);
                    dateFragment.show(getFragmentManager(), "datePicker");
                }
            });
        } else {
            date.setOnClickListener(pickerClickListener);
        }

        // In read-only mode the stored value is put back, undoing the current time the system-time
        // branches wrote.
        if (readOnly && dateText != null) {
            date.setText(dateText.toString());
        }
        // Attached after every programmatic change above, so only later edits, including the
        // picker's, save the form.
        date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ActivitySubmitForm.this.saveFormAsync(property, formLayout);
            }
        });
        if (!existing) {
            formLayout.addView(layout);
        }
        return layout;
    }

    /**
     * Older image field driven by a URL default: the remote image is loaded with a progress
     * spinner and opens on tap, and a select button starts the file picker. The card gets the
     * property JSON as its tag so collectAnswers can recognise the field.
     */
    @Deprecated
    private void addImageField(final LinearLayout formLayout, String key, final ModelSchemaProperty property) {
        Object defaultImage = null;
        View layout = View.inflate(this, R.layout.tab_form_image_editmode, null);
        CircularProgressView progressBar = (CircularProgressView) layout.findViewById(R.id.progress_bar);
        ImageButton deleteButton = (ImageButton) layout.findViewById(R.id.image_button_cancel_progress);
        ImageButton downloadButton = (ImageButton) layout.findViewById(R.id.image_button_download);
        RelativeLayout relativeLayout = (RelativeLayout) layout.findViewById(R.id.relative_layout_parent);
        progressBar.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        downloadButton.setVisibility(View.INVISIBLE);

        ImageView imageViewThumbImage = (ImageView) layout.findViewById(R.id.image_view_thumb_image);
        if (property.getDefaultValue() != null) {
            defaultImage = property.getDefaultValue();
        }
        if (defaultImage != null) {
            String imageUrl = defaultImage.toString();
            if (imageUrl != null && !imageUrl.isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
                ImageLoader.ImageLoadRequest request = new ImageLoader.ImageLoadRequest(imageUrl, imageViewThumbImage);
                request.openOnClick(true);
                request.setProgressBar(progressBar);
                request.build().load();
                // The thumbnail tag holds the URL; collectImagePaths reads exactly this tag as the
                // image path, so an empty tag means no image.
                imageViewThumbImage.setTag(imageUrl);
            }
        }
        Button selectButton = (Button) layout.findViewById(R.id.image_button_select);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new FilePickerClickListener(ActivitySubmitForm.this, property.isCameraOnly().booleanValue(), 0,
                        "FREESTYLE").onClick(null);
            }
        });
        setViewTag(layout, property);
        if (readOnly) {
            selectButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            relativeLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Read-only images are shown full width and 500 px tall, cropped to fill, with their
            // select and delete controls removed.
            relativeLayout.getLayoutParams().height = 500;
            imageViewThumbImage.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            imageViewThumbImage.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            imageViewThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        layout.setLayoutParams(fieldLayoutParams);
        formLayout.addView(layout);
    }

    /**
     * Builds an item-quantity list. Each row shows an item title and its quantity, with the item
     * key stored in the title's tag; collectAnswers reads title, quantity and tag back. The select
     * button opens ItemQuantityDialogFragment, whose callback rebuilds the rows from the chosen
     * items.
     */
    @Deprecated
    private void addItemQuantityField(final LinearLayout formLayout, String key, final ModelSchemaProperty property) {
        final View layout = View.inflate(this, R.layout.item_quantity_summary, null);
        Button selectItemButton = (Button) layout.findViewById(R.id.selectItemsButton);
        final LinearLayout itemQuantityLayout = (LinearLayout) layout.findViewById(R.id.linearLayoutSelectedOption);
        selectItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemQuantityDialogFragment.newInstance(property, ActivitySubmitForm.this, itemQuantityLayout, new SelectionCallback() {
                    @Override
                    public void bindFields(final HashMap items, final LinearLayout selectedLayout) {
                        // Rows are cleared before rebuilding so a new choice replaces the old one;
                        // a null item map leaves the list empty.
                        itemQuantityLayout.removeAllViews();
                        if (items != null) {
                            Set set = items.keySet();
                            final ArrayList<String> keys = new ArrayList(set);
                            for (final String itemKey : keys) {
                                HashMap data = (HashMap) items.get(itemKey);
                                final View itemLayout = View.inflate(ActivitySubmitForm.this, R.layout.tab_form_item_quantity, null);
                                final TextView itemTextView = (TextView) itemLayout.findViewById(R.id.textViewItem);
                                EditText editTextQuantity = (EditText) itemLayout.findViewById(R.id.editTextQuantity);
                                editTextQuantity.setText(String.valueOf((Double) data.get("quantity")));
                                itemTextView.setText((String) data.get("title"));
                                itemTextView.setTag(itemKey);

                                ImageButton clearButton = (ImageButton) itemLayout.findViewById(R.id.buttonClear);
                                clearButton.setOnClickListener(new ClearItemClickListener(itemQuantityLayout, itemLayout, keys, itemKey));
                                itemQuantityLayout.addView(itemLayout);
                            }
                        }
                    }
                });
            }
        });
        try {
            // Property JSON in the tag, as other field layouts carry, so the layout can be parsed
            // back into its schema.
            layout.setTag(objectMapper.writeValueAsString(property));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        LinkedHashMap itemQuantityMap;
        if (property.getDefaultValue() != null) {
            itemQuantityMap = (LinkedHashMap) property.getDefaultValue();
        } else {
            itemQuantityMap = null;
        }
        if (itemQuantityMap != null) {
            Set set = itemQuantityMap.keySet();
            final ArrayList<String> keys = new ArrayList(set);
            for (final String itemKey : keys) {
                final View itemLayout = View.inflate(this, R.layout.tab_form_item_quantity, null);
                final TextView itemTextView = (TextView) itemLayout.findViewById(R.id.textViewItem);
                EditText editTextQuantity = (EditText) itemLayout.findViewById(R.id.editTextQuantity);
                // The quantity is read through its string form, so a JSON integer or double both
                // become a Double: 3 becomes 3.0 and is shown as "3.0".
                editTextQuantity.setText(String.valueOf(Double.valueOf(Double.parseDouble(((Map) itemQuantityMap.get(itemKey)).get("quantity").toString()))));
                itemTextView.setText((String) ((Map) itemQuantityMap.get(itemKey)).get("title"));
                itemTextView.setTag(itemKey);
                ImageButton clearButton = (ImageButton) itemLayout.findViewById(R.id.buttonClear);
                clearButton.setOnClickListener(new ClearItemClickListener(itemQuantityLayout, itemLayout, keys, itemKey));
                itemQuantityLayout.addView(itemLayout);
            }
        }
        // Read-only mode shows stored quantities in a list view inside a fresh row instead of
        // editable rows, and only when at least one item exists.
        if (readOnly) {
            final View itemLayout = View.inflate(this, R.layout.tab_form_item_quantity, null);
            LinearLayout selectQuantityLayout = (LinearLayout) itemLayout.findViewById(R.id.item_quantity_ll_select_quantity);
            selectQuantityLayout.setVisibility(View.GONE);
            if (itemQuantityMap != null && itemQuantityMap.size() > 0) {
                ListView listViewQuantity = (ListView) itemLayout.findViewById(R.id.listViewItemQuantity);
                listViewQuantity.setVisibility(View.VISIBLE);
                QuantityListAdapter adapter = new QuantityListAdapter(itemQuantityMap, this);
                listViewQuantity.setAdapter(adapter);
                ToastUtils.setListViewHeightToChildren(listViewQuantity, true);
                itemQuantityLayout.addView(itemLayout);
            }
        }
        // With a draft in edit mode, stored rows get editable quantities but no clear buttons, and
        // the select button is hidden so the set of items stays fixed.
        if (draftAnswer != null && !readOnly && itemQuantityMap != null) {
            Set set = itemQuantityMap.keySet();
            final ArrayList<String> keys = new ArrayList(set);
            for (final String itemKey : keys) {
                View itemLayout = View.inflate(this, R.layout.tab_form_item_quantity, null);
                final TextView itemTextView = (TextView) itemLayout.findViewById(R.id.textViewItem);
                EditText editTextQuantity = (EditText) itemLayout.findViewById(R.id.editTextQuantity);
                editTextQuantity.setEnabled(true);
                editTextQuantity.setText(String.valueOf((Double) ((Map) itemQuantityMap.get(itemKey)).get("quantity")));
                itemTextView.setText((String) ((Map) itemQuantityMap.get(itemKey)).get("title"));
                itemTextView.setTag(itemKey);
                ImageButton clearButton = (ImageButton) itemLayout.findViewById(R.id.buttonClear);
                clearButton.setVisibility(View.GONE);
                itemQuantityLayout.addView(itemLayout);
                selectItemButton.setVisibility(View.GONE);
            }
        }
        if (readOnly) {
            selectItemButton.setVisibility(View.GONE);
        }
        layout.setLayoutParams(fieldLayoutParams);
        formLayout.addView(layout);
    }

    /**
     * Shows the localised title as static text; the field stores no answer. It returns the
     * container passed in, not the inflated label.
     */
    private View addLabelField(LinearLayout formLayout, String key, final ModelSchemaProperty property) {
        View layout = View.inflate(this, R.layout.tab_form_label, null);
        TextView labelTxtView = (TextView) layout.findViewById(R.id.labelTxt);
        labelTxtView.setText(property.getLocalisedTitle());
        layout.setLayoutParams(fieldLayoutParams);
        formLayout.addView(layout);
        return formLayout;
    }

    /**
     * Builds the map field. It creates and connects a Google API client whose connection triggers
     * the settings check, fills the coordinates and address from a stored value, and asks the
     * activity's map fragment for its map, which arrives in onMapReady.
     */
    private View addLocationField(LinearLayout layout, String key, final ModelSchemaProperty property, boolean existing) {
        View mapLayout = layout;
        if (!existing) {
            mapLayout = View.inflate(this, R.layout.form_map, null);
        }

        GoogleApiClient.Builder tempBuilder = new GoogleApiClient.Builder(this);
        tempBuilder.addApi(LocationServices.API);
        tempBuilder.addConnectionCallbacks(this);
        tempBuilder.addOnConnectionFailedListener(this);
        googleApiClient = tempBuilder.build();
        googleApiClient.connect();

        // A location request is only needed when the device will track a new position: in edit
        // mode and with no stored location. Besides the update intervals it expires five seconds
        // after it is made.
        if (!readOnly && property.getDefaultValue() == null) {
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(100);
            locationRequest.setInterval(30 * 1000); // 30 secs
            locationRequest.setFastestInterval(5 * 1000); // 5 secs
            locationRequest.setExpirationDuration(5 * 1000);
        }

        progressBar = (ProgressBar) mapLayout.findViewById(R.id.locationFetchingProgressbar);
        LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setViewTag(mapLayout, property);

        LinkedHashMap defaultLocationMap = null;
        // A stored value is a map with "lonlat" and "address". Holding one also marks the location
        // as known for the required check in collectAnswers.
        if (property.getDefaultValue() != null) {
            defaultLocationMap = (LinkedHashMap) property.getDefaultValue();

            draftFlag = true;
        }

        if (defaultLocationMap != null) {
            double lon;
            double lat;
            // The pair is longitude first, the same order collectAnswers writes: lonlat [10.5,
            // 20.25] gives longitude 10.5 and latitude 20.25. Parsed JSON gives a list; a double
            // array is read the same way.
            if (defaultLocationMap.get("lonlat") instanceof ArrayList) {
                lon = (Double) ((ArrayList) defaultLocationMap.get("lonlat")).get(0);
                lat = (Double) ((ArrayList) defaultLocationMap.get("lonlat")).get(1);
            } else {
                lon = ((double[]) defaultLocationMap.get("lonlat"))[0];
                lat = ((double[]) defaultLocationMap.get("lonlat"))[1];
            }
            latitude = lat;
            longitude = lon;
            // A missing address becomes an empty string, which resolveAddress treats as no address
            // yet.
            address = defaultLocationMap.get("address") == null ? "" : defaultLocationMap.get("address").toString();
            latLng = new LatLng(latitude, longitude);
            fetchLocation = false;
        } else {
            fetchLocation = true;
        }

        ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(ActivitySubmitForm.this);

        // Only the schema's top-level required list is consulted, with this field's own key.
        if (schema.getRequired().contains(key)) {
            locationRequired = true;
        }
        TextView addressView = (TextView) mapLayout.findViewById(R.id.txt_location);
        // The address text appears only in read-only mode and only when a stored address exists.
        if (readOnly) {
            if (defaultLocationMap != null) {
                String tempAddress = (String) defaultLocationMap.get("address");
                if (tempAddress != null) {
                    addressView.setVisibility(View.VISIBLE);
                    addressView.setText(tempAddress);
                } else {
                    addressView.setVisibility(View.GONE);
                }
            }
        } else {
            addressView.setVisibility(View.GONE);
        }
        mapLayout.setLayoutParams(mapParams);
        if (!existing) {
            layout.addView(mapLayout);
        }
        return mapLayout;
    }

    /**
     * Builds a single group member chooser, used for object fields when a draft exists. The chosen
     * member lives in the name text view's tag as a map with id, phone and name, and
     * collectAnswers stores that map as the answer.
     */
    private void addGroupMemberField(final LinearLayout parent, final String fieldName,
                                     final ModelSchemaProperty formSchemaProperty) {
        View formField = View.inflate(this, R.layout.tab_form_group_member_select, null);
        Button selectMemberButton = (Button)formField.findViewById(R.id.selectGroupMemberButton);
        final TextView memberNameTextView = (TextView) formField.findViewById(R.id.groupMemberName);
        // A default that is still a GroupMembersIdentifierPojo is converted to a map first,
        // because the code below casts the default to LinkedHashMap.
        if(formSchemaProperty.getDefaultValue() != null && (formSchemaProperty.getDefaultValue() instanceof GroupMembersIdentifierPojo)){
            // store the identifier object as a map
            LinkedHashMap oldval = ApplicationFile.getInstance().getObjectMapper().convertValue(formSchemaProperty.getDefaultValue(), LinkedHashMap.class);
            formSchemaProperty.setDefaultValue(oldval);
        }
        //set possible current value
        if(formSchemaProperty.getDefaultValue() != null) {
            LinkedHashMap selectedMember = (LinkedHashMap) formSchemaProperty.getDefaultValue();
            Object value = formSchemaProperty.getDefaultValue() != null ? formSchemaProperty.getDefaultValue() : null;
            // On a linkable-only form, a draft that already holds a member keeps it: the chooser
            // button is hidden.
            if(draftAnswer != null && form.isLinkableOnly() && value != null) selectMemberButton.setVisibility(View.GONE);
            if(selectedMember != null){
                memberNameTextView.setText((String) selectedMember.get("name"));
                memberNameTextView.setTag(selectedMember);
            }
        }

        // Self fields always answer with one member: the draft's creator when known, otherwise the
        // logged-in user, so reopening another person's draft keeps its creator. The button is
        // hidden because nothing can be chosen.
        if(formSchemaProperty.isSelf() != null && formSchemaProperty.isSelf()){
            ModelGroupMember self;
            if(draftAnswer != null && draftAnswer.getCreatedBy() != null)  self = repositoryHolder.getModelGroupMemberRepository().findMember(group.getGroupId(), draftAnswer.getCreatedBy());
            else self = repositoryHolder.getModelGroupMemberRepository().findMember(group.getGroupId(), userSession.getLoggedInUserUuid());

            memberNameTextView.setText(self.getUserName());
            memberNameTextView.setTag(memberToMap(self));
            selectMemberButton.setVisibility(View.GONE);
        }else
        selectMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members are read on each click, so the list reflects the group at that moment.
                // An empty group opens nothing.
                ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) repositoryHolder.getModelGroupMemberRepository().getMembersByGroup(group.getGroupId());
                if (null != groupMembers && groupMembers.size() > 0) {
                    android.app.FragmentManager fm = getFragmentManager();
                    fragment = new SelectionFragment();
                    final ArrayAdapter<ModelGroupMember> adapter = new ArrayAdapter<ModelGroupMember>(ActivitySubmitForm.this, android.R.layout.simple_list_item_1, groupMembers);
                    fragment.setAdapter(adapter);
                    fragment.setSearchEnabled(Boolean.TRUE);
                    // onSpinnerItemSelected later writes the chosen member's name and map into
                    // this text view.
                    fragment.titleTextView = memberNameTextView;
                    fragment.setTitle("Select a group member");
                    fragment.show(fm, "spinnerFragment");

                }
            }
        });

        if(readOnly) {
            selectMemberButton.setVisibility(View.GONE);
        }

        parent.addView(formField);

    }



    /**
     * Builds or refreshes an image answer field. The thumbnail's tag holds the MediaAnswer that
     * collectAnswers stores. With reusedView true, parent already is the field's content layout
     * and is refreshed in place after a capture; otherwise a new field is inflated and added.
     */
    private View addImageField(final LinearLayout parent, final MediaAnswer mediaAnswer, final ModelSchemaProperty formSchemaProperty, boolean reusedView) {
        View formField = (reusedView) ? parent : View.inflate(this, R.layout.tab_form_image_editmode, null);

        final CircularProgressView progress = (CircularProgressView) formField
                .findViewById(R.id.progress_bar);

        progress.setVisibility(View.INVISIBLE);

        final ImageView removeImageViewButton =
                (ImageView) formField.findViewById(R.id.image_view_remove_image);

        final ImageView thumbImageView =
                (ImageView) formField.findViewById(R.id.image_view_thumb_image);

        RelativeLayout parent_layout = (RelativeLayout) formField.findViewById(R.id.relative_layout_parent);

        ImageButton cancel_progress_button = (ImageButton) formField.findViewById(R.id.image_button_cancel_progress);

        ImageButton download_button = (ImageButton) formField.findViewById(R.id.image_button_download);


        // The stored value is used unless a freshly captured answer is passed, which replaces it.
        Object answerVal = formSchemaProperty.getDefaultValue() != null ? formSchemaProperty.getDefaultValue() : null;


        if(mediaAnswer != null){
            thumbImageView.setTag(mediaAnswer);
            answerVal = mediaAnswer;
        }

        Button selectImageButton = (Button) formField.findViewById(R.id.image_button_select);
        if(answerVal != null) {
            // convertValue accepts both a MediaAnswer and the plain map that comes from stored
            // JSON.
            final MediaAnswer answer = objectMapper.convertValue(answerVal, MediaAnswer.class);
            thumbImageView.setTag(answer);
            answer.setFormAnswerFieldKeyName(formSchemaProperty.getFieldCompositeKey());


            // A file still on the device needs no download button.
            if(MediaFileUtils.isExistingFile(answer.getLocalUri())) {
                download_button.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
            if(answer.isUploading()) {
                cancel_progress_button.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            }
            // While the chat holding the saved answer is QUEUED or SUBMISSION_FAILED, the download
            // button stays hidden.
            if(savedAnswer != null && savedAnswer.getHash() != null) {

                ModelChat chat = repositoryHolder.getModelChatRepository().findById(UUID.fromString(savedAnswer.getHash()));
                if (chat != null && (chat.getStatus().equals("QUEUED") || chat.getStatus().equals("SUBMISSION_FAILED"))) {
                    download_button.setVisibility(View.GONE);
                }
            }
            removeImageViewButton.setVisibility(View.VISIBLE);
            // Removing resets the thumbnail and its tag and clears the value in the answer map
            // currently being edited: the saved answer's map when editing an existing answer,
            // formAnswer's otherwise.
            removeImageViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    thumbImageView.setImageDrawable(getDrawableCompat(R.drawable.gallery_icon));
                    thumbImageView.setTag(null);
                    ModelFormAnswer.updateFormAnswerByCompositeKey(isEditingExisting ? savedAnswer.getAnswer() : formAnswer.getAnswer(), null ,formSchemaProperty.getFieldCompositeKey());
                    removeImageViewButton.setVisibility(View.INVISIBLE);
                }
            });
        } else {// if null keep the button invisible
            removeImageViewButton.setVisibility(View.INVISIBLE);
            cancel_progress_button.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            download_button.setVisibility(View.GONE);
        }

        try {
            // The select button carries the property JSON. Its click handler parses it back,
            // records the field as the picker target and tags the container with the same JSON, so
            // onMediaCaptured can find it with findViewWithTag.
            selectImageButton.setTag(objectMapper.writeValueAsString(formSchemaProperty));
        } catch (JsonProcessingException e) {
            LogUtils.reportException(e);
        }

        selectImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ModelSchemaProperty schemaProperty =  objectMapper.readValue(v.getTag().toString(), ModelSchemaProperty.class);
                    selectedMediaFieldKey = schemaProperty.getFieldCompositeKey();
                    currentFilePath = objectMapper.writeValueAsString(schemaProperty);
                    parent.setTag(currentFilePath);
                    new FilePickerClickListener(ActivitySubmitForm.this, formSchemaProperty.isDisableFilepicker().booleanValue(), 0, "FREESTYLE").onClick(null);
                } catch (IOException e) {
                    ToastUtils.showLongToast(getString(R.string.some_error_occurred_please_try_again_later));
                    LogUtils.reportException(e);
                    e.printStackTrace();
                }
            }
        });

        // Only onMediaCaptured passes a non-null answer, so a local file is loaded into the
        // thumbnail right after a capture.
        if (mediaAnswer != null &&  mediaAnswer.getLocalUri() != null) {
           ImageLoader.loadFileImage(mediaAnswer.getLocalUri(), thumbImageView, ApplicationFile.getInstance().getContext(), Boolean.TRUE);
        }

        // Read-only images fill the width, 600 px tall and cropped, and lose their select and
        // remove controls.
        if(readOnly){
            removeImageViewButton.setVisibility(View.INVISIBLE);
            parent_layout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            selectImageButton.setVisibility(View.GONE);
            parent_layout.getLayoutParams().height = 600;
            parent_layout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if(!reusedView) {
            formField.setLayoutParams(fieldLayoutParams);
            parent.addView(formField);
        }
        return formField;
    }

    /**
     * Video counterpart of the image field. addFieldView passes the saved answer for the field, so
     * a stored local file shows a play icon and opens on tap. The select button goes through
     * ImagePickerClickListener, which offers camera or gallery.
     */
    private View addVideoField(final LinearLayout parent, final MediaAnswer mediaAnswer, final ModelSchemaProperty formSchemaProperty, boolean reusedView) {
        View formField = (reusedView) ? parent : View.inflate(this, R.layout.tab_form_video_editmode, null);

        final CircularProgressView progress = (CircularProgressView) formField.findViewById(R.id.progress_bar);
        progress.setVisibility(View.INVISIBLE);

        final ImageView removeImageViewButton =
                (ImageView) formField.findViewById(R.id.image_view_remove_video);

        final ImageView videoIcon =
                (ImageView) formField.findViewById(R.id.image_view_play_video);
        videoIcon.setVisibility(View.GONE);

        final ImageView thumbImageView =
                (ImageView) formField.findViewById(R.id.image_view_thumb_image);

        RelativeLayout parent_layout = (RelativeLayout) formField.findViewById(R.id.relative_layout_parent);

        ImageButton cancel_progress_button = (ImageButton) formField.findViewById(R.id.image_button_cancel_progress);

        ImageButton download_button = (ImageButton) formField.findViewById(R.id.image_button_download);


        Object answerVal = formSchemaProperty.getDefaultValue() != null ? formSchemaProperty.getDefaultValue() : null;

        if(mediaAnswer != null){
            thumbImageView.setTag(mediaAnswer);
            answerVal = mediaAnswer;
        }

        Button selectImageButton = (Button) formField.findViewById(R.id.image_button_select);
        if(answerVal != null) {
            final MediaAnswer answer = objectMapper.convertValue(answerVal, MediaAnswer.class);
            thumbImageView.setTag(answer);
            answer.setFormAnswerFieldKeyName(formSchemaProperty.getFieldCompositeKey());


            if (MediaFileUtils.isExistingFile(answer.getLocalUri())) {
                download_button.setVisibility(View.GONE);
            }
            if (answer.isUploading()) {
                cancel_progress_button.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            }
            if(savedAnswer != null && savedAnswer.getHash() != null) {

                ModelChat chat = repositoryHolder.getModelChatRepository().findById(UUID.fromString(savedAnswer.getHash()));
                if (chat != null && (chat.getStatus().equals("QUEUED") || chat.getStatus().equals("SUBMISSION_FAILED"))) {
                    download_button.setVisibility(View.GONE);
                }
            }
            removeImageViewButton.setVisibility(View.VISIBLE);
            removeImageViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing clears the value in formAnswer's map, detaches the open-on-tap
                    // handler and hides the play icon.
                    thumbImageView.setImageDrawable(getDrawableCompat(R.drawable.ic_video));
                    ModelFormAnswer.updateFormAnswerByCompositeKey(formAnswer.getAnswer(), null, formSchemaProperty.getFieldCompositeKey());
                    thumbImageView.setTag(null);
                    thumbImageView.setOnClickListener(null);
                    removeImageViewButton.setVisibility(View.INVISIBLE);
                    videoIcon.setVisibility(View.GONE);

                }
            });
        } else {// if null keep the button invisible
            removeImageViewButton.setVisibility(View.INVISIBLE);
            cancel_progress_button.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            download_button.setVisibility(View.GONE);
        }

        // ImagePickerClickListener records this field as the picker target before any capture
        // starts.
        selectImageButton.setOnClickListener(new ImagePickerClickListener(this, formSchemaProperty, parent));

        if (mediaAnswer != null &&  mediaAnswer.getLocalUri() != null) {
            videoIcon.setVisibility(View.VISIBLE);
           ImageLoader.loadFileImage(mediaAnswer.getLocalUri(), thumbImageView, ApplicationFile.getInstance().getContext(), Boolean.TRUE);
            thumbImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaFileUtils.openAnswerFile(ActivitySubmitForm.this,mediaAnswer);
                }
            });
            // Whenever a local video is shown the form is saved; during the initial build this
            // returns early because isLoaded is false.
            saveFormAsync(formSchemaProperty, parent);
        }

        if(readOnly){
            removeImageViewButton.setVisibility(View.INVISIBLE);
            parent_layout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            selectImageButton.setVisibility(View.GONE);
            parent_layout.getLayoutParams().height = 600;
            parent_layout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if(!reusedView) {
            formField.setLayoutParams(fieldLayoutParams);
            parent.addView(formField);
        }
        return formField;
    }

    /**
     * Builds a bill form: a spinner of group member names, an amount, remarks and a Pay now
     * button. The button validates the two texts and sends the bill through sendFormMessage. The
     * field's own answer is only written by the debit case of collectAnswers.
     */
    private void addPaymentField(final LinearLayout parent, final String fieldName,
                                 final ModelSchemaProperty formSchemaProperty) {
        View formField = View.inflate(this, R.layout.tab_form_payment, null);
        formField.setLayoutParams(fieldLayoutParams);
        final Spinner spinner = (Spinner) formField.findViewById(R.id.userSpinner);
        Button payNow = (Button) formField.findViewById(R.id.payNow);
        final EditText billAmount = (EditText) formField.findViewById(R.id.billAmtEditTxt);
        final EditText remarksEditText = (EditText) formField.findViewById(R.id.remarksEditText);
        TextView currencySymbol = (TextView) formField.findViewById(R.id.billAmtTxt);
        currencySymbol.setText(ChatTextFormatter.getCurrencySymbol());



        // Each name fills both the spinner and memberIdsByName, so the chosen name can be turned
        // back into a user id.
        List<ModelGroupMember> groupMembers = repositoryHolder.getModelGroupMemberRepository().getMembersByGroup(group.getGroupId());
        List<String> memberNames = new ArrayList<>();
        for (ModelGroupMember groupMember :
                groupMembers) {
            memberNames.add(groupMember.getUserName());
            memberIdsByName.put(groupMember.getUserName(), groupMember.getUserId());
        }



        ArrayAdapter<String> dataAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, memberNames);

        spinner.setAdapter(dataAdapter);

        final ProgressBar progress = (ProgressBar) formField.findViewById(R.id.progress_bar);
        progress.setVisibility(View.INVISIBLE);

        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless amount and remarks are both filled.
                boolean isInputValid = validateBillInput(billAmount, remarksEditText);
                if (isInputValid)
                    sendFormMessage(billAmount.getText().toString(), remarksEditText.getText().toString(), spinner.getSelectedItem().toString());
            }
        });

        parent.addView(formField);

    }

    /**
     * Builds a phone field with a country picker and a call button. Edits save the form through a
     * one-second debounce.
     */
    private View addPhoneField(final LinearLayout parent, final String fieldName,
                               final ModelSchemaProperty formSchemaProperty, boolean reusedView) {

        View formField =  (reusedView) ? parent :  View.inflate(this, R.layout.tab_form_phone_field, null);
        String fieldDescription = formSchemaProperty.getDescription();
        final PhoneEditText phoneEditText = (PhoneEditText) formField.findViewById(R.id.phoneEditText);

        // debounce emits on RxJava's computation scheduler, so autoSave is entered off the main
        // thread; skip(1) drops the first event that gets through the debounce.
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(phoneEditText.getEditText()).debounce(1L, TimeUnit.SECONDS).skip(1)
                .subscribe(new rx.functions.Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent>() {
                    @Override public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
                        // autoSave's second argument is true only when the counts of added and
                        // replaced characters differ by exactly one.
                        boolean sameText = Math.abs(event.count() - event.before()) == 1;
                        if(sameText) {
                            Log.d("textChangeRx","textChangeRx");
                            autoSave(false, true);
                        } else {
                            autoSave(false, false);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override public void call(Throwable error) {
                        // handle an error
                        error.printStackTrace();
                    }
                });

        // An empty or missing SIM country falls back to the network country, and then to "in".
        String countryCode = ((TelephonyManager) ActivitySubmitForm.this.getSystemService(ActivitySubmitForm.this.TELEPHONY_SERVICE)).getSimCountryIso();
        if(countryCode == null ||  countryCode.equals("")) countryCode = ((TelephonyManager) ActivitySubmitForm.this.getSystemService(ActivitySubmitForm.this.TELEPHONY_SERVICE)).getNetworkCountryIso();
        if(countryCode == null || countryCode.equals("")) countryCode = "in";

        // default country from the SIM or network country ISO
        phoneEditText.setHint(R.string.phone_hint);
        phoneEditText.setDefaultCountry(countryCode);
        phoneEditText.setPhoneNumber(formSchemaProperty.getDefaultValue() != null ? formSchemaProperty.getDefaultValue().toString() : "");
        ImageButton form_btn_call = (ImageButton) formField.findViewById(R.id.form_btn_call);
        form_btn_call.setVisibility(View.VISIBLE);
        // The call button dials whatever number is in the field at the moment of the tap.
        form_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = phoneEditText.getPhoneNumber();
                ScreenNavigator.callPhone(ActivitySubmitForm.this, phoneNumber);
            }
        });
        if(!reusedView) parent.addView(formField);

        return formField;
    }

    /**
     * Builds a slider field between the property's minimum and maximum, 0 and 100 when unset. User
     * moves copy the value into the text beneath and save; collectAnswers later parses that text
     * as the answer.
     */
    private View addProgressField(final LinearLayout parent, final String fieldName,
                                  final ModelSchemaProperty formSchemaProperty) {
        View progressField = View.inflate(this, R.layout.tab_form_progress, null);
        long minVal = 0;
        long maxVal = 100;

        if(formSchemaProperty.getMinimum() != null){
            minVal = formSchemaProperty.getMinimum();
        }
        if(formSchemaProperty.getMaximum() != null){
            maxVal = formSchemaProperty.getMaximum();
        }

        TextView minTextView = (TextView) progressField.findViewById(R.id.minTxt);
        minTextView.setText(String.valueOf(minVal));
        TextView maxTextView = (TextView) progressField.findViewById(R.id.maxTxt);
        maxTextView.setText(String.valueOf(maxVal));
        final TextView progressTxt = (TextView) progressField.findViewById(R.id.progressTxt);
        progressTxt.setText(String.valueOf(minVal));

        DiscreteSeekBar seekBar = (DiscreteSeekBar) progressField.findViewById(R.id.seekBar);
        // Bounds are cast to int for the slider.
        seekBar.setMax((int) maxVal);
        seekBar.setMin((int) minVal);
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar ds, int value, boolean fromUser) {
                // Only moves made by the user update the text and save.
                if (fromUser) {
                    progressTxt.setText(String.valueOf(value));
                    saveFormAsync(formSchemaProperty, parent);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar ds) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar ds) {

            }
        });

        Object value = formSchemaProperty.getDefaultValue() != null ? formSchemaProperty.getDefaultValue() : null;

        // A stored number arrives from JSON as Integer or Double; a Double is truncated, so 42.9
        // puts the slider at 42.
        if(value != null) {
            if(value instanceof Integer) seekBar.setProgress((Integer)value);
            if(value instanceof Double) seekBar.setProgress(((Double)value).intValue());
        }

        progressField.setLayoutParams(fieldLayoutParams);
        if(readOnly) progressTxt.setVisibility(View.VISIBLE);
        parent.addView(progressField);
        Log.d("formBuilder", "form field added");
        return progressField;
    }

    /**
     * Builds or refreshes an audio answer with a play button, a seek bar and a remove button. It
     * records the answer in answerMap under the field's composite key, where collectAnswers reads
     * it. isAudioOnly true reuses layout as the field; false inflates a new attachment row and
     * adds it.
     */
    private View addAudioField(final LinearLayout layout, final ModelSchemaProperty field, final MediaAnswer answer, boolean isAudioOnly) {
        View activeView;
        if (isAudioOnly) {
            activeView = layout;
        } else {
            activeView = View.inflate(this, R.layout.attachment_media, null);
            activeView.setLayoutParams(fieldLayoutParams);
        }


        answer.setFormAnswerFieldKeyName(field.getFieldCompositeKey());
        activeView.setVisibility(View.VISIBLE);

        seekBar = (SeekBar) activeView.findViewById(R.id.seekbar_audio);

        TextView attachmentFileName = (TextView) activeView.findViewById(R.id.text_view_attachment_file_name);
        attachmentFileName.setText(answer.getCaption());

        // Registered first so the answer counts even if playback is never used.
        answerMap.put(field.getFieldCompositeKey(), answer);

        final View finalActiveView = activeView;

        ImageView ivPlay = (ImageView) activeView.findViewById(R.id.image_view);
        CircularProgressView progressCircle = (CircularProgressView) activeView.findViewById(R.id.circular_progress_view);
        ImageButton btnCancel = (ImageButton) activeView.findViewById(R.id.image_button_cancel_progress);

        // The tap passes the current playing state to togglePlayback, then flips it.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback drives the shared seekBar reference, so it is pointed at this field's
                // bar before toggling.
                seekBar = (SeekBar) finalActiveView.findViewById(R.id.seekbar_audio);
                togglePlayback(finalActiveView, answer, audioPlaying);

                audioPlaying = !audioPlaying;
            }
        });
        MediaFileUtils.isExistingFile(answer.getLocalUri());

        if (answer.isUploading()) {
            btnCancel.setVisibility(View.GONE);
            progressCircle.setVisibility(View.VISIBLE);
        }

        if (savedAnswer != null) {
            if (savedAnswer.getHash() != null) {
                ModelChat modelChat = repositoryHolder.getModelChatRepository().getChatByHash(savedAnswer.getHash());

                // The chat's submission status is looked up but not acted upon
                if (modelChat != null) {
                    if (!modelChat.getStatus().equals("QUEUED") && !modelChat.getStatus().equals("SUBMISSION_FAILED")) {

                    }
                }

            }
        }

        // Dragging jumps the player to the chosen position. Touching the bar removes the pending
        // update so it does not fight the drag; releasing seeks once more and starts the updates
        // again.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                if (mediaPlayer != null && fromTouch) {
                    //Set the media player to the specific progress
                    mediaPlayer.seekTo(progress);
                    scheduleProgressUpdate();
                } else if (mediaPlayer == null && fromTouch) {
                    scheduleProgressUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    //Remove the progress checker
                    handler.removeCallbacks(progressUpdater);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    //Remove the progress checker
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.seekTo(seekBar.getProgress());
                    scheduleProgressUpdate();
                }
            }
        });


        // Removing only takes the row off the screen.
        ImageView removeImageView = (ImageView) activeView.findViewById(R.id.image_view_remove_attachment);
        removeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAudio = null;
                layout.removeView(finalActiveView);
            }
        });
        if (readOnly) {
            removeImageView.setVisibility(View.INVISIBLE);
        }

        if (!isAudioOnly) {
            layout.addView(activeView);
        }
        return layout;
    }

    /**
     * Builds a QR field that mirrors the barcode field: edits save the form, and the capture
     * button records this EditText as the target for the scan result.
     */
    private View addQrCodeField(LinearLayout layout, String fieldLabel, final ModelSchemaProperty field) {
        final View activeView = View.inflate(this, R.layout.tab_form_qr_code, null);
        activeView.setLayoutParams(fieldLayoutParams);

        final EditText etQRCode = (EditText) activeView.findViewById(R.id.editTextQRCode);

        etQRCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveFormAsync(field, layout);
            }
        });

        ImageButton btnCaptureQRCode = (ImageButton) activeView.findViewById(R.id.buttonCaptureQRCode);

        btnCaptureQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                setBarCodeText(etQRCode);
                new QrCaptureClickListener(ActivitySubmitForm.this, activeView).onClick(v);
            }
        });

        if (field.getDefaultValue() != null) {
            etQRCode.setText(field.getDefaultValue().toString());
        }

        layout.addView(activeView);

        return activeView;

    }

    /**
     * Older single-choice spinner. A prompt is put at position 0 so nothing counts as chosen at
     * first; collectAnswers only answers when the position is above 0.
     */
    @Deprecated
    private void addRadioSpinnerField(LinearLayout layout, String fieldLabel, ModelSchemaProperty field) {
        View activeView = View.inflate(this, R.layout.tab_form_radio, null);
        activeView.setLayoutParams(fieldLayoutParams);
        ArrayList<String> spinnerValues = field.getLocalisedEnumList();
        spinnerValues.add(0, "Please Select An Entry");

        final Spinner radioSpinner = (Spinner) activeView.findViewById(R.id.tabFormSpinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.tab_open_close_group_selector, spinnerValues);
        radioSpinner.setAdapter(adapter);
        radioSpinner.setLayoutParams(fieldLayoutParams);
        if (field.getDefaultValue() != null) {
            Object defaultValue = field.getDefaultValue();
            if (defaultValue != null) {
                String dfValue = defaultValue.toString();
                // The stored value is found by linear search of the shown values; a value not
                // among them leaves the prompt selected.
                int index = 0;
                Boolean selected = false;
                for (String value: spinnerValues) {
                    if (value.equals(dfValue)) {
                        selected = true;
                        break;
                    }
                    index ++;
                }

                if (selected) {
                    radioSpinner.setSelection(index);
                }
            }
        }

        layout.addView(activeView);
    }

    /**
     * Sends a bill request with the amount, remarks and member name taken from the payment field.
     * A response with status 0 and the message "Sent Message", in any case, submits the form
     * through saveForm(false); other responses end there.
     */
    private void sendFormMessage(String mobileNo, String formLabel, String messageBody) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new UserSession(ApplicationFile.getInstance());
                    ApiClient.enqueueWithLoader(ApiClient.getRetrofit().create(LedgerApi.class).sendMessage(buildBillParams(mobileNo, formLabel, messageBody)), "Processing", new ResponseCallback2() {
                        @Override
                        public void onError(SPResult response) {
                            PhoneHelper.dismissProgressDialog();
                            System.out.println("Something went wrong, Please try later");
                        }

                        @Override
                        public void onSuccess(SPResult response) {
                            try {
                                if (null != response) {
                                    if (response.getStatus() == 0) {//checking the response
                                        if (response.getMessage() != null && response.getMessage().equalsIgnoreCase("Sent Message")) {

                                            saveForm(false);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    PhoneHelper.dismissProgressDialog();
                    System.out.println("Something went wrong, Please try later");
                }
            }
        });
    }

    /**
     * Builds the radio layout of a string list field. Read-only mode shows the stored value as
     * text instead. Each enum value becomes one RadioButton whose id is its index from 0 up;
     * collectAnswers finds the checked button by that id and stores its text.
     */
    private View addTextField(LinearLayout layout, String fieldLabel, final ModelSchemaProperty field, boolean textFieldOnly) {

        View activeView;

        if (!textFieldOnly) {
            activeView = View.inflate(this, R.layout.tab_form_text_field, null);
        } else {
            activeView = layout;
        }

        if (readOnly) {
            AutoCompleteTextView etText = (AutoCompleteTextView) activeView.findViewById(R.id.edit_text_edit_mode);
            if (field.getDefaultValue() != null) {
                etText.setText(field.getDefaultValue().toString());
            } else {
                etText.setText("");
            }

            layout.addView(activeView);
            return activeView;
        }

        View radioFieldView = View.inflate(this, R.layout.tab_form_field_radio_layout, null);

        RadioGroup rgroup = (RadioGroup) radioFieldView.findViewById(R.id.fieldRadioGroup);
        ArrayList<String> spinnerValues = field.getLocalisedEnumList();
        String radioValue = "";
        RadioButton rb;

        if (field.getDefaultValue() != null) {
            radioValue = field.getDefaultValue().toString();
        }

        for (int i = 0; i < spinnerValues.size(); i++) {
            rb = new RadioButton(this);
            rb.setId(i);
            rb.setText(spinnerValues.get(i));
            rgroup.addView(rb);

            // The stored value is checked before any listener exists, so restoring it does not
            // save.
            if (spinnerValues.get(i).equals(radioValue)) {
                rb.setChecked(true);
            }

            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    saveFormAsync(field, layout);
                }
            });
        }

        if (!textFieldOnly) {
            layout.addView(radioFieldView);
        }

        return radioFieldView;
    }

    /**
     * Offers the master data values of the field's column as suggestions. Picking one fills the
     * other fields of the same section row from that master row through populateFields. Nothing is
     * set up while no master data is loaded for the column.
     */
    private void setupAutoComplete(final AutoCompleteTextView autoCompleteView, final LinearLayout layout, ModelSchemaProperty field, String columnKey) {
        if (fieldValueMap == null || fieldValueMap.get(field.getColumnKey()) == null) return;

        ArrayList<String[]> fieldValues = (ArrayList<String[]>) fieldValueMap.get(field.getColumnKey());

        final ArrayList<String> fieldNames;

        fieldNames = new ArrayList<String>();
        for (String[] fieldValue : fieldValues) {
            fieldNames.add(fieldValue[0]);
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, fieldNames);
        if (autoCompleteView == null) return;
        // Suggestions appear after one typed character.
        autoCompleteView.setThreshold(1);

        ApplicationFile.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                autoCompleteView.setAdapter(adapter);
            }
        });

        final ArrayList<String[]> finalFieldValues = fieldValues;
        autoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked text is mapped back to its row by its first position in the name
                // list. When two rows share a text, the first wins: with ["A", U1] and ["A", U2],
                // picking "A" fills from U1.
                String fieldName = parent.getAdapter().getItem(position).toString();
                int stringIndex = fieldNames.indexOf(fieldName);

                String[] fieldValue = finalFieldValues.get(stringIndex);

                populateFields(fieldValue[1], layout);
            }
        });


    }

    private View addRatingField(LinearLayout layout, ModelSchemaProperty field, String fieldLabel) {

        View activeView = View.inflate(this, R.layout.tab_form_rating, null);
        LinearLayout starLayout = (LinearLayout) activeView.findViewById(R.id.tabFormRatingLayout);

        activeView.setLayoutParams(fieldLayoutParams);

        layout.addView(activeView);

        Log.d("formBuilder", "rating field added");

        return activeView;

    }

    /**
     * Copies one master row into the fields of a section row. Each tagged child whose column key
     * matches a data key is filled: text, email and integer fields get the text, phone fields get
     * the number, other kinds are left alone. A field marked read-only is then disabled.
     */
    private void populateFields(String hashString, LinearLayout layout) {
        HashMap<String, Object> answerObject = (HashMap<String, Object>) answersById.get(UUID.fromString(hashString));
        ModelSchemaProperty field = null;
        View autoFillView = null;

        for (int i = 0; i < layout.getChildCount(); i++) {
            View activeView = layout.getChildAt(i);

            // Untagged children are not fields and are skipped.
            if (activeView.getTag() == null) continue;

            try {
                field = objectMapper.readValue(activeView.getTag().toString(), ModelSchemaProperty.class);
            } catch (Exception e) {
                PhoneHelper.logError(e);
                e.printStackTrace();
                continue;
            }

            for (String key : answerObject.keySet()) {
                if (field == null || field.getColumnKey() == null) continue;
                if (!field.getColumnKey().equals(key)) continue;

                autoFillView = null;
                switch (field.getDescription()) {
                    case "email":
                    case "textfield":
                    case "integer":
                        CharSequence value = (CharSequence) answerObject.get(key);
                        AutoCompleteTextView numberEditText = (AutoCompleteTextView) activeView.findViewById(R.id.edit_text_edit_mode);
                        numberEditText.setText(value);
                        autoFillView = numberEditText;
                        break;
                    case "phone":
                        PhoneEditText phoneEditText = (PhoneEditText) activeView.findViewById(R.id.phoneEditText);
                        phoneEditText.setPhoneNumber((String) answerObject.get(key));
                        autoFillView = phoneEditText;
                        break;
                    default:
                        break;
                }

                if (field.isReadOnly() != null && field.isReadOnly() && autoFillView != null) {
                    autoFillView.setEnabled(false);
                }

            }
        }
    }

    /**
     * Builds an HTML editor field with a formatting toolbar. Every text change saves the form;
     * collectAnswers stores the editor's HTML, or nothing when it is blank. Read-only mode hides
     * the toolbar and shows a copy button instead.
     */
    private View addRichTextField(LinearLayout layout, String fieldLabel, final ModelSchemaProperty field, boolean richTextFieldOnly) {
        View fieldView;

        if (richTextFieldOnly) {
            fieldView = layout;
        } else {
            fieldView = View.inflate(this, R.layout.rich_text_form_field, null);
        }

        RichEditor mEditor;
        final RichEditor editor = mEditor = ((RichEditor) fieldView.findViewById(R.id.richTextFieldEditor));

        final ImageView copyIcon = (ImageView) fieldView.findViewById(R.id.copyFieldHtmlText);
        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatTextFormatter.copyToClipboard(ActivitySubmitForm.this, editor.getHtml());
                ToastUtils.showLongToast(getString(R.string.copied_to_clipboard));
            }
        });

        mEditor.setEditorHeight(100);
        mEditor.setEditorFontSize(22);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("Insert text here...");
        HorizontalScrollView leftOptionsLayout = (HorizontalScrollView) fieldView.findViewById(R.id.editingOptions);

        String htmlContent;

        if (field.getDefaultValue() != null) {
            htmlContent = field.getDefaultValue().toString();
        } else {
            htmlContent = "";
        }

        // Blank content is not pushed into the editor, so its placeholder stays visible.
        if (!ChatTextFormatter.isBlank(htmlContent)) {
            editor.setHtml(htmlContent);
        }

        final View finalFieldView = fieldView;
        // Attached after the stored HTML is set.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                saveFormAsync(field, finalFieldView);
            }
        });

        fieldView.findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.undo();
            }
        });

        fieldView.findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.redo();
            }
        });

        fieldView.findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBold();
            }
        });

        fieldView.findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setItalic();
            }
        });

        fieldView.findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setSubscript();
            }
        });

        fieldView.findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setSuperscript();
            }
        });

        fieldView.findViewById(R.id.action_strikethrough).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setStrikeThrough();
            }
        });

        fieldView.findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setUnderline();
            }
        });

        fieldView.findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(1);
            }
        });

        fieldView.findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(2);
            }
        });

        fieldView.findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(3);
            }
        });

        fieldView.findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(4);
            }
        });

        fieldView.findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(5);
            }
        });

        fieldView.findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(6);
            }
        });

        fieldView.findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            // Each colour button keeps its own toggle: the first tap applies red, the next black,
            // and so on.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                mEditor.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });

        fieldView.findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            // The first tap highlights yellow, the next makes the background transparent, and so
            // on.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                mEditor.setTextBackgroundColor(isChanged ? Color.TRANSPARENT : Color.YELLOW);
                isChanged = !isChanged;
            }
        });

        fieldView.findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setIndent();
            }
        });

        fieldView.findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setOutdent();
            }
        });

        fieldView.findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignLeft();
            }
        });

        fieldView.findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignCenter();
            }
        });

        fieldView.findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignRight();
            }
        });

        fieldView.findViewById(R.id.action_blockquote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBlockquote();
            }
        });

        fieldView.findViewById(R.id.action_insert_bullets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBullets();
            }
        });

        fieldView.findViewById(R.id.action_insert_numbers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setNumbers();
            }
        });

        fieldView.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertImage("http://images.example/dachshund/image/7.21/7.21_3_thumb.JPG",
                        "dachshund");
            }
        });

        fieldView.findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertLink("https://links.example/sample", "sample");
            }
        });

        fieldView.findViewById(R.id.action_insert_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertTodo();
            }
        });

        //Do not show options for read only fields
        leftOptionsLayout.setVisibility(View.VISIBLE);

        if (readOnly) {
            leftOptionsLayout.setVisibility(View.GONE);
            copyIcon.setVisibility(View.VISIBLE);
        } else {
            copyIcon.setVisibility(View.GONE);
            leftOptionsLayout.setVisibility(View.VISIBLE);
        }

        if (!richTextFieldOnly) {
            layout.addView(fieldView);
        }

        return fieldView;
    }

    /**
     * Locks a field view: the view and, recursively, every descendant get a touch listener that
     * consumes all touches, and every EditText is disabled. Phone fields only have the number
     * input and country picker disabled and return before the recursion, leaving the call button
     * enabled.
     */
    public static void makeReadOnly(ModelSchemaProperty field, View fieldView) {
        fieldView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                return true;
            }
        });

        if (field.getDescription().equals("phone")) {
            PhoneEditText editText = (PhoneEditText) fieldView.findViewById(R.id.phoneEditText);
            editText.getEditText().setEnabled(false);
            editText.getEditText().setClickable(false);
            editText.getSpinner().setEnabled(false);
            editText.getSpinner().setClickable(false);

            ImageButton callButton = (ImageButton) fieldView.findViewById(R.id.form_btn_call);
            callButton.setClickable(true);
            callButton.setEnabled(true);

            return;
        }

        // The same field is passed down, so nested layouts get the same treatment as the top view.
        if (fieldView instanceof ViewGroup) {
            ViewGroup mainLayout = (ViewGroup) fieldView;
            for (int i = 0; i < mainLayout.getChildCount(); i++) {
                View childView = mainLayout.getChildAt(i);
                if (childView instanceof EditText) {
                    childView.setEnabled(false);
                    childView.setClickable(false);
                }
                makeReadOnly(field, childView);
            }
        }
    }

    /**
     * Adds a named single-choice selector for the form's priority or status. The header view,
     * which has no tag, goes into fieldViews, which is why visibleFieldCount subtracts one per
     * selector. A chosen value goes into formAnswer's priority or status, not into the answer map.
     */
    private void addSingleSelectField(final ViewGroup layout, final ArrayList<String> list, final String oldTexts, final String name) {
        final View multiSelect = View.inflate(this, R.layout.tab_form_large_multiselect, null);
        multiSelect.setLayoutParams(layoutParams);

        // Add the field name to the head of the layout
        final View child = View.inflate(this, R.layout.tab_form_base_layout, null);
        final TextView nameTextView = child.findViewById(R.id.fieldNameTxt);
        final TextView mandatoryTextView = child.findViewById(R.id.mandatoryTextView);
        mandatoryTextView.setVisibility(View.VISIBLE);
        nameTextView.setText(name);
        fieldViews.add(child);
        // Add the header to the layout.
        layout.addView(child);

        // Inflate the view for the list itself.
        final View listView = View.inflate(this, R.layout.tab_form_large_multiselect, null);
        listView.setLayoutParams(layoutParams);
        final TokenAutoCompleteMultiSelect select = listView.findViewById(R.id.tokenAutoCompleteMultiSelect);
        select.setHintTextColor(getResources().getColor(R.color.colorAccent));
        select.setVisibility(View.VISIBLE);
        if (!readOnly) {
            select.setHint(R.string.select_single_item);
        }


        select.setSingleSelect(true);
        // A stored value becomes the token and is copied into formAnswer, so saving without
        // touching the selector keeps it.
        if (oldTexts != null && !oldTexts.isEmpty()) {
            select.addObject(oldTexts);
            if (name.equals(getString(R.string.status_caps))) {
                formAnswer.setStatus(oldTexts);
            } else if (name.equals(getString(R.string.priority_caps))) {
                formAnswer.setPriority(oldTexts);
            }
        }

        select.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the touch release opens the options. A choice replaces the token and is
                // written to formAnswer when the name is exactly STATUS or PRIORITY.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    SelectionFragment.showSimpleDialogWithOptions(list, "", "", true, new com.callevik.android.api.ItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment fragment, Object obj) {
                            int currentPos = position;
                            FilterableListAdapter selectionAdapter = (FilterableListAdapter) fragment.getAdapter();

                            ArrayList<Object> objects = selectionAdapter.getVisibleItems();
                            select.clear();
                            select.addObject(objects.get(currentPos).toString());

                            if (name.equals("STATUS")) {
                                formAnswer.setStatus(objects.get(currentPos).toString());
                            } else if (name.equals("PRIORITY")) {
                                formAnswer.setPriority(objects.get(currentPos).toString());
                            }
                        }
                    }, false);

                    // Allow touch events to be handled by underlying view
                    return false;
                }
                return true;
            }
        });

        if (readOnly) {
            select.setHint("");
        }

        // Send the multiselect to be added to the field container layout.
        layout.addView(listView);
    }

    /**
     * Attaches the dialog that picks options for a multi-select field. An empty or missing list
     * attaches nothing, so the field cannot open a dialog. Multi or array fields get the
     * multi-choice dialog seeded with the current tokens; the rest get a single-choice dialog.
     */
    private void bindSelectListener(final TokenAutoCompleteMultiSelect select, final ModelSchemaProperty property, ArrayList list, final ImageButton retry) {
        if (!ListHelper.isNotEmpty(list)) {
            return;
        }

        if (property.isMulti() || property.getType().equals("array")) {
            if (!readOnly) {
                select.setHint(R.string.select_multiple_items);
            }

            select.setOnTouchListener(new ItemSelectTouchListener(this, list, select, property));
        } else {
            if (!readOnly) {
                select.setHint(R.string.select_single_item);
            }

            select.setOnTouchListener(new ObjectSelectTouchListener(this, list, select, property));
        }
    }

    private void showProgress(String labelText, String buttonText, final TokenAutoCompleteMultiSelect select, final ProgressBar progress, final ImageButton retry, final TextView label, final ImageButton retryButton, final ModelSchemaProperty property) {
        Retrofit adapter = ApiClient.getRetrofit();
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        FormApi formApi = adapter.create(FormApi.class);


    }

    /**
     * Renders a stored audio answer. The readOnly parameter is passed to addAudioField as its
     * reuse flag, while the field of the same name decides hiding: with no stored audio in
     * read-only mode, the view two levels up is hidden and null is returned.
     */
    private View bindDefaultValue(LinearLayout layout, String oldTexts, final ModelSchemaProperty property, boolean readOnly) {
        layout.setOrientation(LinearLayout.VERTICAL);
        View child;

        if (property.getDefaultValue() != null) {

            final MediaAnswer defaultValue = objectMapper.convertValue(property.getDefaultValue(), MediaAnswer.class);
            child = addAudioField(layout, property, defaultValue, readOnly);
        } else {
            if (this.readOnly) {
                View parentView = (View) layout.getParent().getParent();
                parentView.setVisibility(View.GONE);
            }
            return null;
        }


        return layout;

    }

    /**
     * Adds up left and top offsets from a view up to, but not including, ancestorView. A child at
     * top 40 inside a layout at top 300 inside the scroll view gives y 340. The view must lie
     * inside ancestorView for the walk to stop.
     */
    private void accumulateOffset(ViewGroup ancestorView, ViewParent viewOffset, View p, Point accumulator) {
        ViewGroup viewGroup = (ViewGroup) viewOffset;
        accumulator.x += p.getLeft();
        accumulator.y += p.getTop();
        if (!viewGroup.equals(ancestorView)) {
            accumulateOffset(ancestorView, viewGroup.getParent(), viewGroup, accumulator);
        }
    }

    /**
     * Creates a player for the answer's local file, prepares it synchronously and sets the seek
     * bar's range to the clip length in milliseconds. The screen is kept on until stopPlayback
     * clears the flag.
     */
    private void startPlayback(final View view, final MediaAnswer audioPlayback) {
        mediaPlayer = new MediaPlayer();
        seekBar.setProgress(0);
        try {

            mediaPlayer.setDataSource(audioPlayback.getLocalUri());
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    ActivitySubmitForm.this.mediaPlayer.start();
                }
            });
        } catch (IOException e) {
        }
        // When the clip ends, stopPlayback resets the field.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlayback(view);
            }
        });
        scheduleProgressUpdate();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Uses the theme-aware lookup from API 21 on and the older lookup before it.
     */
    private Drawable getDrawableCompat(int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(drawable, getTheme());
        } else {
            return getResources().getDrawable(drawable);
        }

    }

    /**
     * Resets an audio field after its clip ends: play icon back, updater cancelled, player
     * released and nulled. audioPlaying is flipped back so the next tap on the icon starts a new
     * player. The file name replaces the now hidden seek bar.
     */
    private void stopPlayback(final View view) {
        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setImageResource(R.drawable.ic_play_arrow_black_48dp);

        handler.removeCallbacks(updateSeekBarRunnable);
        // Release the MediaPlayer instance
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        audioPlaying ^= true;
        seekBar.setProgress(seekBar.getMax());
        final TextView textView = view.findViewById(R.id.text_view_attachment_file_name);
        textView.setVisibility(View.VISIBLE);

        seekBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Starts one page of a master data sync for a section. The label turns orange and reads
     * syncing, and SyncResultCallback handles the result. files carries the rows fetched by
     * earlier pages; the first call passes null.
     */
    final void startSyncing(final TextView syncingText, final LinearLayout layout, final ModelForm form, final ModelSchemaProperty property, final ArrayList files) {
        Retrofit adapter = ApiClient.getRetrofit();
        final FormApi formApi = adapter.create(FormApi.class);

        ApplicationFile.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                syncingText.setText(R.string.syncing_dot);
                layout.setBackgroundColor(ContextCompat.getColor(ActivitySubmitForm.this, R.color.color_orange));
            }
        });

        ApiClient.enqueueWithConnectivityCheck(null, null, new SyncResultCallback(this, files, syncingText, property, layout, form));
    }

    /**
     * Final step of a submission, after saveForm has stored the answer. Without a saved answer, or
     * in read-only mode, it only deletes this screen's chat record when one is set and closes.
     * Otherwise it attaches the answer and form to the saved answer's chat, sets the chat text to
     * the summary JSON, sends it through ChatSender and closes.
     */
    private void saveFormAnswer() {
        if (readOnly || savedAnswer == null) {
            if (this.chat != null) {
                try {
                    repositoryHolder.getModelChatRepository().delete(this.chat);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            closeForm();
            return;
        }

        final ModelChat chat = repositoryHolder.getModelChatRepository().findById(savedAnswer.getAnswerId());

        this.formAnswer.setAnswerId(savedAnswer.getAnswerId());
        this.formAnswer.setAnswerId(savedAnswer.getAnswerId());

        // An action that needs no remark is copied onto the answer here; an action with a remark
        // was already set by saveForm's input dialog.
        if (this.answerSummary != null && this.answerSummary.getAction() != null && !this.answerSummary.getAction().getRemark()) {
            ActionValue actionValue = new ActionValue();
            actionValue.setValue(this.answerSummary.getAction().getValue());
            this.formAnswer.setAction(actionValue);
        }

        chat.modelFormAnswer = this.formAnswer;
        chat.modelForm = this.form;

        try {
            chat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(new ModelFormAnswerSummary(this.formAnswer, this.form)));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ChatSender.sendChat(chat, false);
        closeForm();
    }

    /**
     * Finds a field's schema in the form's raw schema map by composite key. A key without a dot is
     * read straight from the top-level properties. For "addr.city" the first step takes addr's
     * schema, the second moves into its properties map, and the city entry is converted to
     * ModelSchemaProperty; a failed conversion on this path returns null.
     */
    public static ModelSchemaProperty findSchemaProperty(final String fieldCompositeKey, final ModelForm form) {

        if (fieldCompositeKey.contains(".")) {
            String[] fields = fieldCompositeKey.split("\\.");
            String fieldName = "";
            HashMap<String, Object> property = null;
            for (int i = 0; i < fields.length; i++) {
                String s = fields[i];
                if (property == null) {
                    final HashMap<String, Object> properties = (HashMap<String, Object>) form.getSchema().get("properties");
                    property = (HashMap<String, Object>) properties.get(s);
                } else {
                    if (property.get("properties") != null) {
                        property = (HashMap<String, Object>) property.get("properties");
                    } else {
                        property = (HashMap<String, Object>) property.get(fieldName);
                    }
                }
                fieldName = s;
            }
            try {
                final ModelSchemaProperty fieldTag = ApplicationFile.getInstance().getObjectMapper().convertValue(property.get(fieldName), ModelSchemaProperty.class);
                return fieldTag;
            } catch (Exception e) {
                return null;
            }
        } else {
            final HashMap<String, Object> properties = (HashMap<String, Object>) form.getSchema().get("properties");
            final ModelSchemaProperty fieldTag = ApplicationFile.getInstance().getObjectMapper().convertValue(properties.get(fieldCompositeKey), ModelSchemaProperty.class);
            return fieldTag;
        }
    }

    /**
     * Builds the request body for a bill. scratchName is looked up in memberIdsByName, so a name
     * missing from the map sends a null userId. The amount goes as entered text, and every call
     * makes a new random clientId.
     */
    private HashMap<String, Object> buildBillParams(String amount, String remarks, String scratchName) {
        UUID scratchId = memberIdsByName.get(scratchName);
        // Prepare JSON Object
        HashMap<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("groupId", this.group.getGroupId());
        jsonParams.put("userId", scratchId);
        jsonParams.put("amount", amount);
        jsonParams.put("remarks", remarks);
        jsonParams.put("clientId", UUID.randomUUID().toString());
        return jsonParams;
    }

    /**
     * Called from the sync task's background thread after a page is processed; it rebuilds the
     * lookup maps from the stored master data for the property.
     */
    final void onMasterDataLoaded(final ArrayList<MasterDataPojo> list, final ModelSchemaProperty property) {
        final int size = list.size();


        this.loadMasterData(property);
    }

    /**
     * Rewires master data after a sync or a load. For each section card it shows or hides the
     * data-missing note, then binds autocomplete on each row field whose column key is searchable.
     * For other cards whose content is tagged with a searchable string list, it rebuilds the
     * options from rows in extraData, or disables the field with a retry button when there are
     * none.
     */
    final void refreshSections(boolean keepEnabled) {

        for (int i = 0; i < fieldViews.size(); i++) {

            View child = fieldViews.get(i);

            LinearLayout sectionsContainer = child.findViewById(R.id.section_container);

            if (sectionsContainer != null) {
                boolean isSearchEnabled = false;
                try {
                    // A section counts as searchable when its tag has a master id.
                    isSearchEnabled = objectMapper.readValue(child.getTag().toString(), ModelSchemaProperty.class).getMasterId() != null;
                } catch (IOException e) {
                    // Whatever, don't bother doing anything about this.
                    e.printStackTrace();
                }

                final TextView masterMissingErrorTextView = child.findViewById(R.id.sectionErrorTextView);
                if (isSearchEnabled && !keepEnabled) {

                    masterMissingErrorTextView.setEnabled(false);
                    masterMissingErrorTextView.setText(R.string.data_not_available_please_refresh);
                    masterMissingErrorTextView.setTextColor(getResources().getColorStateList(R.color.colorOnAccent));
                    masterMissingErrorTextView.setTypeface(null, Typeface.NORMAL);
                    masterMissingErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    masterMissingErrorTextView.setVisibility(View.VISIBLE);

                } else {

                    masterMissingErrorTextView.setVisibility(View.GONE);
                }


                for (int sectionContainerIndex = 0; sectionContainerIndex < sectionsContainer.getChildCount(); sectionContainerIndex++) {

                    LinearLayout sectionLayout = (LinearLayout) sectionsContainer.getChildAt(sectionContainerIndex);
                    if (sectionLayout != null) {
                        for (int sectionLayoutIndex = 0; sectionLayoutIndex < sectionLayout.getChildCount(); sectionLayoutIndex++) {
                            View p = sectionLayout.getChildAt(sectionLayoutIndex);
                            if (p != null) {
                                try {

                                    if (p.getTag() != null) {
                                        ModelSchemaProperty temp = objectMapper.readValue(p.getTag().toString(), ModelSchemaProperty.class);

                                        AutoCompleteTextView autoCompleteTextView = p.findViewById(R.id.edit_text_edit_mode);
                                        // When searchable keys are listed, fields whose column key
                                        // is not among them get no autocomplete.
                                        if (null != temp.getSearchableKeys() && !temp.getSearchableKeys().contains(temp.getColumnKey())) {
                                            continue;
                                        }

                                        // The row layout is passed so a picked suggestion only
                                        // fills fields of the same row.
                                        setupAutoComplete(autoCompleteTextView, sectionLayout, temp, temp.getFieldName());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {

                View layoutImages = child.findViewById(R.id.layout_cv_form_base);
                if (layoutImages != null) {
                    layoutImages = layoutImages.findViewById(R.id.linear_layout_image);
                }

                if (layoutImages != null) {
                    String tagText = layoutImages.getTag() != null ? layoutImages.getTag().toString() : "";
                    if (!tagText.isEmpty()) {
                        ModelSchemaProperty temp = null;
                        try {
                            temp = objectMapper.readValue(tagText, ModelSchemaProperty.class);
                        } catch (IOException e) {
                            // Whatever, don't bother doing anything about this.
                            e.printStackTrace();
                            continue;
                        }

                        if (temp == null || temp.getMasterId() == null) {
                            // Not searchable, skip this field
                            continue;
                        }
                        if (temp.getDescription().equals("string_list")) {
                            // Needed to multiSelect field
                            this.loadMasterData(temp);


                            final ArrayList res = (ArrayList) extraData.get(temp.getMasterId().toString());
                            TokenAutoCompleteMultiSelect tokenAutoCompleteMultiSelect = layoutImages.findViewById(R.id.tokenAutoCompleteMultiSelect);
                            ProgressBar progressBar = layoutImages.findViewById(R.id.multiSelectProgressBar);
                            ImageButton retryButton = layoutImages.findViewById(R.id.reloadMultiSelectImage);
                            if (res != null && res.size() > 0) {
                                // A HashSet drops duplicate values and has no set order, so the
                                // options appear in no fixed order.
                                HashSet setOfStrings = new HashSet();
                                Object obj;
                                for (int j = 0; j < res.size(); j++) {

                                    obj = res.get(j);
                                    if (obj == null) {

                                        continue;
                                    }
                                    Map<String, Object> ob = (Map<String, Object>) obj;
                                    if (ob.get("data") != null) {

                                        Map<String, Object> dataMap = (Map<String, Object>) ob.get("data");
                                        setOfStrings.add(dataMap.get(temp.getColumnKey()).toString());
                                    }


                                }

                                tokenAutoCompleteMultiSelect.setText("");
                                tokenAutoCompleteMultiSelect.setEnabled(true);
                                bindSelectListener(tokenAutoCompleteMultiSelect, temp, new ArrayList(setOfStrings), null);
                                progressBar.setVisibility(View.GONE);
                                retryButton.setVisibility(View.GONE);
                            } else {

                                progressBar.setVisibility(View.GONE);
                                tokenAutoCompleteMultiSelect.setEnabled(false);
                                tokenAutoCompleteMultiSelect.setText(R.string.data_not_available_please_refresh);
                                tokenAutoCompleteMultiSelect.setTextColor(getResources().getColorStateList(R.color.colorOnAccent));
                                retryButton.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * A null view, null text and an empty string all count as empty; whitespace such as "  "
     * counts as filled.
     */
    private boolean isTextEmpty(TextView textView) {
        return textView == null || textView.getText() == null || textView.getText().toString().isEmpty();
    }

    /**
     * Turns a captured or picked file into a MediaAnswer with the last known coordinates and the
     * capture time, then routes it to the field recorded in currentFilePath.
     */
    private void onMediaCaptured(final File captured, final String captureType) {

        final MediaAnswer answer = new MediaAnswer(captured.getAbsolutePath());
        if (hasLocation) {
            answer.setLatitude(lastKnownLatitude);
            answer.setLongitude(lastKnownLongitude);
        }
        answer.setClientTimestamp(System.currentTimeMillis());

        final LinearLayout layout = (LinearLayout) findViewById(R.id.formLayout);

        try {
            ModelSchemaProperty tag = ApplicationFile.getInstance().getObjectMapper().readValue(currentFilePath, ModelSchemaProperty.class);

            // Before the field views exist, as after the activity is recreated while a picker is
            // open, since onActivityResult runs before onResume, the answer goes straight into
            // formAnswer's map and addFormFields later shows it as the field's value. Otherwise
            // the field found by its tag is redrawn in place.
            if (!dirty) {

                ModelFormAnswer.updateFormAnswerByCompositeKey(this.formAnswer.getAnswer(), answer, tag.getFieldCompositeKey());
                clearSaveState();

            } else {


                // The picker tagged the container with this exact JSON string, so the equality
                // lookup finds it.
                final View view = layout.findViewWithTag(currentFilePath);
                tag.setDefaultValue(answer);
                if (view != null) {
                    final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout_image);

                    if (captureType.equals(MultiMediaType.IMAGE.toString())) {

                        View imageField = addImageField(linearLayout, answer, tag, true);
                    } else if (captureType.equals(MultiMediaType.VIDEO.toString())) {

                        View videoField = addVideoField(linearLayout, answer, tag, true);
                    } else if (captureType.equals(MultiMediaType.DOCUMENT.toString())) {

                    } else if (captureType.equals(MultiMediaType.AUDIO.toString())) {

                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saving is skipped while the fields are not loaded yet.
        saveFormAsync(null, null);

    }

    /**
     * Returns true when section row j has no filled field, which makes the add-row button refuse.
     * The row goes through a validating pass into a throwaway map, and anyFieldFilled tells
     * whether any value was stored: a row holding "abc" returns false, so a new row may be added.
     */
    private boolean isLayoutValid(LinearLayout layout, int j) {

        final LinearLayout rowLayout = (LinearLayout) layout.getChildAt(j);

        int rowChildCount = rowLayout.getChildCount();
        anyFieldFilled = false;
        Map<String, Object> answers = new HashMap<String, Object>();
        collectAnswers(false, rowLayout, rowChildCount, answers);
        boolean foundValidValue = anyFieldFilled;
        // The probe may have set formAnswer's first field through putAnswer; it is cleared so only
        // real saves set it.
        if (formAnswer.getFirstField() != null) {
            formAnswer.setFirstFieldType(null);
            formAnswer.setFirstField(null);
        }

        return !foundValidValue;
    }

    /**
     * Keeps the chat summary's first-field media current. When the summary's first field is a
     * media answer with the same URL as the new media answer under the event's tag, the new answer
     * replaces it and the chat is saved. Media without a URL never matches.
     */
    private void updateFirstFieldMedia(FormAnswerEvent event, ObjectMapper objectMapper, ModelFormAnswer answer) {

        final ModelChat chat = repositoryHolder.getModelChatRepository().findById(answer.getAnswerId());

        if (chat != null) {
            try {

                ModelFormAnswerSummary summary = objectMapper.readValue(chat.getText(), ModelFormAnswerSummary.class);
                // Update the text mapped to the answer id
                Object firstFieldValue = summary.getFirstFieldValue();
                MediaAnswer firstFieldMedia = null;
                if (firstFieldValue instanceof MediaAnswer) {
                    firstFieldMedia = (MediaAnswer) firstFieldValue;
                } else if (firstFieldValue != null && firstFieldValue instanceof LinkedHashMap) {
                    firstFieldMedia = objectMapper.convertValue(firstFieldValue, MediaAnswer.class);
                }

                MediaAnswer newMediaAnswer = null;
                final Object answerObject = answer.getAnswerByKey(event.getTag());
                if (answerObject instanceof MediaAnswer) {
                    newMediaAnswer = (MediaAnswer) answerObject;
                }

                if (firstFieldMedia != null) {
                    if (newMediaAnswer != null) {
                        // update by url
                        if (firstFieldMedia.getUrl() != null && firstFieldMedia.getUrl().equals(newMediaAnswer.getUrl())) {

                            summary.setFirstFieldValue(newMediaAnswer);


                            chat.setText(objectMapper.writeValueAsString(summary));


                            try {
                                repositoryHolder.getModelChatRepository().createOrUpdate(chat);
                            } catch (SQLException e) {
                                e.printStackTrace();
                                PhoneHelper.logError(e);
                            }
                        }

                    }
                }


            } catch (IOException e) {
                LogUtils.reportException(e);
            }
        }
    }

    /**
     * Turns on the map's my-location layer when either fine or coarse location is granted; it does
     * nothing in read-only mode or before the map is ready.
     */
    private void enableMyLocation() {
        if (readOnly) {
            return;
        }
        // Check if permissions are granted, if so, enable the my location layer
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (map != null) {
                map.setMyLocationEnabled(true);
            }

        }
    }

    /**
     * Posts the seek bar updater one second ahead.
     */
    private void scheduleProgressUpdate() {
        handler.postDelayed(updateSeekBarRunnable, 1000);
    }

    /**
     * Starts or stops an audio field. Starting resumes an existing player or creates a new one,
     * and the seek bar replaces the file name. Stopping releases the player outright, so the next
     * start builds a new one from position 0.
     */
    private void togglePlayback(final View view, final MediaAnswer audioPlayback, boolean isAlreadyPlaying) {

        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        if (!isAlreadyPlaying) {
            imageView.setImageResource(R.drawable.ic_pause_black_48dp);
            // Start playback
            if (mediaPlayer == null) {
                // Initialize MediaPlayer
                startPlayback(view, audioPlayback);
            } else {
                playAudio(view, audioPlayback);
            }
            final TextView textView = view.findViewById(R.id.text_view_attachment_file_name);
            textView.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);

        } else {
            imageView.setImageResource(R.drawable.ic_play_arrow_black_48dp);
            final TextView textView = view.findViewById(R.id.text_view_attachment_file_name);
            textView.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.GONE);
            // Stop playback
            releasePlayer(view, audioPlayback);
        }
    }


    /**
     * Checks the amount first, then the remarks; the first empty one shows its toast and returns
     * false.
     */
    private boolean validateBillInput(EditText amount, EditText remarks) {
        if (amount.getText() == null || amount.getText().toString().equals("")) {
            ToastUtils.showLongToast("Please enter bill amount");
            return false;
        }

        if (remarks.getText() == null || remarks.getText().toString().equals("")) {
            ToastUtils.showLongToast("Please enter remarks");
            return false;
        }
        return true;

    }

    /**
     * Cancels the pending updater before releasing, so no update touches a released player; the
     * null marks that no player exists.
     */
    private void releasePlayer(View v, MediaAnswer mediaAnswer) {
        handler.removeCallbacks(updateSeekBarRunnable);
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Builds one card per key in priorities, in that order, either for the top level or for one
     * section row. indexKeys is the enclosing section's composite key, null at the top; indexValue
     * is the row number for array sections and -1 for object sections; subAnswer is that row's
     * stored map. measureView true means the views exist already, so nothing new is attached.
     */
    private void addFormFields(ViewGroup parentLayout, ArrayList<String> priorities, ArrayList<String> required, Map<String, ModelSchemaProperty> existingProperties, final String indexKeys, int fieldPosition, final int indexValue, Object subAnswer, boolean measureView) {
        View fieldBaseLayout;
        ModelSchemaProperty baseProperty;
        /**
         * Iterate over all the keys in the schema
         */
        for (String propertyKey : priorities) {
            fieldPosition = fieldPosition + 1;
            // Every key in the order list must be present in existingProperties; a missing one
            // fails on the next property access.
            baseProperty = existingProperties.get(propertyKey);
            /**
             * If a field has predicates, set the autoSaveEnabled flag to true
             */
            if (!autoSaveEnabled && ListHelper.isNotEmpty(baseProperty.getPredicates())) {
                autoSaveEnabled = true;
            }
            /**
             * Get the property description
             */
            currentDescription = baseProperty.getDescription();
            currentType = baseProperty.getType();
            // The label is the localised title in upper case, or the key in upper case when there
            // is no title.
            String label = baseProperty.getLocalisedTitle() != null ? baseProperty.getLocalisedTitle().toUpperCase() : propertyKey.toUpperCase();

            baseProperty.setPosition(fieldPosition);
            baseProperty.setFormId(form.getFormId());
            // A section nested inside another is named by the last part of the enclosing dotted
            // key.
            if (indexKeys != null && indexKeys.contains(".") && currentDescription.equals("section")) {
                String indexKeysArray[] = indexKeys.split("\\.");
                int fieldNamePosition = indexKeysArray.length - 1;
                baseProperty.setFieldName(indexKeysArray[fieldNamePosition]);
            } else {
                baseProperty.setFieldName(propertyKey);
            }
            if (currentDescription.equals("section")) {
                fieldBaseLayout = View.inflate(ActivitySubmitForm.this, R.layout.form_section_layout, null);
            } else {
                fieldBaseLayout = View.inflate(ActivitySubmitForm.this, R.layout.tab_form_base_layout, null);
                CardView cardView = fieldBaseLayout.findViewById(R.id.layout_cv_form_base);
                cardView.setVisibility(View.VISIBLE);
            }
            if (required.contains(propertyKey) == true) {
                baseProperty.setRequiredField(true);
            } else {
                baseProperty.setRequiredField(false);
            }
            LinearLayout fieldContent = fieldBaseLayout.findViewById(R.id.linear_layout_image);
            // Cleared first because section rows reuse the same property objects; without it one
            // row's value would carry into the next.
            baseProperty.setDefaultValue(null);
            if (indexKeys != null && !indexKeys.isEmpty()) {

                // Inside a section, the value comes from the row's map by the plain key, and the
                // key becomes composite: row 2 of array section "items" turns "qty" into
                // "items#2.qty", while object section "addr" turns "city" into "addr.city".
                if (subAnswer != null && subAnswer instanceof Map) {
                    baseProperty.setDefaultValue(((HashMap) subAnswer).get(propertyKey));
                }
                if (indexKeys != null && indexValue >= 0) {
                    propertyKey = indexKeys + "#" + indexValue + "." + propertyKey;
                } else {
                    propertyKey = indexKeys + "." + propertyKey;
                }

            } else {
                // At the top level later sources override earlier ones: savedAnswer, then
                // draftAnswer, then formAnswer, so a value restored or captured on this screen
                // wins.
                if (savedAnswer != null && savedAnswer.getAnswer() != null && savedAnswer.getAnswer().get(propertyKey) != null) {
                    baseProperty.setDefaultValue(savedAnswer.getAnswer().get(propertyKey));
                }
                if (draftAnswer != null && draftAnswer.getAnswer() != null && draftAnswer.getAnswer().get(propertyKey) != null) {
                    baseProperty.setDefaultValue(draftAnswer.getAnswer().get(propertyKey));
                }
                if (formAnswer != null && formAnswer.getAnswer() != null && formAnswer.getAnswer().get(propertyKey) != null) {
                    baseProperty.setDefaultValue(formAnswer.getAnswer().get(propertyKey));
                }
            }
            baseProperty.setFieldCompositeKey(propertyKey);
            // Writes the filled property back into the form's raw schema map.
            putSchemaProperty(propertyKey, baseProperty);
            setViewTag(fieldBaseLayout, baseProperty);
            // Inside a section, the section card two levels above the row gets a fresh copy of the
            // section's schema as its tag.
            if (indexKeys != null) {
                ModelSchemaProperty tempProperty = findSchemaProperty(indexKeys, form);
                ModelSchemaProperty copyOfBaseProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(tempProperty, ModelSchemaProperty.class);
                setViewTag((LinearLayout) parentLayout.getParent().getParent(), copyOfBaseProperty);
            }
            bindFieldLabels(fieldBaseLayout, label, propertyKey, baseProperty);
            // Read-only forms only show fields that have a value; editable forms show all. Only
            // top-level cards enter fieldViews, since section rows are walked through their
            // container.
            if (readOnly == true) {
                if (baseProperty.getDefaultValue() != null) {
                    addFieldView(baseProperty, fieldBaseLayout, measureView);
                    if (indexKeys == null) {
                        fieldViews.add(fieldBaseLayout);
                    }
                    if (!measureView) {
                        parentLayout.addView(fieldBaseLayout);

                    }
                    // The first card drops its focus and becomes focusable itself, also in touch
                    // mode.
                    if (fieldPosition == 1) {
                        fieldBaseLayout.clearFocus();
                        fieldBaseLayout.setFocusable(true);
                        fieldBaseLayout.setFocusableInTouchMode(true);
                    }
                }
            } else {
                addFieldView(baseProperty, fieldBaseLayout, measureView);
                if (indexKeys == null) {
                    fieldViews.add(fieldBaseLayout);
                }
                if (!measureView) {
                    parentLayout.addView(fieldBaseLayout);

                }
                if (fieldPosition == 1) {
                    fieldBaseLayout.clearFocus();
                    fieldBaseLayout.setFocusable(true);
                    fieldBaseLayout.setFocusableInTouchMode(true);
                }
            }
        }
    }

    /**
     * Adds the priority and status selectors after the schema fields, each only when the form
     * defines values for it. Stored values come from the repository copy of the summarised answer.
     * Setting dirty at the end marks the first build as done.
     */
    private void addPriorityAndStatus(LinearLayout fieldLayout) {
        ModelFormAnswer modelFormAnswer = null;
        String status = null;
        String priority = null;
        if (answerSummary != null) {
            modelFormAnswer = repositoryHolder.getModelFormAnswerRepository().findById(answerSummary.getAnswerId());
        }
        if (modelFormAnswer != null) {
            status = modelFormAnswer.getStatus();
            priority = modelFormAnswer.getPriority();
        }
        if (form.getPriorities() != null && form.getPriorities().size() > 0) {
            addSingleSelectField(fieldLayout, form.getPriorities(), priority, getString(R.string.priority_caps));
        }
        if (form.getStatuses() != null && form.getStatuses().size() > 0) {
            addSingleSelectField(fieldLayout, form.getStatuses(), status, getString(R.string.status_caps));
        }
        dirty = true;
    }

    /**
     * Resumes the existing player; removing the updater first keeps two update chains from
     * running.
     */
    private void playAudio(View field, MediaAnswer mediaAnswer) {
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.start();
        scheduleProgressUpdate();
    }

    /**
     * Scrolls a scroll view vertically to bring a child view
     * into position.
     *
     * @param scrollView scrollView to scroll.
     * @param childView  View to scroll to (descendant of scrollView).
     */
    private void scrollToView(ScrollView scrollView, View childView) {
        // Offsets are summed up to the scroll view, so the smooth scroll puts the child's top at
        // the top of the visible area.
        Point childOffset = new Point();
        accumulateOffset(scrollView, childView.getParent(), childView, childOffset);
        scrollView.smoothScrollTo(0, childOffset.y);
    }

    private void setEditText(EditText barCode) {
        this.barCodeText = barCode;
    }

    /**
     * Once the API client is connected, asks whether the location settings satisfy
     * locationRequest, always offering the prompt; the answer arrives in onResult.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(this);
    }

    /**
     * Stores the property as JSON in the view's tag; collectAnswers, fillAnswers, populateFields
     * and refreshSections parse it back. For dotted composite keys, a section layout instead gets
     * the schema that findSchemaProperty finds for that key.
     */
    public void setViewTag(View baseProperDescription, ModelSchemaProperty baseProperty) {
        try {
            String splitForMap[] = baseProperty.getFieldCompositeKey().contains(".") ? baseProperty.getFieldCompositeKey().split("\\.") : null;
            if (splitForMap != null) {
                if (splitForMap.length >= 2) {
                    baseProperDescription.setTag(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(baseProperty));
                    ModelSchemaProperty tempProperty = findSchemaProperty(baseProperty.getFieldCompositeKey(), form);
                    try {
                        if (baseProperDescription != null)
                            if (baseProperDescription.getId() == R.id.form_section_layout) {
                                baseProperDescription.setTag(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(tempProperty));
                            }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                baseProperDescription.setTag(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(baseProperty));
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the map. A stored location gets a marker, zoom 15 and a hidden spinner. In edit
     * mode without a location, Dexter asks for coarse and fine location and, when granted, turns
     * on my-location tracking through locationListener. If a Dexter request is already running the
     * method returns, which also skips the editing branch below.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        if (latLng != null) {
            MarkerOptions mMarker = new MarkerOptions();
            mMarker.position(latLng);
            googleMap.addMarker(mMarker);
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            map.animateCamera(CameraUpdateFactory.zoomTo(15));
            progressBar.setVisibility(View.GONE);
        }

        if (!readOnly && latLng == null) {
            if (Dexter.isRequestOngoing()) {
                return;
            }
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        map.setMyLocationEnabled(true);
                        map.setOnMyLocationChangeListener(locationListener);
                    } else {
                        ToastUtils.showToastFromResource(R.string.location_permission);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Editing an existing answer asks again and makes the my-location button re-register the
        // listener; returning false there keeps the map's own move to the device location.
        if (isEditingExisting) {
            if (Dexter.isRequestOngoing()) {
                return;
            }
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        map.setMyLocationEnabled(true);
                        map.setOnMyLocationChangeListener(locationListener);
                    } else {
                        ToastUtils.showToastFromResource(R.string.location_permission);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

            map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                map.setOnMyLocationChangeListener(locationListener);
                            } else {
                                ToastUtils.showToastFromResource(R.string.location_permission);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

                    return false;
                }
            });
        }
    }

    /**
     * Builds the widget for one property inside its card, choosing by description. Builders that
     * return their view feed the locking step at the end; debit, image, radio, section and item
     * quantity fields return nothing and are not locked there.
     */
    public void addFieldView(final ModelSchemaProperty baseProperType, final View baseProperDescription, boolean measureView) {
        int fieldPosition = baseProperType.getPosition();
        View textFieldLayout = null;
        // The field name is passed to the builders as their label argument.
        String label = baseProperType.getFieldName();
        LinearLayout fieldContent = baseProperDescription.findViewById(R.id.linear_layout_image);
        switch (baseProperType.getDescription()) {
            case "textfield":
                textFieldLayout = addTextField(fieldContent, baseProperType, label, getString(R.string.enter_text), measureView);
                break;
            case "label":
                addLabelField(fieldContent, label, baseProperType);
                textFieldLayout = fieldContent;
                break;
            case "rating":
                textFieldLayout = addRatingField(fieldContent, baseProperType, label);
                break;
            case "email":
                textFieldLayout = addTextField(fieldContent, baseProperType, label, getString(R.string.enter_email_id), measureView);
                break;
            case "debit":
                addPaymentField(fieldContent, label, baseProperType);
                break;
            case "image":
                addImageField(fieldContent, label, baseProperType);
                break;
            case "multimedia":
                // For video, the saved answer under this composite key is passed so a stored local
                // file can be shown; image fields get null and take their stored value from the
                // default.
                MediaAnswer savedAudioAnswer = null;
                if (savedAnswer != null) {
                    Object tempSavedMediaAnswer = savedAnswer.getAnswerByFieldCompositeKey(baseProperType.getFieldCompositeKey());
                    if (tempSavedMediaAnswer != null && tempSavedMediaAnswer instanceof MediaAnswer) {
                        savedAudioAnswer = (MediaAnswer) tempSavedMediaAnswer;
                    }
                }
                // Multimedia types are compared in lower case, "audio", "image" and "video"; any
                // other type builds nothing.
                if (baseProperType.getMultimediaType().equals("AUDIO".toLowerCase())) {
                    textFieldLayout = bindDefaultValue(fieldContent, label, baseProperType, measureView);
                } else if (baseProperType.getMultimediaType().equals("IMAGE".toLowerCase())) {
                    textFieldLayout = addImageField(fieldContent, null, baseProperType, measureView);
                } else if (baseProperType.getMultimediaType().equals("VIDEO".toLowerCase())) {
                    textFieldLayout = addVideoField(fieldContent, savedAudioAnswer, baseProperType, measureView);
                }
                break;
            case "progress":
                textFieldLayout = addProgressField(fieldContent, label, baseProperType);
                break;
            case "location":
                textFieldLayout = addLocationField(fieldContent, label, baseProperType, measureView);
                break;
            case "string_list":

                if (baseProperType.getLayout() != null && baseProperType.getLayout().toUpperCase().equals(FieldLayoutType.RADIO.toString())) {
                    textFieldLayout = addTextField(fieldContent, label, baseProperType, measureView);
                } else {
                    textFieldLayout = addMultiSelectField(fieldContent, label, baseProperType, measureView);
                }
                break;
            case "date":
                textFieldLayout = addDateTimeField(fieldContent, label, baseProperType, measureView);
                break;
            case "radio":
                addRadioSpinnerField(fieldContent, label, baseProperType);
                break;
            case "barcode":
                textFieldLayout = addBarCodeField(fieldContent, label, baseProperType);
                break;
            case "qrcode":
                textFieldLayout = addQrCodeField(fieldContent, label, baseProperType);
                break;
            case "network":
                // Network fields show the tracker's network info with JSON syntax stripped and are
                // always locked; collectAnswers stores the raw network info, not this text.
                View networkTypeField = View.inflate(ActivitySubmitForm.this, R.layout.tab_form_text_field
                        , null);
                networkTypeField.setLayoutParams(fieldLayoutParams);
                EditText networkTypeText = networkTypeField.findViewById(R.id.edit_text_edit_mode);
                String networkInfo = TrackerService.getNetworkInfo().toString();
                networkInfo = ChatTextFormatter.stripJsonSyntax(networkInfo);
                networkTypeText.setText(networkInfo);
                textFieldLayout = networkTypeField;
                makeReadOnly(baseProperType, textFieldLayout);
                fieldContent.addView(networkTypeField);
                break;
            case "integer":
            case "number":
                textFieldLayout = addTextField(fieldContent, baseProperType, label, getString(R.string.enter_number), measureView);
                break;
            // Array fields always use the multi chooser; object fields use it only without a draft
            // and the single chooser otherwise.
            case "group_member":

                if (baseProperType.getType().equals("array")) {
                    addMemberSelector(fieldContent, label, baseProperType);
                } else if (baseProperType.getType().equals("object")) {
                    if (draftAnswer == null) {
                        addMemberSelector(fieldContent, label, baseProperType);
                    } else {
                        addGroupMemberField(fieldContent, label, baseProperType);

                    }
                }
                // Self fields are hidden while editing, since collectAnswers fills them with the
                // logged-in user; in read-only mode they are hidden only when the stored member is
                // the viewer.
                if (baseProperType.isSelf() != null && baseProperType.isSelf()) {
                    if (readOnly == false) {
                        baseProperDescription.setVisibility(View.GONE);
                    } else if (savedAnswer != null) {
                        GroupMembersIdentifierPojo groupMember = objectMapper.convertValue(baseProperType.getDefaultValue(), GroupMembersIdentifierPojo.class);
                        if (groupMember != null && groupMember.getId().equals(userSession.getLoggedInUserUuid().toString())) {
                            baseProperDescription.setVisibility(View.GONE);
                        }
                    }
                }
                textFieldLayout = baseProperDescription;
                break;
            case "phone":
                textFieldLayout = addPhoneField(fieldContent, label, baseProperType, measureView);
                break;
            case "section":
                bindSection(baseProperType, baseProperDescription, measureView);
                break;
            case "richtext":
                textFieldLayout = addRichTextField(fieldContent, label, baseProperType, measureView);
                break;
            case "item_quantity":
                addItemQuantityField(fieldContent, label, baseProperType);
                break;
        }
        // Locking, in order: in read-only mode every field with a value except multimedia;
        // otherwise fields listed in the saved answer's read-only fields or marked read-only;
        // otherwise fields with a value on a linkable-only form.
        if (textFieldLayout != null) {
            if (baseProperType.getDefaultValue() != null && readOnly) {
                if (!baseProperType.getDescription().equals("multimedia"))
                    makeReadOnly(baseProperType, textFieldLayout);
            } else if ((savedAnswer != null && ListHelper.isNotEmpty(savedAnswer.getReadOnlyfields()) && savedAnswer.getReadOnlyfields().contains(baseProperType.getFieldCompositeKey())) ||
                    (baseProperType.isReadOnly() != null && baseProperType.isReadOnly())) {
                makeReadOnly(baseProperType, textFieldLayout);
            } else if (baseProperType.getDefaultValue() != null && form.isLinkableOnly()) {
                makeReadOnly(baseProperType, textFieldLayout);
            }
        }

    }

    /**
     * Builds a token field of group members. Stored members become tokens, whether stored as a
     * list of pojos or maps, one map or one pojo. Members with the USER role choose only among the
     * stored members, and a new answer starts with themselves as a token; everyone else chooses
     * among all group members.
     */
    public void addMemberSelector(LinearLayout fieldContent, String label, ModelSchemaProperty baseProper) {
        // create a multiselect field
        ModelGroupMember groupMember = repositoryHolder.getModelGroupMemberRepository().findMember(group.getGroupId(), userSession.getLoggedInUserUuid());
        View multiSelectAssignee = View.inflate(ActivitySubmitForm.this, R.layout.tab_form_large_multiselect, null);
        multiSelectAssignee.setLayoutParams(fieldLayoutParams);
        TokenAutoCompleteMultiMemberIdentifierTextView tokenAutoCompleteMultiMemberIdentifierTextView = multiSelectAssignee.findViewById(R.id.tokenAutoCompleteMultiMemberIdentifier);
        tokenAutoCompleteMultiMemberIdentifierTextView.setVisibility(View.VISIBLE);
        tokenAutoCompleteMultiMemberIdentifierTextView
                .setHintTextColor(ActivitySubmitForm.this.getResources().getColor(R.color.colorAccent));

        TokenAutoCompleteMultiSelect tokenAutoCompleteMultiSelect = multiSelectAssignee.findViewById(R.id.tokenAutoCompleteMultiSelect);
        tokenAutoCompleteMultiSelect.setVisibility(View.GONE);
        if (!readOnly) {
            tokenAutoCompleteMultiMemberIdentifierTextView.setHint(R.string.select_multiple_items);
        }
        tokenAutoCompleteMultiMemberIdentifierTextView.allowCollapse(false);
        ImageButton multiSelect = multiSelectAssignee.findViewById(R.id.tab_form_multiselect_btn_select_multi_users);
        multiSelect.setVisibility(View.VISIBLE);

        ArrayList<GroupMembersIdentifierPojo> list = new ArrayList<>();
        /**
         * Get the default value and add the default value to the token autocomplete multimember member text view
         */
        if (baseProper.getDefaultValue() != null) {
            Object objectDefaultValue = baseProper.getDefaultValue();
            if (objectDefaultValue instanceof ArrayList) {
                ArrayList groupMembersIdentifierPojoArrayList = objectMapper.convertValue(objectDefaultValue, ArrayList.class);
                if (groupMembersIdentifierPojoArrayList != null && groupMembersIdentifierPojoArrayList.size() > 0) {
                    GroupMembersIdentifierPojo groupMembersIdentifierPojo = null;
                    for (int x = 0; x < groupMembersIdentifierPojoArrayList.size(); x++) {
                        if (groupMembersIdentifierPojoArrayList.get(x) instanceof GroupMembersIdentifierPojo) {
                            groupMembersIdentifierPojo = (GroupMembersIdentifierPojo) groupMembersIdentifierPojoArrayList.get(x);
                        } else if (groupMembersIdentifierPojoArrayList.get(x) instanceof HashMap) {
                            // A map entry must carry id, name and phone, since each is read with
                            // toString.
                            groupMembersIdentifierPojo = new GroupMembersIdentifierPojo(((HashMap) groupMembersIdentifierPojoArrayList.get(x)).get("id").toString(), ((HashMap) groupMembersIdentifierPojoArrayList.get(x)).get("name").toString(), ((HashMap) groupMembersIdentifierPojoArrayList.get(x)).get("phone").toString());
                        }
                        list.add(groupMembersIdentifierPojo);
                        tokenAutoCompleteMultiMemberIdentifierTextView.addObject(groupMembersIdentifierPojo);
                    }
                }
            } else if (objectDefaultValue instanceof LinkedHashMap) {
                GroupMembersIdentifierPojo groupMembersIdentifierPojo = objectMapper.convertValue(objectDefaultValue, GroupMembersIdentifierPojo.class);

                list.add(groupMembersIdentifierPojo);
                tokenAutoCompleteMultiMemberIdentifierTextView.addObject(groupMembersIdentifierPojo);
            } else if (objectDefaultValue instanceof GroupMembersIdentifierPojo) {
                GroupMembersIdentifierPojo groupMembersIdentifierPojo = (GroupMembersIdentifierPojo) objectDefaultValue;
                list.add(groupMembersIdentifierPojo);
                tokenAutoCompleteMultiMemberIdentifierTextView.addObject(groupMembersIdentifierPojo);
            }
        }

        // In a CLOSED group, a USER cannot tap into the token field.
        if (groupMember != null && groupMember.getRole().equals("USER")) {
            if (group.getType().equals("CLOSED")) {
                tokenAutoCompleteMultiMemberIdentifierTextView.setClickable(false);
                tokenAutoCompleteMultiMemberIdentifierTextView.setFocusableInTouchMode(false);
            }

            if (savedAnswer == null) {
                tokenAutoCompleteMultiMemberIdentifierTextView.addObject(new GroupMembersIdentifierPojo(groupMember.getUserId().toString(), groupMember.getGroupMemberNameFoOther(), groupMember.getUserPhone()));
            }
        } else {
            list = new ArrayList<GroupMembersIdentifierPojo>();
            List<ModelGroupMember> groupMembers = repositoryHolder.getModelGroupMemberRepository().getMembersByGroup(group.getGroupId());
            for (ModelGroupMember groupMember1 : groupMembers) {
                list.add(new GroupMembersIdentifierPojo(groupMember1.getUserId().toString(), groupMember1.getGroupMemberNameFoOther(), groupMember1.getUserPhone()));
            }
        }
        // Duplicates are refused, so picking a member twice keeps one token.
        tokenAutoCompleteMultiMemberIdentifierTextView.allowDuplicates(false);
        multiSelect.setOnClickListener(new AssigneeClickListener(this, list, baseProper, tokenAutoCompleteMultiMemberIdentifierTextView, fieldContent));
        tokenAutoCompleteMultiMemberIdentifierTextView.setOnTouchListener(new AssigneeTouchListener(this, list, baseProper, tokenAutoCompleteMultiMemberIdentifierTextView, fieldContent));
        if (group.getType().equals("CLOSED") && groupMember.getRole().equals("USER")) {
            multiSelect.setClickable(false);
            tokenAutoCompleteMultiMemberIdentifierTextView.setEnabled(false);
        }
        if (readOnly || (baseProper.isReadOnly() != null && baseProper.isReadOnly())) {
            tokenAutoCompleteMultiMemberIdentifierTextView.setHint("");
        }
        fieldContent.addView(multiSelectAssignee);
    }

    /**
     * Builds a token field for string list options. Stored values become tokens, from a single
     * string or from a list. Without a master id the options are the localised enum values; with
     * one, a progress bar shows and in edit mode a reload button is wired.
     */
    public View addMultiSelectField(final LinearLayout parentLayout, final String fieldName, final ModelSchemaProperty model,
                                    boolean shouldReuseParent) {
        View fieldView;

        if (shouldReuseParent)
            fieldView = parentLayout;
        else {
            fieldView = View.inflate(this, R.layout.tab_form_large_multiselect, null);
            fieldView.setLayoutParams(this.fieldLayoutParams);
        }

        final TextView errorTxtView = fieldView.findViewById(R.id.errorTxtView);

        final TokenAutoCompleteMultiSelect select = fieldView.findViewById(R.id.tokenAutoCompleteMultiSelect);
        errorTxtView.setVisibility(View.GONE);
        select.setVisibility(View.VISIBLE);
        select.setHintTextColor(getResources().getColor(R.color.colorAccent));
        select.allowCollapse(false);

        // Single-valued fields accept one token.
        if (!model.isMulti())
            select.setSingleSelect(true);

        final String url = model.getUri();

        if (model.getDefaultValue() != null) {
            Object defaultValue = model.getDefaultValue();

            ArrayList<String> defaultList = null;

            if (defaultValue instanceof String) {
                defaultList = new ArrayList<>();
                defaultList.add((String) defaultValue);
            }

            if (defaultValue instanceof ArrayList)
                defaultList = (ArrayList<String>) defaultValue;

            if (defaultList != null) {
                select.clear();

                for (String item : defaultList)
                    select.addObject(item);
            }
        }


        if (model.getMasterId() == null) {
            ArrayList<String> locals = model.getLocalisedEnumList();
            bindSelectListener(select, model, locals, null);
        } else {
            final ProgressBar progressBar = fieldView.findViewById(R.id.multiSelectProgressBar);
            progressBar.setVisibility(View.VISIBLE);

            final ImageButton reloadBtn = fieldView.findViewById(R.id.reloadMultiSelectImage);
            if (readOnly || (model.isReadOnly() != null && model.isReadOnly())) {
                errorTxtView.setVisibility(View.GONE);
                reloadBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                reloadBtn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        showProgress(url, fieldName, select, progressBar,
                                reloadBtn, errorTxtView, null, model);
                        return true;
                    }
                });
                showProgress(url, fieldName, select, progressBar, reloadBtn, errorTxtView, null, model);
            }
        }

        if (readOnly || (model.isReadOnly() != null && model.isReadOnly()))
            errorTxtView.setVisibility(View.GONE);

        if (!shouldReuseParent)
            parentLayout.addView(fieldView);
        return fieldView;
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectActivitySubmitForm(this);
    }

    /**
     * Builds a text-style input. The keyboard follows currentDescription: numeric for integer, the
     * phone keypad for number and phone, email for email, multi-line sentence case for textfield.
     * Edits save through a one-second debounce. From addFieldView, type receives the field name
     * and valueStr the hint.
     */
    View addTextField(final LinearLayout parentLayout, final ModelSchemaProperty model,
                      final String type,
                      String valueStr,
                      boolean shouldReuseParent) {
        View fieldView;

        if (shouldReuseParent)
            fieldView = parentLayout;
        else {
            fieldView = View.inflate(this, R.layout.tab_form_text_field, null);
            fieldView.setLayoutParams(fieldLayoutParams);
        }

        AutoCompleteTextView textField = fieldView.findViewById(R.id.edit_text_edit_mode);

        textField.setHint(valueStr);

        if (this.currentDescription.equals("integer")) {
            textField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (this.currentDescription.equals("number")) {
            textField.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (this.currentDescription.equals("phone")) {
            textField.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (this.currentDescription.equals("email")) {
            textField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (currentDescription.equals("network")) {
            textField.setText(ChatTextFormatter.formatNetworkName(TrackerService.getNetworkType().toString()));
        } else if (this.currentDescription.equals("textfield")) {
            textField.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            textField.setSingleLine(false);
        }

        String defaultValueStr = (model.getDefaultValue() != null) ? model.getDefaultValue().toString() : "";

        textField.setText(defaultValueStr);

        // Stored doubles of number fields are shown with two decimals, so 3.5 becomes "3.50".
        if (model.getDefaultValue() != null && model.getDefaultValue() instanceof Double) {
            if (model.getDescription().equals("number")) {
                Double defaultNumber = (Double) model.getDefaultValue();
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                String fmtPrice = decimalFormat.format(defaultNumber);
                textField.setText(fmtPrice);
            }
        }

        // A locked field with a value gets an action icon on the right, with a right margin of 85
        // to leave room: email fields open a mail draft to the value, others copy it.
        if ((readOnly || (model.isReadOnly() != null && model.isReadOnly())) && !defaultValueStr.isEmpty()) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textField.getLayoutParams();
            ToastUtils.setMargins(textField, marginLayoutParams.leftMargin,
                    marginLayoutParams.topMargin, 85, marginLayoutParams.bottomMargin);

            final ImageButton emailBtn = fieldView.findViewById(R.id.form_btn_email);
            if (currentDescription.equals("email")) {
                emailBtn.setVisibility(View.VISIBLE);
                final String value = defaultValueStr;
                emailBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] to = new String[1];
                        to[0] = value;
                        ChatTextFormatter.composeEmail(ActivitySubmitForm.this, to, "");
                    }
                });
            } else {
                ImageView copyImageView = fieldView.findViewById(R.id.image_view_copy_to_clipboard);
                copyImageView.setVisibility(View.VISIBLE);
                final String value = defaultValueStr;

                copyImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatTextFormatter.copyToClipboard(ActivitySubmitForm.this, value);
                    }
                });
            }
        }

        // Same debounce and skip as in addPhoneField; the events arrive on RxJava's computation
        // scheduler.
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(textField)
                .debounce(1L, TimeUnit.SECONDS)
                .skip(1)
                .subscribe(new rx.functions.Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent>() {
                    @Override
                    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent change) {
                        // When count() and before() differ by exactly one, autosave runs with its message
                        // shown; any other difference still saves, but without the message.
                        if (Math.abs(change.count() - change.before()) == 1) {
                            Log.d("textChangeRx", "textChangeRx");
                            autoSave(false, true);
                        } else {
                            autoSave(false, false);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        if (!shouldReuseParent)
            parentLayout.addView(fieldView);

        return fieldView;
    }

    /**
     * Builds a section card: a sync bar when the section uses master data, then one row per stored
     * entry for array sections, or a single row for object sections, each filled by addFormFields
     * with the section's own order and properties. Array sections also get add and remove row
     * buttons.
     */
    public void bindSection(final ModelSchemaProperty property, View sectionRowFieldView, final boolean shouldReuseParent) {
        final int currentRow = property.getPosition();
        // The composite key names the section inside its sub-fields' keys.
        final String sectionKey = property.getDescription().equals("section") ? property.getFieldCompositeKey() : property.getFieldName();
        final LinearLayout layout = (LinearLayout) sectionRowFieldView.findViewById(R.id.section_container);
        final LinearLayout syncContainer = sectionRowFieldView.findViewById(R.id.syncBackgroundContainer);
        final TextView syncText = (TextView) sectionRowFieldView.findViewById(R.id.syncTextView);

        String hint = property.getLocalisedHint();

        if (!ChatTextFormatter.isBlank(hint)) {
            TextView sectionHintTextView = sectionRowFieldView.findViewById(R.id.sectionHintTextView);
            sectionHintTextView.setEnabled(false);
            sectionHintTextView.setText(property.getLocalisedHint());
            sectionHintTextView.setVisibility(View.VISIBLE);
        }

        ImageView refreshBtn = (ImageView) sectionRowFieldView.findViewById(R.id.iv_refresh_master_data);

        final HashMap<String, ModelSchemaProperty> subFields;
        final UUID masterId;
        final List<String> searchableKeys;
        final List<String> rowFieldsRequired;

        // Array sections describe their rows under items; object sections carry the same data
        // directly.
        if (currentType.equals("array")) {
            subFields = (HashMap<String, ModelSchemaProperty>) property.getItems().getProperties();
            masterId = property.getItems().getMasterId();
            searchableKeys = property.getItems().getSearchableKeys();
            rowFieldsRequired = property.getItems().getRequired();
        } else {
            subFields = (HashMap<String, ModelSchemaProperty>) property.getProperties();
            masterId = property.getMasterId();
            searchableKeys = property.getSearchableKeys();
            rowFieldsRequired = property.getRequired();
        }

        // In edit mode a master-backed section starts syncing at once, and tapping the label syncs
        // again.
        if (!readOnly) {
            if (masterId != null) {
                property.setMasterId(masterId);
                startSyncing(syncText, syncContainer, form, property, null);
                refreshBtn.setVisibility(View.GONE);

                syncText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startSyncing(syncText, syncContainer, form, property, null);
                    }
                });

            } else {
                syncContainer.setVisibility(View.GONE);
            }
        } else {
            refreshBtn.setVisibility(View.GONE);
            syncContainer.setVisibility(View.GONE);
        }

        // Each sub-field takes the section's searchable keys, and the section's required list is
        // appended to, or replaces, its own.
        if (subFields != null && !subFields.isEmpty()) {
            Set<String> fieldNames = subFields.keySet();

            for (String name : fieldNames) {
                subFields.get(name).setSearchableKeys(searchableKeys);

                if (subFields.get(name).getRequired() != null && subFields.get(name).getRequired().size() != 0) {
                    subFields.get(name).getRequired().addAll(rowFieldsRequired);
                } else {
                    subFields.get(name).setRequired(rowFieldsRequired);
                }
            }
        }

        if (currentType.equals("array")) {
            final List<String> xPos = property.getItems().getOrder();
            final HashMap<String, ModelSchemaProperty> yPos = (HashMap<String, ModelSchemaProperty>) property.getItems().getProperties();

            TextView addRowButton = (TextView) sectionRowFieldView.findViewById(R.id.iv_add_section_row);

            if (property.getDefaultValue() != null) {
                ArrayList<Object> arr = (ArrayList<Object>) property.getDefaultValue();

                // Each stored entry gets its own row, the last child of the container, built with
                // row index i and entry i as its answer.
                for (int i = 0; i < arr.size(); i++) {
                    if (!shouldReuseParent)
                        getLayoutInflater().inflate(R.layout.form_section_row, layout);

                    final View rowView = layout.getChildAt(layout.getChildCount() - 1);
                    final LinearLayout sectionRowContainer = (LinearLayout) rowView.findViewById(R.id.section_row);
                    Object answer = arr.get(i);

                    ImageView removeRowButton = (ImageView) layout.getChildAt(layout.getChildCount() - 1).findViewById(R.id.iv_remove_section_row);

                    // The first row cannot be removed.
                    if (!readOnly && i != 0) {
                        removeRowButton.setVisibility(View.VISIBLE);
                        removeRowButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Removal is followed 100 ms later by a synchronous master save
                                // that rereads every field.
                                layout.removeView(sectionRowContainer);
                                (new Handler()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        autoSave(true, true);
                                    }
                                }, 100);
                            }
                        });
                    } else {
                        removeRowButton.setVisibility(View.GONE);
                    }

                    addFormFields(sectionRowContainer, (ArrayList<String>) xPos, (ArrayList<String>) rowFieldsRequired, yPos, sectionKey,
                            i, i, answer, shouldReuseParent);
                }
            } else {
                if (!shouldReuseParent)
                    getLayoutInflater().inflate(R.layout.form_section_row, layout);

                addFormFields((LinearLayout) layout.getChildAt(layout.getChildCount() - 1).findViewById(R.id.section_row),
                        (ArrayList<String>) xPos, (ArrayList<String>) rowFieldsRequired, yPos, sectionKey, currentRow, 0, null, shouldReuseParent);
            }

            addRowButton.setVisibility(View.VISIBLE);

            addRowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding is refused while the last row is blank.
                    if (isLayoutValid(layout, layout.getChildCount() - 1)) {
                        ToastUtils.showLongToast(getString(R.string.blank_sections_are_not_allowed_before_adding_new_row));
                        return;
                    }

                    getLayoutInflater().inflate(R.layout.form_section_row, layout);

                    final View newRow = layout.getChildAt(layout.getChildCount() - 1);
                    final LinearLayout sectionRowContainer = (LinearLayout) newRow.findViewById(R.id.section_row);
                    // collectAnswers skips child 0 of the container, and the new row at child
                    // index k is built as row k-1: a row at child 3 becomes row 2.
                    int newIndex = (layout.getChildCount() - 1);

                    final ImageView removeRowButton = (ImageView) layout.getChildAt(newIndex).findViewById(R.id.iv_remove_section_row);
                    removeRowButton.setVisibility(View.VISIBLE);

                    // The shared properties lose their values so the new row starts empty.
                    Set<String> keys = yPos.keySet();

                    for (String key : keys) {
                        yPos.get(key).setDefaultValue(null);
                    }

                    // marks that a new section row has just been added
                    ActivitySubmitForm.sectionRowAdded = true;

                    addFormFields(sectionRowContainer, (ArrayList<String>) xPos, (ArrayList<String>) rowFieldsRequired, yPos, sectionKey,
                            currentRow, newIndex - 1, null, shouldReuseParent);

                    removeRowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            layout.removeView(sectionRowContainer);
                            layout.removeView(sectionRowContainer);
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoSave(true, true);
                                }
                            }, 100);
                        }
                    });

                    // A master save right after adding keeps the answer map in step with the rows
                    // on screen.
                    autoSave(true, false);
                }
            });

            if (readOnly)
                addRowButton.setVisibility(View.GONE);
            else
                addRowButton.setVisibility(View.VISIBLE);

        } else {
            final List<String> xPos = property.getOrder();
            final HashMap<String, ModelSchemaProperty> yPos = (HashMap<String, ModelSchemaProperty>) property.getProperties();

            // Object sections pass the stored map as the row's answer and -1 as the index, so
            // their keys carry no row number.
            if (property.getDefaultValue() != null) {
                Object defaultValue = property.getDefaultValue();

                if (defaultValue != null) {
                    if (!shouldReuseParent)
                        getLayoutInflater().inflate(R.layout.form_section_row, layout);

                    addFormFields((LinearLayout) layout.getChildAt(layout.getChildCount() - 1).findViewById(R.id.section_row),
                            (ArrayList<String>) xPos, (ArrayList<String>) rowFieldsRequired, yPos,
                            sectionKey, currentRow, -1, defaultValue, shouldReuseParent);
                }
            } else {
                if (!shouldReuseParent)
                    getLayoutInflater().inflate(R.layout.form_section_row, layout);

                addFormFields((LinearLayout) layout.getChildAt(layout.getChildCount() - 1).findViewById(R.id.section_row),
                        (ArrayList<String>) xPos, (ArrayList<String>) rowFieldsRequired, yPos, sectionKey, currentRow, -1, null, shouldReuseParent);
            }
        }
    }

    /**
     * Filters the member chooser as the user types: members whose names contain the query, case
     * ignored, replace the adapter's items, so "an" keeps every name with "an" in it. With no
     * match, the full list returns.
     */
    @Override
    public void onSpinnerValueSelected(String s, ArrayAdapter adapter) {
        ArrayList<ModelGroupMember> lst = (ArrayList<ModelGroupMember>) this.repositoryHolder.getModelGroupMemberRepository().getMembersByGroup(this.group.getGroupId());
        ArrayList<ModelGroupMember> nameStartsWithArr = new ArrayList<>();
        for (ModelGroupMember member : lst) {
            if (member.getUserName().toLowerCase().contains(s.toLowerCase())) {
                nameStartsWithArr.add(member);
            }
        }

        if (nameStartsWithArr.size() > 0) {
            adapter.clear();
            adapter.addAll(nameStartsWithArr);
            adapter.notifyDataSetChanged();
        } else {
            onSpinnerAdapterReady(adapter);
        }
    }

    /**
     * Saves after a field changes, but only once the fields are loaded, before closeForm and in
     * edit mode. doInBackground collects every field without validation into formAnswer's map. A
     * request made while the previous task still runs is dropped.
     */
    public void saveFormAsync(final ModelSchemaProperty previousModel, View fieldView) {
        if (this.isFinishing)
            return;

        if(!this.isLoaded)
            return;

        if (!this.readOnly) {
            if (this.loadTask == null || this.loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                this.loadTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        collectAnswers(true, fieldViews, visibleFieldCount(fieldViews.size()), formAnswer.getAnswer());

                        ApplicationFile.getInstance().postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (autoSaveEnabled) {

                                }
                            }
                        });

                        clearSaveState();

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                    }
                };

                loadTask.execute();
            }
        }
    }

    /**
     * Offers saving as a draft, which runs saveForm(true), or discarding, which deletes this
     * screen's chat record when one is set and closes.
     */
    public void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.please_select);
        builder.setMessage(R.string.do_you_want_to_discard_this_form_or_save_for_later);

        builder.setPositiveButton(R.string.save_as_draft, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveForm(Boolean.TRUE);
            }
        });

        builder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (chat != null) {
                    try {
                        repositoryHolder.getDatabaseHelper().getChatDao().delete(chat);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                closeForm();
            }
        });

        builder.show();
    }

    /**
     * Same guards as saveFormAsync. A master save collects synchronously on the caller's thread,
     * as after section rows change and before leaving; otherwise a SaveFormTask runs unless one is
     * still running, and showMsg is handed to it.
     */
    public void autoSave(boolean isMasterSave, boolean showMsg) {
        if (this.isFinishing)
            return;

        if(!this.isLoaded)
            return;

        if (!this.readOnly) {
            if (isMasterSave) {
                collectAnswers(true, fieldViews, visibleFieldCount(fieldViews.size()), formAnswer.getAnswer());
                clearSaveState();
            } else if (this.loadTask == null || this.loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                this.loadTask = new SaveFormTask(this, showMsg);
                loadTask.execute();
            }
        }
    }

    /**
     * Asks for confirmation; yes finishes the submission through saveFormAnswer, no only closes
     * the dialog.
     */
    public void showSubmitConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.are_you_sure_you_want_to_submit_this_form)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveFormAnswer();
                            }
                        })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The flag goes up before finish(), so saves requested later are ignored.
     */
    void closeForm() {
        this.isFinishing = true;
        finish();
    }

    /**
     * Fills a card's header: the label, hidden for label fields whose body already shows the text;
     * the mandatory marker for required fields; and the hint when one exists.
     */
    public void bindFieldLabels(View fieldView, String label, final String currentPattern, final ModelSchemaProperty model) {
        final TextView fieldNameTextView = (TextView) fieldView.findViewById(R.id.fieldNameTxt);
        if (label != null) {
            fieldNameTextView.setText(label);

            if (model.getDescription().equals("label")) {
                fieldNameTextView.setText(label);
                fieldNameTextView.setVisibility(View.GONE);
            }
        }

        TextView mandatoryTextView = fieldView.findViewById(R.id.mandatoryTextView);
        if (model.isRequiredField()) {
            mandatoryTextView.setVisibility(View.VISIBLE);
        } else {
            mandatoryTextView.setVisibility(View.GONE);
        }

        if (model.getLocalisedHint() != null && !model.getLocalisedHint().isEmpty()) {
            TextView hintTxtView = fieldView.findViewById(R.id.hintTextView);
            if (hintTxtView != null) {
                hintTxtView.setVisibility(View.VISIBLE);
                hintTxtView.setText(model.getLocalisedHint());
            }
        } else {
            TextView hintTxtView = fieldView.findViewById(R.id.hintTextView);
            if (hintTxtView != null) hintTxtView.setVisibility(View.GONE);
        }
    }

    /**
     * A tap outside the focused EditText's visible area clears its focus and hides the keyboard;
     * the touch is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Handles a pick in the group member chooser. The fragment closes, and the name and a map of
     * id, phone and name go into the chooser's text view, where collectAnswers reads the map. The
     * save runs 100 ms later.
     */
    @Override
    public void onSpinnerItemSelected(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment) {
        ListView listView = (ListView) parent;
        if (listView.getAdapter().getItem(position) instanceof ModelGroupMember) {
            selectionFragment.dismiss();
            ModelGroupMember selectedMember = (ModelGroupMember) listView.getAdapter().getItem(position);
            LinkedHashMap formatted = memberToMap(selectedMember);
            selectionFragment.titleTextView.setText(selectedMember.getUserName());
            selectionFragment.titleTextView.setTag(formatted);


            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveFormAsync(null, null);
                }
            }, 100);
        }
    }

    /**
     * Returns the enum value at index, or the last value when index is past the end: with three
     * values, index 5 gives the third. An empty list or a negative index throws.
     */
    String getEnumValueAt(final ModelSchemaProperty model, final String type, final int index) {
        if (index < model.getLocalisedEnumList().size()) {
            return model.getLocalisedEnumList().get(index);
        } else {
            return model.getLocalisedEnumList().get(model.getLocalisedEnumList().size() - 1);
        }
    }

    /**
     * Fills the chooser with every member of the group.
     */
    @Override
    public void onSpinnerAdapterReady(ArrayAdapter adapter) {
        ArrayList<ModelGroupMember> lst = (ArrayList<ModelGroupMember>) this.repositoryHolder.getModelGroupMemberRepository().getMembersByGroup(this.group.getGroupId());
        adapter.clear();
        adapter.addAll(lst);
        adapter.notifyDataSetChanged();
    }

  /**
   * Saves the current form answer, either as a draft or for submission.
   *
   * @param draftFlag {@code true} to save the answer as a draft
   */
  public void saveForm(Boolean draftFlag)
  {
    // Reset so only this pass can set it.
    anyFieldFilled = false;
    // Image paths first, since collectAnswers takes image answers from imagePaths by position.
    collectImagePaths(fieldViews, this, true);

    if (this.draftAnswer != null)
    {
      formAnswer.setLinkedChatIds(draftAnswer.getLinkedChatIds());
    }

    if (answerSummary != null)
    {
      formAnswer.setFormAnswerEdited(answerSummary.isAnswerEdited());
    }

    // visibleFieldCount leaves out the priority and status headers at the end of fieldViews.
    int numberOfFields = visibleFieldCount(fieldViews.size());

    // Cleared so the pass records the first field answered in it.
    formAnswer.setFirstField(null);

    // collect answers from values of the views and put in the formAnswer model
    if (!collectAnswers(draftFlag, fieldViews, numberOfFields, formAnswer.getAnswer()))
    {
      // The parameter doubles as the first argument of collectAnswers: a draft collects without
      // validation, while a submission stops here at the first invalid or missing value, which has
      // already been shown.
      return;
    }

    //Check if drop-down with priority values present
    if (form.getPriorities() != null)
    {
      //Check whether priority dropdown is selected or not
      if (formAnswer.getPriority() == null || formAnswer.getPriority().isEmpty())
      {
        // Whenever the form carries a priority list, saving needs a chosen priority; the status
        // check below works the same way.
        ToastUtils.showToastFromResource(R.string.set_priority_validation_message);
        return;
      }
    }

    //Check if drop-down with status values present
    if (form.getStatuses() != null)
    {
      //Check whether status dropdown is selected or not
      if (formAnswer.getStatus() == null || formAnswer.getStatus().isEmpty())
      {
        ToastUtils.showToastFromResource(R.string.set_status_validation_message);
        return;
      }
    }

    // A submission needs at least one answered field; a draft may be empty.
    if (draftFlag == false && !anyFieldFilled)
    {
      ToastUtils.showToastFromResource(R.string.please_fill_atleast_one_field);
      return;
    }


    if (answerSummary == null)
    {
      // A new answer takes its id from its hash; an edit keeps the summary's id.
      formAnswer.setAnswerId(UUID.fromString(formAnswer.getHash()));
    }
    else
    {
      formAnswer.setAnswerId(answerSummary.getAnswerId());
    }


    // Stored for drafts and submissions alike, before any dialog appears.
    repositoryHolder.getModelFormAnswerRepository().save(formAnswer);

    if (draftFlag)
    {
      try
      {
        // Drafts update the chat notification and close at once.
        NotificationHelper.handleGroupChatMessage(null, chat, false);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      closeForm();
    }
    else if (answerSummary != null && answerSummary.getAction() != null && answerSummary.getAction().getRemark())
    {
      // An action that asks for a remark collects it first; a blank remark is left off, then
      // saveFormAnswer finishes.
      InputDialogFragment.showFromApplication(new AssigneeSelectListener()
      {
        @Override public void onResult(String remark)
        {
          ActionValue actionValue = new ActionValue();
          actionValue.setValue(answerSummary.getAction().getValue());
          if (!ChatTextFormatter.isBlank(remark))
          {
            actionValue.setRemark(remark);
          }

          formAnswer.setAction(actionValue);
          saveFormAnswer();
        }
      }, answerSummary.getAction().getLocalisedActionText(), "Enter remarks");
    }
    else
    {

      // Other submissions wait for the confirmation dialog.
      showSubmitConfirmation();

    }

  }

  /**
   * Builds the map stored as a group member answer, with id, phone passed through stripNonNumeric,
   * and name; addGroupMemberField reads the name back from this shape.
   */
  public LinkedHashMap memberToMap(ModelGroupMember member)
  {
    LinkedHashMap item = new LinkedHashMap();
    item.put("id", member.getUserId().toString());
    item.put("phone", ChatTextFormatter.stripNonNumeric(member.getUserPhone()));
    item.put("name", member.getUserName());
    return item;
  }

  /**
   * Refreshes the media field that an answer event names. It walks the top-level cards, or a row's
   * children from index 2 as collectAnswers does, descends into section rows, and when a
   * multimedia field's composite key equals the event tag, sets its value from the event answer,
   * redraws it in place and stops.
   */
  public void fillAnswers(Object ui, int count, FormAnswerEvent answerEvent)
  {
    for (int i = 0; i < count; i++)
    {
      View tempView;
      if (ui instanceof ArrayList)
      {
        tempView = fieldViews.get(i);
      }
      else if (ui instanceof ViewGroup)
      {
        tempView = ((LinearLayout) ui).getChildAt(i + 2); // the first two children are skipped
      }
      else
      {
        tempView = null;
      }

      String jsonViewTag = "";
      if (tempView != null && tempView.getTag() != null)
      {
        jsonViewTag = tempView.getTag().toString();
      }

      if (!jsonViewTag.isEmpty())
      {
        ModelSchemaProperty prop = null;
        try
        {
          prop = objectMapper.readValue(jsonViewTag, ModelSchemaProperty.class);
        }
        catch (IOException e)
        {
          e.printStackTrace();
          continue;
        }
        String type = prop.getDescription();
        ModelFormAnswer answer = answerEvent.getAnswer();
        String key = answerEvent.getTag();

        if (type.equals("section"))
        {
          LinearLayout section_container = (LinearLayout) tempView.findViewById(R.id.section_container);
          LinearLayout innerFields;
          for (int k = 0; k < section_container.getChildCount(); k++)
          {
            innerFields = (LinearLayout) section_container.getChildAt(k);
            fillAnswers(innerFields, innerFields.getChildCount(), answerEvent);
          }
        }
        else if (type.equals("multimedia") && tempView != null)
        {
          try
          {
            ModelSchemaProperty property = objectMapper.readValue(tempView.getTag().toString(), ModelSchemaProperty.class);
            if (property.getFieldCompositeKey().equals(key))
            {
              Object answerObject = answer.getAnswerByKey(key);
              property.setDefaultValue(answerObject);
              if (prop.getMultimediaType().equals("AUDIO".toLowerCase()))
              {
                // Audio is redrawn from the event's payload rather than from the stored value.
                addAudioField((LinearLayout) tempView, property, (MediaAnswer) answerEvent.getPayload(), true);
              }
              else if (prop.getMultimediaType().equals("IMAGE".toLowerCase()))
              {
                addImageField((LinearLayout) tempView, null, property, true);
              }
              else if (prop.getMultimediaType().equals("VIDEO".toLowerCase()))
              {
                addVideoField((LinearLayout) tempView, null, property, true);
              }
              return;
            }
          }
          catch (IOException e)
          {
            LogUtils.reportException(e);
          }
        }
      }
    }
  }

  /**
   * Subtracts the status and priority headers that addPriorityAndStatus appends to fieldViews:
   * seven views with both lists gives 5.
   */
  public int visibleFieldCount(int count)
  {
    if (form.getStatuses() != null && form.getStatuses().size() > 0)
    {
      count--;

    }
    if (form.getPriorities() != null && form.getPriorities().size() > 0)
    {
      count--;
    }
    return count;
  }

  /**
   * Gathers the thumbnail tags of image cards in field order. With isExpectedFormType true every
   * non-empty tag is kept; otherwise camera-only fields are left out. The list is assigned to the
   * given activity only when it holds at least one path, so an earlier list stays when none is
   * found.
   */
  public void collectImagePaths(ArrayList<View> fieldViews, ActivitySubmitForm form, boolean isExpectedFormType)
  {
    ArrayList<String> imagePaths = new ArrayList<>();

    int visibleFieldCount = visibleFieldCount(fieldViews.size());

    for (int i = 0; i < visibleFieldCount; i++)
    {
      String imagePath = "";
      View tempView = fieldViews.get(i);
      if (tempView.getTag() != null)
      {
        String jsonViewTag = tempView.getTag().toString();

        ModelSchemaProperty prop = null;
        try
        {
          prop = objectMapper.readValue(jsonViewTag, ModelSchemaProperty.class);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        String type = prop.getDescription();
        switch (type)
        {
          case "image":
            ImageView thumbImage = tempView.findViewById(R.id.image_view_thumb_image);
            Object imagePathtag = thumbImage.getTag();
            imagePath = imagePathtag != null ? imagePathtag.toString() : "";

            if (!imagePath.equals(""))
            {
              if (isExpectedFormType)
              {
                imagePaths.add(imagePath);
              }
              else if (!prop.isCameraOnly())
              {
                imagePaths.add(imagePath);
              }
            }
        }
      }
    }

    if (imagePaths.size() > 0)
    {
      form.imagePaths = imagePaths;
    }

  }

  /**
   * Writes a property back into the form's raw schema map as a map. For "sec.name" it steps into
   * sec's entry, then its properties map, and puts name there; if any step is missing it returns
   * without writing. Keys without a dot go into the top-level properties.
   */
  public void putSchemaProperty(String compositeKey, ModelSchemaProperty property)
  {
    if (property.getFieldCompositeKey().contains("."))
    {
      String[] array = property.getFieldCompositeKey().split("\\.");
      String key = null;
      HashMap properties = null;
      for (int i = 0; i < array.length; i++)
      {
        key = array[i];
        if (properties == null)
        {
          properties = (HashMap) ((HashMap) form.getSchema().get("properties")).get(key);
        }
        else
        {
          properties = (HashMap) properties.get("properties");
        }
        if (properties == null)
        {
          return;
        }
      }
      if (key == null)
      {
        Log.d("", "");
      }
      ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
      HashMap hashMap = objectMapper.convertValue(property, HashMap.class);
      if (hashMap == null)
      {
        Log.d("", "");
      }
      properties.put(key, hashMap);
    }
    else
    {
      ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
      HashMap hashMap = objectMapper.convertValue(property, HashMap.class);
      ((HashMap) form.getSchema().get("properties")).put(property.getFieldCompositeKey(), hashMap);
    }
  }

  /**
   * Turns a location fix into the field's coordinates and address. It only acts while no address
   * is known; the address arrives later from the first result of the Google geocoding service, so
   * each fix before the reply sends its own request. The location is marked as known at once.
   */
  public void resolveAddress(final Location location)
  {

    if (TextUtils.isEmpty(address))
    {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
      String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true&key=" + getString(R.string.google_maps_key);
      ApiClient.getRetrofit().create(BlobStorageApi.class).getFromUrl(url).enqueue(new retrofit2.Callback<HashMap>()
      {
        @Override public void onResponse(retrofit2.Call<HashMap> call, retrofit2.Response<HashMap> response)
        {

          if (response.body() != null)
          {
            // Only the first result's formatted address is used; a reply without results leaves
            // the address empty, so the next fix asks again.
            ArrayList results = (ArrayList) response.body().get("results");
            if (results != null && results.size() > 0)
            {
              HashMap item = (HashMap) results.get(0);
              address = (String) item.get("formatted_address");
            }
          }

        }

        @Override public void onFailure(retrofit2.Call<HashMap> call, Throwable t)
        {

        }
      });
      draftFlag = true;
      // If a progress dialog is showing, it is dismissed and submit is clicked again, so
      // saveForm(false) runs once more with the new coordinates.
      if (PhoneHelper.progressDialog != null && PhoneHelper.progressDialog.isShowing())
      {
        PhoneHelper.dismissProgressDialog();
        submitButton.performClick();
      }
    }
  }


  /**
   * True when the location field is required.
   */
  public boolean isLocked()
  {
    return this.locationRequired;
  }

  /**
   * Routes every result this screen asks for. A declined location settings dialog enables the
   * my-location layer; any non-OK result ends here. Codes 20005 and 2 carry a picked video, 7468 a
   * document, and the rest go to EasyImage and then to the barcode scanner parser.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode == mediaRequestCode)
    {
      if (resultCode != RESULT_OK)
      {
        enableMyLocation();
      }
    }
    if (resultCode != RESULT_OK)
    {
      return;
    }

    if (requestCode == 20005 || requestCode == 2)
    {
      String displayName = MediaFileUtils.getPath(this, data.getData());
      // Videos from the Google Drive storage provider are refused.
      if (data.getData().getAuthority().equals("com.google.android.apps.docs.storage"))
      {
        ToastUtils.showLongToast("Video from drive is not supported.");
        return;
      }
      else if (ChatTextFormatter.isBlank(displayName))
      {
        ToastUtils.showLongToast(getString(R.string.only_video_content_is_allowed));
      }
      else
      {
        File file = new File(displayName);
        ModelSchemaProperty property;
        try
        {
          property = ApplicationFile.getInstance().getObjectMapper().readValue(currentFilePath, ModelSchemaProperty.class);
          // The limit comes from the target field's property; the message shows it in whole
          // megabytes by integer division, so 15,000,000 bytes reads as 14 MB.
          if (file.length() > property.getMaxSize().intValue())
          {
            ToastUtils.showLongToast("Video file size cannot be greater than " + property.getMaxSize().intValue() / (1024 * 1024) + " MB");
          }
          else
          {
            if (MediaFileUtils.isVideoFile(displayName))
            {
              onMediaCaptured(file, MultiMediaType.VIDEO.toString());
            }
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();

        }
      }
    }

    if (requestCode == 7468)
    {
      if (resultCode == RESULT_OK)
      {
        String displayName = DocumentPicker.getFilePath(data);
        File file = new File(displayName);
        onMediaCaptured(file, MultiMediaType.DOCUMENT.toString());
      }
      return;
    }

    // EasyImage handles image picks; it runs for every code that reaches this point.
    EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.ImageResultCallback()
    {

      @Override
      public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type)
      {

        if (imageFile == null)
        {
          PhoneHelper.logError(new Exception("Not able to pick image using Easy image library"));
          ToastUtils.showLongToast(getString(R.string.some_error_occurred_please_try_again));
        }
        else
        {
          onMediaCaptured(imageFile, MultiMediaType.IMAGE.toString());
        }

      }

      @Override
      public void onMultipleImagesPicked(ArrayList<String> imageFiles, int type)
      {
        // Nothing to do

      }

      @Override
      public void onImageError(Exception e, EasyImage.ImageSource source, int i)
      {

      }

      @Override
      public void onCanceled(EasyImage.ImageSource source, int type)
      {

      }
    });

    com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    // A null result means the code was not a scan; null contents mean the scan was cancelled.
    if (result != null)
    {
      if (result.getContents() == null)
      {
        Log.d("formAnswer", "Cancelled scan");
      }
      else
      {
        String value = result.getContents();
        EditText text = barCodeText;
        text.setText(value);
      }

    }
  }

  /**
   * A synchronous master save runs first so formAnswer holds what is on screen. Updatable forms
   * then close; new answers get the discard dialog; edits close, setting result 20003 with the
   * answer id when isPlaying is set.
   */
  @Override
  public void onBackPressed()
  {
    autoSave(true, false);
    if (form.isUpdatable())
    {
      closeForm();
    }
    else if (!isEditingExisting)
    {
      showDiscardDialog();
    }
    else
    {
      if (isPlaying)
      {
        Intent intent = new Intent();
        intent.putExtra("answerId", answerSummary.getAnswerId());
        setResult(20003, intent);
      }

      closeForm();
    }
  }

  /**
   * Restores saved state, reads the intent, sets up the toolbar and buttons and creates the answer
   * being edited; the field views are built later, in onResume.
   */
  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    extraData = new HashMap<>();
    LogUtils.logByPriority(Log.INFO, logTag, "on create called");


    if (savedInstanceState != null)
    {
      // Saved state carries the picker target, the summary, the scroll position and the collected
      // answer.
      String savedAnswerJson = savedInstanceState.getString("savedFormAnswer");
      if (savedInstanceState.getString("selectedMediaFieldKey") != null)
      {
        selectedMediaFieldKey = savedInstanceState.getString("selectedMediaFieldKey");
        currentFilePath = savedInstanceState.getString("selectedMediaFieldSchemaProperty");
      }
      if (savedInstanceState.getString("modelFormAnswerSummary") != null)
      {
        try
        {
          answerSummary = objectMapper.readValue(savedInstanceState.getString("modelFormAnswerSummary"), ModelFormAnswerSummary.class);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }

      savedScrollPosition = savedInstanceState.getInt("scrollPosition");

      if (savedAnswerJson != null)
      {
        try
        {
          savedAnswer = objectMapper.readValue(savedAnswerJson, ModelFormAnswer.class);
          // Parsed twice so savedAnswer and formAnswer are separate objects.
          formAnswer = objectMapper.readValue(savedAnswerJson, ModelFormAnswer.class);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    setContentView(R.layout.activity_submit_form);

    dbHelper = SPOrmliteHelper.getInstance();
    formLayout = this.findViewById(R.id.formLayout);


    Bundle bundle = getIntent().getExtras();
    scrollView = findViewById(R.id.scrollView);

    String answerId = null;

    try
    {
      // The intent carries the form id, the group as JSON, an optional summary, the view-only
      // flag, an optional answer id and an optional draft. A parse failure is logged and setup
      // continues.
      form = repositoryHolder.getModelFormRepository().findFormById(UUID.fromString(bundle.getString("form_id")));
      group = objectMapper.readValue(bundle.getString("bundleModelGroup"), ModelGroup.class);
      String modelFormAnswerSummary = bundle.getString("modelFormAnswerSummary");
      readOnly = bundle.getBoolean("BUNDLE_KEY_FORM_ANSWER_VIEW_ONLY", false);
      answerId = bundle.getString("answerId");

      if (modelFormAnswerSummary != null)
      {
        answerSummary = objectMapper.readValue(bundle.getString("modelFormAnswerSummary"), ModelFormAnswerSummary.class);
      }

      if (bundle.getString("modelFormAnswer") != null)
      {
        draftAnswer = objectMapper.readValue(bundle.getString("modelFormAnswer"), ModelFormAnswer.class);
      }

    }
    catch (IOException e)
    {
      LogUtils.logByPriority(Log.ERROR, logTag, "oncreate - error in processing bundle data");
      LogUtils.reportException(e);
    }

    // A summary marks an existing answer; an answerId extra overrides which stored answer is
    // loaded.
    if (answerSummary != null)
    {
      isEditingExisting = true;
      savedAnswer = repositoryHolder.getModelFormAnswerRepository().findById(answerSummary.getAnswerId());
    }
    if (answerId != null)
    {
      savedAnswer = repositoryHolder.getModelFormAnswerRepository().findById(UUID.fromString(answerId));
    }

    String title = form.getLocalisedName();

    // Set the toolbar
    Toolbar toolbar = findViewById(R.id.activitySubmitFormToolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(title);


    TextView warningTextView = findViewById(R.id.warningTextView);
    // The warning shows when the form disallows deleting and this screen can edit.
    if (form.getDisableDelete() && !readOnly)
    {
      warningTextView.setText(R.string.warning_text_msg);
      warningTextView.setVisibility(View.VISIBLE);
    }
    else
    {
      warningTextView.setVisibility(View.GONE);
    }
    fieldLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    fieldLayoutParams.setMargins(0, 0, 0, 0);

    schema = objectMapper.convertValue(form.getSchema(), ModelSchema.class);

    // Without a schema, a dialog closes the screen and setup stops here; onResume builds nothing
    // while schema is null.
    if (schema == null) // cannot get schema
    {
      ToastUtils.showConfirmDialog("Error", getString(R.string.form_not_found), new Runnable()
      {
        @Override public void run()
        {
          ActivitySubmitForm.this.closeForm();
        }
      });
      return;
    }

    properties = schema.getProperties();

    submitButton = (Button) findViewById(R.id.button_submit_form);

    if (savedAnswer != null && answerSummary != null && answerSummary.getAction() != null)
    {
      submitButton.setText(answerSummary.getAction().getLocalisedActionText());
    }

    draftButton = findViewById(R.id.button_draft_form);
    // The draft button hides for answers already edited and for updatable forms.
    if (answerSummary != null && answerSummary.isAnswerEdited())
    {
      draftButton.setVisibility(View.GONE);
    }
    else
    {
      draftButton.setVisibility(View.VISIBLE);
    }
    if (form.isUpdatable())
    {
      draftButton.setVisibility(View.GONE);
    }

    submitButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        saveForm(false);
      }
    });

    // Read-only hides both buttons, but an action on the summary brings submit back.
    if (readOnly)
    {
      submitButton.setVisibility(View.GONE);
      draftButton.setVisibility(View.GONE);
    }

    if (answerSummary != null && answerSummary.getAction() != null)
    {
      submitButton.setVisibility(View.VISIBLE);
    }

    draftButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        saveForm(true);
      }
    });
    // Marking As Update
    if (savedAnswer != null && form.isUpdatable() && this.isEditingExisting)
    {
      // For an updatable form being edited, the form is reloaded by the saved answer's form id,
      // and its update label closes the screen and marks the summary as edited.
      form = repositoryHolder.getModelFormRepository().findFormById(savedAnswer.getFormId());

      if (form != null && form.isUpdatable())
      {
        TextView tvFormUpdate = (TextView) toolbar.findViewById(R.id.activity_tv_form_update);
        tvFormUpdate.setVisibility(View.VISIBLE);
        tvFormUpdate.setOnClickListener(new View.OnClickListener()
        {
          @Override public void onClick(View v)
          {
            ActivitySubmitForm.this.closeForm();
            ActivitySubmitForm.this.answerSummary.setAnswerEdited(true);
          }
        });
      }
    }
    // In edit mode the update label is hidden again, so it only shows while viewing.
    if (readOnly == false && form.isUpdatable() && this.isEditingExisting)
    {
      TextView tvFormUpdate = (TextView) toolbar.findViewById(R.id.activity_tv_form_update);
      tvFormUpdate.setVisibility(View.GONE);
    }

    // A fresh answer with an empty ordered map is made for this form and group unless one was
    // restored.
    if (formAnswer == null)
    {
      LinkedHashMap<String, Object> map = new LinkedHashMap<>();
      formAnswer = new ModelFormAnswer(map, form.getFormId(), group.getGroupId());
    }

    if (savedAnswer != null)
    {
      // Notifications for this answer and for the draft are cleared once the screen opens.
      com.callevik.android.helpers.NotificationHelper.cancelNotificationByKey(savedAnswer.getAnswerId().toString());
    }

    if (readOnly == false && savedAnswer != null)
    {
      // In edit mode formAnswer takes the saved answer's map.
      formAnswer.setAnswer((LinkedHashMap) savedAnswer.getAnswer());
    }

    if (draftAnswer != null)
    {
      com.callevik.android.helpers.NotificationHelper.cancelNotificationByKey(draftAnswer.getAnswerId().toString());
    }
    ToastUtils toastUtils = new ToastUtils(this);
    toastUtils.adjustSoftInputResize();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Receives FormAnswerEvent on the main thread while the activity is started. It first updates
   * the chat summary's first-field media from the stored answer, then redraws the named media
   * field when the event concerns the answer on this screen.
   */
  public void onEventMainThread(FormAnswerEvent answerEvent)
  {

    ModelFormAnswer answer = null;
    if (savedAnswer != null)
    {
      answer = repositoryHolder.getModelFormAnswerRepository().findById(savedAnswer.getAnswerId());
      if (answer != null)
      {
        updateFirstFieldMedia(answerEvent, objectMapper, answer);
      }
    }
    // The repository copy of the saved answer is preferred when it exists.
    ModelFormAnswer modelFormAnswer = answer == null ? formAnswer : answer;
    if (answerEvent.getAnswer() != null && answerEvent.getAnswer().getAnswerId().equals(modelFormAnswer.getAnswerId()))
    {

      fillAnswers(fieldViews, fieldViews.size(), answerEvent);
    }
  }


  /**
   * The toolbar's up button behaves like back, without the updatable-form shortcut; every item is
   * reported as handled.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case android.R.id.home:
        autoSave(true, false);
        if (!isEditingExisting)
        {
          showDiscardDialog();
        }
        else
        {
          if (isPlaying)
          {
            Intent intent = new Intent();
            intent.putExtra("answerId", answerSummary.getAnswerId());
            setResult(20003, intent);
          }

          closeForm();
        }
        break;
      default:

        break;
    }
    return true;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  /**
   * Builds the form the first time it resumes with a schema, ordered by the schema's order list or
   * else by its property keys. isLoaded is set only after the build so listeners fired while
   * filling values save nothing, and addPriorityAndStatus then sets dirty. Editable forms refresh
   * master data bindings; a remembered scroll position is applied on every resume.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    // dirty keeps later resumes from building the fields again.
    if (!dirty && schema != null)
    {

      ArrayList<String> orderList;
      if (schema.getOrder() != null && schema.getOrder().size() > 0)
      {
        orderList = (ArrayList<String>) schema.getOrder();
      }
      else
      {
        // fall back to the property keys in their own order
        orderList = new ArrayList<>();
        orderList.addAll(schema.getProperties().keySet());
      }
      // add the fields from schema
      addFormFields(formLayout, orderList, (ArrayList<String>) schema.getRequired(), schema.getProperties(), null, 0, 0, null, false);

      if (readOnly == false && savedAnswer != null)
      {
        formAnswer.setAnswer((LinkedHashMap) savedAnswer.getAnswer());
      }

      // From here on, field listeners may save.
      this.isLoaded = true;

      addPriorityAndStatus(formLayout);
      if (readOnly == false)
      {
        refreshSections(true);
      }
    }
    if (savedScrollPosition != -1)
    {
      scrollView.setScrollY(savedScrollPosition);
    }
  }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * In edit mode, collects every field without validation and stores the answer, the picker
     * target, the summary and the scroll offset. onCreate parses savedFormAnswer with the object
     * mapper, so the answer's string form must be JSON.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!readOnly) {
            Log.d("run save", "saving bundle");
            int childCount = visibleFieldCount(fieldViews.size());
            collectAnswers(true, fieldViews, childCount, formAnswer.getAnswer());
            outState.putString("savedFormAnswer", formAnswer.toString());
            outState.putString("selectedMediaFieldKey", selectedMediaFieldKey);
            outState.putString("selectedMediaFieldSchemaProperty", currentFilePath);
            String answerSummary = null;
            if (this.answerSummary != null) {
                try {
                    answerSummary = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(this.answerSummary);
                    outState.putString("modelFormAnswerSummary", answerSummary);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
            }
            outState.putString("selectedMediaFieldSchemaProperty", currentFilePath);
            clearSaveState();

            // A scroll of 0 while a position is remembered keeps the remembered one: remembered
            // 800 and current 0 stores 800.
            if (scrollView.getScrollY() == 0 && savedScrollPosition != -1)
                outState.putInt("scrollPosition", savedScrollPosition);
            else
                outState.putInt("scrollPosition", scrollView.getScrollY());
        }
    }

    final void clearSaveState() {
    }

    /**
     * A method that validates/collects answers.
     */
    boolean collectAnswers(boolean clearQueued, Object rootParent, int childCount, Object savedAnswer) {
        // With clearQueued false the pass validates: the first error is shown, its card scrolled
        // to and false returned; media answers are marked queued and anyFieldFilled is set. With
        // true it collects without checks. rootParent is fieldViews or a section row, and
        // savedAnswer is the map filled, keyed by field name.
        int imageFileCount = 0;

        for (int layoutPosition = 0; layoutPosition < childCount; layoutPosition++) {
            View fieldView = null;
            if (rootParent instanceof ArrayList) {
                fieldView = fieldViews.get(layoutPosition);
            } else if (rootParent instanceof ViewGroup) {
                // Row children are read from index 2 on, so a row's first two children are
                // skipped.
                fieldView = ((LinearLayout) rootParent).getChildAt(layoutPosition + 2);
            }
            if (fieldView == null)
                continue;
            String tag = "";

            if (fieldView != null) {
                if (fieldView.getTag() != null)
                    tag = fieldView.getTag().toString();
            }
            if (tag.isEmpty())
                continue;

            ModelSchemaProperty schemaProperty = null;
            try {
                schemaProperty = objectMapper.readValue(tag, ModelSchemaProperty.class);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            // Hidden fields are skipped, except group member fields: self fields are hidden but
            // still answered.
            if (fieldView.getVisibility() == View.GONE && !schemaProperty.getDescription().equals("group_member"))
                continue;
            Object answer = null;
            String errorMessage = null;

            String fieldDesc = schemaProperty.getDescription();
            String localisedTitle = schemaProperty.getLocalisedTitle();
            String fieldName = schemaProperty.getFieldName();

            switch (fieldDesc) {
                case "textfield":
                case "email":
                    EditText editText = fieldView.findViewById(R.id.edit_text_edit_mode);
                    if (!isTextEmpty(editText)) {
                        String value = editText.getText().toString();
                        answer = value;

                        if (fieldDesc.equals("email")) {
                            if (!ChatTextFormatter.isValidEmail(value.toString()))
                                errorMessage = localisedTitle + " : Email Id is not valid";
                        }

                    }
                    break;
                case "date":
                    TextView textView = fieldView.findViewById(R.id.dateTimeTxt);

                    // A text containing "Select" is the prompt, so the date counts as unset.
                    if (!textView.getText().toString().contains("Select")) {
                        answer = textView.getText().toString();
                    }
                    break;
                case "number":
                    editText = fieldView.findViewById(R.id.edit_text_edit_mode);
                    if (!isTextEmpty(editText)) {
                        try {
                            // A number that does not parse becomes an "Invalid Value" error.
                            answer = Double.parseDouble(editText.getText().toString());
                            double d = (double) answer;
                            DecimalFormat format = new DecimalFormat("0.00");
                            format.format(d);
                            Float.parseFloat(answer.toString());
                        } catch (NumberFormatException e) {
                            errorMessage = localisedTitle + " : Invalid Value";
                        }
                    }
                    break;
                case "integer":
                    editText = fieldView.findViewById(R.id.edit_text_edit_mode);
                    if (!isTextEmpty(editText)) {
                        answer = Integer.parseInt(editText.getText().toString());
                    }
                    break;
                case "richtext":
                    RichEditor richTextFieldEditor = fieldView.findViewById(R.id.richTextFieldEditor);
                    answer = richTextFieldEditor.getHtml();
                    if (ChatTextFormatter.isBlank((String) answer))
                        answer = null;
                    break;
                case "string_list":
                    // Radio string lists store the checked button's text; with none checked the id
                    // is -1, which finds no view, so there is no answer. Token lists store every
                    // token for multi or array fields and otherwise the first.
                    if (schemaProperty.getLayout() != null && schemaProperty.getLayout().toUpperCase().equals(FieldLayoutType.RADIO.toString())) {
                        if (!readOnly) {
                            RadioGroup radioGroup = fieldView.findViewById(R.id.fieldRadioGroup);
                            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                            RadioButton checkedButton = fieldView.findViewById(checkedRadioButtonId);
                            if (checkedButton != null)
                                answer = checkedButton.getText();
                        }

                    } else {
                        TokenCompleteTextView autoText = fieldView.findViewById(R.id.tokenAutoCompleteMultiSelect);
                        if (ListHelper.isNotEmpty(autoText.getObjects())) {
                            if (schemaProperty.isMulti() || schemaProperty.getType().equals("array")) {
                                if (autoText.getObjects() != null && autoText.getObjects().size() > 0) {
                                    answer = (ArrayList<String>) autoText.getObjects();
                                }
                            } else {
                                answer = autoText.getObjects().get(0);
                            }
                        }
                    }
                    break;
                case "progress":
                    TextView progressTxt = fieldView.findViewById(R.id.progressTxt);
                    if (!isTextEmpty(progressTxt))
                        answer = Integer.parseInt(progressTxt.getText().toString());
                    break;
                case "location":
                    // In a validating pass a required location not yet known fails quietly, before
                    // the coordinates are read; draftFlag here is the field.
                    boolean showGpsButton = isLocked() && !draftFlag;

                    if (showGpsButton) {
                        LocationManager manager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
                        Boolean locationFound = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        ApplicationFile.getInstance().postToMainThread(() -> {

                            if (locationFound) {
                            } else {
                            }
                        });
                        if (!clearQueued)
                            return false;
                    }


                    // A location is stored only when one has been set. Both coordinates still at
                    // their starting -1 leave the answer null.
                    if (latitude == -1 && longitude == -1)
                        break;
                    Log.d("formAnswer", "location:" + latitude + "," + longitude + "," + address);
                    List<Double> lonLat = new ArrayList<>();
                    lonLat.add(longitude);
                    lonLat.add(latitude);
                    LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
                    hashMap.put("lonlat", lonLat);
                    hashMap.put("address", address);
                    answer = hashMap;
                    break;
                case "image":
                    ImageView imageView = fieldView.findViewById(R.id.image_view_thumb_image);

                    String imagePath = "";
                    if (imageView.getTag() != null)
                        imagePath = imageView.getTag().toString();

                    // Paths come from imagePaths by a running count, so the second image with a
                    // path gets imagePaths[1]. In a non-validating pass a camera-only image gets
                    // no value, which removes its key.
                    if (imagePath.equals("")) {
                        answer = null;
                    } else if (!clearQueued || schemaProperty.isCameraOnly()) {
                        if (!clearQueued) {
                            answer = imagePaths.get(imageFileCount);
                            imageFileCount++;
                        }
                    } else {
                        answer = imagePaths.get(imageFileCount);
                        imageFileCount++;
                    }
                    break;
                case "multimedia":
                    // Audio answers come from answerMap; image and video answers come from the
                    // thumbnail tag.
                    if (schemaProperty.getMultimediaType().equals(MultiMediaType.AUDIO.toString().toLowerCase())) {
                        answer = answerMap.get(schemaProperty.getFieldCompositeKey());
                    } else if (schemaProperty.getMultimediaType().equals(MultiMediaType.IMAGE.toString().toLowerCase()) || schemaProperty.getMultimediaType().equals(MultiMediaType.VIDEO.toString().toLowerCase())) {
                        answer = fieldView.findViewById(R.id.image_view_thumb_image).getTag();
                    } else if (schemaProperty.getMultimediaType().equals(MultiMediaType.DOCUMENT.toString().toLowerCase())) {

                    }
                    // A validating pass marks each media answer as queued.
                    if(!clearQueued && answer != null) {
                        counter++;
                        ((MediaAnswer)answer).setQueued(Boolean.TRUE);
                    }
                    break;
                case "qrcode":
                    EditText qrCodeEditTxt = fieldView.findViewById(R.id.editTextQRCode);
                    if (!isTextEmpty(qrCodeEditTxt))
                        answer = String.valueOf(qrCodeEditTxt.getText());
                    break;
                case "barcode":
                    EditText barcodeEditTxt = fieldView.findViewById(R.id.editTextBarCode);
                    if (!isTextEmpty(barcodeEditTxt))
                        answer = String.valueOf(barcodeEditTxt.getText());
                    break;
                case "section":
                    LinearLayout sectionView = fieldView.findViewById(R.id.section_container);

                    // For array sections the stored list is emptied and rebuilt from the rows,
                    // skipping child 0 of the container: an array section "items" with two rows
                    // becomes items: [{...}, {...}], while an object section reuses its one map. A
                    // failing row stops the whole pass.
                    Object sectionSavedAnswer = ((Map) savedAnswer).get(schemaProperty.getFieldName());
                    if (schemaProperty.getType().equals("array")) {
                        ArrayList sectionList = ((ArrayList) sectionSavedAnswer);
                        if (ListHelper.isNotEmpty(sectionList))
                            sectionList.clear();
                    }
                    for (int viewpos = 0; viewpos < sectionView.getChildCount(); viewpos++) {
                        if (viewpos == 0)
                            continue;
                        LinearLayout v = (LinearLayout) sectionView.getChildAt(viewpos);
                        Object parent = savedAnswer;
                        if (((Map) parent).get(schemaProperty.getFieldName()) == null) {
                            if (schemaProperty.getType().equals("array")) {
                                List sectionList = new ArrayList<>();
                                Map sectionMap = new LinkedHashMap();
                                sectionList.add(sectionMap);
                                ((Map) parent).put(schemaProperty.getFieldName(), sectionList);
                                parent = sectionMap;
                            } else {
                                Map sectionMap = new LinkedHashMap();
                                ((Map) parent).put(schemaProperty.getFieldName(), sectionMap);
                                parent = ((Map) parent).get(schemaProperty.getFieldName());
                            }
                        } else {
                            if (schemaProperty.getType().equals("array")) {
                                List sectionList = ((ArrayList) ((Map) parent).get(schemaProperty.getFieldName()));
                                Map sectionMap = new LinkedHashMap();
                                sectionList.add(sectionMap);
                                parent = sectionMap;
                            } else
                                parent = ((Map) parent).get(schemaProperty.getFieldName());
                        }

                        if (!collectAnswers(clearQueued, v, v.getChildCount(), parent))
                            return false;
                    }
                    break;
                case "network":
                    answer = TrackerService.getNetworkInfo();
                    break;
                case "phone":
                    PhoneEditText phoneEditText = fieldView.findViewById(R.id.phoneEditText);
                    String inputedNumber = phoneEditText.getRawInput();
                    // A number of invalid length is an error shown on the field through the main
                    // thread; a valid one stores the full number.
                    if(!inputedNumber.equals("") && !MediaFileUtils.isValidNumberLength(inputedNumber)) {
                        errorMessage = localisedTitle + ": Phone number entered " + inputedNumber + " is not valid";
                        String finalErrorMessage = errorMessage;
                        ApplicationFile.getInstance().postToMainThread(() -> {
                            phoneEditText.setError(finalErrorMessage);
                        });
                    }
                    else if (!phoneEditText.getPhoneNumber().isEmpty())
                        answer = phoneEditText.getPhoneNumber();
                    break;
                case "radio":
                    Spinner spinner = fieldView.findViewById(R.id.tabFormSpinner);

                    if (spinner.getSelectedItemPosition() > 0)
                        answer = getEnumValueAt(schemaProperty, schemaProperty.getFieldName(), spinner.getSelectedItemPosition());
                    break;
                case "debit":
                    // A bill is stored only for drafts with linked chats: the amount, the linked
                    // chat's sender as user, the currency symbol and the paid flag.
                    if(draftAnswer != null && ListHelper.isNotEmpty(draftAnswer.getLinkedChatIds())) {

                        ModelChat linkedChat = repositoryHolder.getModelChatRepository().findById(draftAnswer.getLinkedChatIds().get(0));
                        if (draftAnswer != null && linkedChat != null) {
                            EditText billAmtEditTxt = fieldView.findViewById(R.id.billAmtEditTxt);
                            CheckBox checkboxPaid = fieldView.findViewById(R.id.checkboxPaid);
                            LinkedHashMap<String, Object> billMap = new LinkedHashMap();
                            billMap.put("amount", Double.parseDouble(billAmtEditTxt.getText().toString()));
                            billMap.put("userId", linkedChat.getFromUserId().toString());
                            billMap.put("currency", ChatTextFormatter.getCurrencySymbol());
                            if (checkboxPaid.isChecked())
                                billMap.put("paid", Boolean.TRUE);
                            else
                                billMap.put("paid", Boolean.FALSE);

                            answer = billMap;
                        }
                    }
                    break;
                case "group_member":
                    // Self fields answer with the logged-in user and also record that member on
                    // formAnswer.
                    if (schemaProperty.isSelf() != null && schemaProperty.isSelf()) {
                        GroupMembersIdentifierPojo groupMemberPojoToGiveAnswerTo = new GroupMembersIdentifierPojo(userSession.getLoggedInUserUuid().toString(), userSession.getLoggedInUserName(), userSession.getLoggedInUserPhone());
                        answer = groupMemberPojoToGiveAnswerTo;
                        formAnswer.addAnswerAsGroupMemberIdentifier(schemaProperty.getFieldName(), groupMemberPojoToGiveAnswerTo);
                        break;
                    } else {
                        if (schemaProperty.getType().equals("array")) {
                            TokenCompleteTextView autoTextMultiple = fieldView.findViewById(R.id.tokenAutoCompleteMultiMemberIdentifier);
                            ArrayList<GroupMembersIdentifierPojo> groupMemberPojosToGiveAnswerTo = null;
                            if (ListHelper.isNotEmpty(autoTextMultiple.getObjects())) {
                                if (autoTextMultiple.getObjects() != null && autoTextMultiple.getObjects().size() > 0) {
                                    groupMemberPojosToGiveAnswerTo = (ArrayList<GroupMembersIdentifierPojo>) autoTextMultiple.getObjects();
                                    answer = groupMemberPojosToGiveAnswerTo;
                                }
                                formAnswer.addAnswerAsGroupMemberIdentifiers(schemaProperty.getFieldName(), groupMemberPojosToGiveAnswerTo);
                            }
                            break;
                        } else if (schemaProperty.getType().equals("object")) {
                            TokenCompleteTextView autoTextMultiple = fieldView.findViewById(R.id.tokenAutoCompleteMultiMemberIdentifier);
                            GroupMembersIdentifierPojo groupMemberPojoToGiveAnswerTo = null;
                            if (autoTextMultiple != null && ListHelper.isNotEmpty(autoTextMultiple.getObjects())) {
                                // An object field stores a member only when exactly one token is
                                // present.
                                if (autoTextMultiple.getObjects() != null && autoTextMultiple.getObjects().size() == 1) {
                                    groupMemberPojoToGiveAnswerTo = (GroupMembersIdentifierPojo) autoTextMultiple.getObjects().get(0);
                                    answer = groupMemberPojoToGiveAnswerTo;
                                }
                                formAnswer.addAnswerAsGroupMemberIdentifier(schemaProperty.getFieldName(), groupMemberPojoToGiveAnswerTo);
                                break;
                            } else {
                                TextView groupMemberTxt = fieldView.findViewById(R.id.groupMemberName);
                                LinkedHashMap<String, Object> groupMemberTag = (LinkedHashMap<String, Object>) groupMemberTxt.getTag();
                                answer = groupMemberTag;
                                formAnswer.addAnswer(schemaProperty.getFieldName(), groupMemberTag);
                                break;
                            }
                        } else {
                            TextView groupMemberTxt = fieldView.findViewById(R.id.groupMemberName);
                            LinkedHashMap<String, Object> groupMemberTag = (LinkedHashMap<String, Object>) groupMemberTxt.getTag();
                            answer = groupMemberTag;
                            formAnswer.addAnswer(schemaProperty.getFieldName(), groupMemberTag);
                        }
                    }
                    break;
                case "item_quantity":
                    LinearLayout itemQtyLL = fieldView.findViewById(R.id.linearLayoutSelectedOption);
                    LinkedHashMap<String, Object> quantities = null;
                    // Rows with an empty quantity are skipped: "3" for item k1 titled "Pen" gives
                    // {k1: {quantity: 3.0, title: Pen}}. With no rows there is no answer.
                    for (int qtyInc = 0; qtyInc < itemQtyLL.getChildCount(); qtyInc++) {
                        View v = itemQtyLL.getChildAt(qtyInc);
                        TextView itemTxt = v.findViewById(R.id.textViewItem);
                        EditText itemQtyEditTxt = v.findViewById(R.id.editTextQuantity);
                        if (quantities == null) {
                            quantities = new LinkedHashMap<>();
                        }
                        if (!itemQtyEditTxt.getText().toString().isEmpty()) {
                            Map<String, Object> hash = new HashMap<String, Object>();
                            hash.put("quantity", Double.parseDouble(itemQtyEditTxt.getText().toString()));
                            hash.put("title", itemTxt.getText().toString());
                            quantities.put((String) itemTxt.getTag(), hash);
                        }
                    }
                    answer = quantities;

            }
            /**
             * Validate Given Field by regex if that exists
             */
            if (!clearQueued) {

                // A pattern must match the whole text: with [0-9]{6}, "12345a" fails and shows the
                // property's message, or a default one.
                if (answer instanceof String) {
                    if (!ChatTextFormatter.isBlank((String) answer)
                            && schemaProperty.getPattern() != null && !schemaProperty.getPattern().isEmpty()
                            && !Pattern.matches(schemaProperty.getPattern(), answer.toString())) {
                        anyFieldFilled = false;
                        if (schemaProperty.getValidationMessage() != null && !schemaProperty.getValidationMessage().isEmpty())
                            errorMessage = schemaProperty.getValidationMessage();
                        else
                            errorMessage = localisedTitle + ": Field is invalid with given regex";
                    }
                }
                // An empty required field is an error, and it overrides an earlier error that left
                // no value, such as an invalid phone number.
                if (answer == null && schemaProperty.isRequiredField()) {
                    errorMessage = localisedTitle + ": Field is mandatory";
                }

                // The first error is toasted, its card scrolled into view, and the card's hint
                // turns red with the message.
                if (errorMessage != null) {
                    ToastUtils.showLongToast(errorMessage);
                    scrollToView(scrollView, fieldView);
                    View hintTextView = null;
                    if (fieldView.getId()==R.id.tab_form_base_layout) {
                        hintTextView = fieldView.findViewById(R.id.hintTextView);
                    }
                    if(hintTextView != null) {
                        ((TextView)hintTextView).setText(errorMessage);
                        hintTextView.setVisibility(View.VISIBLE);
                        ((TextView) hintTextView).setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.red));
                    }

                    return false;
                }
            }

            // Stored in both kinds of pass; only a validating pass counts a non-null answer toward
            // anyFieldFilled.
            putAnswer((Map) savedAnswer, schemaProperty, answer);
            if(!clearQueued && answer != null)
                anyFieldFilled = true;
        }
        return true;
    }

    /**
     * Writes one answer by field name. Null removes the key, so a cleared field leaves no entry.
     * The first non-null answer since firstField was reset records the field's type and composite
     * key on formAnswer. Section fields are skipped, since their rows write their own maps.
     */
    public void putAnswer(Map formAnswer, ModelSchemaProperty schemaProperty, Object answer) {
        if (schemaProperty.getDescription().equals("section"))
            return;

        if (answer != null) {
            formAnswer.put(schemaProperty.getFieldName(), answer);
            if (this.formAnswer.getFirstField() == null) {
                this.formAnswer.setFirstFieldType(schemaProperty.getDescription());
                this.formAnswer.setFirstField(schemaProperty.getFieldCompositeKey());
            }
        } else {
            formAnswer.remove(schemaProperty.getFieldName());
        }
    }

    /**
     * Registered only while started, so answer events reach onEventMainThread only while the
     * screen is visible; onStop unregisters.
     */
    @Override
    protected void onStart() {

        super.onStart();
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * A resolvable failure starts the system dialog under mediaRequestCode, whose outcome reaches
     * onActivityResult; other statuses are ignored.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
        // Status code 6: location settings are not satisfied, but this can be fixed
        // by showing the user a dialog.
        if (status.getStatusCode() == com.google.android.gms.location.LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                // Show the dialog.
                status.startResolutionForResult(ActivitySubmitForm.this, mediaRequestCode);
            } catch (IntentSender.SendIntentException e) {
                // Ignore the error.
            }
        }
    }

    /**
     * Opens the member chooser from the button beside a member token field. Object fields get a
     * single-choice dialog; array fields get a multi-choice dialog seeded with a copy of the
     * current tokens. Both replace the tokens with the choice and save 100 ms later.
     */
    static class AssigneeClickListener implements View.OnClickListener {
        final ActivitySubmitForm form;
        final ArrayList members;
        final ModelSchemaProperty property;
        final TokenAutoCompleteMultiMemberIdentifierTextView memberView;
        final LinearLayout layout;

        AssigneeClickListener(ActivitySubmitForm activitySubmitForm,
                                                 ArrayList members,
                                                 ModelSchemaProperty schemaProperty,
                                                 TokenAutoCompleteMultiMemberIdentifierTextView memberView,
                                                 LinearLayout layout) {
            this.form = activitySubmitForm;
            this.members = members;
            this.property = schemaProperty;
            this.memberView = memberView;
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            // An empty candidate list opens nothing.
            if (this.members.size() == 0) {
                return;
            }

            // Nothing to choose when the only member is the current user
            if (this.members.size() == 1 && (((GroupMembersIdentifierPojo) this.members.get(0)).getId().equals(this.form.userSession.getLoggedInUserUuid()))) {
                return;
            }

            if (this.property.getType().equals("object")) {
                SelectionFragment.showSimpleDialogWithOptions(members, "Select group member", "Select group member", true,
                        new AssigneeClickListener.MemberSelectListener(this), true);
            } else {
                // clone makes a shallow copy, so changes inside the dialog do not touch the view's
                // own token list; the listener replaces the tokens afterwards.
                SelectionFragment.showMultiSelectDialog(this.members,
                        (ArrayList<Object>) ((ArrayList) this.memberView.getObjects()).clone(),
                        "Select users to filter",
                        "", true, new AssigneeClickListener.MembersSelectionListener(this), "Only admins can change assignees");
            }

        }

        /**
         * Replaces all tokens with the picked member; position indexes the candidate list.
         */
        static class MemberSelectListener implements ItemSelectListener {
            final AssigneeClickListener assigneeListener;

            MemberSelectListener(AssigneeClickListener assigneeListener) {
                this.assigneeListener = assigneeListener;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment selectionFragment, Object object) {
                this.assigneeListener.memberView.clear();
                this.assigneeListener.memberView.getObjects().clear();
                GroupMembersIdentifierPojo selectedMember = (GroupMembersIdentifierPojo) this.assigneeListener.members.get(position);
                if (!this.assigneeListener.memberView.getObjects().contains(selectedMember)) {
                    this.assigneeListener.memberView.addObject(selectedMember);
                }

                // The save runs 100 ms later through RefreshRunnable.
                new Handler().postDelayed(new AssigneeClickListener.MemberSelectListener.RefreshRunnable(this), 100);
            }

            static class RefreshRunnable implements Runnable {
                final AssigneeClickListener.MemberSelectListener selectListener;

                RefreshRunnable(AssigneeClickListener.MemberSelectListener selectListener) {
                    this.selectListener = selectListener;
                }

                @Override
                public void run() {
                    AssigneeClickListener assigneeClickListener = this.selectListener.assigneeListener;
                    assigneeClickListener.form.saveFormAsync(assigneeClickListener.property, assigneeClickListener.layout);
                }
            }
        }

        /**
         * Replaces the tokens with the chosen members, skipping any already present.
         */
        static class MembersSelectionListener implements FieldSelectionListener {
            final AssigneeClickListener assigneeListener;

            MembersSelectionListener(AssigneeClickListener assigneeListener) {
                this.assigneeListener = assigneeListener;
            }


            @Override
            public void onItemsLoaded(ArrayList itemKeys) {
                this.assigneeListener.memberView.clear();
                this.assigneeListener.memberView.getObjects().clear();
                for (GroupMembersIdentifierPojo selectedKey : (ArrayList<GroupMembersIdentifierPojo>) itemKeys) {
                    if (!this.assigneeListener.memberView.getObjects().contains(selectedKey)) {
                        this.assigneeListener.memberView.addObject(selectedKey);
                    }
                }

                new Handler().postDelayed(new AssigneeClickListener.MembersSelectionListener.DelayedRefreshRunnable(this), 100);
            }

            static class DelayedRefreshRunnable implements Runnable {
                final AssigneeClickListener.MembersSelectionListener selectionListener;

                DelayedRefreshRunnable(AssigneeClickListener.MembersSelectionListener selectionListener) {
                    this.selectionListener = selectionListener;
                }

                @Override
                public void run() {
                    AssigneeClickListener assigneeClickListener = this.selectionListener.assigneeListener;
                    assigneeClickListener.form.saveFormAsync(assigneeClickListener.property, assigneeClickListener.layout);
                }
            }
        }
    }

    /**
     * Touch version of AssigneeClickListener, set on the token field itself. Only the release
     * opens a dialog, while other touch actions are consumed; returning false after the release
     * lets the field handle it as well.
     */
    static class AssigneeTouchListener implements View.OnTouchListener {
        final ActivitySubmitForm form;
        final ArrayList members;
        final ModelSchemaProperty property;
        final TokenAutoCompleteMultiMemberIdentifierTextView memberView;
        final LinearLayout layout;

        AssigneeTouchListener(ActivitySubmitForm activitySubmitForm,
                                                 ArrayList members,
                                                 ModelSchemaProperty schemaProperty,
                                                 TokenAutoCompleteMultiMemberIdentifierTextView memberView,
                                                 LinearLayout layout) {
            this.form = activitySubmitForm;
            this.members = members;
            this.property = schemaProperty;
            this.memberView = memberView;
            this.layout = layout;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP)
                return true;

            if (this.members.size() == 0) {
                return false;
            }

            // Nothing to choose when the only member is the current user
            if (this.members.size() == 1 && (((GroupMembersIdentifierPojo) this.members.get(0)).getId().equals(this.form.userSession.getLoggedInUserUuid()))) {
                return false;
            }

            if (this.property.getType().equals("object")) {
                SelectionFragment.showSimpleDialogWithOptions(members, "Select group member", "Select group member", true,
                        new AssigneeTouchListener.MemberPickListener(this), true);
            } else {
                SelectionFragment.showMultiSelectDialog(this.members,
                        (ArrayList<Object>) ((ArrayList) this.memberView.getObjects()).clone(),
                        "Select users to filter",
                        "", true, new AssigneeTouchListener.MembersFilterListener(this), "Only admins can change assignees");
            }
            return false;
        }

        static class MemberPickListener implements ItemSelectListener {
            final AssigneeTouchListener assigneeTouchListener;

            MemberPickListener(AssigneeTouchListener assigneeTouchListener) {
                this.assigneeTouchListener = assigneeTouchListener;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment selectionFragment, Object object) {
                this.assigneeTouchListener.memberView.clear();
                this.assigneeTouchListener.memberView.getObjects().clear();
                GroupMembersIdentifierPojo selectedMember = (GroupMembersIdentifierPojo) this.assigneeTouchListener.members.get(position);
                if (!this.assigneeTouchListener.memberView.getObjects().contains(selectedMember)) {
                    this.assigneeTouchListener.memberView.addObject(selectedMember);
                }

                new Handler().postDelayed(new AssigneeTouchListener.MemberPickListener.RefreshRunnable(this), 100);
            }

            static class RefreshRunnable implements Runnable {
                final AssigneeTouchListener.MemberPickListener pickListener;

                RefreshRunnable(AssigneeTouchListener.MemberPickListener memberPickListener) {
                    this.pickListener = memberPickListener;
                }

                @Override
                public void run() {
                    AssigneeTouchListener assigneeTouchListener = this.pickListener.assigneeTouchListener;
                    assigneeTouchListener.form.saveFormAsync(assigneeTouchListener.property, assigneeTouchListener.layout);
                }
            }
        }

        static class MembersFilterListener implements FieldSelectionListener {
            final AssigneeTouchListener assigneeTouchListener;

            MembersFilterListener(AssigneeTouchListener assigneeTouchListener) {
                this.assigneeTouchListener = assigneeTouchListener;
            }


            @Override
            public void onItemsLoaded(ArrayList itemKeys) {
                this.assigneeTouchListener.memberView.clear();
                this.assigneeTouchListener.memberView.getObjects().clear();
                for (GroupMembersIdentifierPojo selectedKey : (ArrayList<GroupMembersIdentifierPojo>) itemKeys) {
                    if (!this.assigneeTouchListener.memberView.getObjects().contains(selectedKey)) {
                        this.assigneeTouchListener.memberView.addObject(selectedKey);
                    }
                }

                new Handler().postDelayed(new AssigneeTouchListener.MembersFilterListener.DelayedRefreshRunnable(this), 100);
            }

            static class DelayedRefreshRunnable implements Runnable {
                final AssigneeTouchListener.MembersFilterListener filterListener;

                DelayedRefreshRunnable(AssigneeTouchListener.MembersFilterListener filterListener) {
                    this.filterListener = filterListener;
                }

                @Override
                public void run() {
                    AssigneeTouchListener assigneeTouchListener = this.filterListener.assigneeTouchListener;
                    assigneeTouchListener.form.saveFormAsync(assigneeTouchListener.property, assigneeTouchListener.layout);
                }
            }
        }
    }

    /**
     * Opens a video source for a field after recording it as the picker target: its key, its
     * property JSON and the container tag onMediaCaptured looks for. With the file picker disabled
     * the camera opens at once with the field's size limit; otherwise a dialog offers camera or
     * gallery.
     */
    static class ImagePickerClickListener implements View.OnClickListener {
        final ActivitySubmitForm form;
        final ModelSchemaProperty property;
        final LinearLayout layout;

        ImagePickerClickListener(ActivitySubmitForm form, ModelSchemaProperty property, LinearLayout layout) {
            this.form = form;
            this.property = property;
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            this.form.selectedMediaFieldKey = this.property.getFieldCompositeKey();
            try {
                this.form.currentFilePath = this.form.objectMapper.writeValueAsString(this.property);
                this.layout.setTag(this.form.currentFilePath);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            if (this.property.isDisableFilepicker()) {
                MediaOpener.openCamera(this.form, 1, 0, this.property.getMaxSize().intValue());
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.form);
            builder.setMessage(R.string.select_video_from).setPositiveButton(R.string.camera, new ImagePickerClickListener.CameraClickListener(this))

                    .setNegativeButton(R.string.gallery, new ImagePickerClickListener.GalleryClickListener(this));
            builder.create().show();
        }

        static class CameraClickListener implements DialogInterface.OnClickListener {
            final ImagePickerClickListener imagePickerListener;

            CameraClickListener(ImagePickerClickListener imagePickerListener) {
                this.imagePickerListener = imagePickerListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ImagePickerClickListener imagePickerClickListener = this.imagePickerListener;
                MediaOpener.openCamera(imagePickerClickListener.form, 1, 0, imagePickerClickListener.property.getMaxSize().intValue());
            }
        }

        static class GalleryClickListener implements DialogInterface.OnClickListener {
            final ImagePickerClickListener imagePickerListener;

            GalleryClickListener(ImagePickerClickListener imagePickerListener) {
                this.imagePickerListener = imagePickerListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Gallery picks use request code 7466.
                EasyImage.pickVideo(this.imagePickerListener.form, 7466);
            }
        }
    }

    /**
     * Opens a multi-choice dialog on release, seeded with a copy of the current tokens. The chosen
     * items replace the tokens and the save is posted to the main thread. Other touch actions pass
     * on to the view.
     */
    static class ItemSelectTouchListener implements View.OnTouchListener {
        final ArrayList items;
        final TokenAutoCompleteMultiSelect select;
        final ActivitySubmitForm form;
        final ModelSchemaProperty property;

        ItemSelectTouchListener(ActivitySubmitForm activitySubmitForm, ArrayList items, TokenAutoCompleteMultiSelect select, ModelSchemaProperty property) {
            this.form = activitySubmitForm;
            this.items = items;
            this.select = select;
            this.property = property;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                return false;

            SelectionFragment.showSelectionDialog(this.items,
                    (ArrayList<Object>) ((ArrayList) this.select.getObjects()).clone(),
                    "Select Items",
                    "",
                    true,
                    new ItemSelectTouchListener.ItemSelectListener(this));
            return true;
        }

        static class ItemSelectListener implements FieldSelectionListener {
            final ItemSelectTouchListener selectTouchListener;

            ItemSelectListener(ItemSelectTouchListener selectTouchListener) {
                this.selectTouchListener = selectTouchListener;
            }


            @Override
            public void onItemsLoaded(ArrayList itemKeys) {
                this.selectTouchListener.select.clear();

                for (String s : (ArrayList<String>) itemKeys) {
                    this.selectTouchListener.select.addObject(s);
                }


                ApplicationFile.getInstance().postToMainThread(new ItemSelectTouchListener.ItemSelectListener.RefreshRunnable(this));
            }

            static class RefreshRunnable implements Runnable {
                final ItemSelectTouchListener.ItemSelectListener itemSelectListener;

                RefreshRunnable(ItemSelectTouchListener.ItemSelectListener itemSelectListener) {
                    this.itemSelectListener = itemSelectListener;
                }

                @Override
                public void run() {
                    ItemSelectTouchListener itemSelectTouchListener = this.itemSelectListener.selectTouchListener;
                    itemSelectTouchListener.form.saveFormAsync(itemSelectTouchListener.property, null);
                }
            }
        }
    }

    /**
     * Single-choice version: on release a dialog opens, and the picked item replaces the token
     * before the save is posted.
     */
    static class ObjectSelectTouchListener implements View.OnTouchListener {
        final ArrayList items;
        final TokenAutoCompleteMultiSelect select;
        final ActivitySubmitForm form;
        final ModelSchemaProperty property;

        ObjectSelectTouchListener(ActivitySubmitForm activitySubmitForm, ArrayList items, TokenAutoCompleteMultiSelect select, ModelSchemaProperty property) {
            this.form = activitySubmitForm;
            this.items = items;
            this.select = select;
            this.property = property;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                return false;

            SelectionFragment.showSimpleDialogWithOptions(this.items, "Select Item", "",
                    true,
                    new ObjectSelectTouchListener.ObjectSelectListener(this), true);
            return true;
        }

        static class ObjectSelectListener implements ItemSelectListener {
            final ObjectSelectTouchListener touchListener;

            ObjectSelectListener(ObjectSelectTouchListener touchListener) {
                this.touchListener = touchListener;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment selectionFragment, Object object) {
                // position counts within the adapter's visible items, so the item is taken from
                // that same list.
                FilterableListAdapter adapter = (FilterableListAdapter) selectionFragment.getAdapter();
                ArrayList<Object> items = adapter.getVisibleItems();

                this.touchListener.select.clear();
                this.touchListener.select.addObject(items.get(position).toString());

                ApplicationFile.getInstance().postToMainThread(new ObjectSelectTouchListener.ObjectSelectListener.RefreshRunnable(this));
            }

            static class RefreshRunnable implements Runnable {
                final ObjectSelectTouchListener.ObjectSelectListener objectSelectListener;

                RefreshRunnable(ObjectSelectTouchListener.ObjectSelectListener objectSelectListener) {
                    this.objectSelectListener = objectSelectListener;
                }

                @Override
                public void run() {
                    ObjectSelectTouchListener objectSelectTouchListener = this.objectSelectListener.touchListener;
                    objectSelectTouchListener.form.saveFormAsync(objectSelectTouchListener.property, null);
                }
            }
        }
    }

    /**
     * An asynchronous task that has the form answers collected on the main thread.
     */

    static class SaveFormTask extends AsyncTask<Void, Void, Void> {

        /**
         * The activity whose fields and answer holder are read on its main thread.
         */
        final ActivitySubmitForm activity;
        /**
         * Carries the showMsg value that autoSave passed.
         */
        final boolean draftFlag;

        SaveFormTask(final ActivitySubmitForm activity, final boolean draftFlag) {
            this.activity = activity;
            this.draftFlag = draftFlag;
        }

        /*
         * Runs on a background thread. Has every input view's current
         * value collected on the main thread.
         */
        @Override
        protected Void doInBackground(final Void... unused) {

            final ArrayList<View> fieldViews = activity.fieldViews;
            // Fills the form answer from every input view, passing how many of them are visible.
            // Views and the answer map belong to the main thread, so this runs there, never while a
            // master save writes them.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.collectAnswers(true, fieldViews, activity.visibleFieldCount(fieldViews.size()),
                            activity.formAnswer.getAnswer());
                }
            });

            ApplicationFile.getInstance().postToMainThread(new VisibilityRunnable(this));

            activity.clearSaveState();

            // runOnUiThread called from this background thread only posts the work, so the task
            // can finish before the collection has run.
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
        }

        static class VisibilityRunnable implements Runnable {
            final SaveFormTask saveFormTask;

            VisibilityRunnable(SaveFormTask saveFormTask) {
                this.saveFormTask = saveFormTask;
            }

            @Override
            public void run() {
                ActivitySubmitForm activitySubmitForm = this.saveFormTask.activity;
                if (activitySubmitForm.autoSaveEnabled) {
                    // Only reads the draft flag; no further action is taken
                    boolean isDraft = this.saveFormTask.draftFlag;
                }
            }
        }
    } /* end of class SaveFormTask */

    /**
     * Handles one page of a master data sync. Failure and error turn the label red with a retry
     * hint and fall back to stored master data; success processes the page on the thread pool.
     */
    static class SyncResultCallback implements ApiCallback {
        final ActivitySubmitForm form;
        final ArrayList items;
        final TextView label;
        final ModelSchemaProperty property;
        final LinearLayout layout;
        final ModelForm modelForm;

        SyncResultCallback(ActivitySubmitForm activitySubmitForm, ArrayList arrayList, TextView textView, ModelSchemaProperty modelSchemaProperty, LinearLayout linearLayout, ModelForm modelForm) {
            this.form = activitySubmitForm;
            this.items = arrayList;
            this.label = textView;
            this.property = modelSchemaProperty;
            this.layout = linearLayout;
            this.modelForm = modelForm;
        }

        @Override
        public void onFailure(Throwable t) {
            this.label.setText(R.string.no_network_tap_to_sync);
            this.layout.setBackgroundColor(ContextCompat.getColor(this.form, R.color.red));
            this.form.loadMasterData(this.property);
            this.form.refreshSections(true);
        }

        @Override
        public void onError(SPResult error) {
            this.label.setText(R.string.sync_failed_tap_to_retry);
            this.layout.setBackgroundColor(ContextCompat.getColor(this.form, R.color.red));
            this.form.loadMasterData(this.property);
            this.form.refreshSections(true);
        }

        @Override
        public void onSuccess(SPResult result) {
            // The page is processed off the main thread on AsyncTask's shared pool.
            new SyncResultCallback.MasterDataSyncTask(this, result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        static class MasterDataSyncTask extends AsyncTask<Void, Void, Void> {
            final SyncResultCallback callback;
            final SPResult result;

            MasterDataSyncTask(SyncResultCallback callback, SPResult result) {
                this.callback = callback;
                this.result = result;
            }

            /**
             * Converts the page to MasterDataPojo objects and shows the running total: a first
             * page of 1000 rows shows 1000, and a second page of 250 then shows 1250. Earlier rows
             * are appended, the lookups rebuilt and the bindings refreshed.
             */
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<MasterDataPojo> list = (ArrayList) this.result.getResponse();
                ObjectMapper objectMapper = this.callback.form.objectMapper;
                JavaType collectionType = objectMapper.getTypeFactory().constructCollectionType(List.class, MasterDataPojo.class);
                list = objectMapper.convertValue(list, collectionType);
                int totalcount = ListHelper.isNotEmpty(callback.items) ? list.size() + callback.items.size() : list.size();
                ApplicationFile.getInstance().postToMainThread(new SyncResultCallback.MasterDataSyncTask.ProgressUpdateRunnable(this, totalcount));
                if (ListHelper.isNotEmpty(callback.items)) {
                    list.addAll(callback.items);
                }
                callback.form.onMasterDataLoaded(list, callback.property);
                ApplicationFile.getInstance().postToMainThread(new SyncResultCallback.MasterDataSyncTask.ResetSyncStateRunnable(this));
                // A full page of 1000 entries means more data may follow, so keep syncing
                if (((ArrayList<MasterDataPojo>) this.result.getResponse()).size() == 1000) {
                    // The next page carries all rows fetched so far.
                    callback.form.startSyncing(callback.label, callback.layout, callback.modelForm, callback.property, list);
                } else {
                    // A short page ends the sync: the property gets its sync time and no default,
                    // the label reads complete, and the property is written into the form's schema
                    // before the form is saved.
                    callback.property.setLastMasterDataSyncTimeStamp(System.currentTimeMillis());
                    callback.property.setDefaultValue(null);
                    ApplicationFile.getInstance().postToMainThread(new SyncResultCallback.MasterDataSyncTask.SyncCompleteRunnable(this));
                    callback.form.putSchemaProperty(callback.property.getFieldCompositeKey(), callback.property);
                    try {
                        callback.form.repositoryHolder.getDatabaseHelper().getFormDao().createOrUpdate(callback.modelForm);
                    } catch (SQLException e) {
                        PhoneHelper.logError(e);
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

            /**
             * Runs updateFetchLabel on the main thread with the total it was given.
             */
            static class ProgressUpdateRunnable implements Runnable {
                final SyncResultCallback.MasterDataSyncTask task;
                final int totalCount;

                ProgressUpdateRunnable(SyncResultCallback.MasterDataSyncTask task, int i) {
                    this.task = task;
                    this.totalCount = i;
                }

                @Override
                public void run() {
                    SyncResultCallback activitySubmitForm$SyncResultCallback = this.task.callback;
                    activitySubmitForm$SyncResultCallback.form.updateFetchLabel(this.totalCount, activitySubmitForm$SyncResultCallback.label);
                }
            }

            /**
             * Refreshes the section bindings on the main thread once the lookups are rebuilt.
             */
            static class ResetSyncStateRunnable implements Runnable {
                final SyncResultCallback.MasterDataSyncTask task;

                ResetSyncStateRunnable(SyncResultCallback.MasterDataSyncTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    ActivitySubmitForm activitySubmitForm = this.task.callback.form;
                    activitySubmitForm.refreshSections(true);
                }
            }

            /**
             * Shows the completed state in the accent colour.
             */
            static class SyncCompleteRunnable implements Runnable {
                final SyncResultCallback.MasterDataSyncTask task;

                SyncCompleteRunnable(SyncResultCallback.MasterDataSyncTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    SyncResultCallback activitySubmitForm$SyncResultCallback = this.task.callback;
                    activitySubmitForm$SyncResultCallback.label.setText(R.string.sync_complete);
                    activitySubmitForm$SyncResultCallback.layout.setBackgroundColor(ContextCompat.getColor(activitySubmitForm$SyncResultCallback.form, R.color.colorAccent));
                }
            }
        }
    }
}
