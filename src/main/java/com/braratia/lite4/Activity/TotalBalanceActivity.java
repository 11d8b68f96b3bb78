/*
 * Shows the total balance split into an activity part and a change part. The three amounts arrive
 * as string extras. When the total is positive and both parts are present, they are parsed, turned
 * into percentages of the total and drawn as a two-slice ring chart with the total in the centre.
 * The two part strings are also written into text views whether or not the chart is drawn. Tapping
 * either part's icon opens the exchange screen with an index selecting that part, and Back
 * finishes.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.R;

import java.util.ArrayList;

/***
 * 总余额明细界面
 */

public class TotalBalanceActivity extends BaseActivity implements OnChartValueSelectedListener {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.consume_pie_chart)
    PieChart mPieChart;
    @BindView(R.id.ActivityBalanceTV)
    TextView activityBalanceTV;
    @BindView(R.id.ChangeBalanceTV)
    TextView changeBalanceTV;

    /**
     * Raw extras as received. They are shown as text unchanged, and the total string becomes the
     * chart's centre text.
     */
    private String activityBalance;
    private String changeBalance;
    private String totalBalance;
    /**
     * Parsed amounts. They stay 0 unless onCreate parses them, and setupPieChart reads them to
     * build the slices.
     */
    private float activityBalanceAmount = 0;
    private float changeBalanceAmount = 0;
    private float totalBalanceAmount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_balance);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);

        title.setText(getResources().getString(R.string.my_invite8));
        activityBalance = getIntent().getStringExtra("ActivityBalance");
        changeBalance = getIntent().getStringExtra("ChangeBalance");
        totalBalance = getIntent().getStringExtra("TotalBalance");
        // The chart is configured only when the total is non-blank and above zero and both parts
        // are non-blank; otherwise it is left untouched. The zero check also keeps the percentage
        // division in setupPieChart from dividing by zero. A non-numeric string makes parseFloat
        // throw, and nothing here catches it.
        if (!AppUtil.isBlank(totalBalance)) {
            totalBalanceAmount = Float.parseFloat(totalBalance);
            if (totalBalanceAmount > 0) {
                if (!AppUtil.isBlank(changeBalance) && !AppUtil.isBlank(activityBalance)) {
                    changeBalanceAmount = Float.parseFloat(changeBalance);
                    activityBalanceAmount = Float.parseFloat(activityBalance);
                    setupPieChart();
                }
            }
        }

        // These run even when the chart is skipped.
        changeBalanceTV.setText(changeBalance);
        activityBalanceTV.setText(activityBalance);
    }


    /**
     * Configures the ring chart and feeds it the two percentages. It relies on onCreate having
     * parsed all three amounts first.
     */
    private void setupPieChart() {

        mPieChart = (PieChart) findViewById(R.id.consume_pie_chart);
        //饼状图设置
        mPieChart.setUsePercentValues(true);
        mPieChart.setDrawEntryLabels(true);
        mPieChart.setDescription("");
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        // The raw total string, not the parsed float, goes above the label, so the text keeps the
        // extra's exact formatting.
        mPieChart.setCenterText(totalBalance + "\n" + "Jumlah");
        mPieChart.setExtraOffsets(20f, 0f, 20f, 0f);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(90);
        // Hole and transparent circle share the same radius, so only the outer band outside that
        // radius shows the slices.
        mPieChart.setHoleRadius(70f);
        mPieChart.setTransparentCircleRadius(70f);
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(-120);
        mPieChart.setRotationEnabled(false);
        // With rotation and tap highlighting off, the chart cannot be spun or selected by touch.
        mPieChart.setHighlightPerTapEnabled(false);
        mPieChart.setCenterTextSize(18);

        // add a selection listener
        mPieChart.setOnChartValueSelectedListener(this);

        ArrayList<PieEntry> entries = new ArrayList<>();
        // Each part as a percentage of the total. For example, change 25 and activity 75 with
        // total 100 give 25 and 75, while parts 20 and 30 with total 100 give 20 and 30, which
        // need not add up to 100.
        float changePercent = changeBalanceAmount / totalBalanceAmount * 100;
        float activityPercent = activityBalanceAmount / totalBalanceAmount * 100;
        ToastUtil.log("TotalBalance rate1=", changePercent + ",rate2=" + activityPercent + ",changeBalance=" + changeBalanceAmount + ",activityBalance=" + activityBalanceAmount + ",totalBalance=" + totalBalanceAmount);
        // Entry order pairs with colour order in loadPieData: change takes the first colour and
        // activity the second. Empty labels leave the slices without names.
        entries.add(new PieEntry(changePercent,""));
        entries.add(new PieEntry(activityPercent,""));

        loadPieData(entries);
        mPieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        Legend legend = mPieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);

        legend.setDrawInside(false);
        // The legend is positioned above but then disabled, so it is not drawn.
        legend.setEnabled(false);
    }

    /**
     * Wraps the entries in one data set with slice spacing, a small selection shift and two
     * colours, attaches it to the chart, clears any highlight and forces a redraw.
     */
    private void loadPieData(ArrayList<PieEntry> list) {
        PieDataSet dataSet = new PieDataSet(list, "Balance");
        //设置每块的间距
        dataSet.setSliceSpace(2f);
        //设置选取后颜色块突出的距离
        dataSet.setSelectionShift(1f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(0xffffd145);
        colors.add(0xffff9554);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // A value text size of zero keeps the numbers on the slices from showing.
        data.setValueTextSize(0.0f);
        data.setValueTextColor(Color.BLACK);
        mPieChart.setData(data);
        // 清除所有高亮
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Both icons open the same exchange screen. The Index extra is 0 for the activity balance and
     * 1 for the change balance.
     */
    @OnClick({R.id.ActivityBalanceIcon, R.id.ChangeBalanceIcon, R.id.Back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ActivityBalanceIcon:
                // 活动余额
                Intent intent = new Intent(TotalBalanceActivity.this, ExchangeCash2Activity.class);
                intent.putExtra("Index", 0);
                startActivity(intent);
                break;
            case R.id.ChangeBalanceIcon:
                Intent intent1 = new Intent(TotalBalanceActivity.this, ExchangeCash2Activity.class);
                intent1.putExtra("Index", 1);
                startActivity(intent1);
                break;
            case R.id.Back:
                finish();
                break;
            default:
                break;
        }
    }

}
