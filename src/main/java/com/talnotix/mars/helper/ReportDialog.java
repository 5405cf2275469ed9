/*
 * Shows a cancelable list of five report reasons for one resource, identified by resType and
 * resId, and posts an AbuseReportRequest for the chosen reason. The item order must match the
 * position-to-type mapping in ReportClickListener.
 */
package com.talnotix.mars.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.AbuseReportRequest;

public class ReportDialog {
	Context context;
	int resType;
	int resId;
	
	public ReportDialog(Context context, int resType, int resId) {
		this.context = context;
		this.resType = resType;
		this.resId = resId;
	}
	
	public void showReportDialog(android.support.v4.app.FragmentManager fragManager) {
		// The order here sets the which index passed to ReportClickListener, so inserting or
		// reordering items changes which report types are sent.
		final CharSequence[] items = { context.getString(R.string.report_renshenggongji),
				context.getString(R.string.report_offence), context.getString(R.string.report_ads),
				context.getString(R.string.report_weifanguiding), context.getString(R.string.report_others) };
		Dialog dialog = new AlertDialog.Builder(context)
		.setCancelable(true)
		.setTitle(context.getString(R.string.report))
		.setItems(items, new ReportClickListener(this))
		.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Posts without an error message or waiting indicator, tagged "ReportPicker".
	 */
	final void reportContent(int type, int resId, int atype) {
		AbuseReportRequest request = new AbuseReportRequest();
		request.showErrMsg = false;
		request.showWaiting = false;
		request.setRes_type(type);
		request.setRes_id(resId);
		request.setAtype(atype);
		request.post(context, null, null, "ReportPicker");
	}
}
