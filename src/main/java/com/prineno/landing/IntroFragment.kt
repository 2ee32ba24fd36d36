/*
 * Builds the intro screen, choosing pregnancy or baby content from the login manager's user mode.
 * All view setup runs in onViewCreated. It fills three slideshow cards and two video cards,
 * highlights the baby's name or the bump wording in each message, and wires the trial, register
 * and login buttons. A lottery-user stream, disposed with the view lifecycle, switches the trial
 * button's label and target. The video containers are resumed or paused on scroll and released in
 * onDestroyView, before the base class tears the view down.
 */
package com.prineno.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.Optional
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.analytics.Analytics
import com.prineno.feedback.FeedbackController
import com.prineno.kotlin.highlightMatches
import com.prineno.user.LoginManager
import com.prineno.user.UserMode
import com.prineno.user.loginActivityIntent
import com.prineno.user.registerActivityIntent
import com.prineno.widget.CustomTextView
import com.prineno.widget.RoundButton
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * An introduction screen with a large ad for creating a new trial (or logging in).
 */
class IntroFragment : SpringFragment() {

    @Inject internal lateinit var analytics: Analytics
    @Inject internal lateinit var loginManager: LoginManager
    @Inject internal lateinit var feedbackController: FeedbackController

    /**
     * Lazy, so the colour is resolved on first use in onViewCreated, while the fragment is
     * attached and context!! is non-null.
     */
    private val highlightColor by lazy { ContextCompat.getColor(context!!, R.color.colorAccent) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_intro, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The event name carries the mode's code, e.g. "amp_opened_" followed by the value of
        // userMode.eventCode.
        analytics.postEvent("amp_opened_${loginManager.userMode.eventCode}")

        val isPregnant = loginManager.userMode == UserMode.PREGNANT
        // In pregnant mode, "babyName" holds the "your bump" text, so later format arguments and
        // highlights use that text instead of a name.
        val babyName = if (isPregnant) getString(R.string.your_bump) else loginManager.babyName

        // "Capture"
        val topVideoImages = if (isPregnant) capturePregImages else captureImages
        // The arrays swap by mode: the current mode's images go on top, and the other mode's
        // images go below.
        val bottomVideoImages = if (isPregnant) captureImages else capturePregImages
        view.findViewById<IntroSlideshowContainer>(R.id.captureCardView).let { videoContainerView ->
            videoContainerView.setTopImagePaths(*topVideoImages)
            videoContainerView.setBottomImagePaths(*bottomVideoImages)
        }
        val titleCapture = if (isPregnant) getString(R.string.capture_preg_like_this) else getString(R.string.capture_name_like_this, babyName)
        // The pregnant headline highlights the literal "bump & baby" rather than babyName, because
        // that headline string takes no name argument.
        view.findViewById<CustomTextView>(R.id.captureHeadlineView).text = titleCapture.highlightMatches(if (isPregnant) "bump & baby" else babyName, highlightColor)

        // "Milestones"
        val topMilestoneImages = if (isPregnant) milestonesPregImages else milestonesImages
        val bottomMilestoneImages = if (isPregnant) milestonesImages else milestonesPregImages
        view.findViewById<IntroSlideshowContainer>(R.id.milestoneCardView).let { videoContainerView ->
            videoContainerView.setTopImagePaths(*topMilestoneImages)
            videoContainerView.setBottomImagePaths(*bottomMilestoneImages)
        }
        // The baby string takes babyName twice as format arguments.
        val messageMilestone = if (isPregnant) getString(R.string.milestones_body_preg) else getString(R.string.milestones_body, babyName, babyName)
        view.findViewById<IntroSlideshowContainer>(R.id.milestoneCardView).message = messageMilestone.highlightMatches(babyName, highlightColor)

        // Collage
        val topCollageImages = if (isPregnant) collagesPregImages else collagesImages
        val bottomCollageImages = if (isPregnant) collagesImages else collagesPregImages
        view.findViewById<IntroSlideshowContainer>(R.id.collageCardView).let { videoContainerView ->
            videoContainerView.setTopImagePaths(*topCollageImages)
            videoContainerView.setBottomImagePaths(*bottomCollageImages)
        }
        view.findViewById<IntroSlideshowContainer>(R.id.collageCardView).message =
                getString(R.string.comparison_collages_body).highlightMatches("your bump & baby", highlightColor)

        // On every scroll change, both video containers re-check their playback state, so playback
        // can follow their visibility in the scroll view.
        view.findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { _, _, _, _, _ ->
            view.findViewById<IntroVideoContainer>(R.id.newStickerVideoContainer).updatePlaybackState()
            view.findViewById<IntroVideoContainer>(R.id.timeCapsuleVideoContainer).updatePlaybackState()
        }

        // -- Videos
        view.findViewById<IntroVideoContainer>(R.id.newStickerVideoContainer)
                .startVideos(if (isPregnant) videoPreg else videoBaby, if (isPregnant) videoBaby else videoPreg)
        // The time-capsule card has no first video; only the timelapse is passed.
        view.findViewById<IntroVideoContainer>(R.id.timeCapsuleVideoContainer).startVideos(null, videoTimelapse)

        // "New stickers"
        val titleColorNewStickers = ContextCompat.getColor(context!!, R.color.intro_new_stickers_title_color)
        val messageNewStickers = if (isPregnant) getString(R.string.new_artwork_body_preg) else getString(R.string.new_artwork_body, babyName)
        view.findViewById<IntroVideoContainer>(R.id.newStickerVideoContainer)
                .message = messageNewStickers.highlightMatches(babyName, titleColorNewStickers)

        // "Time capsules"
        view.findViewById<IntroVideoContainer>(R.id.timeCapsuleVideoContainer).apply {
            val babyOrBump = if (isPregnant) getString(R.string.your_bump).toLowerCase() else babyName
            val messageTimeCapsules = getString(R.string.time_capsule_body, babyOrBump)
            message = messageTimeCapsules.highlightMatches(babyName, highlightColor)
            // The video title is a fixed calendar date, formatted in the device locale's long date
            // style rather than taken from the current date.
            videoTitle = DateTime().withDayOfMonth(28).withMonthOfYear(7).withYear(2017)
                    .toString(DateTimeFormat.longDate())
            removeCardElevation()
        }

        // Posted so it runs after layout, when the footer's measuredHeight is known. It resets the
        // scroll to the top and pads the content bottom by the footer height so the last card can
        // scroll clear of the footer. A missing view gives a height of 0.
        view.findViewById<NestedScrollView>(R.id.scrollView).post {
            val height = view.findViewById<LinearLayout>(R.id.startTrialLayout)?.measuredHeight ?: 0
            view.findViewById<NestedScrollView>(R.id.scrollView)?.scrollTo(0, 0)
            view.findViewById<LinearLayout>(R.id.scrollViewContent)?.setPadding(0, 0, 0, height)
        }

        // Only whether a lottery user id is present matters. Results arrive on the main thread and
        // stop once the view lifecycle ends, so the callback never touches a destroyed view.
        feedbackController.lotteryUserId().map(Optional<String>::isPresent)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                .subscribe { isLotteryUser ->
                    view.findViewById<RoundButton>(R.id.getFreeTrialButton).setText(
                            if (isLotteryUser) R.string._continue else R.string.start_free_trial)

                    // Lottery users go to registration with false; everyone else goes to the trial
                    // flow.
                    view.findViewById<RoundButton>(R.id.getFreeTrialButton).setOnSpringClickListener {
                        if (isLotteryUser)
                            startActivity(registerActivityIntent(context!!, false))
                        else
                            startActivity(trialActivityIntent(context!!))
                    }
                }
        // This runs before any emission is delivered, because observeOn posts results to the main
        // thread, so the button already starts the trial flow before the lottery check answers.
        view.findViewById<RoundButton>(R.id.getFreeTrialButton).setOnSpringClickListener {
            startActivity(trialActivityIntent(context!!))
        }
        val string = getString(R.string.login)
        view.findViewById<TextView>(R.id.loginButton).text =
                getString(R.string.login_footer_blurb, string).highlightMatches(string, highlightColor, true)
        view.findViewById<TextView>(R.id.loginButton).setOnClickListener {
            startActivity(loginActivityIntent(context!!))
        }

        fadeInFooter()
    }

