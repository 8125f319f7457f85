/*
 * Downloads a driver's trip statistics for one of three ranges, keeps each range's list in memory,
 * and draws it into MPAndroidChart bar charts. A caller first sets up a chart with initIncomeChart
 * or initStatusChart, then calls getChartData with dateType 0 (days of the current month), 1
 * (months of the current year) or 2 (years). When the list is cached or the download parses,
 * view.onChartReady fires; otherwise view.onConnectionFail fires. The view then calls
 * setIncomeData or setStatusData with the same dateType, and these read the cached list. Both fill
 * methods attach a value formatter and a marker that blank out entries after today or after the
 * current month.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vn.fenvivan.general.utils.HttpUtils;
import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.mvp.view.StatisticsView;
import vn.fenvivan.gxodriver.pojo.gson.StatisticsResponse;

public class StackedStatisticsPresenter {
    public static final long CHART_FIT_SCREEN_DELAY = 300;
    private static final long CHART_MOVE_X_DELAY = 500;
    private StatisticsView view;
    /**
     * Cached lists, one per dateType. Each is null until a fetch for that range succeeds. Once
     * set, getChartData skips the network for that range, and nothing in this class resets them.
     */
    private List<StatisticsResponse.Datum> daysData, monthsData, yearsData;
    private Context context;

    /**
     * The context is the view itself when the view is an Activity, or the Fragment's host activity
     * when it is a Fragment. For any other view, or a Fragment not yet attached, the context stays
     * null, and the fill methods and setChartMarker need it.
     */
    public StackedStatisticsPresenter(StatisticsView view) {
        this.view = view;
        if (view instanceof Activity)
            context = (Activity) view;
        else if (view instanceof Fragment)
            context = ((Fragment) view).getActivity();
    }


    /**
     * Sets up the chart for the stacked income series: whole-number x labels, a left axis from 0
     * with compact labels, no right axis, and horizontal-only scaling. Call it before
     * setIncomeData.
     */
    public void initIncomeChart(final BarChart chart) {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        final XAxis xaxis = chart.getXAxis();
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xaxis.setDrawGridLines(false);
        // A granularity of 1 keeps axis steps on whole x values, so the (int) cast in the
        // formatter below never gives two steps the same label.
        xaxis.setGranularity(1f);
        xaxis.setLabelCount(7);
        xaxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }
        });

        YAxis yLeft = chart.getAxisLeft();
        yLeft.setLabelCount(8, false);
        // This formatter is built with no cutoff. As an axis formatter it blanks 0 and negative
        // ticks, so the baseline has no label.
        yLeft.setValueFormatter(new MyLargeValueFormatter());
        yLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeft.setSpaceTop(15f);
        yLeft.setAxisMinimum(0f);

        chart.getAxisRight().setEnabled(false);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        // Vertical scaling and double-tap zoom are turned off, so the only zoom is the x-only zoom
        // applied in the fill methods.
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleYEnabled(false);
    }

    /**
     * Sets up the chart for three grouped series (completed, cancelled, skipped) per x index,
     * using the same axis rules as the income chart.
     */
    public void initStatusChart(final BarChart chart) {
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
        l.setYOffset(0f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        // Labels are centered between grid lines so they sit under the bar groups laid out by
        // groupBars. A tick at x 0 gets an empty label.
        xAxis.setCenterAxisLabels(true);
        xAxis.setSpaceMax(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value == 0)
                    return "";
                return String.valueOf((int) value);
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new MyLargeValueFormatter());
        // This leaves 30 percent headroom above the tallest bar, compared with 15 percent on the
        // income chart.
        leftAxis.setSpaceTop(30f);
        leftAxis.setAxisMinimum(0f);

        // An empty Description replaces the chart's default description text.
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);

        chart.getAxisRight().setEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleYEnabled(false);
    }

    /**
     * Fills the cache field for dateType, or reports ready at once if that field is already set.
     * For a dateType other than 0, 1 or 2, no cache is checked. The request goes to the fallback
     * URL, nothing is stored, and onChartReady still fires when the body parses.
     */
    public void getChartData(final int dateType, final String user_token, final String driverId) {
        switch (dateType) {
            case 0:
                if (daysData != null) {
                    view.onChartReady();
                    return;
                }
                break;
            case 1:
                if (monthsData != null) {
                    view.onChartReady();
                    return;
                }
                break;
            case 2:
                if (yearsData != null) {
                    view.onChartReady();
                    return;
                }
        }
        // The request runs in doInBackground off the main thread. onPostExecute runs on the main
        // thread, so the view callbacks can touch UI.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so March reads as 2 and is sent as 3.
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);
                // This fallback URL is used only when dateType matches none of the cases below.
                String url = "https://stats.example/api/";
                switch (dateType) {
                    case 0:
                        // The token and id are concatenated without encoding, so they must not
                        // contain characters such as &, = or spaces.
                        url = "https://stats.example/api/getStatisticsMonth_1.php?token=" + user_token + "&id="
                                + driverId + "&month=" + month + "&year=" + year;
                        break;
                    case 1:
                        url = "https://stats.example/api/getStatisticsYear.php?token=" + user_token + "&id=" + driverId
                                + "&year=" + year;
                        break;
                    case 2:
                        url = "https://stats.example/api/getStatistics.php?token=" + user_token + "&id=" + driverId
                                + "&startYear=2014";
                        break;
                }
                // log the endpoint only, the query carries the user token
                Log.d("sdb", url.split("\\?")[0]);
                try {
                    // An IOException is logged and turns into a null result, which onPostExecute
                    // treats as a failed connection.
                    return HttpUtils.requestHttpGET(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null or empty body, a JSON syntax error, or a null parse result all fall
                // through to onConnectionFail.
                if (s != null && !s.equals("")) {
                    StatisticsResponse response;
                    try {
                        response = new Gson().fromJson(s, StatisticsResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        response = null;
                    }
                    if (response != null) {
                        switch (dateType) {
                            case 0:
                                // If getData() returns null, the cache stays null. onChartReady
                                // still fires, but the fill methods draw nothing and the next call
                                // fetches again.
                                daysData = response.getData();
                                break;
                            case 1:
                                monthsData = response.getData();
                                break;
                            case 2:
                                yearsData = response.getData();
                                break;
                        }
                        view.onChartReady();
                        return;
                    }
                }
                view.onConnectionFail();
            }
        }.execute();
    }

    /**
     * Builds one stacked BarDataSet from the cached list for dateType. It returns without touching
     * the chart if that list has not loaded. Each entry sits at the datum's index and holds two
     * stack parts; colors and stack labels are applied by their position in the stack.
     */
    public void setIncomeData(int dateType, BarChart chart) {
        List<StatisticsResponse.Datum> data = null;
        switch (dateType) {
            case 0:
                data = daysData;
                break;
            case 1:
                data = monthsData;
                break;
            case 2:
                data = yearsData;
                break;
        }
        if (data == null) return;
        String[] mLabels = {context.getString(R.string.statistical_total_income), context.getString(R.string.statistical_skipped)};
        int[] mColors = {ContextCompat.getColor(context, R.color.colorGreen500), ContextCompat.getColor(context, R.color.colorAmber500)};
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // the income is read, but the stacked bars use fixed sample values
            data.get(i).getIncome().longValue();
            // Stack heights grow with list position. For example, the third datum (i = 2) stacks
            // 200000 and 400000, so its bar reaches 600000.
            long v_skipped = 100000 * i;
            long v_ic = 200000 * i;
            float[] vals = {v_skipped, v_ic};
            // A fractional index is truncated toward zero before it becomes the x value.
            yVals1.add(new BarEntry((int) data.get(i).getIndex(), vals));
        }

        BarDataSet set1 = new BarDataSet(yVals1, context.getString(R.string.statistical_total_income));
        set1.setColors(mColors);
        set1.setStackLabels(mLabels);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData convertData = new BarData(dataSets);
        convertData.setValueTextSize(10f);
        // Each bar is 0.9 of an x unit wide, which leaves a 0.1 gap between neighbouring bars.
        convertData.setBarWidth(0.9f);

        // Today's day of month or the current month is the cutoff: formatter labels and markers
        // for x values past it are blank. The yearly view passes 0, which turns the cutoff off.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        switch (dateType) {
            case 0:
                convertData.setValueFormatter(new MyLargeValueFormatter(today));
                setChartMarker(chart, today);
                break;
            case 1:
                convertData.setValueFormatter(new MyLargeValueFormatter(thisMonth));
                setChartMarker(chart, thisMonth);
                break;
            case 2:
                convertData.setValueFormatter(new MyLargeValueFormatter());
                setChartMarker(chart, 0);
                break;
        }

        chart.setData(convertData);

        switch (dateType) {
            case 0:
                // The chart is zoomed 3x horizontally, then the left edge is moved to 9 units
                // before today, but never below 1. For example, on day 20 the view starts at 11,
                // and on day 5 it starts at 1. The yearly case gets no zoom or move.
                chart.zoom(3f, 1f, 0f, 0f);
                int startDay = today - 9;
                chart.moveViewToX(startDay >= 1 ? startDay : 1);
                break;
            case 1:
                chart.zoom(1.2f, 1f, 0f, 0f);
                int startMonth = thisMonth - 9;
                chart.moveViewToX(startMonth >= 1 ? startMonth : 1);
                break;
        }
    }

    /**
     * Draws the completed, cancelled and skipped counts as three bar sets grouped per index. Empty
     * or unloaded data leaves the chart unchanged. The list must be in ascending index order,
     * because its first and last elements are used as the minimum and maximum.
     */
    public void setStatusData(int dateType, BarChart chart) {
        List<StatisticsResponse.Datum> data = null;
        switch (dateType) {
            case 0:
                data = daysData;
                break;
            case 1:
                data = monthsData;
                break;
            case 2:
                data = yearsData;
                break;
        }
        if (data == null || data.isEmpty()) return;
        // These three sizes make each group exactly one x unit wide.
        float groupSpace = 0.04f;
        float barWidth = 0.3f;
        float barSpace = 0.02f;
        float groupNumber = data.get(data.size() - 1).getIndex(); //max
        float startYear = data.get(0).getIndex(); //min


        ArrayList<BarEntry> successVals = new ArrayList<>();
        ArrayList<BarEntry> cancelVals = new ArrayList<>();
        ArrayList<BarEntry> skippedVals = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            float index = data.get(i).getIndex();
            successVals.add(new BarEntry(index, data.get(i).getCompleted().longValue()));
            cancelVals.add(new BarEntry(index, data.get(i).getCanceled().longValue()));
            skippedVals.add(new BarEntry(index, data.get(i).getSkipped().longValue()));
        }

        BarDataSet set1;
        BarDataSet set2;
        BarDataSet set3;

        set1 = new BarDataSet(successVals, context.getString(R.string.status_completed));
        set1.setColor(ContextCompat.getColor(context, R.color.colorGreen500));
        set2 = new BarDataSet(cancelVals, context.getString(R.string.status_cancelled));
        set2.setColor(ContextCompat.getColor(context, R.color.colorRed500));
        set3 = new BarDataSet(skippedVals, context.getString(R.string.status_skipped));
        set3.setColor(ContextCompat.getColor(context, R.color.colorYellow));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);

        BarData convertData = new BarData(dataSets);
        convertData.setValueTextSize(8f);

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        switch (dateType) {
            case 0:
                convertData.setValueFormatter(new MyLargeValueFormatter(today));
                setChartMarker(chart, today);
                break;
            case 1:
                convertData.setValueFormatter(new MyLargeValueFormatter(thisMonth));
                setChartMarker(chart, thisMonth);
                break;
            case 2:
                convertData.setValueFormatter(new MyLargeValueFormatter());
                setChartMarker(chart, 0);
                break;
        }

        chart.setData(convertData);

        // specify the width each bar should have
        chart.getBarData().setBarWidth(barWidth);

        // restrict the x-axis range
        chart.getXAxis().setAxisMinimum(startYear);

        // (3 * (barSpace + barWidth)) + groupSpace = 1
        chart.getXAxis().setAxisMaximum(
                startYear +
                        chart.getBarData().getGroupWidth(groupSpace, barSpace) * (groupNumber - startYear) + 1
        );

        // groupBars sets each entry's x from its position in the list, starting at startYear; list
        // position k fills [startYear + k, startYear + k + 1). For indices 1 to 31, the axis
        // maximum set above is 1 + 1.0 × 30 + 1 = 32.
        chart.groupBars(startYear, groupSpace, barSpace);
        chart.invalidate();

        switch (dateType) {
            case 0:
                chart.zoom(3f, 1f, 0f, 0f);
                // In the daily view the y axis always reaches at least 10, so a month of
                // single-digit counts does not stretch to full height.
                if (chart.getAxisLeft().getAxisMaximum() < 10)
                    chart.getAxisLeft().setAxisMaximum(10f);
                int startDay = today - 9;
                chart.moveViewToX(startDay >= 1 ? startDay : 1);
                break;
            case 1:
                chart.zoom(1.2f, 1f, 0f, 0f);
                int startMonth = thisMonth - 9;
                chart.moveViewToX(startMonth >= 1 ? startMonth : 1);
                break;
        }
    }

    /**
     * Puts a new marker on the chart, replacing any earlier one. With endX 0, every entry shows
     * its marker.
     */
    private void setChartMarker(BarChart chart, int endX) {
        XYMarkerView mv = new XYMarkerView(context, endX);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv);
    }

    /**
     * One formatter serves both bar value labels and axis labels. Only the entry overload applies
     * the endX cutoff, and both overloads return empty text for values of 0 or below.
     */
    private class MyLargeValueFormatter implements
            IValueFormatter, IAxisValueFormatter {

        /**
         * The suffix is chosen by exponent / 3: exponents 0 to 2 give "", 3 to 5 give "k", 6 to 8
         * give "tr", and 9 to 11 give "T". An exponent of 12 or more is past the end of the array.
         */
        private String[] SUFFIX = new String[]{"", "k", "tr", "T"};
        /**
         * makePretty shortens its result until it is at most this many characters long.
         */
        private static final int MAX_LENGTH = 5;
        private DecimalFormat mFormat;
        private String mText = "";
        private int endX;

        private MyLargeValueFormatter() {
            // The pattern allows up to three integer digits before an exponent of at least two
            // digits. makePretty reads those last two characters back.
            mFormat = new DecimalFormat("###.#E00"); // format values
        }

        public MyLargeValueFormatter(String appendix) {
            this();
            mText = appendix;
        }

        private MyLargeValueFormatter(int endX) {
            this();
            this.endX = endX;
        }

        public int getDecimalDigits() {
            return 0;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            // When a cutoff is set, entries whose x is past it get no label. For example, with
            // endX 15, an entry at x 16.3 truncates to 16 and is blanked.
            if (endX != 0) {
                int index = (int) entry.getX();
                if (index > endX)
                    return "";
            }
            String v;
            // Values above 999999 use the exponent form. Smaller values use NumberFormatter; if
            // its text contains a comma, the value is shown instead in thousands with at most one
            // decimal, so 1500 becomes 1.5k.
            if (value > 999999)
                v = makePretty(value);
            else {
                v = NumberFormatter.formatCurrency((long) value);
                if (v.contains(","))
                    v = new DecimalFormat("#.#").format(value / 1000) + "k";
            }
            // Any text that still contains E is blanked. This includes a negative exponent, which
            // the replace pattern in makePretty does not match.
            if (v.contains("E")) {
                return "";
            }
            if (value > 0) {
                return v + mText;
            } else {
                return "";
            }
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String v = makePretty(value);
            if (v.contains("E"))
                return "";
            if (value > 0) {
                return v + mText;
            } else {
                return "";
            }
        }

        public void setAppendix(String appendix) {
            this.mText = appendix;
        }

        public void setSuffix(String[] suff) {
            this.SUFFIX = suff;
        }

        /**
         * Reads the two-digit exponent from the end of the formatted text and swaps E and those
         * digits for SUFFIX[exponent / 3]. For example, exponent 06 gives 6 / 3 = 2, the third
         * suffix.
         */
        private String makePretty(double number) {
            String r = mFormat.format(number);
            int numericValue1 = Character.getNumericValue(r.charAt(r.length() - 1));
            int numericValue2 = Character.getNumericValue(r.charAt(r.length() - 2));
            int combined = Integer.valueOf("" + numericValue2 + numericValue1);

            r = r.replaceAll("E[0-9][0-9]", SUFFIX[combined / 3]);

            // Each pass removes the second-to-last character. For example, "123.5k" (six
            // characters) becomes "123.k", which matches digits-dot-letter and becomes "123k".
            while (r.length() > MAX_LENGTH || r.matches("[0-9]+\\.[a-z]")) {
                r = r.substring(0, r.length() - 2) + r.substring(r.length() - 1);
            }

            return r;
        }
    }

    private class XYMarkerView extends MarkerView {
        /**
         * Field initializers run after the super constructor has inflated the layout, so these
         * lookups can find the layout's views.
         */
        private View rootView = findViewById(R.id.rootView);
        private TextView tvContent = (TextView) findViewById(R.id.tvContent);
        private DecimalFormat format = new DecimalFormat("#,###"); // format values
        private int endX;

        public XYMarkerView(Context context, int endX) {
            super(context, R.layout.custom_marker_view);
            this.endX = endX;
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // Past the cutoff, the marker's root view is hidden and the method returns before
            // super.refreshContent. Otherwise the root view is made visible again, in case an
            // earlier touch hid it.
            if (endX != 0) {
                int index = (int) e.getX();
                if (index > endX) {
                    rootView.setVisibility(View.GONE);
                    return;
                } else {
                    rootView.setVisibility(View.VISIBLE);
                }
            }
            // Formats the y value as a whole number with grouping, so 1234567 becomes 1,234,567
            // (the separator depends on the locale).
            String value = format.format(e.getY());
            tvContent.setText(value); // set the entry-value as the display text
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Shifts the marker left by half its width and up by its full height, so it sits
            // centered above the touched point.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }
}
