/*
 * Binds one ad to a picture-text item view: text fields, brand logo, privacy, permission and
 * introduction links, the download button, dividers, an optional action view and, for video
 * material, a player. bindData is the entry point; it stores the ad and cornerRadius first,
 * because later steps and callbacks read those fields. For a video ad, findVideoViews must run
 * before initVideoPlayer, which wires the player and posts VideoLayoutTask to size the video
 * container on a later main-thread pass. From then on, player callbacks drive the start button,
 * the time text and a finish overlay inflated on first use. onRelease and onDetach undo the player
 * and action-view wiring.
 */
package com.hihonor.adsdk.picturetextad.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.action.ActionAdView;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.Style;
import com.hihonor.adsdk.base.bean.TrackUrl;
import com.hihonor.adsdk.base.bean.Video;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.net.glide.GlideLoadBuild;
import com.hihonor.adsdk.base.player.HnPictureTextPlayerView;
import com.hihonor.adsdk.base.player.PlayerTimeUtils;
import com.hihonor.adsdk.base.report.ReportHelper;
import com.hihonor.adsdk.base.report.event.AdEventFactory;
import com.hihonor.adsdk.base.util.AdTypeUtils;
import com.hihonor.adsdk.base.util.PromotionUtils;
import com.hihonor.adsdk.base.widget.RadiusFrameLayout;
import com.hihonor.adsdk.base.widget.adview.holder.BaseAdViewHolder;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.base.widget.web.WebPermissionsActivity;
import com.hihonor.adsdk.common.log.AdLogger;
import com.hihonor.adsdk.common.util.DisplayUtils;
import com.hihonor.adsdk.common.util.DividerUtils;
import com.hihonor.adsdk.common.util.ResourceUtils;
import com.hihonor.adsdk.common.util.ToastUtils;
import com.hihonor.adsdk.common.video.AdVideoSize;
import com.hihonor.adsdk.common.video.OnVideoPlayListener;
import com.hihonor.adsdk.picturetextad.R;

import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;

public abstract class PictureTextViewHolder extends BaseAdViewHolder {

    /**
     * Looked up only by findVideoViews, so it stays null for non-video ads; the start-click
     * handler and onRelease check for that.
     */
    protected HnPictureTextPlayerView playerView;

    protected ImageView videoStartView;

    /**
     * Set by initVideoPlayer from the bound ad, then read by the start-click handler,
     * VideoLayoutTask and isVerticalVideo.
     */
    protected Video video;

    protected TextView timeView;

    protected View volumeTimeLayout;

    protected View volumeLayout;

    protected ImageView volumeIconView;

    // -1: not initialized yet, 0: muted, otherwise sound on
    protected int muteState = -1;

    /**
     * Inflated from the end ViewStub on the first finish and kept afterwards, so later finishes
     * only toggle its visibility; the attach listener also reads its visibility.
     */
    protected View endStubView;

    protected final Context context;

    protected BaseAd ad;

    /**
     * Pixel radius chosen in bindData, either the small-corner dimension or the style's border
     * radius; used by the finish overlay and, truncated to int, by loadImage.
     */
    protected float cornerRadius;

    protected final HnDownloadButton downloadButton;

    protected final TextView titleView;

    protected final TextView brandNameView;

    protected final ImageView brandLogoView;

    protected final TextView adFlagView;

    protected final TextView privacyView;

    protected final TextView permissionsView;

    protected final TextView introduceView;

    protected final TextView versionView;

    protected final TextView developerView;

    protected final TextView dotView;

    /**
     * Root of the inflated finish overlay; it gets the rounded dark mask background in
     * setPlayFinishVisible.
     */
    protected RadiusFrameLayout endRootLayout;

    private static final String TAG = "PictureDownloadViewHolder";

    /**
     * Prepended to the app version by bindVersion, so "1.2.0" is shown as "v1.2.0".
     */
    private static final String VIDEO_PREFIX = "v";
    /**
     * Brand-logo corner in dp, converted to pixels on each load and kept apart from the
     * cornerRadius field.
     */
    private static final int CORNER_RADIUS_DP = 8;

    /**
     * Shown only when bindActionAd finds the ad's action type supported; destroyed in onRelease.
     */
    protected ActionAdView actionAdView;

