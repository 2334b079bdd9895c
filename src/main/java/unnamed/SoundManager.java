/*
 * Lazily created singleton that plays one audio resource at a time through a Mobile Media API
 * Player. playResource builds and prefetches a player from the MIDlet's resources and makes it
 * currentPlayer, closing the old one. playTrack then starts it looping at a volume, setVolume
 * changes or stops it, and stopAll halts it and any players in midiClip. init must run first,
 * since it allocates the per-track arrays. Media errors are caught and dropped, so callers never
 * see them.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import calrarel.FakeMIDlet;
import calrarel.CalraRel;

/**
 * 声音管理器单例类。
 * 负责游戏音频的加载、播放、停止和音量控制。
 */
public final class SoundManager {
	
	/** 单例实例 */
	private static SoundManager instance;

	/** MIDlet实例，用于资源加载 */
	private FakeMIDlet parent;

	/** 媒体播放器数组 */
	private Player[] midiClip;
	/** Current single player for resource playback */
	private Player currentPlayer;

	/** 音轨播放状态数组 */
	private boolean[] trackPlaying;

	/** 音轨音量数组 */
	private byte[] volume;

	static {
		CalraRel.classLoaded("bg");
	}
	
	/**
	 * 获取SoundManager单例实例。
	 * @return SoundManager的单例对象
	 */
	public static SoundManager getInstance() {
		if (instance == null)
			instance = new SoundManager();
		return instance;
	}
	
	/**
	 * 初始化声音管理器。
	 * @param parent MIDlet实例，用于资源加载
	 * @param tracks 支持的最大音轨数量
	 * @param dataSource 此参数在实现中未使用
	 */
	public final void init(FakeMIDlet parent, byte tracks, byte dataSource) {
		// tracks bounds every trackID that playTrack later accepts.
		this.midiClip = new Player[tracks];
		this.trackPlaying = new boolean[tracks];
		this.volume = new byte[tracks];
		for (int i = 0; i < tracks; i++)
			this.trackPlaying[i] = false;
		this.parent = parent;
	}
	
	/**
	 * 直接播放指定名称的音频资源。
	 * 自动识别音频格式（MID、WAV、MP3、AMR）并创建相应播放器。
	 * @param name 音频资源文件名
	 * @param level 此参数在实现中未使用
	 */
	public final void playResource(String name, byte level) {
		try {
			// Load audio from resource
			InputStream is = CalraRel.getResourceAsStream(parent.getClass(), name.startsWith("/") ? name : "/" + name, "bg");
			
			// Determine MIME type based on extension
			int fmt = name.endsWith(".mid") ? 1 : (name.endsWith(".wav") ? 3 : (name.endsWith(".mp3") ? 2 : (name.endsWith(".amr") ? 4 : 0)));
			Player newPlayer = null;
			// An unknown extension, including upper-case ones since endsWith is case-sensitive,
			// gives fmt 0, which matches no case and leaves newPlayer null.
			switch (fmt) {
				case 1: newPlayer = Manager.createPlayer(is, "audio/midi"); break;
				case 2: newPlayer = Manager.createPlayer(is, "audio/mpeg"); break;
				case 3: newPlayer = Manager.createPlayer(is, "audio/x-wav"); break;
				case 4: newPlayer = Manager.createPlayer(is, "audio/amr"); break;
			}
			if (newPlayer != null) {
				// playTrack later replaces this count of 1000 with -1.
				newPlayer.setLoopCount(1000);
				newPlayer.realize();
				newPlayer.prefetch();
			}
			// The old player is closed only once the new one is ready; if creation throws, the old
			// player stays current. A null newPlayer still replaces it.
			this.stopPlayer();
			currentPlayer = newPlayer;
		} catch (Exception ex) {
			// Ignore
		}
	}
	
	/** Stops current audio player. */
	public final void stopPlayer() {
		try {
			if (currentPlayer != null) {
				currentPlayer.stop();
				currentPlayer.deallocate();
				currentPlayer.close();
			}
		} catch (Exception ex) {
			// Ignore
		}
		try {
			// currentPlayer is cleared even when stop or close threw, so playTrack finds nothing
			// until playResource runs again.
			if (currentPlayer != null) currentPlayer = null;
		} catch (Exception ex) {
			// Ignore
		}
	}
	
	/**
	 * 以指定音量循环播放当前播放器，并记录该音轨的音量。
	 * @param trackID 音轨ID
	 * @param level 音量（0及以下时不播放）
	 */
	public final void playTrack(int trackID, byte level) {
		// A level of 0 or less returns at once, recording no volume.
		if (level <= 0)
			return;
		try {
			if (currentPlayer != null) {
				// An out-of-range trackID throws here, the catch swallows it, and the player does
				// not start.
				this.volume[trackID] = level;
				currentPlayer.prefetch();
				// A loop count of -1 repeats without end.
				currentPlayer.setLoopCount(-1);
				// Volume is set only if the player exposes a VolumeControl.
				VolumeControl vc = (VolumeControl)currentPlayer.getControl("VolumeControl");
		    	if (vc != null) {
		    		vc.setLevel(level);
		    	}
		    	currentPlayer.start();
			}
		} catch (Exception ex) {
			// Ignore
		}
	}
	
	/** 停止所有正在播放的音轨。 */
	public final void stopAll() {
		// Stops currentPlayer and the players in midiClip; playTrack can start them again.
		try {
			// Each player has its own try, so one failure does not keep the rest from stopping;
			// midiClip must already exist from init.
			if (currentPlayer != null) {
				currentPlayer.stop();
				currentPlayer.deallocate();
			}
		} catch (Exception ex) {}
		for (int i = 0; i < this.midiClip.length; i++)
			if (this.midiClip[i] != null)
				try {
					if (this.midiClip[i] != null) {
						this.midiClip[i].stop();
						this.midiClip[i].deallocate();
					}
				} catch (Exception ex) {}
	}
	
	public final boolean isStarted() {
		boolean v;
		try {
			// A null currentPlayer throws here, and the catch turns that into false.
			v = currentPlayer.getState() == Player.STARTED;
		} catch (Exception ex) {
			v = false;
		}
		return v;
	}
	
	/**
	 * A level of 0 or less stops and discards currentPlayer rather than muting it; the level is
	 * returned unchanged in every case.
	 */
	public final byte setVolume(byte level) {
		if (currentPlayer != null) {
			if (level <= 0) {
				this.stopPlayer();
			} else {
				VolumeControl vc = (VolumeControl)currentPlayer.getControl("VolumeControl");
		    	if (vc != null) {
		    		vc.setLevel(level);
		    	}
			}
		}
		return level;
	}

	/** Private constructor for singleton. */
	private SoundManager() {
		// Singleton constructor
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bg");
	}

	public static void staticSuperCleaningRoutine() {
		// The next getInstance builds a fresh manager, which needs init again.
		instance = null;
	}
}
