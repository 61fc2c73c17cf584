/*
 * Three tab pages that only inherit BaseGameFragment's class-name text view.
 */
package com.tellerel.core.fragments

import com.tellerel.core.pager.game.gamedetail.BaseGameFragment

class CommentFragment : BaseGameFragment()

class GameServerFragment : BaseGameFragment()

class GameDealFragment : BaseGameFragment()
