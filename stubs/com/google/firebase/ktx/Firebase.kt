/*
 * Stand-in for Firebase's Kotlin entry point, on which the database extensions hang.
 */
package com.google.firebase.ktx

object Firebase
