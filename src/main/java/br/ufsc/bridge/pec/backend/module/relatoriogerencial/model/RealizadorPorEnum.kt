/*
 * Each value carries its Portuguese label in descricao and has no other fields.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

/**
 * Which side of a shared care (cuidado compartilhado) did an action: the professional who asked or the one who carries
 * it out.
 */
enum class RealizadorPorEnum(val descricao: String) {
    SOLICITANTE("Solicitante"),
    EXECUTANTE("Executante"),
}
