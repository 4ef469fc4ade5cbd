package com.navercorp.nid.progress

import android.app.ProgressDialog
import android.content.Context

/**
 * The spinner with a message that the login screens show while a request runs.
 */
@Suppress("DEPRECATION")
class NidProgressDialog(context: Context) : ProgressDialog(context)
