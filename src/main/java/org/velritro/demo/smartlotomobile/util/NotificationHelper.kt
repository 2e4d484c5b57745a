/*
 * Posts one notification by first registering a high-importance channel under the given id and
 * name, then building the notification on that channel and posting it under notificationId.
 */
package org.velritro.demo.smartlotomobile.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import org.velritro.demo.smartlotomobile.R

object NotificationHelper {
    fun showNotification(
        context: Context,
        channelName: String,
        channelId: String,
        title: String,
        message: String,
        notificationId: Int,
        pendingIntent: PendingIntent? // 전달받은 PendingIntent 사용
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // This runs on every call; creating a channel whose id already exists updates its name
        // rather than adding a second channel.
        notificationManager.createNotificationChannel(
            NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
        )

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.lock_solid)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent) // 전달받은 PendingIntent를 여기에 설정
            .setDefaults(NotificationCompat.DEFAULT_ALL)

        // Posting again with the same notificationId replaces the earlier notification instead of
        // adding another.
        notificationManager.notify(notificationId, builder.build())
    }
}
