/*
 * Whether a finished background work succeeded or failed.
 */
package br.ufsc.bridge.pec.backend.async.model

enum class AsyncProcessingMessageTypeEnum {
    SUCCESS,
    ERROR,
}
