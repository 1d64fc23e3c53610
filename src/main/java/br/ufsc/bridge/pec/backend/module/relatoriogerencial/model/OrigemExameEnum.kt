/*
 * Each value carries its Portuguese label in descricao.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

/**
 * Where an exam of the exams report comes from: requested, or evaluated (its result recorded).
 */
enum class OrigemExameEnum(val descricao: String) {
    SOLICITADO("Solicitado"),
    AVALIADO("Avaliado"),
}
