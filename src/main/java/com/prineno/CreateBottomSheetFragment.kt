/*
 * Bottom sheet listing ways to start creating content. Each button either launches an activity or
 * switches a tab on the hosting MainActivity, and then closes the sheet. Photo and camera picks
 * start for result with REQUEST_CODE_IMAGE, so the result goes to MainActivity rather than to this
 * fragment. The login manager is injected through inject().
 */
package com.prineno

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorlano.daggie.Injector
import com.prineno.collage.collagesActivityIntent
import com.prineno.editor.REQUEST_CODE_IMAGE
import com.prineno.editor.editorActivityIntent
import com.prineno.images.importActivityIntent
import com.prineno.images.tryStartImportActivity
import com.prineno.user.LoginManager
import com.prineno.widget.CustomTextView
import javax.inject.Inject

class CreateBottomSheetFragment : BaseDialogFragment(R.layout.create_bottom_sheet_fragment) {

  @Inject lateinit var loginManager: LoginManager

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<CustomTextView>(R.id.cutoutButton).visibility = View.GONE
    requireView().findViewById<CustomTextView>(R.id.backdropButton ).visibility = View.GONE
    requireView().findViewById<CustomTextView>(R.id.blankButton).visibility = View.GONE
    // Photo and camera differ only in cameraFirst, which asks the import screen to open the camera
    // first.
    view.findViewById<CustomTextView>(R.id.photoButton) setAction { it.startActivityForResult(importActivityIntent(it), REQUEST_CODE_IMAGE) }
    view.findViewById<CustomTextView>(R.id.cameraButton) setAction { it.startActivityForResult(importActivityIntent(it, cameraFirst = true), REQUEST_CODE_IMAGE) }
    view.findViewById<CustomTextView>(R.id.collageButton) setAction { it.startActivity(collagesActivityIntent(it)) }
    view.findViewById<CustomTextView>(R.id.stickerButton) setAction { it.selectTab(R.id.stickers) }
    // Unlike the others, this action ignores its MainActivity argument and uses requireActivity()
    // with the current login user. It still runs only when the host is a MainActivity.
    view.findViewById<CustomTextView>(R.id.cutoutButton) setAction { tryStartImportActivity(requireActivity(), loginManager.user) }
    view.findViewById<CustomTextView>(R.id.backdropButton) setAction { it.selectTab(R.id.backdrop) }
    view.findViewById<CustomTextView>(R.id.blankButton) setAction { it.startActivity(editorActivityIntent(it)) }
  }

  /**
   * Wraps the action so it runs only when the host is a MainActivity. The sheet is dismissed after
   * every tap either way.
   */
  private infix fun View.setAction(action: (MainActivity) -> Unit)  = setOnClickListener {
    (activity as? MainActivity)?.let(action)
    dismiss()
  }

  /**
   * Uses the fragment's theme and falls back to requireContext() when no activity is attached.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?) = BottomSheetDialog(activity ?: requireContext(), theme)

  override fun inject(injector: Injector) {
    injector.inject(this)
  }
}
