/*
 * Schedules a delayed wake-up of this IntentService that relaunches FirebaseDatabaseService, or
 * hands socket restarts to MJobScheduler on Android O and later. Callers use restartSocket or
 * restartFirebase. Below O, restart builds a PendingIntent carrying the restart type and sets an
 * RTC_WAKEUP alarm three seconds ahead. When the alarm fires, onHandleIntent reads the type and
 * acts only for the Firebase type; socket-type intents are just logged here.
 */
package vn.fenvivan.gxodriver.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import vn.fenvivan.general.utils.FileLogUtils;

public class RestartService extends IntentService {

    public static final String TAG = "RestartService";
    private static final String EXTRA_RESTART_TYPE = "EXTRA_RESTART_TYPE";
    private static final int TYPE_SOCKET = 0;
    private static final int TYPE_FIREBASE = 1;

    public RestartService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra defaults to the socket type, which reaches the default branch and does
        // nothing beyond the log line.
        int type = intent.getIntExtra(EXTRA_RESTART_TYPE, TYPE_SOCKET);
        FileLogUtils.writeLog(TAG + " " + System.currentTimeMillis() + " " + type);

        switch (type) {
            case TYPE_FIREBASE:
                Intent firebaseServiceIntent = new Intent(this, FirebaseDatabaseService.class);
                startService(firebaseServiceIntent);
                break;

            default:
                break;
        }
    }

    public static void restartSocket(Context context) {
        FileLogUtils.writeLog("restartSocket(Context context) " + System.currentTimeMillis());
        restart(context, TYPE_SOCKET);
    }

    public static void restartFirebase(Context context) {
        restart(context, TYPE_FIREBASE);
    }

    private static void restart(Context context, int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            try {
                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                Intent alarmIntent = new Intent(context, RestartService.class);
                alarmIntent.putExtra(EXTRA_RESTART_TYPE, type);
                FileLogUtils.writeLog("intent.putExtra(EXTRA_RESTART_TYPE, restartType);");

                // Request code 0 and FLAG_UPDATE_CURRENT make socket and Firebase requests share
                // one PendingIntent, so a later call overwrites the earlier type extra and
                // replaces its pending alarm.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.SECOND, 3);
                FileLogUtils.writeLog("calendar.add(Calendar.SECOND, 3)");

                int alarmType = AlarmManager.RTC_WAKEUP;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat on, plain set may be deferred and batched by the system, so
                    // setExact keeps the three-second delay.
                    alarm.setExact(alarmType, calendar.getTimeInMillis(), pendingIntent);
                    FileLogUtils.writeLog("setExact");
                } else {
                    alarm.set(alarmType, calendar.getTimeInMillis(), pendingIntent);
                    FileLogUtils.writeLog("set");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures are only logged, so no alarm is set and the caller is not told.
                FileLogUtils.writeLog(e.getMessage());
            }

        } else {
            // From Android O on, only the socket restart is rescheduled, via the job scheduler
            if (type == TYPE_SOCKET) {
                MJobScheduler.schedule(context);
            }
        }
    }
}
