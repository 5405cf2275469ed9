/*
 * Handles a tap in the report list by mapping its position to a report type, sending the report,
 * and showing a toast.
 */
package com.talnotix.mars.helper;

import android.content.DialogInterface;

class ReportClickListener implements DialogInterface.OnClickListener {
	final ReportDialog owner;

	ReportClickListener(ReportDialog dialog) {
		owner = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positions 0 to 3 map to types 1 to 4, and position 4 maps to type 9; any other value of
		// which is ignored.
		if(which >=0 && which <= 4) {
			int type = 9;
			switch (which) {
			case 0:
				type = 1;
				break;
			case 1:
				type = 2;
				break;
			case 2:
				type = 3;
				break;
			case 3:
				type = 4;
				break;
			case 4:
				type = 9;
				break;
			default:
				break;
			}
			owner.reportContent(owner.resType, owner.resId, type);
			// The toast appears as soon as reportContent returns.
			AppUtils.showToast(owner.context, "举报成功");
		}
	}
}
