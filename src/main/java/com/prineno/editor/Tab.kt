/*
 * Lists the editor tabs, with NONE for no tab.
 */
package com.prineno.editor

internal enum class Tab {
    NONE, IMAGE, FILTER, BORDER
}
