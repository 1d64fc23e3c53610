/*
 * Groups the inputs of one plan into a single Kotlin data class: free text, CIAP codes,
 * procedures, a prescription, dentistry data, a certificate, external referrals, exam requests,
 * guidance items and shared-care entries. Being a data class, it gets generated equals, hashCode,
 * toString and copy from these properties.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model

import br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual.plano.atestado.AtestadoPlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.OdontologiaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoEspecializadoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model.TipoEncaminhamentoExternoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.orientacao.model.OrientacaoPlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.PrescricaoMedicamentoPlanoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.SolicitacaoExameInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoPlanoInput

/**
 * PlanoInput() gives empty collections but null text, prescription, dentistry, certificate and
 * isObservacao. Collection fields are nullable, so an explicit null can still be passed. Readers
 * must handle both null and empty. Only atestado and the two external-referral fields are var and
 * can be reassigned after construction.
 */
data class PlanoInput(
    val texto: String? = null,
    val ciaps: List<CiapPlanoInput>? = emptyList(),
    val procedimentos: List<ProcedimentosPlanoInput>? = emptyList(),

    val prescricaoMedicamento: PrescricaoMedicamentoPlanoInput? = null,
    val odontologia: OdontologiaInput? = null,
    var atestado: AtestadoPlanoInput? = null,
    var encaminhamentosExternos: Set<TipoEncaminhamentoExternoEnum>? = emptySet(),
    var encaminhamentosExternosEspecializados: List<EncaminhamentoExternoEspecializadoInput>? = emptyList(),
    val solicitacoesExame: List<SolicitacaoExameInput>? = emptyList(),
    val orientacoes: List<OrientacaoPlanoInput>? = emptyList(),
    val isObservacao: Boolean? = null,
    // TODO: Verificar cuidadoCompartilhado e compartilhamentosCuidado
    val cuidadosCompartilhado: List<CuidadoCompartilhadoPlanoInput>? = emptyList(),
    val compartilhamentosCuidado: List<CompartilhamentoCuidadoPlanoInput>? = emptyList(),
)
