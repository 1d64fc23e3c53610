/*
 * A plain enum with no fields; the constants differ only by name and order.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

/**
 * Which women the pregnancy follow-up lists: the pregnant, the puerperal, or both.
 */
enum class CondicaoMaternalFiltroEnum {
    GESTANTE,
    PUERPERA,
    TODAS,
}
