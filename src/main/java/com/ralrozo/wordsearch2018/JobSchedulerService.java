/*
 * Posts a reminder notification when a Firebase JobDispatcher job fires, unless the game activity
 * reports itself active. onStartJob hands the work to a NotificationTask, an AsyncTask whose
 * doInBackground builds the notification and whose onPostExecute, overridden here, reports the job
 * finished. The message text comes from the job's extras, and one of four messages is picked at
 * random. cancelNotifications removes the channel and posted notifications and cancels the five
 * scheduled jobs by tag.
 */
package com.ralrozo.wordsearch2018;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.Random;

public class JobSchedulerService extends JobService {
    /**
     * Shared by the builder, the channel created on Oreo and later, and the channel deletion in
     * cancelNotifications, so all three must use the same id.
     */
    static String channelId="wordsearch_Channel_01" ;
    JobSchedulerService.NotificationTask notificationTask;
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        System.out.println("inited start");
        // Do Notification Action Here
        notificationTask = new JobSchedulerService.NotificationTask(this ,jobParameters) {
            @Override
            protected void onPostExecute(Void aVoid) {
                System.out.println("inited ON Post");
            // false tells the dispatcher the job succeeded and needs no retry.
            jobFinished(jobParameters,false);
            }
        };
        System.out.println("inited before execute");
        notificationTask.execute() ;
        // true means work continues on the task's thread, and the job stays open until jobFinished
        // is called from onPostExecute.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        System.out.println("inited Stop");
        // false asks the dispatcher not to reschedule a job stopped before it finished.
        return false;
    }

    /**
     * Builds and shows a game reminder notification in the background.
     */
    public static class NotificationTask extends AsyncTask<Void,Void,Void> {

        Context context ;
        JobParameters jobParameters ;

        /**
         * Keeps the context for resources and system services, and the job parameters whose extras
         * supply the message text.
         */
        public NotificationTask(Context context,JobParameters jobParameters) {
            System.out.println("inited Background");
            this.context =context ;
            this.jobParameters=jobParameters;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            System.out.println("inited before DOIN");

            // When the activity flag is true no notification is posted; returning null still lets
            // onPostExecute finish the job.
            if(WordSearchActivity.isActive)
              return null ;
            System.out.println("inited inited after DOIN");

            String uri = "android.resource://" + context.getPackageName()  + "/" + R.raw.alert;
            Uri alarmSound = Uri.parse(uri);

            // Intent for Notification
            Intent notifIntent = new Intent(context, WordSearchActivity.class);
            // Tapping the notification starts the activity in a new task, clearing any existing
            // one.
            notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // PendingIntent for the Notification
            PendingIntent contentIntent =
                    PendingIntent.getActivity(context, 0, notifIntent, 0);

            // On Oreo and later the channel id decides how the notification is shown, so the
            // channel is created below before notify is called; creating it again on each run
            // keeps an existing channel's user settings.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

            builder.setSmallIcon(R.drawable.notify_logo4_64x64) ;
            builder.setColor(Color.WHITE);

            // For Oreo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "WordSearch";
                String description = "Game Notification";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(false);
                NotificationManager channelManager = context.getSystemService(NotificationManager.class);
                channelManager.createNotificationChannel(mChannel);
            }
            Random rand = new Random();
            // choice is 0 to 3 and 3 falls to default, so each of the four messages has a
            // one-in-four chance.
            int choice=rand.nextInt(4);

            switch(choice){
                case 0:
                    String packName = jobParameters.getExtras().getString("PACK_NAME");

                    builder.setContentTitle(packName);
                    builder.setContentText( "Search and Learn words related to "+packName+".");
                    break ;
                case 1:
                    String pName =jobParameters.getExtras().getString("CURRENT_PACK");
                    // Stored level plus one; Bundle.getInt yields 0 for a missing key, so a
                    // missing level gives 1. Example: stored 1 gives 2 and the text 2nd level,
                    // stored 4 gives 5 and the text 5th level, and only a stored -1 reaches the
                    // level 0 text.
                    int level =jobParameters.getExtras().getInt("CURRENT_LEVEL")+1;
                    builder.setContentTitle(pName);
                    if(level==0)
                        builder.setContentText("Complete Current level in "+pName+" to open next Level.");
                    else if(level==1)
                        builder.setContentText("Complete 1st level in "+pName+" to open next Level.");
                    else
                    if(level==2)
                        builder.setContentText( "Complete 2nd level in "+pName+" to open next Level.");
                    else
                    if(level==3)
                        builder.setContentText( "Complete 3rd level in "+pName+" to open next Level.");
                    else
                        builder.setContentText("Complete "+(level)+"th level in "+pName+" to open next Level.");

                    break;
                case 2:

                    // The int under this key is shown as the number of quests remaining.
                    int quests =jobParameters.getExtras().getInt("COMPELETED_QUEST");
                    builder.setContentTitle("Quests");
                    builder.setContentText(quests+" quests remaining, Play and achieve them!");
                    break;
                default:
                    builder.setContentTitle("Learn Words");
                    builder.setContentText("Search and Learn new words with meaning!");
            }
            builder.setContentIntent(contentIntent);
            builder.setLights(Color.WHITE, 1000, 2000);
            // 1 equals NotificationCompat.PRIORITY_HIGH, which sets importance on versions before
            // Oreo, where channels do not exist.
            builder.setPriority(1) ;
            builder.setAutoCancel(true) ;

            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(context);
            // Id 0 with no tag, so each post replaces the previous reminder instead of stacking.
            notificationManager.notify(0, builder.build());

            return null;
    }
}

    /**
     * Deleting the channel removes its notifications on Oreo and later, cancelAll clears them on
     * older versions, and cancelling the job tags stops future reminders; requires
     * WordSearchActivity.jobDispatcher to be set.
     */
    public static void cancelNotifications(Context context){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannel(channelId);
        }
        mNotificationManager.cancelAll();
        WordSearchActivity.jobDispatcher.cancel("game_notification_6hr");
        WordSearchActivity.jobDispatcher.cancel("game_notification_24hr");
        WordSearchActivity.jobDispatcher.cancel("game_notification_3d");
        WordSearchActivity.jobDispatcher.cancel("game_notification_7d");
        WordSearchActivity.jobDispatcher.cancel("game_notification_14d");
    }
}
