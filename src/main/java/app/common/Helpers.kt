@file:JvmName("Helpers")

package app.common

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.SinglePresenterSelector
import app.presenter.ItemPresenter
import app.presenter.PresenterAdapter
import java.security.MessageDigest

/** Wraps the presenter in a PresenterAdapter and sets it on the grid. */
fun BaseGridView.setupAdapter(presenter: ItemPresenter): PresenterAdapter =
    PresenterAdapter(PresenterAdapter.Items(), SinglePresenterSelector(presenter)).also { adapter = it }

/** The PresenterAdapter that setupAdapter set on the grid. */
val BaseGridView.gridAdapter: PresenterAdapter
    /**
     * Throws when the grid has no adapter or one of another type. The JvmName gives Java callers
     * getAdapter.
     */
    @JvmName("getAdapter") get() = adapter as PresenterAdapter

/** Lowercase hex MD5 of the text. */
fun MD5Lowercase(text: String): String =
    MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
