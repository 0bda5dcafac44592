/*
 * Shows one user's health data on one screen in two modes: a day-by-day journal list and a set of
 * trend charts, under a summary header of HbA1c, BMI and in-range and out-of-range reading counts.
 * A tab or range click sets the shared type and rangeType fields, removes the tab listeners and
 * calls fetchJournal or fetchTrends, which POST a JSON body through AppController's request queue.
 * The holders pass the parsed result to journalCallback or trendCallback, which fill the header,
 * rebuild journalItems or trendItems with a marker row at the end, install a fresh adapter and put
 * the tab listeners back. Both adapters read those list fields directly rather than a list handed
 * to them, and in the journal's "all" range, scrolling to the bottom requests the next page with
 * lastDate as the cursor and endReached as the stop. Chart rows are drawn by calling a style
 * method first, which stores the chart's axes in the xAxis and leftAxis fields, and then a draw
 * method that reads those fields.
 */
package com.lantalin.beatodoc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.BaseActivity;
import app.home.NetworkUtils;
import app.appointment.api.TrendRequest;
import app.appointment.api.TrendErrorListener;
import app.appointment.api.TrendHolder;
import app.appointment.api.TrendResponseHandler;
import app.appointment.api.JournalRequest;
import app.appointment.api.JournalErrorListener;
import app.appointment.api.JournalHolder;
import app.appointment.api.JournalResponseListener;
import app.appointment.model.BloodPressureEntry;
import app.appointment.model.JournalEntry;
import app.appointment.model.ReadingEntry;
import app.home.model.TrendItem;
import app.appointment.model.WeightEntry;
import app.home.core.widget.HintPopup;
import app.home.core.widget.InfoHintHelper;
import app.ui.text.font.util.FontUtils;
import app.ui.view.style.ButtonStyler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick in this activity handles the retry button and the five tab views; the email and
 * add-log buttons are registered with the same handler in onCreate.
 */
