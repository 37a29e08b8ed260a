package renterix.me.vms.controller;

import static renterix.me.vms.lib.util.Logger.info;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.a.playcontrol.GetAudioChannels;
import org.selvevel.a.playcontrol.GetMediaAudio;
import org.selvevel.a.playcontrol.GetSubtitles;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.a.playcontrol.PlayerStatusMessage;
import org.selvevel.a.playcontrol.SeekStatusMessage;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.impl.ApiImplFactory;
import renterix.me.vms.ui.activity.MobileRemoteControlActivity;
import renterix.me.vms.ui.fragment.MobileRemoteControlFragment;
import renterix.me.vms.ui.fragment.MobileRemotePlayControlFragment;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.PlaytoService;
import renterix.me.vms.utils.RefreshListener;

public class MobileRemoteActivityController extends AbstractController implements RadioGroup.OnCheckedChangeListener, RefreshListener {
	private MobileRemoteControlActivity activity2;
	private RadioButton controllerButton, playControllerButton;

	private boolean fromPlayto;

	public MobileRemoteActivityController(FragmentActivity fActivity, Handler handler) {
		super(fActivity, handler);
	}

	public void onCreate() {
		// Registered here and removed in onDestroy; the two calls must stay paired or this
		// controller keeps receiving onRefresh2 events after the screen is gone.
		VMSApp.getInstance().addListener(this);
		boolean isConnent = PlayToClientController.getInstance().isConnected();
		info("MobileRemoteActivityController onCreate mIsFromPlayto" + fromPlayto);
		info("MobileRemoteActivityController onCreate isConnent" + isConnent);
		// fromPlayto must be set through setFromPlayto before onCreate; otherwise it stays false
		// and this path never runs.
		if (!fromPlayto) {
			// A server is looked up only when not opened from play-to and not already connected,
			// so an existing connection is never restarted from here.
			if (!isConnent) {
				loadPlaytoServers();
			}
		}else{
			String host = activity.getIntent().getStringExtra("host_key");
			// A missing "port_key" extra reaches the service as port 0.
			int port = activity.getIntent().getIntExtra("port_key", 0);
			String name = activity.getIntent().getStringExtra("serverName");
			Intent intent = new Intent(activity, PlaytoService.class);
			intent.setAction("action_start");
			intent.putExtra("ext.host", host);
			intent.putExtra("ext.port", port);
			intent.putExtra("ext.name", name);
			activity.startService(intent);

		}
	}

