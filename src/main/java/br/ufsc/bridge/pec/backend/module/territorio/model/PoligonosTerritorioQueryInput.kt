/*
 * Wraps one optional query string that defaults to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

data class PoligonosTerritorioQueryInput(val query: String? = null)
