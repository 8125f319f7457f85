/*
 * Shows the driver's statistics as bar charts. One tab row picks the period (days, months or
 * years) and a second picks income or trip status. onCreate reads the stored token and driver ID,
 * has StatisticsPresenter set up all six charts, then requests data for the selected period. The
 * presenter answers with onChartReady or onConnectionFail. onChartReady fills a period's two
 * charts and shows that period's frame, while the second tab row only toggles which chart inside
 * each frame is visible.
 */
package vn.fenvivan.gxodriver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.BarChart;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.dialog.ConnectionFailDialog;
import vn.fenvivan.gxodriver.mvp.presenter.StatisticsPresenter;
import vn.fenvivan.gxodriver.mvp.view.StatisticsView;

public class StatisticsActivity extends BaseLoadingActivity implements StatisticsView {

	/**
	 * These values equal the period tab positions because initTab adds days, months and years in
	 * that order; onChartReady compares the selected position against them.
	 */
	public static final int CHART_TYPE_DAYS = 0;
	public static final int CHART_TYPE_MONTHS = 1;
	public static final int CHART_TYPE_YEARS = 2;

	/* Presenter */
	private StatisticsPresenter presenter;

	/* Data */
	private String driverToken;
	private String driverId;

	/* This view */
	private TabLayout tabChartType;
	private TabLayout tabChartUnit;

	private FrameLayout flDays;
	private FrameLayout flMonths;
	private FrameLayout flYears;

	private BarChart bcDayStatus;
	private BarChart bcDayIncome;

	private BarChart bcMonthStatus;
	private BarChart bcMonthIncome;

	private BarChart bcYearStatus;
	private BarChart bcYearIncome;


	@Override
	protected void initView() {
		setContentView(R.layout.activity_statistics);
		super.initView();

		toolbar.setTitle(R.string.Statistics);

		tabChartType = (TabLayout) findViewById(R.id.tabChartType);
		tabChartUnit = (TabLayout) findViewById(R.id.tabChartStatus);
		// Running initTab before the chart lookups below works because its listeners touch the
		// charts only when a tab is selected later.
		initTab();

		flDays = (FrameLayout) findViewById(R.id.flDays);
		bcDayStatus = (BarChart) findViewById(R.id.bcDayStatus);
		bcDayIncome = (BarChart) findViewById(R.id.bcDayIncome);

		flMonths = (FrameLayout) findViewById(R.id.flMonths);
		bcMonthStatus = (BarChart) findViewById(R.id.bcMonthStatus);
		bcMonthIncome = (BarChart) findViewById(R.id.bcMonthIncome);

		flYears = (FrameLayout) findViewById(R.id.flYears);
		bcYearStatus = (BarChart) findViewById(R.id.bcYearStatus);
		bcYearIncome = (BarChart) findViewById(R.id.bcYearIncome);
	}

	private void initTab() {
		tabChartType.addTab(tabChartType.newTab().setText(getString(R.string.up_days)));
		tabChartType.addTab(tabChartType.newTab().setText(getString(R.string.up_months)));
		tabChartType.addTab(tabChartType.newTab().setText(getString(R.string.up_years)));
		// The listener is attached after the three tabs are added, so TabLayout's automatic
		// selection of the first added tab does not call getChartData during initView.
		tabChartType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				getChartData();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		tabChartUnit.addTab(tabChartUnit.newTab().setText(getString(R.string.cap_income)));
		tabChartUnit.addTab(tabChartUnit.newTab().setText(getString(R.string.cap_status)));
		tabChartUnit.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				// Hide all Chart
				bcDayIncome.setVisibility(View.GONE);
				bcMonthIncome.setVisibility(View.GONE);
				bcYearIncome.setVisibility(View.GONE);

				bcDayStatus.setVisibility(View.GONE);
				bcMonthStatus.setVisibility(View.GONE);
				bcYearStatus.setVisibility(View.GONE);

				// Position 0 is the income tab, which is added first above; any other position
				// shows the status charts. All three periods are toggled together, so the choice
				// carries over when the period tab changes.
				if(tab.getPosition() == 0) {
					bcDayIncome.setVisibility(View.VISIBLE);
					bcMonthIncome.setVisibility(View.VISIBLE);
					bcYearIncome.setVisibility(View.VISIBLE);
				} else {
					bcDayStatus.setVisibility(View.VISIBLE);
					bcMonthStatus.setVisibility(View.VISIBLE);
					bcYearStatus.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		presenter = new StatisticsPresenter(this);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.Statistics);
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing value is read as an empty string and passed to the presenter unchanged.
		driverToken = sp.getString("driver_token", "");
		driverId = sp.getString("DRIVER_ID", "");

		// Initialize Charts
		presenter.initIncomeChart(bcDayIncome);
		presenter.initIncomeChart(bcMonthIncome);
		presenter.initIncomeChart(bcYearIncome);

		presenter.initStatusChart(bcDayStatus);
		presenter.initStatusChart(bcMonthStatus);
		presenter.initStatusChart(bcYearStatus);

		getChartData();
	}

	private void getChartData() {
		// Load chart data
		showLoading();
		int tabPosition = tabChartType.getSelectedTabPosition();
		// The tab position, one of the CHART_TYPE values, tells the presenter which period to
		// load, and it is also used again when the data arrives.
		presenter.getChartData(tabPosition, driverToken, driverId);
	}

	@Override
	public void onChartReady() {

		// Set data
		flDays.setVisibility(View.GONE);
		flMonths.setVisibility(View.GONE);
		flYears.setVisibility(View.GONE);

		// The selected tab is read again here, so the frame that gets filled and shown belongs to
		// the tab selected when the response arrives, not necessarily the one that sent the
		// request.
		int tabPosition = tabChartType.getSelectedTabPosition();
		switch (tabPosition) {
			case CHART_TYPE_DAYS:
				// The charts are filled only while both still hold no data. Returning to a period
				// that was already loaded reuses its charts, and the new response is not applied
				// to them.
				if(bcDayIncome.getData() == null && bcDayStatus.getData() == null) {
					presenter.setIncomeData(tabPosition, bcDayIncome);
					presenter.setStatusData(tabPosition, bcDayStatus);
				}
				flDays.setVisibility(View.VISIBLE);
				break;

			case CHART_TYPE_MONTHS:
				if(bcMonthIncome.getData() == null && bcMonthStatus.getData() == null) {
					presenter.setIncomeData(tabPosition, bcMonthIncome);
					presenter.setStatusData(tabPosition, bcMonthStatus);
				}
				flMonths.setVisibility(View.VISIBLE);
				break;

			case CHART_TYPE_YEARS:
				if(bcYearIncome.getData() == null && bcYearStatus.getData() == null) {
					presenter.setIncomeData(tabPosition, bcYearIncome);
					presenter.setStatusData(tabPosition, bcYearStatus);
				}
				flYears.setVisibility(View.VISIBLE);
				break;
		}
		dismissLoading();
	}

	@Override
	public void onConnectionFail() {
		dismissLoading();
		ConnectionFailDialog.show(context);
	}





}