    override fun onDestroyView() {
        view?.findViewById<IntroVideoContainer>(R.id.newStickerVideoContainer)?.onDestroy()
        view?.findViewById<IntroVideoContainer>(R.id.timeCapsuleVideoContainer)?.onDestroy()
        super.onDestroyView()
    }

    override fun inject(injector: Injector) = injector.inject(this)

    /**
     * The footer's visibility is set to VISIBLE when the animation starts. After a 2.5 s delay it
     * then fades to full alpha over 0.75 s.
     */
    private fun fadeInFooter() {
        view?.findViewById<LinearLayout?>(R.id.startTrialLayout)?.let { footer ->
            footer.animate().setStartDelay(2500).setDuration(750).alpha(1F).withStartAction { footer.visibility = View.VISIBLE }
        }
    }

}

/**
 * The two sticker videos are swapped by mode when startVideos is called, following the same
 * top/bottom rule as the image arrays.
 */
private val videoPreg = Video("images/amp", "amp_sticker_preg", 1080, 1080)
private val videoBaby = Video("images/amp", "amp_sticker_baby", 1080, 1080)

private val videoTimelapse = Video("images/amp", "amp_timelapse", 1080, 1200)

private val milestonesImages = arrayOf(
        "images/amp/amp_baby_milestones_1.jpg",
        "images/amp/amp_baby_milestones_2.jpg",
        "images/amp/amp_baby_milestones_3.jpg"
)

