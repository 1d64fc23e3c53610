/*
 * The kinds of background work; e-mail sending is the only one.
 */
package br.ufsc.bridge.pec.backend.async.model

/**
 * The kinds of work run in the background for a user's access; [nome] names it in the messages published when it ends.
 */
enum class AsyncProcessingNameEnum(val nome: String) {
    ENVIO_EMAIL("Envio de e-mail"),
}
