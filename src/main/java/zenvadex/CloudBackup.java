/*
 * Backs up the app's scrPref preferences as JSON in a Play Games saved-game snapshot and restores
 * them, through one shared instance from getInstance that init must prepare with a context before
 * any other call. backup serialises the preferences and writes them on a background thread via
 * writeSnapshot, which settles open conflicts through openSnapshot. restoreBackup reads the
 * snapshot back into scrPref and calls restoreListener. checkHasBackup and loadBackupFlag only
 * read the bytes to decide whether a backup exists. Snapshot calls are asynchronous and report
 * through Task listeners and the static savedData, while failures reach the user as message 102 on
 * handler.
 */
package zenvadex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudBackup {

	/**
	 * Receives the scrPref preferences after a restore has written them.
	 */
	public interface OnRestored{
		public void onRestored(SharedPreferences restoredPrefs);
	}

	/**
	 * Called by backupPreferences on its background thread once writeSnapshot returns.
	 */
	public interface OnBackedUp{
		public void onDone();
	}

	private Context context;
	private String snapshotKey = "";
	private OnRestored restoreListener;
	/**
	 * savedPrefs, savedData and coverImage are static, so values carry across calls; savedData
	 * holds the bytes of the last snapshot read by any of the three read methods.
	 */
	private static SharedPreferences savedPrefs;
	private static byte[] savedData;
	private static Bitmap coverImage;
	private OnBackedUp backupListener;
	protected Handler handler;
	/**
	 * Set by checkHasBackup and loadBackupFlag from the length of the bytes read.
	 */
	private boolean hasBackup;
	/**
	 * Maps each suffix passed to loadBackupFlag to whether its snapshot held any bytes; a repeat
	 * call overwrites the entry.
	 */
	HashMap<String, Boolean> backupFlags = new HashMap<>();
	private static CloudBackup instance;
	protected static boolean enabled;
	/**
	 * Counts failure toasts; handleMessage stops showing them once it reaches 1.
	 */
	int failureCount = 0;
	protected boolean paused;
	protected boolean restoreRunning;

	/**
	 * Lazily creates the single instance. applyJsonToPrefs reads getInstance().context, so init
	 * must run on this same instance.
	 */
	public static CloudBackup getInstance() {
		if (instance == null)
			instance = new CloudBackup();
		return instance;
	}
	
	private void initHandler(){
		// A Handler built without a Looper argument binds to the calling thread's Looper, so init
		// must run on a thread that has one, such as the main thread. Messages sent from task
		// listeners and the backup thread are then handled there.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// 102 is the failure message sent by restoreBackup, writeSnapshot and
				// openSnapshot; only the first one shows a toast.
				if(msg.what==102&&failureCount<1){
					Toast.makeText(context, "Some problem while backup process", Toast.LENGTH_SHORT).show();
					failureCount++;
				}
			};
		};
	}

    protected void checkHasBackup() {
	    Context ctx = this.context;
	    GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(ctx);
	    SnapshotsClient snapshotClient = Games.getSnapshotsClient(ctx, signInAccount);
		// Passing true creates the snapshot if it is missing, so a key that was never written
		// reads back as zero bytes, not as an error. savedData is cleared first, so a failed open or
		// read finds no bytes left by an earlier call.
		savedData = null;
		// 3 is passed as the conflict policy, the same literal used by every open in this class.
		Task task = snapshotClient.open(snapshotKey, true, 3);
		OnFailureListener failureListener = new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				System.out.println(" IN CHECK fail");
				Log.e("GameHelper", "onFailure: Error   while opening Snapshot ", e);
			}
		};
        task.addOnFailureListener(failureListener);
		Continuation readContinuation = new Continuation <SnapshotsClient.DataOrConflict <Snapshot>, byte[]>() {
			@Override
			public byte[] then(Task<SnapshotsClient.DataOrConflict <Snapshot>> openTask) {
				// getResult throws if the open failed, which fails the read task. The bytes go to
				// savedData and the task's own value is null, so the completion listener reads
				// savedData instead.
				SnapshotsClient.DataOrConflict <Snapshot> result = openTask.getResult();
				Snapshot snapshot = result.getData();
				try {

					savedData = snapshot.getSnapshotContents().readFully();
					System.out.println(" IN CHECK saveget");

				} catch (IOException e) {
					Log.e("GameHelper", " Problem on reading Snapshot", e);
				}
				return null;
			}
		};
        Task<byte[]> readTask = task.continueWith(readContinuation);
        OnCompleteListener<byte[]> completeListener = new OnCompleteListener <byte[]>() {
            @Override
            public void onComplete(Task <byte[]> task) {
				// Runs whether or not the read succeeded: no bytes and zero bytes both mean no
				// backup.
				if (savedData != null) {
					if (savedData.length == 0) {
						hasBackup = false;
						System.out.println(" IN CHECK false");
					} else if (savedData.length > 0) {
						hasBackup = true;
						System.out.println(" IN CHECK True");
					}
				} else
					hasBackup = false;

            }
        };
        readTask.addOnCompleteListener(completeListener);
    }
	
	/**
	 * Reads the snapshot as JSON, copies every key into the "scrPref" preferences and hands that
	 * file to restoreListener. The prefs are written before the listener runs. Contents that cannot
	 * be read, or that are not empty and not JSON, fail the task, which sends the failure message.
	 */
	protected void  restoreBackup() {
	    Context ctx = this.context;
	    GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(ctx);
	    SnapshotsClient snapshotClient = Games.getSnapshotsClient(ctx, signInAccount);
		// Unlike checkHasBackup, savedData is not cleared first; a failed open fails the task
		// before any read.
		Task task = snapshotClient.open(snapshotKey, true, 3);
		OnFailureListener failureListener = new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
					Log.e("GameHelper", "onFailure: Error   while opening Snapshot ", e);
			}
		};
		task.addOnFailureListener(failureListener);
		Continuation readContinuation = new Continuation<SnapshotsClient.DataOrConflict <Snapshot>, byte[]>() {
			@Override
			public byte[] then(Task<SnapshotsClient.DataOrConflict <Snapshot>> openTask) {
				SnapshotsClient.DataOrConflict <Snapshot> result = openTask.getResult();
				Snapshot snapshot = result.getData();
				try {
					savedData = snapshot.getSnapshotContents().readFully();
				    // Decoded with the platform default charset, matching getBytes in
				    // writeSnapshot.
				    final String jsonData = new String(savedData);
					JSONObject json = new JSONObject(jsonData);

					savedPrefs = applyJsonToPrefs(json);
					// The contents are read a second time for the task's value; the completion
					// listener checks only success, not this value.
					return snapshot.getSnapshotContents().readFully();
				} catch (IOException e) {
					throw new RuntimeException(e);
				} catch (JSONException e) {
                    e.printStackTrace();
					// An empty snapshot is no backup yet; other unreadable contents fail the restore.
					if (savedData.length > 0)
						throw new RuntimeException(e);
                }
				// Reached only for an empty snapshot: the task succeeds, so restoreListener
				// receives the static savedPrefs from an earlier restore, or null if none ran.
				return null;
			}
		};

        Task<byte[]> readTask = task.continueWith(readContinuation);
		OnCompleteListener<byte[]> completeListener = new OnCompleteListener<byte[]>() {
            @Override
            public void onComplete(Task<byte[]> task) {
				if (task.isSuccessful()) {
					if (restoreListener != null )
						restoreListener.onRestored(savedPrefs);
				} else {
					if (handler != null)
						handler.sendEmptyMessage(102);
				}
            }
        };
        readTask.addOnCompleteListener(completeListener);
    }

	protected void init(Context context) {
		// The key is derived from the package name, so each app gets its own snapshot. For
		// example, "com.example.app" gives "com.example.appzenvadexUniqueKey".
		snapshotKey = context.getPackageName() + "zenvadexUniqueKey";
		this.context = context;
		initHandler();
	}
	
	protected void loadBackupFlag(final String suffix, final boolean showProgress){

	    Context ctx = this.context;
	    GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(ctx);
	    SnapshotsClient snapshotClient = Games.getSnapshotsClient(ctx, signInAccount);
		// Cleared first, so a failed open or read finds no bytes left by an earlier call.
		savedData = null;
		// suffix selects a separate snapshot per flag, e.g. suffix "_lvl" opens the base key
		// followed by "_lvl".
		Task task = snapshotClient.open(snapshotKey + suffix, true, 3);
		OnFailureListener failureListener = new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				System.out.println(" IN CHECK fail");
				Log.e("GameHelper", "onFailure: Error   while opening Snapshot ", e);
				if(showProgress)
					ActivityController.progress.hide();
			}
		};
        task.addOnFailureListener(failureListener);
		Continuation readContinuation = new Continuation <SnapshotsClient.DataOrConflict <Snapshot>, byte[]>() {
			@Override
			public byte[] then(Task<SnapshotsClient.DataOrConflict <Snapshot>> openTask) {
				SnapshotsClient.DataOrConflict <Snapshot> result = openTask.getResult();
				Snapshot snapshot = result.getData();
				try {

					savedData = snapshot.getSnapshotContents().readFully();
					System.out.println(" IN CHECK saveget");
				} catch (IOException e) {
					Log.e("GameHelper", " Problem on reading Snapshot", e);
					if(showProgress)
						ActivityController.progress.hide();
				}
				return null;
			}
		};
        Task<byte[]> readTask = task.continueWith(readContinuation);
        OnCompleteListener<byte[]> completeListener = new OnCompleteListener <byte[]>() {
            @Override
            public void onComplete(Task <byte[]> task) {

				if (savedData != null) {
					if (savedData.length == 0) {
						hasBackup = false;
						backupFlags.put(suffix, false);
						System.out.println(" IN CHECK false");
					} else if (savedData.length > 0) {
						hasBackup = true;
						backupFlags.put(suffix, true);
						System.out.println(" IN CHECK True");
					}
				} else {
					hasBackup = false;
					backupFlags.put(suffix, false);
				}
				// Both failure listeners and this completion listener hide the progress, so it is
				// dismissed however the tasks end.
				if(showProgress)
					ActivityController.progress.hide();

            }
        };
        readTask.addOnCompleteListener(completeListener);
        readTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
				if(showProgress)
					ActivityController.progress.hide();
            }});
	}
	/**
	 * Writes the current "scrPref" preferences together with coverImage.
	 */
	protected void backup() {


			backupPreferences(context.getSharedPreferences("scrPref", Context.MODE_PRIVATE), coverImage);

	}

