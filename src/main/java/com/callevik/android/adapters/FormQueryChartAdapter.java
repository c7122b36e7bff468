/*
 * Binds each saved form search query to a card that shows its aggregated result as a bar chart,
 * line chart or pivot table, along with min, max, average and total figures. onBindViewHolder
 * takes the cached result from the repository and hands it to renderChart. When no result is
 * cached, loadQueryResult fetches one from the form API, stores it and draws it when it arrives.
 * Results with two keys per row are rearranged by buildMatrix into a ChartMatrix, which the pivot
 * renderers, the table and the collapsed series from buildAggregatedResult all read. The spinner,
 * pivot and aggregate controls each reload the query by id, change one setting, redraw through
 * changeChartType and save the query back, so each card's settings persist between binds.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.FormQueryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.enums.ChartAggregationType;
import com.callevik.android.enums.ChartType;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.spinners.CustomSpinner;
import com.callevik.android.types.ScreenNavigator;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Holds one card per entry of queries. The list is kept as passed, so getItemCount and binding
 * follow whatever the owner puts in it.
 */
public class FormQueryChartAdapter extends RecyclerView.Adapter<FormQueryChartAdapter.ChartViewHolder> {

    /**
     * Only the three-argument constructor sets this; the two-argument one leaves it null. Spinner
     * adapters, table cells, drawables, toasts and the options popup all read it.
     */
    Context context;
    RepositoryHolder dataManager;
    /**
     * Renderers pick colors[index % 5], so data set 5 (counting from zero) reuses the colour of
     * data set 0.
     */
    int[] colors = ColorTemplate.COLORFUL_COLORS;
    private ArrayList<FormSearchQuery> queries;

    public FormQueryChartAdapter(RepositoryHolder dataManager, ArrayList<FormSearchQuery> queries, Context context) {
        this(dataManager, queries);
        this.context = context;
    }

    public FormQueryChartAdapter(RepositoryHolder dataManager, ArrayList<FormSearchQuery> queries) {
        this.queries = queries;
        this.dataManager = dataManager;

    }

