/*
 * Shows the driver's total income and three trip counts. The income comes from the INCOME intent
 * extra. StatisticalPresenter supplies the counts: onCreate fires three separate presenter
 * requests, and each is answered by the matching onGet callback, which writes one TextView.
 */
package vn.fenvivan.gxodriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.mvp.presenter.StatisticalPresenter;
import vn.fenvivan.gxodriver.mvp.view.StatisticalView;

public class StatisticalActivity extends BaseLoadingActivity implements StatisticalView {

	private Context context;

	/* This view */
	private TextView tvTotalIncome;
	private TextView tvCompleted;
	private TextView tvSkipped;
	private TextView tvCancelled;


	@Override
	protected void initView() {
		setContentView(R.layout.activity_statistical);
		super.initView();

		tvTotalIncome = (TextView) findViewById(R.id.text_total_income);
		tvCompleted = (TextView) findViewById(R.id.text_total_completed);
		tvSkipped = (TextView) findViewById(R.id.text_total_skipped);
		tvCancelled = (TextView) findViewById(R.id.text_total_cancelled);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);


		// Set Income
		int income = getIntent().getIntExtra("INCOME", 0);
		// A missing extra shows as 0. The formatted amount is followed by a space and the
		// localized currency unit.
		tvTotalIncome.setText(NumberFormatter.formatCurrency(income) + " " + getString(R.string.money_unit));

		// Get Information
		StatisticalPresenter presenter = new StatisticalPresenter(this);
		presenter.getCompleted();
		presenter.getSkipped();
		presenter.getCancelled();
	}

	@Override
	public void onGetCompleted(Integer complete) {
		// String.valueOf on a null Integer yields the text "null", so a null count from the
		// presenter would be displayed literally; the same holds for the two callbacks below.
		tvCompleted.setText(String.valueOf(complete));
	}

	@Override
	public void onGetSkipped(Integer countSkip) {
		tvSkipped.setText(String.valueOf(countSkip));
	}

	@Override
	public void onGetCancelled(Integer countDestroy) {
		tvCancelled.setText(String.valueOf(countDestroy));
	}

	@Override
	public void onConnectionFail() {

	}




}
