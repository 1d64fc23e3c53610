/*
 * Extends the shared event contract with what a conduct contains.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

/**
 * A recommended conduct: prescriptions, exams, certificates and the procedures it registers.
 */
interface CondutaSdc : EventoSdc {
    val diferencial: String?
    val observacao: String?
    val prescricoes: List<PrescricaoSdcDto>
    val examesSdc: ExamesSdcDto?
    val atestadosSdc: List<AtestadoSdcDto>
    val codigosProcedimentosAutomaticos: List<String>
    /**
     * TipoCondutaSdcEnum has AUTOMATICA as its only value.
     */
    val tipo: TipoCondutaSdcEnum
}
