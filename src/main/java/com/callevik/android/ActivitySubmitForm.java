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

import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.g_2;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.e_2;
import com.google.android.gms.maps.model.LatLng;
import com.png.android.R;
import com.callevik.android.Fragments.DatePickerFragment;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.adapters.ItemQuantityAdapter;
import com.callevik.android.callbacks.SelectionCallback;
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

public class ActivitySubmitForm extends BaseActivity implements e_2, d_2.b, d_2.c, k_2<g_2> {
    private static int savedScrollPosition = -1;
    private static String logTag = "ActivitySubmitForm";
    private static int counter;
    public static boolean anyFieldFilled;
    public boolean readOnly;
    public boolean locationRequired;
    public ModelForm form;
    public ModelChat chat;
    public ModelGroup group;
    public ModelFormAnswerSummary answerSummary;
    public ModelFormAnswer formAnswer;
    public ModelFormAnswer savedAnswer;
    public ModelFormAnswer draftAnswer;
    public c map;
    public Button submitButton;
    public ImageButton draftButton;
    public ProgressBar progressBar;
    public Boolean draftFlag = false;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ScrollView scrollView;
    protected d_2 googleApiClient;
    protected LocationRequest locationRequest;
    Boolean fetchLocation = false;
    ArrayList<View> fieldViews = new ArrayList<>();
    SelectionFragment fragment;
    Map<String, ModelSchemaProperty> properties;
    LinearLayout.LayoutParams fieldLayoutParams;
    boolean isLoaded = false;
    boolean dirty = false;
    boolean isFinishing = false;
    SPOrmliteHelper dbHelper;
    LinearLayout formLayout;
    boolean isEditingExisting = false;
    boolean autoSaveEnabled = false;
    ModelSchema schema;
    String selectedMediaFieldKey;
    String currentFilePath;
    Map<String, UUID> memberIdsByName = new HashMap<>();
    String currentType;
    String currentDescription;
    int mediaRequestCode = 100;
    LatLng latLng;
    private boolean isPlaying = false;
    private boolean audioPlaying = false;
    private EditText barCodeText;
    private MediaPlayer mediaPlayer;
    private Handler handler = new Handler();
    private SeekBar seekBar;
    private MediaAnswer currentAudio;
    private HashMap<String, Object> answerMap = new HashMap<>();
    private String address;
    private double latitude = -1;
    private double longitude = -1;
    /**
     * The runnable re-posts itself while a player exists, so the seek bar follows playback until
     * mediaPlayer is set to null.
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
    private HashMap<UUID, Object> answersById;
    private HashMap<String, Object> fieldValueMap;
    private HashMap<String, Object> extraData;
    private AsyncTask<Void, Void, Void> loadTask;
    /**
     * The listener runs only when the form is editable. It centres the map on the new fix, hides
     * the fetching spinner and resolves the address.
     */
    private c.e_2 locationListener = new c.e_2() {
        @Override
        public void a(Location location) {
            if (!readOnly) {
                LatLng newLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (map != null) {
                    map.d(com.google.android.gms.maps.b.b(newLatLng, 16.0f));
                }
                progressBar.setVisibility(View.GONE);
                resolveAddress(location);
            }
        }
    };

    private void setBarCodeText(EditText barCodeText) {
        this.barCodeText = barCodeText;
    }

    /**
     * Updates the progress label
     */
    final void updateFetchLabel(int size, TextView progressLabel) {
        // A size of zero shows the "no new data" message. Any other value shows a count, for
        // example "Fetching 12 entries".
        if (size == 0) {
            progressLabel.setText(getString(R.string.no_new_data_found));
        } else {
            progressLabel.setText("Fetching " + size + " entries");
        }
    }

