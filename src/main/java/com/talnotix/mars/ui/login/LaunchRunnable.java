/*
 * Wraps the launcher's checkLogin call in a Runnable so it can be scheduled.
 */
package com.talnotix.mars.ui.login;

class LaunchRunnable implements Runnable {
    final LauncherActivity activity;
    
    LaunchRunnable(LauncherActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		activity.checkLogin();
	}
}
