/*
 * Loads the app's data response through BaseApiManager and exposes its categories, subcategories,
 * overlays, backdrops and templates as shared, replaying Observables. It also keeps each overlay's
 * SVG file on disk in step with every new response. For each overlay, finaliseResponseUpdate
 * either copies the SVG from the bundled assets or downloads it, and validateResponse accepts a
 * response only when every SVG file exists. The stored packaged-data time decides, here and in
 * ImageModelLoader, whether a bundled asset is still current.
 */
package com.prineno.data

import android.content.Context
import android.net.Uri
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.lorlano.rxpreferences.getOptional
import com.lorlano.rxpreferences.optionalPropertyDelegate
import com.squareup.moshi.Moshi
import com.prineno.api.BaseApiManager
import com.prineno.api.TotsieApi
import com.prineno.api.models.Backdrop
import com.prineno.api.models.BackdropCategory
import com.prineno.api.models.Category
import com.prineno.api.models.DataResponse
import com.prineno.api.models.Overlay
import com.prineno.api.models.Subcategory
import com.prineno.api.models.Template
import com.prineno.api.models.TemplateCategory
import com.prineno.editor.ArtworkOverlay
import com.prineno.feedback.FeedbackController
import com.prineno.kotlin.createNewFile
import com.prineno.user.LoginManager
import com.prineno.user.User
import com.prineno.user.showAll
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.joda.time.DateTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private const val SVGS_PATH = "downloads/svgs"

/**
 * Passes the base class the response type, the relative path downloads/data.json, Moshi for
 * parsing, and a fetch function. That function passes the current user's showAll value, or null
 * when there is no user, to the data endpoint.
 */
