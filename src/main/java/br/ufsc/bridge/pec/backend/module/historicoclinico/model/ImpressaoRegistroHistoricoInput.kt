/*
 * Identifies one history record to print; every field is optional, so a caller sets only the ids,
 * record UUID, citizen CPF/CNS or presentation type that apply.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

data class ImpressaoRegistroHistoricoInput(
    val atendimentoProfissionalId:Long? = null,
    val historicoCabecalhoId:Long? = null,
    val cuidadoCompartilhadoEvolId:Long? = null,

    val uuidRegistro:String? = null,
    val cpfCnsCidadao:String? = null,

    val tipoApresentacao:TipoRegistroHistoricoClinicoEnum? = null
)
