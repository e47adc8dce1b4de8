package com.belnoria.filepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.Locale

/**
 * Browses the device's folders and lets the user choose files. Extras: maxChooseCount (at most
 * this many files, 0 for no limit), defaultOpenPath (the folder to open first: "2" pictures,
 * "3" movies, "4" music, "5" downloads, "6" documents, anything else the storage root),
 * chosenFileExtension (the extensions that may be chosen, none for all), preferredLayout ("2" a
 * grid, anything else a list) and spanCount (the grid's columns). The chosen files come back as
 * content Uris of [com.belnoria.filepicker.provider.FPFileProvider] in "chosenDataList".
 */
class FilePickerActivity : AppCompatActivity() {

    private var maxChooseCount = 1
    private var extensions: Set<String> = emptySet()
    private val selectedFiles = ArrayList<File>()
    private lateinit var startFolder: File
    private lateinit var currentFolder: File
    private lateinit var authority: String
    private lateinit var adapter: FilePickerAdapter
    private lateinit var tvPath: TextView
    private lateinit var tvSelected: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_picker)

        maxChooseCount = intent.getIntExtra("maxChooseCount", 1)
        extensions = intent.getStringArrayExtra("chosenFileExtension")
            ?.map { it.lowercase(Locale.ROOT) }?.toSet() ?: emptySet()
        val gridMode = "2" == intent.getStringExtra("preferredLayout")
        authority = "$packageName.fpFileProvider"

        tvPath = findViewById<TextView>(R.id.tv_path)!!
        tvSelected = findViewById<TextView>(R.id.tv_selected)!!
        val recyclerView = findViewById<RecyclerView>(R.id.rv_files)!!
        recyclerView.layoutManager = if (gridMode) {
            GridLayoutManager(this, intent.getIntExtra("spanCount", 4))
        } else {
            LinearLayoutManager(this)
        }
        adapter = FilePickerAdapter(this, authority, gridMode, null)
        val emptyView = TextView(this)
        emptyView.text = FilePicker.fileEngine.noFiles()
        adapter.setEmptyView(emptyView)
        adapter.setOnItemClickListener { _, _, position -> onFileClick(adapter.data[position]) }
        recyclerView.adapter = adapter
        findViewById<View>(R.id.tv_ok)!!.setOnClickListener { returnChosenFiles() }

        startFolder = getStartFolder(intent.getStringExtra("defaultOpenPath"))
        openFolder(startFolder)
        updateSelectedText()
    }

    /**
     * Index of [file] among the chosen files, or -1 when it is not chosen.
     */
    fun getSelectedIndex(file: File): Int {
        return selectedFiles.indexOf(file)
    }

    /**
     * Hidden entries are left out; folders are always listed, files only with an accepted
     * extension.
     */
    fun acceptFile(file: File): Boolean {
        if (file.isHidden) {
            return false
        }
        if (file.isDirectory || extensions.isEmpty()) {
            return true
        }
        return extensions.contains(file.extension.lowercase(Locale.ROOT))
    }

    /**
     * Folders before files, then by name without regard to case.
     */
    fun compareFunction(lhs: File, rhs: File): Int {
        if (lhs.isDirectory != rhs.isDirectory) {
            return if (lhs.isDirectory) -1 else 1
        }
        return lhs.name.compareTo(rhs.name, ignoreCase = true)
    }

    private fun getStartFolder(defaultOpenPath: String?): File {
        val root = Environment.getExternalStorageDirectory()
        val type = when (defaultOpenPath) {
            "2" -> Environment.DIRECTORY_PICTURES
            "3" -> Environment.DIRECTORY_MOVIES
            "4" -> Environment.DIRECTORY_MUSIC
            "5" -> Environment.DIRECTORY_DOWNLOADS
            "6" -> Environment.DIRECTORY_DOCUMENTS
            else -> return root
        }
        val folder = Environment.getExternalStoragePublicDirectory(type)
        return if (folder.isDirectory) folder else root
    }

    private fun openFolder(folder: File) {
        currentFolder = folder
        tvPath.text = if (folder == Environment.getExternalStorageDirectory()) {
            FilePicker.fileEngine.rootDirectory()
        } else {
            folder.name
        }
        val files = folder.listFiles { file -> acceptFile(file) }
            ?.sortedWith { lhs, rhs -> compareFunction(lhs, rhs) }
        adapter.setList(files ?: emptyList())
    }

    /**
     * A folder opens; a file is chosen, or no longer chosen, while the limit allows.
     */
    private fun onFileClick(file: File) {
        if (file.isDirectory) {
            openFolder(file)
            return
        }
        val index = getSelectedIndex(file)
        if (index != -1) {
            selectedFiles.removeAt(index)
        } else if (maxChooseCount <= 0 || selectedFiles.size < maxChooseCount) {
            selectedFiles.add(file)
        } else {
            return
        }
        adapter.notifyDataSetChanged()
        updateSelectedText()
    }

    private fun updateSelectedText() {
        tvSelected.text = String.format(
            FilePicker.fileEngine.selectedCountFormat(),
            selectedFiles.size,
            maxChooseCount
        )
    }

    private fun returnChosenFiles() {
        val uris = ArrayList<Uri>()
        for (file in selectedFiles) {
            uris.add(FileProvider.getUriForFile(this, authority, file))
        }
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("chosenDataList", uris))
        finish()
    }

    /**
     * Back goes up to the folder first opened, and from there closes without a result.
     */
    override fun onBackPressed() {
        val parent = currentFolder.parentFile
        if (currentFolder != startFolder && parent != null) {
            openFolder(parent)
        } else {
            super.onBackPressed()
        }
    }
}
