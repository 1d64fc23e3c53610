/*
 * Builds a flat list of self-reported condition labels for one citizen id by running three queries
 * and turning each flag that is set into a fixed Portuguese label. getCondicoesAutorreferidas runs
 * the health-conditions query first, then the street-situation query, then the sociodemographic
 * query, so labels always appear in that order. parseCondicoesAutorreferidas walks the health
 * record through grouped helpers in a fixed sequence. Each query takes a set of ids, but only the
 * first result is used. A flag counts only when it is exactly true, so null and false both add
 * nothing.
 */
package br.ufsc.bridge.pec.backend.module.condicaoautorreferida.service

import br.gov.bradebex.esus.cds.common.api.enums.cadastroindividual.PerguntaDetalheDbEnum
import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils
import br.ufsc.bridge.pec.backend.module.cidadao.command.CondicoesSaudeAutorreferidasByCidadaoIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.InformacoesSociodemograficasByCidadaoIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.SituacaoDeRuaByCidadaoIdsQuery
import br.ufsc.bridge.pec.backend.module.condicaoautorreferida.model.CondicaoAutorreferida
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.model.cidadao.CondicoesSaudeAutorreferidas
import org.springframework.stereotype.Component

@Component
class CondicaoAutorreferidaService(
    private val condicoesSaudeAutorreferidasByCidadaoIdsQuery: CondicoesSaudeAutorreferidasByCidadaoIdsQuery,
    private val situacaoDeRuaByCidadaoIdsQuery: SituacaoDeRuaByCidadaoIdsQuery,
    private val informacoesSociodemograficasByCidadaoIdsQuery: InformacoesSociodemograficasByCidadaoIdsQuery
) {

    /**
     * Fonte dos dados:
     * - CondicoesSaudeAutorreferidas: campos boolean e campos "outra condicao"
     * - SituacaoDeRua: flag de situacao de rua
     * - InformacoesSociodemograficas: flag de deficiencia
     *
     * Caso nenhum registro seja encontrado, retorna lista vazia.
     */
    fun getCondicoesAutorreferidas(cidadaoId: Long): List<CondicaoAutorreferida> {
        // Every block only appends. A citizen with a health record but no flags set also ends up
        // with no labels from that record.
        return buildList {
            // A one-element set is built from the same id for each query. If the query returns
            // several results, any after the first are ignored.
            condicoesSaudeAutorreferidasByCidadaoIdsQuery.execute(setOf(cidadaoId))
                .firstOrNull()?.let { addAll(parseCondicoesAutorreferidas(it)) }

            // takeIf with == true treats a null stSituacaoDeRua like false. also runs only for its
            // side effect, so the value of the chain is discarded.
            situacaoDeRuaByCidadaoIdsQuery.execute(setOf(cidadaoId))
                .firstOrNull()?.takeIf { it.stSituacaoDeRua == true }
                ?.also { add(CondicaoAutorreferida("Situação de rua")) }

            // The disability label is checked last, so when it is present it is always the final
            // element.
            informacoesSociodemograficasByCidadaoIdsQuery.execute(setOf(cidadaoId))
                .firstOrNull()?.takeIf { it.possuiDeficiencia == true }
                ?.also { add(CondicaoAutorreferida("Possui deficiência")) }
        }
    }

    /**
     * Layout resultante (apenas campos marcados - true):
     *
     * Gestação / Peso:
     * - Gestante (stGestante)
     * - Abaixo do peso (PerguntaDetalheDbEnum.ABAIXO_DO_PESO)
     * - Acima do peso (PerguntaDetalheDbEnum.ACIMA_DO_PESO)
     *
     * Hábitos:
     * - Fumante (stFumante)
     * - Álcool (stUsoAlcool)
     * - Drogas (stUsoOutrasDrogas)
     * - Usa plantas medicinais (stPlantasMedicinais)
     * - Usa PICs (stPraticasComplementares - Práticas Integrativas e Complementares)
     *
     * Condições crônicas - sistemas:
     * - Hipertenso (stHipertensaoArterial)
     * - Diabético (stDiabetes)
     * - Doença cardíaca (stDoencaCardiaca)
     * - Doença respiratória (stDoencaRespiratoria)
     * - Hanseníase (stHanseniase)
     * - Tuberculose (stTuberculose)
     * - Sofrimento psíquico (stProblemaSaudeMental)
     * - Problema nos rins (stProblemaRins)
     *
     * Histórico / Situação de saúde:
     * - Teve AVC / Derrame (stDerrame)
     * - Teve infarto (stInfarto)
     * - Tem ou teve câncer (stCancer)
     * - Internação recente (stInternacaoUltimos12Meses)
     * - Acamado (stAcamado)
     * - Domiciliado (stDomiciliar)
     *
     * Outros (campos livres):
     * - condicaoSaude1, condicaoSaude2, condicaoSaude3
     */
    private fun parseCondicoesAutorreferidas(condicoesAutorreferidas: CondicoesSaudeAutorreferidas): List<CondicaoAutorreferida> {
        // The helpers run in this order. For example, a pregnant smoker with hypertension yields
        // Gestante, Fumante, Hipertenso. The first four helpers are extensions on the builder's
        // list, while addCondicoesOutras receives that list explicitly as this.
        return buildList {
            addCondicoesGestacaoPeso(condicoesAutorreferidas)
            addCondicoesHabitos(condicoesAutorreferidas)
            addCondicoesCronicas(condicoesAutorreferidas)
            addCondicoesHistorico(condicoesAutorreferidas)
            addCondicoesOutras(this, condicoesAutorreferidas)
        }
    }

    private fun MutableList<CondicaoAutorreferida>.addCondicoesGestacaoPeso(condicoesAutorreferidas: CondicoesSaudeAutorreferidas) {
        if (condicoesAutorreferidas.stGestante == true) add(CondicaoAutorreferida("Gestante"))
        // pesoAutorreferido is matched by its id against each enum constant's id in two separate
        // checks. A null pesoAutorreferido skips the comparison value through the safe call.
        if (condicoesAutorreferidas.pesoAutorreferido?.id == PerguntaDetalheDbEnum.ABAIXO_DO_PESO.id) {
            add(CondicaoAutorreferida("Abaixo do peso"))
        }
        if (condicoesAutorreferidas.pesoAutorreferido?.id == PerguntaDetalheDbEnum.ACIMA_DO_PESO.id) {
            add(CondicaoAutorreferida("Acima do peso"))
        }
    }

    /**
     * Each flag is tested on its own, so any combination of habits can be added together, in this
     * fixed order.
     */
    private fun MutableList<CondicaoAutorreferida>.addCondicoesHabitos(condicoesAutorreferidas: CondicoesSaudeAutorreferidas) {
        if (condicoesAutorreferidas.stFumante == true) add(CondicaoAutorreferida("Fumante"))
        if (condicoesAutorreferidas.stUsoAlcool == true) add(CondicaoAutorreferida("Álcool"))
        if (condicoesAutorreferidas.stUsoOutrasDrogas == true) add(CondicaoAutorreferida("Drogas"))
        if (condicoesAutorreferidas.stPlantasMedicinais == true) add(CondicaoAutorreferida("Usa plantas medicinais"))
        if (condicoesAutorreferidas.stPraticasComplementares == true) add(CondicaoAutorreferida("Usa PICs"))
    }

    /**
     * Independent checks: a record with both hypertension and diabetes set adds Hipertenso
     * followed by Diabético.
     */
    private fun MutableList<CondicaoAutorreferida>.addCondicoesCronicas(condicoesAutorreferidas: CondicoesSaudeAutorreferidas) {
        if (condicoesAutorreferidas.stHipertensaoArterial == true) add(CondicaoAutorreferida("Hipertenso"))
        if (condicoesAutorreferidas.stDiabetes == true) add(CondicaoAutorreferida("Diabético"))
        if (condicoesAutorreferidas.stDoencaCardiaca == true) add(CondicaoAutorreferida("Doença cardíaca"))
        if (condicoesAutorreferidas.stDoencaRespiratoria == true) add(CondicaoAutorreferida("Doença respiratória"))
        if (condicoesAutorreferidas.stHanseniase == true) add(CondicaoAutorreferida("Hanseníase"))
        if (condicoesAutorreferidas.stTuberculose == true) add(CondicaoAutorreferida("Tuberculose"))
        if (condicoesAutorreferidas.stProblemaSaudeMental == true) add(CondicaoAutorreferida("Sofrimento psíquico"))
        if (condicoesAutorreferidas.stProblemaRins == true) add(CondicaoAutorreferida("Problema nos rins"))
    }

    /**
     * History and care-situation flags are added after the chronic conditions and before the
     * free-text entries.
     */
    private fun MutableList<CondicaoAutorreferida>.addCondicoesHistorico(condicoesAutorreferidas: CondicoesSaudeAutorreferidas) {
        if (condicoesAutorreferidas.stDerrame == true) add(CondicaoAutorreferida("Teve AVC / Derrame"))
        if (condicoesAutorreferidas.stInfarto == true) add(CondicaoAutorreferida("Teve infarto"))
        if (condicoesAutorreferidas.stCancer == true) add(CondicaoAutorreferida("Tem ou teve câncer"))
        if (condicoesAutorreferidas.stInternacaoUltimos12Meses == true) {
            add(CondicaoAutorreferida("Internação recente"))
        }
        if (condicoesAutorreferidas.stAcamado == true) add(CondicaoAutorreferida("Acamado"))
        if (condicoesAutorreferidas.stDomiciliar == true) add(CondicaoAutorreferida("Domiciliado"))
    }

    /**
     * Unlike the other helpers, this is internal and takes the target list as a parameter. It can
     * therefore fill any mutable list, not only the buildList receiver. It appends at most three
     * labels, in the order condicaoSaude1, 2, 3.
     */
    internal fun addCondicoesOutras(
        condicoes: MutableList<CondicaoAutorreferida>,
        condicoesAutorreferidas: CondicoesSaudeAutorreferidas
    ) {
        // The safe call skips a null field entirely. A non-null value is handed to notBlank, and
        // the string its lambda receives is capitalized by ConverterStringUtils before being
        // wrapped as a label.
        condicoesAutorreferidas.condicaoSaude1?.notBlank { condicoes.add(CondicaoAutorreferida(ConverterStringUtils.capitalize(it))) }
        condicoesAutorreferidas.condicaoSaude2?.notBlank { condicoes.add(CondicaoAutorreferida(ConverterStringUtils.capitalize(it))) }
        condicoesAutorreferidas.condicaoSaude3?.notBlank { condicoes.add(CondicaoAutorreferida(ConverterStringUtils.capitalize(it))) }
    }
}
