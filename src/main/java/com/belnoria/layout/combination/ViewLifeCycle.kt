/*
 * Optional hooks for a holder's create, bind, attach, detach and recycle stages; each defaults to
 * doing nothing.
 */
package com.belnoria.layout.combination

interface ViewLifeCycle {

    fun onCreateView(holder: ViewDataViewHolder) {}

    fun onBindView(holder: ViewDataViewHolder) {}

    fun onViewAttachedToWindow(holder: ViewDataViewHolder) {}

    fun onViewDetachedFromWindow(holder: ViewDataViewHolder) {}

    fun onViewRecycled(holder: ViewDataViewHolder) {}
}
