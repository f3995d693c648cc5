/*
 * Shows lab reports by reusing CheckReportActivity with a different report type and title.
 */
package com.selmeria.tyhealth.yuhang.activity;

/**
 * 检验报告: the lab reports of a patient in a period, shown as CheckReportActivity shows exam reports
 */
public class CheckOutReportListActivity extends CheckReportActivity {

	/**
	 * These are set in the constructor so they are in place before the inherited onCreate reads
	 * them.
	 */
	public CheckOutReportListActivity() {
		reportType = "checkout";
		title = "检验报告";
	}
}
