/*
 * Two fixed time ranges, up to 72h or longer, each carrying a display label in descricao.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

enum class RelatorioGerencialCuidadoCompartilhadoFaixaTempoEnum(val descricao: String) {
    ATE_72H("Até 72h"),
    MAIOR_72H("Maior que 72h");
}