    /**
     * Looks up the non-video views once; any of them is null when the layout lacks its id, and the
     * bind methods check for that. Video views are not looked up here but in findVideoViews, and
     * closeView is a field of the base holder.
     */
    public PictureTextViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        downloadButton = findView(R.id.ad_download);
        titleView = findView(R.id.ad_title);
        brandNameView = findView(R.id.ad_brand_name);
        brandLogoView = findView(R.id.ad_brand_logo);
        adFlagView = findView(R.id.ad_flag_view);
        closeView = findView(R.id.ad_close_view);
        privacyView = findView(R.id.ad_privacy_view);
        permissionsView = findView(R.id.ad_permissions_view);
        introduceView = findView(R.id.ad_introduce_view);
        versionView = findView(R.id.ad_version_view);
        developerView = findView(R.id.ad_developer_view);
        dotView = findView(R.id.ad_dot);
        actionAdView = findView(R.id.ads_action_ad_view);
    }

    /**
     * Start button handler: from states 5, 7 or 2 it resumes the current playback, and from any
     * other state it starts over from the video URL.
     */
    private void setPlayClickListener() {
        videoStartView.setOnClickListener(v -> {
            if (playerView == null) {
                AdLogger.error(TAG, "pictureText--->start no adPlayerView");
                return;
            }
            int playStage = playerView.getPlayState();
            AdLogger.info(TAG, "pictureText--->start playStage:" + playStage);
            // these play states can continue from the current position
            if (5 == playStage
                    || 7 == playStage
                    || 2 == playStage) {
                playerView.resume();
                return;
            }
            // With no bound video the player is started with an empty URL rather than null.
            String videoUrl = video != null ? video.getVideoUrl() : "";
            playerView.start(videoUrl, true, 1);
        });
    }

    /**
     * Once an ad is present, the permissions link is always visible. Without a permissions URL, a
     * click shows a toast whose wording depends on whether the ad is a reserve ad. With a URL, a
     * click opens the web page with type 2 and reports that type.
     */
    private void bindPermissionsText(BaseAd baseAd) {
        if (null == permissionsView) {
            return;
        }
        if (Objects.isNull(baseAd)) {
            AdLogger.info(TAG, "initAuthorityText#baseAd is null");
            return;
        }
        permissionsView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(baseAd.getPermissionsUrl())) {
            AdLogger.info(TAG, "permissionsUrl is null");
            if (AdTypeUtils.isReserveAd(ad)) {
                permissionsView.setOnClickListener(v -> ToastUtils.showToast(context
                        .getString(R.string.ads_reserve_developer_not_provide_permission)));
            } else {
                permissionsView.setOnClickListener(v -> ToastUtils.showToast(context
                        .getString(R.string.ads_developer_not_provide_permission)));
            }
        } else {
            permissionsView.setOnClickListener(v -> {
                WebPermissionsActivity.launch(baseAd, 2);
                ReportHelper.reportWebClick(2, baseAd);
            });
        }
    }

    /**
     * Needs findVideoViews to have run first, since it uses playerView, timeView, videoStartView
     * and volumeTimeLayout without checks. Returns early, leaving the player unbound, when the ad
     * has no video.
     */
    private void initVideoPlayer() {
        if (ad.getVideo() == null) {
            AdLogger.error(TAG, "baseAd is null or getVideo is null.");
            return;
        }
        video = ad.getVideo();
        playerView.bindAd(ad);
        // The report bean records the autoplay and mute flags as strings along with fixed scene 1
        // and video type 0; VideoLayoutTask sets it on the player again after layout.
        VideoReportBean adVideoReportBean = new VideoReportBean();
        adVideoReportBean.setAuStart(String.valueOf(video.getAutoPlay()));
        adVideoReportBean.setHasVoice(String.valueOf(video.getMute()));
        adVideoReportBean.setScene(String.valueOf(1));
        adVideoReportBean.setVideoType(String.valueOf(0));
        playerView.setVideoReportBean(adVideoReportBean);
        playerView.setVideoListener(videoPlayListener);
        int coverWidth = video.getCoverWidth();
        int coverHeight = video.getCoverHeight();
        // The cover height scales the cover to the full screen width; for example, a 1080 px
        // screen and a 1920x1080 cover give a ratio of 1.777…, so the height is 607. A zero width
        // or height is skipped, since it would make the ratio zero or infinite.
        if (coverWidth != 0 && coverHeight != 0) {
            int imgHeight = (int) (
                    DisplayUtils.getScreenWidth(itemView.getContext()) / (coverWidth * 1.0f / coverHeight));
            AdLogger.info(TAG, "imgHeight: " + imgHeight);
            playerView.setVideoImageCoverHeight(imgHeight);
        }
        // Posting defers container sizing and the finish-state check until the current bind has
        // returned and the main-thread queue reaches the task.
        itemView.post(new VideoLayoutTask(adVideoReportBean));
        setPlayClickListener();
        initVolume();
        // The duration is stored in seconds and multiplied by 1000 for the formatter, so the label
        // starts as zero played of the full length.
        String showDuration = PlayerTimeUtils.formatTime(0L, video.getVideoDuration() * 1000L);
        timeView.setText(showDuration);
        // The click-type tag, 5 here and 2 on the title, is set before the shared onAdClick
        // handler is attached.
        playerView.setTag(R.id.ad_common_click_type_tag, 5);
        playerView.setOnClickListener(v -> onAdClick(v));
        int currentState = playerView.getPlayState();
        AdLogger.info(TAG, "initVideoPlayerView,current state:" + currentState);
        // Only an untouched player in state 0 shows the start button; any state the player already
        // holds from earlier binds hides it.
        if (currentState == 0) {
            videoStartView.setVisibility(View.VISIBLE);
        } else {
            videoStartView.setVisibility(View.GONE);
        }
        // Hidden only until the posted VideoLayoutTask runs; it shows the volume and time row
        // again unless playback has already finished.
        volumeTimeLayout.setVisibility(View.GONE);
    }

    /**
     * Runs once per initVideoPlayer through itemView.post and reads the video field at run time
     * rather than capturing it.
     */
    class VideoLayoutTask implements Runnable {
        private VideoReportBean reportBean;

        public VideoLayoutTask(VideoReportBean bean) {
            reportBean = bean;
        }

        @Override
        public void run() {
            if (isCornerRadiusEnabled()) {
                playerView.setPlayerViewCorners();
            }
            AdVideoSize adVideoSize =
                    new AdVideoSize(video.getVideoWidth(), video.getVideoHeight());
            // Subclasses get the raw video size before the final player size is read, so an
            // override can affect the size applied below.
            onVideoSizeChanged(adVideoSize);
            playerView.setVideoReportBean(reportBean);
            View videoContainer = findView(R.id.ad_video_container);
            ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
            // When the player reports no final size, the container keeps its existing width and
            // height.
            AdVideoSize finalSize = playerView.getFinalPlayerSize();
            if (finalSize != null) {
                layoutParams.width = finalSize.getWidth();
                layoutParams.height = finalSize.getHeight();
            }
            videoContainer.setLayoutParams(layoutParams);
            int currentState = playerView.getPlayState();
            // show the finish layout again if playback had already completed
            setPlayFinishVisible(currentState == 8);
        }
    }

    /**
     * Empty hook called from VideoLayoutTask with the video's own width and height.
     */
    protected void onVideoSizeChanged(AdVideoSize adVideoSize) {
    }

    /**
     * Default true; when overridden to false, both the player corners and the finish overlay's
     * rounding are skipped.
     */
    protected boolean isCornerRadiusEnabled() {
        return true;
    }

    /**
     * The volume and time views come from the base module's ids, and their backgrounds are made
     * transparent. The attach listener added here is removed in onRelease.
     */
    private void findVideoViews() {
        playerView = findView(R.id.ad_player_view);
        videoStartView = findView(R.id.ad_video_start);
        volumeTimeLayout = findView(com.hihonor.adsdk.base.R.id.ad_video_volume_time_layout);
        volumeLayout = findView(com.hihonor.adsdk.base.R.id.ad_video_volume);
        volumeLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
        volumeIconView = findView(com.hihonor.adsdk.base.R.id.ad_video_volume_view);
        timeView = findView(com.hihonor.adsdk.base.R.id.ad_video_time);
        timeView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        playerView.addOnAttachStateChangeListener(attachStateListener);
    }

    /**
     * muteState 0 means muted. The video's mute flag seeds it only while it still holds -1, so a
     * value set through setMuteState before binding wins. On click, a muted player is unmuted and
     * 1 is stored; an unmuted player is muted and 0 is stored.
     */
    private void initVolume() {
        AdLogger.info(TAG, "initVolume,mute: " + muteState);
        if (muteState == -1) {
            muteState = video.getMute();
        }
        playerView.setMuted(muteState == 0);
        updateVolumeIcon(muteState == 0);
        volumeLayout.setOnClickListener(v -> {
            boolean isMute = playerView.isMuted();
            AdLogger.info(TAG, "onClick,muted: " + isMute);
            playerView.setMuted(!isMute);
            setMuteState(isMute ? 1 : 0);
            updateVolumeIcon(!isMute);
        });
    }

    /**
     * Loads the logo with reporting enabled and an 8 dp corner; common track URLs are attached
     * only when the ad has a track URL object.
     */
    private void loadBrandLogo(BaseAd baseAd) {
        if (brandLogoView != null) {
            int cornerRadius =
                    DisplayUtils.dp2px(HnAds.get().getContext(), CORNER_RADIUS_DP);
            GlideLoadBuild.Builder builder = new GlideLoadBuild.Builder().setContext(context)
                    .setNeedReport(true)
                    .setUrl(baseAd.getLogo())
                    .setBaseEventBean(AdEventFactory.createFromBaseAd(baseAd))
                    .setAdUnitId(baseAd.getAdUnitId())
                    .setCornerRadius(cornerRadius)
                    .setImageView(brandLogoView);
            if (baseAd.getTrackUrl() != null) {
                builder.setCommonTrackUrls(baseAd.getTrackUrl().getCommons());
            }
            GlideLoadBuild mGlideLoadBuild = builder.build();
            mGlideLoadBuild.loadImage();
        }
    }

    /**
     * Same pattern as the permissions link, with web type 1. With no privacy URL, a click shows a
     * toast chosen by whether the ad is a reserve ad.
     */
    private void bindPrivacyText(BaseAd baseAd) {
        if (null == privacyView) {
            return;
        }
        if (Objects.isNull(baseAd)) {
            AdLogger.info(TAG, "initPrivacyText#baseAd is null");
            return;
        }
        privacyView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(baseAd.getPrivacyAgreementUrl())) {
            AdLogger.info(TAG, "privacyAgreement is null");
            if (AdTypeUtils.isReserveAd(baseAd)) {
                privacyView.setOnClickListener(v -> ToastUtils.showToast(context
                        .getString(R.string.ads_reserve_developer_not_provide_privacy)));
            } else {
                privacyView.setOnClickListener(v -> ToastUtils.showToast(context
                        .getString(R.string.ads_developer_not_provide_privacy)));
            }
        } else {
            privacyView.setOnClickListener(v -> {
                WebPermissionsActivity.launch(baseAd, 1);
                ReportHelper.reportWebClick(1, baseAd);
            });
        }
    }

    /**
     * On reattachment, shows the start button when the player cannot autoplay, unless the finish
     * overlay is visible, in which case the overlay stays in front.
     */
    private final View.OnAttachStateChangeListener attachStateListener =
            new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    AdLogger.info(TAG, "onViewAttachedToWindow");
                    if (Objects.isNull(playerView)) {
                        AdLogger.error(TAG, "onViewAttachedToWindow adPlayerView is null");
                        return;
                    }
                    if (endStubView != null && endStubView.getVisibility() == View.VISIBLE) {
                        AdLogger.error(TAG, "onViewAttachedToWindow adPlayerView mEndStubView is visible");
                        return;
                    }

                    if (!playerView.canAutoPlay() && videoStartView != null) {
                        videoStartView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };


    /**
     * Sets the title text and makes the title clickable through onAdClick with click type 2.
     */
    private void bindTitle(BaseAd baseAd) {
        if (titleView != null) {
            AdLogger.info(TAG, "title：" + baseAd.getTitle());
            titleView.setText(baseAd.getTitle());
            titleView.setTag(R.id.ad_common_click_type_tag, 2);
            titleView.setOnClickListener(v -> onAdClick(v));
        }
    }

    /**
     * Hides the version view when the app version is empty; otherwise shows it with the "v"
     * prefix.
     */
    private void bindVersion(BaseAd baseAd) {
        if (versionView == null) {
            return;
        }
        if (TextUtils.isEmpty(baseAd.getAppVersion())) {
            AdLogger.info(TAG, "appVersion is null");
            versionView.setVisibility(View.GONE);
        } else {
            versionView.setVisibility(View.VISIBLE);
            versionView.setText(MessageFormat.format("{0}{1}", VIDEO_PREFIX,
                    baseAd.getAppVersion()));
        }
    }

    /**
     * Inverted on purpose: a finished video hides the volume and time row and an unfinished one
     * shows it.
     */
    protected void setVolumeTimeVisible(boolean isPlayFinish) {
        int visibility = isPlayFinish ? View.GONE : View.VISIBLE;
        volumeTimeLayout.setVisibility(visibility);
    }

    /**
     * Detaches the attach listener before releasing the player, then destroys the action view;
     * each is skipped when absent.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        if (playerView != null) {
            playerView.removeOnAttachStateChangeListener(attachStateListener);
            playerView.release();
        }
        if (actionAdView != null) {
            actionAdView.destroy();
        }
    }

    /**
     * Drops the player's proxy video and scroll listeners but keeps the player itself, which
     * onRelease releases.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (playerView != null) {
            playerView.removeProxyVideoListener();
            playerView.removeScrollChangeListener();
        }

    }

    /**
     * Needs a bound video; a square video counts as landscape because the comparison is strict.
     */
    protected boolean isVerticalVideo() {
        return video.getVideoWidth() < video.getVideoHeight();
    }

    /**
     * A true argument shows the volume-off icon and false shows the volume-on icon, matching
     * muteState 0.
     */
    private void updateVolumeIcon(boolean isMuted) {
        if (isMuted) {
            volumeIconView.setImageDrawable(
                    ResourceUtils.getDrawable(getView().getContext(),
                            R.drawable.ic_honor_ads_volume_off));
        } else {
            volumeIconView.setImageDrawable(
                    ResourceUtils.getDrawable(getView().getContext(), R.drawable.ic_honor_ads_volume_on));
        }
    }

    /**
     * A null ad is ignored and leaves the previous binding in place.
     */
    public void bindData(BaseAd baseAd) {
        if (baseAd == null) {
            AdLogger.info(TAG, "bindData baseAd is null");
            return;
        }
        this.ad = baseAd;
        // The dimension is the default radius; a style on the ad replaces it with its border
        // radius converted from dp to pixels.
        cornerRadius = context.getResources().getDimension(R.dimen.honor_ads_magic_corner_radius_small);
        Style style = baseAd.getStyle();
        if (style != null) {
            cornerRadius = DisplayUtils.dp2px(context, (float) style.getBorderRadius());
        }
        // Material format 1 is treated as video; the player views are looked up and initialised
        // only in that case.
        if (baseAd.getMaterialFormat() == 1) {
            findVideoViews();
            initVideoPlayer();
        }
        bindTitle(baseAd);
        bindDownloadButton(baseAd);
        bindAdFlag(baseAd);
        bindCloseFlag(baseAd);
        bindBrand(baseAd);
        loadBrandLogo(baseAd);
        bindPrivacyText(baseAd);
        bindIntroduceText(baseAd);
        bindPermissionsText(baseAd);
        bindVersion(baseAd);
        bindDeveloper(baseAd);
        bindDotView(baseAd);
        // Runs after every bind step above, once the visibility of the views it is given has been
        // set.
        updateDividers();
        bindActionAd();
    }

    /**
     * Makes the action view visible and binds it only for supported action types; otherwise its
     * visibility is left as the layout has it. Button events go to the base onActionClick.
     */
    private void bindActionAd() {
        if (actionAdView == null) {
            return;
        }
        if (this.ad == null) {
            return;
        }
        if (ActionAdView.isSupportedActionType(ad.getActionType())) {
            actionAdView.setVisibility(View.VISIBLE);
            actionAdView.setActionEventListener((view, buttonType) -> {
                onActionClick(view, buttonType);
            });
            actionAdView.bindAd(this.ad);
        }
    }

    /**
     * There are four outcomes. With an intro URL, the view shows introduce text and opens web type
     * 4. Without one, package type 0 shows source text and opens web type 3 when a home page
     * exists, and hides the view when none does. Any other package type shows introduce text with
     * a reserve-aware toast.
     */
    private void bindIntroduceText(BaseAd baseAd) {
        if (null == introduceView) {
            return;
        }
        if (Objects.isNull(baseAd)) {
            AdLogger.info(TAG, "initIntroduceText#baseAd is null");
            return;
        }
        if (TextUtils.isEmpty(baseAd.getIntroUrl())) {
            AdLogger.info(TAG, "introUrl is null");
            if (baseAd.getPkgType() == 0) {
                if (TextUtils.isEmpty(baseAd.getHomePage())) {
                    AdLogger.info(TAG, "homePage is null");
                    introduceView.setVisibility(View.GONE);
                } else {
                    introduceView.setVisibility(View.VISIBLE);
                    introduceView.setText(context.getText(com.hihonor.adsdk.base.R.string.ads_source_cn));
                    introduceView.setOnClickListener(v -> {
                        WebPermissionsActivity.launch(baseAd, 3);
                        ReportHelper.reportWebClick(3, baseAd);
                    });
                }
            } else {
                introduceView.setVisibility(View.VISIBLE);
                introduceView.setText(context.getText(com.hihonor.adsdk.base.R.string.ads_introduce_cn));
                if (AdTypeUtils.isReserveAd(baseAd)) {
                    introduceView.setOnClickListener(v -> ToastUtils.showToast(context
                            .getString(R.string.ads_reserve_developer_not_provide_introduce)));
                } else {
                    introduceView.setOnClickListener(v -> ToastUtils.showToast(context
                            .getString(R.string.ads_developer_not_provide_introduce)));
                }
            }
        } else {
            introduceView.setVisibility(View.VISIBLE);
            introduceView.setText(context.getText(com.hihonor.adsdk.base.R.string.ads_introduce_cn));
            introduceView.setOnClickListener(v -> {
                WebPermissionsActivity.launch(baseAd, 4);
                ReportHelper.reportWebClick(4, baseAd);
            });
        }
    }

    /**
     * A close flag of 0 hides the close view; any other value shows it.
     */
    private void bindCloseFlag(BaseAd baseAd) {
        if (closeView != null) {
            AdLogger.info(TAG, "adFlagClose :" + baseAd.getCloseFlag());
            closeView.setVisibility(baseAd.getCloseFlag() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Always shown when present and bound with mode 1; the finish overlay's own button is bound
     * the same way.
     */
    private void bindDownloadButton(BaseAd baseAd) {
        if (downloadButton != null) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setBaseAd(baseAd, 1);
        }
    }

    /**
     * Assumes the view already has layout params and overwrites only their width.
     */
    protected void setViewWidth(View targetView, int targetWidth) {
        AdLogger.info(TAG, "Call set view width.");
        if (targetView == null) {
            AdLogger.error(TAG, "target view is null!");
            return;
        }

        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        layoutParams.width = targetWidth;
        targetView.setLayoutParams(layoutParams);
    }

    /**
     * The dot is shown only when the ad flag is non-zero and its neighbour text is present. For
     * app promotions that neighbour is the developer name, and for other purposes it is the title.
     */
    protected void bindDotView(BaseAd baseAd) {
        if (dotView == null) {
            return;
        }

        if (PromotionUtils.isAppPromotion(baseAd.getPromotionPurpose())) {
            if (baseAd.getAdFlag() == 0 || TextUtils.isEmpty(baseAd.getDeveloperName())) {
                dotView.setVisibility(View.GONE);
            } else {
                dotView.setVisibility(View.VISIBLE);
            }
        } else {
            if (baseAd.getAdFlag() == 0 || TextUtils.isEmpty(baseAd.getTitle())) {
                dotView.setVisibility(View.GONE);
            } else {
                dotView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the developer view for an empty name; otherwise shows the name as given.
     */
    protected void bindDeveloper(BaseAd baseAd) {
        if (null == developerView) {
            return;
        }
        if (TextUtils.isEmpty(baseAd.getDeveloperName())) {
            AdLogger.info(TAG, "developName is null");
            developerView.setVisibility(View.GONE);
        } else {
            developerView.setVisibility(View.VISIBLE);
            developerView.setText(baseAd.getDeveloperName());
        }
    }

    /**
     * Asks the developer view to lay out again, for subclasses that change its size after binding.
     */
    protected void refreshDeveloperLayout() {
        if (null != developerView) {
            developerView.requestLayout();
        }
    }

    /**
     * An ad flag of 0 hides the ad label; any other value shows it.
     */
    private void bindAdFlag(BaseAd baseAd) {
        if (adFlagView != null) {
            AdLogger.info(TAG, "adFlag :" + baseAd.getAdFlag());
            adFlagView.setVisibility(baseAd.getAdFlag() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Asks the brand-name view to lay out again, for subclasses that change its size after
     * binding.
     */
    protected void refreshBrandLayout() {
        if (null != brandNameView) {
            brandNameView.requestLayout();
        }
    }

    /**
     * With no first divider, nothing is done. A fifth divider marks the layout variant that leads
     * with the ad-flag label, five dividers between six views. Without it, four dividers sit
     * between five views starting at the developer.
     */
    private void updateDividers() {
        View firstDividing = findView(R.id.honor_ads_message_dividing_0);
        View secondDividing = findView(R.id.honor_ads_message_dividing_1);
        View thirdDividing = findView(R.id.honor_ads_message_dividing_2);
        View fourthDividing = findView(R.id.honor_ads_message_dividing_3);
        View fifthDividing = findView(R.id.honor_ads_message_dividing_4);
        if (null == firstDividing) {
            return;
        }
        if (null != fifthDividing) {
            DividerUtils.updateVisibility(adFlagView, firstDividing, developerView,
                    secondDividing, privacyView, thirdDividing, permissionsView,
                    fourthDividing, introduceView, fifthDividing, versionView);
        } else {
            DividerUtils.updateVisibility(developerView, firstDividing, privacyView,
                    secondDividing, permissionsView, thirdDividing, introduceView,
                    fourthDividing, versionView);
        }
    }


    /**
     * Lets a caller keep the sound state across rebinds; initVolume uses it instead of the video's
     * flag once it is not -1.
     */
    public void setMuteState(int muteState) {
        this.muteState = muteState;
    }

    public int getMuteState() {
        return muteState;
    }


    /**
     * Player callbacks: preparing hides the start button, prepared and paused show it, and start,
     * resume and progress hide it again. Start clears the finish state and end sets it.
     */
    private final OnVideoPlayListener videoPlayListener = new OnVideoPlayListener() {
        @Override
        public void onVideoPrepare() {
            AdLogger.info(TAG, "pictureText--->onVideoPrepare");
            videoStartView.setVisibility(View.GONE);
        }

        @Override
        public void onVideoPrepared() {
            AdLogger.info(TAG, "pictureText--->onVideoPrepared");
            videoStartView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoStart() {
            AdLogger.info(TAG, "pictureText--->onVideoStart");
            videoStartView.setVisibility(View.GONE);
            setPlayFinishVisible(false);
        }

        @Override
        public void onVideoResume() {
            AdLogger.info(TAG, "pictureText--->onVideoResume");
            videoStartView.setVisibility(View.GONE);
        }

        @Override
        public void onProgressUpdate(long playTime, long bufferTime, long allTime) {
            videoStartView.setVisibility(View.GONE);
            String showDuration = PlayerTimeUtils.formatTime(playTime, allTime);
            timeView.setText(showDuration);
        }

        @Override
        public void onVideoPause() {
            AdLogger.info(TAG, "pictureText--->onVideoPause");
            videoStartView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoBuffering(boolean isBuffer) {
            AdLogger.info(TAG, "pictureText--->onVideoBuffering,isBuffering:" + isBuffer);
        }

        @Override
        public void onVideoEnd() {
            AdLogger.info(TAG, "pictureText--->onVideoEnd");
            setPlayFinishVisible(true);
        }

        @Override
        public void onVideoError(int errorCode, String errorMsg) {
            AdLogger.info(TAG,
                    "pictureText--->onVideoError,errorCode: " + errorCode + ",message: " + errorMsg);
        }
    };

    /**
     * The volume and time row is updated first. The finish overlay is inflated only on the first
     * finish, since a ViewStub can be inflated just once, and its layout is chosen by the video's
     * orientation. Inflation errors are logged and swallowed, and the overlay is shown or hidden
     * only when it exists.
     */
    private void setPlayFinishVisible(boolean isFinish) {
        AdLogger.info(TAG, "setPlayFinishLayout,visible:" + isFinish);

        setVolumeTimeVisible(isFinish);
        if (isFinish && endStubView == null) {
            AdLogger.info(TAG, "setPlayFinishLayout,inflate");
            ViewStub stubView = findView(com.hihonor.adsdk.base.R.id.ad_end_stub);
            if (isVerticalVideo()) {
                stubView.setLayoutResource(R.layout.honor_ads_video_finish_layout_vertical);
            } else {
                stubView.setLayoutResource(R.layout.honor_ads_video_finish_layout_land);
            }
            try {
                endStubView = stubView.inflate();
                if (endStubView == null) {
                    AdLogger.error(TAG, "mEndStubView is null,return");
                    return;
                }
                endRootLayout = endStubView.findViewById(com.hihonor.adsdk.base.R.id.ad_video_end_root);
                if (endRootLayout != null) {
                    // The dark mask takes the same cornerRadius as the overlay root, so both stay
                    // rounded alike when rounding is enabled.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(
                            itemView.getContext().getResources().getColor(
                                    R.color.honor_ads_magic_mask_regular_dark));
                    if (isCornerRadiusEnabled()) {
                        endRootLayout.setRadius(cornerRadius);
                        drawable.setCornerRadius(cornerRadius);
                    }
                    endRootLayout.setBackground(drawable);
                }
                View replay = endStubView.findViewById(com.hihonor.adsdk.base.R.id.ad_video_replay);
                if (replay != null) {
                    // Replay restarts the same player from the overlay.
                    replay.setOnClickListener(v -> {
                        AdLogger.info(TAG, "pictureText replay--->start");
                        playerView.replay();
                    });
                }
                // The overlay has its own download button, bound to the same ad so it reflects the
                // same state as the main one.
                HnDownloadButton downloadBtn = endStubView.findViewById(com.hihonor.adsdk.base.R.id.ad_download);
                if (downloadBtn != null) {
                    downloadBtn.setBaseAd(ad, 1);
                }
            } catch (Exception e) {
                AdLogger.info(TAG, "setPlayFinishLayout,exception: " + e.getMessage());
            }
        }
        if (endStubView != null) {
            endStubView.setVisibility(isFinish ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the brand name when it is empty; otherwise shows it.
     */
    protected void bindBrand(BaseAd baseAd) {
        if (null == brandNameView) {
            return;
        }
        if (TextUtils.isEmpty(baseAd.getBrand())) {
            AdLogger.info(TAG, "brand is null");
            brandNameView.setVisibility(View.GONE);
        } else {
            brandNameView.setVisibility(View.VISIBLE);
            brandNameView.setText(baseAd.getBrand());
        }
    }

    /**
     * Assumes the view already has layout params and overwrites only their height.
     */
    protected void setViewHeight(View targetView, int targetHeight) {
        AdLogger.info(TAG, "Call set view height.");
        if (targetView == null) {
            AdLogger.error(TAG, "target view is null!");
            return;
        }

        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        layoutParams.height = targetHeight;
        targetView.setLayoutParams(layoutParams);
    }

    /**
     * Changes only views inside a ConstraintLayout, where the ratio uses that layout's string form
     * such as "16:9"; other parent types are left unchanged.
     */
    protected void setViewDimensionRatio(View targetView, String ratio) {
        AdLogger.info(TAG, "Call set view width.");
        if (targetView == null) {
            AdLogger.error(TAG, "target view is null!");
            return;
        }

        if (targetView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) targetView.getLayoutParams();
            layoutParams.dimensionRatio = ratio;
            targetView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The URL stays null when the list is null or too short for the index; for example, index 2 of
     * a two-item list gives null. Callers must pass a non-null trackUrl, since its commons are
     * read directly. The corner uses cornerRadius truncated to whole pixels.
     */
    protected void loadImage(Context context, BaseAd baseAd, List<String> imageUrls, int index,
            ImageView adImageView, TrackUrl trackUrl) {
        AdLogger.info(TAG, "Call load image.");
        if (baseAd == null || adImageView == null) {
            AdLogger.error(TAG, "baseAd or adImageView is null!");
            return;
        }

        String url = null;
        if (imageUrls != null && imageUrls.size() > index) {
            url = imageUrls.get(index);
        }
        GlideLoadBuild.Builder builder = new GlideLoadBuild.Builder().setContext(context)
                .setNeedReport(true)
                .setUrl(url)
                .setBaseEventBean(AdEventFactory.createFromBaseAd(baseAd))
                .setAdUnitId(baseAd.getAdUnitId())
                .setCornerRadius((int) cornerRadius)
                .setImageView(adImageView);
        builder.setCommonTrackUrls(trackUrl.getCommons());
        GlideLoadBuild mGlideLoadBuild = builder.build();
        mGlideLoadBuild.loadImage();
    }
}
