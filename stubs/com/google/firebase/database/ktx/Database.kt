/*
 * Stand-in for Firebase's Kotlin database extensions: Firebase.database and Firebase.database(url).
 */
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()

/**
 * Ignores url, unlike Firebase's per-URL instances.
 */
fun Firebase.database(url: String): FirebaseDatabase = FirebaseDatabase.getInstance()