    /**
     * Sends the query to the aggregation endpoint and handles the reply on callback. It converts
     * the payload, caches it under the query id, stores it on the holder and draws it for
     * chartType. It then rebuilds the spinner and the two-dimension toggles, which could not be
     * set up while no result existed.
     */
    private void loadQueryResult(ChartViewHolder holder, FormSearchQuery query, View view, ChartType chartType) {
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(FormApi.class).aggregateFormFields(query), "", new ResponseCallback() {
            @Override
            public void execute(SPResult result) {
                // Converts the untyped response payload into a FormQueryResult through the
                // app-wide Jackson mapper.
                FormQueryResult fqr = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), FormQueryResult.class);
                try {
                    fqr.setFormId(query.getFormId());
                    fqr.setQueryId(query.getQueryId());
                    // Stamps the cached copy with the current time in milliseconds.
                    fqr.setUpdatedOn(new Date().getTime());
                    // Caching by query id lets onBindViewHolder find this result later instead of
                    // fetching it again. A storage failure is only printed, and the fetched result
                    // is still drawn.
                    RepositoryHolder.Companion.getInstance().getModelFormQueryRepository().createOrUpdate(fqr);
                } catch (
                        SQLException e) {
                    e.printStackTrace();
                }
                // Render the chart
                holder.result = fqr;
                // Leaves only the view for chartType visible before anything is drawn.
                showChartByType(holder, view, chartType);
                switch (chartType) {
                    case LINE:
                        // clear() drops the chart's data so the already-rendered check in
                        // renderLineChart does not skip the new result; the bar branch below
                        // relies on the same thing.
                        holder.lineChart.clear();
                        renderLineChart(holder, view, fqr);
                        break;
                    case BAR:
                        holder.barChart.clear();
                        renderBarChart(holder, view, fqr);
                        break;
                    case TABLE:
                        renderTable(holder, view, fqr);
                        break;
                }
                // Rebuilt here because onBindViewHolder hid the spinner while no result was
                // cached.
                setupChartTypeSpinner(holder);
                // Pivot and aggregate controls are offered only for results with two dimensions.
                // The aggregate control is left hidden for tables, which always show the full
                // matrix.
                if (fqr.getDimensionsCount() == 2) {
                    holder.pivotButton.setVisibility(View.VISIBLE);
                    if (chartType != ChartType.TABLE) {
                        holder.aggregateButton.setVisibility(View.VISIBLE);
                    }
                    setupPivotToggle(holder);
                    setupAggregationToggle(holder);
                }
            }
        });

    }

    /**
     * Persists the query's current chart type, pivot and aggregation flags, hidden flag, dates and
     * timezone through the DAO. An SQLException is only printed, so callers get no failure signal.
     */
    final void saveQuery(FormSearchQuery query) {
        try {
            dataManager.getModelFormSearchQueryRepository().getDao().update(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tap flips the stored aggregation mode between 0 and 1, swaps the icon, and redraws with
     * the current chart type; that redraw also saves the query.
     */
    private void setupAggregationToggle(ChartViewHolder holder) {

        holder.aggregateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the query by id first, so the flip starts from the stored value rather
                // than from an object another listener may have replaced.
                holder.query = RepositoryHolder.Companion.getInstance().getModelFormSearchQueryRepository().findByQueryId(holder.query.getQueryId());
                int oldValue = holder.query.getChartAggregationType();
                // 1 - x turns 0 into 1 and 1 into 0.
                int newValue = 1 - oldValue;
                holder.query.setChartAggregationType(newValue);

                // In collapsed mode the button shows the expand icon; otherwise it shows the
                // collapse icon.
                if (holder.query.getChartAggregationType() == ChartAggregationType.COLLAPSED.intValue) {
                    // Context.getDrawable exists only from API 21, so older devices load the
                    // drawable through Resources.
                    if (Build.VERSION.SDK_INT < 21) {
                        holder.aggregateButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand));
                    } else {
                        holder.aggregateButton.setImageDrawable(context.getDrawable(R.drawable.ic_expand));
                    }
                } else {
                    if (Build.VERSION.SDK_INT < 21) {
                        holder.aggregateButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_collapse));
                    } else {
                        holder.aggregateButton.setImageDrawable(context.getDrawable(R.drawable.ic_collapse));
                    }
                }

                ChartType chartType = ChartType.fromInt(holder.query.getChartType());
                // Going through changeChartType both redraws and persists the new aggregation
                // value.
                changeChartType(holder, chartType.toString());
            }
        });
    }

    /**
     * Fills the chart-type spinner from the cached result's dimension count. A null result or zero
     * dimensions hides the spinner, one dimension offers Bar and Line, and two or more also offer
     * Table.
     */
    private void setupChartTypeSpinner(ChartViewHolder holder) {

        if (holder.result == null || holder.result.getDimensionsCount() == 0) {
            holder.chartTypeSpinner.setVisibility(View.GONE);
            return;
        }

        String[] items;
        if (holder.result.getDimensionsCount() == 1) {
            items = new String[]{"Bar", "Line"};

        } else if (holder.result.getDimensionsCount() == 2) {
            items = new String[]{"Bar",
                    "Line",
                    "Table"};

        } else {
            items = new String[]{"Bar",
                    "Line",
                    "Table"};
        }

        // Item strings must equal ChartType's toString values, because changeChartType matches the
        // selected text against them.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item_selected, items);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        holder.chartTypeSpinner.setAdapter(adapter);


        holder.chartTypeSpinner.setVisibility(View.VISIBLE);
        // The stored chart-type integer is used directly as the spinner position, so the item
        // order must follow those integer values.
        holder.chartTypeSpinner.setSelection(holder.query.getChartType());
        // Acts when the dropdown closes, not on a change of selection, so closing it on the same
        // item still redraws and saves.
        holder.chartTypeSpinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onSpinnerClosed(Spinner spinner) {
                // Reloads the stored query by id before applying the new type, for the same reason
                // as the toggles.
                holder.query = RepositoryHolder.Companion.getInstance().getModelFormSearchQueryRepository().findByQueryId(holder.query.getQueryId());
                String selectedItem = spinner.getSelectedItem().toString();
                changeChartType(holder, selectedItem);

                // Tables hide the aggregate control with INVISIBLE, which keeps its space in the
                // layout. For other types it returns only when the result has two dimensions.
                if (selectedItem.equals(ChartType.TABLE.toString())) {
                    holder.aggregateButton.setVisibility(View.INVISIBLE);
                } else {
                    if (holder.result.getDimensionsCount() == 2) {
                        holder.aggregateButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSpinnerOpened(Spinner spinner) {
                spinner.setSelected(true);
            }
        });


    }


    /**
     * Each tap reloads the query by id, flips the stored pivot flag between 0 and 1, then redraws
     * and saves via changeChartType. A value of 1 makes buildMatrix swap which key becomes the
     * outer series.
     */
    private void setupPivotToggle(ChartViewHolder holder) {
        holder.pivotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.query = RepositoryHolder.Companion.getInstance().getModelFormSearchQueryRepository().findByQueryId(holder.query.getQueryId());
                int oldValue = holder.query.getChartPivotType();
                int newValue = 1 - oldValue;
                holder.query.setChartPivotType(newValue);

                ChartType chartType = ChartType.fromInt(holder.query.getChartType());
                changeChartType(holder, chartType.toString());
            }
        });
    }

    private void setupTitleToast(ChartViewHolder holder) {
        holder.titleText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch event, including down and up, shows a new toast with the full title.
                final Toast toast = Toast.makeText(context, holder.titleText.getText(), Toast.LENGTH_SHORT);
                toast.show();

                // new Handler() binds to the current thread's looper; it cancels the toast 1000 ms
                // later, before LENGTH_SHORT would end it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, 1000);
                // Returning true consumes the touch, so the title gets no further click handling.
                return true;
            }
        });
    }

    private void setupShareButton(ChartViewHolder holder) {
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the adapter's stored context, which the three-argument constructor must
                // have set.
                shareChart(holder, context);
            }
        });
    }

    private void setupOptionsButton(ChartViewHolder holder) {
        // A new listener is made on each bind so the popup acts on this holder and whatever query
        // it currently holds.
        holder.optionsButton.setOnClickListener(new OptionsButtonListener(this, holder));
    }

    /**
     * Renders the visible chart area to a PNG in the cache directory and opens the share screen
     * with the query name and the file path.
     */
    private void shareChart(ChartViewHolder holder, Context context) {

        // A random UUID name gives each capture its own cache file.
        UUID uuid = UUID.randomUUID();
        String imgFile = uuid.toString();
        File file = new File(context.getCacheDir(), imgFile);

        View view = holder.chartContainer;
        // Captures the whole chart container, so whichever chart or table is visible ends up in
        // the image.
        Bitmap bitmap = MediaFileUtils.captureView(view);

        // Save Bitmap to a Image File
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            // A write failure is only printed; the share screen still opens with the file path.
            e.printStackTrace();
        }

        // Share the image file
        ScreenNavigator Navigator = new ScreenNavigator();
        Navigator.openShareChart(context, holder.query.getQueryName(), file.getAbsolutePath());
    }

    /**
     * Hides all chart views, then shows only the one for chartType. TABLE shows both the body
     * table and the separate row-header table, and PIE leaves every view hidden.
     */
    private void showChartByType(ChartViewHolder vh, View view, ChartType chartType) {
        vh.lineChart.setVisibility(View.GONE);
        vh.barChart.setVisibility(View.GONE);
        vh.pieChart.setVisibility(View.GONE);
        vh.pivotTable.setVisibility(View.GONE);
        vh.headerTable.setVisibility(View.GONE);

        if (chartType == ChartType.LINE) {
            vh.lineChart.setVisibility(View.VISIBLE);
        } else if (chartType == ChartType.BAR) {
            vh.barChart.setVisibility(View.VISIBLE);
        } else if (chartType == ChartType.TABLE) {
            vh.pivotTable.setVisibility(View.VISIBLE);
            vh.headerTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps display text to a ChartType by comparing it with each type's toString. Text that
     * matches neither LINE, BAR nor PIE becomes TABLE, for example "Table".
     */
    private void changeChartType(ChartViewHolder holder, String chartType) {
        ChartType type = ChartType.LINE;
        if (chartType.equals(ChartType.LINE.toString())) {
            type = ChartType.LINE;
        } else if (chartType.equals(ChartType.BAR.toString())) {
            type = ChartType.BAR;
        } else if (chartType.equals(ChartType.PIE.toString())) {
            type = ChartType.PIE;
        } else {
            type = ChartType.TABLE;
        }

        // Renders before storing the type. renderChart also rewrites the query's dates and
        // timezone, so the save below persists those as well.
        renderChart(holder, type);

        holder.query.setChartType(type.intValue);
        saveQuery(holder.query);
    }

    /**
     * Collapses the two-key matrix into one series: for each inner key it sums that key's value
     * across every outer key, with missing cells counting as 0. With values {x:{A:2,B:3}, y:{A:5}}
     * and pivot false, the rows become A=7.0 and B=3.0. The result has no column names, so the
     * single-key renderers draw each key as its own data set.
     */
    private FormQueryResult buildAggregatedResult(ChartMatrix matrix, boolean pivot) {

        ArrayList<String> data;
        ArrayList<String> dataLabels;

        // pivot picks which key list holds the outer keys of the matrix values. data must list
        // outer keys and dataLabels inner keys for values.get(element) to find a map.
        if (pivot) {
            data = matrix.getRowKeys();
            dataLabels = matrix.getColumnKeys();
        } else {
            data = matrix.getColumnKeys();
            dataLabels = matrix.getRowKeys();
        }

        Map<String, HashMap<String, Double>> values = matrix.getValues();

        FormQueryResult fqr = new FormQueryResult();
        fqr.setColumnNames(new ArrayList<String>());

        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();

        // sum the values of every element for each label
        for (String key : dataLabels) {
            HashMap<String, Object> row = new HashMap<>();
            ArrayList<String> keys = new ArrayList<>();
            keys.add(key);
            // Rows take the server's shape, a "keys" list plus a "value", so renderSingleKeyBars
            // and renderSingleKeyLines can read them.
            row.put("keys", keys);
            Double value = 0.0;
            for (String element : data) {
                HashMap<String, Double> elementHash = values.get(element);
                if(elementHash.get(key)!=null){
                    // Each cell passes through floatValue before it is added, so the sum carries
                    // float precision; for example 0.1 adds as about 0.10000000149.
                    value += elementHash.get(key).floatValue();
                }
            }
            row.put("value", value);
            rows.add(row);
        }
        fqr.setData(rows);
        return fqr;
    }

    /**
     * Builds the table's top row, one bold white cell per label on the header drawable.
     * Color.WHITE is -1 as an int, so it passes the below-1 check in createCell.
     */
    private TableRow createHeaderRow(ArrayList<String> rows) {
        TableRow headerRow = new TableRow(context);
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        headerRow.setLayoutParams(params);
        for (String item : rows) {
            TextView cell = createCell(context, item, Color.WHITE);
            cell.setTypeface(null, Typeface.BOLD);
            cell.setBackground(context.getResources().getDrawable(R.drawable.table_header_in_primary_color));
            headerRow.addView(cell);
        }
        return headerRow;
    }

    /**
     * Skips work when the chart already holds data, so callers clear the chart before asking for a
     * redraw. The first row's key count picks the renderer: one key draws plain bars and two keys
     * draw pivot bars oriented by the stored pivot flag. Any other count draws nothing.
     */
    private void renderBarChart(ChartViewHolder holder, View view, FormQueryResult fqr) {

        if (holder.barChart.getData() != null) {
            // already rendered
            return;
        }

        ArrayList<HashMap<String, Object>> data = fqr.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        // Only the first row is inspected, and its key count is applied to every row.
        ArrayList<String> dimensions = (ArrayList<String>) data.get(0).get("keys");

        if (dimensions.size() == 1) {
            renderSingleKeyBars(holder, view, fqr);
        } else if (dimensions.size() == 2) {
            boolean reversed = holder.query.getChartPivotType() == 1;
            renderPivotBars(holder, view, fqr, reversed);
        }
    }

    @Override
    public void onBindViewHolder(ChartViewHolder holder, int position) {
        // Holders are recycled, so query and result are reset on every bind and the listeners
        // below are attached again for the new query.
        holder.query = queries.get(position);
        // A null cached result makes renderChart start a network fetch.
        holder.result = dataManager.getModelFormQueryRepository().findByQueryId(holder.query.getQueryId());
        renderChart(holder, ChartType.fromInt(holder.query.getChartType()));
        holder.titleText.setText(queries.get(position).getQueryName());
        // Hidden queries still get a holder, but their card is set to GONE.
        holder.itemView.findViewById(R.id.activity_form_card_view).setVisibility(holder.query.isHidden() ? View.GONE : View.VISIBLE);

        // Basic ops
        if (holder.result == null || holder.result.getData() == null || holder.result.getData().size() == 0) {
            holder.basicOpsLayout.setVisibility(View.GONE);
        } else {
            holder.basicOpsLayout.setVisibility(View.VISIBLE);
        }

        // Card options
        setupOptionsButton(holder);

        // Chart types
        setupChartTypeSpinner(holder);

        // Share button
        setupShareButton(holder);

        // title toast
        setupTitleToast(holder);

        // configure toggle buttons
        if (holder.result != null && holder.result.getDimensionsCount() == 2) {
            holder.pivotButton.setVisibility(View.VISIBLE);
            if (holder.query.getChartType() == ChartType.TABLE.intValue) {
                holder.aggregateButton.setVisibility(View.INVISIBLE);
            } else {
                holder.aggregateButton.setVisibility(View.VISIBLE);
            }
            setupPivotToggle(holder);
            setupAggregationToggle(holder);
        } else {
            holder.pivotButton.setVisibility(View.INVISIBLE);
            holder.aggregateButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Redraws from the cached result when there is one, then fills the stats and leaves only the
     * chosen view visible. With no cached result it calls loadQueryResult, which draws when the
     * reply arrives.
     */
    private void renderChart(ChartViewHolder holder, ChartType chartType) {

        // overwrite date range
        if (!holder.query.getDateRange().equals("Custom")) {
            // DateHelper's list gives the start at index 0 and the end at index 1.
            ArrayList<Long> dates = DateHelper.getDateRange(System.currentTimeMillis(), 0, holder.query.getDateRange());
            holder.query.setStartDate(dates.get(0));
            holder.query.setEndDate(dates.get(1));
        }

        // overwrite timezone
        holder.query.setTimezoneOffset(TimeZone.getDefault().getID());

        if (holder.result != null) {
            switch (chartType) {
                case LINE:
                    holder.lineChart.clear();
                    renderLineChart(holder, holder.itemView, holder.result);
                    break;
                case BAR:
                    holder.barChart.clear();
                    renderBarChart(holder, holder.itemView, holder.result);
                    break;
                case TABLE:
                    renderTable(holder, holder.itemView, holder.result);
                    break;
                // PIE and any other value fall back to bars.
                default:
                    // default chart is bar;
                    renderBarChart(holder, holder.itemView, holder.result);
            }

            // Min and max each appear only when present, finite and above zero; a value of 0 or
            // below hides that pair.
            if (holder.result.getMin() != null && !Double.isInfinite(holder.result.getMin()) && !Double.isNaN(holder.result.getMin()) && holder.result.getMin() > 0) {
                holder.minText.setText(holder.result.getMin().toString());
                holder.minText.setVisibility(View.VISIBLE);
                holder.minLabel.setVisibility(View.VISIBLE);
            } else {
                holder.minText.setVisibility(View.GONE);
                holder.minLabel.setVisibility(View.GONE);
            }
            if (holder.result.getMax() != null && !Double.isInfinite(holder.result.getMax()) && !Double.isNaN(holder.result.getMax()) && holder.result.getMax() > 0) {
                holder.maxText.setText(holder.result.getMax().toString());
                holder.maxText.setVisibility(View.VISIBLE);
                holder.maxLabel.setVisibility(View.VISIBLE);
            } else {
                holder.maxText.setVisibility(View.GONE);
                holder.maxLabel.setVisibility(View.GONE);
            }
            // The average is shown with two decimals in the default locale, for example 3.14159
            // becomes "3.14". Null, zero or negative averages are hidden.
            if (holder.result.getAvg() != null && holder.result.getAvg() > 0) {
                holder.avgText.setText(String.format("%.2f", holder.result.getAvg()));
                holder.avgText.setVisibility(View.VISIBLE);
                holder.avgLabel.setVisibility(View.VISIBLE);
            } else {
                holder.avgText.setVisibility(View.GONE);
                holder.avgLabel.setVisibility(View.GONE);
            }
            if (holder.result.getData() != null && holder.result.getData().size() > 0) {
                // The total sums every row's "value", which must be a Double; rows 2.0 and 3.5
                // give "5.50".
                Double total = 0.0;
                for (HashMap<String, Object> d : holder.result.getData()) {
                    Double value = (Double) d.get("value");
                    total += value;
                }
                holder.totalText.setText(String.format("%.2f", total));
                holder.totalText.setVisibility(View.VISIBLE);
                holder.totalLabel.setVisibility(View.VISIBLE);
            } else {
                holder.totalText.setVisibility(View.GONE);
                holder.totalLabel.setVisibility(View.GONE);
            }

            // Hide stats for ratings
            String description = holder.query.getFieldDescription();
            // Rating fields keep only the average visible. String.contains is case-sensitive, so a
            // description holding "Rating" alone hides nothing.
            if (description != null && description.contains("rating")) {
                holder.minText.setVisibility(View.GONE);
                holder.minLabel.setVisibility(View.GONE);
                holder.maxText.setVisibility(View.GONE);
                holder.maxLabel.setVisibility(View.GONE);
                holder.totalText.setVisibility(View.GONE);
                holder.totalLabel.setVisibility(View.GONE);
            }

            // Ends with only the chosen chart type's view visible.
            showChartByType(holder, holder.itemView, chartType);
        } else {
            loadQueryResult(holder, holder.query, holder.itemView, chartType);
        }
    }

    /**
     * Same dispatch as renderBarChart, drawing single-key or pivot lines. It skips charts that
     * already hold data and draws nothing for key counts other than one or two.
     */
    private void renderLineChart(ChartViewHolder holder, View view, FormQueryResult fqr) {

        if (holder.lineChart.getData() != null) {
            // already rendered
            return;
        }

        ArrayList<HashMap<String, Object>> data = fqr.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        ArrayList<String> dimensions = (ArrayList<String>) data.get(0).get("keys");

        if (dimensions.size() == 1) {
            renderSingleKeyLines(holder, view, fqr);
        } else if (dimensions.size() == 2) {
            boolean reversed = holder.query.getChartPivotType() == 1;
            renderPivotLines(holder, view, fqr, reversed);
        }
    }

    /**
     * Builds bars from one-key rows, splitting keys into plain x values (no dot) and "x.label"
     * combinations. With column names, each name becomes a data set whose bar at position i is the
     * value under xVals[i] + "." + name, or 0 when absent. For example, names [m, f] with rows
     * Mon=6 and Mon.m=4 give x values [Mon], set m holding 4 and set f holding 0. Without column
     * names, each plain key becomes its own one-bar data set at its sorted position.
     */
    private void renderSingleKeyBars(ChartViewHolder holder, View view, FormQueryResult fqr) {
        // create an array and add values
        Map<String, Double> valueMap = new HashMap<>();
        for (HashMap<String, Object> row : fqr.getData()) {
            String key = ((ArrayList<?>) row.get("keys")).get(0).toString();
            Double v = (Double) row.get("value");
            // A duplicate key keeps the value of the last row that has it.
            valueMap.put(key, v);
        }
        ArrayList<String> labels = (ArrayList<String>) fqr.getColumnNames().clone();
        ArrayList<String> xVals = new ArrayList<>();
        for (String item : valueMap.keySet()) {
            // A key with a dot, such as "Mon.m", splits into two or more tokens and is left out of
            // the x values.
            String[] tokens = item.split("\\.");
            Float value = Float.parseFloat(valueMap.get(item).toString());
            if (tokens.length < 2 && tokens.length >= 0) { // keep only keys without a label suffix
                if (!xVals.contains(item)) {
                    xVals.add(item);
                }
            }
        }
        // Text sort order sets the x positions, so "10" comes before "9".
        Collections.sort(xVals);

        HashMap<String, ArrayList<BarEntry>> yVals = new HashMap<>();

        if (labels.size() > 0) {
            for (String label : labels) {

                ArrayList<BarEntry> column = new ArrayList<>();

                // generate y values for each label;
                int i = 0;
                for (String key : xVals) {
                    Float y;
                    String fullKey = key + "." + label;
                    if (valueMap.containsKey(fullKey)) {
                        y = Float.parseFloat(valueMap.get(fullKey).toString());
                    } else {
                        y = 0.0f;
                    }
                    BarEntry v = new BarEntry(i, y);
                    v.setData(key);
                    column.add(v);

                    i++;
                }
                yVals.put(label, column);
            }
        } else {
            labels = new ArrayList<>();

            // generate y values for each x value;
            int i = 0;
            for (String key : xVals) {
                ArrayList<BarEntry> column = new ArrayList<>();
                Float y;
                if (valueMap.containsKey(key)) {
                    y = Float.parseFloat(valueMap.get(key).toString());
                } else {
                    y = 0.0f;
                }
                BarEntry v = new BarEntry(i, y);
                v.setData(key);
                column.add(v);

                i++;

                labels.add(key);

                yVals.put(key, column);
            }
        }

        // create the chart now
        holder.barChart.setVisibility(View.VISIBLE);


        // sort the labels
        Collections.sort(labels);

        // create the data
        List<BaseDataSet> values = new ArrayList<>();
        int index = 0;
        // Data sets are created in the HashMap iteration order of yVals, and that order decides
        // each set's colour index.
        for (String label : yVals.keySet()) {
            BaseDataSet barDataSet = new BarDataSet(yVals.get(label), label);
            barDataSet.setLabel(label);
            barDataSet.setColor(colors[index % 5]);
            values.add(barDataSet);
            index++;
        }

        // The raw List cast passes the List<BaseDataSet> to the BarData constructor.
        holder.barChart.setData(new BarData((List) values));
        holder.barChart.invalidate();
    }

    /**
     * Builds line data from one-key rows with the same key splitting, per-name series and zero
     * filling as renderSingleKeyBars. Each data set is drawn with circles of size 5 in its own
     * colour.
     */
    private void renderSingleKeyLines(ChartViewHolder holder, View view, FormQueryResult fqr) {
        LineChart chart = holder.lineChart;

        Map<String, Double> valueMap = new HashMap<>();
        ArrayList<String> labels = (ArrayList<String>) fqr.getColumnNames().clone();
        ArrayList<String> xVals = new ArrayList<>();

        for (HashMap<String, Object> row : fqr.getData()) {
            String key = ((ArrayList<?>) row.get("keys")).get(0).toString();
            Double v = (Double) row.get("value");
            valueMap.put(key, v);
        }

        for (String item : valueMap.keySet()) {
            String[] tokens = item.split("\\.");
            if (tokens.length < 2 && tokens.length >= 0) { // keep only keys without a label suffix
                if (!xVals.contains(item)) {
                    xVals.add(item);
                }
            }
        }
        // Sorting here fixes the x position of each plain key, as in the bar version.
        Collections.sort(xVals);

        HashMap<String, ArrayList<Entry>> yVals = new HashMap<>();

        if (labels.size() > 0) {
            for (String label : labels) {

                ArrayList<Entry> column = new ArrayList<>();

                // generate y values for each label;
                int i = 0;
                for (String key : xVals) {
                    Float y;
                    String fullKey = key + "." + label;
                    if (valueMap.containsKey(fullKey)) {
                        y = Float.parseFloat(valueMap.get(fullKey).toString());
                    } else {
                        y = 0.0f;
                    }
                    Entry v = new Entry(i, y);
                    v.setData(key);
                    column.add(v);

                    i++;
                }
                yVals.put(label, column);
            }
        } else {
            labels = new ArrayList<>();
            ArrayList<Entry> column = new ArrayList<>();

            // generate y values for each x value;
            int i = 0;
            for (String key : xVals) {
                Float y;
                if (valueMap.containsKey(key)) {
                    y = Float.parseFloat(valueMap.get(key).toString());
                } else {
                    y = 0.0f;
                }
                Entry v = new Entry(i, y);
                v.setData(key);
                column.add(v);

                i++;

                labels.add(key);
                yVals.put(key, column);
            }
        }

        // sort the labels
        Collections.sort(labels);

        // create the data
        List<BaseDataSet> values = new ArrayList<>();
        int index = 0;
        for (String label : yVals.keySet()) {
            BaseDataSet dataSet = new LineDataSet(yVals.get(label), label);
            dataSet.setLabel(label);
            ((LineDataSet) dataSet).setDrawCircles(true);
            ((LineDataSet) dataSet).setCircleSize(5);
            ((LineDataSet) dataSet).setCircleColor(colors[index % 5]);
            ((LineDataSet) dataSet).setColor(colors[index % 5]);
            values.add(dataSet);
            index++;
        }

        // The raw List cast passes the List<BaseDataSet> to the LineData constructor.
        chart.setData(new LineData((List) values));
        chart.invalidate();
    }

    /**
     * Draws the matrix as two tables. headerTable holds a blank corner cell and one bold label per
     * outer key. pivotTable holds a header row of inner keys, then one row of values per outer
     * key, so the rows of the two tables line up one to one. Missing cells show "-", and every
     * second row, starting with the second, gets a grey background.
     */
    private void renderTable(ChartViewHolder holder, View view, FormQueryResult fqr) {
        TableLayout tl = holder.pivotTable;
        tl.invalidate();
        tl.setVisibility(View.VISIBLE);
        // Old rows are removed first because a recycled holder may still show a previous query's
        // cells.
        tl.removeAllViewsInLayout(); // delete old chart

        TableLayout hl = holder.headerTable;
        hl.invalidate();
        hl.setVisibility(View.VISIBLE);
        hl.removeAllViewsInLayout(); // delete old chart

        boolean pivot = holder.query.getChartPivotType() == 1;
        if (fqr.getData() != null && fqr.getData().size() != 0) {
            ChartMatrix matrix = buildMatrix(fqr, pivot);
            Map<String, HashMap<String, Double>> values = matrix.getValues();

            ArrayList<String> horizontal;
            ArrayList<String> vertical;

            if (pivot) {
                horizontal = matrix.getRowKeys();
                vertical = matrix.getColumnKeys();
            } else {
                horizontal = matrix.getColumnKeys();
                vertical = matrix.getRowKeys();
            }

            // header table
            TextView rowHeader = createCell(context, "", 11);
            rowHeader.setBackground(context.getResources().getDrawable(R.drawable.table_header_in_primary_color));
            TableRow hRow = new TableRow(context);
            hRow.addView(rowHeader);
            hl.addView(hRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // content table
            TableRow headerRow = createHeaderRow(vertical);
            tl.addView(headerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            boolean isBlackRow = false;
            for (String key : horizontal) {
                TableRow row = new TableRow(context);
                HashMap<String, Double> items = values.get(key);
                // 1 also keeps the default colour. An opaque ARGB palette colour is a negative
                // int, so the value cells do get coloured.
                TextView h = createCell(context, key, 1);
                h.setTypeface(null, Typeface.BOLD);
                h.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                TableRow hh = new TableRow(context);// Row for each horizontal table
                hh.addView(h);
                hl.addView(hh, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                if (isBlackRow) {
                    h.setBackground(context.getResources().getDrawable(R.drawable.table_cell_shape_in_grey));
                }
                int index = 0;
                for (String item : vertical) {
                    // Values print through Double.toString, for example 3.0 shows as "3.0".
                    String text = items.get(item) != null ? items.get(item).toString() : "-";
                    TextView content = createCell(context, text, colors[index % 5]);
                    if (isBlackRow) {
                        content.setBackground(context.getResources().getDrawable(R.drawable.table_cell_shape_in_grey));
                    }
                    index++;
                    content.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    row.addView(content);
                }
                isBlackRow = isBlackRow ? false : true;
                tl.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Draws two-key results as grouped bars, or as one summed series when the stored aggregation
     * mode is collapsed.
     */
    private void renderPivotBars(final ChartViewHolder holder, View view, FormQueryResult fqr, boolean reverse) {
        ArrayList<HashMap<String, Object>> data = fqr.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        Iterator<HashMap<String, Object>> rows = data.iterator();
        // This is the key set of the first row's map, so the check below passes when that row has
        // exactly two entries, such as "keys" and "value".
        Set<String> dimensions = rows.next().keySet();
        if (dimensions.size() == 2) {
            ChartMatrix matrix = buildMatrix(fqr, reverse);
            Map<String, HashMap<String, Double>> values = matrix.getValues();

            // for collapsed
            if (holder.query.getChartAggregationType() == ChartAggregationType.COLLAPSED.intValue) {
                FormQueryResult simpleFQR = buildAggregatedResult(matrix, reverse);
                renderSingleKeyBars(holder, view, simpleFQR);
                return;
            }
            // generate x values
            holder.barChart.setVisibility(View.VISIBLE);
            ArrayList<String> xVals;
            ArrayList<String> labels;
            // Outer keys of the matrix become data sets and inner keys become x positions, both in
            // sorted order; reverse swaps which source key plays each role.
            if (reverse) {
                xVals = matrix.getRowKeys();
                labels = matrix.getColumnKeys();
            } else {
                xVals = matrix.getColumnKeys();
                labels = matrix.getRowKeys();
            }

            HashMap<String, ArrayList<BarEntry>> yValMap = new HashMap<>();
            for (String keyLabel : xVals) {
                ArrayList<BarEntry> yVals = new ArrayList<>();
                HashMap<String, Double> items = values.get(keyLabel);
                int index = 0;
                for (String label : labels) {
                    BarEntry y;
                    // A missing cell is drawn as a 0 bar, so every data set has one entry per
                    // inner key.
                    if (items.get(label) != null) {
                        y = new BarEntry(index, items.get(label).floatValue());
                    } else {
                        y = new BarEntry(index, 0.0f);

                    }
                    y.setData(label);
                    yVals.add(y);
                    index++;
                }
                yValMap.put(keyLabel, yVals);
            }

            List<BaseDataSet> dSets = new ArrayList<>();
            int index = 0;
            for (String key : yValMap.keySet()) {
                BaseDataSet barDataSet = new BarDataSet(yValMap.get(key), key);
                barDataSet.setLabel(key);
                barDataSet.setColor(colors[index % 5]);
                dSets.add(barDataSet);
                index++;
            }

            holder.barChart.setData(new BarData((List) dSets));
            holder.barChart.invalidate();
        }
    }

    /**
     * Line version of renderPivotBars: same matrix, same collapse path through
     * renderSingleKeyLines, one data set per outer key. Only the colour is set on each data set.
     */
    private void renderPivotLines(final ChartViewHolder holder, View view, FormQueryResult fqr, boolean reverse) {
        ArrayList<HashMap<String, Object>> data = fqr.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        Iterator<HashMap<String, Object>> rows = data.iterator();
        Set<String> dimensions = rows.next().keySet();
        if (dimensions.size() == 2) {


            ChartMatrix matrix = buildMatrix(fqr, reverse);
            Map<String, HashMap<String, Double>> values = matrix.getValues();

            // for collapsed
            if (holder.query.getChartAggregationType() == ChartAggregationType.COLLAPSED.intValue) {
                FormQueryResult simpleFQR = buildAggregatedResult(matrix, reverse);
                renderSingleKeyLines(holder, view, simpleFQR);
                return;
            }

            // generate x values
            holder.lineChart.setVisibility(View.VISIBLE);
            ArrayList<String> xVals;
            ArrayList<String> labels;
            if (reverse) {
                xVals = matrix.getRowKeys();
                labels = matrix.getColumnKeys();
            } else {
                xVals = matrix.getColumnKeys();
                labels = matrix.getRowKeys();
            }

            HashMap<String, ArrayList<Entry>> yValMap = new HashMap<>();
            for (String keyLabel : xVals) {
                ArrayList<Entry> yVals = new ArrayList<>();
                HashMap<String, Double> items = values.get(keyLabel);
                int index = 0;
                for (String label : labels) {
                    Entry y;
                    if (items.get(label) != null) {
                        y = new Entry(index, items.get(label).floatValue());
                    } else {
                        y = new Entry(index, 0.0f);

                    }
                    y.setData(label);
                    yVals.add(y);
                    index++;
                }
                yValMap.put(keyLabel, yVals);
            }

            List<BaseDataSet> dSets = new ArrayList<>();
            int index = 0;
            for (String key : yValMap.keySet()) {
                BaseDataSet dataSet = new LineDataSet(yValMap.get(key), key);
                dataSet.setLabel(key);
                dataSet.setColor(colors[index % 5]);
                dSets.add(dataSet);
                index++;
            }

            holder.lineChart.setData(new LineData((List) dSets));
            holder.lineChart.invalidate();
        }
    }

    /**
     * Turns two-key rows into nested maps. Without reverse, keys[1] is the outer key and keys[0]
     * the inner one; reverse swaps them. Rows [A,x]=2, [B,x]=3 and [A,y]=5 with column names [x,y]
     * give values {x:{A:2,B:3}, y:{A:5}}, row keys [A,B] and column keys [x,y]. It returns null
     * when there is no data or the first row has fewer than two keys.
     */
    private ChartMatrix buildMatrix(FormQueryResult fqr, boolean reverse) {
        // extract values from fqr
        ArrayList<HashMap<String, Object>> data = fqr.getData();
        if (data == null || data.size() == 0) {
            return null;
        }
        ArrayList<String> dimensions = (ArrayList<String>) data.get(0).get("keys");
        if (dimensions.size() < 2) {
            return null;
        }

        // build matrix;
        int rowIndex = 1;
        int colIndex = 0;

        if (reverse) {
            rowIndex = 0;
            colIndex = 1;
        }
        Set<String> labelsSet = new HashSet<>();
        // The distinct first keys come from the rows. The other axis is the result's column names,
        // which therefore have to match the second keys.
        for (HashMap<String, Object> item : data) {
            String label = ((ArrayList<?>) item.get("keys")).get(0).toString();
            labelsSet.add(label);
        }

        ArrayList<String> horizontal;
        ArrayList<String> vertical;
        if (reverse) {
            horizontal = new ArrayList<>(labelsSet);
            vertical = fqr.getColumnNames();
        } else {
            horizontal = fqr.getColumnNames();
            vertical = new ArrayList<>(labelsSet);
        }

        // Both lists are sorted in place, so the ChartMatrix below hands out sorted keys.
        Collections.sort(horizontal);
        Collections.sort(vertical);

        HashMap<String, HashMap<String, Double>> values = new HashMap<>();
        for (HashMap<String, Object> item : data) {
            String k1 = ((ArrayList<?>) item.get("keys")).get(rowIndex).toString();
            String k2 = ((ArrayList<?>) item.get("keys")).get(colIndex).toString();
            Double v = (Double) item.get("value");

            // A repeated key pair overwrites the earlier value.
            if (!values.keySet().contains(k1)) {
                HashMap<String, Double> col = new HashMap<>();
                col.put(k2, v);
                values.put(k1, col);
            } else {
                HashMap<String, Double> col = values.get(k1);
                col.put(k2, v);
            }
        }

        ChartMatrix matrix;
        // In both orientations, rowKeys end up as the distinct first keys and columnKeys as the
        // column names.
        if (reverse) {
            matrix = new ChartMatrix(horizontal, vertical, values);
        } else {
            matrix = new ChartMatrix(vertical, horizontal, values);
        }
        return matrix;
    }

    /**
     * Makes a padded, centred text cell. The colour is applied only when it is below 1, so callers
     * pass 1 or 11 to keep the theme colour. Padding is in pixels, and centring needs API 17 or
     * later.
     */
    private TextView createCell(Context context, String text, int color) {
        TextView label = new TextView(context);
        label.setText(text);
        if (color < 1) {
            label.setTextColor(color);
        }

        label.setPadding(15, 10, 15, 10);
        if (Build.VERSION.SDK_INT >= 17) {
            label.setTextAlignment(android.view.View.TEXT_ALIGNMENT_CENTER);
        }

        return label;
    }

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = (View) LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_form_query_card_view, parent, false);
        ChartViewHolder vh = new ChartViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return queries.size();
    }

    /**
     * Hides the card at once and saves the flag; onBindViewHolder keeps the card GONE on later
     * binds.
     */
    final void hideQuery(ChartViewHolder holder) {
        CardView cv = (CardView) holder.itemView.findViewById(R.id.activity_form_card_view);
        holder.query.setHidden(true);
        cv.setVisibility(View.GONE);
        saveQuery(holder.query);
    }

    /**
     * Holds sorted row keys (the distinct first keys of the rows), column keys (the result's
     * column names) and values keyed outer map first, then inner map.
     */
    private class ChartMatrix {
        private ArrayList<String> rowKeys;
        private ArrayList<String> columnKeys;
        private HashMap<String, HashMap<String, Double>> values;

        ChartMatrix(ArrayList<String> rowKeys, ArrayList<String> columnKeys, HashMap<String, HashMap<String, Double>> values) {
            this.rowKeys = rowKeys;
            this.columnKeys = columnKeys;
            this.values = values;
        }

        ArrayList<String> getRowKeys() {
            return rowKeys;
        }

        ArrayList<String> getColumnKeys() {
            return columnKeys;
        }

        Map<String, HashMap<String, Double>> getValues() {
            // Returns a new TreeMap on each call, so iteration runs in key order. The inner maps
            // are the same objects held here.
            return new TreeMap<String, HashMap<String, Double>>(this.values);
        }

    }

    /*ViewHolder*/
    public static class ChartViewHolder extends RecyclerView.ViewHolder {
        LineChart lineChart;
        BarChart barChart;
        PieChart pieChart;
        TextView titleText;
        LinearLayout chartContainer;
        TableLayout pivotTable;
        TableLayout headerTable;
        TextView optionsButton;
        CustomSpinner chartTypeSpinner;
        ImageView shareButton;
        LinearLayout basicOpsLayout;
        TextView minText;
        TextView maxText;
        TextView avgText;
        TextView totalText;
        ImageView pivotButton;
        ImageView aggregateButton;
        TextView minLabel;
        TextView maxLabel;
        TextView avgLabel;
        TextView totalLabel;
        /**
         * Per-bind state that the listeners read through the holder, so they see whatever the
         * latest bind or reload put here.
         */
        FormQueryResult result;
        FormSearchQuery query;

        /**
         * Looks up each view once per inflated card; RecyclerView reuses the holder across binds.
         */
        public ChartViewHolder(View view) {
            super(view);

            lineChart = (LineChart) view.findViewById(R.id.card_view_line_chart);
            barChart = (BarChart) view.findViewById(R.id.card_view_bar_chart);
            pieChart = (PieChart) view.findViewById(R.id.card_view_pie_chart);
            titleText = (TextView) view.findViewById(R.id.card_view_txt_query_name);
            chartContainer = (LinearLayout) view.findViewById(R.id.form_query_ll_render_chart);
            pivotTable = (TableLayout) view.findViewById(R.id.form_query_tabular_chart);
            headerTable = (TableLayout) view.findViewById(R.id.table_header);
            optionsButton = (TextView) view.findViewById(R.id.card_view_btn_view_option);
            chartTypeSpinner = (CustomSpinner) view.findViewById(R.id.form_query_spn_chart_type);
            shareButton = (ImageView) view.findViewById(R.id.form_query_share_chart);
            basicOpsLayout = (LinearLayout) view.findViewById(R.id.form_query_basic_ops);
            minText = (TextView) view.findViewById(R.id.card_view_txt_min);
            maxText = (TextView) view.findViewById(R.id.card_view_txt_max);
            avgText = (TextView) view.findViewById(R.id.card_view_txt_avg);
            totalText = (TextView) view.findViewById(R.id.card_view_txt_total);
            pivotButton = (ImageView) view.findViewById(R.id.form_query_iv_pivot_dimensions);
            aggregateButton = (ImageView) view.findViewById(R.id.form_query_iv_aggregate_dimensions);

            minLabel = (TextView) view.findViewById(R.id.card_view_hdr_min);
            maxLabel = (TextView) view.findViewById(R.id.card_view_hdr_max);
            avgLabel = (TextView) view.findViewById(R.id.card_view_hdr_avg);
            totalLabel = (TextView) view.findViewById(R.id.card_view_hdr_total);
        }
    }
}
