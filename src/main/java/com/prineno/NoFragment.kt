/*
 * Placeholder marking a navigation item that gets no pager page.
 */
package com.prineno

import androidx.fragment.app.Fragment

class NoFragment : Fragment()
