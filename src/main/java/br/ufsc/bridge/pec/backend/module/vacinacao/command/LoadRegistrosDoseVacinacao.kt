/*
 * A dose-equivalence set decided at the start drives both stores. When the set is null, the PEC
 * side uses its plain query and the DW side receives null. When the set exists, the PEC side
 * switches to the equivalent-dose query and the DW side gets the same ids as text. The two results
 * are then concatenated, PEC first, with no merging.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoGrupoService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroDoseDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosDoseInput
import br.ufsc.bridge.pec.backend.module.vacinacao.model.DoseImunobiologicoEnum

import org.springframework.stereotype.Repository

/**
 * The records of one immunobiological and dose: those of the PEC (the record's group), then those
 * of the DW, matched by the citizen's CPF or by the CNS of any citizen of his group. With
 * hasDoseEquivalenteOnly, the applications of the equivalent doses of the COVID calendar (R3, DA)
 * are listed instead of those of the dose asked for.
 */
@Repository
class LoadRegistrosDoseVacinacao(
    private val pecQuery: LoadRegistrosDoseVacinacaoQuery,
    private val pecEquivalenteQuery: LoadRegistrosDoseEquivalenteVacinacaoQuery,
    private val dwQuery: LoadRegistrosDoseVacinacaoDwQuery,
    private val cidadaoGrupoService: CidadaoGrupoService,
) {

    fun execute(input: RegistrosDoseInput): List<RegistroDoseDto> {
        val cns = cidadaoGrupoService.getTodosCidadaoGrupoByCidadaoMasterId(input.cidadaoId).mapNotNull { it.cns }
        // hasDoseEquivalenteOnly is nullable, so both null and false fall to the plain path. The
        // set is built once here and shared by both stores.
        val dosesEquivalentes = if (input.hasDoseEquivalenteOnly == true) {
            DoseImunobiologicoEnum.getDosesCalendarioCovid().map { it.id }.toSet()
        } else {
            null
        }
        val registrosPec = if (dosesEquivalentes == null) {
            pecQuery.execute(input)
        } else {
            pecEquivalenteQuery.execute(input.prontuarioId, input.imunobiologicoId, dosesEquivalentes)
        }
        // As in the applied-records loader, a missing CPF together with an empty CNS list skips
        // the DW entirely.
        val registrosDw = if (input.cpf.isNullOrBlank() && cns.isEmpty()) {
            emptyList()
        } else {
            // The DW query takes the dose ids as strings. A null set stays null here instead of
            // becoming an empty set.
            dwQuery.execute(input, cns, dosesEquivalentes?.map { it.toString() }?.toSet())
        }
        return registrosPec + registrosDw
    }
}
