/*
 * Keys of the per-action maps built by AcessoCboGroup.AcessoCboAcao.
 */
package br.ufsc.bridge.pec.backend.common.cbo

/**
 * What an occupation may do with a kind of record: see it, or add to it.
 */
enum class TipoAcessoCboEnum {
    VISUALIZAR,
    ADICIONAR,
}
