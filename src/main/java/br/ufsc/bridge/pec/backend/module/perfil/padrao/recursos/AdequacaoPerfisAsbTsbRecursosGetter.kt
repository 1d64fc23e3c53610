/*
 * Maps each default profile to the extra resources it gains under the ASB/TSB profile adjustment,
 * as fixed lists chosen by a when expression. RecursosPerfilPadraoGetter appends the result to the
 * base list only while that flag is enabled. ASB and TSB get scheduling, CDS registration and
 * attendance-list resources, and the CEO variants get only CDS registration resources. Every other
 * profile gets an empty list, so its base list is left unchanged.
 */
package br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos

import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.perfil.PerfilPadrao

object AdequacaoPerfisAsbTsbRecursosGetter {

    fun getRecursos(perfilPadrao: PerfilPadrao): List<Resource> {
        return when (perfilPadrao) {
            // Each CDS form appears twice, the resource itself followed by its cadastrar child,
            // and ASB alone also gets the absenteeism report, for 13 entries.
            PerfilPadrao.ASB -> listOf(
                Resources.agenda.agendar,
                Resources.agenda.cancelar,
                Resources.agenda.informarFalta,
                Resources.cds.fichaConsumoAlimentar,
                Resources.cds.fichaConsumoAlimentar.cadastrar,
                Resources.cds.cadastroIndividual,
                Resources.cds.cadastroIndividual.cadastrar,
                Resources.cds.cadastroDomiciliar,
                Resources.cds.cadastroDomiciliar.cadastrar,
                Resources.listaAtendimento.informarCidadaoNaoAguardou,
                Resources.listaAtendimento.escutaInicial,
                Resources.listaAtendimento.escutaInicial.registrar,
                Resources.relatorios.gerenciais.absenteismo,
            )

            // Same as ASB without the absenteeism report, plus the fichaAtendimentoDomiciliar
            // pair, for 14 entries.
            PerfilPadrao.TSB -> listOf(
                Resources.agenda.agendar,
                Resources.agenda.cancelar,
                Resources.agenda.informarFalta,
                Resources.cds.fichaAtendimentoDomiciliar,
                Resources.cds.fichaAtendimentoDomiciliar.cadastrar,
                Resources.cds.fichaConsumoAlimentar,
                Resources.cds.fichaConsumoAlimentar.cadastrar,
                Resources.cds.cadastroIndividual,
                Resources.cds.cadastroIndividual.cadastrar,
                Resources.cds.cadastroDomiciliar,
                Resources.cds.cadastroDomiciliar.cadastrar,
                Resources.listaAtendimento.informarCidadaoNaoAguardou,
                Resources.listaAtendimento.escutaInicial,
                Resources.listaAtendimento.escutaInicial.registrar,
            )

            // The CEO variants get no agenda or listaAtendimento resources, and TSB_CEO differs
            // from ASB_CEO only by the fichaAtendimentoDomiciliar pair.
            PerfilPadrao.ASB_CEO -> listOf(
                Resources.cds.cadastroIndividual,
                Resources.cds.cadastroIndividual.cadastrar,
                Resources.cds.cadastroDomiciliar,
                Resources.cds.cadastroDomiciliar.cadastrar,
            )

            PerfilPadrao.TSB_CEO -> listOf(
                Resources.cds.fichaAtendimentoDomiciliar,
                Resources.cds.fichaAtendimentoDomiciliar.cadastrar,
                Resources.cds.cadastroIndividual,
                Resources.cds.cadastroIndividual.cadastrar,
                Resources.cds.cadastroDomiciliar,
                Resources.cds.cadastroDomiciliar.cadastrar,
            )

            else -> emptyList()
        }
    }

}
