/*
 * Bridges a callback API onto the activity result API. launch stores the callback under a random
 * UUID and starts a blank wrapper activity carrying that UUID, which starts FilePickerActivity for
 * a result. deliverResult finishes the wrapper, then removes and invokes the callback. The
 * callback gets the "chosenDataList" parcelables, or null on a non-OK or data-less result. The
 * static map is shared by all wrappers and loses an entry on delivery or when the launching
 * FragmentActivity is destroyed.
 */
package com.belnoria.filepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.UUID

class FilePickerActivityWrapper : AppCompatActivity() {
    private var uuid: String? = null

    companion object {
        private val callbacks = HashMap<String, FileListCallback>()

        private fun deliverResult(wrapper: FilePickerActivityWrapper, result: ActivityResult?) {
            wrapper.finish()

            // remove makes delivery happen at most once per UUID. It skips the callback when the
            // launcher's destruction already dropped it.
            callbacks.remove(wrapper.uuid)?.let {
                if (result != null && result.resultCode == Activity.RESULT_OK && result.data != null) {
                    it.onFilesLoaded(result.data?.getParcelableArrayListExtra<Parcelable>("chosenDataList"))
                } else {
                    it.onFilesLoaded(null)
                }
            }
        }

        fun launch(context: Context, params: Intent, fileChosenCallback: FileListCallback) {
            val uuid = UUID.randomUUID().toString()
            callbacks[uuid] = fileChosenCallback
            // Drop the callback once the launching activity is destroyed
            (context as? FragmentActivity)?.lifecycle?.addObserver(
                LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        callbacks.remove(uuid)
                    }
                })
            val intent = Intent(context, FilePickerActivityWrapper::class.java)
            intent.putExtras(params)
            // This is put after params, so a "uuid" key inside params is overwritten.
            intent.putExtra("uuid", uuid)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View(this))

        uuid = intent.getStringExtra("uuid")

        val activityIntent = Intent(this, FilePickerActivity::class.java)
        activityIntent.putExtras(intent)

        // Registration happens on every onCreate, before the activity is started, so a recreated
        // wrapper still receives the pending result.
        val launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                deliverResult(this, result)
            }
        // This runs only on first creation, so a recreated wrapper waits for the existing picker's
        // result instead of opening a second picker.
        if (savedInstanceState == null) {
            launcher.launch(activityIntent)
        }
    }
}