public class TrendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The journal and trend tabs set type, and the day, week and all tabs set rangeType.
     * removeTabListeners detaches all five while a fetch runs, and addTabListeners reattaches them
     * from the callbacks.
     */
    public TextView trendButton, journalButton, weekButton, allButton, dayButton;
    /**
     * onCreate binds hba1cValue to the same view (R.id.valhba1c) as hba1cView, so writes to either
     * show in one place. infoImageView is a TextView that anchors the HbA1c hint popup and is
     * given a drawable rather than an image.
     */
    public TextView hba1cValue, totalValue, inRangeValue, outRangeValue, bmiValue, infoImageView;
    public ImageView emailButton, addLogButton;
    /**
     * bmiValueView, inRangeView and outRangeView are found by the same ids as bmiValue,
     * inRangeValue and outRangeValue, so each pair names one view; the label fields here only get
     * fonts in onCreate.
     */
    public TextView hba1cLabel, stepLabel, calLabel, bmiLabel, totalText, hba1cView, bmiValueView, inRangeView, outRangeView;

    /**
     * Sum of the in-range and out-range counts from the last successful callback, shown in
     * totalValue; for example "12" and "3" give 15.
     */
    public int total;
    public TrendAdapter trendAdapter;
    public JournalAdapter journalAdapter;
    /**
     * Rows of TrendAdapter, one per chart in a fixed position order. trendCallback replaces it
     * with the loaded list plus one trailing marker whose trendCategory is "-1", and the "all" tab
     * empties it.
     */
    public ArrayList<TrendItem> trendItems;
    /**
     * Rows of JournalAdapter: one entry per day plus a trailing marker whose date is "-1" (footer)
     * or "-2" (end of data). In the "all" range pages are appended here; in other ranges the whole
     * list is replaced.
     */
    public ArrayList<JournalEntry> journalItems = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * rangeType is sent as "format" ("day", "week" or "all") and type as "type" ("journal" or
     * "trends"). type starts as "journal" unless the Select_Type intent extra overrides it.
     */
    public String rangeType = "day", type = "journal";
    public LinearLayoutManager layoutManager;
    public NetworkUtils connectivity;
    /**
     * Incremented on each bottom-of-scroll fetch and set back to 1 on tab changes and on day or
     * week results; the journal request body carries lastDate rather than this counter.
     */
    public int pageNumber = 1;
    /**
     * Set when a journal fetch returns no entries; while it is true the scroll listener requests
     * no more pages. The day and week tabs clear it.
     */
    public boolean endReached;
    /**
     * Paging cursor: the date of the last entry of the latest "all" page, sent as "lastdate" only
     * when the range is "all"; an empty string asks for the first page.
     */
    public String lastDate = "";
    public LinearLayout rangeLayout, buttonLayout;
    public TextView retryButton;
    /**
     * User id from the "userid" intent extra, 0 when the extra is absent; it is sent as "userid"
     * in both requests.
     */
    public int userId;
    public NestedScrollView scrollView;
    /**
     * Last-reading text from the latest callback, written onto every chart row that TrendAdapter
     * binds; the journal list does not use it.
     */
    public String lastReadingText;
    /**
     * Holds the hint popup once it is built and its anchor, so later info clicks reuse the same
     * popup.
     */
    public InfoHintHelper infoHint = new InfoHintHelper();
    /**
     * Axes of the chart styled most recently. Each style method stores its chart's axes here and
     * the draw methods read them, so a draw must follow the style call for the same holder, or it
     * changes the axes of another chart.
     */
    public YAxis leftAxis;
    public XAxis xAxis;


    /**
     * Prepares a row's scatter chart before drawScatterChart fills it: white background, no
     * description, touch off, dashed grid lines, a left axis fixed to 0–200 and a circle legend.
     * It also stores the chart's axes in xAxis and leftAxis, which drawScatterChart then adjusts.
     */
    public final void styleScatterChart(RecyclerView.ViewHolder viewHolder) {
        ChartViewHolder holder = (ChartViewHolder) viewHolder;
        holder.scatterChart.setBackgroundColor(Color.WHITE);
        holder.scatterChart.getDescription().setEnabled(false);
        holder.scatterChart.setTouchEnabled(false);
        holder.scatterChart.setDrawGridBackground(false);
        holder.scatterChart.setDragEnabled(true);
        holder.scatterChart.setScaleEnabled(true);
        holder.scatterChart.setPinchZoom(true);
        // Kept in the field so drawScatterChart can set the label formatter on this chart's
        // x-axis.
        xAxis = holder.scatterChart.getXAxis();
        holder.scatterChart.getAxisLeft().setEnabled(true);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // Granularity 1 keeps x steps at whole indices, so each entry index maps to exactly one
        // label of the index formatter.
        xAxis.setGranularity(1.0f);
        leftAxis = holder.scatterChart.getAxisLeft();
        holder.scatterChart.getAxisRight().setEnabled(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // 0–200 is only the starting range; when there are readings, drawScatterChart raises the
        // maximum to the largest reading plus 30.
        leftAxis.setAxisMaximum(200f);
        leftAxis.setAxisMinimum(0f);
        Legend legend = holder.scatterChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        // drawScatterChart restyles this legend and then turns it off, so these legend settings do
        // not show on the finished chart.
        legend.setMaxSizePercent(10f);
        legend.setWordWrapEnabled(true);


    }

    /**
     * Prepares a row's bar chart for drawBarChart: the same base styling as the scatter chart, but
     * with the right axis off and a line-form legend. drawBarChart replaces the 0–200 range with
     * the largest value plus 20.
     */
    public final void styleBarChart(RecyclerView.ViewHolder viewHolder) {
        ChartViewHolder holder = (ChartViewHolder) viewHolder;
        holder.barChart.setBackgroundColor(Color.WHITE);
        holder.barChart.getDescription().setEnabled(false);
        holder.barChart.setTouchEnabled(false);
        holder.barChart.setDrawGridBackground(false);
        holder.barChart.setDragEnabled(true);
        holder.barChart.setScaleEnabled(true);
        holder.barChart.setPinchZoom(true);
        xAxis = holder.barChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setGranularity(1.0f);
        leftAxis = holder.barChart.getAxisLeft();
        // Bar charts keep only the left axis; drawBarChart later hides its labels and axis line as
        // well.
        holder.barChart.getAxisRight().setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(200f);
        leftAxis.setAxisMinimum(0f);
        holder.barChart.getLegend().setForm(Legend.LegendForm.LINE);
    }

    /**
     * Prepares the blood pressure line chart for drawLineChart and stores its axes in the shared
     * fields. drawLineChart does not change the left-axis maximum, so the 0–200 range set here
     * stays for this chart.
     */
    public final void styleLineChart(RecyclerView.ViewHolder viewHolder) {
        ChartViewHolder holder = (ChartViewHolder) viewHolder;
        holder.lineChart.setBackgroundColor(Color.WHITE);
        holder.lineChart.getDescription().setEnabled(false);
        holder.lineChart.setTouchEnabled(false);
        holder.lineChart.setDrawGridBackground(false);
        holder.lineChart.setDragEnabled(true);
        holder.lineChart.setScaleEnabled(true);
        holder.lineChart.setPinchZoom(true);
        xAxis = holder.lineChart.getXAxis();
        holder.lineChart.getAxisLeft().setEnabled(true);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setGranularity(1.0f);
        leftAxis = holder.lineChart.getAxisLeft();
        holder.lineChart.getAxisRight().setEnabled(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(200f);
        leftAxis.setAxisMinimum(0f);
        Legend legend = holder.lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setMaxSizePercent(10f);
        legend.setWordWrapEnabled(true);
    }

    /**
     * Receives journal results through JournalHolder. onSuccess fills the header and rebuilds
     * journalItems; onFailure changes the layout only when the device is offline. Both reattach
     * the tab listeners.
     */
    public JournalHolder.JournalCallback journalCallback = new JournalHolder.JournalCallback() {
        @Override
        public void onSuccess(ArrayList<JournalEntry> loadedItems, String hba1c, String bmi, String inrange, String outrange, String lastReading) {
            findViewById(R.id.noInternetLayout).setVisibility(View.GONE);
            shopLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.nestedScrollView).setVisibility(View.VISIBLE);

            // The header is updated only when all four summary strings are present; otherwise the
            // earlier values stay while the list below is still rebuilt.
            if ((hba1c != null && bmi != null && inrange != null && outrange != null)) {
                 // An HbA1c of "0", "NaN" or "-" means there is no estimate: the value and its
                 // percent sign are hidden, and the info icon that explains the estimate is shown
                 // in their place.
                 if(hba1c.equals("0") || hba1c.equals("NaN") ||  hba1c.equalsIgnoreCase("-"))
                {
                    hba1cView.setVisibility(View.GONE);
                    infoImageView.setVisibility(View.VISIBLE);
                    findViewById(R.id.perTextView).setVisibility(View.GONE);
                }
                else
                {

                    hba1cView.setText(hba1c);
                    infoImageView.setVisibility(View.GONE);
                    findViewById(R.id.perTextView).setVisibility(View.VISIBLE);
                }
                inRangeValue.setText(inrange);
                outRangeValue.setText(outrange);
                // Both counts must be integer strings; for example "12" and "3" give a total of
                // 15.
                total = Integer.parseInt(inrange) + Integer.parseInt(outrange);
                totalValue.setText(Integer.toString(total));
                // Saved for the chart rows that TrendAdapter binds later.
                lastReadingText = lastReading;
                try {
                    // A BMI is shown when it parses as a number greater than 0, such as "24" or
                    // "24.5"; 0 (no weight) shows "-".
                    double  weight_bmi = Double.parseDouble(bmi);
                    if (weight_bmi > 0) {
                        bmiValue.setText(bmi);
                    } else {
                        bmiValue.setText("-");
                    }
                } catch (NumberFormatException nfe) {
                    // A BMI that is not a number leaves bmiValue's earlier text in place; the
                    // exception is only printed.
                    nfe.printStackTrace();
                }

            }

            // "all" range pages through the journal, so new entries are appended
            if (rangeType.equalsIgnoreCase("all") && type.equalsIgnoreCase("journal")) {
                // The page is added to what is already loaded. The "all" tab empties journalItems
                // before its first fetch, so page one starts from nothing.
                journalItems.addAll(loadedItems);
                if (loadedItems.size() != 0) {
                    // A first page with a single entry gets a "-1" footer row and leaves lastDate
                    // as it was. A larger page instead moves lastDate to its last entry's date; a
                    // page of 10 entries sets it to the tenth entry's date, which the next scroll
                    // fetch sends as "lastdate".
                    if (journalItems.size() == 1) {
                            JournalEntry marker = new JournalEntry();
                            marker.date = "-1";
                            journalItems.add(marker);
                    } else {
                        lastDate = loadedItems.get(loadedItems.size() - 1).date;
                    }
                } else {
                    // An empty page ends paging: endReached stops further scroll fetches, and the
                    // "-2" marker shows "No data available" when it is the only row, or "END OF
                    // DATA" after earlier entries.
                    endReached = true;
                    JournalEntry marker = new JournalEntry();
                    marker.date = "-2";
                    journalItems.add(marker);
                }
            } else {
                if (loadedItems.size() != 0) {
                    // Day and week results replace the list outright: the loaded list itself
                    // becomes journalItems and gets the "-1" footer, and the paging fields are
                    // reset.
                    journalItems = loadedItems;
                    JournalEntry marker = new JournalEntry();
                    marker.date = "-1";
                    journalItems.add(marker);
                    pageNumber = 1;
                    lastDate = "";
                } else {
                    // With no entries the list holds only the "-2" marker, so the adapter shows
                    // one "No data available" row.
                    journalItems = new ArrayList<>();
                    endReached = true;
                    JournalEntry marker = new JournalEntry();
                    marker.date = "-2";
                    journalItems.add(marker);

                }
            }

            // A new adapter is installed for each result. Its constructor arguments are not kept;
            // the adapter reads the journalItems field, so any later reassignment of that field
            // changes what it shows.
            journalAdapter = new JournalAdapter(TrendActivity.this, journalItems);
            recyclerView.setAdapter(journalAdapter);
            // The tab listeners were removed before the request; putting them back here, and in
            // onFailure, stops a second tab click while a fetch is running.
            addTabListeners();
        }

        @Override
        public void onFailure() {
            // Only a lost connection swaps in the offline layout; any other failure leaves the
            // screen as it was. The retry button on the offline layout runs the fetch again.
            if (!NetworkUtils.isConnected(TrendActivity.this)) {
                findViewById(R.id.noInternetLayout).setVisibility(View.VISIBLE);
                shopLayout.setVisibility(View.GONE);
                findViewById(R.id.nestedScrollView).setVisibility(View.GONE);
            }
            addTabListeners();

        }
    };

    /**
     * Receives trend results through TrendHolder: fills the same header as the journal callback,
     * replaces trendItems with the loaded chart rows plus a marker, and installs a new
     * TrendAdapter.
     */
    public TrendHolder.TrendCallback trendCallback = new TrendHolder.TrendCallback() {
        @Override
        public void onSuccess(ArrayList<TrendItem> loadedItems, String hba1c, String bmi, String inrange, String outrange, String lastReading) {
            findViewById(R.id.noInternetLayout).setVisibility(View.GONE);
            shopLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.nestedScrollView).setVisibility(View.VISIBLE);
            // Same no-estimate test as in the journal callback: "0", "NaN" or "-" hides the value
            // and shows the info icon.
            if(hba1c.equals("0") || hba1c.equals("NaN") ||  hba1c.equalsIgnoreCase("-"))
            {
                hba1cView.setVisibility(View.GONE);
                infoImageView.setVisibility(View.VISIBLE);
                findViewById(R.id.perTextView).setVisibility(View.GONE);
            }
            else
            {
                hba1cView.setText(hba1c);
                infoImageView.setVisibility(View.GONE);
                findViewById(R.id.perTextView).setVisibility(View.VISIBLE);
            }
            try {
                double  weight_bmi = Double.parseDouble(bmi);
                if (weight_bmi > 0) {
                    bmiValue.setText(bmi);
                } else {
                    bmiValue.setText("-");
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }


            inRangeValue.setText(inrange);
            outRangeValue.setText(outrange);
            // As in the journal callback, both counts must parse as integers; "40" and "10" give
            // 50.
            total = Integer.parseInt(inrange) + Integer.parseInt(outrange);
            totalValue.setText(Integer.toString(total));

            // The loaded list becomes the adapter's data, and its positions pick the charts: 0
            // glucose, 1 steps, 2 calories, 3 blood pressure, 4 weight.
            trendItems = loadedItems;

            // The "-1" marker goes after the chart rows. TrendAdapter gives it the footer view
            // type unless it lands at position 0 or 3, which are tested first.
            TrendItem marker = new TrendItem();
            marker.trendCategory = "-1";
            trendItems.add(marker);
            pageNumber = 1;
            lastDate = "";
            lastReadingText = lastReading;

            // TrendAdapter reads trendItems directly, so the new adapter shows the list just
            // built.
            trendAdapter = new TrendAdapter();
            recyclerView.setAdapter(trendAdapter);
            trendAdapter.notifyDataSetChanged();
            addTabListeners();
        }

        @Override
        public void onError() {
            // When offline, the no-internet layout is shown; other errors keep the screen as it
            // was. Either way the tab listeners come back, so the user can pick another tab.
            if (!NetworkUtils.isConnected(TrendActivity.this)) {
                findViewById(R.id.noInternetLayout).setVisibility(View.VISIBLE);
                shopLayout.setVisibility(View.GONE);
                findViewById(R.id.nestedScrollView).setVisibility(View.GONE);
            }
            addTabListeners();
        }
    };
    /**
     * Container of the summary and tabs. It is hidden together with the scroll view whenever the
     * offline layout is shown.
     */
    public RelativeLayout shopLayout;

    /**
     * Binds views, wires click listeners and fonts, and sets up the paging scroll listener. When
     * online, it styles the starting tab and fetches its data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend);
        // Select_Type picks the starting tab ("trends" or "journal"); without it the journal is
        // shown.
        if (getIntent().getStringExtra("Select_Type") != null)
            type = getIntent().getStringExtra("Select_Type");
        // A missing userid gives 0, and that 0 is still sent in the request body.
        userId = getIntent().getIntExtra("userid", 0);
        recyclerView = findViewById(R.id.rv_Trends);

        hba1cView = findViewById(R.id.valhba1c);
        bmiValue = findViewById(R.id.valBMI);
        outRangeValue = findViewById(R.id.val_outrange);
        inRangeValue = findViewById(R.id.val_inrange);
        journalButton = findViewById(R.id.jrTextView);
        trendButton = findViewById(R.id.trendTextView);
        weekButton = findViewById(R.id.weekTextView);
        dayButton = findViewById(R.id.dayTextView);
        allButton = findViewById(R.id.AllTextView);
        hba1cLabel = findViewById(R.id.txt_hba1c);
        stepLabel = findViewById(R.id.txt_step);
        calLabel = findViewById(R.id.txt_cal);
        bmiLabel = findViewById(R.id.txt_BMI);
        totalText = findViewById(R.id.txt_total);
        hba1cValue = findViewById(R.id.valhba1c);
        inRangeView = findViewById(R.id.val_inrange);
        outRangeView = findViewById(R.id.val_outrange);
        bmiValueView = findViewById(R.id.valBMI);
        totalValue = findViewById(R.id.valtotal);
        emailButton = findViewById(R.id.btnEmail);
        addLogButton = findViewById(R.id.btnAddLog);
        infoImageView=findViewById(R.id.infoImage);
        retryButton=findViewById(R.id.retryTextView);
        shopLayout=findViewById(R.id.shopLayout);
        // The retry button, the five tabs and the email and add-log buttons all share this
        // activity's onClick.
        retryButton.setOnClickListener(this);
        connectivity = new NetworkUtils();
        journalButton.setOnClickListener(this);
        trendButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        addLogButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off, so the outer NestedScrollView does all scrolling and its
        // listener below can see when the bottom of the list is reached.
        recyclerView.setNestedScrollingEnabled(false);
        // Range tabs are bold, and the labels and values regular; FontUtils applies the typefaces.
        FontUtils.applyBoldFont(this,dayButton);
        FontUtils.applyBoldFont(this,weekButton);
        FontUtils.applyBoldFont(this,allButton);
        FontUtils.applyRegularFont(this,hba1cLabel);
        FontUtils.applyRegularFont(this,trendButton);
        FontUtils.applyRegularFont(this,journalButton);
        FontUtils.applyRegularFont(this,hba1cLabel);
        FontUtils.applyRegularFont(this,stepLabel);
        FontUtils.applyRegularFont(this,calLabel);
        FontUtils.applyRegularFont(this,bmiLabel);
        FontUtils.applyRegularFont(this,totalText);
        FontUtils.applyRegularFont(this,totalValue);
        FontUtils.applyRegularFont(this,hba1cValue);
        FontUtils.applyRegularFont(this,inRangeView);
        FontUtils.applyRegularFont(this,outRangeView);
        FontUtils.applyRegularFont(this,bmiValueView);
        // Starts empty until trendCallback replaces it with loaded chart rows.
        trendItems = new ArrayList<>();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows a popup beside the info icon that explains the HbA1c estimate. The popup is built
        // once and stored in infoHint, then sized to the wrapped text on every click.
        infoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoHintHelper hint = infoHint;
                TextView anchor = infoImageView;
                // Any popup that is still showing is dismissed before it is shown again.
                hint.hide();
                CharSequence error = TextUtils.stringOrSpannedString("Your fasting readings will help us estimate your HbA1c value.");
                if (error != null) {
                    String text = error.toString();
                    // A view without a window token is not attached to a window yet, and a popup
                    // cannot be shown against it, so the popup step is skipped in that case.
                    if (anchor.getWindowToken() != null) {
                        // Built only on the first click; later clicks reuse infoHint.popup.
                        if (hint.popup == null) {
                            TextView hintView = (TextView) LayoutInflater.from(anchor.getContext())
                                    .inflate(R.layout.view_error_hint, null);
                            // 200 by 50 dp converted to pixels, with +0.5 to round; at density 2.0
                            // that is 400 by 100 px. The width is then set to MATCH_PARENT, and
                            // replaced again by the measured width below.
                            float density = anchor.getResources().getDisplayMetrics().density;
                            hint.popup = new HintPopup(hintView, (int) (200.0F * density + 0.5F),
                                    (int) (density * 50.0F + 0.5F));
                            hint.popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                            hint.popup.setFocusable(false);
                            hint.popup.setOutsideTouchable(true);
                            hint.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                        }
                        TextView contentView = (TextView) hint.popup.getContentView();
                        PopupWindow popupWindow = hint.popup;
                        int horizontalPadding = contentView.getPaddingLeft() + contentView.getPaddingRight();
                        int verticalPadding = contentView.getPaddingTop() + contentView.getPaddingBottom();
                        // The hint text wraps at a maximum width of 300sdp.
                        int maxWidth = contentView.getResources().getDimensionPixelSize(R.dimen._300sdp);
                        // size the popup to the widest wrapped line of the hint text
                        Layout layout = new StaticLayout(text, contentView.getPaint(), maxWidth,
                                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                        // The widest wrapped line sets the width: lines of 180.3 px and 240.7 px
                        // give ceil 241, and with 24 px of padding the popup is 265 px wide. The
                        // height is the laid-out text height plus vertical padding.
                        float lineWidth = 0.0F;
                        for (int i = 0; i < layout.getLineCount(); i++) {
                            lineWidth = Math.max(lineWidth, layout.getLineWidth(i));
                        }
                        popupWindow.setWidth(horizontalPadding + (int) Math.ceil(lineWidth));
                        popupWindow.setHeight(layout.getHeight() + verticalPadding);
                        contentView.setText(text);
                        // The x offset lines up the popup's right edge with the anchor's right
                        // content edge: an anchor 100 px wide with 8 px right padding and a 265 px
                        // popup gives 100 − 265 − 8 = −173, which shifts the popup left.
                        hint.popup.showAsDropDown(anchor, anchor.getWidth() - hint.popup.getWidth() - anchor.getPaddingRight(), 0);
                        HintPopup shownPopup = hint.popup;
                        // PopupWindow may place a drop-down above its anchor when there is no room
                        // below; isAboveAnchor passes that placement on to updateArrow.
                        shownPopup.updateArrow(shownPopup.isAboveAnchor());
                    }
                }
                // The anchor gets the info_cart drawable on its right side, or no drawable when
                // there is no message.
                anchor.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        error == null ? 0 : R.mipmap.info_cart, 0);
                anchor.addTextChangedListener(hint.textWatcher);
                hint.anchorView = anchor;
            }
        });
        scrollView = findViewById(R.id.nestedScrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next journal page when scrolled to the bottom
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    // The last child's measured height minus the viewport height is the largest
                    // scrollY, so reaching it means the bottom of the list is visible. For
                    // example, content 3000 px tall in a 1200 px viewport triggers at a scrollY of
                    // 1800 or more.
                    if (scrollY >= nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
                        // Only downward scrolls in the journal's "all" range load a page; day and
                        // week results are not paged here.
                        if (scrollY > oldScrollY && rangeType.equals("all") && type.equals("journal")) {
                                if (!endReached) {
                                    // pageNumber is counted here, but the request uses lastDate,
                                    // set from the previous page, as its cursor.
                                    pageNumber = pageNumber + 1;
                                    fetchJournal(rangeType, type);
                                }
                        }
                    }
                }
            }
        });

        // Both rows are hidden by the "all" tab and shown again by the day and week tabs.
        rangeLayout = findViewById(R.id.ll_range_layout);
        buttonLayout = findViewById(R.id.layoutBtn);
        // With no connection nothing is fetched, and the offline layout replaces the content until
        // the retry button is used.
        if (NetworkUtils.isConnected(this)) {
            if (type.equalsIgnoreCase("trends")) {
                // The selected tab gets the green gradient and white text; the other gets the
                // unselected background and btn_select_color text.
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, trendButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, trendButton);
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, journalButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, journalButton);
                fetchTrends(rangeType, type);
            } else if (type.equalsIgnoreCase("journal")) {
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, journalButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, journalButton);
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, trendButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, trendButton);

                fetchJournal(rangeType, type);
            }
        } else {
            findViewById(R.id.noInternetLayout).setVisibility(View.VISIBLE);
            shopLayout.setVisibility(View.GONE);
            findViewById(R.id.nestedScrollView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id. Tab and range clicks restyle the tabs, update type or rangeType,
        // detach the tab listeners and start one fetch; retry repeats the fetch for the current
        // type without detaching them.
        switch (v.getId()) {
            case R.id.jrTextView:
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, journalButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, journalButton);
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, trendButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, trendButton);
                // Switching to the journal keeps the current range and resets the paging fields
                // before fetching.
                type = "journal";
                pageNumber = 1;
                lastDate = "";
                removeTabListeners();
                fetchJournal(rangeType, type);
                break;
            case R.id.trendTextView:
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, trendButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, trendButton);
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, journalButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, journalButton);
                // Trends are fetched for the current range; the paging fields are reset even
                // though only the journal pages.
                type = "trends";
                pageNumber = 1;
                lastDate = "";
                removeTabListeners();
                fetchTrends(rangeType, type);
                break;
            // Retry restores the tab styling for the current type and fetches again; rangeType and
            // the paging fields are left as they were.
            case R.id.retryTextView:
                if (type.equalsIgnoreCase("trends")) {
                    ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, trendButton);
                    ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, trendButton);
                    ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, journalButton);
                    ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, journalButton);
                    fetchTrends(rangeType, type);
                } else if (type.equalsIgnoreCase("journal")) {
                    ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, journalButton);
                    ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, journalButton);
                    ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, trendButton);
                    ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, trendButton);
                    fetchJournal(rangeType, type);
                }
                break;
            case R.id.dayTextView:
                // Day clears endReached, so paging works again after a later switch to "all", and
                // shows the range and button rows that "all" hides.
                endReached = false;
                buttonLayout.setVisibility(View.VISIBLE);
                rangeLayout.setVisibility(View.VISIBLE);
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, dayButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, dayButton);
                weekButton.setBackground(null);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, weekButton);
                allButton.setBackground(null);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, allButton);
                rangeType = "day";
                removeTabListeners();
                // The journal branch does not reset lastDate; that field is only sent for the
                // "all" range, so a day request does not carry it.
                if (type.equalsIgnoreCase("journal")) {
                    fetchJournal(rangeType, type);
                } else if (type.equalsIgnoreCase("trends")) {
                    pageNumber = 1;
                    lastDate = "";
                    fetchTrends(rangeType, type);
                }
                break;
            case R.id.weekTextView:
                // Week works like day, with rangeType "week".
                endReached = false;
                buttonLayout.setVisibility(View.VISIBLE);
                rangeLayout.setVisibility(View.VISIBLE);
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, weekButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, weekButton);
                dayButton.setBackground(null);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, dayButton);
                allButton.setBackground(null);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, allButton);
                rangeType = "week";
                removeTabListeners();
                if (type.equalsIgnoreCase("journal")) {
                    fetchJournal(rangeType, type);
                } else if (type.equalsIgnoreCase("trends")) {
                    pageNumber = 1;
                    lastDate = "";
                    fetchTrends(rangeType, type);
                }
                break;
            case R.id.AllTextView:
                // The "all" range hides the range and button rows, which the day and week tabs
                // show again.
                buttonLayout.setVisibility(View.GONE);
                rangeLayout.setVisibility(View.GONE);
                ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, allButton);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, allButton);
                dayButton.setBackground(null);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, dayButton);
                weekButton.setBackground(null);
                ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, weekButton);
                // Coming from trends, the charts are cleared by emptying trendItems and notifying
                // the trend adapter that reads it. The journal tab is styled as selected, because
                // "all" switches to the journal.
                if (type.equalsIgnoreCase("trends")) {
                    trendItems = new ArrayList<TrendItem>();
                    if (trendAdapter != null)
                        trendAdapter.notifyDataSetChanged();
                    ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, journalButton);
                    ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, journalButton);
                    ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, trendButton);
                    ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_select_color, trendButton);
                }
                // the "all" range is only available for the journal
                rangeType = "all";
                type = "journal";
                removeTabListeners();
                if (type.equalsIgnoreCase("journal")) {
                    // The old pages are dropped, so the appending "all" callback starts from an
                    // empty list.
                    journalItems = new ArrayList<JournalEntry>();
                    // The fetch runs 300 ms later on this thread's looper, after the paging fields
                    // are reset to the first page.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNumber = 1;
                            lastDate = "";
                            fetchJournal(rangeType, type);
                        }
                    }, 300);
                }
                break;
        }
    }

    /**
     * Adapter over the activity's journalItems field, not the list passed to its constructor. Rows
     * are days, plus one trailing marker row that is either a footer ("-1") or an end-of-data
     * notice ("-2").
     */
    public class JournalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public JournalAdapter(Context context, ArrayList<JournalEntry> items) {
        }



        /**
         * View type 0 is the footer, 2 the end notice and 1 a day; onCreateViewHolder inflates a
         * different layout for each.
         */
        @Override
        public int getItemViewType(int position) {
            // "-1" marks the footer, "-2" the end of the data
            if (journalItems.get(position).date.equals("-1"))
                return 0;
            else if (journalItems.get(position).date.equals("-2"))
                return 2;
            else return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v;
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 0) {
                // Footer layout; no data is bound to it.
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_cart, viewGroup, false);
                viewHolder = new JournalFooterViewHolder(v);
            } else if (viewType == 2) {
                // End-of-data cell, whose text onBindViewHolder sets.
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_eod, viewGroup, false);
                viewHolder = new EodViewHolder(v);
            } else {

                // Day cell, with containers that onBindViewHolder fills with one row per reading.
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_journal, viewGroup, false);
                viewHolder = new JournalViewHolder(v);
            }

            return viewHolder;
        }

        // Replace the contents of a view
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


            // Each row reads its entry from journalItems by position.
            JournalEntry item = journalItems.get(position);
            if (viewHolder instanceof JournalViewHolder) {
                // Rows are recycled, so every section is set for this day: hidden unless it has
                // data, and the reading rows of an earlier bind are removed.
                ((JournalViewHolder)viewHolder).bloodText.setVisibility(View.GONE);
                ((JournalViewHolder)viewHolder).bpText.setVisibility(View.GONE);
                ((JournalViewHolder)viewHolder).bloodLayout.removeAllViews();
                ((JournalViewHolder)viewHolder).weightLayout.removeAllViews();
                ((JournalViewHolder)viewHolder).bloodPressureLayout.removeAllViews();
                // Zero calories hides the calories row; otherwise a value such as 320 shows as
                // "320 cal".
                if (item.calories != 0) {
                    ((JournalViewHolder)viewHolder).calLayout.setVisibility(View.VISIBLE);
                    ((JournalViewHolder)viewHolder).caloriesValue.setText(Integer.toString(item.calories)+" cal");
                } else ((JournalViewHolder)viewHolder).calLayout.setVisibility(View.GONE);
                // Steps follow the same rule: 0 hides the row, and 5400 shows as "5400 steps".
                if (item.steps != 0) {
                    ((JournalViewHolder)viewHolder).stepsLayout.setVisibility(View.VISIBLE);
                  ((JournalViewHolder)viewHolder).stepsValue.setText(Integer.toString(item.steps) +" steps");
                } else ((JournalViewHolder)viewHolder).stepsLayout.setVisibility(View.GONE);
                    // The "no data" text appears only when all five parts are empty: no calories,
                    // no steps, and no glucose, weight or blood pressure readings.
                    if (item.calories == 0 &&  item.steps == 0 &&  item.glucoseReadings.size() == 0 && item.weightReadings.size() == 0 &&  item.bpReadings.size() == 0) {
                        ((JournalViewHolder)viewHolder).noDataText.setVisibility(View.VISIBLE);
                    } else ((JournalViewHolder)viewHolder).noDataText.setVisibility(View.GONE);
                    ((JournalViewHolder)viewHolder).dateText.setText(item.date);
                // Each reading section has its own try. An exception in one, such as a glucose
                // entry with null notes, stops the remaining rows of that section, but weight and
                // blood pressure are still filled.
                try {
                    // The glucose heading is shown only when there is at least one reading; it was
                    // hidden at the start of the bind.
                    for (int i = 0; i < item.glucoseReadings.size(); i++) {
                        ((JournalViewHolder)viewHolder).bloodText.setVisibility(View.VISIBLE);
                        // Each reading gets its own inflated row, added to bloodLayout. That
                        // layout was emptied above, so rebinding a recycled cell does not add the
                        // rows twice.
                        View child = LayoutInflater.from(TrendActivity.this.getApplicationContext()).inflate(R.layout.cell_journal_reading, null);
                        ReadingEntry entry = item.glucoseReadings.get(i);
                        LinearLayout llNotes = child.findViewById(R.id.ll_notes);

                        TextView tvType = child.findViewById(R.id.tv_readingtype);
                        TextView value = child.findViewById(R.id.readingvalue);
                        TextView tvTime = child.findViewById(R.id.timevalue);
                        TextView tvNotes = child.findViewById(R.id.tv_notes);
                        tvTime.setText(entry.time);
                        tvType.setText(entry.readingType);
                        // Glucose values are shown in mg/dL, for example "110 mg/dL".
                        value.setText(entry.value + " mg/dL");

                        // The notes row shows only for non-empty notes. Html.fromHtml renders the
                        // bold "Note:" prefix and also parses any markup in the note text itself.
                        if (!entry.notes.isEmpty()) {
                            llNotes.setVisibility(View.VISIBLE);
                            tvNotes.setText(Html.fromHtml("<b>Note: &nbsp;</b>" + entry.notes));
                        } else llNotes.setVisibility(View.GONE);
                        ((JournalViewHolder)viewHolder).bloodLayout.addView(child);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Weight rows have no heading to toggle; each reading adds one row labelled
                    // "Weight" with a value such as "72 Kg".
                    for (int i = 0; i < item.weightReadings.size(); i++) {
                        View child = LayoutInflater.from(TrendActivity.this.getApplicationContext()).inflate(R.layout.cell_journal_weight_reading, null);
                        WeightEntry entry = item.weightReadings.get(i);
                        Log.e("weight ", "" + item.weightReadings.size());
                        TextView tvType = child.findViewById(R.id.tv_readingtype);
                        TextView value = child.findViewById(R.id.readingvalue);
                        TextView tvTime = child.findViewById(R.id.timevalue);
                        // Fonts are set on each weight row here, while glucose rows keep the fonts
                        // from their layout.
                        FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),tvType);
                        FontUtils.applyBoldFont(TrendActivity.this.getApplicationContext(),value);
                        FontUtils.applyBoldFont(TrendActivity.this.getApplicationContext(),tvTime);
                        tvTime.setText(entry.time);
                        tvType.setText("Weight");
                        value.setText(entry.weight + " Kg");
                        ((JournalViewHolder)viewHolder).weightLayout.addView(child);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // Blood pressure readings show the heading and one row each; systolic 120 and
                    // diastolic 80 become "120/80 mmHg".
                    for (int i = 0; i < item.bpReadings.size(); i++) {
                        ((JournalViewHolder)viewHolder).bpText.setVisibility(View.VISIBLE);
                        View child = LayoutInflater.from(TrendActivity.this.getApplicationContext()).inflate(R.layout.cell_journal_bp_reading, null);
                        BloodPressureEntry entry = item.bpReadings.get(i);
                        Log.e("blood ", "" + item.glucoseReadings.size());

                        TextView tvType = child.findViewById(R.id.tv_readingtype);
                        TextView value = child.findViewById(R.id.readingvalue);
                        TextView tvTime = child.findViewById(R.id.timevalue);

                        FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),tvType);
                        FontUtils.applyBoldFont(TrendActivity.this.getApplicationContext(),value);
                        FontUtils.applyBoldFont(TrendActivity.this.getApplicationContext(),tvTime);

                        tvTime.setText(entry.time);
                        tvType.setText("Blood Pressure");
                        value.setText(entry.systolic + "/" + entry.diastolic + " mmHg");
                        ((JournalViewHolder)viewHolder).bloodPressureLayout.addView(child);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }





            } else if (viewHolder instanceof EodViewHolder) {
                // The marker alone means there is no data; after readings it ends them.
                if (journalItems.size() == 1) {
                    ((EodViewHolder)viewHolder).eodText.setText("No data available");
                } else {
                    ((EodViewHolder)viewHolder).eodText.setText("END OF DATA");
                }

            }

        }



        /**
         * The count includes the marker row, so an empty result still shows one row.
         */
        @Override
        public int getItemCount() {
            return journalItems.size();
        }

        /**
         * Holds the parts of one day cell: the date, the no-data text, the calories and steps
         * rows, and the three containers that receive reading rows.
         */
        public class JournalViewHolder extends RecyclerView.ViewHolder {
            public TextView dateText, noDataText, caloriesText, stepsText,
                    stepsValue, caloriesValue, bloodText;
            public TextView bpText;
            public LinearLayout bloodLayout, calLayout, stepsLayout, bloodPressureLayout, weightLayout;
            public TextView totalText;
            public TextView bmiText;

            public JournalViewHolder(View v) {
                super(v);
                LinearLayout cellLayout = v.findViewById(R.id.ll_cell);
                noDataText = v.findViewById(R.id.no_data);
                bloodText = v.findViewById(R.id.tv_blood);
                dateText = v.findViewById(R.id.dateTextView);
                caloriesText = v.findViewById(R.id.tv_calories);
                stepsText = v.findViewById(R.id.tv_steps);
                TextView readingType = v.findViewById(R.id.tv_readingtype);
                caloriesValue = v.findViewById(R.id.val_calories);
                stepsValue = v.findViewById(R.id.val_steps);
                TextView readingValue = v.findViewById(R.id.readingvalue);
                bloodLayout = v.findViewById(R.id.ll_blood);
                calLayout = v.findViewById(R.id.ll_cal);
                stepsLayout = v.findViewById(R.id.ll_steps);
                weightLayout=v.findViewById(R.id.ll_weight);
                bloodPressureLayout=v.findViewById(R.id.ll_blood_pressure);
                bpText=v.findViewById(R.id.tv_bp);
                FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),bpText);
                FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),bloodText);
                FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),caloriesText);
                FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),stepsText);
                FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),bmiText);
                FontUtils.applyBoldFont(TrendActivity.this.getApplicationContext(),totalText);
                FontUtils.applyBoldFont(TrendActivity.this.getApplicationContext(),stepsValue);
                FontUtils.applyBoldFont(TrendActivity.this.getApplicationContext(),caloriesValue);
                FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),dateText);
            }
        }

        /**
         * Footer row; nothing is bound to it.
         */
        public class JournalFooterViewHolder extends RecyclerView.ViewHolder {
            public JournalFooterViewHolder(View v) {
                super(v);

            }
        }

        /**
         * End-of-data row; its text depends on whether the marker is the only row in journalItems.
         */
        public class EodViewHolder extends RecyclerView.ViewHolder {
            public TextView eodText;

            public EodViewHolder(View v) {
                super(v);
                eodText = v.findViewById(R.id.tv_eod);
            }
        }


    }

    /**
     * Adapter over the trendItems field. Position picks the chart: 0 glucose scatter, 1 steps bar,
     * 2 calories bar, 3 blood pressure line, 4 weight bar. The "-1" marker row is the footer.
     */
    public class TrendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        public TrendAdapter() {

        }

        /**
         * Positions 0 and 3 get their chart type before the marker test, so the marker becomes a
         * footer only at other positions; with five chart rows the marker sits at position 5 and
         * becomes type 2.
         */
        @Override
        public int getItemViewType(int position) {
            // 1 scatter, 3 line, 2 footer, 0 bar chart
            if (position == 0)
                return 1;
            else if (position == 3)
                return 3;
            else if (trendItems.get(position).trendCategory.equals("-1"))
                return 2;
            else
                return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v;
            RecyclerView.ViewHolder viewHolder;
            // The bar (0), scatter (1) and line (3) layouts all use ChartViewHolder. Views missing
            // from a layout stay null in the holder, so each bind touches only its own chart.
            if (viewType == 0) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_trends_new, viewGroup, false);
                viewHolder = new ChartViewHolder(v);
            } else if (viewType == 1) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_trends_new_scatter, viewGroup, false);
                viewHolder = new ChartViewHolder(v);
            } else if (viewType == 3) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_line_chart, viewGroup, false);
                viewHolder = new ChartViewHolder(v);
            } else {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_cart, viewGroup, false);
                viewHolder = new TrendFooterViewHolder(v);
            }

            return viewHolder;
        }

        // Replace the contents of a view
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


            // Footer holders have nothing to bind.
            if (viewHolder instanceof ChartViewHolder) {
                final TrendItem item = trendItems.get(position);
                // Glucose row. Its readings come from the first element of item.overalldata, since
                // position is 0 here; fasting, premeal and postmeal hold the per-meal lists used
                // by the filter tabs.
                if (position == 0) {
                    ((ChartViewHolder)viewHolder).lastReadingText.setText(lastReadingText);
                    ((ChartViewHolder)viewHolder).stepLabel.setText("Blood Glucose");
                    ((ChartViewHolder)viewHolder).imageView.setImageResource(R.mipmap.reading_tr);
                    // Draws only when there are readings; otherwise the chart shows "Data is
                    // unavailable". Styling runs first because drawScatterChart uses the axes that
                    // styleScatterChart stores.
                    if(item.overalldata.get(position).trendValue.length>0)
                    {
                        styleScatterChart(viewHolder);
                        // A non-null date array sends drawScatterChart down the glucose path.
                        // valueGivenTime is passed as the meal-type array, one entry per reading;
                        // the two blood pressure lists are not used on that path, so they are
                        // null.
                        drawScatterChart(item.overalldata.get(position).trendValue, item.overalldata.get(position).valueGivenDate, null, null, viewHolder, item.overalldata.get(position).valueGivenTime);
                    }
                    else
                    {

                      ((ChartViewHolder)viewHolder).scatterChart.setNoDataText("Data is unavailable");
                    }

                    ((ChartViewHolder)viewHolder).allTab.setOnClickListener(new View.OnClickListener() {
                        // The filter-tab listeners are set again on every bind, replacing earlier
                        // ones. Each tab marks itself selected, restyles the chart and redraws it
                        // from its own list; this "all" tab redraws from overalldata.
                        @Override
                        public void onClick(View v) {

                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, ((ChartViewHolder)viewHolder).allTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).fastingTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).preMealTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).postMealTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, ((ChartViewHolder)viewHolder).allTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).fastingTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).preMealTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).postMealTab);
                            TrendActivity.applyScatterStyle(TrendActivity.this, viewHolder);
                            drawScatterChart(item.overalldata.get(position).trendValue, item.overalldata.get(position).valueGivenDate, null, null, viewHolder, item.overalldata.get(position).valueGivenTime);
                        }
                    });
                    ((ChartViewHolder)viewHolder).fastingTab.setOnClickListener(new View.OnClickListener() {
                        // Fasting redraws from item.fasting. The selected tab gets the gradient
                        // and white text, and the rest get the unselected style and green text.
                        @Override
                        public void onClick(View v) {
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).allTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, ((ChartViewHolder)viewHolder).fastingTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).preMealTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).postMealTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).allTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, ((ChartViewHolder)viewHolder).fastingTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).preMealTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).postMealTab);

                            TrendActivity.applyScatterStyle(TrendActivity.this, viewHolder);
                            drawScatterChart(item.fasting.get(position).trendValue, item.fasting.get(position).valueGivenDate, null, null, viewHolder, item.fasting.get(position).valueGivenTime);
                        }
                    });
                    ((ChartViewHolder)viewHolder).preMealTab.setOnClickListener(new View.OnClickListener() {
                        // Pre-meal redraws from item.premeal, with the same tab styling.
                        @Override
                        public void onClick(View v) {
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).allTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).fastingTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, ((ChartViewHolder)viewHolder).preMealTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).postMealTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).allTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).fastingTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, ((ChartViewHolder)viewHolder).preMealTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).postMealTab);
                            TrendActivity.applyScatterStyle(TrendActivity.this, viewHolder);
                            drawScatterChart(item.premeal.get(position).trendValue, item.premeal.get(position).valueGivenDate, null, null, viewHolder, item.premeal.get(position).valueGivenTime);
                        }
                    });
                    ((ChartViewHolder)viewHolder).postMealTab.setOnClickListener(new View.OnClickListener() {
                        // Post-meal redraws from item.postmeal, with the same tab styling.
                        @Override
                        public void onClick(View v) {
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).allTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).fastingTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.btn_bg_unselected, ((ChartViewHolder)viewHolder).preMealTab);
                            ButtonStyler.applyBackground(TrendActivity.this, R.drawable.green_gradient_background, ((ChartViewHolder)viewHolder).postMealTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).allTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).fastingTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.btn_green_normal, ((ChartViewHolder)viewHolder).preMealTab);
                            ButtonStyler.applyTextColor(TrendActivity.this, R.color.white, ((ChartViewHolder)viewHolder).postMealTab);
                            TrendActivity.applyScatterStyle(TrendActivity.this, viewHolder);
                            drawScatterChart(item.postmeal.get(position).trendValue, item.postmeal.get(position).valueGivenDate, null, null, viewHolder, item.postmeal.get(position).valueGivenTime);
                        }
                    });
                }
                else if (position == 1) {
                    ((ChartViewHolder)viewHolder).lastReadingText.setText(lastReadingText);
                    ((ChartViewHolder)viewHolder).stepLabel.setText(R.string.steps);
                    ((ChartViewHolder)viewHolder).imageView.setImageResource(R.mipmap.steps);
                    // Steps row. The value beside the label is the last element of trendValue, so
                    // ["4000","6500","3000"] shows "3000"; the bars are drawn from all of the
                    // values.
                    if (item.trendValue.length > 0) {

                        ((ChartViewHolder)viewHolder).stepValue.setText(item.trendValue[item.trendValue.length - 1]);
                        styleBarChart(viewHolder);
                        drawBarChart(item.trendValue, item.valueGivenDate, viewHolder);
                    } else {
                        ((ChartViewHolder)viewHolder).barChart.setNoDataText("Data is unavailable");
                    }
                } else {
                    // The calories row works like the steps row.
                    if (position == 2) {
                        ((ChartViewHolder)viewHolder).lastReadingText.setText(lastReadingText);
                        ((ChartViewHolder)viewHolder).stepLabel.setText(R.string.calories_burnt);
                        ((ChartViewHolder)viewHolder).imageView.setImageResource(R.mipmap.cal);
                        if (item.trendValue.length > 0) {
                            ((ChartViewHolder)viewHolder).stepValue.setText(item.trendValue[item.trendValue.length - 1]);
                            styleBarChart(viewHolder);
                            drawBarChart(item.trendValue, item.valueGivenDate, viewHolder);
                        } else {
                            ((ChartViewHolder)viewHolder).barChart.setNoDataText("Data is unavailable");
                        }
                    } else if (position == 3) {
                        ((ChartViewHolder)viewHolder).lastReadingText.setText(lastReadingText);
                        ((ChartViewHolder)viewHolder).stepLabel.setText(R.string.blood_pressure);
                        ((ChartViewHolder)viewHolder).imageView.setImageResource(R.drawable.bp);
                        // The blood pressure chart draws when there is at least one systolic
                        // reading. Passing null as the value array selects drawLineChart's list
                        // path, with distolic as the second line.
                        if (item.systolic.size() > 0) {
                            styleLineChart(viewHolder);
                            drawLineChart(null, item.systolic, item.distolic, viewHolder);
                        } else {
                           ((ChartViewHolder)viewHolder).lineChart.setNoDataText("No Data Available");
                        }
                    }
                    else if (position == 4) {
                        ((ChartViewHolder)viewHolder).lastReadingText.setText(lastReadingText);
                        ((ChartViewHolder)viewHolder).stepLabel.setText(R.string.weight);
                        ((ChartViewHolder)viewHolder).imageView.setImageResource(R.drawable.icon_weight);
                        // The weight row works like the steps row. Positions after 4 that are not
                        // the marker get a bar layout but have nothing bound.
                        if (item.trendValue.length > 0) {
                            ((ChartViewHolder)viewHolder).stepValue.setText(item.trendValue[item.trendValue.length - 1]);
                            styleBarChart(viewHolder);
                            drawBarChart(item.trendValue, item.valueGivenDate, viewHolder);
                        } else {
                          ((ChartViewHolder)viewHolder).barChart.setNoDataText("No Data Available");
                        }
                    }



                }
            }


        }


        public class TrendFooterViewHolder extends RecyclerView.ViewHolder {
            public TrendFooterViewHolder(View v) {
                super(v);

            }
        }

        @Override
        public int getItemCount() {
            // The count includes the marker row.
            return trendItems.size();
        }
    }

    /**
     * One holder type for all three chart layouts. findViewById leaves a field null when its view
     * is not in the inflated layout.
     */
    public class ChartViewHolder extends RecyclerView.ViewHolder {

        public BarChart barChart;
        public ScatterChart scatterChart;
        public TextView stepValue, stepLabel;
        public TextView lastReadingText;
        public ImageView imageView;
        public TextView allTab, fastingTab, preMealTab, postMealTab;
        public LineChart lineChart;

        public ChartViewHolder(View v) {
            super(v);
            barChart = v.findViewById(R.id.chart);
            scatterChart = v.findViewById(R.id.chartScatter);
            lineChart=v.findViewById(R.id.chartLine);
            lastReadingText = v.findViewById(R.id.tv_lastreading);
            stepLabel = v.findViewById(R.id.txt_step);
            stepValue = v.findViewById(R.id.val_step);
            imageView = v.findViewById(R.id.image);
            ImageView pinImageView = v.findViewById(R.id.pinImageView);
            allTab = v.findViewById(R.id.tvAll);
            fastingTab = v.findViewById(R.id.tvFasting);
            preMealTab = v.findViewById(R.id.tvPremeal);
            postMealTab = v.findViewById(R.id.tvPostmeal);
            FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),stepLabel);
            FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),allTab);
            FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),fastingTab);
            FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),preMealTab);
            FontUtils.applyRegularFont(TrendActivity.this.getApplicationContext(),postMealTab);

        }
    }

    /**
     * Static route to styleScatterChart, used by the glucose filter tabs before each redraw.
     */
    public static void applyScatterStyle(TrendActivity activity, RecyclerView.ViewHolder viewHolder) {
        activity.styleScatterChart(viewHolder);
    }




    /**
     * Starts a trends request: shows the loading indicator and POSTs a body such as
     * {"format":"week","type":"trends","userid":42}. The response and error listeners get a
     * TrendHolder carrying trendCallback, and the request is queued under the tag "trends".
     */
    public final void fetchTrends(final String range, final String type) {
        TrendHolder trendHolder = new TrendHolder(trendCallback);
        AppController.showLoading(TrendActivity.this, getString(R.string.str_loading), true);
        JSONObject obj = new JSONObject();
        // A JSONException while building the body is only printed; the request is still sent with
        // whatever keys were added.
        try {
            obj.put("format", range);
            obj.put("type", type);
            obj.put("userid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the request body.
        Log.e("Objects", "" + obj.toString());
        try {
            TrendRequest trendsRequest = new TrendRequest(trendHolder, Request.Method.POST, "https://ws.trends.example/getTrendsDocV2", obj, new TrendResponseHandler(trendHolder, this), new TrendErrorListener(trendHolder, this));
            AppController.getInstance().addToRequestQueueWithTag(trendsRequest, "trends");
        } catch (Exception e) {
            AppController.showLoading(TrendActivity.this, getString(R.string.str_loading), false);
            trendHolder.callback.onError();
            e.printStackTrace();
        }
    }

    /**
     * Starts a journal request in the same way as fetchTrends, but adds the paging cursor for the
     * "all" range, allows 30 s per attempt and uses the "journal" tag; results reach
     * journalCallback.
     */
    public final void fetchJournal(final String range, final String type) {
        JournalHolder journalHolder = new JournalHolder(journalCallback);
        AppController.showLoading(TrendActivity.this, getString(R.string.str_loading), true);
        JSONObject obj = new JSONObject();
        try {
            obj.put("format", range);
            obj.put("type", type);
            obj.put("userid", userId);
            // The match ignores case. "all" adds "lastdate", for example
            // {"format":"all","type":"journal","userid":42,"lastdate":""} for the first page; day
            // and week bodies carry no cursor.
            if (range.toUpperCase().equals("ALL")) {
                obj.put("lastdate", lastDate);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Objects", "" + obj.toString());

        try {
            JournalRequest journalRequest = new JournalRequest(journalHolder, Request.Method.POST, "https://ws.trends.example/getTrendsDocV2", obj, new JournalResponseListener(journalHolder, this), new JournalErrorListener(journalHolder, this));
            // A 30000 ms initial timeout, with Volley's default retry count and backoff
            // multiplier.
            journalRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueueWithTag(journalRequest, "journal");
        } catch (Exception e) {
            // A failure to build or queue the request hides the loading indicator and calls
            // onFailure directly, which restores the tab listeners.
            AppController.showLoading(TrendActivity.this, getString(R.string.str_loading), false);
            journalHolder.callback.onFailure();
            e.printStackTrace();
        }

    }


    /**
     * Fills a row's bar chart from value strings and x-axis labels. styleBarChart must have run
     * for the same holder first, because this method sets the maximum on leftAxis and the
     * formatter on xAxis.
     */
    public final void drawBarChart(String[] result, String[] labels, RecyclerView.ViewHolder viewHolder) {

        ArrayList<String> labelList = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            labelList.add(labels[i]);
        }
        // The y-axis top is the largest value plus 20; for values 4000, 6500 and 3000 the axis
        // runs up to 6520. A null is a reading the parser skipped (a zero) and gets no bar; every
        // other value must parse as a float.
        if (result.length > 0) {
            // The running maximum is kept as the original string and parsed again on each
            // comparison. It starts from "0", so negative values never raise it.
            String valueMax = "0";
            for (int i = 0; i < result.length; i++) {
                if (result[i] == null) continue;
                float value = Float.parseFloat(result[i]);
                if (value > Float.parseFloat(valueMax))
                    valueMax = result[i];
            }
            leftAxis.setAxisMaximum(Float.parseFloat(valueMax) + 20f);
        }
        final List<BarEntry> entries = new ArrayList<>();

        // Each bar keeps its index in result as x, so skipped nulls leave gaps: ["10", null, "30"]
        // gives bars at x 0 and 2, under labels 0 and 2.
        for (int i = 0; i < result.length; i++) {
            if (result[i] == null) continue;
            BarEntry e = new BarEntry(i, Float.parseFloat(result[i]));
            entries.add(e);
        }
        BarDataSet dataSet;
        // When a recycled holder's chart already has data, only the values are replaced; the
        // colors, labels and axis settings from the first draw stay.
        if (((ChartViewHolder) viewHolder).barChart.getData() != null &&
                ((ChartViewHolder) viewHolder).barChart.getData().getDataSetCount() > 0) {
            dataSet = (BarDataSet) ((ChartViewHolder) viewHolder).barChart.getData().getDataSetByIndex(0);
            dataSet.setValues(entries);
            dataSet.notifyDataSetChanged();
            dataSet.notifyDataSetChanged();
            ((ChartViewHolder) viewHolder).barChart.getData().notifyDataChanged();
        } else {
            // First draw: one data set in linecolor, with a gradient from end_point_bar to
            // start_point_bar and a value text size of 12.
            dataSet = new BarDataSet(entries, "DataSet 1");
            dataSet.setDrawIcons(false);
            dataSet.setColor(getResources().getColor(R.color.linecolor));
            dataSet.setHighLightColor(getResources().getColor(R.color.linecolor));
            dataSet.setHighlightEnabled(true);
            dataSet.setFormLineWidth(1.0f);
            dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
            dataSet.setFormSize(19f);
            dataSet.setValueTextSize(12f);
            int startPointColor = ContextCompat.getColor(this, R.color.start_point_bar);
            int endPointColor = ContextCompat.getColor(this, R.color.end_point_bar);
            List<GradientColor> gradientColors = new ArrayList<>();
            gradientColors.add(new GradientColor(endPointColor, startPointColor));
            dataSet.setGradientColors(gradientColors);
            // BOTTOM_INSIDE is replaced by BOTTOM a few lines below.
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
            // The formatter maps each x index to labels[index].
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(dataSet);
            BarData data = new BarData(dataSets);
            // Bars take a tenth of each x step. The chart settings after this turn off scaling,
            // axis labels, grid lines and the legend.
            data.setBarWidth(0.1f);


            ((ChartViewHolder) viewHolder).barChart.setData(data);
            ((ChartViewHolder) viewHolder).barChart.setScaleXEnabled(false);
            ((ChartViewHolder) viewHolder).barChart.setScaleYEnabled(false);
            ((ChartViewHolder) viewHolder).barChart.setPinchZoom(false);
            ((ChartViewHolder) viewHolder).barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            ((ChartViewHolder) viewHolder).barChart.getAxisRight().setDrawLabels(false);
            ((ChartViewHolder) viewHolder).barChart.getAxisLeft().setDrawLabels(false);
            ((ChartViewHolder) viewHolder).barChart.getAxisLeft().setDrawAxisLine(false);
            ((ChartViewHolder) viewHolder).barChart.getLegend().setEnabled(false);
            ((ChartViewHolder) viewHolder).barChart.getXAxis().setTextSize(9f);
            ((ChartViewHolder) viewHolder).barChart.getAxisLeft().setDrawGridLines(false);
            ((ChartViewHolder) viewHolder).barChart.getXAxis().setDrawGridLines(false);
            ((ChartViewHolder) viewHolder).barChart.getRenderer().getPaintRender().setShadowLayer(1F, 0F, 0F, Color.GRAY);
            ((ChartViewHolder) viewHolder).barChart.invalidate();

        }
        ((ChartViewHolder) viewHolder).barChart.notifyDataSetChanged();


    }

    /**
     * Fills the row's scatter chart, with date choosing the path. A null date plots two blood
     * pressure series from the item lists; an empty date array clears the chart; otherwise each
     * glucose reading goes into one of five colored sets by meal type and value. The legend and
     * axis settings after the branches apply on every path.
     */
    public final void drawScatterChart(String[] resultLOW, String[] date, ArrayList<TrendItem> systolicItems, ArrayList<TrendItem> diastolicItems, RecyclerView.ViewHolder viewHolder, String[] mealTypes) {

        // Blood pressure path: systolicItems and diastolicItems must both be non-null, and every
        // value must parse as a float.
        if (date == null) {
            final List<Entry> systolic = new ArrayList<>();
            for (int i = 0; i < systolicItems.size(); i++) {
                Entry e = new Entry(i, Float.parseFloat(systolicItems.get(i).value));
                systolic.add(e);
            }
            final List<Entry> diastolic = new ArrayList<>();
            for (int i = 0; i < diastolicItems.size(); i++) {
                Entry e = new Entry(i, Float.parseFloat(diastolicItems.get(i).value));
                diastolic.add(e);
            }
            ScatterDataSet systolicLineDataSet, diastolicLineDataSet;

            // A chart that already has data gets new values in its data sets 0 and 1. A fresh
            // chart builds both sets, plus x labels from the systolic items.
            if (((ChartViewHolder) viewHolder).scatterChart.getData() != null &&
                    ((ChartViewHolder) viewHolder).scatterChart.getData().getDataSetCount() > 0) {
                systolicLineDataSet = (ScatterDataSet) ((ChartViewHolder) viewHolder).scatterChart.getData().getDataSetByIndex(0);
                diastolicLineDataSet = (ScatterDataSet) ((ChartViewHolder) viewHolder).scatterChart.getData().getDataSetByIndex(1);
                systolicLineDataSet.setValues(systolic);
                systolicLineDataSet.notifyDataSetChanged();
                diastolicLineDataSet.setValues(diastolic);
                diastolicLineDataSet.notifyDataSetChanged();
                ((ChartViewHolder) viewHolder).scatterChart.getData().notifyDataChanged();
                ((ChartViewHolder) viewHolder).scatterChart.notifyDataSetChanged();
            } else {
                systolicLineDataSet = new ScatterDataSet(systolic, "Systolic");
                systolicLineDataSet.setDrawIcons(false);
                systolicLineDataSet.setColor(getResources().getColor(R.color.systolic_color));
                systolicLineDataSet.setHighLightColor(getResources().getColor(R.color.systolic_color));
                systolicLineDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
                systolicLineDataSet.setHighlightEnabled(true);
                systolicLineDataSet.setFormLineWidth(1.0f);
                systolicLineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
                systolicLineDataSet.setFormSize(15f);
                systolicLineDataSet.setValueTextSize(8f);
                diastolicLineDataSet = new ScatterDataSet(diastolic, "Diastolic");
                diastolicLineDataSet.setDrawIcons(false);
                diastolicLineDataSet.setColor(getResources().getColor(R.color.diastolic_color));
                diastolicLineDataSet.setHighLightColor(getResources().getColor(R.color.diastolic_color));
                diastolicLineDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
                diastolicLineDataSet.setHighlightEnabled(true);
                diastolicLineDataSet.setDrawValues(true);
                diastolicLineDataSet.setFormLineWidth(1.0f);
                diastolicLineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
                diastolicLineDataSet.setFormSize(15f);
                diastolicLineDataSet.setValueTextSize(8f);
                final String[] arrWeekDays = new String[systolicItems.size()];
                for (int i = 0; i < systolicItems.size(); i++) {

                    arrWeekDays[i] = systolicItems.get(i).label;
                }

                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                // Labels are installed only when there is at least one systolic item.
                if (arrWeekDays.length > 0)
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(arrWeekDays));
                systolicLineDataSet.setScatterShapeSize(8);
                diastolicLineDataSet.setScatterShapeSize(8);
                ScatterData scatterdata;
                scatterdata = new ScatterData(systolicLineDataSet, diastolicLineDataSet);
                scatterdata.setDrawValues(true);
                ((ChartViewHolder) viewHolder).scatterChart.setData(scatterdata);
            }
        }
        else if (date.length == 0) {
            ((ChartViewHolder) viewHolder).scatterChart.setData(null);
            ((ChartViewHolder) viewHolder).scatterChart.setNoDataText("Data is unavailable");
        }
        else {
            ArrayList<String> labelList = new ArrayList<>();
            for (int i = 0; i < date.length; i++) {
                labelList.add(date[i]);
            }
            // The y-axis top is the largest reading plus 30; for readings 90, 250 and 140 the axis
            // runs up to 280. The maximum is tracked as the original string and re-parsed on each
            // comparison. A null is a reading the parser skipped (a zero) and gets no point.
            if (resultLOW.length > 0) {
                String valueMax = "0";
                for (int i = 0; i < resultLOW.length; i++) {
                    if (resultLOW[i] == null) continue;
                    float value = Float.parseFloat(resultLOW[i]);
                    if (value > Float.parseFloat(valueMax))
                        valueMax = resultLOW[i];
                }
                // The left axis steps by 25 only on this path.
                leftAxis.setGranularity(25f);
                leftAxis.setAxisMaximum(Float.parseFloat(valueMax) + 30f);
            }
            // Five buckets. VERY_HIGH and HIGH both fall into entriesHIGH at the end, and so does
            // a reading whose classification left sugar_level empty.
            final List<Entry> entriesModLOW = new ArrayList<>();
            final List<Entry> entriesCONTROLLED = new ArrayList<>();
            final List<Entry> entriesLOW = new ArrayList<>();
            final List<Entry> entriesHIGH = new ArrayList<>();
            final List<Entry> entriesModHIGH = new ArrayList<>();

            // classify each reading by the meal it was taken at
            for (int i = 0; i < resultLOW.length; i++) {
                if (resultLOW[i] == null) continue;
                // The range checks use this int from AppController.parseIntSafe, while the plotted
                // y value is the float parse of the same string.
                int BGL_value = AppController.parseIntSafe(resultLOW[i]);
                // mealTypes is indexed like resultLOW, so it needs an entry for each reading. A
                // null meal type throws inside the try, leaves sugar_level empty, and the point is
                // plotted with HIGH.
                String taken_at_mealtype = mealTypes[i];
                String sugar_level = "";
                try {
                    // Fasting bands: 69 or less LOW, 70–79 MODERATE_LOW, 80–130 CONTROLLED,
                    // 131–140 MODERATE_HIGH, 141–180 HIGH, 181 and up VERY_HIGH; for example 75 is
                    // MODERATE_LOW.
                    if (taken_at_mealtype.equals(AppController.MealType.FASTING.label)) {

                        if (BGL_value > 69) {
                            if (BGL_value >= 70 && BGL_value <= 79)
                                sugar_level = "MODERATE_LOW";
                            else if (BGL_value >= 80 && BGL_value <= 130)
                                sugar_level = "CONTROLLED";
                            else if (BGL_value >= 131 && BGL_value <= 140)
                                sugar_level = "MODERATE_HIGH";
                            else if (BGL_value >= 141 && BGL_value <= 180)
                                sugar_level = "HIGH";
                            else if (BGL_value >= 181)
                                sugar_level = "VERY_HIGH";


                        } else sugar_level = "LOW";
                    } else if (taken_at_mealtype.equals(AppController.MealType.POST_BREAKFAST.label) || taken_at_mealtype.equals(AppController.MealType.POST_LUNCH.label) || taken_at_mealtype.equals(AppController.MealType.POST_DINNER.label)) {
                        // After a meal the bands are higher: 79 or less LOW, 80–89 MODERATE_LOW,
                        // 90–160 CONTROLLED, 161–180 MODERATE_HIGH, 181–200 HIGH, 201 and up
                        // VERY_HIGH. So 150 is CONTROLLED here, where the fasting bands would make
                        // it HIGH.
                        if (BGL_value > 79) {
                            if (BGL_value >= 80 && BGL_value <= 89)
                                sugar_level = "MODERATE_LOW";
                            else if (BGL_value >= 90 && BGL_value <= 160)
                                sugar_level = "CONTROLLED";
                            else if (BGL_value >= 161 && BGL_value <= 180)
                                sugar_level = "MODERATE_HIGH";
                            else if (BGL_value >= 181 && BGL_value <= 200)
                                sugar_level = "HIGH";
                            else if (BGL_value >= 201)
                                sugar_level = "VERY_HIGH";


                        } else
                            sugar_level = "LOW";
                    } else if (taken_at_mealtype.equals(AppController.MealType.PRE_LUNCH.label) || taken_at_mealtype.equals(AppController.MealType.PRE_DINNER.label)) {
                        // Pre-lunch and pre-dinner use the fasting bands, but the last test is
                        // above 181, so exactly 181 gets no level; it still ends up in entriesHIGH
                        // through the final else.
                        if (BGL_value > 69) {
                            if (BGL_value >= 70 && BGL_value <= 79)
                                sugar_level = "MODERATE_LOW";
                            else if (BGL_value >= 80 && BGL_value <= 130)
                                sugar_level = "CONTROLLED";
                            else if (BGL_value >= 131 && BGL_value <= 140)
                                sugar_level = "MODERATE_HIGH";
                            else if (BGL_value >= 141 && BGL_value <= 180)
                                sugar_level = "HIGH";
                            else if (BGL_value > 181)
                                sugar_level = "VERY_HIGH";
                        } else
                            sugar_level = "LOW";
                    } else if (taken_at_mealtype.equals(AppController.MealType.RANDOM.label)) {
                        // Random readings use the post-meal bands.
                        if (BGL_value > 79) {
                            if (BGL_value >= 80 && BGL_value <= 89)
                                sugar_level = "MODERATE_LOW";
                            else if (BGL_value >= 90 && BGL_value <= 160)
                                sugar_level = "CONTROLLED";
                            else if (BGL_value >= 161 && BGL_value <= 180)
                                sugar_level = "MODERATE_HIGH";
                            else if (BGL_value >= 181 && BGL_value <= 200)
                                sugar_level = "HIGH";
                            else if (BGL_value >= 201)
                                sugar_level = "VERY_HIGH";


                        } else
                            sugar_level = "LOW";
                    } else {
                        // Any other meal type that the checks above do not match also uses the
                        // post-meal bands.
                        if (BGL_value > 79) {
                            if (BGL_value >= 80 && BGL_value <= 89)
                                sugar_level = "MODERATE_LOW";
                            else if (BGL_value >= 90 && BGL_value <= 160)
                                sugar_level = "CONTROLLED";
                            else if (BGL_value >= 161 && BGL_value <= 180)
                                sugar_level = "MODERATE_HIGH";
                            else if (BGL_value >= 181 && BGL_value <= 200)
                                sugar_level = "HIGH";
                            else if (BGL_value >= 201)
                                sugar_level = "VERY_HIGH";


                        } else
                            sugar_level = "LOW";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each point keeps its index i as x, so it lines up with date[i] on the axis.
                if (sugar_level.equals("MODERATE_HIGH"))
                    entriesModHIGH.add(new Entry(i, Float.parseFloat(resultLOW[i])));
                else if (sugar_level.equals("CONTROLLED"))
                    entriesCONTROLLED.add(new Entry(i, Float.parseFloat(resultLOW[i])));
                else if (sugar_level.equals("LOW"))
                    entriesLOW.add(new Entry(i, Float.parseFloat(resultLOW[i])));
                else if (sugar_level.equals("MODERATE_LOW"))
                    entriesModLOW.add(new Entry(i, Float.parseFloat(resultLOW[i])));
                else
                    entriesHIGH.add(new Entry(i, Float.parseFloat(resultLOW[i])));
            }
            // The five sets share their styling. Moderate high and moderate low use low_color, low
            // and high use color_high, and controlled uses color_normal.
            ScatterDataSet setCONTROLLED, setHIGH, setLOW, setModHIGH, setModLOW;

            setModHIGH = new ScatterDataSet(entriesModHIGH, "MODERATE_HIGH");
            setModHIGH.setDrawIcons(false);
            setModHIGH.setHighLightColor(getResources().getColor(R.color.low_color));
            setModHIGH.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            setModHIGH.setHighlightEnabled(true);
            setModHIGH.setColor(getResources().getColor(R.color.low_color));
            setModHIGH.setFormLineWidth(1.0f);
            setModHIGH.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
            setModHIGH.setFormSize(15f);
            setModHIGH.setValueTextSize(12f);
            setModHIGH.setScatterShapeSize(15f);

            setCONTROLLED = new ScatterDataSet(entriesCONTROLLED, "CONTROLLED");
            setCONTROLLED.setDrawIcons(false);
            setCONTROLLED.setHighLightColor(getResources().getColor(R.color.color_normal));
            setCONTROLLED.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            setCONTROLLED.setHighlightEnabled(true);
            setCONTROLLED.setColor(getResources().getColor(R.color.color_normal));
            setCONTROLLED.setFormLineWidth(1.0f);
            setCONTROLLED.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
            setCONTROLLED.setFormSize(15f);
            setCONTROLLED.setValueTextSize(12f);
            setCONTROLLED.setScatterShapeSize(15f);

            setLOW = new ScatterDataSet(entriesLOW, "LOW");
            setLOW.setDrawIcons(false);
            setLOW.setHighLightColor(getResources().getColor(R.color.color_high));
            setLOW.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            setLOW.setHighlightEnabled(true);
            setLOW.setColor(getResources().getColor(R.color.color_high));
            setLOW.setFormLineWidth(1.0f);
            setLOW.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
            setLOW.setFormSize(15f);
            setLOW.setValueTextSize(12f);
            setLOW.setScatterShapeSize(15f);

            setHIGH = new ScatterDataSet(entriesHIGH, "HIGH");
            setHIGH.setDrawIcons(false);
            setHIGH.setHighLightColor(getResources().getColor(R.color.color_high));
            setHIGH.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            setHIGH.setHighlightEnabled(true);
            setHIGH.setColor(getResources().getColor(R.color.color_high));
            setHIGH.setFormLineWidth(1.0f);
            setHIGH.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
            setHIGH.setFormSize(15f);
            setHIGH.setValueTextSize(12f);
            setHIGH.setScatterShapeSize(15f);

            setModLOW = new ScatterDataSet(entriesModLOW, "MODERATE_LOW");
            setModLOW.setDrawIcons(false);
            setModLOW.setHighLightColor(getResources().getColor(R.color.low_color));
            setModLOW.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            setModLOW.setHighlightEnabled(true);
            setModLOW.setColor(getResources().getColor(R.color.low_color));
            setModLOW.setFormLineWidth(1.0f);
            setModLOW.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
            setModLOW.setFormSize(15f);
            setModLOW.setValueTextSize(12f);
            setModLOW.setScatterShapeSize(15f);

            // Each reading's label comes from date, which is indexed like resultLOW.
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(date));
            // All five sets are added, even the empty ones.
            ArrayList<IScatterDataSet> scatterdata=new ArrayList<>();
            scatterdata.add(setModHIGH);
            scatterdata.add(setCONTROLLED);
            scatterdata.add(setLOW);
            scatterdata.add(setHIGH);
            scatterdata.add(setModLOW);
            ScatterData scatterdataset;
            scatterdataset = new ScatterData(scatterdata);
            // Point values are not drawn on this path.
            scatterdataset.setDrawValues(false);
            ((ChartViewHolder) viewHolder).scatterChart.setData(scatterdataset);
        }
        // The legend is styled here on every path and then turned off in the chart settings that
        // follow; axis labels are kept on the left side only.
        Legend legend = ((ChartViewHolder) viewHolder).scatterChart.getLegend();
        legend.setTextSize(8f);
        legend.setFormSize(0.1f);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextColor(Color.BLACK);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        ((ChartViewHolder) viewHolder).scatterChart.setScaleXEnabled(false);
        ((ChartViewHolder) viewHolder).scatterChart.setScaleYEnabled(false);
        ((ChartViewHolder) viewHolder).scatterChart.setPinchZoom(false);
        ((ChartViewHolder) viewHolder).scatterChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        ((ChartViewHolder) viewHolder).scatterChart.getAxisRight().setDrawLabels(false);
        ((ChartViewHolder) viewHolder).scatterChart.getAxisLeft().setDrawLabels(true);
        ((ChartViewHolder) viewHolder).scatterChart.getAxisLeft().setDrawAxisLine(true);
        ((ChartViewHolder) viewHolder).scatterChart.getAxisRight().setDrawAxisLine(false);
        ((ChartViewHolder) viewHolder).scatterChart.getLegend().setEnabled(false);
        ((ChartViewHolder) viewHolder).scatterChart.getXAxis().setTextSize(9f);
        ((ChartViewHolder) viewHolder).scatterChart.getAxisLeft().setDrawGridLines(false);
        ((ChartViewHolder) viewHolder).scatterChart.getXAxis().setDrawGridLines(false);
        ((ChartViewHolder) viewHolder).scatterChart.getRenderer().getPaintRender().setShadowLayer(5F, 0F, 0F, Color.GRAY);

        ((ChartViewHolder) viewHolder).scatterChart.invalidate();
        ((ChartViewHolder) viewHolder).scatterChart.setExtraBottomOffset(5f);
        ((ChartViewHolder) viewHolder).scatterChart.notifyDataSetChanged();

    }

    /**
     * Fills the blood pressure line chart. A null value array plots systolic and diastolic lines
     * from the item lists, and an empty array clears the chart and shows "No Data Available". A
     * non-empty array leaves the data as it is and only reapplies the legend and axis settings
     * below.
     */
    public final void drawLineChart(String[] value, ArrayList<TrendItem> systolicItems, ArrayList<TrendItem> diastolicItems, RecyclerView.ViewHolder viewHolder) {
        if(value==null) {
            final List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < systolicItems.size(); i++) {
                Entry e = new Entry(i, Float.parseFloat(systolicItems.get(i).value));
                entries.add(e);
            }
            final List<Entry> diastolic = new ArrayList<>();
            for (int i = 0; i < diastolicItems.size(); i++) {
                Entry e = new Entry(i, Float.parseFloat(diastolicItems.get(i).value));
                diastolic.add(e);
            }
            LineDataSet systolicLineDataSet, diastolicLineDataSet;

            // As in the scatter path, a chart that has data gets new values in sets 0 and 1, and a
            // fresh chart builds both lines, plus labels from the systolic items.
            if (((ChartViewHolder) viewHolder).lineChart.getData() != null &&
                    ((ChartViewHolder) viewHolder).lineChart.getData().getDataSetCount() > 0) {
                systolicLineDataSet = (LineDataSet) ((ChartViewHolder) viewHolder).lineChart.getData().getDataSetByIndex(0);
                diastolicLineDataSet = (LineDataSet) ((ChartViewHolder) viewHolder).lineChart.getData().getDataSetByIndex(1);
                systolicLineDataSet.setValues(entries);
                systolicLineDataSet.notifyDataSetChanged();
                diastolicLineDataSet.setValues(diastolic);
                diastolicLineDataSet.notifyDataSetChanged();
                ((ChartViewHolder) viewHolder).lineChart.getData().notifyDataChanged();
                ((ChartViewHolder) viewHolder).lineChart.notifyDataSetChanged();
            } else {
                systolicLineDataSet = new LineDataSet(entries, "Systolic");
                systolicLineDataSet.setDrawIcons(false);
                systolicLineDataSet.setColor(getResources().getColor(R.color.systolic_color));
                systolicLineDataSet.setHighLightColor(getResources().getColor(R.color.systolic_color));
                systolicLineDataSet.setHighlightEnabled(true);
                systolicLineDataSet.setFormLineWidth(1.0f);
                systolicLineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
                systolicLineDataSet.setFormSize(15f);
                systolicLineDataSet.setValueTextSize(8f);
                diastolicLineDataSet = new LineDataSet(diastolic, "Diastolic");
                diastolicLineDataSet.setDrawIcons(false);
                diastolicLineDataSet.setColor(getResources().getColor(R.color.diastolic_color));
                diastolicLineDataSet.setHighLightColor(getResources().getColor(R.color.diastolic_color));
                diastolicLineDataSet.setHighlightEnabled(true);
                diastolicLineDataSet.setDrawValues(true);
                diastolicLineDataSet.setFormLineWidth(1.0f);
                diastolicLineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
                diastolicLineDataSet.setFormSize(15f);
                diastolicLineDataSet.setValueTextSize(8f);
                final String[] arrWeekDays = new String[systolicItems.size()];
                for (int i = 0; i < systolicItems.size(); i++) {

                    arrWeekDays[i] = systolicItems.get(i).label;
                }

                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                if (arrWeekDays.length > 0)
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(arrWeekDays));
                LineData lineData;
                // Values are drawn on both lines.
                lineData = new LineData(systolicLineDataSet, diastolicLineDataSet);
                lineData.setDrawValues(true);
                ((ChartViewHolder) viewHolder).lineChart.setData(lineData);
            }
        }
        else
        if (value.length == 0) {
            ((ChartViewHolder) viewHolder).lineChart.setData(null);
            ((ChartViewHolder) viewHolder).lineChart.setNoDataText("No Data Available");
        }
        // Unlike the scatter and bar charts, this legend stays enabled, with square forms at the
        // bottom left.
        Legend legend = ((ChartViewHolder) viewHolder).lineChart.getLegend();
        legend.setTextSize(8f);
        legend.setFormSize(0.1f);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextColor(Color.BLACK);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setXOffset(5f);

        ((ChartViewHolder) viewHolder).lineChart.setScaleXEnabled(false);
        ((ChartViewHolder) viewHolder).lineChart.setScaleYEnabled(false);
        ((ChartViewHolder) viewHolder).lineChart.setPinchZoom(false);
        ((ChartViewHolder) viewHolder).lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        ((ChartViewHolder) viewHolder).lineChart.getAxisRight().setDrawLabels(false);
        ((ChartViewHolder) viewHolder).lineChart.getAxisLeft().setDrawLabels(true);
        ((ChartViewHolder) viewHolder).lineChart.getAxisLeft().setDrawAxisLine(true);
        ((ChartViewHolder) viewHolder).lineChart.getAxisRight().setDrawAxisLine(false);
        ((ChartViewHolder) viewHolder).lineChart.getLegend().setEnabled(true);
        ((ChartViewHolder) viewHolder).lineChart.getXAxis().setTextSize(9f);
        ((ChartViewHolder) viewHolder).lineChart.getAxisLeft().setDrawGridLines(false);
        ((ChartViewHolder) viewHolder).lineChart.getXAxis().setDrawGridLines(false);
        ((ChartViewHolder) viewHolder).lineChart.getRenderer().getPaintRender().setShadowLayer(5F, 0F, 0F, Color.GRAY);

        ((ChartViewHolder) viewHolder).lineChart.invalidate();
        ((ChartViewHolder) viewHolder).lineChart.setExtraBottomOffset(5f);
        ((ChartViewHolder) viewHolder).lineChart.notifyDataSetChanged();

    }

    /**
     * Detaches the five tab views while a request is in flight, so a second tab or range click
     * cannot start another fetch. Retry, back, email, add-log and info keep their listeners, and
     * the callbacks undo this through addTabListeners.
     */
    public void removeTabListeners() {
        dayButton.setOnClickListener(null);
        journalButton.setOnClickListener(null);
        weekButton.setOnClickListener(null);
        allButton.setOnClickListener(null);
        trendButton.setOnClickListener(null);
    }

    /**
     * Makes the activity the click handler for all five tabs again. Every success and failure
     * callback calls it, and so does a fetch that fails to start.
     */
    public void addTabListeners() {
        trendButton.setOnClickListener(this);
        journalButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
    }



}
