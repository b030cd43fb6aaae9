/*
 * Reuses ChallengeAdapter unchanged under a new name, forwarding its click callback.
 */
package com.priladex.swimapp.fragmenttab.adapter

import app.model2.Challenge

import com.priladex.swimapp.fragmenttab.adapter.challenge.ChallengeAdapter

class PoolSearchAdapter(onItemClick: (Challenge) -> Unit) : ChallengeAdapter(onItemClick)