	/**
	 * Runs the server lookup on a new thread because getPlaytoServers is a blocking API call; any
	 * exception leaves servers null, which ends in the "is null" log.
	 */
	private void loadPlaytoServers() {
		new Thread(new Runnable() {
			@Override public void run() {
				List<SelveVelMode.PlaytoServers> servers = null;
				try {
					servers = ApiImplFactory.getSettingsApi(activity.getApplicationContext()).getPlaytoServers();
				} catch (Exception e) {
					VDMLog.write(1, "MobileRemoteActivityController getPlayTolist error" + e.getMessage());
					info("MobileRemoteActivityController getPlayTolist error" + e.getMessage());
				}

				if (servers != null && servers.size() > 0) {
					// Only the first listed server is used; a server with an empty ip is skipped
					// without a log.
					SelveVelMode.PlaytoServers server = servers.get(0);
					final String ip = server.ip;
					if (!TextUtils.isEmpty(ip)) {
						final String name = server.name;
						String tport = server.port;


						// An empty port and an unparsable one both end up as 41000, e.g. "" or
						// "abc" gives 41000 and "41005" gives 41005.
						if (TextUtils.isEmpty(tport)) {
							tport = "41000";
						}

						int port=41000;
						try {
							port= Integer.parseInt(tport);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						String uuid = server.uuid;
						String version = server.version;
						info("MobileRemoteActivityController playtoServer ip=" + ip);
						info("MobileRemoteActivityController playtoServer name=" + name);
						info("MobileRemoteActivityController playtoServer port=" + port);
						info("MobileRemoteActivityController playtoServer uuid=" + uuid);
						info("MobileRemoteActivityController playtoServer version=" + version);

						Intent intent = new Intent(activity, PlaytoService.class);
						intent.setAction("action_start");
						intent.putExtra("ext.name", name);
						intent.putExtra("ext.host", ip);
						intent.putExtra("ext.port", port);
						activity.startService(intent);


						// Fragment calls are posted to the handler rather than made from this
						// worker thread.
						handler.post(new Runnable() {
							@Override public void run() {
								Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("remoteControl");
								if (fragment != null || fragment instanceof MobileRemoteControlFragment) {
									((MobileRemoteControlFragment) fragment).sendRemoteCommand(name, ip);
									((MobileRemoteControlFragment) fragment).sendMessage(ip);
								}
							}
						});
					}
				} else {
					VDMLog.write(1, "MobileRemoteActivityController getPlayTolist is null");
				}
			}
		}).start();
	}


	/**
	 * setFromPlayto must be called before this, since it picks which tab starts checked.
	 */
	public void bindActivity(MobileRemoteControlActivity activity) {
		this.activity2 = activity;
		RadioGroup controllerGroup = (RadioGroup) activity.findViewById(R.id.rd_mobile_group);
		controllerButton = (RadioButton) activity2.findViewById(R.id.rd_menu_controller);
		playControllerButton = (RadioButton) activity2.findViewById(R.id.rd_menu_play_controller);
		// The listener is attached before the initial setChecked so that the check itself runs
		// onCheckedChanged and adds the first fragment.
		controllerGroup.setOnCheckedChangeListener(this);
		if (fromPlayto) {
			playControllerButton.setChecked(true);
		} else {
			controllerButton.setChecked(true);
		}
	}


	@Override public void onPause() {
		super.onPause();
	}


	public void onDestroy() {
		VMSApp.getInstance().removeListener(this);
	}

	@Override public void onResume() {
		super.onResume();
	}

	/**
	 * Errors reported to this controller are dropped.
	 */
	@Override public void handleError(Exception ex, String method) {

	}

	/**
	 * Both fragments are hidden first, then the selected one is added on first use or shown again,
	 * so at most one is visible in mobile_content. The tags "remoteControl" and "playControl" are
	 * the keys every other method uses to find them.
	 */
	@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager manager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		Fragment fragment = manager.findFragmentByTag("remoteControl");
		Fragment playfragment = manager.findFragmentByTag("playControl");

		if (fragment != null) {
			transaction.hide(fragment);
		}
		if (playfragment != null) {
			transaction.hide(playfragment);
		}
		switch (checkedId) {
		case R.id.rd_menu_controller:
			if (fragment == null) {
				transaction.add(R.id.mobile_content, Fragment.instantiate(activity, MobileRemoteControlFragment.class.getName()), "remoteControl");
			} else {
				transaction.show(fragment);
			}
			break;
		case R.id.rd_menu_play_controller:
			if (playfragment == null) {
				playfragment = Fragment.instantiate(activity, MobileRemotePlayControlFragment.class.getName());
				transaction.add(R.id.mobile_content, playfragment, "playControl");
				if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
					((MobileRemotePlayControlFragment) playfragment).refreshPlayer();
				}
			} else {
				transaction.show(playfragment);
				if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
					((MobileRemotePlayControlFragment) playfragment).refreshPlayer();
				}
			}

