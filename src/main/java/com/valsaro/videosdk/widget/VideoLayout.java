/*
 * Hosts the video player and its skin of play button, cover and media controller, and owns the
 * player for the lifetime of a surface. startPlayback or startSecondaryPlayback must run first,
 * since setupPlayer and createPlayer read the play parameters they store; setupPlayer adds the
 * surface view, whose creation builds the player and binds a controller and whose destruction
 * releases it, saving position and playing flag. Player events reach three handlers through
 * playStateListener, and controller observer events switch screen mode and resize the layout. The
 * shared PlayerState carries the paused-by-user flag that click handlers set and resume paths
 * read.
 */
package com.valsaro.videosdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.videosdk.R;
import com.valsaro.videosdk.base.BaseView;
import com.valsaro.videosdk.base.PlayerBaseView;
import com.valsaro.videosdk.player.NetworkUtil;
import com.valsaro.videosdk.player.PlayerFactory;
import com.valsaro.videosdk.player.PlayerState;
import com.valsaro.videosdk.receiver.NetworkConnectionReceiver;
import com.lecloud.download.control.DownloadCenter;
import com.letv.controller.PlayContext;
import com.letv.controller.imp.LetvPlayerControllerImp;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.widget.ReSurfaceView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Observable;
import java.util.Observer;

public class VideoLayout extends PlayerBaseView implements View.OnClickListener, Observer {

    /**
     * Read from the video_square attribute, default false; when true onMeasure forces the height
     * to equal the width.
     */
    private boolean squareVideo;
    /**
     * Read from video_show_chg_fullscreen, default true; false hides the media controller's
     * change-screen button.
     */
    private boolean showChgFullscreen;
    private PreviewListener previewListener;
    private ScreenChangeListener screenChangeListener;
    private PlayBtnListener playBtnListener;
    private Runnable hideControlsTask;

    private ISplayer player;
    private Bundle playParams;
    /**
     * Starts as the bundle's play_position and is overwritten by releasePlayer; createPlayer seeks
     * to it only when it is positive and playMode is 4100.
     */
    private long playPosition;
    /**
     * Captured by releasePlayer and reported by getPlayerState when no live player is playing.
     */
    private boolean wasPlaying;

    private PlayContext playContext;
    private ReSurfaceView surfaceView;
    /**
     * Stays empty until loadDownloadedPath finds a completed download for the vuid; createPlayer
     * passes it to setDataSource either way.
     */
    private String downloadPath = "";

    private PlayBtn playBtn;
    private CoverView coverView;

    private NetworkConnectionReceiver networkReceiver;
    private ILetvPlayerController letvController;

    public VideoLayout(Context context) {
        super(context);
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    public VideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
    }

    private AttributeSet attrs;