    final void loadMasterData(ModelSchemaProperty property) {
        Log.d(logTag, "start setSectionMasterDataMap at " + System.currentTimeMillis());
        // Both maps are replaced, not cleared, on every call, so only the last property's master
        // data is kept. When the master data is null they are left empty.
        fieldValueMap = new HashMap<>();
        answersById = new HashMap<>();
        try {
            List<MasterDataPojo> masterData = AppData.getInstance().getMasterData(
                    property.getMasterId());
            if (masterData == null) {
                return;
            }
            for (Object pojo : masterData) {
                MasterDataPojo tempPojo = objectMapper.convertValue(pojo, MasterDataPojo.class);
                String[] strings;
                UUID uuid = tempPojo.getRowId();
                HashMap<String, Object> tempHashMap = tempPojo.getData();
                // Each row's whole data map is stored under its row UUID, so a value picked from
                // fieldValueMap can be traced back to the full row through strings[1].
                answersById.put(uuid, tempPojo.getData());
                for (String key : tempHashMap.keySet()) {
                    // Each entry is a pair: index 0 holds the cell value only when it is a String
                    // (otherwise it stays null), and index 1 holds the row UUID as text. For
                    // example, a row with "name" set to "Pump A" adds {"Pump A", rowId} to the
                    // list under "name".
                    strings = new String[2];
                    if (tempHashMap.get(key) instanceof String) {
                        strings[0] = tempHashMap.get(key).toString();
                    }
                    strings[1] = uuid.toString();
                    ArrayList list;
                    // Lists are created on first sight of a key and appended to afterwards, so a
                    // key appearing in N rows ends up with N pairs, in master-data order.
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
            PhoneHelper.logError(e);
            e.printStackTrace();
        }
        Log.d(logTag, "end setSectionMasterDataMap at " + System.currentTimeMillis());
    }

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

            // Every text change, including a scanned result written into the field, saves the form
            // asynchronously.
            @Override
            public void afterTextChanged(Editable s) {
                ActivitySubmitForm.this.saveFormAsync(property, formLayout);
            }
        });
        ImageButton scanButton = (ImageButton) barcodeScanLayout.findViewById(R.id.buttonCaptureBarCode);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The target EditText is recorded before scanning starts, so the scan result can
                // be written into this particular field.
                ActivitySubmitForm.this.setEditText(editTextBarCode);
                new QrCaptureClickListener(ActivitySubmitForm.this, barcodeScanLayout).onClick(view);
            }
        });
        if (property.getDefaultValue() != null) {
            editTextBarCode.setText(property.getDefaultValue().toString());
        }
        formLayout.addView(barcodeScanLayout);
        return barcodeScanLayout;
    }

    private View addDateTimeField(final LinearLayout formLayout, String key, final ModelSchemaProperty property, boolean existing) {
        // With existing set, the given layout is reused as the field view and is not added again.
        // Otherwise a new row is inflated and appended at the end.
        View layout = formLayout;
        if (!existing) {
            layout = View.inflate(this, R.layout.tab_form_date_time, null);
        }
        final TextView date = (TextView) layout.findViewById(R.id.dateTimeTxt);
        final ImageView calendarImageButton = (ImageView) layout.findViewById(R.id.iv_add_to_calendar);
        Calendar eventDate = Calendar.getInstance();
        // The calendar is cleared so that no time is set until a default or the current time is
        // parsed into it.
        eventDate.clear();
        if (property.isDateOnly()) {
            date.setText(getString(R.string.select_date));
        } else {
            date.setText(getString(R.string.select_date_and_time));
        }
        if (property.isEnableEventScheduling() != null && property.isEnableEventScheduling()) {
            calendarImageButton.setVisibility(View.VISIBLE);
        }
        // The underline and blue colour mark the text as clickable. The span is applied to the
        // placeholder text only; later setText calls replace it.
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
            SimpleDateFormat sdf;
            Date parsedDate = null;
            // The display pattern depends on the flags: a date with time only for system time that
            // is not date-only, otherwise the date alone.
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
            // This second pass runs only when the display pattern failed. The same formatter is
            // reused with a "yyyy-MM-dd HH:mm:ss" pattern, so for example "2020-01-05 14:30:00" is
            // still picked up as an event date.
            if (parsedDate == null) {
                try {
                    sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                    eventDate.setTimeInMillis(sdf.parse((String) dateText).getTime());
                    calendarImageButton.setOnClickListener(new DateImageClickListener(this, eventDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The raw default is shown as given, even when neither pattern parsed it. In that case
            // the calendar button gets no click listener from this block.
            date.setText(dateText.toString());
        }
        final DatePickerClickListener pickerClickListener = new DatePickerClickListener(date, this, calendarImageButton, property.getMinimum(), property.getMaximum());
        // For system-time fields the default text set above is overwritten with the current time,
        // formatted in Locale.US, whereas the default itself was parsed with the device locale.
        if (property.isSystemTime() != null && property.isSystemTime() && property.isDateOnly() && property.isDateOnly()) {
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
                        // Minimum and maximum are passed only when set. The fragment reads them as
                        // day differences.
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

        // In read-only mode the stored value is restored last, so the current time written above
        // for system-time fields never replaces a saved answer.
        if (readOnly && dateText != null) {
            date.setText(dateText.toString());
        }
        // The watcher is attached only after the initial text is set, so filling in the default or
        // current time does not trigger a save. Later edits save the whole form.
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
                request.setShowProgress(true);
                request.setProgressView(progressBar);
                request.build().load();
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
        // In read-only mode the select and delete controls are hidden, and the image is enlarged
        // to full width at a height of 500 pixels.
        if (readOnly) {
            selectButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            relativeLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            relativeLayout.getLayoutParams().height = 500;
            imageViewThumbImage.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            imageViewThumbImage.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            imageViewThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        layout.setLayoutParams(fieldLayoutParams);
        formLayout.addView(layout);
    }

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
                    public void onItemsSelected(final HashMap items, final LinearLayout selectedLayout) {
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
            // The property is serialised into the view tag so that its schema travels with the
            // view when the form is read back.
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
        // Saved quantities are parsed from their text form, so both numeric and string values are
        // accepted here.
        if (itemQuantityMap != null) {
            Set set = itemQuantityMap.keySet();
            final ArrayList<String> keys = new ArrayList(set);
            for (final String itemKey : keys) {
                final View itemLayout = View.inflate(this, R.layout.tab_form_item_quantity, null);
                final TextView itemTextView = (TextView) itemLayout.findViewById(R.id.textViewItem);
                EditText editTextQuantity = (EditText) itemLayout.findViewById(R.id.editTextQuantity);
                editTextQuantity.setText(String.valueOf(Double.valueOf(Double.parseDouble(itemQuantityMap.get(itemKey).toString()))));
                itemTextView.setText(itemKey);
                ImageButton clearButton = (ImageButton) itemLayout.findViewById(R.id.buttonClear);
                clearButton.setOnClickListener(new ClearItemClickListener(itemQuantityLayout, itemLayout, keys, itemKey));
                itemQuantityLayout.addView(itemLayout);
            }
        }
        // Read-only fields show saved items in a list. The inner layout is added only when at
        // least one item exists.
        if (readOnly) {
            final View itemLayout = View.inflate(this, R.layout.tab_form_item_quantity, null);
            LinearLayout selectQuantityLayout = (LinearLayout) itemLayout.findViewById(R.id.item_quantity_ll_select_quantity);
            selectQuantityLayout.setVisibility(View.GONE);
            if (itemQuantityMap != null && itemQuantityMap.size() > 0) {
                ListView listViewQuantity = (ListView) itemLayout.findViewById(R.id.listViewItemQuantity);
                listViewQuantity.setVisibility(View.VISIBLE);
                ItemQuantityAdapter adapter = new ItemQuantityAdapter(itemQuantityMap, this);
                listViewQuantity.setAdapter(adapter);
                ToastUtils.adjustListViewHeight(listViewQuantity, true);
                itemQuantityLayout.addView(itemLayout);
            }
        }
        // For drafts, each saved item gets a further editable row without a clear button, and the
        // select button is hidden.
        if (draftAnswer != null && !readOnly && itemQuantityMap != null) {
            Set set = itemQuantityMap.keySet();
            final ArrayList<String> keys = new ArrayList(set);
            for (final String itemKey : keys) {
                View itemLayout = View.inflate(this, R.layout.tab_form_item_quantity, null);
                final TextView itemTextView = (TextView) itemLayout.findViewById(R.id.textViewItem);
                EditText editTextQuantity = (EditText) itemLayout.findViewById(R.id.editTextQuantity);
                editTextQuantity.setEnabled(true);
                editTextQuantity.setText(String.valueOf((Double) itemQuantityMap.get(itemKey)));
                itemTextView.setText(itemKey);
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

    private View addLabelField(LinearLayout formLayout, String key, final ModelSchemaProperty property) {
        View layout = View.inflate(this, R.layout.tab_form_label, null);
        TextView labelTxtView = (TextView) layout.findViewById(R.id.labelTxt);
        labelTxtView.setText(property.getLocalisedTitle());
        layout.setLayoutParams(fieldLayoutParams);
        // This returns the parent form layout, not the inflated label row.
        formLayout.addView(layout);
        return formLayout;
    }

    private View addLocationField(LinearLayout layout, String key, final ModelSchemaProperty property, boolean existing) {
        View mapLayout = layout;
        if (!existing) {
            mapLayout = View.inflate(this, R.layout.form_map, null);
        }

        // A new API client is built and connected each time a location field is added. This
        // activity receives both its connection callbacks.
        d_2.a tempBuilder = new d_2.a(this);
        tempBuilder.a(com.google.android.gms.location.d_2.c);
        tempBuilder.b(this);
        tempBuilder.c(this);
        googleApiClient = tempBuilder.d();
        googleApiClient.d();

        // A location request is prepared only for an editable field with no saved value; fields
        // with a stored location never fetch a new one.
        if (!readOnly && property.getDefaultValue() == null) {
            locationRequest = LocationRequest.L();
            locationRequest.S(100);
            locationRequest.R(30 * 1000); // 30 secs
            locationRequest.Q(5 * 1000); // 5 secs
            locationRequest.O(5 * 1000);
        }

        progressBar = (ProgressBar) mapLayout.findViewById(R.id.locationFetchingProgressbar);
        LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setViewTag(mapLayout, property);

        LinkedHashMap defaultLocationMap = null;
        if (property.getDefaultValue() != null) {
            defaultLocationMap = (LinkedHashMap) property.getDefaultValue();

            // A stored location marks the form as holding draft data.
            draftFlag = true;
        }

        if (defaultLocationMap != null) {
            double lon;
            double lat;
            // The stored lonlat may arrive as a list when it was read from JSON, or as a double
            // array when it was set in memory. Either way, index 0 is longitude and index 1 is
            // latitude.
            if (defaultLocationMap.get("lonlat") instanceof ArrayList) {
                lon = (Double) ((ArrayList) defaultLocationMap.get("lonlat")).get(0);
                lat = (Double) ((ArrayList) defaultLocationMap.get("lonlat")).get(1);
            } else {
                lon = ((double[]) defaultLocationMap.get("lonlat"))[0];
                lat = ((double[]) defaultLocationMap.get("lonlat"))[1];
            }
            latitude = lat;
            longitude = lon;
            // A missing address becomes an empty string, so later uses of the address need not
            // handle null.
            address = defaultLocationMap.get("address") == null ? "" : defaultLocationMap.get("address").toString();
            latLng = new LatLng(latitude, longitude);
            // fetchLocation tells the map callback whether to look up the current position (true)
            // or show the stored point (false).
            fetchLocation = false;
        } else {
            fetchLocation = true;
        }

        ((SupportMapFragment) getSupportFragmentManager()
                .X(R.id.map)).r6(ActivitySubmitForm.this);

        // Once set, locationRequired is never reset here. If any location field is listed as
        // required, the whole form needs a location.
        if (schema.getRequired().contains(key)) {
            locationRequired = true;
        }
        TextView addressView = (TextView) mapLayout.findViewById(R.id.txt_location);
        // The address text appears only in read-only mode and only when an address was stored. An
        // editable field hides it.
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
}