private val collagesImages = arrayOf(
        "images/amp/amp_baby_collage_1.jpg",
        "images/amp/amp_baby_collage_2.jpg",
        "images/amp/amp_baby_collage_3.jpg"
)

private val collagesPregImages = arrayOf(
        "images/amp/amp_preg_collage_1.jpg",
        "images/amp/amp_preg_collage_2.jpg",
        "images/amp/amp_preg_collage_3.jpg"
)

/**
 * Array lengths differ by mode (ten here, nine in the pregnant set). Each array is spread into the
 * vararg image setters.
 */
private val captureImages = arrayOf(
        "images/amp/amp_top_vid_1.jpg",
        "images/amp/amp_top_vid_2.jpg",
        "images/amp/amp_top_vid_3.jpg",
        "images/amp/amp_top_vid_4.jpg",
        "images/amp/amp_top_vid_5.jpg",
        "images/amp/amp_top_vid_6.jpg",
        "images/amp/amp_top_vid_7.jpg",
        "images/amp/amp_top_vid_8.jpg",
        "images/amp/amp_top_vid_9.jpg",
        "images/amp/amp_top_vid_10.jpg"
)

private val capturePregImages = arrayOf(
        "images/amp/amp_preg_timelapse_1.jpg",
        "images/amp/amp_preg_timelapse_2.jpg",
        "images/amp/amp_preg_timelapse_3.jpg",
        "images/amp/amp_preg_timelapse_4.jpg",
        "images/amp/amp_preg_timelapse_5.jpg",
        "images/amp/amp_preg_timelapse_6.jpg",
        "images/amp/amp_preg_timelapse_7.jpg",
        "images/amp/amp_preg_timelapse_8.jpg",
        "images/amp/amp_preg_timelapse_9.jpg"
)

private val milestonesPregImages = arrayOf(
        "images/amp/amp_preg_milestones_1.jpg",
        "images/amp/amp_preg_milestones_2.jpg",
        "images/amp/amp_preg_milestones_3.jpg"
)

/**
 * This is the factory IntroActivity uses to add the screen.
 */
fun introFragment() = IntroFragment()
