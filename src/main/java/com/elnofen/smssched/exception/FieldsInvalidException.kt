/*
 * Reports why a Message cannot be built from activity fields.
 */
package com.elnofen.smssched.exception

data class FieldsInvalidException(val reason: String) :
        Exception("Cannot compose Message instance out of activity fields: $reason")
