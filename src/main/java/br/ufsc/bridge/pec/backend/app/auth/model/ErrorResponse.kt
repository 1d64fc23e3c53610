package br.ufsc.bridge.pec.backend.app.auth.model

/**
 * The JSON body of an error answer: a message that the client shows as is.
 */
data class ErrorResponse(val message: String)
