package com.lorlano.daggie

import com.prineno.CreateBottomSheetFragment
import com.prineno.MainActivity
import com.prineno.backdrop.BackdropCategoriesFragment
import com.prineno.backdrop.BackdropListFragment
import com.prineno.backdrop.BackdropsFragment
import com.prineno.cloudupload.CloudUploadWorker
import com.prineno.collage.CollageSelectFragment
import com.prineno.collage.CollagesActivity
import com.prineno.collage.CollagesFragment
import com.prineno.creations.CreationFragment
import com.prineno.creations.CreationListFragment
import com.prineno.creations.CreationsFragment
import com.prineno.creations.MemoriesFragment
import com.prineno.crop.CropActivity
import com.prineno.crop.CropFragment
import com.prineno.editor.ArtworkOverlay
import com.prineno.editor.CutoutOverlay
import com.prineno.editor.EditorActivity
import com.prineno.editor.EditorFragment
import com.prineno.editor.EditorStackFragment
import com.prineno.editor.canvas.BPCanvas
import com.prineno.feed.FeedFragment
import com.prineno.feed.FeedItemView
import com.prineno.feed.FeedStackFragment
import com.prineno.feedback.FeedbackActivity
import com.prineno.feedback.FeedbackFragment
import com.prineno.images.BucketListFragment
import com.prineno.images.CameraFragment
import com.prineno.images.GalleryFragment
import com.prineno.images.ImportActivity
import com.prineno.landing.IntroActivity
import com.prineno.landing.IntroFragment
import com.prineno.landing.IntroSlideshowContainer
import com.prineno.landing.IntroVideoContainer
import com.prineno.landing.IntroVideoView
import com.prineno.landing.LandingActivity
import com.prineno.landing.LandingFragment
import com.prineno.landing.TrialActivity
import com.prineno.landing.TrialFragment
import com.prineno.notifications.PackagedAlarmReceiver
import com.prineno.profile.ChangeEmailFragment
import com.prineno.profile.ChangeNameFragment
import com.prineno.profile.ChangePasswordFragment
import com.prineno.profile.ProfileFragment
import com.prineno.profile.ProfileStackFragment
import com.prineno.reengagement.ReengagementReceiver
import com.prineno.resetpassword.ResetPasswordActivity
import com.prineno.resetpassword.ResetPasswordFragment
import com.prineno.settings.SettingsActivity
import com.prineno.settings.SettingsFragment
import com.prineno.settings.SettingsStackFragment
import com.prineno.stickers.StickerCategoryListFragment
import com.prineno.stickers.StickerFeedItemFragment
import com.prineno.stickers.StickerListFragment
import com.prineno.stickers.StickersFragment
import com.prineno.user.LoginActivity
import com.prineno.user.LoginFragment
import com.prineno.widget.SlideshowImageView

/**
 * Fills the @Inject members of the types that ask for it, one inject method for each type.
 * The application component is the one implementation.
 */
interface Injector {
    @Suppress("EXPOSED_PARAMETER_TYPE")
    fun inject(landingActivity: LandingActivity)
    fun inject(trialActivity: TrialActivity)
    fun inject(introActivity: IntroActivity)
    fun inject(loginActivity: LoginActivity)
    fun inject(resetPasswordActivity: ResetPasswordActivity)
    fun inject(mainActivity: MainActivity)
    fun inject(importActivity: ImportActivity)
    fun inject(cropActivity: CropActivity)
    fun inject(collagesActivity: CollagesActivity)
    fun inject(editorActivity: EditorActivity)
    fun inject(settingsActivity: SettingsActivity)
    fun inject(feedbackActivity: FeedbackActivity)
    fun inject(landingFragment: LandingFragment)
    fun inject(introFragment: IntroFragment)
    fun inject(loginFragment: LoginFragment)
    fun inject(resetPasswordFragment: ResetPasswordFragment)
    fun inject(trialFragment: TrialFragment)
    fun inject(feedFragment: FeedFragment)
    fun inject(stickerCategoryListFragment: StickerCategoryListFragment)
    fun inject(stickerListFragment: StickerListFragment)
    fun inject(stickerFeedItemFragment: StickerFeedItemFragment)
    fun inject(memoriesFragment: MemoriesFragment)
    fun inject(creationFragment: CreationFragment)
    fun inject(settingsFragment: SettingsFragment)
    fun inject(cameraFragment: CameraFragment)
    fun inject(editorFragment: EditorFragment)
    fun inject(createBottomSheetFragment: CreateBottomSheetFragment)
    fun inject(feedbackFragment: FeedbackFragment)
    fun inject(profileFragment: ProfileFragment)
    fun inject(changePasswordFragment: ChangePasswordFragment)
    fun inject(changeEmailFragment: ChangeEmailFragment)
    fun inject(changeNameFragment: ChangeNameFragment)
    fun inject(backdropsFragment: BackdropsFragment)
    fun inject(backdropListFragment: BackdropListFragment)
    fun inject(backdropCategoriesFragment: BackdropCategoriesFragment)
    fun inject(collageSelectFragment: CollageSelectFragment)
    fun inject(collagesFragment: CollagesFragment)
    fun inject(creationListFragment: CreationListFragment)
    fun inject(creationsFragment: CreationsFragment)
    fun inject(cropFragment: CropFragment)
    fun inject(editorStackFragment: EditorStackFragment)
    fun inject(feedStackFragment: FeedStackFragment)
    fun inject(bucketListFragment: BucketListFragment)
    fun inject(galleryFragment: GalleryFragment)
    fun inject(introSlideshowContainer: IntroSlideshowContainer)
    fun inject(introVideoContainer: IntroVideoContainer)
    fun inject(introVideoView: IntroVideoView)
    fun inject(profileStackFragment: ProfileStackFragment)
    fun inject(settingsStackFragment: SettingsStackFragment)
    fun inject(stickersFragment: StickersFragment)
    fun inject(slideshowImageView: SlideshowImageView)
    fun inject(feedItemView: FeedItemView)
    fun inject(bpCanvas: BPCanvas)
    fun inject(artworkOverlay: ArtworkOverlay)
    fun inject(cutoutOverlay: CutoutOverlay)
    fun inject(cloudUploadWorker: CloudUploadWorker)
    @Suppress("EXPOSED_PARAMETER_TYPE")
    fun inject(reengagementReceiver: ReengagementReceiver)
    @Suppress("EXPOSED_PARAMETER_TYPE")
    fun inject(packagedAlarmReceiver: PackagedAlarmReceiver)
}
