/*
 * Writes a text outline of a file tree into the caller's StringBuilder by recursing into
 * directories, one line per entry with one "---|" per depth level. The root line shows the
 * absolute path and deeper lines show only the name. Files show their size, and directories show
 * their child count and then their children. An APK file is opened as a zip archive, and its
 * entries that are native libraries or sit under a "lib" path segment are listed one level deeper.
 */
package com.belritra.datacapture.core.internal.module.init

import java.io.File
import java.util.Collections
import java.util.zip.ZipFile

internal abstract class FileTreeDescriber {

    companion object {

        /**
         * Appends a tree listing of [currentFile] to [builder]. For APK files the native
         * library entries are listed as well.
         */
        @JvmStatic
        fun appendTree(
            builder: StringBuilder,
            currentFile: File,
            depth: Int
        ): StringBuilder =
            builder
                .apply {
                    // Depth 0 is the root line, which is written without a leading line break, so
                    // the output never starts with an empty line.
                    if (depth == 0) {
                        append(". ${currentFile.absolutePath}")
                    } else {
                        appendLine()
                        // Depth 2, for example, produces "---|---| name".
                        repeat(depth) {
                            append("---|")
                        }
                        append(" ${currentFile.name}")
                    }
                    if (currentFile.isFile) {
                        append(" | file (${currentFile.length()} bytes)")

                        if (currentFile.extension == "apk") {
                            val apkFile = ZipFile(currentFile)
                            // Archive entries are indented one level deeper than the line of the
                            // APK itself.
                            val depthOffset = depth + 1
                            val filteredContent = Collections.list(apkFile.entries())
                                .filter {
                                    // The match is on a whole path segment, so
                                    // "lib/arm64-v8a/a.so" matches but "library/x" does not.
                                    it.name.split("/").contains("lib") ||
                                        it.name.endsWith(".so")
                                }
                            // An APK with no matching entries still gets one indented line that
                            // says so.
                            if (filteredContent.isEmpty()) {
                                appendLine()
                                repeat(depthOffset) {
                                    append("---|")
                                }
                                append(" No \"*.so\" files nor \"lib\" folder entries")
                            } else {
                                filteredContent.forEach {
                                    appendLine()
                                    repeat(depthOffset) {
                                        append("---|")
                                    }
                                    append(" ${it.name}")
                                }
                            }
                        }
                    }
                    if (currentFile.isDirectory) {
                        // File.list() returns null when the listing fails, in which case the count
                        // prints as "null" and no children are visited.
                        append(" | directory (${currentFile.list()?.size} children)")
                        currentFile
                            .list()
                            ?.forEach {
                                // Children share the same builder and appear in the order
                                // File.list() returns, which is not guaranteed to be sorted.
                                appendTree(this, File(currentFile, it), depth + 1)
                            }
                    }
                }
    }
}
