package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

/**
 * Who is responsible for the request on the mammography form: name and class council.
 */
data class DadosResponsavelConselhoDto(
    val nomeResponsavel: String? = null,
    val conselhoClasse: String? = null,
)
