package jaltelin.alarm.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component: while it is active the system refuses to uninstall the app.
 */
public class Durachi_AdminReceiver extends DeviceAdminReceiver {
}
