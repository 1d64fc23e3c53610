/*
 * The kind of a conduct; AUTOMATICA is its only value.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

enum class TipoCondutaSdcEnum {
    AUTOMATICA,
}