/**
 * Returns as soon as the open is queued; the write, metadata and commit happen later in the
 * listeners. The outer catch sees only exceptions thrown during setup, such as from
 * getSnapshotsClient, not those raised inside the listeners.
 */
private void writeSnapshot(String jsonData,Bitmap coverImage){
    try {
        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(context, GoogleSignIn.getLastSignedInAccount(context));

        // Bytes use the platform default charset, which new String in restoreBackup matches.
        byte[] bytes = jsonData.toString().getBytes();

        final Task task = snapshotsClient
                .open(snapshotKey, true, 3);

        task.addOnCompleteListener(new OnCompleteListener <SnapshotsClient.DataOrConflict <Snapshot>>() {
            @Override
            public void onComplete(Task<SnapshotsClient.DataOrConflict <Snapshot>> openTask) {
                // Starts at attempt 0; a null result means openSnapshot has already sent message
                // 102.
                Task<Snapshot> snapshotTask = openSnapshot(openTask, 0);

                if(snapshotTask==null)
                    return;

                snapshotTask.addOnCompleteListener(new OnCompleteListener <Snapshot>() {
                    @Override
                    public void onComplete(Task <Snapshot> snapshotTask) {
                        // openSnapshot has sent the failure message on every path that fails the task.
                        if(snapshotTask==null || !snapshotTask.isSuccessful())
                            return;
                        Snapshot snapshot = snapshotTask.getResult();
                        if(snapshot ==null)
                            return;

                        // Stamps the write with the local date and time in the default locale's
                        // format.
                        String description = "New backup on " + SimpleDateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

                        snapshot.getSnapshotContents().writeBytes(bytes);

                        // Every write sets progress 100, the value openSnapshot compares on
                        // conflict; two snapshots both at 100 keep the first one, since the swap
                        // needs a strictly larger value.
                        SnapshotMetadataChange.Builder metadataChangeBuilder = new SnapshotMetadataChange.Builder().setCoverImage(coverImage).setDescription(description)
                                                                            .setProgressValue(100L);
                        SnapshotMetadataChange metadataChange = metadataChangeBuilder.build();

                        snapshotsClient.commitAndClose(snapshot, metadataChange);
                    }
                });
            }
        });

    }catch (Exception ex){
        if(handler!=null)
            handler.sendEmptyMessage(102);
    }
}
	private void backupPreferences(final SharedPreferences pref,final Bitmap coverImage) {
		Map<String, ?> prefsMap = pref.getAll();

		final JSONObject json = new JSONObject(prefsMap);

		// onDone runs right after writeSnapshot returns, which is before the snapshot is
		// committed.
		Thread background = new Thread(new Runnable() {
			public void run() {
				writeSnapshot(json.toString(),coverImage);
				if(backupListener!=null)
					backupListener.onDone();
			}
		});
		background.start();
	}

	/**
	 * Returns a task that yields a snapshot ready to write. On a conflict it resolves and reopens.
	 * attempt goes 0 → 2, and at 2 the check 2+1<3 fails, so there is at most one retry after the
	 * first resolve before the failure message is sent.
	 */
	Task<Snapshot> openSnapshot(final Task<SnapshotsClient.DataOrConflict <Snapshot>> task,final int attempt){

		try {
			// getResult throws when the open failed; the catch below turns that into message 102
			// and a null return.
			SnapshotsClient.DataOrConflict <Snapshot> result = task.getResult();
			if (!result.isConflict()) {
                // Wraps the opened snapshot in an already completed task, so callers handle both
                // the direct and the resolved case alike.
                TaskCompletionSource source = new TaskCompletionSource<>();
                source.setResult(task.getResult().getData());
				return source.getTask();
			}

			Snapshot snapshot = result.getConflict().getSnapshot();
			Snapshot otherSnapshot = result.getConflict().getConflictingSnapshot();

			// keep the conflicting snapshot whose metadata value is larger
			if(snapshot.getMetadata().getProgressValue()<otherSnapshot.getMetadata().getProgressValue()){
				snapshot = otherSnapshot;
			}

			// The resolve goes through a client built on ActivityController.activity rather than
			// context.
			GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
			return Games.getSnapshotsClient(ActivityController.activity, googleSignInAccount)
									 .resolveConflict(task.getResult().getConflict().getConflictId(), snapshot)
									 .continueWithTask(new Continuation <SnapshotsClient.DataOrConflict <Snapshot>, Task<Snapshot>>() {
                                         @Override
				public Task<Snapshot> then(Task<SnapshotsClient.DataOrConflict <Snapshot>> resolvedTask) {
                                             // open again after resolving, up to a fixed number of attempts
                                             if(attempt+1<3)
												 return openSnapshot(resolvedTask,attempt+2);
                                             else{
												 if(handler!=null)
													 handler.sendEmptyMessage(102);
											 }
											 return null;
					}
									 });
		} catch(RuntimeException exp){
			if(handler!=null)
				handler.sendEmptyMessage(102);
			return null;
		}
	}
	private SharedPreferences applyJsonToPrefs(JSONObject json)
	{
        Iterator<String> iter = json.keys();
        // Keys already in scrPref but absent from the JSON are kept, since the editor is not
        // cleared.
        SharedPreferences sharePref = getInstance().context.getSharedPreferences("scrPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharePref.edit();
        String key;
        while (iter.hasNext()) {
            try {
                key = iter.next();
                Object val = json.get(key);
                byte type = typeOf(val);
                // Numbers arrive as the types the JSON parser produced, e.g. 5 as Integer written
                // with putInt, 3000000000 as Long with putLong, 1.5 as Double stored as float
                // 1.5f. Values that typeOf maps to -1 match no case and are left out.
                switch (type) {
                    case 0:
                        edit.putInt(key, (int) val);
                        break;
                    case 1:
                        edit.putFloat(key, (float) ((double) val));
                        break;
                    case 2:
                        edit.putString(key, (String) val);
                        break;
                    case 3:
                        edit.putBoolean(key, (boolean) val);
                        break;
                    case 4:
                        edit.putLong(key, (long) val);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so the returned object already holds the restored values.
        edit.apply();
		return sharePref;
	}

	private byte typeOf(Object val)
	{
		// The codes line up with the switch in applyJsonToPrefs; -1 stands for any other type,
		// such as a nested object or array.
		if (val instanceof Integer)
			return 0;
		else if (val instanceof Float || val instanceof Double)
			return 1;
		else if (val instanceof String)
			return 2;
		else if (val instanceof Long)
			return 4;
		else if (val instanceof Boolean)
			return 3;
		else
			return -1;
	}
}
