/*
 * Plain value holders for tab entries and for a coded server reply with data.
 */
package com.tellerel.core.beans

import androidx.fragment.app.Fragment

class GameFragmentNav(val name: String, val fragment: Fragment)

class Answer<T>(val code: Int, val message: String, val data: T)

class GameTitleNav(val name: String, val type: Int, val status: String)
