package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

/**
 * Seção "Tratamento" do rastreamento de sífilis.
 */
data class TratamentoSifilisImpressaoPreNatalDto(
    val possuiAlergiaPenicilina: Boolean,
    /** Penicilinas administradas (data + profissional). */
    val administracoesPenicilina: List<AdministracaoPenicilinaImpressaoPreNatalDto>
)
