/*
 * A plain enum with no fields; the constants differ only by name and order.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model

/**
 * Which follow-up a vaccination query serves: prenatal care, or the puerperium after it.
 */
enum class TipoAcompanhamentoEnum {
    PRE_NATAL,
    PUERPERIO,
}
