/*
 * Shows agreement text from the launcher view model shared with the host activity, and reports the
 * user's choice back to that activity. The view model's load state drives the loader layout. The
 * host is held as the callback only between attach and detach, and each button dismisses the
 * dialog before notifying it.
 */
package com.selsanix.launcher.ui.launcher

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.state.data.LoadState
import com.selsanix.launcher.R
import databinding.DialogAgreementBinding
import ixsavo.okmultistate.setLoaderUiState
import kotlinx.coroutines.flow.collectLatest
import ui.launcher.LauncherViewModel

class AgreementDialog : DialogFragment() {

    init {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
    }

    private val viewModel by activityViewModels<LauncherViewModel>()

    private lateinit var binding: DialogAgreementBinding

    private var callback: AgreementDialogCallback? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DialogAgreementBinding.inflate(inflater).apply {
            binding = this
            // Lets the text view scroll its own content, so a long agreement is not cut off.
            content.movementMethod = ScrollingMovementMethod.getInstance()
            stateLayout.showContent()
            agree.setOnClickListener(AgreeClickListener())
            reject.setOnClickListener(RejectClickListener())
            lifecycleScope.launchWhenCreated {
                // Show the loaded agreement text once the state is available
                viewModel.state.collectLatest {
                    binding.stateLayout.setLoaderUiState(it)
                    // Only a finished load carries data; its toString() becomes the text and focus
                    // moves to agree, while other states only update the loader layout.
                    if (it is LoadState.NotLoading) {
                        binding.content.text = it.data.toString()
                        binding.agree.requestFocus()
                    }
                }
            }
        }.root
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    private inner class AgreeClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            dismiss()
            callback?.onAgree()
        }
    }

    private inner class RejectClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            dismiss()
            callback?.onCancel()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves the callback null instead of
        // failing, so the buttons then only dismiss.
        callback = context as? AgreementDialogCallback
    }

    interface AgreementDialogCallback {
        fun onAgree()
        fun onCancel()
    }

}
