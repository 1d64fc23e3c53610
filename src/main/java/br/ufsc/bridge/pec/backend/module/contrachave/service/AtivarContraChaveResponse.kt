/*
 * Deserialized activation reply; fields left out of the JSON stay null.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.service

class AtivarContraChaveResponse {
    var autorizada: Boolean? = null
    var contraChaveId: Long? = null
}
