/*
 * Subclasses the ChallengeAdapter from the challenge package and forwards its single item-click
 * callback to that constructor.
 */
package com.priladex.swimapp.fragmenttab.adapter

import app.model2.Challenge
import com.priladex.swimapp.fragmenttab.adapter.challenge.ChallengeAdapter

class ChallengeClickAdapter(onItemClick: (Challenge) -> Unit) : ChallengeAdapter(onItemClick)