@Singleton
class DataManager @Inject constructor(
    private val context: Context,
    loginManager: LoginManager,
    okHttpClient: OkHttpClient,
    moshi: Moshi,
    totsieApi: TotsieApi,
    feedbackController: FeedbackController
) : BaseApiManager<DataResponse>(
    context,
    loginManager,
    DataResponse::class,
    { user: User? -> totsieApi.data(user?.showAll) },
    "downloads/data.json",
    moshi
) {
    private val log: Logger = LoggerFactory.getLogger(DataManager::class.java.name)

    // Derived client with no cache and its own Dispatcher, so SVG downloads never use the shared
    // HTTP cache and queue separately from the base client's calls.
    private val okHttpClient = okHttpClient.newBuilder()
        .cache(null)
        .dispatcher(Dispatcher())
        .build()

    // Private preferences file that holds the bundled-data timestamp, stored as
    // DateTime.toString() text through DateTimeConverter.
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("dataManager", Context.MODE_PRIVATE))
    private val timeModifiedPref = prefs.getOptional("timeModified", DateTimeConverter)

    val svgsPath = "$filesPath/downloads/svgs"

    /**
     * Observable for [packagedDataTimeModified].
     */
    fun packagedDataTimeModified(): Observable<Optional<DateTime>> =
        timeModifiedPref.asObservable()

    /**
     * The time that the data from the bundled data.json asset file was modified.
     */
    var packagedDataTimeModified: DateTime? by timeModifiedPref.optionalPropertyDelegate()
        // Written only by finaliseResponseUpdate for responses loaded from assets. A null value
        // makes the asset checks here and in ImageModelLoader treat bundled files as current.
        private set

    // replay(1).refCount() shares one upstream subscription among all subscribers and replays the
    // latest list to late subscribers. It disconnects when the last subscriber disposes. A null
    // list in the response becomes an empty list.
    private val backdropCategoriesObservable = response()
        .map { it.backdropCategories ?: emptyList() }
        .replay(1)
        .refCount()

    /**
     * The backdrop categories of the current [DataResponse].
     */
    fun backdropCategories(forceRefresh: Boolean = false): Observable<List<BackdropCategory>> =
        backdropCategoriesObservable.startWithRefresh(forceRefresh)

    /**
     * The [BackdropCategory] matching the passed [categoryId] of the current [DataResponse].
     */
    fun backdropCategory(categoryId: String): Observable<Optional<BackdropCategory>> =
        backdropCategories().map { categories ->
            categories.firstOrNull { it.nameKey == categoryId }.toOptional()
        }

    private val categoriesObservable = response()
        .map { it.categories ?: emptyList() }
        .replay(1)
        .refCount()

    /**
     * The categories of the current [DataResponse].
     */
    fun categories(forceRefresh: Boolean = false): Observable<List<Category>> =
        categoriesObservable.startWithRefresh(forceRefresh)

    /**
     * The [Category] matching the passed [categoryId] of the current [DataResponse].
     */
    fun category(categoryId: String): Observable<Optional<Category>> =
        categories().map { categories ->
            categories.firstOrNull { it.nameKey == categoryId }.toOptional()
        }

    /**
     * The subcategories of the current [DataResponse].
     */
    fun subcategories(): Observable<List<Subcategory>> =
        response().map { it.subcategories ?: emptyList() }

    /**
     * The [Subcategory]s for the [Category] matching the passed [categoryId] of the current [DataResponse].
     */
    fun subcategories(categoryId: String): Observable<List<Subcategory>> =
        Observable.combineLatest(
            category(categoryId),
            subcategories(),
            BiFunction { category, subcategories ->
                val subcategoryKeys = category.value?.subcategories.orEmpty()
                // Keeps the order of the full subcategory list, not the category's key order. A
                // missing category gives no keys and so an empty list.
                subcategories.filter { it.nameKey in subcategoryKeys }
            }
        )

    // Sorts overlays by name and, while artwork is locked, marks the ones at even positions as
    // locked; for names A, B and C that locks A and C. A change in either the response or the lock
    // state re-emits the whole list.
    private val overlaysObservable =
        Observables.combineLatest(
            response().map { it.overlays.orEmpty() },
            feedbackController.artworkLocked()
        )
            .map { (overlays, locked) ->
                overlays.sortedBy { it.name }.mapIndexed { i, overlay ->
                    overlay.copy(locked = locked && i % 2 == 0)
                }
            }
            .replay(1)
            .refCount()

    /**
     * The list of [Overlay]s of the current [DataResponse].
     */
    fun overlays(forceRefresh: Boolean = false): Observable<List<Overlay>> =
        overlaysObservable.startWithRefresh(forceRefresh)

    /**
     * The list of [Overlay]s for the [Category] matching the passed [categoryId] of the current [DataResponse].
     */
    fun overlays(categoryId: String): Observable<List<Overlay>> =
        Observable.combineLatest(
            subcategories(categoryId),
            overlays(),
            BiFunction { subcategories, overlays ->
                val overlayKeys = subcategories.flatMap { it.overlays.orEmpty() }.distinct()
                // The result follows the subcategories' key order, with duplicates removed and
                // unknown keys dropped: keys x, y, x, z with no overlay z give x, y.
                overlayKeys.mapNotNull { overlayKey ->
                    overlays.firstOrNull { it.nameKey == overlayKey }
                }
            }
        )

    /**
     * Get the [Overlay] matching the passed [nameKey] from the current [DataResponse].
     */
    fun getOverlay(nameKey: String): Overlay? =
        response?.overlays?.firstOrNull { it.nameKey == nameKey }

    private val backdropsObservable = response()
        .map { it.backdrops ?: emptyList() }
        .replay(1)
        .refCount()

    /**
     * The list of [Backdrop]s of the current [DataResponse].
     */
    fun backdrops(forceRefresh: Boolean = false): Observable<List<Backdrop>> =
        backdropsObservable.startWithRefresh(forceRefresh)

    /**
     * The list of [Backdrop]s for the [BackdropCategory] matching the passed [categoryId] of the
     * current [DataResponse].
     */
    fun backdrops(categoryId: String): Observable<List<Backdrop>> =
        Observable.combineLatest(
            backdropCategory(categoryId),
            backdrops(),
            BiFunction { backdropCategory, backdrops ->
                val backdropKeys = backdropCategory.value?.backdrops?.toSet()
                // Order follows the full backdrop list. A missing category, or one without a
                // backdrops list, gives an empty result rather than every backdrop.
                if (backdropKeys != null) {
                    backdrops.filter { it.nameKey in backdropKeys }
                } else {
                    emptyList()
                }
            }
        )

    private val templateCategoriesObservable = response()
        .map { it.templateCategories ?: emptyList() }
        .replay(1)
        .refCount()

    /**
     * The list of [TemplateCategory]s of the current [DataResponse].
     */
    fun templateCategories(): Observable<List<TemplateCategory>> =
        templateCategoriesObservable

    private val templatesObservable = response()
        .map { it.templates ?: emptyList() }
        .replay(1)
        .refCount()

    /**
     * The list of [Template]s of the current [DataResponse].
     */
    fun templates(): Observable<List<Template>> =
        templatesObservable

    // Returns true for every pair of old and new responses.
    override fun forceUpdate(oldResponse: DataResponse?, newResponse: DataResponse) = true

    override fun finaliseResponseUpdate(
        oldResponse: DataResponse?,
        newResponse: DataResponse,
        fromAssets: Boolean
    ) {
        // Must run before the overlay loop, which reads packagedDataTimeModified to decide whether
        // bundled SVGs are still current.
        if (fromAssets)
            packagedDataTimeModified = newResponse.timeModified

        newResponse.overlays.orEmpty().forEach { overlay ->
            val oldOverlay = oldResponse?.overlays?.firstOrNull {
                it.svgFilename == overlay.svgFilename
            }
            // True when no packaged time is stored, or the packaged data is not older than this
            // overlay, and the overlay's asset is present. With packaged time T1 before overlay
            // time T2, isBefore is true, so the SVG is downloaded instead.
            val assetExists = packagedDataTimeModified?.isBefore(overlay.timeModified) != true &&
                context.assets.exists(overlay.assetName)

            val existingFile = svgFile(overlay.svgFilename)
            // Filenames that resolve outside the SVG directory are logged and skipped, which
            // leaves no file for that overlay.
            if (existingFile == null) {
                log.warn("Ignoring overlay with invalid SVG filename: ${overlay.svgFilename}")
                return@forEach
            }
            // Extracts only when the overlay is new to this response, its file is missing on disk,
            // or its SVG timestamp is newer than the previous one; otherwise the existing file is
            // kept.
            if (oldOverlay == null || !existingFile.exists() ||
                    oldOverlay.svgTimeModified.isBefore(overlay.svgTimeModified)) {
                ensureAssetExtracted(
                    "downloads/svgs/${overlay.svgFilename}",
                    existingFile,
                    overlay.svgUri,
                    assetExists
                )
            }
        }
    }

    // True only when every overlay's SVG file exists. An overlay skipped for a bad filename, or
    // one whose download has not yet created its file, fails the check; an empty overlay list
    // passes.
    override fun validateResponse(response: DataResponse): Boolean =
        response.overlays.orEmpty().all { svgFile(it.svgFilename)?.exists() == true }

    private fun svgFile(svgFilename: String): File? {
        // Both paths are made canonical before they are compared, so '..' segments are resolved;
        // for example, '../x.svg' resolves to the base's parent directory and returns null.
        val base = File("$filesPath/downloads/svgs").canonicalFile
        val file = File(base, svgFilename).canonicalFile
        // The added separator also rejects sibling directories such as svgs2, and a name like '.'
        // that resolves to the base itself.
        return if (file.path.startsWith(base.path + File.separator)) file else null
    }

    private fun ensureAssetExtracted(assetPath: String, outputFile: File, uri: Uri, inAssets: Boolean) {
        when {
            inAssets -> copyAsset(assetPath, outputFile.absolutePath)
            else -> {
                val request = Request.Builder()
                    .url(uri.toString())
                    .build()
                // Downloads run asynchronously on the dedicated dispatcher, so this method returns
                // before the file is written. Transport failures and non-2xx responses are only
                // logged.
                okHttpClient.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        log.error("Error retrieving asset", e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.use {
                            if (!response.isSuccessful) {
                                log.error("Error retrieving asset: HTTP ${response.code}")
                            } else {
                                // The file is written only after a successful response, so a
                                // failed download leaves any earlier file unchanged.
                                outputFile.createNewFile(true)
                                response.body?.byteStream()?.use { input ->
                                    outputFile.outputStream().use { out -> input.copyTo(out) }
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    // Returns true after a full copy, and false when opening the asset or writing the file throws
    // IOException, which is logged.
    private fun copyAsset(fromAssetPath: String, toNonAssetPath: String) =
        try {
            context.assets.open(fromAssetPath).use {
                File(toNonAssetPath).apply { createNewFile(true) }.outputStream().use { out ->
                    it.copyTo(out)
                }
            }
            true
        } catch (e: IOException) {
            log.error("Error copying asset from $fromAssetPath to $toNonAssetPath", e)
            false
        }

    /**
     * Get the first [Category] in which [overlay] exists.
     */
    internal fun firstCategoryForOverlay(overlay: ArtworkOverlay): Maybe<Category> =
        categoriesObservable.flatMapIterable { categories -> categories }
            .flatMap { category ->
                subcategories(category.nameKey).flatMapIterable { subcategories ->
                    subcategories
                }.filter {
                    // Emits the category once for each of its subcategories that contains the
                    // overlay's nameKey. firstElement takes the first emission and disposes the
                    // rest; the Maybe is empty only if the upstream completes with no match.
                    overlay.nameKey in it.overlays.orEmpty()
                }.map {
                    category
                }
            }
            .firstElement()

    // Converts a DateTime to and from its ISO-8601 string form; deserialize throws if a stored
    // value cannot be parsed.
    private object DateTimeConverter : Preference.Converter<DateTime> {
        override fun serialize(value: DateTime): String = value.toString()
        override fun deserialize(serialized: String): DateTime = DateTime.parse(serialized)
    }
}