    @Override
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bbvideo_skin_video_layout, this);

        setBackgroundColor(Color.BLACK);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoLayout);
        squareVideo = ta.getBoolean(R.styleable.VideoLayout_video_square, false);
        showChgFullscreen = ta.getBoolean(R.styleable.VideoLayout_video_show_chg_fullscreen, true);
        ta.recycle();

        // The play button and cover get a back-reference so they can call into this layout, as
        // PlayBtn does with startPlay and the controls methods.
        playBtn = (PlayBtn) findViewById(R.id.bbvideo_play_btn);
        playBtn.setVideoView(this);
        coverView = (CoverView) findViewById(R.id.bbvideo_preview_view);
        coverView.setVideoView(this);

        if (!showChgFullscreen) {
            MediaController ctrl = (MediaController) findViewById(R.id.bbvideo_media_controller);
            ctrl.setChgScreenBtnVisibility(View.GONE);
        }

        setOnClickListener(this);

        // Posted rather than run now: updateLayoutSize reads getLayoutParams(), which a view still
        // being constructed does not have yet.
        post(new Runnable() {
            @Override
            public void run() {
                updateLayoutSize();
            }
        });

        // 监听网络变化
        this.networkReceiver = new NetworkConnectionReceiver(context);

        // The PlayerState exists before any controller attaches, so bindController can hand the
        // controller through it.
        initPlayerState();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the height spec with an exact one of the width's size, so a 1080 px wide layout
        // is measured 1080 px tall.
        if (squareVideo) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void startPlay() {
        // Play parameters with a non-empty vuid are required; otherwise a toast is shown and
        // nothing else happens.
        if (playParams == null || TextUtils.isEmpty(playParams.getString("vuid"))) {
            Toast.makeText(context, "视频信息解析错误", Toast.LENGTH_SHORT).show();
        } else {
            // Only the loading indicator and the cover's buffering state change here; the
            // playBtnListener, when set, decides what follows.
            findViewById(R.id.bbvideo_loading).setVisibility(VISIBLE);
            coverView.setBuffering(true);
            if (playBtnListener != null) {
                playBtnListener.onPlayBtnClick();
            }
        }
    }

    protected void notifyPreviewClick() {
        if (previewListener != null) {
            previewListener.onPreviewClick();
        }
    }

    public void startPlayback(Activity activity, Bundle bundle) {
        startPlaybackWithMode(activity, bundle, 2);
    }

    public void startSecondaryPlayback(Activity activity, Bundle bundle) {
        startPlaybackWithMode(activity, bundle, 3);
    }

    /**
     * An Activity, when given, replaces the context that setOrientation later casts to Activity.
     * The bundle must be non-null; a missing play_position reads as 0, so no seek happens later.
     */
    private void startPlaybackWithMode(Activity activity, Bundle bundle, int mode) {
        if (activity != null) {
            context = activity;
        }
        this.playParams = bundle;
        this.playPosition = bundle.getLong("play_position");
        playerState.setScreenMode(mode);
        ImageLoader.with(context).load(bundle.getString("play_preview")).centerCrop().dontAnimate()
                .into(coverView.coverImage);
    }

    /**
     * The surface view must exist before setupPlayerController uses it as the content view. The
     * player itself is built later, in surfaceCreated, after loadDownloadedPath has set
     * downloadPath.
     */
    public void setupPlayer() {
        playBtn.setVisibility(GONE);

        setupSurfaceView();
        setupPlayerController();
        loadDownloadedPath();
    }

    @Override
    public void onControllerAttached() {
        if (playerController != null) {
            // Registers as an Observer on the controller's observable so update receives the 2000
            // and 2012 screen events.
            playerController.getObserver().addObserver(this);
        }
    }

    private void setupSurfaceView() {
        surfaceView = new ReSurfaceView(context);
        surfaceView.getHolder().addCallback(surfaceCallback);
        surfaceView.setVideoContainer(null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.CENTER;

        // Inserted at index 0 so the skin views added by inflation are drawn on top of the video.
        addView(surfaceView.getMysef(), 0, lp);
    }

    private void setupPlayerController() {
        playContext = PlayerFactory.createPlayContext(context);
        playContext.setVideoContainer(this);
        playContext.setUsePlayerProxy(true);
        playContext.setVideoContentView(surfaceView.getMysef());
        letvController = new LetvPlayerControllerImp();
        letvController.setPlayContext(playContext);
    }

    private void initPlayerState() {
        playerState = new PlayerState();
        // Starts at 2000, the same value the 2000 case of update stores through applyScreenMode.
        playerState.setResolution(2000);
        setPlayerState(playerState);
    }

    private void loadDownloadedPath() {
        String vuid = playParams.getString("vuid");
        DownloadCenter downloadCenter = DownloadCenter.getInstances(context);
        // When the download center is absent or the download is incomplete, downloadPath keeps its
        // previous value.
        if (downloadCenter != null && downloadCenter.isDownloadCompleted(vuid)) {
            downloadPath = downloadCenter.getDownloadFilePath(vuid);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // Position and playing flag are read before stop and release, and player is nulled at
            // the end, so a second call does nothing.
            playPosition = player.getCurrentPosition();
            wasPlaying = player.isPlaying();
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    private void createPlayer(Surface surface) {
        player = PlayerFactory.createPlayer(context, playParams, playStateListener, surface);
        // A local file from a completed download is played without the player proxy.
        if (!TextUtils.isEmpty(downloadPath)) {
            playContext.setUsePlayerProxy(false);
        }
        player.setDataSource(downloadPath);
        // The seek is issued before prepareAsync, and only for playMode 4100 with a saved position
        // above 0.
        if (playPosition > 0 && playParams.getInt("playMode") == 4100) {
            player.seekTo(playPosition);
        }
        player.prepareAsync();

        letvController.setPlayer(player);

        // 绑定播放引擎
        bindController(letvController);

    }

    public void bindController(ILetvPlayerController controller) {
        // The controller is stored in playerState first, and attachController is given the one
        // playerState returns.
        playerState.setController(controller);
        attachController(playerState.getController());
    }

    @Override
    protected void onControllerChanged(ILetvPlayerController controller) {
        View child;
        // Only direct children are visited; a BaseView nested inside another container is not
        // reached by this loop.
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            if (child instanceof BaseView) {
                ((BaseView) child).attachController(controller);
            }
        }

        if (networkReceiver != null) {
            networkReceiver.setController(controller);
        }
    }

    @Override
    protected void onPlayerStateChanged(PlayerState playerState) {
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            if (child instanceof BaseView) {
                ((BaseView) child).setPlayerState(playerState);
            }
        }

        if (networkReceiver != null) {
            networkReceiver.setPlayerState(playerState);
        }
    }

    public Bundle getPlayerState() {
        // Returns a copy of the play parameters with play_state and play_position added. Live
        // player values win: play_state is true while the player plays, else wasPlaying;
        // play_position is the current position when above 0, else the saved playPosition.
        Bundle bundle = new Bundle(playParams);
        if (player != null && player.isPlaying()) {
            bundle.putBoolean("play_state", true);
        } else {
            bundle.putBoolean("play_state", wasPlaying);
        }
        if (player != null && player.getCurrentPosition() > 0) {
            bundle.putLong("play_position", player.getCurrentPosition());
        } else {
            bundle.putLong("play_position", playPosition);
        }
        return bundle;
    }

    public void resumePlayback() {
        resumeNetworkMonitor();
        if (player != null) {
            // Resumes only when the error code is -1 and the user has not paused. Click handlers
            // set the paused-by-user flag on a pause, so that pause survives a resume.
            if (playContext.getErrorCode() == -1 && !playerState.isPausedByUser()) {
                player.start();
            }
        }
    }

    public void pausePlayback() {
        pauseNetworkMonitor();
        // pausePlayback does not set the paused-by-user flag, so a later resumePlayback restarts
        // the player when the error code is -1.
        if (player != null) {
            player.pause();
        }
    }

    public void releaseResources() {
        if (playContext != null) {
            playContext.destory();
        }
        removeView(surfaceView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (surfaceView != null) {
            surfaceView.setVideoLayout(-1, 0);
        }
    }

    private void resumeNetworkMonitor() {
        if (playerState != null) {
            if (networkReceiver != null) {
                networkReceiver.resume();
            }
        }
    }

    private void pauseNetworkMonitor() {
        if (playerState != null) {
            if (networkReceiver != null) {
                networkReceiver.pause();
            }
        }
    }

    private void handleVolumeEvent(int event, Bundle data) {
        // Every player event reaches all three handlers; this one reacts only to 4211 and 4212,
        // setting playerState's hidden flag on and off.
        switch (event) {
            case 4211:
                playerState.setHidden(true);
                break;
            case 4212:
                playerState.setHidden(false);
                break;
            default:
                break;
        }
    }

    private void handleDefinitionEvent(int event, Bundle data) {
        switch (event) {
            case 4000: {
                PlayContext playContext = (PlayContext) player.getPlayContext();
                if (playContext != null) {
                    playerState.setRateTypes(playContext.getDefinationsMap());

                    // On Wi-Fi the definition is playerState.findValidRate(253) from the map just
                    // stored; on other networks it is fixed at 251.
                    if (NetworkUtil.isWifi(context)) {
                        playContext.setCurrentDefinationType(playerState
                                .findValidRate(253));
                    } else {
                        playContext.setCurrentDefinationType(251);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private void handlePlayerEvent(int event, Bundle data) {
        switch (event) {
            case 0:
                // Event 0 resizes the surface to the player's video width and height.
                if (surfaceView != null && player != null) {
                    surfaceView.onVideoSizeChange(player.getVideoWidth(), player.getVideoHeight());
                }
                break;
            case 2:
                // For a user-paused player, event 2 pauses again and restores full volume 300 ms
                // later, undoing the mute that event 4 applies to a user-paused player.
                if (playerState.isPausedByUser()) {
                    if (player != null) {
                        player.pause();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (player != null) {
                                    player.setVolume(1, 1);
                                }
                            }
                        }, 300);
                    }
                }
                break;
            case 4:
                // Event 4 records the current definition, mutes a user-paused player and otherwise
                // starts it, then shows the controls with a fresh hide timer.
                playerState.setDefinitionType(playContext.getCurrentDefinationType());
                if (playerState.isPausedByUser() && player != null) {
                    player.setVolume(0.0f, 0.0f);
                }
                if (player != null) {
                    if (!playerState.isPausedByUser()) {
                        player.start();
                    }
                }

                showControls();
                scheduleHideControls();
                resumeNetworkMonitor();
                break;
        }
    }

    private OnPlayStateListener playStateListener = new OnPlayStateListener() {
        @Override
        public void videoState(int state, Bundle data) {
            // Each event goes to the volume, definition and player handlers in that order.
            handleVolumeEvent(state, data);
            handleDefinitionEvent(state, data);
            handlePlayerEvent(state, data);
        }
    };

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        int event = bundle.getInt("state");
        // 2000 clears and 2012 sets playerState's transitioning flag, even when setOrientation
        // does nothing for lack of a player; other events are ignored.
        switch (event) {
            case 2000:
                setOrientation(event);
                playerState.setTransitioning(false);
                break;
            case 2012:
                setOrientation(event);
                playerState.setTransitioning(true);
                break;
        }
    }

    private void setOrientation(int orientation) {
        // Both codes request portrait orientation; they differ only in the full-screen flag, false
        // for 2000 and true for 2012.
        if (player != null) {
            switch (orientation) {
                case 2000:
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    NetworkUtil.setFullScreen((Activity) context, false);
                    applyScreenMode(orientation);
                    break;
                case 2012:
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    NetworkUtil.setFullScreen((Activity) context, true);
                    applyScreenMode(orientation);
                    break;
            }
        }
    }

    private void applyScreenMode(int resolution) {
        // The event code is stored as the resolution and the state locked before the layout is
        // resized and the listener told.
        playerState.setResolution(resolution);
        playerState.setLocked(true);
        updateLayoutSize();
        // isFullScreen picks the listener's first argument; byOutClick is false in both calls.
        if (playerState.isFullScreen()) {
            if (screenChangeListener != null) {
                screenChangeListener.onScreenChanged(true, false);
            }
        } else {
            if (screenChangeListener != null) {
                screenChangeListener.onScreenChanged(false, false);
            }
        }
        if (surfaceView != null) {
            surfaceView.onVideoSizeChange(player.getVideoWidth(), player.getVideoHeight());
        }
    }

    private void updateLayoutSize() {
        int width = 0;
        int height = 0;
        // Full screen uses screen width by screen height plus status bar height; otherwise the
        // layout is square at screen width, e.g. 1080 by 1080 on a 1080 px wide screen.
        if (playerState != null && playerState.isFullScreen()) {
            width = NetworkUtil.getScreenWidth(context);
            height = NetworkUtil.getScreenHeight(context) + NetworkUtil.getStatusBarHeight(context);
        } else {
            width = NetworkUtil.getScreenWidth(context);
            height = NetworkUtil.getScreenWidth(context);
        }

        // Layouts whose height is FILL_PARENT keep their params and are not resized.
        if (getLayoutParams().height != ViewGroup.LayoutParams.FILL_PARENT) {
            if (getLayoutParams() == null) {
                setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else {
                getLayoutParams().width = width;
                getLayoutParams().height = height;
            }
            requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Taps do nothing until both a player state and a controller exist.
        if (playerState != null && playerController != null) {
            // Playing: pause and mark paused by user. Completed: hand to the preview listener if
            // set, else reset and clear the flag. Otherwise: preview listener if set, else mark
            // paused and pause.
            if (playerController.isPlaying()) {
                playerController.pause();
                playerState.setPausedByUser(true);
            } else if (playerController.isPlayCompleted()) {
                if (previewListener != null) {
                    notifyPreviewClick();
                } else {
                    playerController.resetPlay();
                    playerState.setPausedByUser(false);
                }
            } else {
                if (previewListener != null) {
                    notifyPreviewClick();
                } else {
                    playerState.setPausedByUser(true);
                    playerController.pause();
                }
            }

            // Every handled tap shows the controls and restarts their 3 second hide timer.
            showControls();

            scheduleHideControls();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void showControls() {
        // Cancelling first removes a hide still pending from an earlier schedule, so the 3 second
        // countdown restarts from this call.
        cancelHideControls();

        findViewById(R.id.bbvideo_media_controller).setVisibility(VISIBLE);
        if (playerController != null) {
            playerController.getObserver().notifyObserverState(2020);
        }
    }

    public void scheduleHideControls() {
        if (hideControlsTask == null) {
            hideControlsTask = new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.bbvideo_media_controller).setVisibility(GONE);
                    if (playerController != null) {
                        playerController.getObserver().notifyObserverState(2020);
                    }
                }
            };
        }
        // postDelayed does not drop an earlier posting of the same task; showControls, which
        // callers run first, removes it.
        postDelayed(hideControlsTask, 3000);
    }

    private void cancelHideControls() {
        removeCallbacks(hideControlsTask);
    }

    /**
     * A created surface builds a fresh player, a changed one passes its size to the player, and a
     * destroyed one releases it after saving position and playing flag.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            createPlayer(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (player != null) {
                PlayerParamsHelper.setViewSizeChange(player, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releasePlayer();
        }
    };

    public void setOnPlayBtnOnClick(PlayBtnListener listener) {
        playBtnListener = listener;
    }

    public interface PlayBtnListener {
        public void onPlayBtnClick();
    }

    public void setOnPreviewOnClick(PreviewListener listener) {
        previewListener = listener;
    }

    public interface PreviewListener {
        public void onPreviewClick();
    }

    public void setOnScreenChangeListener(ScreenChangeListener listener) {
        screenChangeListener = listener;
        // playerState must exist, as initView creates it; the listener is also handed to it as its
        // finish listener.
        playerState.setFinishListener(screenChangeListener);
    }

    public interface ScreenChangeListener {
        public void onScreenChanged(boolean fullscreen, boolean byOutClick);
    }


}