			break;
		}
		transaction.commit();
		// Runs the commit now so that a just-added fragment is returned by findFragmentByTag for
		// events that arrive right after the tab switch.
		manager.executePendingTransactions();
	}

	/**
	 * Routes each play-to event by its action string to the fragment that shows it; unknown
	 * actions are ignored.
	 */
	@Override public void onRefresh2(Event event) {
		String tag = event.getType();
		if ("refresh.playto.notify".equals(tag)) {
			Object obj = event.getData();
			if (obj != null) {
				PlayerStatusMessage status = (PlayerStatusMessage) obj;
				Fragment playfragment = activity.getSupportFragmentManager().findFragmentByTag("playControl");
				if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
					((MobileRemotePlayControlFragment) playfragment).setCurrentMedia(status);
				}
			}
		} else if ("refresh.playto.play".equals(tag)) {
			Fragment playfragment = activity.getSupportFragmentManager().findFragmentByTag("playControl");
			if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
				((MobileRemotePlayControlFragment) playfragment).hidePlayer();
			}
		} else if ("refresh.playto.start".equals(tag)) {
			Fragment playfragment = activity.getSupportFragmentManager().findFragmentByTag("playControl");
			if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
				((MobileRemotePlayControlFragment) playfragment).refreshPlayer();
			}


			Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("remoteControl");
			if (fragment != null || fragment instanceof MobileRemoteControlFragment) {
				String title = PlayToClientController.getInstance().getHost();
				((MobileRemoteControlFragment) fragment).sendMessage(title);
			}

		} else if ("refresh.playto.seekStatus".equals(tag)) {
			Object obj = event.getData();
			// A seek event without data is dropped before the cast.
			if (obj == null) return;
			SeekStatusMessage status = (SeekStatusMessage) obj;
			if (status == null) return;
			// The fragment receives the duration as total and the position as current, in that
			// order.
			long total = status.duration;
			long current = status.position;
			Fragment playfragment = activity.getSupportFragmentManager().findFragmentByTag("playControl");
			if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
				((MobileRemotePlayControlFragment) playfragment).updateProgress(total, current);
			}


		} else if ("refresh.playto.error".equals(tag)) {
			// On a connection error the user is told, playback is stopped and the current media is
			// cleared with null.
			Toast.makeText(activity, activity.getResources().getString(R.string.prompt_toast_disconnect_server), Toast.LENGTH_SHORT).show();
			Fragment playfragment = activity.getSupportFragmentManager().findFragmentByTag("playControl");
			if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
				((MobileRemotePlayControlFragment) playfragment).onStopPlayback();
				((MobileRemotePlayControlFragment) playfragment).setCurrentMedia((PlayerStatusMessage) null);
			}
		} else if ("refresh.playto.mediaaudio".equals(tag)) {
			Object obj = event.getData();
			// The same audio data goes to both fragments: as volume for play control and as a
			// device change for remote control.
			GetMediaAudio volume = (GetMediaAudio) obj;
			Fragment playfragment = activity.getSupportFragmentManager().findFragmentByTag("playControl");
			if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
				((MobileRemotePlayControlFragment) playfragment).setVolume(volume);
			}

			Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("remoteControl");
			if (fragment != null || fragment instanceof MobileRemoteControlFragment) {
				((MobileRemoteControlFragment) fragment).onDeviceChanged(volume);
			}


		} else if ("refresh.playto.audios".equals(tag)) {
			Object obj = event.getData();
			GetAudioChannels audioChannels = (GetAudioChannels) obj;
			Fragment playfragment = activity.getSupportFragmentManager().findFragmentByTag("playControl");
			if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
				((MobileRemotePlayControlFragment) playfragment).setSubtitle(audioChannels);
			}


		} else if ("refresh.playto.subtitles".equals(tag)) {
			Object obj = event.getData();
			GetSubtitles subtitles = (GetSubtitles) obj;
			Fragment playfragment = activity.getSupportFragmentManager().findFragmentByTag("playControl");
			if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
				((MobileRemotePlayControlFragment) playfragment).setPlaybackMode(subtitles);
			}
		} else 	if ("refresh.playto.restart".equals(tag)) {
			Fragment playfragment = activity.getSupportFragmentManager().findFragmentByTag("playControl");
			if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
				((MobileRemotePlayControlFragment) playfragment).releasePlayer();
			}
		}
	}

	public void setFromPlayto(boolean fromPlayto) {
		this.fromPlayto = fromPlayto;
	}

	/**
	 * Resets the play control and remote control fragments.
	 */
	public void resetFragments() {
		Fragment playfragment = activity.getSupportFragmentManager().findFragmentByTag("playControl");
		if (playfragment != null || playfragment instanceof MobileRemotePlayControlFragment) {
			((MobileRemotePlayControlFragment) playfragment).clearPlayer();
		}

		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("remoteControl");
		if (fragment != null || fragment instanceof MobileRemoteControlFragment) {
			((MobileRemoteControlFragment) fragment).refreshRemote();
		}
	}
}
