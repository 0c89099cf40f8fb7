/*
 * Posts a notification saying the terms were updated, titled with the app name and using the
 * caller's small icon. showNotification first registers the channel on platforms that have
 * channels. buildNotification then assembles the notification, and tapping it sends a broadcast
 * limited to this app's package.
 */
package app.terms.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.databinding.StringResources;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import kotlin.jvm.internal.Intrinsics;

public final class TermsNotifier
{
  /**
   * Stateless singleton: showNotification is static and uses it only to reach buildNotification.
   */
  public static final TermsNotifier INSTANCE = new TermsNotifier();
  
  private TermsNotifier() {}
  
  private final Notification buildNotification(Context context, String appName, int icon)
  {
    String message = context.getString(StringResources.terms_updated);
    Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.terms_updated)");
    Intent intent = new Intent();
    intent.setAction("br.ufc.great.termsandconditionslib.action.TERMS_UPDATE_NOTIFICATION_CLICK");
    // Limiting the broadcast to this package keeps receivers in other apps from getting the click.
    intent.setPackage(context.getPackageName());
    // An existing pending intent keeps its identity but takes this intent's extras.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // This channel id must match the one created in showNotification, or Android 8.0 and later
    // won't post the notification.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "br.ufc.great.termsandconditionslib.TERMS");
    builder.setSmallIcon(icon);
    builder.setCategory("promo");
    builder.setContentTitle(appName);
    builder.setContentText(message);
    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
    style.bigText(message);
    builder.setStyle(style);
    builder.setAutoCancel(true);
    builder.setContentIntent(pendingIntent);
    // The full message shows on the lock screen.
    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    Notification notification = builder.build();
    Intrinsics.checkNotNullExpressionValue(notification, "NotificationCompat.Build…ISIBILITY_PUBLIC).build()");
    return notification;
  }
  
  public static final void showNotification(Context context, String appName, int icon)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(appName, "appName");
    NotificationManagerCompat manager = NotificationManagerCompat.from(context);
    Intrinsics.checkNotNullExpressionValue(manager, "NotificationManagerCompat.from(context)");
    // Notification channels exist only from Android 8.0, so older versions skip this step.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      manager.createNotificationChannel(new NotificationChannel("br.ufc.great.termsandconditionslib.TERMS", "Terms and conditions", NotificationManagerCompat.IMPORTANCE_HIGH));
    }
    // The fixed id 5001 makes each new update notification replace the previous one instead of
    // stacking.
    manager.notify(5001, INSTANCE.buildNotification(context, appName, icon));
  }
}
