package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model

import br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual.MedicamentoInterromperInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.AntecedentesInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemasECondicoesInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.ObjetivoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.PlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.subjetivo.model.SubjetivoInput
import br.ufsc.bridge.pec.backend.module.lembrete.model.LembreteSaveInput
import br.ufsc.bridge.pec.backend.module.vacinacao.model.RegistroVacinacaoInput

/**
 * The finished individual attendance (or its rectification) as the form sends it: id is the
 * atendimento's, each SOAP section is null when it was not filled, and finalizacao is always
 * present. motivo and imprimirAtendimento are the rectification's reason and print choice.
 */
data class AtendimentoIndividualInput(
    val id: Long,
    val motivo: String? = null,
    val imprimirAtendimento: Boolean? = null,
    val antecedentes: AntecedentesInput? = null,
    val subjetivo: SubjetivoInput? = null,
    val objetivo: ObjetivoInput? = null,
    val avaliacao: AvaliacaoInput? = null,
    val problemasECondicoes: List<ProblemasECondicoesInput>? = null,
    val medicoesAnteriores: List<MedicoesInput>? = null,
    val plano: PlanoInput? = null,
    val finalizacao: FinalizacaoAtendimentoInput = FinalizacaoAtendimentoInput(),
    val medicamentoInterromper: List<MedicamentoInterromperInput>? = null,
    val lembretes: List<LembreteSaveInput>? = null,
    val registrosVacinacao: List<RegistroVacinacaoInput>? = null,
    val preNatal: PreNatalInput? = null,
)
