/*
 * Holder carrying its bound ViewData; only code in this module can reassign it.
 */
package com.belnoria.layout.combination

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ViewDataViewHolder(viewData: ViewData<*>, view: View) : RecyclerView.ViewHolder(view) {
    var viewData: ViewData<*> = viewData
        internal set
}
